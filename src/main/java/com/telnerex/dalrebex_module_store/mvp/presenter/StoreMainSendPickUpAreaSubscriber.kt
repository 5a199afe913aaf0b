/*
 * Turns a store-lookup reply for a map point into a SendPickUpInfo and passes it to the view along
 * with the caller's type. It copies the store's own fields and its first delivery service. It
 * takes the selected city and POI name and address from MapUtil and adds the given coordinates. It
 * also stores the store-to-point distance, divided by 1000 and cut to one decimal. Missing data,
 * an empty delivery list or a non-zero code sends null to the view instead.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import com.baidu.mapapi.model.LatLng
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.SendPickUpStoreBaseInfoForApp
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

import java.math.BigDecimal
import java.math.RoundingMode

class StoreMainSendPickUpAreaSubscriber(
    private val latitude: Double,
    private val lon: Double,
    private val presenter: StoreMainPresenter,
    private val type: Int
) : RxSubscribe<HttpResult<SendPickUpStoreBaseInfoForApp>>() {
    override fun _onNext(t: HttpResult<SendPickUpStoreBaseInfoForApp>?) {
        t?.run {
            if (storeCode == 0) {
                // Missing data or no delivery service counts as no usable store, and the view
                // receives null for this type.
                if (null != data && data.deliveryInfo.isNotEmpty()) {
                    val sendPickUpInfo = SendPickUpInfo()
                    sendPickUpInfo.storeType = data.storeType
                    sendPickUpInfo.id = data.id
                    sendPickUpInfo.shopSeq = data.shopSeq
                    sendPickUpInfo.storeName = data.storeName
                    sendPickUpInfo.cityId = MapUtil.getSelectCityId().toString()
                    sendPickUpInfo.cityName = MapUtil.getSelectCity()
                    sendPickUpInfo.operOrgCode = data.operOrgCode

                    // Only the first delivery entry's service id and hours are copied. Any further
                    // entries are ignored.
                    if (data.deliveryInfo.size > 0) {
                        sendPickUpInfo.deliveryServiceId = data.deliveryInfo[0].deliveryServiceId
                        sendPickUpInfo.deliveryServiceOpenTime = data.deliveryInfo[0].businessTimeStart
                        sendPickUpInfo.deliveryServiceCloseTime = data.deliveryInfo[0].businessTimeEnd
                    }

                    sendPickUpInfo.businessTimeStart = data.businessStartTime
                    sendPickUpInfo.businessTimeEnd = data.businessEndTime

                    sendPickUpInfo.baiduLatitude = data.baiduLatitude
                    sendPickUpInfo.baiduLongitude = data.baiduLongitude

                    // The POI name and address come from MapUtil's current selection and not from
                    // the reply. The coordinates are the ones passed to this subscriber.
                    sendPickUpInfo.poiName = MapUtil.getBuildingName()
                    sendPickUpInfo.poiAddress = MapUtil.getAddress()
                    sendPickUpInfo.baidu_lat = latitude
                    sendPickUpInfo.baidu_lng = lon

                    val startPOI = LatLng(
                        sendPickUpInfo.baiduLatitude.toDouble(),
                        sendPickUpInfo.baiduLongitude.toDouble()
                    )
                    val endPOI = LatLng(latitude, lon)
                    // Dividing by 1000 and then setting scale 1 with RoundingMode.DOWN truncates
                    // rather than rounds. For example, 2378 gives 2.378, which is stored as "2.3".
                    val distance: String =
                        (MapUtil.getDistanceFromAToB(startPOI, endPOI) / 1000f).toString()
                    val bigDecimal = BigDecimal(distance)
                    sendPickUpInfo.distance = bigDecimal.setScale(1, RoundingMode.DOWN).toString()
                    sendPickUpInfo.crossStoreReturnStatus = data.crossStoreReturnStatus
                    presenter.view?.showLocalPoiInfo(sendPickUpInfo, type)
                } else {
                    presenter.view?.showLocalPoiInfo(null, type)
                }
            } else {
                // After showing the message, the view still receives null for this type.
                presenter.view?.showMessage(message)
                presenter.view?.showLocalPoiInfo(null, type)
            }
        }
    }

    /**
     * On error only the message is shown, and showLocalPoiInfo is not called for this type.
     */
    override fun _onError(errorCode: Int, msg: String?) {
        presenter.view?.showMessage(msg)
    }
}
