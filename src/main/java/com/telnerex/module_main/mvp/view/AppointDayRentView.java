/*
 * Declares the callbacks, beyond BaseView's, through which an implementing screen receives order
 * lists, banner data and a deposit level.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.AppointBannerData;
import com.telnerex.module_base.entity.OrderInfo;

import java.util.List;

public interface AppointDayRentView extends BaseView {

    void sentOrderList(List<OrderInfo> orderInfos);

    //设置预约日租的数据
    void showAppointBannerData(AppointBannerData data);

    //返回押金等级
    void backDepositLevel(int level);

}
