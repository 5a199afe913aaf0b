/*
 * Screen contract for a driver licence certification flow, adding to BaseView callbacks for OCR
 * results or failure, upload and submit outcomes, and prompts to contact service.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.DriveInfoFirst;

public interface DriveCertificationView extends BaseView {

    void getOcrInfoFail();

    void submitSuccess();

    void getOcrFrontInfo(DriveInfoFirst driveInfoFirst);

    void modifyDrive();

    void driveCanotUseDialog();

    void contactServer(String phone);

    /**
     * Overloads the no-argument submitSuccess, so every implementer must supply both forms.
     */
    void submitSuccess(int documentType);

    void moreSubmit(String message);

    void upLoadSuccess(String ossImgUrl, int type,int ocrStatus);
}
