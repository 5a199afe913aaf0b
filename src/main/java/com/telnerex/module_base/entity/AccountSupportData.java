/*
 * Bundles account-support state for display: a review failure reason, deposit prompt data, deposit
 * amounts and several integer status codes, each exposed by a plain getter and setter. No method
 * validates or derives anything, so callers own the meaning of every code. As the class is
 * Serializable, Java serialization of an instance also needs DepositSecurityDto to be serializable
 * unless that field is null.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AccountSupportData implements Serializable {


    private String reviewFailReason;//审核未通过原因
    private DepositSecurityDto depositSecurityDto;//押金提示语

    public String getReviewFailReason() {
        return reviewFailReason;
    }

    public void setReviewFailReason(String reviewFailReason) {
        this.reviewFailReason = reviewFailReason;
    }

    public DepositSecurityDto getDepositSecurityDto() {
        return depositSecurityDto;
    }

    public void setDepositSecurityDto(DepositSecurityDto depositSecurityDto) {
        this.depositSecurityDto = depositSecurityDto;
    }

    public int getCharingDeposit() {
        return charingDeposit;
    }

    public void setCharingDeposit(int charingDeposit) {
        this.charingDeposit = charingDeposit;
    }

    /**
     * Declared after its accessors; field placement has no effect on Java access, so
     * getCharingDeposit works wherever the field sits.
     */
    private int charingDeposit;//积分押金

//    1 充电押金    2 用车催款   3 用车押金     4 欠费提醒  5 违章提醒
//    6 等车的使用权   7 用车的使用权  8 我的行程---订单---新旧车型   9 赠送钱包未开通  10 欠费未申请退款

    private int certificateStatus;
    private double personAmount;//个人押金
    private String message;//信息
    private int display;//1有权益 信息使用 2 钱包不用提示 3 押金信息使用
    private int account;//用户账户状态(钱包押金)
    /**
     * Defaults to zero until set, as do the other int fields, so a zero may be either an explicit
     * value or absent data.
     */
    private int status;

    public int getCertificateStatus() {
        return certificateStatus;
    }

    public void setCertificateStatus(int certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    public double getPersonAmount() {
        return personAmount;
    }

    public void setPersonAmount(double personAmount) {
        this.personAmount = personAmount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
