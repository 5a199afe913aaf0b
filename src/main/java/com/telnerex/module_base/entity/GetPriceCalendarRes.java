/*
 * Carries a price calendar for extending a rental: renewal start, latest return, planned return
 * and query range times as text, the maximum renewal days, the usable day count, maintenance rest
 * periods and per-day prices. Accessors only store and return values, and no dates are parsed or
 * compared here.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class GetPriceCalendarRes {

    private String canReRentStartTime;//可以续租时间
    private String latestReturnTime;//最晚还车时间
    /**
     * This value is kept as text while maxDays is an int; the two are separate, and neither is
     * derived from the other.
     */
    private String canReRentMaxDays; //可续租天数
    private String queryStartOrderDate; //查询用车时间
    private String calendarEndDate; //查询续租结束时间
    private String orderPlanReturnTime;//计划还车时间
    private int maxDays; // 可用车天数
    /**
     * The getter returns the list reference itself, which is null until set.
     */
    private List<RestTime> restTime; //维修时间段
    private List<CalendarDayPrice> calDayPrice;

    public List<RestTime> getRestTime() {
        return restTime;
    }

    public void setRestTime(List<RestTime> restTime) {
        this.restTime = restTime;
    }

    public String getQueryStartOrderDate() {
        return queryStartOrderDate;
    }

    public void setQueryStartOrderDate(String queryStartOrderDate) {
        this.queryStartOrderDate = queryStartOrderDate;
    }

    public String getCalendarEndDate() {
        return calendarEndDate;
    }

    public void setCalendarEndDate(String calendarEndDate) {
        this.calendarEndDate = calendarEndDate;
    }

    public String getOrderPlanReturnTime() {
        return orderPlanReturnTime;
    }

    public void setOrderPlanReturnTime(String orderPlanReturnTime) {
        this.orderPlanReturnTime = orderPlanReturnTime;
    }

    public String getCanReRentStartTime() {
        return canReRentStartTime;
    }

    public void setCanReRentStartTime(String canReRentStartTime) {
        this.canReRentStartTime = canReRentStartTime;
    }

    public String getLatestReturnTime() {
        return latestReturnTime;
    }

    public void setLatestReturnTime(String latestReturnTime) {
        this.latestReturnTime = latestReturnTime;
    }

    public List<CalendarDayPrice> getCalDayPrice() {
        return calDayPrice;
    }

    public void setCalDayPrice(List<CalendarDayPrice> calDayPrice) {
        this.calDayPrice = calDayPrice;
    }

    public String getCanReRentMaxDays() {
        return canReRentMaxDays;
    }

    public void setCanReRentMaxDays(String canReRentMaxDays) {
        this.canReRentMaxDays = canReRentMaxDays;
    }

    public int getMaxDays() {
        return maxDays;
    }

    public void setMaxDays(int maxDays) {
        this.maxDays = maxDays;
    }


}
