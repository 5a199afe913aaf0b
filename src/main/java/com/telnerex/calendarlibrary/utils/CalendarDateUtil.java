/*
 * Static date helpers built on SimpleDateFormat and Calendar: parsing and formatting with a
 * caller-given pattern, adding days or minutes, counting months, seconds or rental days between
 * dates, and turning minute counts into day, hour and minute text. A second group cuts
 * fixed-position digit strings into month-day and hour-minute labels. Each call builds its own
 * formatter, so no SimpleDateFormat instance is shared. On failure, getDateStr falls back to the
 * current time, getDate throws, and addDateMinut returns an empty string.
 */
package com.telnerex.calendarlibrary.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 获取日期工具类
 */
public class CalendarDateUtil {

    /**
     * 格式化日期
     *
     * @param dateStr
     * @return
     */
    public static Date getDateStr( String dateStr, String pattern ) {
        // Starts as the current moment, so an unparseable string yields now rather than an
        // exception; getMonth and afterDayByStr inherit that fallback.
        Date date = new Date();
        try {
            SimpleDateFormat formatter = new SimpleDateFormat( pattern );
            date = formatter.parse( dateStr );
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date longToDate( long time ) {
        Date date = new Date( time );
        return date;
    }

    /**
     * 计算两个日期的相隔月份
     * @param dateStr1
     * @param dateStr2
     * @return
     */
    public static int getMonth( String dateStr1, String dateStr2, String pattern ) {
        Date date1 = getDateStr( dateStr1, pattern );
        Date date2 = getDateStr( dateStr2, pattern );
        Date sDate, eDate;

        // Swapping makes the argument order irrelevant, so the year and month difference is never
        // negative.
        if( date1.after( date2 ) ) {
            sDate = date2;
            eDate = date1;
        }else{
            sDate = date1;
            eDate = date2;
        }

        Calendar s = Calendar.getInstance();
        s.setTime( sDate );

        Calendar e = Calendar.getInstance();
        e.setTime( eDate );

        // g is the day after the end date, so g falling on the 1st means the end date is the last
        // day of its month.
        Calendar g = Calendar.getInstance();
        g.setTime( eDate );
        g.add( Calendar.DATE, 1 );

        int year = e.get( Calendar.YEAR ) - s.get( Calendar.YEAR );
        int month = e.get( Calendar.MONTH ) - s.get( Calendar.MONTH );

        int y = s.get( Calendar.DATE );
        // A start on the 1st with an end on a month's last day counts whole months inclusively:
        // 2017-01-01 to 2017-03-31 gives 0*12+2+1 = 3.
        if (y == 1 && g.get( Calendar.DATE ) == 1) {
            if ( year == 0 && month == 0 ) {
                return 0;
            }else{
                return year * 12 + month + 1;
            }
        } else if (s.get( Calendar.DATE ) != 1 && g.get( Calendar.DATE ) == 1) {
            return year * 12 + month;
        } else if (s.get( Calendar.DATE ) == 1 && g.get( Calendar.DATE ) != 1) {
            return year * 12 + month;
        }

        // When neither boundary holds, the result is still the calendar-month difference, e.g.
        // 2017-01-15 to 2017-03-20 gives 2, because day-of-month is not otherwise compared.
        int result = year * 12 + month;
        return ( ( result - 1) >=0 ) ? result : 0;
    }

    public static String getFormatDateStr( Date date, String pattern ) {
        SimpleDateFormat formatter = new SimpleDateFormat( pattern );
        return formatter.format( date );
    }

    public static int calLastedTime( Date startDate, Date endDate ) {
        long between = ( endDate.getTime() - startDate.getTime() ) / 1000;// 除以1000是为了转换成秒

        // The result is negative when endDate precedes startDate, and the int cast wraps for spans
        // beyond about 68 years (2^31 seconds).
        return ( int ) between;
    }

    /**
     * 获取使用时间
     *
     * @param usetime 时间 单位分钟
     * @return
     */
    public static String getUseDate( long usetime ) {
        String retime = "";
        if( usetime > 0 ) {
            long day = 0;
            // Splits minutes into days, hours and minutes: 1505 gives hour 25, which becomes day 1
            // and hour 1, with minute 5.
            long hour = usetime / 60;
            if( hour >= 24 ) {
                day = hour / 24;
                hour = hour % 24;
            }
            long minutes = usetime % 60;
            // With whole days, hours are zero-padded; zero hours return early with days alone
            // (1440 gives "1天") or with "0小时" and padded minutes (1445 gives "1天0小时05分钟").
            if( day > 0 ) {

                if( hour > 9 ) {
                    retime = day + "天" + hour + "小时";
                } else if( hour > 0 ) {
                    retime = day + "天" + "0" + hour + "小时";
                } else if( minutes == 0 ) {
                    return day + "天";
                } else if( minutes > 9 ) {
                    return day + "天" + "0小时" + minutes + "分钟";
                } else if( minutes > 0 ) {
                    return day + "天" + "0小时" + "0" + minutes + "分钟";
                }

                // Reached only when hours are nonzero: padded minutes are appended, so 1505 ends
                // as "1天01小时05分钟", and zero minutes add nothing.
                if( minutes > 9 ) {
                    retime += minutes + "分钟";
                } else if( minutes > 0 ) {
                    retime += "0" + minutes + "分钟";
                }
            } else {
                // Under a day, hours below 10 are padded but minutes are not, so 65 gives
                // "01小时5分钟" and 45 gives "45分钟".
                if( hour > 0 ) {
                    if( hour < 10 ) {
                        retime = "0" + hour + "小时" + minutes + "分钟";
                    } else {
                        retime = hour + "小时" + minutes + "分钟";
                    }
                } else if( minutes > 0 ) {
                    retime = minutes + "分钟";
                }
            }
        } else {
            retime = "0分钟";
        }
        return retime;
    }

    /**
     * 获取使用天数
     *
     * @param usetime 使用时长，单位分钟
     * @return
     */
    public static String getUseDay( long usetime ) {
        long day = 0;

        // Whole days are floored from whole hours, and the result is never below 1: 2879 minutes
        // gives 1天, 2880 gives 2天, and zero or negative input gives 1天.
        if( usetime > 0 ) {
            long hour = usetime / 60;
            if( hour >= 24 ) {
                day = hour / 24;
            }
        }

        if( day < 1 ) {
            day = 1;
        }

        return day + "天";
    }

    public static long getUseDayInt( long usetime ) {
        long day = 0;

        if( usetime > 0 ) {
            long hour = usetime / 60;
            if( hour >= 24 ) {
                day = hour / 24;
            }
        }

        if( day < 1 ) {
            day = 1;
        }

        return day;
    }

    public static String afterDay( Date dateStr, int days, String pattern ) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat( pattern );
        calendar.setTime( dateStr );
        // Negative days move backwards, and Calendar carries over the month and year, so adding 1
        // to 2017-12-31 gives 2018-01-01.
        calendar.add( Calendar.DAY_OF_MONTH, days );
        return sdf.format( calendar.getTime() );
    }

    public static String afterDayByStr( String dateStr, int days, String pattern ) {
        // If dateStr cannot be parsed, getDateStr falls back to the current time, so the result is
        // then today plus days.
        Date orignDate = CalendarDateUtil.getDateStr( dateStr, pattern );
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat( pattern );
        calendar.setTime( orignDate );
        calendar.add( Calendar.DAY_OF_MONTH, days );
        Date newTime = calendar.getTime();
        return sdf.format( newTime );
    }

    /**
     * 获得现在时间
     *
     * @return
     */
    public static Date getNowDate() {
        Date currentTime = new Date();
        try {
            // Formatting and then reparsing with yyyy-MM-dd drops the time of day, which leaves
            // midnight of today in the default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd" );
            String dateString = formatter.format( currentTime );
            return CalendarDateUtil.getDate( dateString, "yyyy-MM-dd" );
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 将字符串转为时间类型
    public static Date getDate( String dateStr, String type ) throws ParseException {
        // Unlike getDateStr, a parse failure here propagates as a ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat( type );
        Date date = sdf.parse( dateStr );
        return date;
    }

    // 获得某天是星期几
    public static String dateToWeek( String datetime ) {
        SimpleDateFormat s = new SimpleDateFormat( "yyyyMMddHHmmss" );
        // 字符串数组
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        try {
            // On a parse failure cal keeps the current time, so the weekday of today is returned.
            cal.setTime( s.parse( datetime ) );
        } catch (ParseException e) {
            e.printStackTrace();
        } // 把输入的日期赋给Calendar对象
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // starting at 周日.
        int w = cal.get( Calendar.DAY_OF_WEEK ) - 1; // 获取指定日期转换成星期几
        if( w < 0 ) {
            w = 0;
        }
        return weekDays[w]; // 返回星期的字符串
    }

    /**
     * 分钟间隔
     *
     * @param minute
     * @return
     */
    public static String addDateMinut( String day, int minute, String pattern ) {
        SimpleDateFormat format = new SimpleDateFormat( pattern );
        Date date = null;
        try {
            date = format.parse( day );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // An unparseable day gives an empty string instead of a date.
        if( date == null ) {
            return "";
        }
        System.out.println( "front:" + format.format( date ) ); // 显示输入的日期
        Calendar cal = Calendar.getInstance();
        cal.setTime( date );
        cal.add( Calendar.MINUTE, minute );
        date = cal.getTime();
        System.out.println( "after:" + format.format( date ) );  // 显示更新后的日期
        return format.format( date );
    }

    /**
     * 获取月日 如 201703251123 返回 03月25日
     */
    public static String getMonthDay( String day ) {
        // Needs at least 9 characters; characters 4-5 are read as the month and 6-7 as the day, so
        // a bare 8-character yyyyMMdd string returns "".
        if( TextUtils.isEmpty( day ) || day.length() <= 8 ) {
            return "";
        }
        return day.substring( 4, 6 ) + "月" + day.substring( 6, 8 ) + "日";
    }

    /**
     * 精确到分 20170523 0815
     * @param day
     * @return
     */
    public static String getTimeMin(String day ) {
        // This method and the next three require at least 13 characters and read the hour from
        // characters 8-9 and the minute from 10-11, as in a yyyyMMddHHmmss string.
        if( TextUtils.isEmpty( day ) || day.length() <= 12 ) {
            return "";
        }

        return day.substring( 8, 10) + ":" + day.substring( 10, 12 );

    }

    /**
     * 精确到时 20170523 11
     * @param day
     * @return
     */
    public static String getTimeStr(String day ) {
        if( TextUtils.isEmpty( day ) || day.length() <= 12 ) {
            return "";
        }

        return day.substring( 8, 10) + ":";
    }

    /**
     * 时间小时 例如11
     * @param day
     * @return
     */
    public static int getTimeInt(String day){

        if( TextUtils.isEmpty( day ) || day.length() <= 12 ) {
            return 0;
        }
        // Integer.parseInt throws NumberFormatException when those two characters are not digits.
        return Integer.parseInt(day.substring( 8, 10) );
    }

    /**
     * 分钟 例如15
     * @param day
     * @return
     */
    public static String getMin(String day ) {
        if( TextUtils.isEmpty( day ) || day.length() <= 12 ) {
            return "";
        }

        return day.substring( 10, 12 );
    }

    /**
     * @param day
     * @param day1
     * @return
     */
    public static double getTotalDay(String day, String day1){
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
        double totalDay = 0;
        try {
            Date bt = time.parse(day);
            Date end = time.parse(day1);
            // The difference is day minus day1, so day must be the later time for a positive
            // result.
            long differ = bt.getTime() - end.getTime();
            long dayD = differ / (1000 * 60 * 60 * 24);
            long differh = differ - dayD * (1000 * 60 * 60 * 24);
            long hour = differh / (1000 * 60 * 60);
            // Leftover hours after whole days: 1 to 4 hours add half a day, more than 4 add a full
            // day, and under one hour adds nothing; 20170525120000 against 20170523090000 is 2
            // days 3 hours, giving 2.5.
            if (hour > 0 && hour <= 4) {
                totalDay = dayD + 0.5;
            } else if (hour > 4) {
                totalDay = dayD + 1;
            } else {
                // Also taken when the difference is negative, since the leftover hours are then
                // zero or below.
                totalDay = dayD;
            }
        }catch (Exception e){
            // A parse failure leaves the result at 0.
            e.printStackTrace();
        }

        return totalDay;
    }

}
