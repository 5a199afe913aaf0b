/*
 * Screen contract for the screen after ID card success, adding callbacks for identity and driver
 * licence data, an order view, a store mode, deposit level and a service phone number.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.IdCardIdentityBean;

public interface IdCardSuccessView extends BaseView {

    void setIdCardIdentityInfo(IdCardIdentityBean idCardInfo);

    /**
     * The flag and car id are passed together for the implementer to choose what to show.
     */
    void showOrderView(int flag, String carId);

    void setSupportStoreMode(int mode);

    void showDepositLevel();

    void showDriveInfo(DriverLicenseInfo driverInfo);

    void callPhone(String serviceNum);
}
