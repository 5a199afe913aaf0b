/*
 * Runs the week/month rental screen's store queries for the fragment it holds. Each public method
 * sends requests through StoreMainModel on an RxJava chain and reports the result through fragment
 * callbacks, toasts or shared CommonConfig fields. getEarliestOrderCalendar rebuilds
 * CommonConfig.holidayMap and passes the calendar to the fragment. isSendOrPickUpArea turns a
 * picked map point into a SendPickUpInfo, or null. appStoreCheckGroup zips a pick/return
 * availability check with the available-model query and routes the outcome to one fragment
 * callback. getEarliestOrderCalendar and appStoreCheckGroup share one LoadingDialog, which
 * showDialog creates when needed and dismissDialog clears.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context
import android.text.TextUtils
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.mvp.model.StoreMainModel
import com.telnerex.dalrebex_module_store.view.main.StoreWeekOrMonthRentFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.LoadingDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.GetTakeReturnCarTimeAvailableRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.SendPickUpStoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.AppStoreCheckGroupReq
import com.telnerex.module_base.entity.storerent.AppStoreCheckGroupRes
import com.telnerex.module_base.entity.storerent.GetTakeReturnCarTimeAvailableReq
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode

class StoreWeekOrMonthRentVM(
    val context: Context,
    val fragment: StoreWeekOrMonthRentFragment
) :
    BaseViewModel() {
    /**
     * Shared loading dialog. It is null until showDialog first runs, and dismissDialog sets it
     * back to null once it has closed a showing dialog.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * Backs every store request in this class, so results depend on this model's Observables.
     */
    private var model: StoreMainModel =
        StoreMainModel(context)
    private val userModel: UserModel = UserModel(context)


    //获取有效日期组
    fun getEarliestOrderCalendar(
        orgCode: String?,
        storeId: Long,
        storeType: Int,
        shopSeq: Long,
        deliveryService: Int,
        deliveryServiceId: Long,
        goodsModelId: Int
    ) {
        showDialog("加载中")
        // The dialog shown just above is closed in both _onNext and _onError, so it closes on
        // success, on a non-zero storeCode and on a failed request.
        model.getEarliestOrderCalendar(
            orgCode,
            storeId,
            storeType,
            shopSeq,
            deliveryService,
            deliveryServiceId,
            goodsModelId,
            ""
        ).compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                RxSubscribe<HttpResult<EarliestOrderCalendarRes>>() {
                override fun _onNext(t: HttpResult<EarliestOrderCalendarRes>) {
                    dismissDialog()
                    // A non-zero storeCode only closes the dialog: holidayMap keeps its old
                    // contents and the fragment gets no calendar.
                    if (t.storeCode == 0) {
                        // The map is replaced rather than cleared, so days from an earlier store
                        // or model never carry over. If calDayPrice is null or empty, the map
                        // stays empty.
                        CommonConfig.holidayMap = LinkedHashMap()
                        if (t.data.calDayPrice != null && t.data.calDayPrice.size > 0) {
                            for (i in t.data.calDayPrice.indices) {
                                //dayType 为 1 的日期存入 holidayMap
                                if (t.data.calDayPrice[i].dayType == 1) {
                                    val dayDate = t.data.calDayPrice[i].dayDate
                                    val day =
                                        dayDate.replace("-", "")
                                    val toInt =
                                        Integer.parseInt(day)
                                    CommonConfig.holidayMap.put(toInt, toInt)
                                }
                            }
                        }

                        val earliestOrderCalendar = t.data;

                        // The request arguments are copied onto the response object, so showTime
                        // receives the calendar together with the store and delivery context it
                        // was queried for.
                        earliestOrderCalendar.orgCode = orgCode
                        earliestOrderCalendar.storeId = storeId

                        earliestOrderCalendar.storeType = storeType
                        earliestOrderCalendar.shopSeq = shopSeq
                        earliestOrderCalendar.deliveryService = deliveryService
                        earliestOrderCalendar.deliveryServiceId = deliveryServiceId
                        fragment.showTime(earliestOrderCalendar)
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    dismissDialog()
                }
            })
    }

    /**
     * 地图选点判断当前位置是否是配送服务或者取送服务区域
     */
    fun isSendOrPickUpArea(lon: Double, latitude: Double, type: Int) {
        // Unlike the other requests, this one shows no loading dialog. The caller's type is not
        // sent to the server and is only passed back unchanged to showLocalPoiInfo.
        model.isSendOrPickUpArea(
            lon, latitude
        ).compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                RxSubscribe<HttpResult<SendPickUpStoreBaseInfoForApp>>() {


                override fun _onNext(t: HttpResult<SendPickUpStoreBaseInfoForApp>?) {
                    t?.let {
                        if (it.storeCode == 0) {
                            // A point counts as covered only when data is present and deliveryInfo
                            // is non-empty. Otherwise the fragment gets null.
                            if (it.data != null && !it.data.deliveryInfo.isEmpty()) {
                                val localPoiInfo = SendPickUpInfo()
                                localPoiInfo.storeType = it.data.storeType
                                localPoiInfo.id = it.data.id
                                localPoiInfo.shopSeq = it.data.shopSeq
                                localPoiInfo.storeName = it.data.storeName
                                localPoiInfo.cityId = MapUtil.getSelectCityId().toString()
                                localPoiInfo.operOrgCode = it.data.operOrgCode
                                // Only the first deliveryInfo entry supplies the delivery service
                                // id and its opening and closing times. Any later entries are
                                // ignored.
                                if (it.data.deliveryInfo.size > 0) {
                                    localPoiInfo.deliveryServiceId =
                                        it.data.deliveryInfo.get(0).deliveryServiceId
                                    localPoiInfo.deliveryServiceOpenTime =
                                        it.data.deliveryInfo.get(0).businessTimeStart
                                    localPoiInfo.deliveryServiceCloseTime =
                                        it.data.deliveryInfo.get(0).businessTimeEnd
                                }
                                localPoiInfo.businessTimeStart = it.data.businessStartTime
                                localPoiInfo.businessTimeEnd = it.data.businessEndTime
                                localPoiInfo.baiduLatitude = it.data.baiduLatitude
                                localPoiInfo.baiduLongitude = it.data.baiduLongitude
                                localPoiInfo.poiName = MapUtil.getBuildingName()
                                localPoiInfo.poiAddress = MapUtil.getAddress()
                                // The picked point, not the store position, is stored here.
                                // Distance is measured from the store's coordinates to this point.
                                localPoiInfo.baidu_lat = latitude
                                localPoiInfo.baidu_lng = lon
                                val distance = MapUtil.getDistanceFromAToB(
                                    LatLng(
                                        localPoiInfo.baiduLatitude.toDouble(),
                                        localPoiInfo.baiduLongitude.toDouble()
                                    ),
                                    LatLng(latitude, lon)
                                )
                                // 距离转成千米单位,保留一位小数
                                val jli = (distance / 1000F).toString()
                                // Going through BigDecimal with RoundingMode.DOWN truncates rather
                                // than rounds. A distance of 12345 gives 12.345 and then "12.3",
                                // and 999 gives "0.9", not "1.0".
                                val bs = BigDecimal(jli)
                                localPoiInfo.distance =
                                    bs.setScale(1, RoundingMode.DOWN).toString()
                                localPoiInfo.crossStoreReturnStatus = it.data.crossStoreReturnStatus
                                fragment.showLocalPoiInfo(localPoiInfo, type)
                            } else {
                                fragment.showLocalPoiInfo(null, type)
                            }
                        } else if (it.storeCode == -2524999) {
                            fragment.showLocalPoiInfo(null, type)
                        } else {
                            ToastNoicon.getToastView(context, it.message)
                            fragment.showLocalPoiInfo(null, type)
                        }
                    }

                }

                // A failed request only shows a toast. showLocalPoiInfo is not called, so the
                // fragment gets no null result in this case.
                override fun _onError(errorCode: Int, msg: String) {
                    ToastNoicon.getToastView(context, msg)
                }
            })
    }

    /**
     * 查询取还车时间可用组
     */
    fun appStoreCheckGroup(
        pickUpVehicleInfo: SendPickUpInfo,
        returnVehicleInfo: SendPickUpInfo,
        takeTime: String,
        returnTime: String
    ) {
        // Without a stored token, no request is sent and the user is sent to log in instead.
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            fragment.toLogin()
            return
        }

        showDialog("信息获取中")
        val takeReturnCarTimeAvailableReqList: ArrayList<GetTakeReturnCarTimeAvailableReq> =
            ArrayList<GetTakeReturnCarTimeAvailableReq>()
        // Pickup type is 2 when a delivery service id is set (positive), otherwise 1. The return
        // side below applies the same rule to its own info.
        val pickupType: Int = if (pickUpVehicleInfo.deliveryServiceId > 0) 2 else 1
        // The final argument is 1 here and 2 for the return request. The zip handler reads
        // innerRes index 0 as the pick result and index 1 as the return result, matching the order
        // in which the two entries are added below.
        val requestPick = GetTakeReturnCarTimeAvailableReq(
            pickupType,
            pickUpVehicleInfo.id,
            takeTime,
            pickUpVehicleInfo.deliveryServiceId,
            1,
            pickUpVehicleInfo.storeType,
            pickUpVehicleInfo.shopSeq,
            1

        )
        val returnType: Int = if (returnVehicleInfo.deliveryServiceId > 0) 2 else 1
        val requestReturn = GetTakeReturnCarTimeAvailableReq(
            returnType,
            returnVehicleInfo.id,
            returnTime,
            returnVehicleInfo.deliveryServiceId,
            1,
            returnVehicleInfo.storeType,
            returnVehicleInfo.shopSeq,
            2
        )
        takeReturnCarTimeAvailableReqList.add(requestPick)
        takeReturnCarTimeAvailableReqList.add(requestReturn)
        // 查看当前取还车信息是否有可用组合
        val appStoreCheckGroupReq = AppStoreCheckGroupReq(
            pickUpVehicleInfo.id,
            pickUpVehicleInfo.storeType,
            pickUpVehicleInfo.shopSeq,
            pickupType,
            pickUpVehicleInfo.deliveryServiceId,
            returnVehicleInfo.id,
            returnVehicleInfo.storeType,
            returnVehicleInfo.shopSeq,
            returnType,
            returnVehicleInfo.deliveryServiceId,
            takeReturnCarTimeAvailableReqList
        )
        val checkGroup = model.appStoreCheckGroup(appStoreCheckGroupReq)
        //查询可用车型组
        val availableGoodsModelListNew = model.availableGoodsModelListNew(
            pickUpVehicleInfo.operOrgCode, pickUpVehicleInfo.id, takeTime, returnTime,
            returnVehicleInfo.id
        )
        // zip waits until both requests have emitted, then runs the BiFunction once with both
        // results, so all UI handling happens inside the combiner. Its returned 0 is only a
        // placeholder for the subscriber, whose _onNext ignores it.
        Observable.zip(
            checkGroup, availableGoodsModelListNew,
            BiFunction<HttpResult<AppStoreCheckGroupRes>, HttpResult<AvailableGoodsModelListNewRes>, Int?> { t1, t2 ->
                if (t1.storeCode == 0) {
                    dismissDialog()
                    if (t1.data.canReturnVehicleStatus == 1) {
                        // If innerRes has fewer than two entries, the dialog is closed and nothing
                        // else happens.
                        if (t1.data.innerRes != null && !t1.data.innerRes!!.isEmpty() && t1.data.innerRes!!.size >= 2) {
                            val pickInfo: GetTakeReturnCarTimeAvailableRes = t1.data.innerRes!![0]
                            val returnInfo: GetTakeReturnCarTimeAvailableRes = t1.data.innerRes!![1]
                            // The vehicle list is used only when both times are available. An
                            // empty category list reports no usable vehicle. Otherwise the result
                            // is stored in CommonConfig.availableGoodsModelListNewRes for the
                            // vehicle-list screen before navigating.
                            if (pickInfo.takeReturnTimeStatus == 1 && returnInfo.takeReturnTimeStatus == 1) {
                                if (t2.storeCode == 0) {
                                    if (t2.data.goodsVehicleModelCategory == null || t2.data.goodsVehicleModelCategory!!.isEmpty()) {
                                        fragment.noCanUseVehicle(pickUpVehicleInfo)
                                    } else {
                                        CommonConfig.availableGoodsModelListNewRes = t2.data
                                        fragment.gotoVehicleList()
                                    }
                                } else {
                                    ToastNoicon.getToastView(context, t2.message)
                                }
                            } else if (pickInfo.takeReturnTimeStatus == 2 || pickInfo.takeReturnTimeStatus == 3 || pickInfo.takeReturnTimeStatus == 4) {
                                if (pickUpVehicleInfo.deliveryServiceId > 0) {
                                    //送车超过最近时间
                                    fragment.noTakeReturnTime(1)
                                } else {
                                    fragment.noTakeReturnTime(2)
                                }
                            } else if (returnInfo.takeReturnTimeStatus == 2 || returnInfo.takeReturnTimeStatus == 3 || returnInfo.takeReturnTimeStatus == 4) {
                                // Return failures report code 3 for a delivery-service return or 4
                                // for a store return, mirroring codes 1 and 2 for pickup.
                                if (returnVehicleInfo.deliveryServiceId > 0) {
                                    //取车超过最近时间
                                    fragment.noTakeReturnTime(3)
                                } else {
                                    fragment.noTakeReturnTime(4)
                                }
                            }
                        }
                    } else if (t1.data.canReturnVehicleStatus == 2) {
                        //门店无可用还车网点
                        fragment.noCanReturnVehicle()
                    } else if (t1.data.canReturnVehicleStatus == 3) {
                        // Status 3 shows the server message, or the fixed text when that message
                        // is empty. Status values other than 1, 2 and 3 show nothing.
                        if (TextUtils.isEmpty(t1.message)) {
                            ToastNoicon.getToastView(context, "不支持跨城哦~")
                        } else {
                            ToastNoicon.getToastView(context, t1.message)
                        }
                    }
                } else {
                    dismissDialog()
                    ToastNoicon.getToastView(context, t1.message)
                }
                return@BiFunction 0
            }).subscribe(object : RxSubscribe<Int>() {
            override fun _onNext(t: Int?) {
            }

            // Runs when either zipped request fails. It closes the dialog and shows a toast with
            // the error message.
            override fun _onError(errorCode: Int, msg: String?) {
                dismissDialog()
                ToastNoicon.getToastView(context, msg)
            }
        })
    }


    /**
     * The dialog is built only when none exists, so msg takes effect only on creation. A dialog
     * that is still held keeps its first message.
     */
    private fun showDialog(msg: String) {
        if (progressDialog == null) {
            progressDialog = LoadingDialog(context, msg)
        }
        progressDialog?.let {
            it.show()
        }
    }

    private fun dismissDialog() {
        progressDialog?.let {
            // The reference is cleared only when the dialog was showing. A held dialog that is not
            // showing stays and is reused by the next showDialog.
            if (it.isShowing) {
                it.dismiss()
                progressDialog = null
            }
        }
    }

}
