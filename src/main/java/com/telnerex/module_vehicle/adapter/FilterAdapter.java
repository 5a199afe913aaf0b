/*
 * Feeds FilterShopInfo entries to the shared checkable list of FilterCheckAdapter, taking the
 * label from getFilterInfo and the check flag from getIsCheck.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;

import com.telnerex.module_base.entity.FilterShopInfo;

/**
 * The shop filter entries of the filter screen (level 0).
 */
public class FilterAdapter extends FilterCheckAdapter<FilterShopInfo> {

    public FilterAdapter(Context context) {
        // Level 0 goes into every FilterLevelEvent this adapter posts, telling it apart from the
        // car-model lists.
        super(context, 0);
    }

    @Override
    String nameOf(FilterShopInfo item) {
        return item.getFilterInfo();
    }

    @Override
    int checkOf(FilterShopInfo item) {
        return item.getIsCheck();
    }

    @Override
    void setCheck(FilterShopInfo item, int isCheck) {
        item.setIsCheck(isCheck);
    }
}
