package com.telnerex.module_base.calendar.interfaces;

import android.view.View;

/**
 * 日历格子点击：selectDate 为 yyyyMMdd，type 为 "start"、"end"、"resetStart" 等
 */
public interface ItemTypeClickListener {
    void onItemClick(View view, int position, int selectDate, String type);
}
