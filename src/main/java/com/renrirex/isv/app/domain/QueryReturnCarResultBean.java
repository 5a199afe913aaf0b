/*
 * Result of a return-car query: an int paymentStatus and a returnErrorContent text, on top of
 * BaseBean's fields.
 */
package com.renrirex.isv.app.domain;

public class QueryReturnCarResultBean extends BaseBean {
    private int paymentStatus;// 还车结果
    /**
     * Text delivered alongside the result; null until the setter runs.
     */
    private String returnErrorContent;

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getReturnErrorContent() {
        return returnErrorContent;
    }

    public void setReturnErrorContent(String returnErrorContent) {
        this.returnErrorContent = returnErrorContent;
    }
}
