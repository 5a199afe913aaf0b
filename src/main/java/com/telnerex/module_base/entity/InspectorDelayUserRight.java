/*
 * Holds the same three amounts as InspectorDelayUserRightDto, but as text: cancel coupon,
 * continue-use coupon and continue-use reduction. Storing them as Strings keeps the exact text,
 * such as "200.00", with its two decimals.
 */
package com.telnerex.module_base.entity;

public class InspectorDelayUserRight {
    //cancelCouponAmount : 200.00
    //continueUseCarCouponAmount : 200.00
    //continueUseCarReduceAmount : 50


    private String cancelCouponAmount;
    /**
     * The sample shows "200.00" here but "50" for the reduction, so the text format is not
     * uniform; parse it before doing any arithmetic.
     */
    private String continueUseCarCouponAmount;
    private String continueUseCarReduceAmount;

    public String getCancelCouponAmount() {
        return cancelCouponAmount;
    }

    public void setCancelCouponAmount(String cancelCouponAmount) {
        this.cancelCouponAmount = cancelCouponAmount;
    }

    public String getContinueUseCarCouponAmount() {
        return continueUseCarCouponAmount;
    }

    public void setContinueUseCarCouponAmount(String continueUseCarCouponAmount) {
        this.continueUseCarCouponAmount = continueUseCarCouponAmount;
    }

    public String getContinueUseCarReduceAmount() {
        return continueUseCarReduceAmount;
    }

    public void setContinueUseCarReduceAmount(String continueUseCarReduceAmount) {
        this.continueUseCarReduceAmount = continueUseCarReduceAmount;
    }
}
