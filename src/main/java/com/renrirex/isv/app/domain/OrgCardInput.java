/*
 * Carries an organisation id and a card status over the BaseBean fields, marked with ignoreUnknown
 * = true; it extends BaseBean, not InputBaseBean.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgCardInput extends BaseBean {

  private String orgId;
  /**
   * Starts at -1, so an instance without setCardStatus holds -1 instead of 0.
   */
  private int cardStatus = -1;

  public int getCardStatus() {
    return cardStatus;
  }

  public void setCardStatus(int cardStatus) {
    this.cardStatus = cardStatus;
  }

  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }
}
