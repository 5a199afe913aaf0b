/*
 * Counts down a fixed duration in one-second ticks and writes the remaining time into text views.
 * Mode 1 splits the time into days, hours, minutes and seconds across four views. Mode 2 writes
 * minutes and seconds into a single payment-prompt sentence. When time runs out, the listener set
 * through setOnTimerFinishListener is called, if one has been set by then.
 */
package com.telnerex.module_user.widget

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 固定时间倒计时工具
 *  type = 1 天时分秒
 *  type = 2 分秒（支付倒计时）
 */
class PeterTimeCountRefresh(
    private val type: Int,
    private val millisInFuture: Long,
    private val tvDays: TextView,    //天
    private val tvHours: TextView,   //时
    private val tvMinutes: TextView, //分
    private val tvSeconds: TextView, //秒
    private val tvPayCountDown: TextView     //倒计时
) : CountDownTimer(millisInFuture, 1000) {

    /**
     * 倒计时结束事件
     */
    private var finishListener: OnTimerFinishListener? = null

    /**
     * Runs once the full duration has passed; if no listener has been set, nothing happens.
     */
    override fun onFinish() {
        if (finishListener != null) finishListener?.onTimerFinish()
    }

    override fun onTick(millisUntilFinished: Long) {
        when (type) {
            1 -> {
                //单位换算
                val difference = millisUntilFinished
                // Each unit is derived from the one below it, and each displayed part subtracts
                // the larger unit. Example: 90,061,000 ms gives second 90061, minute 1501, hour 25
                // and day 1, so the views show 1, 01, 01, 01.
                val second = difference / 1000
                val minute = second / 60
                val hour = minute / 60
                val day = hour / 24
                var days = day
                var hours = hour - day * 24
                var minutes = minute - hour * 60
                var seconds: Long = second - minute * 60
                tvDays.text = days.toString() //绑定控件

                // Single digits get a leading zero, for example 7 shows as 07; days are written
                // without padding.
                tvHours.text = if (hours == 0L) "00"
                else if (hours < 10) "0$hours"
                else hours.toString() //绑定控件

                tvMinutes.text = if (minutes == 0L) "00"
                else if (minutes < 10) "0$minutes"
                else minutes.toString() //绑定控件

                tvSeconds.text = if (seconds == 0L) "00"
                else if (seconds < 10) "0$seconds"
                else seconds.toString() //绑定控件
            }
            2 -> {
                // Example: 125,000 ms shows 2 minutes 5 seconds; these values are not zero-padded.
                var minutes = millisUntilFinished / 1000 / 60 % 60
                val seconds = millisUntilFinished / 1000 % 60
                tvPayCountDown.text =
                    "请在" + minutes + "分" + seconds + "秒内完成支付，超时订单自动取消"
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnTimerFinishListener(finishListener: OnTimerFinishListener) {
        this.finishListener = finishListener
    }

    interface OnTimerFinishListener {
        /**
         * 提供倒计时结束事件接口
         */
        fun onTimerFinish()
    }
}
