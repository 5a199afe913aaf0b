/*
 * Event pairing a chosen date, kept as a string, with a DailyOrderPackage; both are set by the
 * only constructor and stay public fields.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.DailyOrderPackage;
import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des   计划还车时间和日租金套餐
 * </pre>
 */

public class PlanReturnCarInfoEvent implements IEvent {
    public PlanReturnCarInfoEvent(String chooseDate, DailyOrderPackage dailyOrderPackage) {
        this.chooseDate = chooseDate;
        this.dailyOrderPackage = dailyOrderPackage;
    }

    public String chooseDate;
    public DailyOrderPackage dailyOrderPackage;


}
