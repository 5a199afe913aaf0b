/*
 * Vehicle order request: pickup and return store numbers and times, a vin, user details, a remark,
 * a card number, an insurance flag and an origin string. It keeps its own token and authId fields
 * rather than extending InputBaseBean. Every field is set through a setter, and no getters are
 * declared.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class OrderVehicleBean implements Serializable {
    /**
     * Store numbers are ints, so a store that was never set reads as 0.
     */
    private int planpickupstoreseq;
    private String vin;
    private String authId;
    private String token;
    /**
     * Pickup and return times are plain strings. The caller chooses their format, and nothing here
     * parses or compares them.
     */
    private String planpickupdatetime;
    private String planreturndatetime;
    private int planreturnstoreseq;
    private String userName;
    private String mobilePhone;
    private String remark;
    private String cardNo;
    /**
     * An int flag; leaving it unset gives 0.
     */
    private int isInsurance;
    private String origin;

    public OrderVehicleBean() {
    }

    public void setPlanpickupstoreseq(int planpickupstoreseq) {
        this.planpickupstoreseq = planpickupstoreseq;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPlanpickupdatetime(String planpickupdatetime) {
        this.planpickupdatetime = planpickupdatetime;
    }

    public void setPlanreturndatetime(String planreturndatetime) {
        this.planreturndatetime = planreturndatetime;
    }

    public void setPlanreturnstoreseq(int planreturnstoreseq) {
        this.planreturnstoreseq = planreturnstoreseq;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setIsInsurance(int isInsurance) {
        this.isInsurance = isInsurance;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
