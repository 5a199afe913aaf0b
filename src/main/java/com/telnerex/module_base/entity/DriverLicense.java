/*
 * Carries one driving licence record as plain serializable data: photo URLs, holder and licence
 * details, dates kept as strings, and two int codes. Values go in through the ten-argument
 * constructor or the setters and come out unchanged; nothing here checks, parses or formats them.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class DriverLicense implements Serializable{
    //驾驶证类型
    private int driverLicenseType;
    //驾驶证照正面Url
    private String driverLicenseImgUrl;
    //驾驶证照反面Url
    private String reverseDriverLicenseImgUrl;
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

    /**
     * Returns the raw code. Its values are not defined in this class, and an object from the empty
     * constructor reports 0.
     */
    public int getDriverLicenseType() {
        return driverLicenseType;
    }

    public void setDriverLicenseType(int driverLicenseType) {
        this.driverLicenseType = driverLicenseType;
    }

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

    /**
     * expireType and expireTime are stored separately, so nothing here ties a type code to whether
     * a date is present.
     */
    public int getExpireType() {
        return expireType;
    }

    public void setExpireType(int expireType) {
        this.expireType = expireType;
    }

    /**
     * Dates come back exactly as stored, in any format or as null, so callers that parse them must
     * handle both cases.
     */
    public String getFirstObtainTime() {
        return firstObtainTime;
    }

    public void setFirstObtainTime(String firstObtainTime) {
        this.firstObtainTime = firstObtainTime;
    }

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
     * Arguments follow field declaration order. Eight of the ten are strings, so swapping two of
     * them, such as licenseType and licenseNo, still compiles and silently stores each value in
     * the other's field.
     */
    public DriverLicense(int driverLicenseType, String driverLicenseImgUrl, String reverseDriverLicenseImgUrl, String username, String licenseType, String licenseNo, String firstObtainTime, int expireType, String expireTime, String fileNo) {
        this.driverLicenseType = driverLicenseType;
        this.driverLicenseImgUrl = driverLicenseImgUrl;
        this.reverseDriverLicenseImgUrl = reverseDriverLicenseImgUrl;
        this.username = username;
        this.licenseType = licenseType;
        this.licenseNo = licenseNo;
        this.firstObtainTime = firstObtainTime;
        this.expireType = expireType;
        this.expireTime = expireTime;
        this.fileNo = fileNo;
    }

    /**
     * Strings start null and both int codes start at 0.
     */
    public DriverLicense() {
    }

}
