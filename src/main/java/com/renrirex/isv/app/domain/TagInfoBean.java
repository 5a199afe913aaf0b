/*
 * Request for the tag list of one rating type, sent with the token and a version string.
 */
package com.renrirex.isv.app.domain;

public class TagInfoBean {
	private String token;
	private int tagType;// 状态类型：0--差评，1--中评，2--好评;
	/**
	 * Matches TagBean.versionNo in both name and type.
	 */
	private String versionNo;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getTagType() {
		return tagType;
	}

	public void setTagType(int tagType) {
		this.tagType = tagType;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

}
