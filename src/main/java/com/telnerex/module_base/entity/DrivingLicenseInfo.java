/*
 * Holds a driving-license record as plain values, with a no-argument constructor and accessor
 * methods; nothing here validates or converts the values, so dates stay as whatever strings
 * callers pass in.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * token, both image URL fields, driverLicenseInputType, submitType and officerIdNumber have
 * setters but no getters, so their values leave the object only through Java serialization.
 */
public class DrivingLicenseInfo implements Serializable {
    private String token;
    private String drivingLicenseImgUrl;
    private String fileNoImgUrl;
    private String fileNo;
    private String name;
    private String drivingLicenseType;
    private String driverCode;
    /**
     * firstGetLicenseDate and expirationDate are kept exactly as the strings given to the setters;
     * no date format is parsed or checked.
     */
    private String firstGetLicenseDate;
    private String expirationDate;
    /**
     * Both int fields default to 0 until set, so a reader cannot tell an unset value from an
     * explicit 0.
     */
    private int driverLicenseInputType;
    private int submitType;
    private String national;
    private String officerIdNumber;

    /**
     * Leaves every String null and every int 0; the setters fill the object.
     */
    public DrivingLicenseInfo() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDrivingLicenseImgUrl(String drivingLicenseImgUrl) {
        this.drivingLicenseImgUrl = drivingLicenseImgUrl;
    }

    public void setFileNoImgUrl(String fileNoImgUrl) {
        this.fileNoImgUrl = fileNoImgUrl;
    }

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDrivingLicenseType() {
        return drivingLicenseType;
    }

    public void setDrivingLicenseType(String drivingLicenseType) {
        this.drivingLicenseType = drivingLicenseType;
    }

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getFirstGetLicenseDate() {
        return firstGetLicenseDate;
    }

    public void setFirstGetLicenseDate(String firstGetLicenseDate) {
        this.firstGetLicenseDate = firstGetLicenseDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setDriverLicenseInputType(int driverLicenseInputType) {
        this.driverLicenseInputType = driverLicenseInputType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public String getNational() {
        return national;
    }

    public void setNational(String national) {
        this.national = national;
    }

    public void setOfficerIdNumber(String officerIdNumber) {
        this.officerIdNumber = officerIdNumber;
    }
}
