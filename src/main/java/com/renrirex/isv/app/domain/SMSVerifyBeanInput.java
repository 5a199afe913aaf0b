/*
 * SMS code request: a mobile number and an int type, plus the inherited token.
 */
package com.renrirex.isv.app.domain;


public class SMSVerifyBeanInput extends InputBaseBean {
    private String mobilePhone;
    private int type;

    public SMSVerifyBeanInput() {
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setType(int type) {
        this.type = type;
    }
}
