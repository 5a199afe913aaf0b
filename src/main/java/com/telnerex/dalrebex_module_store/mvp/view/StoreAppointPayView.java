package com.telnerex.dalrebex_module_store.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * 线下预约车辆预约，支付确认页
 *
 */
public interface StoreAppointPayView extends BaseView {


}
