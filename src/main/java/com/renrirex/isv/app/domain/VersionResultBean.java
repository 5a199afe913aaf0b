/*
 * Version-check result holding the major and minor version strings and the full path of the app
 * file.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

/**
 * The versions are strings, so parse them before comparing numerically; as text "10" sorts before
 * "9".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionResultBean extends BaseBean {
	/**
	 * 应用程序主版本号
	 */
	private String verMajor;
	/**
	 * 应用程序次版本号
	 */
	private String verMinor;
	/**
	 * 应用程序文件全路径
	 */
	private String appFilename;

	public String getVerMajor() {
		return verMajor;
	}

	public void setVerMajor(String verMajor) {
		this.verMajor = verMajor;
	}

	public String getVerMinor() {
		return verMinor;
	}

	public void setVerMinor(String verMinor) {
		this.verMinor = verMinor;
	}

	public String getAppFilename() {
		return appFilename;
	}

	public void setAppFilename(String appFilename) {
		this.appFilename = appFilename;
	}
	

}
