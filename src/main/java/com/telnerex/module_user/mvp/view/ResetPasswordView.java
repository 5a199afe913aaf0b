package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * Screen contract for resetting a password: check success, verify visibility, enabling or
 * disabling the button, and starting a timer.
 */
public interface ResetPasswordView extends BaseView {

    void checkSuccess();

    /**
     * Takes a boxed Boolean, so the implementer must handle a null argument.
     */
    void isShowVerify(Boolean isComplete);

    void setBtnClicked();

    void setBtnNoClicked();

    void startTimer();
}
