/*
 * Holds one city's service settings: display and ordering modes, door-to-door pickup and delivery
 * flags, discount rates for those services, and a list of per-service tab configurations. Every
 * value is set and read through plain accessors, and the class derives nothing itself.
 */
package com.telnerex.module_base.entity;

import java.util.List;

/**
 * 该城市的服务信息
 */

public class CityService {
    /**
     * A boxed Long, so it stays null when never set. The int fields fall back to 0 instead.
     */
    private Long cityId;

    private int firstDisplayType;  //0自动 1买断险 2分时
    private int orderMethonLocation;   //0取还车点，1服务点
    //上门取车服务   取车各个时间信息  0 时间未超过起始时间    1 未超过结束时间 2 都超过
    private int isSupportOrderVehicleService;
    private int pickUpCarFlag;
    //是否支持上门送车    0 时间未超过起始时间  1 未超过结束时间  2 都超过
    private int sendVehServiceFlag;
    //是否支持上门送车	0-不支持，1-支持
    private int isSuportSendVehService;
    //上门送车费打几折？ sendVehServiceMinDiscount=70  代表打7折
    private int sendVehServiceMinDiscount;
    //取车费打几折？ pickUpCarMinDiscount=85  代表打8.5折
    private int pickUpCarMinDiscount;

    public int getPickUpCarFlag() {
        return pickUpCarFlag;
    }

    public void setPickUpCarFlag(int pickUpCarFlag) {
        this.pickUpCarFlag = pickUpCarFlag;
    }

    public int getSendVehServiceFlag() {
        return sendVehServiceFlag;
    }

    public void setSendVehServiceFlag(int sendVehServiceFlag) {
        this.sendVehServiceFlag = sendVehServiceFlag;
    }

    public int getIsSupportOrderVehicleService() {
        return isSupportOrderVehicleService;
    }

    public void setIsSupportOrderVehicleService(int isSupportOrderVehicleService) {
        this.isSupportOrderVehicleService = isSupportOrderVehicleService;
    }

    public int getIsSuportSendVehService() {
        return isSuportSendVehService;
    }

    public void setIsSuportSendVehService(int isSuportSendVehService) {
        this.isSuportSendVehService = isSuportSendVehService;
    }

    public List<TabBean> getCityServiceConfigs() {
        return cityServiceConfigs;
    }

    public void setCityServiceConfigs(List<TabBean> cityServiceConfigs) {
        this.cityServiceConfigs = cityServiceConfigs;
    }

    /**
     * Stored and returned by reference without copying. It stays null on an instance built with
     * the no-argument constructor.
     */
    private List<TabBean> cityServiceConfigs;

    /**
     * Sets only the delivery-support flag and the config list. cityId stays null and every other
     * int stays 0.
     */
    public CityService(int isSuportSendVehService, List<TabBean> cityServiceConfigs) {
        this.isSuportSendVehService = isSuportSendVehService;
        this.cityServiceConfigs = cityServiceConfigs;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }


    public CityService() {
    }

    public int getFirstDisplayType() {
        return firstDisplayType;
    }

    public void setFirstDisplayType(int firstDisplayType) {
        this.firstDisplayType = firstDisplayType;
    }

    public int getOrderMethonLocation() {
        return orderMethonLocation;
    }

    public void setOrderMethonLocation(int orderMethonLocation) {
        this.orderMethonLocation = orderMethonLocation;
    }

    /**
     * To apply the rate, divide by 100 using floating point. For example, 70 gives 0.70, so a
     * 50.00 fee becomes 35.00; integer division of 70 by 100 would yield 0.
     */
    public int getSendVehServiceMinDiscount() {
        return sendVehServiceMinDiscount;
    }

    public void setSendVehServiceMinDiscount(int sendVehServiceMinDiscount) {
        this.sendVehServiceMinDiscount = sendVehServiceMinDiscount;
    }

    /**
     * Same scale as the delivery discount. For example, 85 gives 0.85, so a 40.00 fee becomes
     * 34.00.
     */
    public int getPickUpCarMinDiscount() {
        return pickUpCarMinDiscount;
    }

    public void setPickUpCarMinDiscount(int pickUpCarMinDiscount) {
        this.pickUpCarMinDiscount = pickUpCarMinDiscount;
    }
}
