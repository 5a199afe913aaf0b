/*
 * Request bean for activating a card: card number, authId and mobile phone. It is write-only, so
 * only reflection-based serialization reads the values, along with InputBaseBean's fields.
 */
package com.renrirex.isv.app.domain;


public class ActivateCardInput extends InputBaseBean {
    private String cardNo;
    private String authId;
    private String mobilPhone;

    public ActivateCardInput() {
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setMobilPhone(String mobilPhone) {
        this.mobilPhone = mobilPhone;
    }
}
