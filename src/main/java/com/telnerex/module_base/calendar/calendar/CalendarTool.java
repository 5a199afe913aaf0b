/*
 * Builds the cells of one month for a calendar view, with each row starting on Sunday. Leading
 * cells from the previous month fill the days before the 1st, and then there is one cell per day
 * of the month. Every cell carries the month title and a flag that is set when the cell is today.
 */
package com.telnerex.module_base.calendar.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 生成一个月的日历格子（周日为每周第一天），首周不足 7 天时用上月日期补齐
 */
public class CalendarTool<T> {

    /**
     * @param month 月份 1..12；大于 12 顺延到下一年；1..12 中小于当前月份视为明年的该月
     */
    public List<DateEntity> initDateList(int month) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;
        // Example, when the current month is May: month 14 becomes February of next year, month 3
        // becomes March of next year, and month 0 or below becomes January of this year.
        while (month > 12) {
            month -= 12;
            year++;
        }
        if (month < 1) {
            month = 1;
        } else if (month < nowMonth && year == now.get(Calendar.YEAR)) {
            year++;
        }
        // Today is encoded as a yyyyMMdd int, such as 20240509, so that entity can compare it with
        // each cell's date by plain equality.
        int today = now.get(Calendar.YEAR) * 10000 + nowMonth * 100 + now.get(Calendar.DAY_OF_MONTH);
        String title = String.format(Locale.CHINA, "%d年%02d月", year, month);

        List<DateEntity> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7. A month that starts on a Wednesday therefore gets
        // 3 leading cells. Nothing pads out the last week.
        int firstWeekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        Calendar prev = (Calendar) c.clone();
        prev.add(Calendar.DAY_OF_MONTH, -firstWeekDay);
        for (int i = 0; i < firstWeekDay; i++) {
            list.add(entity(prev, false, today, title));
            prev.add(Calendar.DAY_OF_MONTH, 1);
        }
        for (int d = 1; d <= days; d++) {
            c.set(Calendar.DAY_OF_MONTH, d);
            list.add(entity(c, true, today, title));
        }
        return list;
    }

    private static DateEntity entity(Calendar c, boolean selfMonth, int today, String title) {
        DateEntity e = new DateEntity();
        e.year = c.get(Calendar.YEAR);
        e.month = c.get(Calendar.MONTH) + 1;
        e.day = c.get(Calendar.DAY_OF_MONTH);
        e.weekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
        e.date = e.year * 10000 + e.month * 100 + e.day;
        e.isSelfMonthDate = selfMonth;
        e.isNowDate = e.date == today;
        e.mTitle = title;
        return e;
    }
}
