/*
 * Input bean with two int values, topFlag and appType, both 0 until set.
 */
package com.renrirex.isv.app.domain;

//获取活动信息的参数
public class HuoDongInput {
    private int topFlag;
    private int appType;
	public int getTopFlag() {
		return topFlag;
	}
	public void setTopFlag(int topFlag) {
		this.topFlag = topFlag;
	}
	public int getAppType() {
		return appType;
	}
	public void setAppType(int appType) {
		this.appType = appType;
	}
}
