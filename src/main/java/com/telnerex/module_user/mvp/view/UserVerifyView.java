/*
 * Screen contract for user verification, adding callbacks for ID card and licence data, the
 * deposit view, an audit status code with message, and hiding itself.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.IdCardIdentityBean;

public interface UserVerifyView extends BaseView {

    void showUserInfo(IdCardIdentityBean idCardInfo, DriverLicenseInfo driverInfo);

    void showDepositView();

    void showAuditStatus(int code, String message);

    void hideSelf();
}
