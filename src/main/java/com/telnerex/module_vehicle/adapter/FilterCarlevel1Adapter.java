/*
 * Shows ModelInfo entries in the shared checkable list, labelling each with getVehicleModelName
 * and storing selection through getIsCheck and setIsCheck.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;

import com.telnerex.module_base.entity.ModelInfo;

/**
 * The car models of level 1 on the filter screen.
 */
public class FilterCarlevel1Adapter extends FilterCheckAdapter<ModelInfo> {

    public FilterCarlevel1Adapter(Context context) {
        // Posted FilterLevelEvents carry level 1, so receivers can tell this list from levels 0,
        // 2, 3 and 4.
        super(context, 1);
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
