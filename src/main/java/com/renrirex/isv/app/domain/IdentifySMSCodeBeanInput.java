/*
 * Request to check an SMS code: a mobile number, the code and an int type, plus the inherited
 * token.
 */
package com.renrirex.isv.app.domain;


public class IdentifySMSCodeBeanInput extends InputBaseBean {
    private String mobilePhone;
    private String verifyCode;
    /**
     * A primitive int, so a type that was never set reads as 0.
     */
    private int type;

    public IdentifySMSCodeBeanInput() {
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setType(int type) {
        this.type = type;
    }
}
