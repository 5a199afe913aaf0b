/*
 * Puts ModelInfo entries into the shared checkable list, labelled by getVehicleModelName, with the
 * flag read and written through getIsCheck and setIsCheck.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;

import com.telnerex.module_base.entity.ModelInfo;

/**
 * The car models of level 2 on the filter screen.
 */
public class FilterCarLevel2Adapter extends FilterCheckAdapter<ModelInfo> {

    public FilterCarLevel2Adapter(Context context) {
        // Level 2 is carried in each posted FilterLevelEvent, so listeners know which model list
        // was tapped.
        super(context, 2);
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
