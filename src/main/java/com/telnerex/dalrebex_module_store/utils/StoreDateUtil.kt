/*
 * Converts the compact timestamp strings used for rentals (yyyyMMddHHmmss or yyyyMMdd) into month
 * counts, shifted dates, weekday labels, rounded-up day counts and day/hour/minute splits. Every
 * method builds its own SimpleDateFormat and Calendar, so calls share no state and need no order.
 * Times are read in the device's default time zone. Some methods let a ParseException reach the
 * caller. Others catch failures and return an empty string, zero or a default info object, as
 * noted on each.
 */
package com.telnerex.dalrebex_module_store.utils

import android.util.Log

import com.telnerex.dalrebex_module_store.entity.DayTypeInfo
import com.telnerex.dalrebex_module_store.entity.RealDayInfo

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object StoreDateUtil {

    /**
     * 根据取车和还车时间获取相差的月数
     */
    @Throws(ParseException::class)
    fun getDifferMonth(minPickTime: String, maxReturnTime: String): Int {
        // Only the year and month fields are compared below, so days and clock times do not affect
        // the count. An unparsable string throws ParseException to the caller.
        val format = SimpleDateFormat("yyyyMMddHHmmss")
        val beginDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        beginDate.time = format.parse(minPickTime)
        endDate.time = format.parse(maxReturnTime)
        val beginYear: Int = beginDate.get(Calendar.YEAR)
        val beginMonth: Int = beginDate.get(Calendar.MONTH)
        val endYear: Int = endDate.get(Calendar.YEAR)
        val endMonth: Int = endDate.get(Calendar.MONTH)
        // Calendar months are zero-based. Across years, the count is the months left after the
        // begin month, plus the months up to the end month, plus twelve for each full year
        // between. Example: begin index 10 and end index 1 of the next year give 12 - 11 + 2 + 0 =
        // 3.
        return if (beginYear == endYear) {
            Math.abs(beginMonth - endMonth)
        } else {
            (12 - (beginMonth + 1) + (endMonth + 1)
                    + Math.abs(endYear - beginYear - 1) * 12)
        }
    }


    /**
     * 起租时间加上天数得到结束时间，解析失败时返回空串
     */
    fun getRealEndDateStart(start: String, days: Int): String {
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss")
        return try {
            val date = dateFormat.parse(start)
            //+天数=还车时间
            val futTime = date.time + days * 24L * 60 * 60 * 1000
            val futDate = Date(futTime)
            val formatSimple = SimpleDateFormat("yyyyMMddHHmmss")
            formatSimple.format(futDate)
        } catch (e: Exception) {
            ""
        }
    }


    /**
     * 日期加上 days 天
     */
    fun plusDay(start: String, days: Int): String {
        val dateFormat = SimpleDateFormat("yyyyMMdd")
        val date = dateFormat.parse(start)
        val cal = Calendar.getInstance()
        cal.time = date
        // Calendar.add carries into the next month or year at a month end, and a negative count
        // moves backwards. A parse failure here is not caught.
        cal.add(Calendar.DATE, days)
        return dateFormat.format(cal.time)
    }

    /**
     * Reformats a yyyyMMdd string to month and day only, dropping the year. A bad input throws
     * ParseException.
     */
    fun getDateYearMonth(start: String): String {
        val beforeFormat = SimpleDateFormat("yyyyMMdd")
        val format = SimpleDateFormat("MM月dd日")
        val parse: Date = beforeFormat.parse(start)
        val instance = Calendar.getInstance()
        instance.time = parse
        return format.format(instance.time)
    }

    fun dateToWeek(datetime: String): String {
        val sdf = SimpleDateFormat("yyyyMMdd")
        val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        // 获得一个日历
        var cal = Calendar.getInstance()
        try {
            val date = sdf.parse(datetime)
            cal.time = date
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }
        // 获得日期是一个星期的第几天
        var w = cal[Calendar.DAY_OF_WEEK] - 1
        if (w < 0) w = 0
        return weekDays[w]
    }

    /**
     * Same lookup as dateToWeek, but returns the index as a digit string, with "0" for Sunday and
     * "6" for Saturday. An unparsable date gives an empty string.
     */
    fun dateToWeeks(datetime: String): String {
        val sdf = SimpleDateFormat("yyyyMMdd")
        val weekDays = arrayOf("0", "1", "2", "3", "4", "5", "6")
        // 获得一个日历
        var cal = Calendar.getInstance()
        try {
            val date = sdf.parse(datetime)
            cal.time = date
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }
        // 获得日期是一个星期的第几天
        var w = cal[Calendar.DAY_OF_WEEK] - 1
        if (w < 0) w = 0
        return weekDays[w]
    }


    fun getTotalDay(endTime: String, startTime: String): String {
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss")
        return try {
            val d1 = dateFormat.parse(endTime)
            val d2 = dateFormat.parse(startTime)
            //毫秒ms
            val diff = d1.time - d2.time
            // A zero or negative span yields an empty string, the same as a parse failure.
            if (diff <= 0)
                ""
            else {
                val dayDiff = diff / (24 * 60 * 60 * 1000).toLong()

                val hourDiff = diff - dayDiff * (24 * 60 * 60 * 1000)
                // Any remainder past whole days, even one under an hour, counts as one more day. A
                // 25-hour span gives 1 whole day plus a 1-hour remainder, so the result is "2".
                if ((hourDiff / (60 * 60 * 1000).toFloat()) > 0) {
                    (dayDiff + 1).toString()
                } else {
                    dayDiff.toString()
                }
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Numeric form of getTotalDay with the same round-up rule. Zero or negative spans and parse
     * failures return 0.
     */
    fun getTotalDayInt(endTime: String, startTime: String): Long {
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss")
        return try {
            val d1 = dateFormat.parse(endTime)
            val d2 = dateFormat.parse(startTime)
            val diff: Long = d1.time - d2.time  //毫秒ms
            if (diff <= 0) {
                0
            } else {
                var dayDiff = diff / (24 * 60 * 60 * 1000).toLong()

                val hourDiff = diff - dayDiff * (24 * 60 * 60 * 1000)
                if ((hourDiff / (60 * 60 * 1000).toFloat()) > 0) {
                    dayDiff + 1
                } else {
                    dayDiff
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }


    /**
     *@param startTime: 开始时间
     *@param endTime: 结束时间
     *@param type: 1显示时去掉小时  2显示包括小时
     *@return ((*))天((*))小时((*))分钟
     */
    fun dateDiff(startTime: String?, endTime: String?, type: Int=2): DayTypeInfo {
        // Returned unchanged, with type 0 and empty strings, when parsing throws.
        val dayType = DayTypeInfo(0, "", "")
        try {
            val dateFormat = SimpleDateFormat("yyyyMMddHHmmss")
            val d1 = dateFormat.parse(endTime) //结束时间
            val d2 = dateFormat.parse(startTime) //开始时间

            val diff = d1.time - d2.time
            // Seconds are dropped. The span is split into whole days, leftover hours and leftover
            // minutes.
            var dayDiff = diff / (24 * 60 * 60 * 1000)
            var hourDiff = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
            val minDiff = (diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000)) / (60 * 1000) //分

            // With type 1, a span under one hour is reported as type 2 with hour "0" instead of
            // being rounded up.
            if (type == 1 && dayDiff == 0L && hourDiff == 0L && minDiff < 60) {
                dayType.type = 2
                dayType.hour = hourDiff.toString()
                Log.e("dateDiff", "时间相差：" + dayDiff + "天" + hourDiff + "小时" + minDiff + "分钟")
                return dayType
            }

            // Leftover minutes round the hour up, and a full 24 hours carries into the day.
            // Example: 1 day 23 h 30 min becomes 1 day 24 h, then 2 days 0 h, reported as type 1
            // with day "2".
            if (minDiff > 0) {
                hourDiff += 1
            }
            if (hourDiff >= 24) {
                dayDiff += 1
                hourDiff = 0
            }


            // Result type 1 carries only the day, type 2 only the hour, and type 3 both.
            if (hourDiff == 0L) {
                dayType.type = 1
                dayType.day = dayDiff.toString()
                Log.e("dateDiff", "时间相差：" + dayDiff + "天" + hourDiff + "小时" + minDiff + "分钟")
                return dayType
            } else if (dayDiff == 0L) {
                dayType.type = 2
                dayType.hour = hourDiff.toString()
                Log.e("dateDiff", "时间相差：" + dayDiff + "天" + hourDiff + "小时" + minDiff + "分钟")
                return dayType
            } else {
                dayType.type = 3
                dayType.day = dayDiff.toString()
                dayType.hour = hourDiff.toString()
                Log.e("dateDiff", "时间相差：" + dayDiff + "天" + hourDiff + "小时" + minDiff + "分钟")
                return dayType
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dayType
    }

    /**
     *@param startTime: 开始时间
     *@param endTime: 结束时间
     *@return ((*))天((*))小时((*))分钟
     */
    fun realDateDiff(startTime: String?, endTime: String?): RealDayInfo {
        // Stays all zeros if parsing throws.
        val realDayInfo = RealDayInfo(0, 0, 0)
        try {
            val dateFormat = SimpleDateFormat("yyyyMMddHHmmss")
            val d1 = dateFormat.parse(endTime) //结束时间
            val d2 = dateFormat.parse(startTime) //开始时间

            // Unlike dateDiff, this split truncates with no rounding: 1 day 23 h 30 min stays 1,
            // 23 and 30, and seconds are dropped.
            val diff = d1.time - d2.time
            val dayDiff = diff / (24 * 60 * 60 * 1000)
            val hourDiff = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
            val minDiff = (diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000)) / (60 * 1000) //分

            Log.e("dateDiff", "时间相差：" + dayDiff + "天" + hourDiff + "小时" + minDiff + "分钟")

            realDayInfo.day = dayDiff
            realDayInfo.hour = hourDiff
            realDayInfo.min = minDiff
            return realDayInfo

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return realDayInfo
    }

}
