/*
 * Car-detail screen contract: receives a day-price calendar list, and either a PrepaidInfo refresh
 * or a refreshViewFail call that carries no data.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.DayPriceCalendar;
import com.telnerex.module_base.entity.PrepaidInfo;

import java.util.List;

public interface CarDetailView extends BaseView {

    /**
     * Named like a getter but returns nothing; the calendar list is passed in.
     */
    void getDayPriceCalendar(List<DayPriceCalendar> list);

    void refreshView(PrepaidInfo prepaidInfo);

    void refreshViewFail();
}
