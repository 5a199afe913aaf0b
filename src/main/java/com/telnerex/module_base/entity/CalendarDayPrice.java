/*
 * Pairs a date String with a price String and an int day type for one calendar day. It is filled
 * either by the three-argument constructor or by the empty one plus setters.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CalendarDayPrice implements Serializable{
    private String dayDate;
    /**
     * The price is kept as a String, so any arithmetic needs an explicit parse first.
     */
    private String dayPrice;
    private int dayType;

    public String getDayDate() {
        return dayDate;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public String getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(String dayPrice) {
        this.dayPrice = dayPrice;
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public CalendarDayPrice(String dayDate, String dayPrice, int dayType) {
        this.dayDate = dayDate;
        this.dayPrice = dayPrice;
        this.dayType = dayType;
    }

    /**
     * Leaves both Strings null and dayType 0.
     */
    public CalendarDayPrice() {
    }
}
