/*
 * Lists ModelInfo entries as checkable labels via FilterCheckAdapter, using getVehicleModelName
 * for text and getIsCheck or setIsCheck for selection state.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;

import com.telnerex.module_base.entity.ModelInfo;

/**
 * The car models of level 4 on the filter screen.
 */
public class FilterCarLevel4Adapter extends FilterCheckAdapter<ModelInfo> {

    public FilterCarLevel4Adapter(Context context) {
        // Level 4 is stamped on every FilterLevelEvent posted from this list, identifying it to
        // bus listeners.
        super(context, 4);
    }

    @Override
    String nameOf(ModelInfo item) {
        return item.getVehicleModelName();
    }

    @Override
    int checkOf(ModelInfo item) {
        return item.getIsCheck();
    }

    @Override
    void setCheck(ModelInfo item, int isCheck) {
        item.setIsCheck(isCheck);
    }
}
