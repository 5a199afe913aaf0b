/*
 * Callbacks for an appointment detail view: prepaid reduction info, a daily order package, package
 * averages and a rent-day fee breakdown.
 */
package com.telnerex.dalrebex.vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.DailyOrderPackage;
import com.telnerex.module_base.entity.DailyPackageAverage;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.RentDayFeeDetail;

import java.util.Map;

public interface VehicleDetailAppointView extends BaseView {

    void showOrderVehicleReduce(PrepaidInfo prepaidInfo);
    void dailyOrderPackage(DailyOrderPackage dailyOrderPackage);
    /**
     * Averages are keyed by Long, so lookups must use Long keys; an Integer key with the same
     * value never matches.
     */
    void dailyPackageAverage(Map<Long, DailyPackageAverage> dailyPackageAverageMap);
    /**
     * Same signature as CarMainNewView.showRentDayFeeDetail, so a class implementing both needs
     * only one method.
     */
    void showRentDayFeeDetail(RentDayFeeDetail rentDayFeeDetail);
}
