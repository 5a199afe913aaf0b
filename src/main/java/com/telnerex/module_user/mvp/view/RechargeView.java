package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.ECoinLimitInfo;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.RechargeActivityInfo;

/**
 * Screen contract for recharging, adding callbacks for whether a recharge activity exists, the
 * user's certification state and the recharge limit.
 */
public interface RechargeView extends BaseView{
    /**
     * hasRechargeActivityInfo and noRechargeActivityInfo form a pair: one carries the activity
     * data, the other reports none.
     */
    void hasRechargeActivityInfo(RechargeActivityInfo rechargeActivityInfo);
    void noRechargeActivityInfo();
    /**
     * The authentication code arrives together with the ID card and driver licence data in one
     * call.
     */
    void showUserCertification(int authenticate, IdCardIdentityBean userIdC , DriverLicenseInfo driverLicenseInfo);
    void showLimitAmount(ECoinLimitInfo Limitinfo);
}
