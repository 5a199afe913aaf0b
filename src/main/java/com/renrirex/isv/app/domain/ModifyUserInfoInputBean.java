/*
 * Profile update request: user name, email, address, zip, mobile number and an SMS verification
 * code, each set through its own setter, plus the inherited token.
 */
package com.renrirex.isv.app.domain;


public class ModifyUserInfoInputBean extends InputBaseBean {
    private String userName;
    private String email;
    private String address;
    private String zip;
    private String mobilePhone;
    /**
     * Set alongside mobilePhone, but the bean doesn't tie the two together or check either one.
     */
    private String smsVerifyCode;

    public ModifyUserInfoInputBean() {
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setSmsVerifyCode(String smsVerifyCode) {
        this.smsVerifyCode = smsVerifyCode;
    }
}
