/*
 * Carries a payment result: the order number, an opaque payInfo string and a merchant id, filled
 * either through the constructor or through setters.
 */
package com.telnerex.module_base.entity;

public class PayOrderRes {
    private String payOrderNo;
    /**
     * This string is only stored here and is never parsed.
     */
    private String payInfo;
    private String merId;//首次预授权的商戶号

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    /**
     * The arguments are three Strings, so swapping them still compiles.
     */
    public PayOrderRes(String payOrderNo, String payInfo, String merId) {
        this.payOrderNo = payOrderNo;
        this.payInfo = payInfo;
        this.merId = merId;
    }

    public PayOrderRes() {
    }
}
