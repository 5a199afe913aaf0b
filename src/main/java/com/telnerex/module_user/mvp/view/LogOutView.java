/*
 * Callbacks a presenter drives on its screen: set a LogOutAdapter, report network error or logout
 * success, dismiss a message dialog, or show a button dialog for a code and message.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_user.adapter.LogOutAdapter;
import com.telnerex.module_base.base.BaseView;

public interface LogOutView extends BaseView {

    void setAdapter(LogOutAdapter logOutAdapter);

    void setNetError();

    void logoutSuccess();

    void dismissMessageDialog();

    void showButtonDialog(int code, String msg);
}
