package com.telnerex.module_base.calendar.calendar;

/**
 * 日历的一个格子
 */
public class DateEntity {
    /** yyyyMMdd */
    public int date;
    public int year;
    /** 1..12 */
    public int month;
    public int day;
    /** 星期：0 周日 .. 6 周六 */
    public int weekDay;
    /** 是否属于本月（false 为补齐首周的上月日期） */
    public boolean isSelfMonthDate;
    /** 是否为今天 */
    public boolean isNowDate;
    /** 所在月份的标题，如 "2024年05月"，用作吸顶分组名 */
    public String mTitle;
}
