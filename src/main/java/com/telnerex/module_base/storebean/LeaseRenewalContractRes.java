/*
 * Returns two text values from a renewal contract call, a skip-to-unpaid-page flag and a pay order
 * number; the flag is a String, so callers compare text rather than a boolean.
 */
package com.telnerex.module_base.storebean;

public class LeaseRenewalContractRes {
    /**
     * 是否跳转待支付页
     */
    private String isSkipUnPayPage;
    /**
     * 支付单号
     */
    private String payOrderNo;

    public String getIsSkipUnPayPage() {
        return isSkipUnPayPage;
    }

    public void setIsSkipUnPayPage(String isSkipUnPayPage) {
        this.isSkipUnPayPage = isSkipUnPayPage;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }
}
