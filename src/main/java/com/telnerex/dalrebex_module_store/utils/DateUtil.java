/*
 * Static helpers that parse, shift, compare and format dates, mostly through Calendar arithmetic
 * and a new SimpleDateFormat built inside each call, so no formatter is shared between calls. Many
 * helpers read compact yyyyMMddHHmmss strings, either through the defaultDatePattern field or by
 * taking fields at fixed substring offsets. Most helpers catch parse failures and return "" or 0
 * instead of throwing, while getDate and getDateStr pass ParseException on to their callers.
 * getTotalDay chains getDate and calLastedTime to turn two timestamps into a day count rounded to
 * half or whole days.
 */
package com.telnerex.dalrebex_module_store.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * 日期增加
	 * 
	 * @param date
	 *            日期
	 * @param num
	 *            月份数
	 * @return
	 */
	public static Date addMonth(Date date, int num) {

		// Calendar.add on MONTH clamps the day to the length of the target month, so the 31st of
		// one month plus one month lands on the last day of a shorter month; getOneMonthTime calls
		// this with -1.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, num);

		return calendar.getTime();
	}

	/**
	 * 取得月份的最后一天
	 * 
	 * @param mValue
	 *            代表年月 yyyyMM
	 * @param pattern
	 * @return
	 */
	public static String getLastDayOfMonth(String mValue, String pattern) {
		// The first six characters are read as year and month, and Calendar months are zero-based,
		// hence the -1. The day is set to 1 before adding a month so the add cannot clamp or roll
		// from the current day; stepping back one day from the first of the next month gives the
		// last day, for example "29" for February of a leap year.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(mValue.substring(0, 4)));
		calendar.set(Calendar.MONTH, Integer.parseInt(mValue.substring(4, 6)) - 1);
		calendar.set(Calendar.DATE, 1);
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DATE, -1);
		return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Parses yyyyMMddHHmmss, subtracts one day through Calendar and formats with the same pattern,
	 * so a month's first day becomes the previous month's last day with the time unchanged;
	 * unparsable input returns "".
	 */
	public static String getBeforeDay(String time) {
		SimpleDateFormat nowFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date now = null;
		try {
			now = nowFormat.parse(time);
		} catch (Exception e) {
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		calendar.add(Calendar.DAY_OF_MONTH, -1);// 减去一天
		String pre = nowFormat.format(calendar.getTime());
		return pre;
	}

	/**
	 * 获取当前时间日期
	 * 
	 * @return
	 */
	public static Date getSysDate() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * 按默认格式 yyyyMMddHHmmss 解析时间字符串
	 */
	public static Date getDate(String time) throws ParseException {
		// defaultDatePattern is a static field declared further down; static initialisation runs
		// before any call, so it is already set here.
		SimpleDateFormat sdf = new SimpleDateFormat(defaultDatePattern);
		return sdf.parse(time);
	}

	public static Date getDateStr(String time, String patternStr)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(patternStr);
		return sdf.parse(time);
	}

	public static String getTime(Date date) {
		DateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return format.format(date);
	}

	/**
	 * 比较两个日期大小
	 * 
	 * @param DATE1
	 * @param DATE2
	 * @return
	 */
	public static int compare_date(String DATE1, String DATE2) {

		// Both strings are compared at minute precision, because DateFormat.parse ignores any text
		// after the last field it matched. Returns 1 if DATE1 is later, -1 if earlier and 0 if
		// equal; a parse failure also ends at 0.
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 将时间转换成 yyyy-MM-dd HH:mm:ss
	 * 
	 * @return
	 */
	public static String getFormatDateStr(Date date) {
		SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatTime.format(date);
	}

	/**
	 * 将系统当前时间转换成 yyyy-MM-dd HH:mm:ss
	 * 
	 * @return
	 */
	public static String getSystemDateStr() {
		SimpleDateFormat formatTime = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return formatTime.format(getSysDate());
	}

	/**
	 * 获取当前日期之后2日期
	 * 
	 * @return
	 */
	public static String afterNDay() {
		// Adds two days to the current moment and keeps the current time of day in the yyyy-MM-dd
		// HH:mm:ss result.
		String dateStr = null;
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		c.setTime(new Date());
		c.add(Calendar.DAY_OF_MONTH, 2);
		dateStr = df.format(c.getTime());
		return dateStr;
	}

	/**
	 * 获取指定日期N天后的日期
	 * 
	 * @return
	 */
	public static String afterDay(Date date, int num) {
		// A negative num moves backwards; Calendar carries the shift across month and year ends.
		String dateStr = null;
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, num);
		dateStr = df.format(c.getTime());
		return dateStr;
	}

	/**
	 * 获取指定日期N天后的日期
	 * 
	 * @return 按 pattern 格式化的日期字符串
	 */
	public static String afterDay(Date date, int num, String pattern) {
		String dateStr = null;
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, num);
		dateStr = df.format(c.getTime());
		return dateStr;
	}

	/**
	 * 获取指定日期的之前几天
	 * 
	 * @param specifiedDay
	 * @param needDayCount
	 * @param formatPatern
	 * @return String
	 */
	public static String getSpecifiedDayBefore(String specifiedDay, int needDayCount,
											   String formatPatern) {
		// Parsing and formatting use the same pattern, so fields missing from the pattern do not
		// appear in the result. Unparsable input prints the stack trace and returns "".
		Calendar c = Calendar.getInstance();
		Date date = null;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatPatern);
			date = simpleDateFormat.parse(specifiedDay);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		// Setting DATE instead of calling add relies on the lenient default Calendar to normalise
		// out-of-range days: day 3 minus 5 gives DATE -2, which resolves to the 28th of a previous
		// month that has 30 days.
		c.set(Calendar.DATE, day - needDayCount);

		String dayBefore = new SimpleDateFormat(formatPatern).format(c.getTime());
		return dayBefore;
	}

	/**
	 * String转long
	 */
	public static long stringToLong(String time, String patternStr) {
		long returnValue = 0;
		try {
			// Parses with the pattern passed in. A parse failure returns 0.
			Date d = DateUtil.getDateStr(time, patternStr);
			if (d == null) {
				return returnValue;
			}
			returnValue = DateUtil.dateToLong(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}


	/**
	 * 获取日期的年份
	 *           return
	 */
	public static int getYear(String date) {
		// Reads characters 0–3 as the year; empty or short input returns 0, and non-digit
		// characters make Integer.parseInt throw NumberFormatException. getMonth and getDay below
		// take characters 4–5 and 6–7 the same way, each behind its own length check.
		return !TextUtils.isEmpty(date) && date.length() > 4 ? Integer.parseInt(date.substring(0, 4)) : 0;
	}

	/**
	 * 获取日期的月份
	 *            return
	 */
	public static int getMonth(String date) {
		return !TextUtils.isEmpty(date) && date.length() > 6 ? Integer.parseInt(date.substring(4, 6)) : 0;
	}

	/**
	 * 获取日期的天
	 *            return
	 */
	public static int getDay(String date) {
		return !TextUtils.isEmpty(date) && date.length() > 7 ? Integer.parseInt(date.substring(6, 8)) : 0;
	}

	/**
	 * date to long
	 * 
	 * @param date
	 * @return
	 */
	public static long dateToLong(Date date) {
		return date.getTime();
	}

	public static String getOneMonthTime() {
		// One month before now, formatted as yyyy-MM-dd HH:mm:ss; addMonth's clamping applies, so
		// the 31st maps to the last day of a shorter previous month.
		return getFormatDateStr(addMonth(getSysDate(), -1));
	}

	public static String getTimeStr() {
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(date);
	}

	/**
	 * 计算两个日期之间相差多少秒
	 * 
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	public static int calLastedTime(Date beginDate, Date endDate) {
		// The millisecond difference is divided by 1000 and truncated, so 1999 ms gives 1 second;
		// the result is negative if endDate is earlier, and the int holds spans up to about 68
		// years.
		long a = endDate.getTime();
		long b = beginDate.getTime();
		return (int) ((a - b) / 1000);
	}

	public void test(int endurance) {
		// 总共可续航的秒数，比如续航20分钟
		int time = endurance;
		int second = time - (time % 60);// 剩余秒数
		if (second > 0) {
			int min = second / 60;
			int hour = min - (min % 60);
			if (hour > 0) {
				int day = hour / 24;
			}
		}
	}

	/**
	 * 获得一类类如：yyyyMMddHHmmss类型的日期字符串的天数之差
	 * 
	 * @param beginDateStr
	 *            开始时间
	 * @param endDateStr
	 *            结束时间
	 * @return
	 */
	public static double getTotalDay(String beginDateStr, String endDateStr) {
		// Both strings must be yyyyMMddHHmmss, because getDate uses defaultDatePattern; a parse
		// failure prints the stack trace and returns 0.
		long day;
		Date beginDate, endDate;
		try {
			beginDate = getDate(beginDateStr);
			endDate = getDate(endDateStr);
			day = calLastedTime(beginDate, endDate);
			// temp is the part of a day left over in seconds. For a 2-day-3-hour span of 183600
			// seconds, temp is 10800 and day is 2, giving 2.5. A 2-day-5-hour span leaves 18000,
			// which is over 14400, giving 3.0. Exact whole days give 2.0.
			long temp = day % (3600 * 24);
			day = day / (60 * 60 * 24);
			// 不超过4个小时，即14400秒，按半天计费
			if (temp > 0 && temp <= 14400) {
				return day * 1.0 + 0.5;
			} else if (temp > 14400) {
				return (day + 1) * 1.0;
			}
			return day * 1.0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}



	/**
	 * 分钟数转换天时分
	 * 
	 * @param mins
	 *            分钟数
	 * @return
	 */
	public static String getUseDate(long mins) {
		// Splits minutes into days, hours and minutes: 1505 becomes hour 25, then day 1 and hour
		// 1, with 5 minutes, giving "1天1时5分". 90 gives "1时30分" and 45 gives "45分钟". Once a day is
		// present, zero parts are still printed, so 1440 gives "1天0时0分". Zero or negative input
		// gives "0分钟".
		StringBuffer dateStr = new StringBuffer();
		String useDate = "0分钟";
		if (mins > 0l) {
			long hour = mins / 60;
			long day = 0l;
			if (hour >= 24) {
				day = hour / 24;
				hour = hour % 24;
			}
			long min = mins % 60;

			if(day > 0){
				useDate = day + "天" + hour + "时" + min + "分";
			}else{
				if (hour > 0) {
					useDate = hour + "时" + min + "分";
				} else {
					if (min > 0) {
						useDate = min + "分钟";
					} else {
						useDate = dateStr + "0分钟";
					}

				}
			}
			return useDate;
		} else {
			return useDate;
		}
	}

	/**
	 * Needs at least 12 characters of yyyyMMddHHmm… and returns "yyyy/MM/dd HH:mm" with any
	 * seconds dropped; shorter or empty input gives "".
	 */
	public static String getStrDateTime(String dateTime) {
		String result = "";
		if (!TextUtils.isEmpty(dateTime)) {
			if (dateTime.length() >= 12) {
				String year = dateTime.substring(0, 4);
				String month = dateTime.substring(4, 6);
				String day = dateTime.substring(6, 8);
				String hour = dateTime.substring(8, 10);
				String min = dateTime.substring(10, 12);
				result = year + "/" + month + "/" + day + " " + hour + ":"
						+ min;
			}
		}
		return result;
	}

	/**
	 * Strips the Chinese date markers, colons, spaces and hyphens to leave only digits, so "01月05日
	 * 10:30" becomes "01051030"; empty input gives "".
	 */
	public static String getPlanData(String dateTime) {
		String result = "";
		if (!TextUtils.isEmpty(dateTime)) {
			dateTime = dateTime.replace("年", "");
			dateTime = dateTime.replace("月", "");
			dateTime = dateTime.replace("日", "");
			dateTime = dateTime.replace(":", "");
			dateTime = dateTime.replaceAll(" ", "");
			result = dateTime.replace("-", "");
		}
		return result;
	}

	/**
	 * 获取日期对应的星期
	 * 
	 * @param d
	 * @return
	 */
	public static String getWeekOfDate(Date d) {
		String[] weekDays = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
		// array, which starts at 周日.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekDays[w];
	}

	/**
	 * 获取运营系统还车时间
	 * 
	 * @param endTime
	 *            ：yyyyMMddHHmmss
	 * @param storeNm
	 *            //门店名称
	 * @return
	 */
	public static String getReturnCarTime(String endTime, String storeNm) {
		// Year and seconds are dropped: the result is "MM月dd日 <store> HH:mm". A missing store
		// name, an empty time or fewer than 12 characters gives "".
		if (TextUtils.isEmpty(endTime) || TextUtils.isEmpty(storeNm)
				|| endTime.length() < 12)
			return "";
		return endTime.substring(4, 6) + "月" + endTime.substring(6, 8) + "日 "
				+ storeNm + " " + endTime.substring(8, 10) + ":"
				+ endTime.substring(10, 12);
	}

	/**
	 * 将long类型的日期转换成指定格式的字符串
	 * 
	 * @return
	 */
	public static String transferLongToDate(String dateFormat, Long millSec) {
		// millSec is a boxed Long, so passing null throws NullPointerException when it is unboxed
		// for the Date constructor.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	/**
	 * getDate reads defaultDatePattern; DAY is milliseconds per day (1000*60*60*24 = 86,400,000,
	 * which fits in int arithmetic) and getDeplayLastBookCarTime uses it.
	 */
	private static String defaultDatePattern = "yyyyMMddHHmmss";
	private static long DAY = 1000 * 60 * 60 * 24;

	public static String getNowTime() {
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		return simpleDateFormat.format(date);
	}

	/**
	 * 获取startDate后ndays天的日期String
	 * 
	 * @param ndays
	 *            startDate后n天
	 * @param pattern 
	 * @return String
	 */
	public static String getRentStartDate(String startDate, int ndays, String pattern) {
		// startDate is parsed and the result formatted with the same pattern; any failure,
		// including a bad pattern, is swallowed and returns "".
		try {
			String dateStr = null;
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat(pattern);
			c.setTime(getDateStr(startDate, pattern));
			c.add(Calendar.DAY_OF_MONTH, ndays);
			dateStr = df.format(c.getTime());
			return dateStr;
		} catch (Exception e) {
		}
		return "";
	}


	public static String getDeplayLastBookCarTime(String lastBookCarTime){
		// Both the current time and lastBookCarTime are cut to their first eight characters,
		// yyyyMMdd, and parsed as midnight timestamps so that only calendar days are compared.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat currentTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

		long currentTime = System.currentTimeMillis();
		String currentTimeStr = currentTimeFormat.format(new Date(currentTime));
		long todayTime = 0;
		long lastBookTime = 0;
		try {
			todayTime = dataFormat.parse(currentTimeStr.substring(0,8)).getTime();
			// lastBookCarTime needs at least 12 characters; a shorter string throws
			// StringIndexOutOfBoundsException, which this catch does not handle.
			lastBookTime = dataFormat.parse(lastBookCarTime.substring(0,8)).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A difference of 0 means the booking day is today and gives "HH:mm可预约". A difference of
		// -DAY means it is tomorrow and gives "次日HH:mm可预约". Any other gap gives "".
		if(todayTime - lastBookTime == 0){
			return lastBookCarTime.substring(8,10) + ":" + lastBookCarTime.substring(10,12) + "可预约";
		}else if(todayTime - lastBookTime == -DAY){
			return "次日"+ lastBookCarTime.substring(8,10) + ":" + lastBookCarTime.substring(10,12) + "可预约";
		}else{
			return "";
		}
	}

}
