/*
 * Formats compact timestamp strings and turns minute counts into Chinese day, hour and minute
 * text. The display methods cut fixed character positions instead of parsing, so input of 12 or
 * more characters gives a result and shorter input gives an empty string. getSecond depends on
 * getDate, which parses with the mutable defaultDatePattern.
 */
package com.telnerex.dalrebex.order.utils

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    /**
     * Changing this pattern affects only getDate and getSecond; the substring formatters always
     * assume the year occupies the first four characters.
     */
    var defaultDatePattern = "yyyyMMddHHmmss"

    fun getDateTime(inputDateTime: String): String {
        var dateTime = ""
        // Only the first 12 characters are read, so seconds are dropped; for example
        // "12345678901234" becomes "1234/56/78 90:12".
        if (inputDateTime.length >= 12) {
            val year = inputDateTime.substring(0, 4)
            val month = inputDateTime.substring(4, 6)
            val day = inputDateTime.substring(6, 8)
            val hour = inputDateTime.substring(8, 10)
            val minute = inputDateTime.substring(10, 12)
            dateTime = "$year/$month/$day $hour:$minute"
        }
        return dateTime
    }

    fun getDateTime2(inputDateTime: String): String {
        var dateTime = ""
        if (inputDateTime.length >= 12) {
            val month = inputDateTime.substring(4, 6)
            val day = inputDateTime.substring(6, 8)
            val hour = inputDateTime.substring(8, 10)
            val minute = inputDateTime.substring(10, 12)
            dateTime = "$month/$day $hour:$minute"
        }
        return dateTime
    }

    fun getDateTimes(inputDateTime: String): String {
        var dateTime = ""
        if (inputDateTime.length >= 12) {
            val month = inputDateTime.substring(4, 6)
            val day = inputDateTime.substring(6, 8)
            val hour = inputDateTime.substring(8, 10)
            val minute = inputDateTime.substring(10, 12)
            dateTime = "${month}月${day}日 $hour:$minute"
        }
        return dateTime
    }

    fun getSecond(inputDateTime: String): Long {
        val now = Date(System.currentTimeMillis())
        // The result is positive when the parsed time is after now and negative when it is before,
        // and integer division truncates any leftover milliseconds.
        return (getDate(inputDateTime).time - now.time) / 1000
    }

    fun getDate(inputDateTime: String): Date {
        // A new formatter is built on each call using the default locale and time zone, and
        // unparseable input makes parse throw a ParseException.
        val conversion = SimpleDateFormat(defaultDatePattern)
        return conversion.parse(inputDateTime)
    }

    fun getUseDate(inputMin: Long): String {
        var str = "用车时长："
        if (inputMin > 0) {
            // For example, 1565 minutes gives 1 day, 2 hours and 5 minutes, which renders as
            // "用车时长：1天2小时5分钟"; any part that is zero is left out.
            var day = inputMin / 60 / 24
            var hours = inputMin / 60 % 24
            val minute = inputMin % 60
            if (day > 0) {
                str = "用车时长：" + day + "天"
            }
            if (hours > 0) {
                str += hours.toString() + "小时"
            }
            if (minute > 0) {
                str += minute.toString() + "分钟"
            }
        }
        return str
    }


    /**
     * This is the same breakdown as getUseDate without the label, and an input of zero or less
     * returns an empty string.
     */
    fun getUseDate2(inputMin: Long): String {
        var str = ""
        if (inputMin > 0) {
            var day = inputMin / 60 / 24
            var hours = inputMin / 60 % 24
            val minute = inputMin % 60
            if (day > 0) {
                str = day.toString() + "天"
            }
            if (hours > 0) {
                str += hours.toString() + "小时"
            }
            if (minute > 0) {
                str += minute.toString() + "分钟"
            }
        }
        return str
    }


}
