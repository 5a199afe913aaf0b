package com.telnerex.dalrebex_module_store.view.main

import com.telnerex.dalrebex_module_store.dialog.ModifyReturnStoreDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.ModifyReturnStoreCallBack
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager

/**
 * Confirm handler for the return-store dialog; it reopens the screen matching the fragment's
 * pick-up and return modes.
 */
class NoCanReturnVehicleCallBack(
    private val modifyReturnStoreDialogFragment: ModifyReturnStoreDialogFragment,
    private val fragment: ModifyStorePickupAndReturnInfoFragment
) : ModifyReturnStoreCallBack {


    override fun setModifyReturnStoreSureButtonCallBack(buttonName: String) {
        // The dialog is closed first, allowing state loss, so the dismissal still goes through if
        // the host state is already saved.
        modifyReturnStoreDialogFragment.dismissAllowingStateLoss()
        // The return-by-store and take-vehicle branches are independent, so both can post a screen
        // when both flags are set.
        if (fragment.returnByStore) {
            // The delivery address and the pick-up shop are mutually exclusive here; whichever
            // mode is active is passed and the other is null.
            if (fragment.sendVehicle) {
                //重新跳转还车列表
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getStoreReturnListRentFragment(
                            2,
                            null,
                            fragment.sendPoiInfo,
                            fragment.returnShopInfo,
                            fragment.returnVehicleTime
                        )
                    )
                )
            }
            if (fragment.pickByStore) {
                //重新跳转还车列表
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getStoreReturnListRentFragment(
                            2,
                            fragment.pickShopInfo,
                            null,
                            fragment.returnShopInfo,
                            fragment.returnVehicleTime
                        )
                    )
                )
            }
        }
        if (fragment.takeVehicle) {
            // If sendVehicle and pickByStore are both true, two pick-up screens are posted, one
            // per mode.
            if (fragment.sendVehicle) {
                //重新跳转网点取车页面
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getPickStoreCarFragment(
                            2,
                            fragment.returnVehicleTime,
                            null,
                            fragment.sendPoiInfo,
                            fragment.takePoiInfo,
                            0,
                            fragment.pickVehicleTime,
                            fragment.returnVehicleTime
                        )
                    )
                )
            }
            if (fragment.pickByStore) {
                //重新跳转网点取车页面
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getPickStoreCarFragment(
                            2,
                            fragment.returnVehicleTime,
                            fragment.pickShopInfo,
                            null,
                            fragment.takePoiInfo,
                            0,
                            fragment.pickVehicleTime,
                            fragment.returnVehicleTime
                        )
                    )
                )
            }
        }
    }
}
