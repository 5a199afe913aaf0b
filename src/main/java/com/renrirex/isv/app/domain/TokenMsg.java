/*
 * Result bean that adds a message text, toastMesg, to BaseBean's fields.
 */
package com.renrirex.isv.app.domain;

/**
 * 返回结果（带提示信息）
 */
public class TokenMsg extends BaseBean {
	/**
	 * 描述
	 */
	private String toastMesg;

	public String getToastMesg() {
		return toastMesg;
	}

	public void setToastMesg(String toastMesg) {
		this.toastMesg = toastMesg;
	}

}
