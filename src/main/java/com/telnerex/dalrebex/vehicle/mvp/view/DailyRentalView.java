/*
 * Three void callbacks deliver daily-rental results to a view: a rent-day price calendar, a
 * package id lookup and package details.
 */
package com.telnerex.dalrebex.vehicle.mvp.view;

import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo;
import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.QueryDailyIdInfo;
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo;

public interface DailyRentalView extends BaseView {

    /**
     * The get prefixes here mean receiving a result, not returning one, since every method is
     * void.
     */
    public void getRentDay(RentDayPriceCalendarInfo rentDayPriceCalendarInfo );
    public void getPackId(QueryDailyIdInfo queryDailyIdInfo );
    public void getPackInfo(QueryDailyPackAgeInfo queryDailyPackAgeInfo );
}
