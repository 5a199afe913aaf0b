/*
 * Holds the detail record of one vehicle model as plain mutable state: every field is private and
 * is read and written only through its matching getter and setter, with no checks, conversions or
 * derived values. No constructor is declared, so an instance starts from the implicit no-argument
 * constructor, with the numbers at 0 and the strings and tag list at null until a setter runs.
 * Many fields match those of GoodsVehicleModel, but licensePlateType is an int code here, while
 * GoodsVehicleModel keeps it as a String.
 */
package com.telnerex.module_base.entity;

import java.util.List;

/**
 * 车辆类型详情
 */

public class GetVehicleDetailInfoForAppNew {

    //车辆类目id
    private int goodsModelId;
    //车辆类目名称
    private String goodsModelName;
    //车辆车型年款
    private String modelYear;
    //车牌号类别: 1.民用；2.试验；3：学习；4.警用
    private int licensePlateType;
    //座位数
    private int approvedSeats;
    //车门数
    private int doorsNum;
    //里程数
    private int mileage;
    //燃油类型：101：汽油，102：柴油，103：CNG，104：LPG，105：其他
    private int oilType;
    //评分
    private int grade;
    //车型 iOS展示图片
    private String iosPicUrl;
    //安卓展示图片
    private String androidPicUrl;
    //车辆子车型 1-车匹普通 3-车匹加强
    private int vehicleModelType;
    //芝麻车型信用分
    private int vehicleModelZhiMaIntegral;
    //帮助文档链接
    private String vehicleHelpUrl;
    //是否是骑士系列 0-否 1-是
    private int isCrvalier;
    //车辆标签
    private List<String> vehicleTag;
    //租车要求
    private String vehicleRemark;
    //搭载的智选尊享乐享套餐
    private String vehicleCapacity;

    public String getModelYear() {
        return modelYear;
    }

    public void setModelYear(String modelYear) {
        this.modelYear = modelYear;
    }

    /**
     * Returns the numeric plate-category code exactly as it was set; nothing limits it to the
     * listed codes, so an unlisted value such as 7 is kept and returned unchanged, and an unset
     * one reads 0.
     */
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

    /**
     * Returns the raw fuel code, for example 102; turning it into a label is left to the caller,
     * and an unset value reads 0, which is not one of the listed codes.
     */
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

    /**
     * The 0/1 flag is held in a plain int, so any other integer passed to the setter is also
     * stored and returned as is.
     */
    public int getIsCrvalier() {
        return isCrvalier;
    }

    public void setIsCrvalier(int isCrvalier) {
        this.isCrvalier = isCrvalier;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing tags through the result
     * changes this object; it is null if setVehicleTag was never called.
     */
    public List<String> getVehicleTag() {
        return vehicleTag;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getVehicleTag.
     */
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
}
