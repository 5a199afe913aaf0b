/*
 * Declares a presenter bound to FilterView that holds a context, a FilterFragment and a
 * VehicleModel, and has no methods of its own.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_vehicle.fragment.FilterFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.FilterView;

public class FilterPresenter extends BasePresenter<FilterView> {
    private Context context;
    private FilterFragment filterFragment;
    private VehicleModel vehicleModel;
}
