/*
 * Input for returning a vehicle: the shop where it is returned, the order and auth ids, the token,
 * and integer flags that select the return mode.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

/**
 * Annotated to ignore unknown keys; it declares no superclass, so it carries none of BaseBean's
 * fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReturnVehicleInputBean {
	private int shopSeq;// 还车位置标识
	private int blType;// 0--订单关闭，1--还车后
	/**
	 * Reads 0 unless set, like every int field in this class.
	 */
	private int accFlag;
	private String authId;
	private String orderSeq;
	private String token;
	/**
	 * Held as an int rather than a boolean, so any value other than the ones the server expects
	 * passes through unchecked.
	 */
	private int returnWithParkFlag;//还车点是否带停车点 

	public int getShopSeq() {
		return shopSeq;
	}

	public void setShopSeq(int shopSeq) {
		this.shopSeq = shopSeq;
	}
	public int getBlType() {
		return blType;
	}

	public void setBlType(int blType) {
		this.blType = blType;
	}

	public int getAccFlag() {
		return accFlag;
	}

	public void setAccFlag(int accFlag) {
		this.accFlag = accFlag;
	}

	public String getAuthId() {
		return authId;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
	}

	public String getOrderSeq() {
		return orderSeq;
	}

	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getReturnWithParkFlag() {
		return returnWithParkFlag;
	}

	public void setReturnWithParkFlag(int returnWithParkFlag) {
		this.returnWithParkFlag = returnWithParkFlag;
	}
	
}
