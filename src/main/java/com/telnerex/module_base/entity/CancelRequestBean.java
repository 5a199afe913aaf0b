/*
 * Collects the values for one cancel request through plain getters and setters. These are an order
 * sequence, reason tag ids, a bluetooth name, a brand type, a free-text description, a picture
 * String and a contract id.
 */
package com.telnerex.module_base.entity;

public class CancelRequestBean {
    private String orderSeq;
    /**
     * A single String rather than a list, so several ids must already be joined into it by the
     * caller; no separator is defined here.
     */
    private String cancelReasonTagIds;
    private String bluetoothName;
    /**
     * The only primitive field, so it reads 0 when never set, while the String fields read null.
     */
    private int vehicleBrandType;
    private String otherQuestionDesc;
    private String otherQuestionPic;
    private String contractId;


    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getCancelReasonTagIds() {
        return cancelReasonTagIds;
    }

    public void setCancelReasonTagIds(String cancelReasonTagIds) {
        this.cancelReasonTagIds = cancelReasonTagIds;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public int getVehicleBrandType() {
        return vehicleBrandType;
    }

    public void setVehicleBrandType(int vehicleBrandType) {
        this.vehicleBrandType = vehicleBrandType;
    }

    public String getOtherQuestionDesc() {
        return otherQuestionDesc;
    }

    public void setOtherQuestionDesc(String otherQuestionDesc) {
        this.otherQuestionDesc = otherQuestionDesc;
    }

    public String getOtherQuestionPic() {
        return otherQuestionPic;
    }

    public void setOtherQuestionPic(String otherQuestionPic) {
        this.otherQuestionPic = otherQuestionPic;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }
}
