/*
 * Single callback through which an implementing view receives a VehicleListInfo result.
 */
package com.telnerex.dalrebex.vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.VehicleListInfo;

public interface AppointCarListView  extends BaseView {

    void setBookVehicleModelList(VehicleListInfo vehicleListInfo);
}
