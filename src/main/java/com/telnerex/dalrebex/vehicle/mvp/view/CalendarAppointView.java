/*
 * Calendar callbacks: a day count paired with an int flag, and a no-capacity notice carrying
 * send-time data.
 */
package com.telnerex.dalrebex.vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CheckSendTImeData;

public interface CalendarAppointView extends BaseView {

    void showDailyDaysNum(int num, int flag);

    void noCapacity(CheckSendTImeData sendTImeData);
}
