/*
 * Holds one version string, which is null until setVersionNo is called.
 */
package com.renrirex.isv.app.domain;

public class VersionType {
	private String versionNo;

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

}
