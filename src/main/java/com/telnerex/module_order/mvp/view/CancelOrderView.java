/*
 * Extends BaseView with an uploading dialog pair, a setter for a list of CancelContent, the delay
 * message and cancel-appointment callbacks, and navigation through removeFragment and toLogin.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CancelContent;
import java.util.List;

/**
 * What the CancelOrder screen offers its presenter.
 */
public interface CancelOrderView extends BaseView {

    void dismissUploadingDialog();

    void removeFragment(int isReservation, int jump);

    void setCancelAppointment();

    void setContent(List<CancelContent> content);

    void showDelayMessage(String msg);

    void showUploadingDialog();

    void toLogin();
}
