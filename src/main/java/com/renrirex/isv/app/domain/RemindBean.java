/*
 * Reminder record holding its sequence number and shop sequence, plus a serial number and a
 * service name set through setters.
 */
package com.renrirex.isv.app.domain;

public class RemindBean extends BaseBean {
	/**
	 * The int fields read 0 until they are set.
	 */
	private int remindSeq;
	private int shopSeq;
	private String serialNum;
	private String serviceName;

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


	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
