/*
 * Store-detail screen contract: receives ShopInfo, allowed car count and business time, toggles a
 * view by a visibility int, reports a remind set or cancelled, and opens H5 pages.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.ShopInfo;

public interface ShopDetailsView extends BaseView {

    void setData(ShopInfo shopInfo);

    void setRemindSuccess();

    void setAllowCarCount(long total);

    void setEStopView(int visibility);

    void showErrorDialog();

    void setBusinessTime(String businessTime);

    void startH5Fragment(String url, int wz, String h5Type, int orderNo);

    /**
     * Same as startH5Fragment plus a shopCode.
     */
    void startStopEFragment(String url, int wz, String h5Type, int orderNo, String shopCode);

    void cancelRemindSuccess();
}
