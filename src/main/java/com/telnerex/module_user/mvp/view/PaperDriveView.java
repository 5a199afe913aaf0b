/*
 * Screen contract for paper driver licence certification, close in shape to the drive
 * certification contract but adding a back-side OCR result carrying the document URL.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.DriveInfoFirst;

public interface PaperDriveView extends BaseView {

    void getOcrInfoFail();

    void submitSuccess();

    void getOcrFrontInfo(DriveInfoFirst driveInfoFirst);

    void getOcrBackInfo(String documentsBackUrl);

    void modifyDrive();

    void driveCanotUseDialog();

    void contactServer(String message);

    /**
     * Overloads the no-argument submitSuccess with a supported OCR driver type, so both forms must
     * be implemented.
     */
    void submitSuccess(int ocrSupportDriverType);

    void moreSubmit(String message);

    void upLoadSuccess(String url, int type,int ocrStatus);
}
