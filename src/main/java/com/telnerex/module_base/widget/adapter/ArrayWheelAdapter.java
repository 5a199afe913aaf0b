/*
 * Supplies a wheel with items from an array: the item count is the array length and each value is
 * the element's toString(). A null array gives 0 items. An out-of-range index or a null element
 * gives an empty string instead of throwing.
 */
package com.telnerex.module_base.widget.adapter;

import android.content.Context;

import com.telnerex.pickerview.adapters.WheelViewAdapter;

/**
 * 以数组为数据源的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public String getItemValue(int index) {
        if (items == null || index < 0 || index >= items.length || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }
}
