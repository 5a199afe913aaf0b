/*
 * Handles the server's long-rent city list after a banner click for one city. If the clicked city
 * id is in the list, it posts a bus event that opens the long-rent fragment for the stored
 * selected city name; otherwise it opens the long-rent city selection fragment. Request errors
 * show a toast on the fragment's activity.
 */
package com.telnerex.dalrebex_module_store.view.main

import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.longrent.ChangRentCityInfo
import com.telnerex.module_base.entity.longrent.GetLongRentCityListRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.mylibrary.util.BLUtils

class BannerLongRentCityClickSubscriber(private val cityId: Long, private val fragment: StoreMainFragment) : RxSubscribe<HttpResult<GetLongRentCityListRes?>?>() {
    override fun _onNext(moGetLongRentCityListRes: HttpResult<GetLongRentCityListRes?>?) {
        // Navigation happens only when the store code is 0 and data is present; any other reply
        // does nothing visible.
        if (moGetLongRentCityListRes!!.getStoreCode() == 0 && moGetLongRentCityListRes.getData() != null) {
            val changRentCityInfoList: List<ChangRentCityInfo>? = moGetLongRentCityListRes.getData()?.list
            var findCity = false
            if (changRentCityInfoList != null && !changRentCityInfoList.isEmpty()) {
                for (city in changRentCityInfoList) {
                    // A null or empty list, or no match, leaves findCity false and leads to city
                    // selection.
                    if (city.cityId == cityId) {
                        findCity = true
                    }
                }
            }
            if (findCity) {
                // The name comes from the stored "select_city" value, not from the matched list
                // entry, so it is not derived from cityId.
                val cityName: String = BLUtils.getStringValue(fragment.context, "select_city", "上海市")
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getLongRentFragment(cityName)))
            } else {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getSelectCityWithLongRentFragment()))
            }
        }
    }

    /**
     * The error code is ignored; the user sees only msg.
     */
    override fun _onError(errorCode: Int, msg: String) {
        ToastNoicon.getToastView(fragment._mActivity, msg)
    }
}
