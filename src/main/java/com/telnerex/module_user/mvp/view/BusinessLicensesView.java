/*
 * Lets a presenter install a ready BusinessLicensesAdpater on the screen or show its network-error
 * view.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_user.adapter.BusinessLicensesAdpater;
import com.telnerex.module_base.base.BaseView;

public interface BusinessLicensesView extends BaseView {

    void setAdapter(BusinessLicensesAdpater businessLicensesAdpater);

    void showNetErrorView();
}
