/*
 * Holds one store's booking-calendar limits as plain mutable properties: minimum and maximum days,
 * a reserve time, start and end times, pickup-time options, store and organisation identifiers,
 * delivery-service choice, per-day prices and rest periods. It has no logic. Each getter returns
 * its field as stored, and each setter overwrites it with no range or null check. All times are
 * kept as strings, so parsing and comparing them is left to the callers.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class EarliestOrderCalendarRes implements Serializable {

    /**
     * No initialiser, so minDays and maxDays read 0 until the six-argument constructor or a setter
     * supplies them.
     */
    private int minDays;

    private int maxDays;
    private int maxReserveTime;
    private String startTime;
    private String endTime;
    private int canTakeTimeType;
    private String orgCode;
    private long storeId;
    private int storeType;
    private long shopSeq;
    /**
     * A float, so fractional values such as 0.1 are held only approximately.
     */
    private float fullSkyTime;
    //可选择日期的开始时间,取取车最早最晚时间
    private String canTakeTime = "";
    /**
     * Like canTakeTime above, which starts as an empty string so its getter returns "" rather than
     * null when never set, this starts at 0. That is also an unset int's value, so an explicit 0
     * and no value can't be told apart.
     */
    private int canTakeDateType = 0;
    //本地展示字段
    private int deliveryService;//送车服务
    private long deliveryServiceId;
    private int canTakeHour;
    /**
     * Null until setCalDayPrice is called; the getter hands back this same list, so changes made
     * through it show up in this object.
     */
    private List<CalendarDayPrice> calDayPrice;
    private String calendarStartTime;

    /**
     * restTime is declared below its accessors, which Java allows; it stays null until setRestTime
     * is called.
     */
    public List<RestTime> getRestTime() {
        return restTime;
    }

    public void setRestTime(List<RestTime> restTime) {
        this.restTime = restTime;
    }

    private List<RestTime> restTime;





    /**
     * Leaves every field at its Java default, apart from the two initialised ones: canTakeTime is
     * "" and canTakeDateType is 0.
     */
    public EarliestOrderCalendarRes() {
    }

    /**
     * Fills only the six calendar limits; store, organisation, delivery, price and rest fields
     * stay 0 or null.
     */
    public EarliestOrderCalendarRes(int minDays, int maxDays, int maxReserveTime, String startTime, String endTime, int canTakeTimeType) {
        this.minDays = minDays;
        this.maxDays = maxDays;
        this.maxReserveTime = maxReserveTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.canTakeTimeType = canTakeTimeType;
    }

    public float getFullSkyTime() {
        return fullSkyTime;
    }

    public void setFullSkyTime(float fullSkyTime) {
        this.fullSkyTime = fullSkyTime;
    }

    public String getCanTakeTime() {
        return canTakeTime;
    }

    public void setCanTakeTime(String canTakeTime) {
        this.canTakeTime = canTakeTime;
    }

    public int getCanTakeDateType() {
        return canTakeDateType;
    }

    public void setCanTakeDateType(int canTakeDateType) {
        this.canTakeDateType = canTakeDateType;
    }

    public int getMinDays() {
        return minDays;
    }

    public void setMinDays(int minDays) {
        this.minDays = minDays;
    }

    public int getMaxDays() {
        return maxDays;
    }

    public void setMaxDays(int maxDays) {
        this.maxDays = maxDays;
    }

    public int getMaxReserveTime() {
        return maxReserveTime;
    }

    public void setMaxReserveTime(int maxReserveTime) {
        this.maxReserveTime = maxReserveTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCanTakeTimeType() {
        return canTakeTimeType;
    }

    public void setCanTakeTimeType(int canTakeTimeType) {
        this.canTakeTimeType = canTakeTimeType;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public long getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(long shopSeq) {
        this.shopSeq = shopSeq;
    }

    public int getDeliveryService() {
        return deliveryService;
    }

    public void setDeliveryService(int deliveryService) {
        this.deliveryService = deliveryService;
    }

    public long getDeliveryServiceId() {
        return deliveryServiceId;
    }

    public void setDeliveryServiceId(long deliveryServiceId) {
        this.deliveryServiceId = deliveryServiceId;
    }

    public int getCanTakeHour() {
        return canTakeHour;
    }

    public void setCanTakeHour(int canTakeHour) {
        this.canTakeHour = canTakeHour;
    }

    public List<CalendarDayPrice> getCalDayPrice() {
        return calDayPrice;
    }

    public void setCalDayPrice(List<CalendarDayPrice> calDayPrice) {
        this.calDayPrice = calDayPrice;
    }

    public String getCalendarStartTime() {
        return calendarStartTime;
    }

    public void setCalendarStartTime(String calendarStartTime) {
        this.calendarStartTime = calendarStartTime;
    }
}
