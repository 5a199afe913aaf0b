/*
 * Handles the confirm button of the return-store dialog by dismissing the dialog and posting
 * `StartMainBrotherFragmentEvent` on the bus, which opens either the store return list or the
 * pick-store screen. The choice depends on flags and data read from `ModifyStoreOrderInfoFragment`
 * at click time. The return-by-store and take-vehicle checks are separate ifs, and so are the send
 * and pick-by-store checks inside each, so when several flags are true, more than one event is
 * posted in order.
 */
package com.telnerex.dalrebex_module_store.view.main

import com.telnerex.dalrebex_module_store.dialog.ModifyReturnStoreDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.ModifyReturnStoreCallBack
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager

/**
 * Only references are held; all order state is read from the fragment when the button is pressed,
 * not when this object is built.
 */
class NoCanReturnVehicleCallBack(private val dialogFragment: ModifyReturnStoreDialogFragment,private val fragment: ModifyStoreOrderInfoFragment):ModifyReturnStoreCallBack {
    override fun setModifyReturnStoreSureButtonCallBack(buttonName: String) {
        dialogFragment.dismissAllowingStateLoss()
        if (fragment.returnByStore){
            if (fragment.sendVehicle){
                // With door delivery, the pickup shop slot is null and `sendPoiInfo` is passed.
                // The pick-by-store branch below does the reverse, so exactly one of the two slots
                // is filled in each event.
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
            if (fragment.pickByStore){
                BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                                RouteUtils.getStoreReturnListRentFragment(
                                        2,
                                        fragment.pickShopInfo,
                                        null,
                                        fragment.returnShopInfo,
                                        fragment.returnVehicleTime)
                        )
                )
            }
        }

        // This branch opens the pick-store screen instead. `returnVehicleTime` is passed both as
        // the second argument and as the last.
        if (fragment.takeVehicle){
            if (fragment.sendVehicle){
                BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                                RouteUtils.getPickStoreCarFragment(
                                        2,
                                        fragment.returnVehicleTime,
                                        null,
                                        fragment.sendPoiInfo,
                                        fragment.takePoiInfo,
                                        fragment.orderInfo?.vehicleModelId?.toInt() ?:0,
                                        fragment.pickVehicleTime,
                                        fragment.returnVehicleTime
                                )
                        )
                )

            }
            // This is the same call as above, but with `pickShopInfo` filled and the delivery POI
            // set to null.
            if (fragment.pickByStore){
                BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                                RouteUtils.getPickStoreCarFragment(
                                        2,
                                        fragment.returnVehicleTime,
                                        fragment.pickShopInfo,
                                        null,
                                        fragment.takePoiInfo,
                                        fragment.orderInfo?.vehicleModelId?.toInt() ?:0,
                                        fragment.pickVehicleTime,
                                        fragment.returnVehicleTime
                                )
                        )
                )
            }
        }
    }





}
