/*
 * Result of reading a driving license: strings for the numbers, name and type, ints for state and
 * expire type, and two Date values.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.Date;

public class OcrDriverLicense implements Serializable {
    private int state;
    private String licenseNo;
    private String username;
    private String licenseType;
    /**
     * The Date getters return the stored object itself, so calling setTime on the result changes
     * this instance; copy it first if the caller needs to alter it.
     */
    private Date firstObtainTime;
    private int expireType;
    private Date expireTime;
    private String fileNo;

    public int getState() {
        return state;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getUsername() {
        return username;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public Date getFirstObtainTime() {
        return firstObtainTime;
    }

    public int getExpireType() {
        return expireType;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public String getFileNo() {
        return fileNo;
    }
}
