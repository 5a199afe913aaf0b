/*
 * Response holding two GradientDiscount lists, one for pick-up and one for delivery, each null
 * until its setter is called.
 */
package com.telnerex.module_base.storebean;

import java.util.List;

public class GetDiscountServiceFeeListRes {
    /**
     * pickUpDiscount : []
     * sendDiscount : []
     */

    private List<GradientDiscount> pickUpDiscount;//取车
    /**
     * The two lists are independent, and setting one leaves the other unchanged.
     */
    private List<GradientDiscount> sendDiscount;//送车

    public List<GradientDiscount> getSendDiscount() {
        return sendDiscount;
    }

    public void setSendDiscount(List<GradientDiscount> sendDiscount) {
        this.sendDiscount = sendDiscount;
    }

    public List<GradientDiscount> getPickUpDiscount() {
        return pickUpDiscount;
    }

    public void setPickUpDiscount(List<GradientDiscount> pickUpDiscount) {
        this.pickUpDiscount = pickUpDiscount;
    }
}
