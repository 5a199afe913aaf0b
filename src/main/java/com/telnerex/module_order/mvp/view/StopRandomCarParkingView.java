/*
 * Extends BaseView with two callbacks. finshFragment takes a String named orderInfo, while
 * submitReturnCarPhoto takes an OrderInfo plus stopOrderSeq.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.OrderInfo;

/**
 * What the StopRandomCarParking screen offers its presenter.
 */
public interface StopRandomCarParkingView extends BaseView {

    void finshFragment(String orderInfo);

    void submitReturnCarPhoto(OrderInfo orderInfo, String stopOrderSeq);
}
