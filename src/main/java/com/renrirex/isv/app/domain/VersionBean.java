/*
 * Version-check request holding only the app type, which starts at -1, outside the listed codes 0
 * to 2.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionBean {
	private int appType=-1;//App类型——0：安卓1：苹果2：手机管家
	public int getAppType() {
		return appType;
	}
	public void setAppType(int appType) {
		this.appType = appType;
	}
	
}
