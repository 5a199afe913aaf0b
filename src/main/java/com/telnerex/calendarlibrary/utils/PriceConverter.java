/*
 * Keeps price and schedule data in static fields that other code fills, and looks up one day's
 * entry in them. getPrice searches calendarPrices and getDayPrice searches rentDayPriceCalendars.
 * Each formats the requested year, month and day as yyyyMMdd and returns the first entry whose
 * date string equals it, or null when the list is null or nothing matches. Because the fields are
 * static, the data is shared by every caller in the process until it is reassigned.
 */
package com.telnerex.calendarlibrary.utils;

import com.telnerex.calendarlibrary.model.CalendarPrice;
import com.telnerex.calendarlibrary.model.CalendarRestTime;
import com.telnerex.calendarlibrary.model.RentDayPriceCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历单元格值处理
 */
public class PriceConverter {

    /**
     * 各天价格
     */
    public static List<CalendarPrice> calendarPrices;

    /**
     * 开始的小时
     */
    public static String calendarShopOpenTime;
    /**
     * 结束的小时
     */
    public static String calendarShopCloseTime;

    /**
     * 不可选日期的列表
     */
    public static List<CalendarRestTime> calendarRestTimes;

    /**
     * 根据日期获取价格信息
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static CalendarPrice getPrice(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        CalendarPrice cProce = null;
        if (calendarPrices != null) {
            for (CalendarPrice item : calendarPrices) {
                // The same date is set on each pass. Month is zero-based as in Calendar, and the
                // lenient Calendar rolls over out-of-range values, so day 32 of January becomes
                // February 1.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DATE, day);
                Date date = calendar.getTime();

                String formatDateStr = formatDate("yyyyMMdd", date);
                // An entry with a null dayDate never matches, and when dates are duplicated the
                // earlier entry wins.
                if (formatDateStr.equals(item.dayDate)) {
                    cProce = item;
                    break;
                }

            }
        }
        return cProce;
    }

    /**
     * 日租根据日期获取价格信息
     */
    public static RentDayPriceCalendar getDayPrice(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        RentDayPriceCalendar cProce = null;
        if (rentDayPriceCalendars != null) {
            for (RentDayPriceCalendar item : rentDayPriceCalendars) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DATE, day);
                Date date = calendar.getTime();

                String formatDateStr = formatDate("yyyyMMdd", date);
                if (formatDateStr.equals(item.getDayDate())) {
                    cProce = item;
                    break;
                }

            }
        }
        return cProce;
    }

    public static String formatDate( String pattern, Date mDate) {
        SimpleDateFormat tSdf = new SimpleDateFormat(pattern);
        return tSdf.format(mDate);
    }

    public static List<RentDayPriceCalendar> rentDayPriceCalendars;

}
