/*
 * Callbacks through which a presenter passes auth-info strings and a refreshed UserInfoResult to
 * the screen.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.base.BaseView;

public interface AliPayView extends BaseView {

    void getAuthInfo(String authInfo);

    void getWithHoldSignAuthInfo(String Url);

    void setNewUserInfo(UserInfoResult data);
}
