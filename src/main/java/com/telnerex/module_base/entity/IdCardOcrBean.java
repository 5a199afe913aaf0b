/*
 * Result of reading an identity card: state, msg and expireType are read-only, while username,
 * identityNo and expireTime have setters and can be overwritten after construction.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class IdCardOcrBean implements Serializable {
    private int state;
    private String msg;
    private String username;
    private String identityNo;
    /**
     * expireTime is a String here, whereas OcrDriverLicense keeps its times as Date, so convert
     * when moving values between them.
     */
    private String expireTime;
    private int expireType;

    public IdCardOcrBean() {
    }

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getExpireType() {
        return expireType;
    }
}
