/*
 * Main car screen contract taking a VehicleDetail list and a store package's PrepaidInfo; unlike
 * CarMainView, the list call has no position argument.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.VehicleDetail;

import java.util.List;

public interface CarMainNewView extends BaseView {

    void showVehicleDetailView(List<VehicleDetail> vehicleInfoList); //车辆列表

    void packagePrepaidInfo(PrepaidInfo prepaidInfo); //门店套餐详情
}
