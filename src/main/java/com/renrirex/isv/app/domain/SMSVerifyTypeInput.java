/*
 * Extends the SMS verification input with an int verifyCodeType, which defaults to 0.
 */
package com.renrirex.isv.app.domain;

public class SMSVerifyTypeInput extends SMSVerifyBeanInput{
	private int verifyCodeType;

	public int getVerifyCodeType() {
		return verifyCodeType;
	}

	public void setVerifyCodeType(int verifyCodeType) {
		this.verifyCodeType = verifyCodeType;
	}
	

}
