/*
 * Screen contract for ID card authentication, adding callbacks for submission, OCR results, the
 * uploaded image URL, a service phone number and identity info.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.IdCardOcrBean;

public interface IdCardAuthenticationView extends BaseView {

    void submitSuccess(IdCardOcrBean body);

    /**
     * Most callbacks here pass a success flag beside the payload, so one method reports both
     * outcomes instead of separate failure methods.
     */
    void orcSuccess(boolean success,IdCardOcrBean bean);

    void setOssImage(boolean success,String imageUrl);

    void callPhone(String serviceNum);

    void setIdCardIdentityInfo(
            boolean success, IdCardIdentityBean infoBean);
}
