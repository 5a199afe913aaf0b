/*
 * Request to change the account's mobile number, carrying the current and new numbers, a
 * verification code, an authId and an imei value.
 */
package com.renrirex.isv.app.domain;


/**
 * The token comes from InputBaseBean and is set separately through setToken.
 */
public class ChangeSmsInput extends InputBaseBean {
    private String authId;
    private String mobilePhone;
    private String newMobilePhone;
    private String verifyCode;
    private String imei;

    public ChangeSmsInput() {
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setNewMobilePhone(String newMobilePhone) {
        this.newMobilePhone = newMobilePhone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
