/*
 * Map home screen contract: loads a store card with vehicles and a mode, shows the filter and
 * model filters, opens illegal-record, ad, red-packet and update dialogs, and opens a stop-car
 * view. toLogin repeats CarMainView's signature.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.HongbaoInfo;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VersionResultBean;

import java.util.List;

public interface VehicleShopMainView extends BaseView {
    //1为搜索到未授权门店
    //2为门店详细信息
    void loadShopCardFragment(List<Vehicle> vehicleList, ShopInfo shopInfo, int mode);

    void showFilter();

    void showSreen(List<ModelFilter> filterList);

    void backDepositLevel(int level);

    void showIllegalDialog();

    void showViolationDialongFragment(UnprocessedIllegalCount illegalCount);

    void toLogin();

    void hideAppVersionUpdateDialog();

    /**
     * Paired with hideAppVersionUpdateDialog; the pre-install dialog below has no hide call.
     */
    void showAppVersionUpdateDialog(VersionResultBean versionDescription);


    void showAppPreUpdateDialog(VersionResultBean versionResultBean); //显示预安装

    void showAdDialogFragment(List<Advertising> list);

    void hideAdDialogFragment();

    void showHongbaoTaskDialog(HongbaoInfo hongbaoInfo, boolean isAuth);

    void showStopCarView(ShopInfo shopInfo, int vehicleType, int ownerCompanyId);
}
