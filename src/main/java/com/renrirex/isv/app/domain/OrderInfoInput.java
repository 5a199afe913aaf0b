/*
 * Request-side counterpart of OrderInfo carrying a subset of its fields: authId, pickup and return
 * store and time, vehicle details, order time and sequence, amount, payment status and mileage. It
 * extends InputBaseBean rather than BaseBean and is marked with ignoreUnknown = true. Model and
 * store sequences and amount start at -1, paymentStatus and mileage at 0, and every string at
 * null.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderInfoInput extends InputBaseBean {

    private String authId;
    /**
     * The -1 defaults mean a request built without these setters still holds -1 for the model and
     * both stores, which a reader can tell apart from 0.
     */
    private int vehicleModelSeq = -1;
    private int pickupStoreSeq = -1;
    private int returnStoreSeq = -1;
    private String updatedTime;
    /**
     * Here amount is an int, whereas OrderInfo keeps it as a float, so copying across needs a cast
     * that drops the fraction: 12.5f becomes 12. The -1 default likewise marks an amount that was
     * never set.
     */
    private int amount = -1;
    /**
     * Unlike the sequence numbers, these start at 0, so unset and zero look the same.
     */
    private int paymentStatus;
    private int mileage;
    private String orderTime;
    private String orderSeq;
    private String pickupDateTime;
    private String pickupStoreName;
    private String returnDateTime;
    private String returnStoreName;
    private String vehicleModelName;
    private String vehicleNo;
    private String vin;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getPickupDateTime() {
        return pickupDateTime;
    }

    public void setPickupDateTime(String pickupDateTime) {
        this.pickupDateTime = pickupDateTime;
    }

    public String getPickupStoreName() {
        return pickupStoreName;
    }

    public void setPickupStoreName(String pickupStoreName) {
        this.pickupStoreName = pickupStoreName;
    }

    public String getReturnDateTime() {
        return returnDateTime;
    }

    public void setReturnDateTime(String returnDateTime) {
        this.returnDateTime = returnDateTime;
    }

    public String getReturnStoreName() {
        return returnStoreName;
    }

    public void setReturnStoreName(String returnStoreName) {
        this.returnStoreName = returnStoreName;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Takes an int, so a fractional price cannot be stored here without rounding or truncating
     * first.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public int getPickupStoreSeq() {
        return pickupStoreSeq;
    }

    public void setPickupStoreSeq(int pickupStoreSeq) {
        this.pickupStoreSeq = pickupStoreSeq;
    }

    public int getReturnStoreSeq() {
        return returnStoreSeq;
    }

    public void setReturnStoreSeq(int returnStoreSeq) {
        this.returnStoreSeq = returnStoreSeq;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

}
