/*
 * Holds one user's identity-document verification record: audit flag, progress state, document
 * type and number, name, expiry and the addresses of the uploaded photos. It is a plain mutable
 * bean with a no-argument constructor and a constructor taking every field except workerAudit.
 * Each getter returns the field as stored, and each setter overwrites it without any range or null
 * check.
 */
package com.telnerex.module_base.entity;

public class IdCardIdentityBean {

    /**
     * Starts at 12, which the legend lists as failure, so a bean from either constructor reports a
     * failed audit until setWorkerAudit is called, because neither constructor assigns this field.
     */
    private int workerAudit = 12;   //是否请求认证 0：未认证 1：审核中 2：已认证  12：认证失败
    /**
     * Uses its own code set, separate from workerAudit: 12 means failure there but success here,
     * so never compare the two fields' values directly.
     */
    private int state;  //状态 0:未申请 1:待提交身份 2:已提交身份 3:待提交手持照 4:已提交手持照 5:身份认证失败 11:手持证件照识别失败 12:身份认证成功
    private int identityType;   //证件类型 1:身份证 2:驾照
    private String identityNo;  //证件号
    private String username;    //姓名
    /**
     * Left at 0 (has an expiry) when nothing sets it, including for a bean built with the
     * no-argument constructor.
     */
    private int expireType; //期限类型 0代表有期限 1代表无期限  (只有驾照才有期限属性)
    private String expireTime;  //有效期限结束时间
    private String identityCardImgUrl;  //带有用户头像的证件照URL地址
    private String reverseIdentityCardImgUrl;   //无头像证件照URL地址
    private String holdCardImgUrl;  //用户手持证件照URL地址
    private String faceImgUrl;  //带有用户头像的证件照裁剪下来的照片URL地址
    private String auditIsError;    //审核真实失败的话显示文案

    public IdCardIdentityBean() {
    }

    /**
     * Copies each argument into the field of the same name. The parameters are positional and
     * several Strings sit next to each other, so swapping two photo addresses still compiles and
     * silently stores them in the wrong fields.
     */
    public IdCardIdentityBean(int state, int identityType, String identityNo, String username,
                              int expireType, String expireTime,
                              String identityCardImgUrl, String reverseIdentityCardImgUrl, String holdCardImgUrl,
                              String faceImgUrl, String auditIsError) {
        this.state = state;
        this.identityType = identityType;
        this.identityNo = identityNo;
        this.username = username;
        this.expireType = expireType;
        this.expireTime = expireTime;
        this.identityCardImgUrl = identityCardImgUrl;
        this.reverseIdentityCardImgUrl = reverseIdentityCardImgUrl;
        this.holdCardImgUrl = holdCardImgUrl;
        this.faceImgUrl = faceImgUrl;
        this.auditIsError = auditIsError;
    }

    public int getWorkerAudit() {
        return workerAudit;
    }

    /**
     * Accepts any int, including values outside the legend.
     */
    public void setWorkerAudit(int workerAudit) {
        this.workerAudit = workerAudit;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getExpireType() {
        return expireType;
    }

    public void setExpireType(int expireType) {
        this.expireType = expireType;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getIdentityCardImgUrl() {
        return identityCardImgUrl;
    }

    public void setIdentityCardImgUrl(String identityCardImgUrl) {
        this.identityCardImgUrl = identityCardImgUrl;
    }

    public String getReverseIdentityCardImgUrl() {
        return reverseIdentityCardImgUrl;
    }

    public void setReverseIdentityCardImgUrl(String reverseIdentityCardImgUrl) {
        this.reverseIdentityCardImgUrl = reverseIdentityCardImgUrl;
    }

    public String getHoldCardImgUrl() {
        return holdCardImgUrl;
    }

    public void setHoldCardImgUrl(String holdCardImgUrl) {
        this.holdCardImgUrl = holdCardImgUrl;
    }

    public String getFaceImgUrl() {
        return faceImgUrl;
    }

    public void setFaceImgUrl(String faceImgUrl) {
        this.faceImgUrl = faceImgUrl;
    }

    public String getAuditIsError() {
        return auditIsError;
    }

    public void setAuditIsError(String auditIsError) {
        this.auditIsError = auditIsError;
    }
}
