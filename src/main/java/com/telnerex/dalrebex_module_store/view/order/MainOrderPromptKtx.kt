package com.telnerex.dalrebex_module_store.view.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.mylibrary.event.BusManager

/** Intent actions of the order screens the home order card opens. */
const val PATH_STORE_ORDER = "com.renrirex.carsharing.action.STORE_ORDER"
const val PATH_STORE_ORDER_DETAIL = "com.renrirex.carsharing.action.STORE_ORDER_DETAIL"
const val PATH_OLD_ORDER_DETAIL = "com.renrirex.carsharing.action.OLD_ORDER_DETAIL"

/** At most [max] characters; longer text is cut and ends with "…". Null gives "". */
fun String?.limitLength(max: Int): String {
    if (this == null) return ""
    return if (length > max) substring(0, max) + "…" else this
}

/** Opens the dialler with [phone]; nothing happens for an empty number. */
fun dialPhone(context: Context, phone: String?) {
    if (TextUtils.isEmpty(phone)) return
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** 前往指南: the car handover guide for picking up [vehicle] at [storeDetail], centred on the store. */
fun gotoStoreGuideCar(
    activity: Activity,
    storeDetail: GetStoreDetailInfoForAppRes,
    sendPickUpInfo: Any?,
    vehicle: GetVehicleDetailInfoForApp,
) {
    val url = ApiUtils.getClauseAddressByKey(activity, "handoverGuide") + "?type=1"
    BusManager.getBus().post(
        StartMainBrotherFragmentEvent(
            BaseWebViewFragment.newInstance(
                "车辆交接指南", url, "",
                ComUtility.objectToDouble(storeDetail.baiduLatitude).toDouble(),
                ComUtility.objectToDouble(storeDetail.baiduLongitude).toDouble(),
                0, "", vehicle.goodsModelId, storeDetail.storeName ?: "", "", "", 0, 0
            )
        )
    )
}
