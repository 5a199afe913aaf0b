/*
 * Holds one vehicle model offered for long-term rental: its sequence id, display name, picture,
 * money figures, seat count, fuel code and mileage cap, plus the payment mode. An instance is
 * filled all at once by the nine-argument constructor, or field by field through setters after the
 * no-argument constructor. Nothing is validated or derived, and it is Serializable so it can
 * travel as one object.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class LongRentVehicleModel implements Serializable {

    /**
     * A bare int: the constructor and setter accept any value, so a code outside the listed modes
     * is stored unchanged and only the reader decides what it means.
     */
    private int billingType;//长租支付模式 0:1元交定金,到店选车下单   1:预留定金,提车支付(微信/支付宝) 2:定金售车
    /**
     * Kept as a long, while ModelInfo and MyOrderInfo hold the model sequence as an int, so
     * passing this value to them needs a narrowing cast.
     */
    private long vehicleModelSeq;
    private String vehicleModelName;
    private String vehicleModelPic;
    private int amount;
    private int vehicleDeposit;
    private int seat;
    private int oilType;
    private int driveMileageMax;


    public int getBillingType() {
        return billingType;
    }

    public void setBillingType(int billingType) {
        this.billingType = billingType;
    }

    public long getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(long vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public String getVehicleModelPic() {
        return vehicleModelPic;
    }

    public void setVehicleModelPic(String vehicleModelPic) {
        this.vehicleModelPic = vehicleModelPic;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getVehicleDeposit() {
        return vehicleDeposit;
    }

    public void setVehicleDeposit(int vehicleDeposit) {
        this.vehicleDeposit = vehicleDeposit;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public int getOilType() {
        return oilType;
    }

    public void setOilType(int oilType) {
        this.oilType = oilType;
    }

    public int getDriveMileageMax() {
        return driveMileageMax;
    }

    public void setDriveMileageMax(int driveMileageMax) {
        this.driveMileageMax = driveMileageMax;
    }


    /**
     * The parameters are assigned in field order, and five ints sit next to each other (amount
     * through driveMileageMax), so swapped arguments still compile.
     */
    public LongRentVehicleModel(int billingType, long vehicleModelSeq, String vehicleModelName, String vehicleModelPic, int amount, int vehicleDeposit, int seat, int oilType, int driveMileageMax) {
        this.billingType = billingType;
        this.vehicleModelSeq = vehicleModelSeq;
        this.vehicleModelName = vehicleModelName;
        this.vehicleModelPic = vehicleModelPic;
        this.amount = amount;
        this.vehicleDeposit = vehicleDeposit;
        this.seat = seat;
        this.oilType = oilType;
        this.driveMileageMax = driveMileageMax;
    }

    /**
     * Leaves every number at 0 and both strings null until the matching setters run.
     */
    public LongRentVehicleModel() {
    }
}
