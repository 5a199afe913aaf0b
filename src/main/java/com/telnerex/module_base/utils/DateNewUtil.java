/*
 * Static helpers that parse, shift, compare and format date strings, mostly in the compact
 * yyyyMMddHHmmss layout, and turn them into Chinese display text for rental pick-up and return
 * times. Parsing uses SimpleDateFormat or, for fixed layouts, plain substring slicing by character
 * position. Shifting goes through Calendar.add and back to a string in the same pattern. Several
 * methods fall back instead of throwing on a bad parse: some return the current time, some an
 * empty string, some zero, so a caller must know which fallback a method uses. No state is kept
 * between calls, and each call builds its own formatter.
 */
package com.telnerex.module_base.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateNewUtil {

    /**
     * 根据一个时间字符串,得到一个带时间的date
     *
     * @param dateStr 时间字符串
     * @param format  时间格式
     * @return Date,解析失败时返回当前时间
     */
    public static Date getDateStr(String dateStr, String format) {
        // A fresh SimpleDateFormat per call means no formatter is shared between calls. The
        // pattern is applied in the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d;
        try {
            d = sdf.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
            return new Date();
        }
        return d;
    }

    /**
     * 转换long型为time
     *
     * @param longDate
     * @return
     */
    public static Date longToDate(long longDate) {
        return new Date(longDate);
    }

    /**
     * 计算两个日期之间相差的月数
     *
     * @return
     */
    public static int getMonth(String startTime, String endTime, String format) {

        // 判断大小
        Date startDate = getDateStr(startTime, format);
        // Both strings fall back to now on a parse failure through getDateStr.
        Date endDate = getDateStr(endTime, format);

        // Swapping the dates makes the count independent of argument order.
        if (startDate.after(endDate)) {
            Date t = endDate;
            endDate = startDate;
            startDate = t;
        }

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        // The day after the end date falls on the 1st only when the end date is the last day of
        // its month, so this marks a month-aligned end.
        Calendar endCalendarNextDay = Calendar.getInstance();// 结束日期的下一天
        endCalendarNextDay.setTime(endDate);
        endCalendarNextDay.add(Calendar.DATE, 1);// 下一天

        // These give the raw calendar-month difference, ignoring days; for example, Jan 15 to Mar
        // 14 gives 0 * 12 + 2.
        int yearT = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        int monthT = endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);

        // When both ends are month-aligned, the count is inclusive: 2023-01-01 to 2023-03-31 gives
        // 2 + 1 = 3.
        if (startCalendar.get(Calendar.DAY_OF_MONTH) == 1 && endCalendarNextDay.get(Calendar.DAY_OF_MONTH) == 1) {
            return yearT * 12 + monthT + 1;
        } else if (startCalendar.get(Calendar.DAY_OF_MONTH) != 1 && endCalendarNextDay.get(Calendar.DAY_OF_MONTH) == 1) {
            return yearT * 12 + monthT;
        } else if (startCalendar.get(Calendar.DAY_OF_MONTH) == 1 && endCalendarNextDay.get(Calendar.DAY_OF_MONTH) != 1) {
            return yearT * 12 + monthT;
        } else {
            // When neither end is aligned, the raw difference is returned, or 0 when it is below
            // 1: 2023-01-15 to 2023-03-14 gives 2.
            int monthTemp = yearT * 12 + monthT;
            return monthTemp - 1 < 0 ? 0 : monthTemp;
        }
    }

    /**
     * 格式化日期时间
     */
    public static String getFormatDateStr(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * 格式化日期时间
     */
    public static String getFormatDate(String date, String formatStr) {
        // Input must be yyyyMMddHHmmss. If it is not, getDateStr yields now, and the current time
        // comes out formatted in formatStr.
        Date d = getDateStr(date, "yyyyMMddHHmmss");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
        return simpleDateFormat.format(d);
    }

    /**
     * 根据2个日期计算出时间长度
     *
     * @param start
     * @param end
     * @return
     */
    public static int calLastedTime(Date start, Date end) {
        // The millisecond difference is truncated toward zero into seconds. It is negative when
        // end precedes start, and the int cast wraps for spans beyond about 68 years.
        long a = end.getTime() - start.getTime();
        int c = (int) (a / 1000);// 秒
        return c;
    }

    /**
     * 得到租用时间
     */
    public static String getUseDate(long date) {
        // The argument is a count of minutes. The result is built from day, hour and minute parts,
        // with single-digit hours and minutes padded with a leading zero.
        String time = "";
        if (date > 0) {
            // Totals of 24 hours or more split into days: 1500 minutes is 25 hours, which becomes
            // 1 day and 1 hour.
            long hour = date / 60;
            long day = 0;
            if (hour >= 24) {
                day = hour / 24;
                hour = hour % 24;
            }
            // The minute part is taken from the original total, so it is always 0 to 59.
            long min = date % 60;
            if (day > 0) {
                if (hour > 9) {
                    time = day + "天" + hour + "小时";
                } else if (hour > 0) {
                    time = day + "天" + "0" + hour + "小时";
                } else {
                    // With days but zero hours, the method returns early so the suffix below is
                    // not added: 1440 gives "1天", and 1445 gives "1天0小时05分钟".
                    if (min == 0) {
                        time = day + "天";
                        return time;
                    } else {
                        if (min > 9) {
                            time = day + "天" + "0小时" + min + "分钟";
                            return time;
                        } else if (min > 0) {
                            time = day + "天" + "0小时" + "0" + min + "分钟";
                            return time;
                        }
                    }
                }
                // The minute suffix follows a non-zero hour part: 1500 gives "1天01小时", and 1505
                // gives "1天01小时05分钟".
                if (min > 9) {
                    time += min + "分钟";
                } else if (min > 0) {
                    time += "0" + min + "分钟";
                }
            } else {
                // Under a day, 65 gives "01小时05分钟" and 600 gives "10小时".
                if (hour > 0) {
                    if (hour < 10) {
                        if (min > 9) {
                            time += "0" + hour + "小时" + min + "分钟";
                        } else if (min > 0) {
                            time += "0" + hour + "小时" + "0" + min + "分钟";
                        } else {
                            time += "0" + hour + "小时";
                        }
                    } else {
                        if (min > 9) {
                            time += hour + "小时" + min + "分钟";
                        } else if (min > 0) {
                            time += hour + "小时" + "0" + min + "分钟";
                        } else {
                            time += hour + "小时";
                        }
                    }
                } else {
                    // Under an hour, minutes are always shown, so 5 gives "05分钟".
                    if (min > 9) {
                        time += min + "分钟";
                    } else {
                        time += "0" + min + "分钟";
                    }
                }
            }
        } else {
            // Zero or negative minutes.
            time = "0分钟";
        }
        return time;
    }

    /**
     * 得到租用的天数
     */
    public static String getUseDay(long date) {
        String time = "";
        long day = 0;
        // Whole days come from a minute count, rounded down, with a floor of 1: 3000 minutes is 50
        // hours, giving "2天", and 100 minutes gives "1天".
        if (date > 0) {
            long hour = date / 60;
            if (hour >= 24) {
                day = hour / 24;
            }
        }
        if(day<1){
            day=1;
        }
        time = day + "天";
        return time;
    }



    /**
     * 得到租用的天数
     */
    public static long getUseDayInt(long date) {
        // This is the same count as getUseDay, returned as a number: 2880 gives 2, and anything
        // under a full day gives 1.
        long day = 0;
        if (date > 0) {
            long hour = date / 60;
            if (hour >= 24) {
                day = hour / 24;
            }
        }
        if(day<1){
            day=1;
        }
        return day;
    }

    /**
     * 日期变量在给定日期date的day前/后day天
     *
     * @param date day
     * @return
     */
    public static String afterDay(Date date, int day, String format) {
        Calendar calendar = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat(format);
        calendar.setTime(date);
        // A negative day moves backward. Calendar.add rolls across month and year ends, so
        // 2023-01-31 plus 1 becomes 2023-02-01.
        calendar.add(Calendar.DATE, day);
        date = calendar.getTime();
        return df.format(date);
    }

    /**
     * 日期变量在给定日期date的day前/后day天
     *
     * @param date day
     * @return
     */
    public static String afterDayByStr(String date, int day, String format) {
        // An unparsable date becomes now through getDateStr, so the result is the current time
        // shifted by day.
        Date d = getDateStr(date,format);
        Calendar calendar = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat(format);
        calendar.setTime(d);
        calendar.add(Calendar.DATE, day);
        d = calendar.getTime();
        return df.format(d);
    }

    /**
     * 日期变量在给定日期date的前/后hour分钟,解析失败返回空串
     *
     * @param date hour
     * @return
     */
    public static String afterHourByStr(String date, int hour, String format) {
        // Unlike afterHourByStr1, a parse failure here gives "" rather than the current time.
        SimpleDateFormat df = new SimpleDateFormat(format);
        Date d=null;
        try {
            d = df.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (d==null){
            return "";
        }
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(d);
        // The hour argument is added in Calendar.MINUTE units, so 30 gives a time half an hour
        // later.
        calendar.add(Calendar.MINUTE, hour);
        d = calendar.getTime();
        return df.format(d);
    }

    /**
     * 日期变量在给定日期date的前/后hour小时
     *
     * @param date hour
     * @return
     */
    public static String afterHourByStr1(String date, int hour, String format) {
        // This adds whole hours, and on a parse failure it shifts the current time instead.
        Date d = getDateStr(date,format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.add(Calendar.HOUR, hour);
        d = calendar.getTime();
        return getFormatDateStr(d,format);
    }

    /**
     * 获得实际开始时间
     *
     * @param startTime
     * @return
     */
    public static String getRealStartTime(String startTime) {
        // Input is yyyyMMddHHmmss. The start is clamped into a window from 10:00 to 22:00.
        String result = "";
        // The hour comes from characters 8 to 10, so input shorter than 10 characters throws here.
        int hour = Integer.parseInt(startTime.substring(8, 10));
        if (hour >= 10 && hour <= 22) {
            // A 22:xx time with minutes past zero moves to 10:00 the next day: 20230501223000
            // gives 20230502100000. Exactly 22:00 is kept, and seconds are not checked.
            if (hour == 22 && Integer.parseInt(startTime.substring(10, 12)) > 0) {
                return afterDayByStr(startTime, 1, "yyyyMMddHHmmss").substring(0, 8) + "100000";
            }
            result = startTime;
        }
        if (hour < 10) {
            // Before 10:00 moves to 10:00 the same day: 20230501083000 gives 20230501100000.
            result = startTime.substring(0, 8) + "100000";
        }
        if (hour > 22) {
            // 23:xx always moves to 10:00 the next day, and afterDayByStr rolls month and year
            // ends.
            return afterDayByStr(startTime, 1, "yyyyMMddHHmmss").substring(0, 8) + "100000";
        }
        return result;
    }

    /**
     * 获取当前日期
     *
     * @return
     */
    public static Date getNowDate() {
        Date date = null;
        try {
            SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting now as yyyy-MM-dd and parsing it back drops the time of day, giving
            // midnight today in the default zone. The result is null only if that parse throws.
            String nowDate = sdfTime.format(new Date()); // 当期日期(年月日)
            // 当前日期，精确到日
            date = getDate(nowDate, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Unlike getDateStr, this passes the ParseException on to the caller.
     */
    public static Date getDate(String dateStr, String formatStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.parse(dateStr);
    }

    /**
     * 得到月份
     *
     * @param startDateTime
     * @return
     */
    public static int getLocalMonth(String startDateTime) {
        // The month digits come from characters 4 to 6, so "20230501" gives 5. Null or empty input
        // gives 0, and strings of 1 to 5 characters throw.
        if (!TextUtils.isEmpty(startDateTime) && startDateTime.length() >= 0) {
            return Integer.parseInt(startDateTime.substring(4, 6));
        } else {
            return 0;
        }
    }

    /**
     * 判断是否已经超时
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static Boolean isOverTime(String startTime, String endTime) {
        try {
            // The result is true only when end is strictly later than start. Equal times, empty
            // strings or unparsable input give false.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                Date startDate = DateNewUtil.getDate(startTime, "yyyyMMddHHmmss");
                Date endDate = DateNewUtil.getDate(endTime, "yyyyMMddHHmmss");
                if (endDate.getTime() > startDate.getTime()) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 服务时间描述
     */
    public static String getPickMsg(String planPickTime, String strPlanRevertTime) {
        // 计划取车
        String strTimeMsg = "";
        try {
            // An empty planned pick-up time leaves the message as "".
            if (!TextUtils.isEmpty(planPickTime)) {
                Date nowDate = new Date();
                Date planPickDate = DateNewUtil.getDate(planPickTime, "yyyyMMddHHmmss");
                // 当前时间是否在计划取车之前
                if (nowDate.getTime() < planPickDate.getTime()) {
                    strTimeMsg = "提前取车，不收取此时间段用车费用";
                } else if (nowDate.getTime() == planPickDate.getTime()) {
                    strTimeMsg = "请于" + planPickTime.substring(4, 6) + "月" + planPickTime.substring(6, 8) + "日 "
                            + planPickTime.substring(8, 10) + ":" + planPickTime.substring(10, 12) + "前完成取车";
                } else {
                    Date planReturnDate;
                    // After the planned pick-up, the return time is shown while now is at or
                    // before it. Otherwise, or when no return time is given, the late message
                    // follows. Substring slicing needs at least 12 characters, and only
                    // ParseException is caught.
                    if (!TextUtils.isEmpty(strPlanRevertTime)) {
                        planReturnDate = DateNewUtil.getDate(strPlanRevertTime, "yyyyMMddHHmmss");
                        if (nowDate.getTime() <= planReturnDate.getTime()) {
                            strTimeMsg = "请于" + strPlanRevertTime.substring(4, 6) + "月" + strPlanRevertTime.substring(6, 8) + "日 "
                                    + strPlanRevertTime.substring(8, 10) + ":" + strPlanRevertTime.substring(10, 12) + "前完成取车";
                            return strTimeMsg;
                        }
                    }
                    strTimeMsg = "取车延时，取车成功后将支付用车违约金 规则 >";
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strTimeMsg;
    }

    /**
     * dateToWeek
     *
     * @param strDate
     * @return
     */
    public static String dateToWeek(String strDate) {
        String week = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return week;
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the weeks array that
        // starts with Sunday. If parsing fails, "" is returned.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) w = 0;
        week = weeks[w];
        return week;
    }

    /**
     * A yyyyMMddHHmmss time 30 minutes later; "" when it does not parse.
     */
    public static String dateAdd30(String date) {
        return afterHourByStr(date, 30, "yyyyMMddHHmmss");
    }

    // 给定时间的几分钟后
    public static String addDateMinut(String strdate, int minut, String formatType) {
        // This parses and adds minutes like afterHourByStr, and also prints the value before and
        // after to standard output; "" on a parse failure.
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat(formatType);
        try {
            date = format.parse(strdate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (date == null) {
            return "";
        }
        System.out.println("front:" + format.format(date)); // 显示输入的日期
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MINUTE, minut);
        date = cal.getTime();
        System.out.println("after:" + format.format(date)); // 显示更新后的日期
        return format.format(date);
    }

    /**
     * 得到月日
     *
     * @param startDateTime
     * @return
     */
    public static String getMonthDay(String startDateTime) {
        // Longer than 8 characters gives "MM月dd日", so "202305011030" gives "05月01日".
        if (!TextUtils.isEmpty(startDateTime) && startDateTime.length() > 8) {
            return startDateTime.substring(4, 6) + "月" + startDateTime.substring(6, 8) + "日";
        } else {
            return "";
        }
    }

    /**
     * 得到月日时分
     *
     * @param startDateTime
     * @return
     */
    public static String getMonthDayTime(String startDateTime) {
        // This needs at least 13 characters, so a 12-character yyyyMMddHHmm string gives "" here.
        // getTimeMin, getTimeStr, getTimeInt and getMin use the same check.
        if (!TextUtils.isEmpty(startDateTime) && startDateTime.length() > 12) {
            return startDateTime.substring(4, 6) + "月" + startDateTime.substring(6, 8) + "日 " + startDateTime.substring(8, 10) + ":"
                    + startDateTime.substring(10, 12);
        } else {
            return "";
        }
    }

    /**
     * 得到时分
     */
    public static String getTimeMin(String startDateTime) {
        if (!TextUtils.isEmpty(startDateTime) && startDateTime.length() > 12) {
            return startDateTime.substring(8, 10) + ":" + startDateTime.substring(10, 12);
        } else {
            return "";
        }
    }

    /**
     * 得到小时加冒号
     */
    public static String getTimeStr(String startDateTime) {
        if (!TextUtils.isEmpty(startDateTime) && startDateTime.length() > 12) {
            return startDateTime.substring(8, 10) + ":";
        } else {
            return "";
        }
    }

    /**
     * 得到小时
     */
    public static int getTimeInt(String startDateTime) {
        if (!TextUtils.isEmpty(startDateTime) && startDateTime.length() > 12) {
            return Integer.parseInt(startDateTime.substring(8, 10));
        } else {
            return 0;
        }
    }

    /**
     * 得到分
     *
     * @param startDateTime
     * @return
     */
    public static String getMin(String startDateTime) {
        if (!TextUtils.isEmpty(startDateTime) && startDateTime.length() > 12) {
            return startDateTime.substring(10, 12);
        } else {
            return "";
        }
    }

    /**
     * 根据2个日期计算出天数,不足一天的部分在4小时内算半天,超过4小时算一天
     *
     * @param start
     * @param end
     * @return
     */
    public static double getTotalDay(String start, String end) {
        // Any parse failure leaves 0, because the catch block is empty.
        double returnDay = 0;
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date beginDate = format.parse(start);
            Date endDate = format.parse(end);
            // The difference is start minus end, so it is positive only when start is the later
            // time.
            long b = beginDate.getTime() - endDate.getTime();
            // Whole days come first, then leftover whole hours. For start 20230103150000 and end
            // 20230101120000, that is 2 days and 3 hours, giving 2.5. A leftover of 5 hours gives
            // 3.0, and under one hour leaves hour at 0, giving 2.0.
            long day = b / (24 * 60 * 60 * 1000);
            long hour = (b - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            if (hour > 0 && hour <= 4) {
                returnDay = day + 0.5;
            } else if (hour > 4) {
                returnDay = day + 1;
            } else {
                // A negative difference makes day and hour at most zero, so the plain day count is
                // returned.
                returnDay = day;
            }
        } catch (Exception e) {

        }
        return returnDay;
    }

    /**
     * 根据2个日期计算出天数,不足一天的部分在4小时内算半天,超过4小时算一天
     *
     * @param start
     * @param end
     * @return
     */
    public static double getTotalDay(String start, String end, String FormatType) {
        // This is the same half-day rounding as the two-argument version, with the caller's
        // pattern; 0 on a parse failure.
        double returnDay = 0;
        DateFormat format = new SimpleDateFormat(FormatType);
        try {
            Date beginDate = format.parse(start);
            Date endDate = format.parse(end);
            long b = beginDate.getTime() - endDate.getTime();
            long day = b / (24 * 60 * 60 * 1000);
            long hour = (b - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            if (hour > 0 && hour <= 4) {
                returnDay = day + 0.5;
            } else if (hour > 4) {
                returnDay = day + 1;
            } else {
                returnDay = day;
            }
        } catch (Exception e) {

        }
        return returnDay;
    }

    /**
     * 根据2个日期计算出天数,不足一天的部分算一整天
     *
     * @param start
     * @param end
     * @return
     */
    public static double getTotalDays(String start, String end, String FormatType) {
        double returnDay = 0;
        DateFormat format = new SimpleDateFormat(FormatType);
        try {
            Date beginDate = format.parse(start);
            Date endDate = format.parse(end);
            long b = beginDate.getTime() - endDate.getTime();
            long day = b / (24 * 60 * 60 * 1000);
            // The leftover is measured in fractional minutes, and any positive remainder adds a
            // whole day on either branch: 2 days and 1 minute gives 3.0.
            float hour = (b - day * (24 * 60 * 60 * 1000)) / (60 * 1000.0f);
            if (hour >= 60 * 4) {
                returnDay = day + 1;
            } else if (hour > 0) {
                returnDay = day + 1;
            } else {
                returnDay = day;
            }
        } catch (Exception e) {

        }
        return returnDay;
    }

    /**
     * 还车时间
     *
     * @param startDateTime
     * @return
     */
    public static String getReturnDateFormat(String startDateTime) {
        // This gives MM/dd HH:mm, so "20230501103000" gives "05/01 10:30". Null input throws here.
        if (startDateTime.length() >= 12) {
            return startDateTime.substring(4, 6) + "/" + startDateTime.substring(6, 8) + " " + startDateTime.substring(8, 10) + ":"
                    + startDateTime.substring(10, 12);
        } else {
            return "";
        }
    }

    // 还车时间,租用天数
    public static String getPlanUseTotalDay(String planTakeTime, String planRevertTime, float useDay) {
        String pTime = "";
        // Only planTakeTime has its length checked, so planRevertTime must also have at least 12
        // characters.
        if (!TextUtils.isEmpty(planTakeTime) && !TextUtils.isEmpty(planRevertTime) && planTakeTime.length() >= 14) {
            planTakeTime.substring(0, 14);
            planRevertTime.substring(0, 14);
            pTime = planTakeTime.substring(4, 6) + "/" + planTakeTime.substring(6, 8) + " " + planTakeTime.substring(8, 10) + ":"
                    + planTakeTime.substring(10, 12) + " - " + planRevertTime.substring(4, 6) + "/" + planRevertTime.substring(6, 8)
                    + " " + planRevertTime.substring(8, 10) + ":" + planRevertTime.substring(10, 12);
            // Going through String.valueOf and BigDecimal prints the float without trailing zeros:
            // 2.0f gives "2" and 2.5f gives "2.5". toPlainString keeps 10 as "10" rather than
            // "1E+1".
            BigDecimal b = new BigDecimal(String.valueOf(useDay));
            String dayStr = b.stripTrailingZeros().toPlainString();
            pTime = pTime + " (" + dayStr + "天)";
        }
        return pTime;
    }

    /**
     * 根据开始和结束时间获取 MM/dd HH:mm - MM/dd HH:mm
     */
    public static String getStartPlanReturnTime(String planTakeTime, String planRevertTime) {
        String pTime = "";
        if (!TextUtils.isEmpty(planTakeTime) && !TextUtils.isEmpty(planRevertTime) && planTakeTime.length() >= 14) {
            pTime = planTakeTime.substring(4, 6) + "/" + planTakeTime.substring(6, 8) + " " + planTakeTime.substring(8, 10) + ":"
                    + planTakeTime.substring(10, 12) + " - " + planRevertTime.substring(4, 6) + "/" + planRevertTime.substring(6, 8)
                    + " " + planRevertTime.substring(8, 10) + ":" + planRevertTime.substring(10, 12);
        }
        return pTime;
    }

    /**
     * 获取最晚还车时间描述
     */
    public static String getReturnTime(String returnTime) {
        String relReturnTime = "";
        // This gives, for example, "最晚请于05/01 10:30还车或续租" for at least 12 characters, and ""
        // otherwise.
        if (!TextUtils.isEmpty(returnTime) && returnTime.length() >= 12 && !TextUtils.isEmpty(returnTime) && returnTime.length() >= 12) {
            relReturnTime = "最晚请于" + returnTime.substring(4, 6) + "/" + returnTime.substring(6, 8) + " " + returnTime.substring(8, 10)
                    + ":" + returnTime.substring(10, 12) + "还车或续租";
        }
        return relReturnTime;
    }

    /**
     * 获取超时时间描述
     */
    public static String getOverTimeDesc(int OverTimeMins) {
        String overTimeDesc = "";
        // Overdue minutes are rounded up to days: 1500 leaves a remainder of 60, giving 2 days;
        // 2880 gives 2; and 0 gives 0.
        int overTime = OverTimeMins % 1440;
        if (overTime > 0) {
            overTimeDesc = "已超时" + (OverTimeMins / 1440 + 1) + "天，请尽快还车";
        } else {
            overTimeDesc = "已超时" + OverTimeMins / 1440 + "天，请尽快还车";
        }
        return overTimeDesc;
    }

    public static String surplusDay(float day, float total) {
        // The result is markup with font tags. The remainder is total minus day: 5 - 2 shows "3",
        // and 3.5 - 1 shows "2.5".
        String time = "<font color='#46D5C2'>天 </font>";
        float surplus = total - day;
        String place = String.valueOf(surplus);
        BigDecimal b = new BigDecimal(place);
        String dayStr = b.stripTrailingZeros().toPlainString();
        time = time + "/ 剩余" + dayStr + "天";
        return time;
    }

    /**
     * 获取最晚还车时间描述
     */
    public static String getReturnDataForBtn(String returnTime) {
        String relReturnTime = "";
        // These button labels share the MM/dd HH:mm slicing of getReturnTime and need at least 12
        // characters; otherwise they give "".
        if (!TextUtils.isEmpty(returnTime) && returnTime.length() >= 12) {
            relReturnTime = "最晚还车 " + returnTime.substring(4, 6) + "/" + returnTime.substring(6, 8) + " " + returnTime.substring(8, 10)
                    + ":" + returnTime.substring(10, 12);
        }
        return relReturnTime;
    }

    /**
     * 获取计划还车时间描述
     */
    public static String getReturnDataForBtn1(String returnTime) {
        String relReturnTime = "";
        if (!TextUtils.isEmpty(returnTime) && returnTime.length() >= 12) {
            relReturnTime = "计划还车 " + returnTime.substring(4, 6) + "/" + returnTime.substring(6, 8) + " " + returnTime.substring(8, 10)
                    + ":" + returnTime.substring(10, 12);
        }
        return relReturnTime;
    }

    /**
     * 获取计划续租时间描述
     */
    public static String getRentDataForBtn(String rentTime) {

        String relReturnTime = "";

        if (!TextUtils.isEmpty(rentTime) && rentTime.length() >= 12) {
            relReturnTime = "计划续租至 " + rentTime.substring(4, 6) + "/" + rentTime.substring(6, 8) + " " + rentTime.substring(8, 10)
                    + ":" + rentTime.substring(10, 12);
        }
        return relReturnTime;
    }

    public static String getRentPayAmount(float amount) {

        String relReturnTime = "";

        // Zero or negative amounts give "". The amount is printed without trailing zeros, so
        // 12.50f shows "12.5", inside colored font tags.
        if (amount > 0) {

            relReturnTime = "<font color='#A7A7A7'>请尽快支付</font>" + "<font color='#11B017'>"
                    + new BigDecimal(String.valueOf(amount)).stripTrailingZeros().toPlainString() + "</font>"
                    + "<font color='#A7A7A7'>元，超时则自动取消续租</font>";
        }
        return relReturnTime;
    }

    /**
     * 服务时间
     */
    public static String getServiceTime(String time) {
        String Txt = "";
        // At least 12 characters are sliced into "MM月dd日HH:mm", for example "05月01日10:30", inside
        // a sentence. The builders that follow use the same slicing.
        if (!TextUtils.isEmpty(time) && time.length() >= 12) {
            Txt = time.substring(4, 6) + "月" + time.substring(6, 8) + "日" + time.substring(8, 10) + ":" + time.substring(10, 12);
            Txt = "车辆将在" + Txt + "前送至取车点";
        }
        return Txt;
    }

    /**
     * 备好车
     *
     * @param time
     * @return
     */
    public static String getReadlyTime(String time) {
        String Txt = "";
        if (!TextUtils.isEmpty(time) && time.length() >= 12) {
            Txt = time.substring(4, 6) + "月" + time.substring(6, 8) + "日" + time.substring(8, 10) + ":" + time.substring(10, 12);
            Txt = "将于取车时间" + Txt + "前为您备好车辆";
        }
        return Txt;
    }

    /**
     * 取车及计费
     *
     * @param time
     * @return
     */
    public static String getCalculateCost(String time) {
        String Txt = "";
        if (!TextUtils.isEmpty(time) && time.length() >= 12) {
            Txt = time.substring(4, 6) + "月" + time.substring(6, 8) + "日" + time.substring(8, 10) + ":" + time.substring(10, 12);
            Txt = "将在" + Txt + "为您自动取车并计费";
        }
        return Txt;
    }

    /**
     * 备好车
     *
     * @param time
     * @return
     */
    public static String getStoreReadlyTime(String time) {
        String Txt = "";
        if (!TextUtils.isEmpty(time) && time.length() >= 12) {
            Txt = time.substring(4, 6) + "月" + time.substring(6, 8) + "日" + time.substring(8, 10) + ":" + time.substring(10, 12);
            Txt = "取车门店将于" + Txt + "前为您备好车辆~";
        }
        return Txt;
    }

    public static String getStorePickTime(String time) {

        String Txt = "";
        if (!TextUtils.isEmpty(time) && time.length() >= 12) {
            Txt = time.substring(4, 6) + "月" + time.substring(6, 8) + "日" + time.substring(8, 10) + ":" + time.substring(10, 12);
            Txt = "请于" + Txt + "前到达取车点，并联系E管家完成车辆交接";
        }
        return Txt;
    }

    // 请于X月X日X点前到达取车点
    public static String getOldPickTime(String time) {

        String Txt = "";
        if (!TextUtils.isEmpty(time) && time.length() >= 12) {
            Txt = time.substring(4, 6) + "月" + time.substring(6, 8) + "日" + time.substring(8, 10) + ":" + time.substring(10, 12);
            Txt = "请于" + Txt + "前到达取车点";
        }
        return Txt;
    }

    /**
     * 计划取车
     */
    public static String getReadPickTime(String time) {
        String Txt = "";
        if (!TextUtils.isEmpty(time) && time.length() >= 12) {
            Txt = time.substring(4, 6) + "月" + time.substring(6, 8) + "日" + time.substring(8, 10) + ":" + time.substring(10, 12);
            Txt = "E管家计划于" + Txt + "前为您备好车辆~";
        }
        return Txt;
    }

    /**
     * 取车超时
     */
    public static String getStorePickOverTime(String time) {
        String Txt = "";
        if (!TextUtils.isEmpty(time) && time.length() >= 12) {
            Txt = time.substring(4, 6) + "月" + time.substring(6, 8) + "日" + time.substring(8, 10) + ":" + time.substring(10, 12);
            Txt = "您已取车超时，订单将为您保留至" + Txt + "！取车将按照实际取车时间开始计费，还车时间不变";
        } else {
            // Short or empty input still gives the overdue message, with the time slot left empty.
            Txt = "您已取车超时，订单将为您保留至！取车将按照实际取车时间开始计费，还车时间不变";
        }
        return Txt;
    }

    /**
     * 门店还车时间
     */
    public static String getStoreRetuenTime(String time) {
        String Txt = "";
        if (!TextUtils.isEmpty(time) && time.length() >= 12) {
            // A space separates date and time here, unlike the pick-up sentences above.
            Txt = time.substring(4, 6) + "月" + time.substring(6, 8) + "日 " + time.substring(8, 10) + ":" + time.substring(10, 12);
            Txt = Txt + "还车";
        }
        return Txt;
    }

    /**
     * 门店最晚还车
     */
    public static String getStoreLastRetuenTime(String time) {
        String Txt = "";
        if (!TextUtils.isEmpty(time) && time.length() >= 12) {
            Txt = time.substring(4, 6) + "月" + time.substring(6, 8) + "日 " + time.substring(8, 10) + ":" + time.substring(10, 12);
        }
        return Txt;
    }

    /**
     * 是否存在于营业时间段内
     */
    public static boolean isInBusiness(String nowTime, String startBusiness, String endBusiness) {
        // 开始时间都没有
        if (TextUtils.isEmpty(startBusiness) && TextUtils.isEmpty(endBusiness)) {
            return true;
        }
        try {
            // 系统当前时间
            long lNowTime;
            // 营业起始时间
            long lStartTime;
            // 营业结束时间
            long lEndTime;

            // Now is read as HHmmss. The bounds are HHmm with seconds appended, and both ends are
            // inclusive. When start is after end, no time satisfies the check; isInStoreBusiness
            // covers that case.
            lNowTime = DateUtil.stringToLong(nowTime, "HHmmss");
            lStartTime = DateUtil.stringToLong(startBusiness + "00", "HHmmss");
            lEndTime = DateUtil.stringToLong(endBusiness + "00", "HHmmss");
            if (lNowTime >= lStartTime && lNowTime <= lEndTime) {
                return true;
            }
            return false;

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 是否存在于营业时间段内(支持跨夜营业)
     */
    public static boolean isInStoreBusiness(String nowTime, String startBusiness, String endBusiness) {
        // 开始时间都没有
        if (TextUtils.isEmpty(startBusiness) && TextUtils.isEmpty(endBusiness)) {
            return true;
        }
        try {
            // 系统当前时间
            long lNowTime;
            // 营业起始时间
            long lStartTime;
            // 营业结束时间
            long lEndTime;

            // substring(8) drops the yyyyMMdd part, so nowTime must be yyyyMMddHHmmss. The bounds
            // must use the same HHmmss digits for the numeric comparison to hold.
            lNowTime = ComUtility.objectToInteger(nowTime.substring(8)).intValue();
            lStartTime = ComUtility.objectToInteger(startBusiness).intValue();
            lEndTime = ComUtility.objectToInteger(endBusiness).intValue();

            // A start above the end means the hours wrap past midnight. With bounds converting to
            // 220000 and 60000, now at 230000 or 50000 is inside and 120000 is not.
            if (lStartTime > lEndTime) {
                if (lNowTime >= lStartTime || lNowTime <= lEndTime) {
                    return true;
                }
            } else {
                if (lNowTime >= lStartTime && lNowTime <= lEndTime) {
                    return true;
                }
            }
            return false;

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 是否存在于休息时间段内
     */
    public static boolean isInRestTime(String nowTime, String startRestTime, String endRestTime) {
        // 开始时间都没有
        if (TextUtils.isEmpty(startRestTime) && TextUtils.isEmpty(endRestTime)) {
            return true;
        }
        try {
            // 系统当前时间
            long lNowTime;
            // 休息起始时间
            long lStartTime;
            // 休息结束时间
            long lEndTime;

            // Both ends are inclusive, and any exception, including a one-sided empty bound, gives
            // false.
            lNowTime = DateUtil.stringToLong(nowTime, "yyyyMMddHHmmss");
            // 12位时间(精确到分)补齐秒
            if (startRestTime.length() == 12 || endRestTime.length() == 12) {
                lStartTime = DateUtil.stringToLong(startRestTime + "00", "yyyyMMddHHmmss");
                lEndTime = DateUtil.stringToLong(endRestTime + "00", "yyyyMMddHHmmss");
            } else {
                lStartTime = DateUtil.stringToLong(startRestTime, "yyyyMMddHHmmss");
                lEndTime = DateUtil.stringToLong(endRestTime, "yyyyMMddHHmmss");
            }
            if (lNowTime >= lStartTime && lNowTime <= lEndTime) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 转换格式化日期时间00:15 00:30 00:45 00:00,比如8:15 8:30 8:45 9:00
     */
    public static String getFormatTime(String startDateTime) {
        String format = "";
        // Minutes are rounded up to the next quarter hour, with seconds reset to 00. A time on the
        // hour is returned unchanged, seconds included.
        if (!TextUtils.isEmpty(startDateTime) && startDateTime.length() >= 14) {
            // 整点时原样返回
            format = startDateTime;
            int temp = Integer.parseInt(startDateTime.substring(10, 12));
            if (temp != 0) {
                // Minutes 01 to 15 become :15, so 20230501081000 gives 20230501081500.
                if (temp > 0 && temp <= 15) {
                    format = startDateTime.substring(0, 4) + startDateTime.substring(4, 6) + startDateTime.substring(6, 8)
                            + startDateTime.substring(8, 10) + "1500";
                } else if (temp > 15 && temp <= 30) {
                    format = startDateTime.substring(0, 4) + startDateTime.substring(4, 6) + startDateTime.substring(6, 8)
                            + startDateTime.substring(8, 10) + "3000";
                } else if (temp > 30 && temp <= 45) {
                    format = startDateTime.substring(0, 4) + startDateTime.substring(4, 6) + startDateTime.substring(6, 8)
                            + startDateTime.substring(8, 10) + "4500";
                } else {
                    // Minutes 46 to 59 are truncated to the hour and Calendar adds one hour, so
                    // the day can roll: 20230501235000 gives 20230502000000.
                    Date temps = DateNewUtil.getDateStr(
                            startDateTime.substring(0, 4) + startDateTime.substring(4, 6) + startDateTime.substring(6, 8)
                                    + startDateTime.substring(8, 10) + "0000", "yyyyMMddHHmmss");
                    Calendar c = Calendar.getInstance();
                    c.setTime(temps);
                    c.add(Calendar.HOUR, 1);
                    format = DateNewUtil.getFormatDateStr(c.getTime(), "yyyyMMddHHmmss");
                }
            }
        }
        return format;
    }

    /**
     * This applies the same round-up to an HHmm opening time and gives six-character HHmmss:
     * "0820" gives "083000" and "0850" gives "090000". A time on the hour is returned as given.
     */
    public static String getReturnStoreOpenTime(String startDateTime) {
        String format = "";
        if (!TextUtils.isEmpty(startDateTime) && startDateTime.length() >= 4) {
            // 整点时原样返回
            format = startDateTime;
            int temp = Integer.parseInt(startDateTime.substring(2, 4));
            if (temp != 0) {
                if (temp > 0 && temp <= 15) {
                    format = startDateTime.substring(0, 2) + "1500";
                } else if (temp > 15 && temp <= 30) {
                    format = startDateTime.substring(0, 2) + "3000";
                } else if (temp > 30 && temp <= 45) {
                    format = startDateTime.substring(0, 2) + "4500";
                } else {
                    // The hour is incremented without wrapping, so "2350" gives "240000". Values
                    // below 10 are zero-padded.
                    int hour = Integer.parseInt(startDateTime.substring(0, 2));
                    hour += 1;
                    format = (hour < 10 ? "0" : "") + String.valueOf(hour) + "0000";
                }
            }
        }
        return format;
    }

    /*
     *得到还车门店营业时间
     */
    public static String getReturnStoreCloseTime(String endDateTime) {
        String format = "";
        if (!TextUtils.isEmpty(endDateTime) && endDateTime.length() >= 4) {
            // Characters 2 to 4 are the minutes, rounded down to a quarter hour: "1805" gives
            // "180000", "1820" gives "181500" and "1859" gives "184500".
            int hour = Integer.parseInt(endDateTime.substring(2, 4));
            if (hour >= 0 && hour < 15) {
                format = endDateTime.substring(0, 2) + "0000";
            } else if (hour >= 15 && hour < 30) {
                format = endDateTime.substring(0, 2) + "1500";
            } else if (hour >= 30 && hour < 45) {
                format = endDateTime.substring(0, 2) + "3000";
            } else {
                format = endDateTime.substring(0, 2) + "4500";
            }

        }
        return format;
    }

    /**
     * 获取两个日期之间的所有日期
     *
     * @param startTime 开始日期
     * @param endTime   结束日期
     * @return
     */
    public static List<String> getBetweenDate(String startTime, String endTime) {
        // This returns every yyyy-MM-dd day from start to end, both included, so 2023-05-30 to
        // 2023-06-01 gives three entries. A start after the end gives an empty list, and a parse
        // failure also leaves it empty.
        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) return list;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            long endTimeL = end.getTime(); // 结束时间的毫秒值
            Calendar sd = Calendar.getInstance();

            while (start.getTime() <= endTimeL) {
                list.add(sdf.format(start));
                sd.setTime(start);
                // Calendar.add steps by calendar day, rolling month and year ends.
                sd.add(Calendar.DATE, 1); // 进行当前日期天数加1
                start = sd.getTime();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 得到yyyy-MM-dd HH:mm:ss格式日期
     *
     * @param dateStr
     * @return
     */
    public static String getFormatDateTime(String dateStr) {
        String Txt = "";
        // "20230501103000" gives "2023-05-01 10:30:00", and fewer than 14 characters give "".
        if (!TextUtils.isEmpty(dateStr) && dateStr.length() >= 14) {
            Txt = dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6) + "-" + dateStr.substring(6, 8) + " " + dateStr.substring(8, 10)
                    + ":" + dateStr.substring(10, 12) + ":" + dateStr.substring(12, 14);
        }
        return Txt;
    }

    /**
     * 得到yyyy-MM-dd 格式日期
     *
     * @param dateStr
     * @return
     */
    public static String getFormatDateTime2(String dateStr) {
        String Txt = "";
        // At least 12 characters give the yyyy-MM-dd part of a compact timestamp. Null input
        // throws.
        if (dateStr.length() >= 12) {
            Txt = dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6) + "-" + dateStr.substring(6, 8);
        }
        return Txt;
    }

    /**
     * 根据2个日期的差,返回关键词
     *
     * @param day1
     * @param day2
     * @param format  时间格式类型
     * @return
     */
    public static String getHomeTime(String day1, String day2, String format) {
        String hometime = "";
        // The same first 8 characters, the yyyyMMdd part, mean the same calendar day.
        if (day1.substring(0, 8).equals(day2.substring(0, 8))) {
            hometime = "今日";
        } else {
            // Midnight strings make only whole days count. getTotalDays computes day1 minus day2,
            // so day1 is expected to be the later date. The format must parse "yyyyMMdd000000",
            // for example "yyyyMMddHHmmss".
            double time = DateNewUtil.getTotalDays(day1.substring(0, 8) + "000000", day2.substring(0, 8) + "000000", format);
            // A result of 1 gives 明天 and 2 gives 后天. Any other count, including a negative one or
            // the 0 from a parse failure, goes through Tools.subZeroAndDot followed by "天后".
            if (time == 1) {
                hometime = "明天";
            } else if (time == 2) {
                hometime = "后天";
            } else {
                hometime = Tools.subZeroAndDot(time) + "天后";
            }
        }
        return hometime;
    }


}
