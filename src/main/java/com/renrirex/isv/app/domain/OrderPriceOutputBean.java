/*
 * One priced line of an order: a float amount, a content string and an int item sequence. It
 * stands alone, extending no base bean, and its fields start at Java defaults of 0, null and 0.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderPriceOutputBean {

  private float amount;
  private String itemContent;
  /**
   * Defaults to 0 here, whereas OrderInfo starts itemSeq at -1, so the two differ when unset.
   */
  private int itemSeq;

  public float getAmount() {
    return amount;
  }

  public void setAmount(float amount) {
    this.amount = amount;
  }

  public String getItemContent() {
    return itemContent;
  }

  public void setItemContent(String itemContent) {
    this.itemContent = itemContent;
  }

  public int getItemSeq() {
    return itemSeq;
  }

  public void setItemSeq(int itemSeq) {
    this.itemSeq = itemSeq;
  }
}
