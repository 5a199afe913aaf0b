package com.telnerex.dalrebex_module_store.view.main

import com.telnerex.dalrebex_module_store.dialog.ModifyReturnStoreDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.ModifyReturnStoreCallBack
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager

class NoCanReturnVehicleCallBack(private val dialogFragment: ModifyReturnStoreDialogFragment, private val fragment: StoreWeekOrMonthRentFragment) : ModifyReturnStoreCallBack {

    /**
     * buttonName is not used. The dialog closes first, then the fragment's flags decide which
     * events are posted.
     */
    override fun setModifyReturnStoreSureButtonCallBack(buttonName: String) {
        dialogFragment.dismissAllowingStateLoss()
        /*
                还车携车方式变更为还车门店
               */
        if (fragment.returnByStore) {
            // sendVehicle and pickByStore are checked separately, so when both are true two events
            // are posted.
            if (fragment.sendVehicle) {
                // Each event carries either the send POI or the pick shop, with the other passed
                // as null.
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getStoreReturnListRentFragment(2, null, fragment.sendPoiInfo, fragment.returnShopInfo, fragment.returnVehicleTime)))
            }
            if (fragment.pickByStore) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getStoreReturnListRentFragment(2, fragment.pickShopInfo, null, fragment.returnShopInfo, fragment.returnVehicleTime)))
            }
        }
        /*
                取车携车方式变更为取车门店
               */
        if (fragment.takeVehicle) {
            // returnVehicleTime is passed both second and last, and 0 is fixed for every call.
            if (fragment.sendVehicle) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPickStoreCarFragment(2, fragment.returnVehicleTime, null, fragment.sendPoiInfo, fragment.takePoiInfo, 0, fragment.pickVehicleTime, fragment.returnVehicleTime)))
            }
            // As on the return side, when both flags are true two events are posted.
            if (fragment.pickByStore) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPickStoreCarFragment(2, fragment.returnVehicleTime, fragment.pickShopInfo, null, fragment.takePoiInfo, 0, fragment.pickVehicleTime, fragment.returnVehicleTime)))
            }
        }
    }
}
