package com.renrirex.carsharing.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
	 /**
	  * 获取列表数据个数
	  */
    public int getItemsCount();

    /**
     * 获取视图对象
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取上下空白区域的视图对象
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 设置数据源通知
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销数据源通知
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
