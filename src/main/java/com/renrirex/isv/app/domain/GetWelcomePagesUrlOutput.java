/*
 * Output bean extending BaseBean and annotated to skip unknown properties, with two URL strings, a
 * wait time and a flag, none of them validated.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetWelcomePagesUrlOutput extends BaseBean {
	  private String adUrl;
	  /**
	   * waitTime is an int whose unit is not defined in this class; it defaults to 0.
	   */
	  private int waitTime;
	  private String imgUrl;
	  private int confirmFlag;
	public String getAdUrl() {
		return adUrl;
	}
	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public int getWaitTime() {
		return waitTime;
	}
	public void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}
	public int getConfirmFlag() {
		return confirmFlag;
	}
	public void setConfirmFlag(int confirmFlag) {
		this.confirmFlag = confirmFlag;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	  
	  

}
