/*
 * Rental-application screen contract: submitSuccess reports a flag plus message, long-rent home
 * data arrives as a list or a data-less failure, and a city list is set.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.LoopVehicleData;

import java.util.List;

public interface RentSubmitView extends BaseView {

    void submitSuccess(boolean flag, String message);

    void setlongRentHomeData(List<LoopVehicleData> list);

    void setlongRentHomeDataFail(); //刷新问题弹框

    void setAllCity(List<CityInfo> list);
}
