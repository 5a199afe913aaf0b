/*
 * Screen contract for foreign identity certification: implementers receive submit and identity
 * results, the outcome of each image upload and a user info result for error display.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.UserInfoResult;

public interface ForeignCertificationView extends BaseView {

    void submitSuccess();

    void identitySuccess(UserInfoResult userInfoResult);

    /**
     * Success, the image type and the stored image URL come in one call, so failed uploads use
     * this method too.
     */
    void uploadStatus(boolean success, int type, String ossImgUrl);

    void setErrorView(UserInfoResult userInfoResult);
}
