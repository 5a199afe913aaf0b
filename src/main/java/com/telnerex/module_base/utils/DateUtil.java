/*
 * Static helpers that parse, format and shift dates, convert compact digit strings such as
 * yyyyMMddHHmmss to display forms, and measure gaps in seconds, minutes or days. Each call builds
 * its own SimpleDateFormat or Calendar in the default time zone, so no formatter is shared between
 * threads. Failure contracts differ: some methods throw ParseException, while others return 0, an
 * empty string or null.
 */
package com.telnerex.module_base.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * @see 时间格式yyyyMMddHHmmss
     */
    private static String defaultDatePattern = "yyyyMMddHHmmss";


    /**
     * @see日期加月， 返回新的Date对象，调用时相匹配的参数即可。
     */
    public static Date addMonth(Date date, int n) {
        // Calendar.add clamps the day when the target month is shorter, so adding one month to day
        // 31 lands on that month's last day.
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        cd.add(Calendar.MONTH, n);
        return cd.getTime();
    }

    /**
     * @see获得当月最后一天的日期
     * get_last_day_of_month("2001","02")
     */
    public static String getLastDayOfMonth(String year, String month) {
        // Starts from the current date, and the year and month are replaced by the arguments shown.
        Calendar cal = Calendar.getInstance();
        //设置年份
        cal.set(Calendar.YEAR, Integer.parseInt(year));
        //设置为当月第一天
        cal.set(Calendar.DATE, 1);
        // The day was set to 1 first so that today's day of month, say 31, cannot overflow a
        // shorter target month into the next one.
        cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        // Moving to the first of the following month and stepping back one day gives the last day:
        // month "02" yields "28" in a common year and "29" in a leap year.
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DATE, -1);
        String last_date = cal.get(Calendar.DATE) + "";
        return last_date;
    }

    /**
     * @see获得当前时间
     */
    public static Date getSysDate() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * @see时间格式转化String到Date
     */
    public static Date getDate(String str) throws ParseException {
        // Throws ParseException for text that does not start with the compact yyyyMMddHHmmss
        // layout.
        return new SimpleDateFormat(defaultDatePattern).parse(str);
    }
    
    public static Date getDateStr(String str) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
    }
    
    public static Date getDateStr2(String str) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(str);
    }
    
    /**
     * Unlike the one-argument overload, any failure, including a bad pattern or unparsable text,
     * returns null instead of throwing.
     */
    public static Date getDateStr2(String str,String sdf) throws ParseException {
    	try {
    		return new SimpleDateFormat(sdf).parse(str);
		} catch (Exception e) {
			return null;
		}
    }
    
    /**
     * @see 获取yyyyMMddHHmmss格式日期字符串
     */
    public static String getFormatDateStr(Date tlsdate) {
        return new SimpleDateFormat(defaultDatePattern).format(tlsdate);
    }
    
    public static String getFormatDateStr(Date tlsdate,String format) {
        return new SimpleDateFormat(format).format(tlsdate);
    }

    /**
     * @see 获取yyyy-MM-dd HH:mm:ss格式日期字符串
     */
    public static String getSystemDateStr() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(getSysDate());
    }

      /**
       * 获取当前时间后两天的时间
     * @return
     */
    public static String afterNDay()
    {
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=new Date();
        c.setTime(date);
        c.add(Calendar.DATE, 2);
        Date dd=c.getTime();
        return df.format(dd);
    }
    
    /**
     * 传入时间的后*天
     * @return
     */
    public static String afterDay(Date date,int days)
    { 
        // days may be negative to move backwards. The result uses yyyy-MM-dd HH:mm:ss.
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        c.setTime(date);
        c.add(Calendar.DATE, days);
        Date dd=c.getTime();
        return df.format(dd);
    }  
    
    /**
     * 传入时间的后*天
     * @return
     */
    public static String afterDay(Date date,int days,String 
    		format)	
    {
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat(format);
        c.setTime(date);
        c.add(Calendar.DATE, days);
        Date dd=c.getTime();
        return df.format(dd);
    }  
    
    /**
     * Parsing and formatting use the same pattern, so the output keeps the input's layout. Any
     * failure returns an empty string.
     */
    public static String afterSecond(String time,long second,String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date1 = sdf.parse(time);
            date1.setTime(date1.getTime() + second);
            return sdf.format(date1);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @see 获取一个月前的时间 yyyyMMddHHmmss
     * @return
     */
    public static String getOneMonthTime() {
       // Uses the compact yyyyMMddHHmmss layout of getFormatDateStr, for the moment one calendar
       // month before now.
       return getFormatDateStr(addMonth(getSysDate(),-1));
    }

    /**
     * @see 获取yyyy-MM-dd格式日期字符串
     * @return
     */
    public static String getTimeStr() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(now);
    }

    /**
     * Formatting a null date throws inside the try, so null input returns an empty string.
     */
    public static String getTimeStr2(Date date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same null handling as getTimeStr2, but with Chinese year, month and day markers.
     */
    public static String getTimeStr3(Date date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断时间差是否大于等于0.5秒
     * 
     * @param lastTime
     * @return
     */
    public static boolean getSecond(Date lastTime) {
        // A missing previous time counts as long enough. Otherwise the result is true once 500 ms
        // or more have passed since lastTime.
        if (lastTime == null) {
            return true;
        }
        Date now = new Date();
        long sub = (now.getTime() - lastTime.getTime());
        if (sub >= 500) {
            return true;
        } else {
            return false;
        }
    }

    public static long getMinute(Date beginDate, String endDateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date endDate = null;
        try {
            endDate = sdf.parse(endDateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long sub = endDate.getTime() - beginDate.getTime();
        // Whole minutes are truncated and then one is added, so a 30-second gap gives 1 and a
        // 90-second gap gives 2.
        long min = sub / 1000 / 60 +1;
        return min;
    }

    public static long getMinutes(String beginDateStr, String endDateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date beginDate = null;
        Date endDate = null;
        try {
            beginDate = sdf.parse(beginDateStr);
            endDate = sdf.parse(endDateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long sub = endDate.getTime() - beginDate.getTime();
        // No extra minute is added here: a 90-second gap gives 1, and an earlier end gives a
        // negative count.
        long min = sub / 1000 / 60;
        return min;
    }

    public static long getMinutes2(String beginDateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date endDate = new Date();
        Date beginDate = null;
        try {
            beginDate = sdf.parse(beginDateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long sub = endDate.getTime() - beginDate.getTime();
        // Measures from beginDateStr to now, using the same truncate-then-add-one rounding as
        // getMinute.
        long min = sub / 1000 / 60 +1;
        return min;
    }

    public void test(int second) {
        int minute = second - second % 60;
        if (minute > 0) {
            int hour = minute / 60;

            int hours = hour - hour % 60;
            if (hours > 0) {
                int day = hours / 24;

            }
        }


    }

    /**
     * Seconds from beginDate to endDate, negative when endDate is earlier. The difference is
     * truncated toward zero and narrowed to int.
     */
    public static int calLastedTime(Date beginDate, Date endDate) {
        long a = endDate.getTime();
        long b = beginDate.getTime();
        return (int) ((a - b) / 1000);
    }

    /**
     * 获取时间差（单位秒）
     *
     * @param beginTime
     * @param endStr
     * @return
     */
    public static int getTimeDelta(String beginTime, String endStr) {
        // Both strings use the compact yyyyMMddHHmmss layout. A parse failure returns 0, the same
        // value as equal times.
        try {

            Date begin = DateUtil.getDate(beginTime);
            Date end = DateUtil.getDate(endStr);
            return DateUtil.calLastedTime(begin, end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 比较日期大小方法
     *
     * @param value1：比较的日期1
     * @param value2：比较的日期2
     * @param type:格式类型   (EEE, MMM d, ''yy) 格式  yyyy-MM-dd
     */
    public static int compareDate(String value1, String value2, String type) {
        DateFormat df = new SimpleDateFormat(type);
        try {
            Date dt1 = df.parse(value1);
            Date dt2 = df.parse(value2);
            // Returns 1, -1 or 0 by comparing epoch milliseconds. An unparsable value or a bad
            // pattern also ends at 0.
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return 1;
                //得到大于0
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1 在dt2前");
                //得到小于0
                return -1;
            } else {
                return 0;
                //得到等于0，想等
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 将分钟数转换为 天 时 分 格式
     * @param time
     * @return
     */
    public static String getUseDate(long time) {
    	// time is a count of minutes. For example, 1565 gives 26 hours, split into day 1 and hour
    	// 2, plus minute 5, producing "1天2时5分". Zero or negative input stays "0分钟".
    	long hour = 0;
    	long minute = 0;
    	long day = 0;
    	String useDate = "0分钟";
    	if (time > 0) {
    		long date = time / 60;
    		if(date >= 24){
    			day = date / 24;
    			hour = date % 24;
    		} else {
    			hour = date;
    		}
    		// The smaller units are kept once a larger unit is present, so 60 gives "1时0分" rather
    		// than dropping the minutes.
    		minute = time % 60;
    		if (day > 0) {
    			useDate = day + "天" + hour + "时" + minute + "分";
    		} else if (hour > 0) {
    			useDate = hour + "时" + minute + "分";
    		} else if (minute > 0) {
    			useDate = minute + "分钟";
    		}
    	}
    	return useDate;
    }
    
    /**
     * The first 12 characters are read as yyyyMMddHHmm and the output is yyyy/MM/dd HH:mm. Empty
     * or shorter input returns "", and any seconds after position 12 are dropped.
     */
    public static String getStrDateTime(String str) {
    	if(TextUtils.isEmpty(str)||str.length()<12)return "";
        String result = "";

        result += str.substring(0, 4) + "/";
        result += str.substring(4, 6) + "/";
        result += str.substring(6, 8) + " ";

        result += str.substring(8, 10) + ":";
        result += str.substring(10, 12);

        return result;
    }

    /**
     * Same input rules as getStrDateTime, but the year is dropped, giving MM/dd HH:mm.
     */
    public static String getStrDateTimes(String str) {
        if(TextUtils.isEmpty(str)||str.length()<12)return "";
        String result = "";

        result +=str.substring(4, 6) + "/";
        result += str.substring(6, 8) + " ";

        result += str.substring(8, 10) + ":";
        result += str.substring(10, 12);

        return result;
    }

    /**
     * Strips Chinese date markers, colons, spaces and hyphens, so a display form such as
     * yyyy-MM-dd HH:mm collapses to the digits yyyyMMddHHmm.
     */
    public static String getPlanData(String str) {
        if(TextUtils.isEmpty(str)){
            return "";
        }
        str = str.replace("年","");
        str = str.replace("月","");
        str = str.replace("日","");
        str = str.replace(":","");
        // replaceAll treats its argument as a regex, and a single space or hyphen matches only
        // that character.
        str = str.replaceAll(" ","");
        str = str.replaceAll("-","");
        return str;
    }

    /**
     * Expects at least 12 characters laid out as yyyyMMddHHmm, since shorter input makes substring
     * throw StringIndexOutOfBoundsException. Output is MM月dd日 HH:mm.
     */
    public static String getReturnData(String str) {
        String result = "";
        result += str.substring(4, 6) + "月";
        result += str.substring(6, 8) + "日 ";

        result += str.substring(8, 10) + ":";
        result += str.substring(10, 12);
        return result;
    }


    /**
     * Needs at least 8 characters and returns only the month and day as MM月dd日.
     */
    public static String getReturnData2(String str) {
        String result = "";
        result += str.substring(4, 6) + "月";
        result += str.substring(6, 8) + "日";

        return result;
    }


    public static String getWeekOfDate(Date dt) {

        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        Calendar cal = Calendar.getInstance();

        cal.setTime(dt);

        // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting one indexes weekDays
        // starting with 周日 at 0.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

        if (w < 0)

            w = 0;

        return weekDays[w];

    }

    /**
     * Like getReturnData, but with pla placed between the date and the time. Empty str or pla, or
     * fewer than 12 characters, returns "".
     */
    public static String getReturnCarTime(String str, String pla) {
    	if (TextUtils.isEmpty(str) || TextUtils.isEmpty(pla) || str.length() < 12) return "";
        String result = "";
        result += str.substring(4, 6) + "月";
        result += str.substring(6, 8) + "日 ";
        result += pla + " ";

        result += str.substring(8, 10) + ":";
        result += str.substring(10, 12);
        return result;
    }
    
    /**
     * Turns a 14-character yyyyMMddHHmmss string into yyyy-MM-dd HH:mm:ss. Empty or shorter input
     * returns "", and longer input ignores the extra characters.
     */
    public static String getDateCarTime2(String str) {
    	if(TextUtils.isEmpty(str))return "";
        String result = "";
    	if(str.length()<14)return result;

        result += str.substring(0, 4) + "-";
        result += str.substring(4, 6) + "-";
        result += str.substring(6, 8) + " ";

        result += str.substring(8, 10) + ":";
        result += str.substring(10, 12) + ":";
        result += str.substring(12, 14);
        return result;
    }
    
    public static long stringToLong(String strTime,String format)
    {
    	// Empty input, a parse failure and a null parse result all return 0, so 0 doubles as the
    	// error value.
    	if(TextUtils.isEmpty(strTime))return 0;
    	Date d = null;  
    	try{
    		d = DateUtil.getDateStr(strTime,format);  
    	}catch(Exception e){
    		return 0;
    	}
    	if(d == null)return 0;
        return DateUtil.dateToLong(d);  
    }  
    
    /** * 将Date类型转换为long类型 * 
     * @param date * @return */  
    public static long dateToLong(Date date) {  
        return date.getTime();  
    } 
    
    public static Date getDateStr(String str,String format) throws ParseException {
        return new SimpleDateFormat(format).parse(str);
    }
    
    
    /**
     * time is epoch milliseconds. A null time or an invalid pattern is caught and returns an empty
     * string.
     */
    public static String transferLongToDate(String dateFormat, Long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Date date = new Date(time);
            return sdf.format(date);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * 计算两时间的相隔天数
     * @param d1 日期1
     * @param d2 日期2
     * @return  相隔天数
     */
    public static int differentDaysByMillisecond(Date d1, Date d2) {
        // Integer division truncates toward zero, so a 36-hour gap counts as 1 day and a 23-hour
        // gap as 0. The result is negative when d2 precedes d1.
        int days = (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
        return days;
    }
    
    /**
     * 将分钟数转为天数
     * @param min
     * @return
     */
    public static StringBuilder getUseDay(int min) {
    	// min is a count of minutes, and any leftover minutes round the hour count up.
    	StringBuilder sb = new StringBuilder();
        int day = min / 1440;
        int timeChart = min % 1440;
        int hour = timeChart / 60;
        int minute = timeChart % 60;
        if (day > 0) {
            sb.append(day+"天");
        }
        // For example, 1565 minutes gives day 1 and 125 leftover minutes, that is hour 2 and
        // minute 5, so the hour rounds up to produce "1天3小时". Exactly 1440 gives "1天", and 0 gives
        // an empty builder.
        if (hour > 0 || minute > 0){
        	if(minute>0)
        		hour += 1;
            sb.append(hour+"小时");
        }
    	return sb;
	}



    public static long getTimeBwteenDay(String planDate, String cancleDate){
        long time = 0;
        // Both values are parsed as yyyyMMdd and their gap is truncated to whole days. A parse
        // failure leaves the result at 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            // 时间格式化
            Date date = simpleDateFormat.parse(planDate);
            // 计算的时间 转换成 Long
            Long dateLong = date.getTime();
            // 取消时间转成Long
            Date current = simpleDateFormat.parse(cancleDate);
            Long cacleLong = current.getTime();
            // 两者相减 得到时间戳
            Long timeDiff = cacleLong - dateLong;
            // 得到相隔天数
            time = timeDiff / 24 / 60 / 60 / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }



    /**
     * Returns now in the compact yyyyMMddHHmmss layout after printing the raw Date to standard
     * output. On failure it returns an empty string.
     */
    public static String getCurrentTime(){
      String  result = "";
        try
          {
              Date now = new Date();
              System.out.println(now);
              SimpleDateFormat dateFormat = new SimpleDateFormat(defaultDatePattern);
              result =  dateFormat.format(now);
          }
        catch(Exception e)
          {
              e.printStackTrace();
          }
        return result;

    }
}
