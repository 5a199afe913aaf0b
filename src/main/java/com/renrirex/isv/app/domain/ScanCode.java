/*
 * Holds the token, the order sequence and the twoBarCode value for a scan request.
 */
package com.renrirex.isv.app.domain;

public class ScanCode {
	
	private String token ;
	private String orderSeq ;
	private String twoBarCode ;
	
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getOrderSeq() {
		return orderSeq;
	}
	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}
	public String getTwoBarCode() {
		return twoBarCode;
	}
	public void setTwoBarCode(String twoBarCode) {
		this.twoBarCode = twoBarCode;
	}
	/**
	 * Fills all three fields at once; the no-argument constructor below leaves them null for use
	 * with the setters.
	 */
	public ScanCode(String token, String orderSeq, String twoBarCode) {
		super();
		this.token = token;
		this.orderSeq = orderSeq;
		this.twoBarCode = twoBarCode;
	}
	public ScanCode() {
		super();
	}
	
	 

}
