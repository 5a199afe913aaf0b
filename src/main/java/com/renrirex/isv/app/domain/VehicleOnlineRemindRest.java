/*
 * Request to set, cancel or reset a vehicle-online reminder at a shop, with the token, the remind
 * sequence and the time.
 */
package com.renrirex.isv.app.domain;

public class VehicleOnlineRemindRest {
	private String token;
	/**
	 * The int fields start at 0, so an unset optionType means set.
	 */
	private int shopSeq;
	// 操作类型
	// 0－设置,1－取消,2－重设
	private int optionType;
	private int remindSeq;
	/**
	 * Kept as text; its format is not checked here.
	 */
	private String remindTime;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getShopSeq() {
		return shopSeq;
	}

	public void setShopSeq(int shopSeq) {
		this.shopSeq = shopSeq;
	}

	public int getOptionType() {
		return optionType;
	}

	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}

	public int getRemindSeq() {
		return remindSeq;
	}

	public void setRemindSeq(int remindSeq) {
		this.remindSeq = remindSeq;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

}
