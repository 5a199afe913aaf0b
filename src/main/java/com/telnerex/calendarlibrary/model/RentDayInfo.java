/*
 * Bundles what a daily-rental calendar is given: a preset start date, a pair of noSelect date
 * bounds and the per-day price list. Values are kept exactly as given; nothing here parses the
 * date strings or checks that the start comes before the end.
 */
package com.telnerex.calendarlibrary.model;

import java.util.List;

public class RentDayInfo {

    /** 日历弹窗预设时间*/
    private String calendarStartDate;
    private String noSelectStartDate;
    private String noSelectEndDate;
    /**
     * The constructor and the setter store the caller's list reference, so later changes to that
     * list show through this object.
     */
    private List<RentDayPriceCalendar> priceCalendarList;

    public String getCalendarStartDate() {
        return calendarStartDate;
    }

    public void setCalendarStartDate(String calendarStartDate) {
        this.calendarStartDate = calendarStartDate;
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
     * This is the only constructor, so Java supplies no no-argument one and every instance is
     * built with all four values, any of which may be null.
     */
    public RentDayInfo(String calendarStartDate, String noSelectStartDate, String noSelectEndDate, List<RentDayPriceCalendar> priceCalendarList) {
        this.calendarStartDate = calendarStartDate;
        this.noSelectStartDate = noSelectStartDate;
        this.noSelectEndDate = noSelectEndDate;
        this.priceCalendarList = priceCalendarList;
    }

}
