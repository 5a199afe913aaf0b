/*
 * Converts Android dp and sp values to pixels, finds the signed day difference between two
 * Calendar dates, and converts any object to an Integer with a fallback of 0.
 */
package com.telnerex.calendarlibrary.utils;

import android.content.Context;

import java.util.Calendar;

public class Utils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5+0.5, so 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getOffectDay(Calendar day1, Calendar day2) {
        Calendar oday1 = day1;
        Calendar oday2 = day2;
        int y1 = oday1.get(Calendar.YEAR);
        int y2 = oday2.get(Calendar.YEAR);
        int d1 = oday1.get(Calendar.DAY_OF_YEAR);
        int d2 = oday2.get(Calendar.DAY_OF_YEAR);
        int maxDays = 0, day = 0;
        // Across years, the lengths of the years from the earlier year up to the later one are
        // added or subtracted, and the sign follows day1 minus day2. For example, day1 = 2018-01-01
        // and day2 = 2017-12-31 gives 1 - 365 + 365 = 1, and reversing them gives -1.
        if (y1 - y2 > 0) {
            maxDays = daysInYears(oday2, y1);
            day = d1 - d2 + maxDays;
        } else if (y1 - y2 < 0) {
            maxDays = daysInYears(oday1, y2);
            day = d1 - d2 - maxDays;
        } else {
            day = d1 - d2;
        }
        return day;
    }

    /**
     * Sums the lengths of the years from from's year up to, but not including, toYear: 2016 to
     * 2018 gives 366+365 = 731. The clone leaves the caller's Calendar unchanged.
     */
    private static int daysInYears(Calendar from, int toYear) {
        Calendar c = (Calendar) from.clone();
        c.set(Calendar.DAY_OF_YEAR, 1);
        int days = 0;
        for (int y = from.get(Calendar.YEAR); y < toYear; y++) {
            c.set(Calendar.YEAR, y);
            days += c.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return days;
    }

    public static Integer objectToInteger(Object object) {
        Integer value = 0;
        if (object == null) {
            return value;
        }
        if (object == "") {
            return value;
        }
        // Any text that is not a plain int, such as "1.5", " 7" or an out-of-range number, yields
        // 0, as do null and empty input.
        try {
            value = Integer.parseInt(object.toString());
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

}
