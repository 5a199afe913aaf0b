/*
 * Holds a driving licence record plus a state code and an error description string, as plain
 * serializable data. Values are stored and returned as given: dates stay strings, the licence
 * type, expiry type and state stay int codes, and nothing is checked or converted.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * 驾驶证实体类
 */
public class DriverLicenseInfo implements Serializable{
    //状态
    private int state;
    //驾驶证类型
    private int driverLicenseType;
    //驾驶证姓名
    private String username;
    //准驾车型
    private String licenseType;
    //证号
    private String licenseNo;
    //领证日期
    private String firstObtainTime;
    //有效期类型
    private int expireType;
    //有效期日期
    private String expireTime;
    //档案编号
    private String fileNo;
    //正面识别url
    private String driverLicenseImgUrl;
    //反面识别url
    private String reverseDriverLicenseImgUrl;
    //识别错误原因描述
    private String auditIsError;

    /**
     * state is a bare int whose values are not listed here; an instance made with the empty
     * constructor reports 0.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDriverLicenseType() {
        return driverLicenseType;
    }

    public void setDriverLicenseType(int driverLicenseType) {
        this.driverLicenseType = driverLicenseType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getFirstObtainTime() {
        return firstObtainTime;
    }

    public void setFirstObtainTime(String firstObtainTime) {
        this.firstObtainTime = firstObtainTime;
    }

    public int getExpireType() {
        return expireType;
    }

    public void setExpireType(int expireType) {
        this.expireType = expireType;
    }

    /**
     * Returned as stored; nothing checks it against expireType.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    /**
     * The front and back URLs are separate fields; setting one leaves the other unchanged,
     * possibly still null.
     */
    public String getDriverLicenseImgUrl() {
        return driverLicenseImgUrl;
    }

    public void setDriverLicenseImgUrl(String driverLicenseImgUrl) {
        this.driverLicenseImgUrl = driverLicenseImgUrl;
    }

    public String getReverseDriverLicenseImgUrl() {
        return reverseDriverLicenseImgUrl;
    }

    public void setReverseDriverLicenseImgUrl(String reverseDriverLicenseImgUrl) {
        this.reverseDriverLicenseImgUrl = reverseDriverLicenseImgUrl;
    }

    /**
     * Returns the description text as is, or null when it was never set, so display code should
     * not assume it is present.
     */
    public String getAuditIsError() {
        return auditIsError;
    }

    public void setAuditIsError(String auditIsError) {
        this.auditIsError = auditIsError;
    }

    /**
     * Unlike the DriverLicense constructor, state leads the list and the two image URLs come after
     * fileNo rather than right after the licence type. Since most parameters are strings, a
     * misplaced argument still compiles and lands in the wrong field.
     */
    public DriverLicenseInfo(int state, int driverLicenseType, String username, String licenseType, String licenseNo, String firstObtainTime, int expireType, String expireTime, String fileNo, String driverLicenseImgUrl, String reverseDriverLicenseImgUrl, String auditIsError) {
        this.state = state;
        this.driverLicenseType = driverLicenseType;
        this.username = username;
        this.licenseType = licenseType;
        this.licenseNo = licenseNo;
        this.firstObtainTime = firstObtainTime;
        this.expireType = expireType;
        this.expireTime = expireTime;
        this.fileNo = fileNo;
        this.driverLicenseImgUrl = driverLicenseImgUrl;
        this.reverseDriverLicenseImgUrl = reverseDriverLicenseImgUrl;
        this.auditIsError = auditIsError;
    }
    /**
     * Every String starts null, and state, driverLicenseType and expireType start at 0 until set.
     */
    public DriverLicenseInfo() {
    }

}
