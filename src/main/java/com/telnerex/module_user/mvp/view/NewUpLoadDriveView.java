/*
 * Screen contract for a newer driver licence upload flow, adding OCR front and back results or
 * failure, which OCR licence type is supported, upload and submit outcomes and a submit loading
 * indicator.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.DriveInfoFirst;

import java.util.List;

public interface NewUpLoadDriveView extends BaseView {

    void getOcrInfoFail();

    void submitSuccess();

    void getOcrFrontInfo(DriveInfoFirst driveInfoFirst);

    void getOcrBackInfo(String documentsBackUrl);

    void submitChinaSucess();

    void submitNationlSuccess();

    void setOcrType(int ocrSupportDriverType);

    /**
     * Uploads are reported as a list of image URLs together with a national licence flag as an
     * int.
     */
    void upLoadSuccess(List<String> imageUrl,int isNationalDriverLicense);

    /**
     * showDriveSubmitLoading is paired with hideDriveSubmitLoading, which the implementer expects
     * after each submit.
     */
    void showDriveSubmitLoading();

    void hideDriveSubmitLoading();

    void drivingLicenseCheckFail(int type, String message);
}
