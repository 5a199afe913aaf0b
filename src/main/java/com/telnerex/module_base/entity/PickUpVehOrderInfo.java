/*
 * Describes one vehicle pickup order: the pickup city, and the planned point's name, address,
 * coordinates, area code and time. It also holds a contact phone, a hand-over status, an inspector
 * authorisation code, a late flag and a cancellation amount. It is a serializable holder, filled
 * through setters after the implicit no-argument constructor, with no logic beyond storing values.
 * Field declarations are mixed in among the accessors, which has no effect on behaviour.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class PickUpVehOrderInfo implements Serializable {
    private String pickUpCityName; //取车城市名称
    private String pickUpCityId; //取车城市Id

    private String planReturnPointName; //门店名称
    private String planReturnPointAddress; //门店地址
    /**
     * Coordinates are doubles here, while PickUpVehOrderStoreInfo keeps fields of the same names
     * as strings, so copying between the two classes needs a conversion.
     */
    private double planReturnPointLongitude; //门店经度
    private double planReturnPointLatitude; //门店纬度
    private int planReturnPointAreaCode; //门店区域码
    /**
     * Kept as a raw string, with no format imposed or checked.
     */
    private String planReturnDateTime; //计划取车时间
    private String mobilePhone; //手机号
    private int planReturnShopSeq; //计划取车门店序号
    /**
     * An integer status whose values this class does not interpret; it stays 0 until set.
     */
    private int handOverStatus;

    public String getInspectorAuthId() {
        return inspectorAuthId;
    }

    public void setInspectorAuthId(String inspectorAuthId) {
        this.inspectorAuthId = inspectorAuthId;
    }

    private String inspectorAuthId; //验车授权码

    public int getHandOverStatus() {
        return handOverStatus;
    }

    public void setHandOverStatus(int handOverStatus) {
        this.handOverStatus = handOverStatus;
    }

    /**
     * The field is named isWorkerLate, but its accessors are isWorkerLate() and setWorkerLate().
     * Under JavaBeans naming the property is therefore workerLate.
     */
    private boolean isWorkerLate; //取车人员是否迟到

    public float getCancelDamagesAmount() {
        return cancelDamagesAmount;
    }

    public void setCancelDamagesAmount(float cancelDamagesAmount) {
        this.cancelDamagesAmount = cancelDamagesAmount;
    }

    /**
     * A float here, whereas PickUpVehOrderFeeInfo keeps its cancellation amount as a double.
     */
    private float cancelDamagesAmount; //取消费

    private String lastFreeCancelVehTime; //续费模式使用
    /**
     * A distance stored as a string, so it is neither parsed nor unit-checked in this class.
     */
    private String hubDistance;   //续费模式使用

    public String getLastFreeCancelVehTime() {
        return lastFreeCancelVehTime;
    }

    public void setLastFreeCancelVehTime(String lastFreeCancelVehTime) {
        this.lastFreeCancelVehTime = lastFreeCancelVehTime;
    }

    public String getHubDistance() {
        return hubDistance;
    }

    public void setHubDistance(String hubDistance) {
        this.hubDistance = hubDistance;
    }

    public boolean isWorkerLate() {
        return isWorkerLate;
    }

    public void setWorkerLate(boolean workerLate) {
        isWorkerLate = workerLate;
    }

    public String getPickUpCityName() {
        return pickUpCityName;
    }

    public void setPickUpCityName(String pickUpCityName) {
        this.pickUpCityName = pickUpCityName;
    }

    public String getPickUpCityId() {
        return pickUpCityId;
    }

    public void setPickUpCityId(String pickUpCityId) {
        this.pickUpCityId = pickUpCityId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPlanReturnPointName() {
        return planReturnPointName;
    }

    public void setPlanReturnPointName(String planReturnPointName) {
        this.planReturnPointName = planReturnPointName;
    }

    public String getPlanReturnPointAddress() {
        return planReturnPointAddress;
    }

    public void setPlanReturnPointAddress(String planReturnPointAddress) {
        this.planReturnPointAddress = planReturnPointAddress;
    }

    public double getPlanReturnPointLongitude() {
        return planReturnPointLongitude;
    }

    public void setPlanReturnPointLongitude(double planReturnPointLongitude) {
        this.planReturnPointLongitude = planReturnPointLongitude;
    }

    public double getPlanReturnPointLatitude() {
        return planReturnPointLatitude;
    }

    public void setPlanReturnPointLatitude(double planReturnPointLatitude) {
        this.planReturnPointLatitude = planReturnPointLatitude;
    }

    public int getPlanReturnPointAreaCode() {
        return planReturnPointAreaCode;
    }

    public void setPlanReturnPointAreaCode(int planReturnPointAreaCode) {
        this.planReturnPointAreaCode = planReturnPointAreaCode;
    }

    public String getPlanReturnDateTime() {
        return planReturnDateTime;
    }

    public void setPlanReturnDateTime(String planReturnDateTime) {
        this.planReturnDateTime = planReturnDateTime;
    }

    public int getPlanReturnShopSeq() {
        return planReturnShopSeq;
    }

    public void setPlanReturnShopSeq(int planReturnShopSeq) {
        this.planReturnShopSeq = planReturnShopSeq;
    }
}
