/*
 * Pairs a send fee and a pick-up fee, both kept as strings.
 */
package com.telnerex.module_base.entity;

public class SendPickUpServiceFeeRes {

    private String sendFee;
    private String pickUpFee;

    public String getSendFee() {
        return sendFee;
    }

    public void setSendFee(String sendFee) {
        this.sendFee = sendFee;
    }

    public String getPickUpFee() {
        return pickUpFee;
    }

    public void setPickUpFee(String pickUpFee) {
        this.pickUpFee = pickUpFee;
    }

    public SendPickUpServiceFeeRes(String sendFee, String pickUpFee) {
        this.sendFee = sendFee;
        this.pickUpFee = pickUpFee;
    }

    /**
     * Leaves both fees null, so readers must handle null; the two-argument constructor sets them
     * in send, pick-up order.
     */
    public SendPickUpServiceFeeRes() {
    }
}
