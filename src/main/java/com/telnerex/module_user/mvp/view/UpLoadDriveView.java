/*
 * Screen contract for uploading a driver licence, with OCR failure, upload and submit outcomes,
 * licence check failures and a submit loading indicator.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface UpLoadDriveView extends BaseView {

    void getOcrInfoFail();

    void submitChinaSucess();

    void submitNationlSuccess();

    /**
     * Each upload reports its image URL, image type and OCR status in one call.
     */
    void upLoadSuccess(String imgUrl, int type,int ocrStatus);

    void drivingLicenseCheckFail(int type, String msg);

    void submitFail();

    void submitSuccess();

    void showDriveSubmitLoading();

    void hideDriveSubmitLoading();
}
