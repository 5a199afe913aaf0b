package com.telnerex.pickerview.adapters;

/**
 * The items a {@link com.telnerex.pickerview.wheel.WheelView} shows, as texts.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    String getItemValue(int index);
}
