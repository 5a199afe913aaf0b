/*
 * Carries the result of asking whether a pickup booking can be cancelled after signing. It holds a
 * free-cancel status code, money amounts as text and a coupon string, all as plain properties.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class GetAfterContractCanCancelPickUpRes implements Serializable {

    /**
     * freeCancelStatus : 1
     * returnPickUpFee : 0.00
     * payPickUpDamageFee : 0.0
     * payOvertimeDamageFee : 0.0
     */

    private int freeCancelStatus;
    /**
     * Amounts here are strings, not numbers.
     */
    private String returnPickUpFee;// 免费退改签益退送车费用
    /**
     * The sample values "0.00" and "0.0" are both zero yet differ as strings, so testing whether a
     * fee is non-zero needs numeric parsing rather than a string comparison against "0".
     */
    private String payPickUpDamageFee;// 是否支付送车服务损失费用，非0时需要提示需支付费用
    private String payOvertimeDamageFee;//是否支付延车损失费用，非0时需要提示需支付费用
    /**
     * Plain text, null until set.
     */
    private String coupon;

    public int getFreeCancelStatus() {
        return freeCancelStatus;
    }

    public void setFreeCancelStatus(int freeCancelStatus) {
        this.freeCancelStatus = freeCancelStatus;
    }

    public String getReturnPickUpFee() {
        return returnPickUpFee;
    }

    public void setReturnPickUpFee(String returnPickUpFee) {
        this.returnPickUpFee = returnPickUpFee;
    }

    public String getPayPickUpDamageFee() {
        return payPickUpDamageFee;
    }

    public void setPayPickUpDamageFee(String payPickUpDamageFee) {
        this.payPickUpDamageFee = payPickUpDamageFee;
    }

    public String getPayOvertimeDamageFee() {
        return payOvertimeDamageFee;
    }

    public void setPayOvertimeDamageFee(String payOvertimeDamageFee) {
        this.payOvertimeDamageFee = payOvertimeDamageFee;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
}
