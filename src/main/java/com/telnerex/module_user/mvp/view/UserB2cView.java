/*
 * Callbacks Userb2cPresenter drives: show the account, end the refresh, go to login, or show the
 * network-error view.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.entity.CompanyAccountInfo;
import com.telnerex.module_base.base.BaseView;

public interface UserB2cView extends BaseView {

    void showB2cView(CompanyAccountInfo data);

    void refreshFinish();

    void toLogin();

    void showNetErrorView();
}
