/*
 * Holds one day's price entry as a date string, an int type code and an int price, with public
 * fields as well as accessors. PriceConverter.getPrice finds an entry by comparing dayDate with a
 * yyyyMMdd string, so a dayDate in any other form never matches.
 */
package com.telnerex.calendarlibrary.model;

public class CalendarPrice {

    public String dayDate;

    public int floatType;

    public int floatDayPrice;

    public String getDayDate() {
        return dayDate;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public int getFloatType() {
        return floatType;
    }

    public void setFloatType(int floatType) {
        this.floatType = floatType;
    }

    public int getFloatDayPrice() {
        return floatDayPrice;
    }

    public void setFloatDayPrice(int floatDayPrice) {
        this.floatDayPrice = floatDayPrice;
    }

    public CalendarPrice(String dayDate, int floatType, int floatDayPrice) {
        super();
        this.dayDate = dayDate;
        this.floatType = floatType;
        this.floatDayPrice = floatDayPrice;
    }

}
