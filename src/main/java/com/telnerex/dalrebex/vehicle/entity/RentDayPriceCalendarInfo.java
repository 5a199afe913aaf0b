/*
 * A mutable holder for one rental calendar's data: the date strings that bound the calendar, the
 * planned return and re-rent dates, a start/end pair for dates that can't be selected, the shop's
 * opening and closing times, and a list of RentDayPriceCalendar entries. Every date and time is
 * kept as a plain String and is never parsed or checked here, so the format is whatever the code
 * that fills the object uses. It can be built empty and filled through setters, or through the
 * nine-argument constructor, which still leaves four fields to their setters.
 */
package com.telnerex.dalrebex.vehicle.entity;

import com.telnerex.calendarlibrary.model.RentDayPriceCalendar;

import java.util.List;

public class RentDayPriceCalendarInfo {
    private String calendarStartDate;
    private String calendarEndDate;
    private String planReturnDate;
    private String reRentDate;
    private String noSelectStartDate;
    private String noSelectEndDate;
    /**
     * Held by reference: the constructor, setter and getter all pass the same list object, so
     * changes made through one caller's list are seen by every other holder.
     */
    private List<RentDayPriceCalendar> priceCalendarList;
    private String shopOpenTime; //开门时间
    private String shopCloseTime; //关门时间
    private String queryStartOrderDate;
    /**
     * A primitive int, so it reads 0 until setDailyDaysNum is called, and it can't tell "not set"
     * apart from a real 0.
     */
    private int dailyDaysNum; //日套餐计算天数
    private String idsStockDesc; //库存情况描述
    private String latestReturnTime; //后续订单用车时间


    public String getCalendarStartDate() {
        return calendarStartDate;
    }

    public void setCalendarStartDate(String calendarStartDate) {
        this.calendarStartDate = calendarStartDate;
    }

    public String getCalendarEndDate() {
        return calendarEndDate;
    }

    public void setCalendarEndDate(String calendarEndDate) {
        this.calendarEndDate = calendarEndDate;
    }

    public String getPlanReturnDate() {
        return planReturnDate;
    }

    public void setPlanReturnDate(String planReturnDate) {
        this.planReturnDate = planReturnDate;
    }

    public String getReRentDate() {
        return reRentDate;
    }

    public void setReRentDate(String reRentDate) {
        this.reRentDate = reRentDate;
    }

    public String getNoSelectStartDate() {
        return noSelectStartDate;
    }

    public void setNoSelectStartDate(String noSelectStartDate) {
        this.noSelectStartDate = noSelectStartDate;
    }

    public String getNoSelectEndDate() {
        return noSelectEndDate;
    }

    public void setNoSelectEndDate(String noSelectEndDate) {
        this.noSelectEndDate = noSelectEndDate;
    }

    public List<RentDayPriceCalendar> getPriceCalendarList() {
        return priceCalendarList;
    }

    public void setPriceCalendarList(List<RentDayPriceCalendar> priceCalendarList) {
        this.priceCalendarList = priceCalendarList;
    }

    /**
     * Leaves every String field and the list null and dailyDaysNum 0.
     */
    public RentDayPriceCalendarInfo() {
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

    public String getQueryStartOrderDate() {
        return queryStartOrderDate;
    }

    public void setQueryStartOrderDate(String queryStartOrderDate) {
        this.queryStartOrderDate = queryStartOrderDate;
    }

    public int getDailyDaysNum() {
        return dailyDaysNum;
    }

    public void setDailyDaysNum(int dailyDaysNum) {
        this.dailyDaysNum = dailyDaysNum;
    }

    public String getIdsStockDesc() {
        return idsStockDesc;
    }

    public void setIdsStockDesc(String idsStockDesc) {
        this.idsStockDesc = idsStockDesc;
    }

    public String getLatestReturnTime() {
        return latestReturnTime;
    }

    public void setLatestReturnTime(String latestReturnTime) {
        this.latestReturnTime = latestReturnTime;
    }

    /**
     * Sets only the first nine fields; queryStartOrderDate, idsStockDesc and latestReturnTime stay
     * null and dailyDaysNum stays 0 until their setters are called.
     */
    public RentDayPriceCalendarInfo(String calendarStartDate, String calendarEndDate, String planReturnDate, String reRentDate, String noSelectStartDate, String noSelectEndDate, List<RentDayPriceCalendar> priceCalendarList, String shopOpenTime, String shopCloseTime) {
        this.calendarStartDate = calendarStartDate;
        this.calendarEndDate = calendarEndDate;
        this.planReturnDate = planReturnDate;
        this.reRentDate = reRentDate;
        this.noSelectStartDate = noSelectStartDate;
        this.noSelectEndDate = noSelectEndDate;
        this.priceCalendarList = priceCalendarList;
        this.shopOpenTime = shopOpenTime;
        this.shopCloseTime = shopCloseTime;
    }
}
