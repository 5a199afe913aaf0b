/*
 * Is the request body that starts a payment. It holds the order number, channel and amounts,
 * agency and balance flags, an installment count, the page URL and name, a front-end notify URL, a
 * tenant id and the client IP. It is filled either by the thirteen-argument constructor or through
 * the empty constructor and setters. No field is checked or converted here.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class PayOrderReq implements Serializable {

    /**
     * PayOrderRes has a merId field whose note also refers to first pre-authorization.
     */
    private String mid;//首次预授权，这个参数为空
    private String  payOrderNo;
    /**
     * This flag and payByEb are ints. An unset flag reads 0.
     */
    private int payByAgency;
    private int payByEb;
    /**
     * Both amounts are Strings and pass through as text. Their decimal format is entirely up to
     * the caller.
     */
    private String ebAmount;
    private String payChannel;
    private String realAmount;
    /**
     * An unset count reads 0.
     */
    private int stagingNum;
    private String wapUrl;
    private String wapName;
    private String frontNotifyUrl;
    /**
     * An unset tenant reads 0, so callers must set it explicitly for any non-zero tenant.
     */
    private int tenantId;
    /**
     * The IP is stored as given, with no format check.
     */
    private String clientIp;


    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public int getPayByAgency() {
        return payByAgency;
    }

    public void setPayByAgency(int payByAgency) {
        this.payByAgency = payByAgency;
    }

    public int getPayByEb() {
        return payByEb;
    }

    public void setPayByEb(int payByEb) {
        this.payByEb = payByEb;
    }

    public String getEbAmount() {
        return ebAmount;
    }

    public void setEbAmount(String ebAmount) {
        this.ebAmount = ebAmount;
    }

    public String  getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public int getStagingNum() {
        return stagingNum;
    }

    public void setStagingNum(int stagingNum) {
        this.stagingNum = stagingNum;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    public String getWapName() {
        return wapName;
    }

    public void setWapName(String wapName) {
        this.wapName = wapName;
    }

    public String getFrontNotifyUrl() {
        return frontNotifyUrl;
    }

    public void setFrontNotifyUrl(String frontNotifyUrl) {
        this.frontNotifyUrl = frontNotifyUrl;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    /**
     * The arguments follow the field order. Several adjacent parameters share a type: payByAgency
     * and payByEb are both ints, and wapUrl, wapName and frontNotifyUrl are all Strings.
     * Transposing any of them compiles silently and sends wrong values.
     */
    public PayOrderReq(String mid, String payOrderNo, int payByAgency, int payByEb, String ebAmount, String payChannel, String realAmount, int stagingNum, String wapUrl, String wapName, String frontNotifyUrl, int tenantId, String clientIp) {
        this.mid = mid;
        this.payOrderNo = payOrderNo;
        this.payByAgency = payByAgency;
        this.payByEb = payByEb;
        this.ebAmount = ebAmount;
        this.payChannel = payChannel;
        this.realAmount = realAmount;
        this.stagingNum = stagingNum;
        this.wapUrl = wapUrl;
        this.wapName = wapName;
        this.frontNotifyUrl = frontNotifyUrl;
        this.tenantId = tenantId;
        this.clientIp = clientIp;
    }

    /**
     * The full constructor removes the implicit default, so this explicit one keeps new
     * PayOrderReq() available for setter-based filling.
     */
    public PayOrderReq() {
    }
}
