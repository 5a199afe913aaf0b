/*
 * Breaks a moment in milliseconds into year, month, day, hour and minute using the default
 * Calendar (device time zone), and keeps the milliseconds. isSameDay compares only the date fields
 * and is false for null.
 */
package com.telnerex.pickerview.data;

import java.util.Calendar;

/**
 * A moment split into the fields a time wheel shows.
 */
public class WheelCalendar {

    public final long millseconds;
    public final int year;
    /** 1 to 12. */
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;

    public WheelCalendar(long millseconds) {
        this.millseconds = millseconds;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millseconds);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January becomes 1.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    public boolean isSameDay(WheelCalendar other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }
}
