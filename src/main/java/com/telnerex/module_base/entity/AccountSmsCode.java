/*
 * Carries a single SMS serial number string through an unchecked getter and setter.
 */
package com.telnerex.module_base.entity;

public class AccountSmsCode {
    private String smsSerialNo;

    public String getSmsSerialNo() {
        return smsSerialNo;
    }

    public void setSmsSerialNo(String smsSerialNo) {
        this.smsSerialNo = smsSerialNo;
    }
}
