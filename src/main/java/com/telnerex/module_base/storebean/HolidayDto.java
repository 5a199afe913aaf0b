/*
 * Pairs a date kept as text with an int day type; with no constructor declared, both start as null
 * and 0 until set.
 */
package com.telnerex.module_base.storebean;

public class HolidayDto {

    private String dayDate;
    private int dayType;

    public String getDayDate() {
        return dayDate;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

}
