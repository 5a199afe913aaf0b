/*
 * Input bean that adds one shop number to InputBaseBean.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetShopRealInfoInput extends InputBaseBean {
	  /**
	   * Starts at -1, not 0, when never set.
	   */
	  private int shopSeq = -1;

	public int getShopSeq() {
		return shopSeq;
	}

	public void setShopSeq(int shopSeq) {
		this.shopSeq = shopSeq;
	}
	  
}
