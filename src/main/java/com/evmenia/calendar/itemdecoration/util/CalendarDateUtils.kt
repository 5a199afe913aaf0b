/*
 * Helpers that parse compact date strings in "yyyyMMddHHmmss" or "yyyyMMdd" form and return a
 * month span, a shifted date, a month-day label, a weekday label or a day count. Each function
 * builds its own SimpleDateFormat and Calendar, so they share no state. getRealEndDateStart,
 * dateToWeek and getTotalDay return "" on bad input, while getDifferMonth, plusDay and
 * getDateYearMonth let the parse exception reach the caller.
 */
package com.evmenia.calendar.itemdecoration.util

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/**
 * Counts only month fields and ignores days. Within one year it is the absolute month difference.
 * Across years, a pick in November of year Y and a return in February of Y+2 gives (12-11)+2+1*12
 * = 15.
 */
fun getDifferMonth(minPickTime: String,maxReturnTime: String): Int {
    val format = SimpleDateFormat("yyyyMMddHHmmss")
    val calReturn = Calendar.getInstance()
    val calPick = Calendar.getInstance()
    calReturn.time = format.parse(maxReturnTime)
    calPick.time = format.parse(minPickTime)
    val returnYear = calReturn.get(Calendar.YEAR)
    val pickYear = calPick.get(Calendar.YEAR)
    return if (returnYear == pickYear) {
        abs(
            calReturn.get(Calendar.MONTH) - calPick.get(Calendar.MONTH)
        )
    } else {
        (12 - (calPick.get(Calendar.MONTH) + 1)) + (calReturn.get(Calendar.MONTH) + 1) + abs(
            calReturn.get(Calendar.YEAR) - calPick.get(
                Calendar.YEAR
            ) - 1
        ) * 12

    }
}

/**
 * Adds exactly days × 86,400,000 ms to the parsed instant, so days=2 adds 172,800,000 ms. Any
 * failure, including a null parse, yields "".
 */
fun getRealEndDateStart(start: String,days: Int): String {
    return try {
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
        val startDate = sdf.parse(start)!!
        val endDate = Date(startDate.time + (days * 24L * 60 * 60 * 1000))
        SimpleDateFormat("yyyyMMddHHmmss").format(endDate)
    } catch (e: Exception) {
        ""
    }
}
/**
 * Calendar.add rolls the month and year over, so the last day of a month plus 1 becomes the first
 * of the next month. Negative days go backwards.
 */
fun  plusDay(start:String,days:Int):String{
    val sdf=SimpleDateFormat("yyyyMMdd")
    val  calendar= Calendar.getInstance()
    val startDate= sdf.parse(start)
    calendar.time= startDate
    calendar.add(Calendar.DATE,days)
    return sdf.format(calendar.time)
}
/**
 * Drops the year and reformats the date as a two-digit month and day with Chinese unit characters.
 */
fun getDateYearMonth(start: String):String{
    val sdf=SimpleDateFormat("yyyyMMdd")
    val df=SimpleDateFormat("MM月dd日")
    val  calendar= Calendar.getInstance()
    val startDate= sdf.parse(start)
    calendar.time= startDate
    return df.format(calendar.time)
}


//日期转换成星期几 yyyyMMdd
@SuppressLint("SimpleDateFormat")
fun dateToWeek(datetime: String): String {
    val dateFormat = SimpleDateFormat("yyyyMMdd")
    val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    var cal = Calendar.getInstance()
    try {
        val date = dateFormat.parse(datetime)!!
        cal.time = date
    } catch (e: ParseException) {
        e.printStackTrace()
        return ""
    }
    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus one indexes weekDays from 周日. If parsing
    // failed, "" is returned.
    var w = cal[Calendar.DAY_OF_WEEK] - 1
    if (w < 0) {
        w = 0
    }
    return weekDays[w]
}
/**
 * Rounds partial days up. A span of 1 day 3 hours gives allDay 1 and hours 3, so the result is
 * "2". An exact whole number of days gives that number. Because hours is a float of the leftover
 * milliseconds, even 1 ms extra adds a day. The result is "" when end is not after start or
 * parsing fails.
 */
fun getTotalDay(endTime:String,startTime:String): String {
    var str=""
    val sdf = SimpleDateFormat("yyyyMMddHHmmss")

    return try {
        val date1 = sdf.parse(endTime)!!
        val date2 = sdf.parse(startTime)!!
        val dif = date1.time - date2.time
        if (dif <= 0L) {
            return str
        }
        val allDay=dif/(24*60*60*1000L)
        val dayTime = dif-  allDay*(24*60*60*1000L)
        val hours=dayTime/(3600*1000f)
        str = if (hours > 0)"${allDay+1}" else "$allDay"
        str
    } catch (exception: Exception) {
        ""
    }
}
