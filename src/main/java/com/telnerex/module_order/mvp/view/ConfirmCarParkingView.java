package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * What the ConfirmCarParking screen offers its presenter.
 */
public interface ConfirmCarParkingView extends BaseView {

    void uploadSuccess();
}
