package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.OrderInfo;

/**
 * What the SelfHelpReturnCar screen offers its presenter.
 */
public interface SelfHelpReturnCarView extends BaseView {

    void finishFragment(OrderInfo orderInfo);
}
