package com.renrirex.isv.app.domain;

public class RemindBean extends BaseBean {
	/**
	 * Both ids stay 0 when they are never set.
	 */
	private int remindSeq;
	private int shopSeq;

	public int getRemindSeq() {
		return remindSeq;
	}

	public void setRemindSeq(int remindSeq) {
		this.remindSeq = remindSeq;
	}

	public int getShopSeq() {
		return shopSeq;
	}

	public void setShopSeq(int shopSeq) {
		this.shopSeq = shopSeq;
	}

}
