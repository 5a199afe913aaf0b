/*
 * Static helpers that build, shift, parse, format and compare dates with SimpleDateFormat and
 * Calendar, in the default locale and time zone. Each method creates its own formatter and
 * Calendar, so calls share no mutable formatter state. Compact digit strings such as
 * yyyyMMddHHmmss are read either by parsing with defaultDatePattern or by slicing fixed character
 * positions, and getPlanData turns display strings into that compact layout. Several methods
 * swallow failures, print the stack trace and fall back to 0 or an empty string instead of
 * throwing.
 */
package com.telnerex.dalrebex.vehicle.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期辅助类
 */
public class DateUtil {
    /**
     * Milliseconds in one day, 86,400,000; getDeplayLastBookCarTime compares differences between
     * local midnights against it.
     */
    private static long DAY = 24 * 60 * 60 * 1000;
    /**
     * Compact timestamp pattern, e.g. "20170327180000". It is used by getDate, and through it by
     * getTotalDay.
     */
    private static String defaultDatePattern = "yyyyMMddHHmmss";

    /**
     * 返回当前系统日期
     *
     * @return
     */
    public static Date getSysDate() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * 在指定日期上增加若干个月
     *
     * @param date      指定的日期
     * @param substract
     * @return
     */
    public static Date addMonth(Date date, int substract) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Negative values move backwards; Calendar.add clamps the day, so one month after the 31st
        // lands on the last day of a shorter month.
        cal.add(Calendar.MONTH, substract);
        return cal.getTime();
    }

    /**
     * 获取指定年份、月份的最后一天
     *
     * @param year
     * @param month
     * @return
     */
    public static String getLastDayOfMonth(String year, String month) {
        // Starts from today's date with the year and month replaced. Setting day 1, adding a month
        // and stepping back one day lands on the last day. For example, February in a non-leap
        // year gives "28".
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, Integer.parseInt(year));
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DATE, -1);
        return String.valueOf(cal.get(Calendar.DATE));
    }

    /**
     * 按预设格式解析日期字符串
     *
     * @return
     */
    public static Date getDate(String strDate) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat(defaultDatePattern);

        // Throws ParseException when the text does not match; DateFormat.parse reads from the
        // start and may ignore trailing characters.
        return df.parse(strDate);
    }

    /**
     * 按特定的格式解析时间
     *
     * @param strDate
     * @param formatStr
     * @return
     */
    public static Date getDateStr(String strDate, String formatStr) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat(formatStr);

        return df.parse(strDate);
    }

    /**
     * 返回指定日期的时间和日期的描述
     *
     * @param date
     * @return
     */
    public static String getTime(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return df.format(date);
    }

    /**
     * Returns 1 when DATE1 is later, -1 when it is earlier and 0 when equal; it also returns 0
     * when either string fails to parse as yyyy-MM-dd HH:mm, so 0 alone does not prove equality.
     */
    public static int compare_date(String DATE1, String DATE2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1 在dt2前");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 只返回预设格式的日期字符串
     *
     * @return
     */
    public static String getFormatDateStr(Date strDate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(strDate);
    }

    public static String getSystemDateStr() {
        return getFormatDateStr(getSysDate());
    }

    /**
     * 返回后天
     *
     * @return
     */
    public static String afterNDay() {
        // Two calendar days after the current moment, keeping the time of day.
        Calendar c = Calendar.getInstance();
        Date date = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        c.setTime(new Date());
        c.add(Calendar.DAY_OF_MONTH, +2);
        date = c.getTime();
        return df.format(date);
    }

    /**
     * 从一个日期值开始，createTime，计算还货限定时间
     *
     * @return
     */
    public static String afterDay(Date strDate, int hours) {
        String dateString = "";

        Calendar c = Calendar.getInstance();
        Date date = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        c.setTime(strDate);
        // The value is added to DAY_OF_MONTH, so it counts days: 3 moves the timestamp forward
        // three days at the same clock time.
        c.add(Calendar.DAY_OF_MONTH, +hours);
        date = c.getTime();
        dateString = df.format(date);

        return dateString;
    }

    /**
     * 从一个日期值开始，createTime,根据格式化字字符串
     *
     * @return
     */
    public static String afterDay(Date strDate, int hours, String formatStr) {
        String dateString = "";

        Calendar c = Calendar.getInstance();
        Date date = null;
        SimpleDateFormat df = new SimpleDateFormat(formatStr);
        c.setTime(strDate);
        // Same day shift as the two-argument overload, but formatted with formatStr.
        c.add(Calendar.DAY_OF_MONTH, +hours);
        date = c.getTime();
        dateString = df.format(date);

        return dateString;
    }

    /**
     * 获取指定日期以前的日期
     *
     * @param strDate
     * @param day
     * @return
     */
    public static String getSpecifiedDayBefore(String strDate, int day, String formatStr) {

        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            // Text that does not match formatStr yields an empty string rather than an exception.
            date = new SimpleDateFormat(formatStr).parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        c.setTime(date);
        int Day = c.get(Calendar.DATE);
        // Calendar is lenient by default, so a result below 1 rolls into the previous month: day 3
        // minus 5 sets DATE to -2, the third-to-last day of the previous month.
        c.set(Calendar.DATE, Day - day);
        String dayBefore = new SimpleDateFormat(formatStr).format(c.getTime());
        return dayBefore;
    }

    /**
     * 把字符串转化为long型
     *
     * @param strDate
     * @return
     */
    public static long stringToLong(String strDate, String formate) {
        // Returns 0 when strDate does not parse with formate.
        long res = 0;
        try {
            Date date = getDateStr(strDate, formate);
            if (date == null) {
                return 0;
            }
            // The result is epoch milliseconds of the parsed time.
            res = dateToLong(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * getYear, getMonth and getDay slice fixed positions of a compact yyyyMMdd... string; empty or
     * too-short input gives 0, and non-digit characters make parseInt throw NumberFormatException.
     */
    public static int getYear(String year) {
        if (TextUtils.isEmpty(year) || year.length() <= 4) {
            return 0;
        }
        return Integer.parseInt(year.substring(0, 4));
    }

    public static int getMonth(String month) {
        if (TextUtils.isEmpty(month) || month.length() <= 6) {
            return 0;
        }
        return Integer.parseInt(month.substring(4, 6));
    }

    public static int getDay(String day) {
        if (TextUtils.isEmpty(day) || day.length() <= 7) {
            return 0;
        }
        return Integer.parseInt(day.substring(6, 8));
    }

    /**
     * 返回Long型格式的日期值
     *
     * @param date
     * @return
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 返回某一段的时间，比如1个月
     *
     * @return
     */
    public static String getOneMonthTime() {
        return getFormatDateStr(addMonth(getSysDate(), -1));
    }

    /**
     * 获取当前系统日期
     *
     * @return
     */
    public static String getTimeStr() {
        Date date = new Date();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDate.format(date);
    }

    /**
     *
     * @param OldTime
     * @return
     */
    public static boolean getSecond(Date OldTime) {
        // True when OldTime is null or lies at least 500 ms in the past; false when less time has
        // passed or OldTime is in the future.
        if (OldTime == null)
            return true;
        Date date = new Date();
        long a = date.getTime();
        long b = OldTime.getTime();
        long time = a - b;
        if (time >= 500)
            return true;
        else
            return false;

    }

    public void test(int i) {
        int min = i - i % 60;
        if (min > 0) {
            int hours = min / 60;
            int wholeHours = hours - hours % 60;
            if (wholeHours > 0) {
                int days = wholeHours / 24;
            }
        }
    }

    /**
     * Whole seconds from startDate to endDate, truncated toward zero and negative when endDate is
     * earlier; the int cast holds spans up to about 68 years.
     */
    public static int calLastedTime(Date startDate, Date endDate) {
        long a = endDate.getTime();
        long b = startDate.getTime();
        return (int) ((a - b) / 1000);
    }

    /**
     * Counts billable days between two yyyyMMddHHmmss strings: whole days, plus half a day when
     * the remainder is at most 4 hours, or a whole day when it is longer. A span of 2 days 2 hours
     * (180000 s) leaves 7200 s and gives 2.5, while 2 days 5 hours gives 3; a parse failure
     * returns 0.
     */
    public static double getTotalDay(String textTimeStart, String textTimeStop) {
        double day = 0;
        int usedTime;
        try {
            usedTime = calLastedTime(getDate(textTimeStart), getDate(textTimeStop));
            long days = usedTime / 86400;// 天
            long otherTime = usedTime - days * 86400; // 其他时间
            if (otherTime > 0 && otherTime <= 4 * 60 * 60) {
                day = days + 0.5;
            } else if (otherTime > 4 * 60 * 60) {
                day = days + 1;
            } else {
                day = days;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return day;
    }

    /**
     * 通过分钟数来计算全部多少天多少小时多少分钟
     * @param minull 分钟
     * @return
     */
    public static String getUseDate(long minull) {
        // 1500 minutes is 25 hours, split into 1 day and 1 hour with 0 minutes, giving "1天1时0分";
        // 90 gives "1时30分", 45 gives "45分钟", and zero or negative input gives "0分钟".
        String usedDateStr = "";
        if (minull > 0) {
            long hourNull = minull / 60L; // 总小时
            long dayNum = 0;
            if (hourNull >= 24) {
                dayNum = hourNull / 24;
                hourNull = hourNull % 24;
            }
            long minNull = minull % 60;
            if (dayNum > 0) {
                usedDateStr = dayNum + "天" + hourNull + "时" + minNull + "分";
            } else if (hourNull > 0) {
                usedDateStr = hourNull + "时" + minNull + "分";
            } else if (minNull > 0) {
                usedDateStr += minNull + "分钟";
            } else {
                usedDateStr += "0" + "分钟";
            }
        } else {
            usedDateStr += "0" + "分钟";
        }
        return usedDateStr;
    }

    /**
     * 获取格式化的时间
     *
     * @param strDateTime
     * @return
     */
    public static String getStrDateTime(String strDateTime) {

        // Needs at least 12 characters of a compact yyyyMMddHHmm string and rearranges them as
        // yyyy/MM/dd HH:mm; any seconds after position 12 are dropped.
        if (TextUtils.isEmpty(strDateTime) || strDateTime.length() < 12) {
            return "";
        }
        return strDateTime.substring(0, 4) + "/" + strDateTime.substring(4, 6) + "/" + strDateTime.substring(6, 8) + " " + strDateTime.substring(8, 10)
                + ":" + strDateTime.substring(10, 12);

    }

    /**
     * 把 2017年03月27日 18:00 2017-03-27 18:00 带有中文和标点符号的时间格式 去掉中文和标点符号
     *
     * @param originalDateTime
     */
    public static String getPlanData(String originalDateTime) {
        if (TextUtils.isEmpty(originalDateTime))
            return "";
        // Removes the Chinese date markers, colons, spaces and hyphens, so both shown layouts
        // become the digits yyyyMMddHHmm that getStrDateTime and getReturnCarTime slice by
        // position.
        String result = originalDateTime.replace("年", "").replace("月", "").replace("日", "").replace(":", "").replaceAll(" ", "")
                .replace("-", "");
        return result;
    }

    /**
     * 根据日期，返回星期
     *
     * @param date
     * @return
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // weekDaysName directly.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysName[intWeek];
    }

    /**
     * 返还时间到 站名，显示格式
     *
     * @param date
     * @return
     */
    public static String getReturnCarTime(String date, String stationName) {
        // date must be compact yyyyMMddHHmm...; the output reads "MM月dd日 stationName HH:mm", and
        // an empty argument or fewer than 12 characters gives "".
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(stationName) || date.length() < 12)
            return "";
        String monthDay = date.substring(4, 6) + "月" + date.substring(6, 8) + "日";
        String onlytime = date.substring(8, 10) + ":" + date.substring(10, 12);
        return monthDay + " " + stationName + " " + onlytime;
    }

    /**
     * 将时间戳转为字符串
     *
     * @param dateFormat
     * @param millSec
     * @return
     */
    public static String transferLongToDate(String dateFormat, Long millSec) {
        // millSec is epoch milliseconds; it is unboxed for new Date, so a null value throws
        // NullPointerException.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    public static String getNowTime() {
        Date date = new Date();
        SimpleDateFormat now = new SimpleDateFormat("HH:mm:ss");
        return now.format(date);
    }

    /**
     * 取租车的开始的逻辑时间：在指定时间上增加若干天
     *
     * @param currentTime
     * @param plus
     * @param formatStr
     * @return
     */
    public static String getRentStartDate(String currentTime, int plus, String formatStr) {
        // Any failure, including text that does not match formatStr, returns an empty string
        // instead of throwing.
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat(formatStr);
            c.setTime(getDateStr(currentTime, formatStr));
            c.add(Calendar.DAY_OF_MONTH, +plus);
            return df.format(c.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 计算 02-23 23:00 距当前午夜的天数。
     *
     * @return
     */
    public static String getDeplayLastBookCarTime(String date_cc) {
        // Compares the yyyyMMdd prefix of date_cc with today's local midnight: the same day gives
        // "HH:mm可预约" from characters 8 to 12, the next day gives "次日HH:mm可预约", and any other day
        // gives "". date_cc needs at least 12 characters, or substring throws.
        String dealdatastr = "";
        Long zeroDay = 0L;
        Long planDay = 0L;
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat simpleTime = new SimpleDateFormat("yyyyMMddHHmmss");
        // 整个格式化为0，取当天0时
        String currentZeroTimeStr = simpleTime.format(new Date(System.currentTimeMillis()));

        try {
            // 当前0点
            currentZeroTimeStr = currentZeroTimeStr.substring(0, 8);
            zeroDay = simpleDate.parse(currentZeroTimeStr).getTime();
            // 计划日期
            String sd = date_cc.substring(0, 8);
            planDay = simpleDate.parse(sd).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both values are local midnights, so a plan for tomorrow differs by -DAY and one for
        // today by 0.
        Long lastReturnDay = zeroDay - planDay;

        if (lastReturnDay == 0L) {
            dealdatastr = date_cc.substring(8, 10) + ":" + date_cc.substring(10, 12) + "可预约";
        } else if (lastReturnDay == (-DAY)) {
            dealdatastr = "次日" + date_cc.substring(8, 10) + ":" + date_cc.substring(10, 12) + "可预约";
        }
        return dealdatastr;
    }
}
