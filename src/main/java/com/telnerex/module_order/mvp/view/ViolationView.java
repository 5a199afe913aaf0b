/*
 * Extends BaseView with an uploading dialog pair, a setter for the IllegalInfoBean violation list,
 * and a callback for submitting the voucher picture.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.IllegalInfoBean;

/**
 * What the Violation screen offers its presenter.
 */
public interface ViolationView extends BaseView {

    void dismissUploadingDialog();

    void getViolationList(IllegalInfoBean illegalInfoBean);

    void showUploadingDialog();

    void submitVoucherPicture();
}
