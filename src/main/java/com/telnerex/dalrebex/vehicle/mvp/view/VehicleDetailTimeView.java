/*
 * Three callbacks for a detail time view: reduction info, prepaid package info and a calendar with
 * an int type, matching CarMainNewView's signatures.
 */
package com.telnerex.dalrebex.vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.SystemTime;

public interface VehicleDetailTimeView extends BaseView {

    void showOrderVehicleReduce(PrepaidInfo prepaidInfo);
    void packagePrepaidInfo(PrepaidInfo prepaidInfo);
    void showCalendar(SystemTime systemTime, int type);
}
