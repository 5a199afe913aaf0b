package com.telnerex.calendarlibrary.model;

/**
 * A period in which the shop is closed, both ends as yyyyMMddHHmmss.
 */
public class CalendarRestTime {

    private final String restStartTime;
    private final String restEndTime;

    public CalendarRestTime(String restStartTime, String restEndTime) {
        this.restStartTime = restStartTime;
        this.restEndTime = restEndTime;
    }

    public String getRestStartTime() {
        return restStartTime;
    }

    public String getRestEndTime() {
        return restEndTime;
    }
}
