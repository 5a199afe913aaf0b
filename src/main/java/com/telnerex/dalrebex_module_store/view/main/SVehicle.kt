package com.telnerex.dalrebex_module_store.view.main

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * 用车时段选择器: a drop-down of two-hour use periods inside the 10:00-22:00 service window.
 * Choosing a period reports (1, "HH:mm-HH:mm") to the date-select callback and closes the popup.
 * A returnTime given as yyyyMMddHHmmss drops the periods that end after its time of day.
 */
class SVehicle(context: Context, returnTime: String = "") : PopupWindow(context) {

    private var onDateSelect: ((Int, String) -> Unit)? = null

    init {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        val latestEnd = if (returnTime.trim().length >= 12) returnTime.trim().substring(8, 12).toInt() else 2400
        var start = 10
        while (start < 22) {
            val end = start + 2
            if (end * 100 <= latestEnd) {
                val period = String.format("%02d:00-%02d:00", start, end)
                val item = TextView(context)
                item.text = period
                item.gravity = Gravity.CENTER
                item.setPadding(0, 24, 0, 24)
                item.setOnClickListener {
                    onDateSelect?.invoke(1, period)
                    dismiss()
                }
                list.addView(item, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            start = end
        }
        contentView = list
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setOnDateSelectCallback(callback: (type: Int, value: String) -> Unit) {
        onDateSelect = callback
    }
}
