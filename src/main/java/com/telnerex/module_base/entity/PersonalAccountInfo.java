/*
 * Gathers one person's identity, bank-card and SMS-verification values as plain strings, with one
 * getter and setter per field and no checks. Only the implicit no-argument constructor exists, so
 * a caller fills every field through the setters. The object can then be serialized as a unit.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class PersonalAccountInfo implements Serializable {
    private String cardNo;//是	银行卡号
    private String reservedPhone;//是	银行预留手机号码
    private String userName;//是	姓名
    private String idNo;//是	证件号码
    /**
     * Both validity dates are kept as raw strings; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String idEffectDate;//是	证件有效期起
    private String idExpDate;//是	证件有效期止
    private String issuingAuthority;//是	发证机关
    private String occupation;//是	职业代码，可从工具数据中获取,即职业编码，可通过接口 获取,见职业编码
    /**
     * setAddress does not enforce the stated 1 to 64 length, so any length, an empty string or
     * null is stored as given.
     */
    private String address;//是	地址，长度 1~64
    /**
     * Separate from reservedPhone: the two numbers are stored and read independently, and nothing
     * here requires them to match.
     */
    private String mobilePhone;//是	会员手机号码，由平台会员系统返回
    private String smsSerialNo;//是	短信验证码序列号， 获取短信接口获取
    private String smsValidateCode;//是	短信验证码
    /**
     * Kept apart from occupation, and each has its own setter, so a caller that fills only one
     * leaves the other null.
     */
    private String occupationCode;//是	职业编码

    public String getOccupationCode() {
        return occupationCode;
    }

    public void setOccupationCode(String occupationCode) {
        this.occupationCode = occupationCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getReservedPhone() {
        return reservedPhone;
    }

    public void setReservedPhone(String reservedPhone) {
        this.reservedPhone = reservedPhone;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIdEffectDate() {
        return idEffectDate;
    }

    public void setIdEffectDate(String idEffectDate) {
        this.idEffectDate = idEffectDate;
    }

    public String getIdExpDate() {
        return idExpDate;
    }

    public void setIdExpDate(String idExpDate) {
        this.idExpDate = idExpDate;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSmsSerialNo() {
        return smsSerialNo;
    }

    public void setSmsSerialNo(String smsSerialNo) {
        this.smsSerialNo = smsSerialNo;
    }

    public String getSmsValidateCode() {
        return smsValidateCode;
    }

    public void setSmsValidateCode(String smsValidateCode) {
        this.smsValidateCode = smsValidateCode;
    }



}
