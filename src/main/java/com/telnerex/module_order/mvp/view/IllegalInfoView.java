/*
 * Extends BaseView with setters for the illegal info result and a config url, a permissions dialog
 * pair, and the camera-permission and order-detail callbacks.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.IllegalInfoResult;

/**
 * What the IllegalInfo screen offers its presenter.
 */
public interface IllegalInfoView extends BaseView {

    void hidePermissionsDialog();

    void setIllegalConfig(String url);

    void setIllegalInfo(IllegalInfoResult illegalInfo);

    void showOrderDetail();

    void showPermissionsDialog();

    void toCameraPerm();
}
