/*
 * Password reset request: a mobile number, its verification code and the new password, plus the
 * inherited token.
 */
package com.renrirex.isv.app.domain;


/**
 * The token setter is inherited; setting it is a separate step from these three setters.
 */
public class FindPasswordBeanInput extends InputBaseBean {
    private String mobilePhone;
    private String verifyCode;
    private String newPassword;

    public FindPasswordBeanInput() {
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
