/*
 * Handles the server reply to a city check made from a free-card banner click. If the clicked city
 * is in the returned top-city list, it posts a bus event asking the main screen to open the e-card
 * shop fragment; otherwise it opens the free-card city selection fragment. Request errors show a
 * toast on the fragment's activity.
 */
package com.telnerex.dalrebex_module_store.view.main

import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.GetAllTopCityInfoRes
import com.telnerex.module_base.entity.TopCityInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class BannerFreeCardCityClickSubscriber(private val cityId: Long, private val fragment: StoreMainFragment) : RxSubscribe<HttpResult<GetAllTopCityInfoRes?>?>() {
    override fun _onNext(moGetAllTopCityInfoRes: HttpResult<GetAllTopCityInfoRes?>?) {
        // Only a store code of 0 with non-null data leads to navigation; any other reply posts no
        // event and shows no message.
        if (moGetAllTopCityInfoRes!!.getStoreCode() == 0 && moGetAllTopCityInfoRes.getData() != null) {
            val topCityInfoList: List<TopCityInfo>? = moGetAllTopCityInfoRes.getData()?.getCityList()
            var findCity = false
            if (topCityInfoList != null && !topCityInfoList.isEmpty()) {
                // The loop keeps scanning after a match. A null or empty list leaves findCity
                // false, so the user is sent to city selection.
                for (city in topCityInfoList) {
                    if (city.getCityId() == cityId) {
                        findCity = true
                    }
                }
            }
            if (findCity) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getECardShopFragment()))
            } else {
                /*
                选择的城市非开通城市
                 */BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getSelectCityWithFreeCardFragment()))
            }
        }
    }

    /**
     * errorCode is not used; only the message text is shown.
     */
    override fun _onError(errorCode: Int, msg: String) {
        ToastNoicon.getToastView(fragment._mActivity, msg)
    }
}
