/*
 * Screen contract for face certification, adding to BaseView callbacks for submit results, check
 * messages, starting liveness capture and showing fetched user and ID card data.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.UserInfoResult;

public interface FaceCertificationView extends BaseView {

    void submitSuccess();

    /**
     * Two message-carrying check outcomes are declared; the implementer decides how a failure
     * differs from a return.
     */
    void checkFail(String message);

    void startLivenessActivity();

    void queryInfoSuccess(UserInfoResult userInfoResult);

    void setIdCardIdentityInfo(IdCardIdentityBean idCardInfo);

    void checkReturn(String message);
}
