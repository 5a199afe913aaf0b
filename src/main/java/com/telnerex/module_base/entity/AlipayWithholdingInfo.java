/*
 * Holds a withholding agreement number and its authorization status code, with plain accessors and
 * no validation.
 */
package com.telnerex.module_base.entity;

public class AlipayWithholdingInfo {

    private String agreementNo;
    /**
     * Zero until set, so an unset status reads the same as a status of zero.
     */
    private int authorizationStatus;

    public String getAgreementNo() {
        return agreementNo;
    }

    public void setAgreementNo(String agreementNo) {
        this.agreementNo = agreementNo;
    }

    public int getAuthorizationStatus() {
        return authorizationStatus;
    }

    public void setAuthorizationStatus(int authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }
}
