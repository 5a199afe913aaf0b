/*
 * Describes one vehicle model for the app: model year, plate type, seat and door counts, mileage,
 * fuel and grade codes, per-platform picture links, tags, capacity and remark, plus the owning
 * organisation, an online reservation block and the store where the vehicle sits. Every field has
 * a plain getter and setter with no conversion or checks, so ints read as 0 and references as null
 * when left unset.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class GetVehicleDetailInfoForApp {

    private String modelYear;
    private int licensePlateType;
    private int goodsModelId;
    private String goodsModelName;
    private int approvedSeats;
    private int doorsNum;
    private int mileage;
    /**
     * oilType, grade, licensePlateType and vehicleModelType are int codes passed through
     * unchecked.
     */
    private int oilType;
    private int grade;
    private String iosPicUrl;
    private String androidPicUrl;
    private int vehicleModelType;
    private int vehicleModelZhiMaIntegral;
    private String vehicleHelpUrl;
    /**
     * This flag is an int rather than a boolean, so a value such as 2 is stored without complaint.
     */
    private int isCrvalier; // (0不支持,1支持)
    /**
     * The getter and setter pass the list reference itself, so changes made through either side
     * show in this object.
     */
    private List<String> vehicleTag;
    private String vehicleCapacity;
    private String vehicleRemark;

    public String getModelYear() {
        return modelYear;
    }

    public void setModelYear(String modelYear) {
        this.modelYear = modelYear;
    }

    public int getLicensePlateType() {
        return licensePlateType;
    }

    public void setLicensePlateType(int licensePlateType) {
        this.licensePlateType = licensePlateType;
    }

    public int getGoodsModelId() {
        return goodsModelId;
    }

    public void setGoodsModelId(int goodsModelId) {
        this.goodsModelId = goodsModelId;
    }

    public String getGoodsModelName() {
        return goodsModelName;
    }

    public void setGoodsModelName(String goodsModelName) {
        this.goodsModelName = goodsModelName;
    }

    public int getApprovedSeats() {
        return approvedSeats;
    }

    public void setApprovedSeats(int approvedSeats) {
        this.approvedSeats = approvedSeats;
    }

    public int getDoorsNum() {
        return doorsNum;
    }

    public void setDoorsNum(int doorsNum) {
        this.doorsNum = doorsNum;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getOilType() {
        return oilType;
    }

    public void setOilType(int oilType) {
        this.oilType = oilType;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getIosPicUrl() {
        return iosPicUrl;
    }

    public void setIosPicUrl(String iosPicUrl) {
        this.iosPicUrl = iosPicUrl;
    }

    public String getAndroidPicUrl() {
        return androidPicUrl;
    }

    public void setAndroidPicUrl(String androidPicUrl) {
        this.androidPicUrl = androidPicUrl;
    }

    public int getVehicleModelType() {
        return vehicleModelType;
    }

    public void setVehicleModelType(int vehicleModelType) {
        this.vehicleModelType = vehicleModelType;
    }

    public int getVehicleModelZhiMaIntegral() {
        return vehicleModelZhiMaIntegral;
    }

    public void setVehicleModelZhiMaIntegral(int vehicleModelZhiMaIntegral) {
        this.vehicleModelZhiMaIntegral = vehicleModelZhiMaIntegral;
    }

    public String getVehicleHelpUrl() {
        return vehicleHelpUrl;
    }

    public void setVehicleHelpUrl(String vehicleHelpUrl) {
        this.vehicleHelpUrl = vehicleHelpUrl;
    }

    public int getIsCrvalier() {
        return isCrvalier;
    }

    public void setIsCrvalier(int isCrvalier) {
        this.isCrvalier = isCrvalier;
    }

    public List<String> getVehicleTag() {
        return vehicleTag;
    }

    public void setVehicleTag(List<String> vehicleTag) {
        this.vehicleTag = vehicleTag;
    }

    public String getVehicleCapacity() {
        return vehicleCapacity;
    }

    public void setVehicleCapacity(String vehicleCapacity) {
        this.vehicleCapacity = vehicleCapacity;
    }

    public String getVehicleRemark() {
        return vehicleRemark;
    }

    public void setVehicleRemark(String vehicleRemark) {
        this.vehicleRemark = vehicleRemark;
    }

    /**
     * The field name itself starts with "get", which is why the accessors come out as getGetOrgId
     * and setGetOrgId. Renaming the field or its accessors changes the bean property name.
     */
    private String getOrgId;//车辆所属机构

    public String getGetOrgId() {
        return getOrgId;
    }

    public void setGetOrgId(String getOrgId) {
        this.getOrgId = getOrgId;
    }
    /**
     * This is null when no reservation data was set for the vehicle.
     */
    private OnlineReservationInfo onlineReservation;//网约车预约信息

    public OnlineReservationInfo getOnlineReservation() {
        return onlineReservation;
    }

    public void setOnlineReservation(OnlineReservationInfo onlineReservation) {
        this.onlineReservation = onlineReservation;
    }
    /**
     * Nests a full store detail response, so one vehicle object carries its store's data with it.
     */
    private GetStoreDetailInfoForAppRes storeDetail;//车辆所在门店

    public GetStoreDetailInfoForAppRes getStoreDetail() {
        return storeDetail;
    }

    public void setStoreDetail(GetStoreDetailInfoForAppRes storeDetail) {
        this.storeDetail = storeDetail;
    }
}
