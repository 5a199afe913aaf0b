/*
 * Scan screen contract for a confirm dialog, a loading dialog, and charge, payment and spot
 * follow-ups.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface ScanView extends BaseView {

    void showConfirmDialog(String actionName, String typeName, int flag);

    void showBaseLoading(String msg,int flag);

    void chargeSuccess();

    void rentPayment();

    void startSpot();
}
