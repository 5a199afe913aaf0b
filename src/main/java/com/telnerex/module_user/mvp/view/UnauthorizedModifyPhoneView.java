/*
 * Screen contract for changing the phone number without authorization, adding button state, verify
 * visibility, success with the new number, a login route and a remaining-time display.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface UnauthorizedModifyPhoneView extends BaseView {

    void setBtnClicked();

    void isShowVerify(Boolean isComplete);

    void setBtnNoClicked();

    void modifySuccess(String newPhone);

    void toLogin();

    /**
     * The time left is passed split into minutes and seconds.
     */
    void showLeftTime(int minute, int second);
}
