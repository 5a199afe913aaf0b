/*
 * Request for an unpaid order: the auth id, order sequence and token, all strings, with unknown
 * JSON keys ignored.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnpaidOrderInput {
	/**
	 * All three fields are null until set, since there is no constructor that takes them.
	 */
	private String authId;
	private String orderSeq;
	private String token;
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
	
	
}
