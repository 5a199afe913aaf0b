/*
 * Bean holding a title and two URL strings, with no base class.
 */
package com.renrirex.isv.app.domain;

//活动信息
public class HuoDongBean {
	/**
	 * The fields have package access, so code in this package can read or change them without the
	 * accessors.
	 */
	String activityTitle;
    String webUrl;            //活动页面地址
    String smallPicUrl;
	public String getActivityTitle() {
		return activityTitle;
	}
	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}
	public String getWebUrl() {
		return webUrl;
	}
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	public String getSmallPicUrl() {
		return smallPicUrl;
	}
	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}
}
