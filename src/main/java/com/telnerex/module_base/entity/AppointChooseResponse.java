/*
 * Carries the time-selection data for a booking screen: booked start and end times, the pickup
 * lead time with its unit, the opening and closing hours of the pickup and return shops, and a
 * list of holiday rules. Every time value is kept as the text it was given, so nothing here
 * parses, orders or checks them, and callers must compare booked times with shop hours themselves.
 * The object is Serializable, so Java serialization can write it whole as long as the HolidayDto
 * elements are serializable too.
 */
package com.telnerex.module_base.entity;

import com.telnerex.module_base.storebean.HolidayDto;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization id is computed from the class shape, and
 * adding or renaming fields makes older serialized copies unreadable.
 */
public class AppointChooseResponse implements Serializable {


    /** 预约起租时间 */
    private String bookedStartTime;

    /** 预约结束时间 */
    private String bookedEndTime;

    /** 取车时间 */
    private float pickUpCarTime;

    /** 取车时间单位 */
    private String pickUpCarTimeUnit;

    /** 网点出车午休时间 */
    private String sendVehicleWorkTimeDesc;

    private  int canRentCarTime;

    private String currentTime;

    /** 日租 可起租天数 */
    private int dailyEntranceDaysNum;

    /** 取车门店 营业时间 e.g. 08:00 */
    private String shopOpenTime;

    /** 取车门店 打烊时间 e.g. 22:00 */
    private String shopCloseTime;

    /** e.g. 09:00 */
    private String returnShopOpenTime;

    /** e.g. 18:00 */
    private String returnShopCloseTime;

    /** 节假日时间规则 */
    private List<HolidayDto> holidayDtoList;






    public boolean isShowReminder() {
        return showReminder;
    }

    public void setShowReminder(boolean showReminder) {
    }

    private boolean showReminder;


    /**
     * A bare amount that means nothing alone: the same 1.5 gives different lead times under
     * different units, so always read it with getPickUpCarTimeUnit.
     */
    public float getPickUpCarTime() {
        return pickUpCarTime;
    }

    public void setPickUpCarTime(float pickUpCarTime) {
        this.pickUpCarTime = pickUpCarTime;
    }

    public String getPickUpCarTimeUnit() {
        return pickUpCarTimeUnit;
    }

    public void setPickUpCarTimeUnit(String pickUpCarTimeUnit) {
        this.pickUpCarTimeUnit = pickUpCarTimeUnit;
    }

    public String getBookedStartTime() {
        return bookedStartTime;
    }

    public void setBookedStartTime(String bookedStartTime) {
        this.bookedStartTime = bookedStartTime;
    }

    public String getBookedEndTime() {
        return bookedEndTime;
    }

    public void setBookedEndTime(String bookedEndTime) {
        this.bookedEndTime = bookedEndTime;
    }

    /**
     * Plain int with no range check; zero or negative values are stored and returned as they are.
     */
    public int getDailyEntranceDaysNum() {
        return dailyEntranceDaysNum;
    }

    public void setDailyEntranceDaysNum(int dailyEntranceDaysNum) {
        this.dailyEntranceDaysNum = dailyEntranceDaysNum;
    }

    public String getShopOpenTime() {
        return shopOpenTime;
    }

    public void setShopOpenTime(String shopOpenTime) {
        this.shopOpenTime = shopOpenTime;
    }

    public String getShopCloseTime() {
        return shopCloseTime;
    }

    public void setShopCloseTime(String shopCloseTime) {
        this.shopCloseTime = shopCloseTime;
    }

    public String getReturnShopOpenTime() {
        return returnShopOpenTime;
    }

    public void setReturnShopOpenTime(String returnShopOpenTime) {
        this.returnShopOpenTime = returnShopOpenTime;
    }

    public String getReturnShopCloseTime() {
        return returnShopCloseTime;
    }

    public void setReturnShopCloseTime(String returnShopCloseTime) {
        this.returnShopCloseTime = returnShopCloseTime;
    }

    public int getCanRentCarTime() {
        return canRentCarTime;
    }

    public void setCanRentCarTime(int canRentCarTime) {
        this.canRentCarTime = canRentCarTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getSendVehicleWorkTimeDesc() {
        return sendVehicleWorkTimeDesc;
    }

    public void setSendVehicleWorkTimeDesc(String sendVehicleWorkTimeDesc) {
        this.sendVehicleWorkTimeDesc = sendVehicleWorkTimeDesc;
    }

    /**
     * Returns the stored reference, so edits to the returned list change this object, and it is
     * null when no list was ever set.
     */
    public List<HolidayDto> getHolidayDtoList() {
        return holidayDtoList;
    }

    /**
     * Stores the caller's list itself without copying it, so later changes to that list show
     * through here.
     */
    public void setHolidayDtoList(List<HolidayDto> holidayDtoList) {
        this.holidayDtoList = holidayDtoList;
    }

    /**
     * Sets only the seven booking and shop-hour fields. For example, new AppointChooseResponse(s,
     * e, 3, "08:00", "22:00", "09:00", "18:00") still leaves pickUpCarTime at 0.0f, canRentCarTime
     * at 0 and holidayDtoList null until their setters run.
     */
    public AppointChooseResponse(String bookedStartTime, String bookedEndTime, int dailyEntranceDaysNum, String shopOpenTime, String shopCloseTime, String returnShopOpenTime, String returnShopCloseTime) {
        this.bookedStartTime = bookedStartTime;
        this.bookedEndTime = bookedEndTime;
        this.dailyEntranceDaysNum = dailyEntranceDaysNum;
        this.shopOpenTime = shopOpenTime;
        this.shopCloseTime = shopCloseTime;
        this.returnShopOpenTime = returnShopOpenTime;
        this.returnShopCloseTime = returnShopCloseTime;
    }

    /**
     * Leaves every field at its default (null strings and list, zero numbers, false flag) until
     * setters fill it.
     */
    public AppointChooseResponse() {

    }
}
