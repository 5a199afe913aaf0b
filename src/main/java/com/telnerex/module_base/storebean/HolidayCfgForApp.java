/*
 * Holds one day's date as text and an int day type; values come from the two-argument constructor
 * or the setters, and an empty instance reads null and 0.
 */
package com.telnerex.module_base.storebean;

public class HolidayCfgForApp {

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

    public HolidayCfgForApp() {
    }

    public HolidayCfgForApp(String dayDate, int dayType) {
        this.dayDate = dayDate;
        this.dayType = dayType;
    }

}
