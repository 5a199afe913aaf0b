/*
 * Screen contract for changing the phone number: a check success, an authentication error and a
 * route to login.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface ModifyPhoneView extends BaseView {

    void checkSuccess();

    void setAuthenticateError();

    void toLogin();
}
