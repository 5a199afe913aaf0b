/*
 * Callbacks for a store send/pick-up screen: the area check result, fence stores, the available
 * time and an error dialog built from a can-pick-up result.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.EarliestOrderCalendarRes;
import com.telnerex.module_base.entity.IsSendOrPickUpAreaRes;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.SendPickUpStoreBaseInfoForApp;
import com.telnerex.module_base.storebean.GetAfterContractCanPickUpRes;

import java.util.List;

public interface StoreSendCarView extends BaseView {
    void getSendArea(IsSendOrPickUpAreaRes res);

    void showRecommendDialog();

    /**
     * Gets the calendar result together with the pick-up info and the same area result type that
     * getSendArea receives, so all three arrive in one call.
     */
    void showTime(EarliestOrderCalendarRes result, SendPickUpInfo sendPickUpInfo, IsSendOrPickUpAreaRes res);//显示时间

    void getFence(List<SendPickUpStoreBaseInfoForApp> fences);//电子围栏

    void showErrorDialog(GetAfterContractCanPickUpRes canPickUpRes);
}
