/*
 * Extends BaseView with a callback for the send or pick-up area result and an error-dialog
 * callback that receives a GetAfterContractCanPickUpRes.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.IsSendOrPickUpAreaRes;
import com.telnerex.module_base.storebean.GetAfterContractCanPickUpRes;

/**
 * What the PickAndSendPoi screen offers its presenter.
 */
public interface PickAndSendPoiView extends BaseView {

    void getSendArea(IsSendOrPickUpAreaRes res);

    void showErrorDialog(GetAfterContractCanPickUpRes getAfterContractCanPickUpRes);
}
