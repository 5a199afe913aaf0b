/*
 * Holds one day of daily-rental pricing: a date string, two int prices and an int day type.
 * PriceConverter.getDayPrice returns the first entry whose dayDate equals the yyyyMMdd form of the
 * requested date.
 */
package com.telnerex.calendarlibrary.model;

public class RentDayPriceCalendar {

    private String dayDate;

    private int durationPrice;

    private int floatDurationPrice;

    private int dayType;

    public String getDayDate() {
        return dayDate;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public int getDurationPrice() {
        return durationPrice;
    }

    public void setDurationPrice(int durationPrice) {
        this.durationPrice = durationPrice;
    }

    public int getFloatDurationPrice() {
        return floatDurationPrice;
    }

    public void setFloatDurationPrice(int floatDurationPrice) {
        this.floatDurationPrice = floatDurationPrice;
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    /**
     * This is the only constructor, so there is no no-argument construction; dayDate must be in
     * yyyyMMdd form for getDayPrice lookups to match.
     */
    public RentDayPriceCalendar(String dayDate, int durationPrice, int floatDurationPrice, int dayType) {
        this.dayDate = dayDate;
        this.durationPrice = durationPrice;
        this.floatDurationPrice = floatDurationPrice;
        this.dayType = dayType;
    }

}
