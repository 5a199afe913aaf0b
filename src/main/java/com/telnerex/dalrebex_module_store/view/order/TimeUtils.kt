package com.telnerex.dalrebex_module_store.view.order

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** Times of the home order card; the server sends them as "yyyyMMddHHmmss". */
object TimeUtils {
    private fun parse(time: String?): Long? {
        if (time.isNullOrEmpty()) return null
        val pattern = if (time.contains("-")) "yyyy-MM-dd HH:mm:ss" else "yyyyMMddHHmmss"
        return try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(time)?.time
        } catch (e: ParseException) {
            null
        }
    }

    /** Whole minutes from [time] until now; 0 for an unreadable time. */
    @JvmStatic
    fun howLongToMin(time: String?): Long {
        val start = parse(time) ?: return 0
        return (System.currentTimeMillis() - start) / 60000
    }

    /** How long ago [time] was: "5分钟", "2小时", "3天". */
    @JvmStatic
    fun getPastTimeString(time: String?): String {
        val min = howLongToMin(time)
        return when {
            min < 60 -> "${min}分钟"
            min < 24 * 60 -> "${min / 60}小时"
            else -> "${min / (24 * 60)}天"
        }
    }
}
