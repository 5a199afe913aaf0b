/*
 * Backs the screen for changing pickup and return details and reports every outcome through
 * callbacks on the fragment. It fetches the earliest-order calendar, collects its holidays into
 * CommonConfig.holidayMap, and passes the response to showTime. It checks whether a map point lies
 * in a delivery area and builds a SendPickUpInfo with the store's distance from that point. It
 * also validates a pickup and return pair by zipping a group-check request with an
 * available-models request. Network calls go through StoreMainModel, and progressDialog is shared
 * by showDialog and dismissDialog.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context
import android.text.TextUtils
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.mvp.model.StoreMainModel
import com.telnerex.dalrebex_module_store.view.main.ModifyStorePickupAndReturnInfoFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.LoadingDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes
import com.telnerex.module_base.entity.CalendarDayPrice
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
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

class ModifyStorePickupReturnInfoVM(val context : Context,val fragment: ModifyStorePickupAndReturnInfoFragment) : BaseViewModel() {
    private var model : StoreMainModel = StoreMainModel(context)
    private val userModel : UserModel = UserModel(context)
    /**
     * Created lazily by showDialog. dismissDialog clears it only while it is showing, so the next
     * showDialog builds a fresh dialog with the new message.
     */
    private var progressDialog: LoadingDialog? = null


    /**
     * Only a storeCode of 0 reaches the fragment. Other codes and transport errors end silently,
     * with no showTime call and no toast.
     */
    fun getEarliestOrderCalendar(orgCode: String?, storeId: Long, storeType: Int, shopSeq: Long, deliveryService: Int, deliveryServiceId: Long, goodsModelId: Int ){
        model.getEarliestOrderCalendar(orgCode, storeId, storeType, shopSeq, deliveryService, deliveryServiceId, goodsModelId,"").compose(globalHandleError()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :RxSubscribe<HttpResult<EarliestOrderCalendarRes>>(){
            override fun _onNext(resultData: HttpResult<EarliestOrderCalendarRes>) {
                if (resultData!!.storeCode == 0){
                    // The map is replaced on every successful response, so holidays from an
                    // earlier query never remain. It is left empty when calDayPrice is null or
                    // empty.
                    CommonConfig.holidayMap = LinkedHashMap()
                    resultData.data.calDayPrice?.let { calDayPrices : List<CalendarDayPrice> ->
                        if (!calDayPrices.isNullOrEmpty()){
                            calDayPrices.forEach {
                                // Only entries with dayType 1 are recorded. Other day types are
                                // skipped.
                                if (it.dayType == 1){
                                    // "yyyy-MM-dd" -> yyyyMMdd as the holiday key
                                    val dataStr = it.dayDate.replace("-","").toInt()
                                    // The key and the value are the same integer, so the map works
                                    // as a set of holiday dates looked up by their yyyyMMdd
                                    // number.
                                    CommonConfig.holidayMap.put(dataStr,dataStr)
                                }
                            }
                        }
                    }

                    (resultData.data as EarliestOrderCalendarRes).orgCode = orgCode
                    (resultData.data as EarliestOrderCalendarRes).storeId = storeId
                    (resultData.data as EarliestOrderCalendarRes).storeType = storeType
                    (resultData.data as EarliestOrderCalendarRes).shopSeq = shopSeq
                    (resultData.data as EarliestOrderCalendarRes).deliveryService = deliveryService
                    (resultData.data as EarliestOrderCalendarRes).deliveryServiceId = deliveryServiceId
                    // The request parameters are copied onto the response before showTime, so the
                    // fragment receives the query context together with the calendar.
                    fragment.showTime(resultData.data as EarliestOrderCalendarRes)

                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
            }

        })
    }

    /**
     * type is passed through unchanged to every showLocalPoiInfo call, so the fragment can tell
     * which request an answer belongs to.
     */
    fun isSendOrPickUpArea(lon : Double,latitude : Double,type : Int){
        model.isSendOrPickUpArea(lon,latitude).compose(globalHandleError())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<SendPickUpStoreBaseInfoForApp>>() {
                override fun _onNext(resultData: HttpResult<SendPickUpStoreBaseInfoForApp>?) {
                    if (resultData !=null){
                        if (resultData.storeCode == 0){
                            var info1 : SendPickUpInfo ? = null
                            // A null data object or an empty deliveryInfo list leaves info1 null,
                            // and the fragment then receives null for this type.
                            if (resultData.data == null || resultData != null && resultData.data.deliveryInfo.isEmpty()){

                            }else{
                                info1 = SendPickUpInfo()
                                info1!!.storeType = resultData.data.storeType
                                info1!!.id = resultData!!.data.id
                                info1!!.shopSeq = resultData.data.shopSeq
                                info1!!.storeName = resultData.data.storeName
                                // The city id comes from MapUtil's currently selected city, not
                                // from the response.
                                info1!!.cityId = MapUtil.getSelectCityId().toString()

                                info1!!.operOrgCode = resultData.data.operOrgCode

                                //增加配送服务ID和配送服务营业开始时间和配送服务营业结束时间
                                if (resultData.data.deliveryInfo.size>0){
                                    // Only the first delivery entry is used, for its service id
                                    // and its opening and closing times.
                                    info1!!.deliveryServiceId = resultData.data.deliveryInfo[0].deliveryServiceId
                                    //开店时间 关店时间
                                    info1!!.deliveryServiceOpenTime = resultData.data.deliveryInfo[0].businessTimeStart

                                    info1!!.deliveryServiceCloseTime = resultData.data.deliveryInfo[0].businessTimeEnd

                                }
                                info1!!.businessTimeStart = resultData.data.businessStartTime
                                info1!!.businessTimeEnd = resultData.data.businessEndTime


                                info1!!.baiduLatitude = resultData.data.baiduLatitude
                                info1!!.baiduLongitude = resultData.data.baiduLongitude
                                // The POI name and address come from MapUtil's current selection.
                                // baidu_lat and baidu_lng hold the queried point, while
                                // baiduLatitude and baiduLongitude hold the store's coordinates.
                                info1!!.poiName = MapUtil.getBuildingName()
                                info1!!.poiAddress = MapUtil.getAddress()
                                info1!!.baidu_lat = latitude
                                info1!!.baidu_lng = lon
                                // The result of getDistanceFromAToB is divided by 1000 and then
                                // cut to one decimal place. For example, 2567 becomes 2.567 and
                                // then "2.5".
                                var distanceStr = (MapUtil.getDistanceFromAToB(LatLng(info1!!.baiduLatitude.toDouble(),
                                    info1!!.baiduLongitude.toDouble()),
                                    LatLng(latitude, lon)) / 1000f).toString()
                                val bNum = BigDecimal(distanceStr)
                                // RoundingMode.DOWN truncates toward zero instead of rounding, so
                                // 2.59 becomes "2.5". Parsing the float's string into BigDecimal
                                // fixes the digits before the scale is set.
                                distanceStr = bNum.setScale(1, RoundingMode.DOWN).toString()
                                info1!!.distance = distanceStr

                                info1!!.crossStoreReturnStatus = resultData.data.crossStoreReturnStatus
                            }
                            fragment.showLocalPoiInfo(info1,type)
                        }else if (resultData.storeCode== -2524999){
                            fragment.showLocalPoiInfo(null,type)
                        }
                        else{
                            ToastNoicon.getToastView(context, resultData.message)
                            fragment.showLocalPoiInfo(null,type)
                        }
                    }
                }

                // Transport errors only show a toast. showLocalPoiInfo is not called, so the
                // fragment gets no answer for this type.
                override fun _onError(errorCode: Int, msg: String?) {
                    ToastNoicon.getToastView(context, msg)
                }
            })
    }

    /**
     * Without a token the user is sent to login and no request is made. Otherwise the loading
     * dialog stays up until one of the branches below dismisses it.
     */
    fun appStoreCheckGroup(pickUpVehicleInfo : SendPickUpInfo,returnVehicleInfo : SendPickUpInfo,takeTime : String,returnTime : String){
        if (TextUtils.isEmpty(ApiUtils.getToken(context))){
            fragment.toLogin()
            return
        }
        showDialog("信息获取中")
        // The time strings are copied here because the names takeTime and returnTime are shadowed
        // below by the request objects.
        val startTime = takeTime
        val endTime = returnTime
        val timeList = ArrayList<GetTakeReturnCarTimeAvailableReq>()
        // The first argument is 2 when a delivery service id is set and 1 otherwise. The last
        // argument is 1 for this pickup entry and 2 for the return entry.
        val takeTime = GetTakeReturnCarTimeAvailableReq(
            if (pickUpVehicleInfo.deliveryServiceId > 0) 2 else 1, pickUpVehicleInfo.id,
            startTime, pickUpVehicleInfo.deliveryServiceId, 1L,pickUpVehicleInfo.storeType,pickUpVehicleInfo.shopSeq,1)
        val returnTime = GetTakeReturnCarTimeAvailableReq(
            if (returnVehicleInfo.deliveryServiceId > 0) 2 else 1, returnVehicleInfo.id,
            endTime, returnVehicleInfo.deliveryServiceId, 1L,returnVehicleInfo.storeType,returnVehicleInfo.shopSeq,2)

        // The order matters, because the result handling reads innerRes[0] as the pickup outcome
        // and innerRes[1] as the return outcome.
        timeList.add(takeTime)
        timeList.add(returnTime)

        val appStoreCheckGroupReq = AppStoreCheckGroupReq(
            pickUpVehicleInfo.id, pickUpVehicleInfo.storeType,
            pickUpVehicleInfo.shopSeq,
            if (pickUpVehicleInfo.deliveryServiceId > 0) 2 else 1, pickUpVehicleInfo.deliveryServiceId,
            returnVehicleInfo.id, returnVehicleInfo.storeType,
            returnVehicleInfo.shopSeq, if (returnVehicleInfo.deliveryServiceId > 0) 2 else 1, returnVehicleInfo.deliveryServiceId, timeList)
        // Both requests are built before combining. zip needs one item from each, so the model
        // list is fetched even when the group check fails.
        val appStoreCheckGroup = model.appStoreCheckGroup(appStoreCheckGroupReq)
        val availableGoodsModelListNew =
            model.availableGoodsModelListNew(pickUpVehicleInfo.operOrgCode,
                pickUpVehicleInfo.id, startTime,
                endTime,
                returnVehicleInfo.id)
        // All branching and fragment calls happen inside the combiner. Its result is always 0, and
        // _onNext ignores it.
        Observable.zip<HttpResult<AppStoreCheckGroupRes>, HttpResult<AvailableGoodsModelListNewRes>, Int>(
            appStoreCheckGroup,
            availableGoodsModelListNew,
            BiFunction<HttpResult<AppStoreCheckGroupRes>, HttpResult<AvailableGoodsModelListNewRes>, Int?> { t1, t2 ->
                if (t1.storeCode == 0) {
                    // The dialog is closed as soon as the group check succeeds, before the status
                    // is examined.
                    dismissDialog()
                    if (t1.data.canReturnVehicleStatus == 1) {
                        val res = t1.data.innerRes
                        // With fewer than two inner results the function returns without any
                        // fragment callback or toast.
                        if (res.isNullOrEmpty()||res.size < 2) return@BiFunction 0
                            if (res[0].takeReturnTimeStatus === 1 && res[1].takeReturnTimeStatus === 1) {//可领可还
                                if (t2.storeCode == 0) {
                                    // An empty category list still leads to the vehicle list when
                                    // recommended cities exist. Only when both are empty is
                                    // noCanUseVehicle called.
                                    if (t2.data.goodsVehicleModelCategory.isNullOrEmpty()) {
                                        if (t2.data.recommendedCityInfo != null && t2.data.recommendedCityInfo!!.size>0) {

                                            // The response is stored in CommonConfig before
                                            // gotoVehicleList, so it is in place when navigation
                                            // starts.
                                            CommonConfig.availableGoodsModelListNewRes = t2.data
                                            fragment.gotoVehicleList()
                                        }else{
                                            fragment.noCanUseVehicle(pickUpVehicleInfo)
                                        }
                                    } else {

                                        // Non-empty categories always lead to the vehicle list,
                                        // whatever recommendedCityInfo holds.
                                        CommonConfig.availableGoodsModelListNewRes = t2.data
                                        fragment.gotoVehicleList()
                                    }
                                } else {
                                    ToastNoicon.getToastView(context, t2.message)
                                }
                            }else if (res[0].takeReturnTimeStatus === 2 || res[0].takeReturnTimeStatus === 3 || res[0].takeReturnTimeStatus === 4){//不可领
                                if (pickUpVehicleInfo.deliveryServiceId>0) {
                                    fragment.noTakeReturnTime(1)
                                } else{
                                    fragment.noTakeReturnTime(2)
                                }
                            }else if (res[1].takeReturnTimeStatus === 2 || res[1].takeReturnTimeStatus === 3 || res[1].takeReturnTimeStatus === 4){//不可还
                                // A failed return reports 3 with a delivery service and 4 without.
                                if (returnVehicleInfo.deliveryServiceId>0) {
                                    fragment.noTakeReturnTime(3)
                                } else{
                                    fragment.noTakeReturnTime(4)
                                }
                            }

                    } else if (t1.data.canReturnVehicleStatus == 2) {
                        // canReturnVehicleStatus 2 goes to the fragment. Status 3 shows the server
                        // message, or a fixed text when the message is empty. Any other value does
                        // nothing.
                        fragment.noCanReturnVehicle()
                    }else if (t1.data.canReturnVehicleStatus == 3) {
                        if (TextUtils.isEmpty(t1.message)) {
                            ToastNoicon.getToastView(context,"不支持跨城哦~")
                        }else{
                            ToastNoicon.getToastView(context,t1.message)
                        }
                    }
                } else {
                    // A non-zero storeCode from the group check ends the flow with its message.
                    // The model-list result is ignored in that case.
                    dismissDialog()
                    ToastNoicon.getToastView(context, t1.message)
                }
                return@BiFunction 0
            }).subscribe(object : RxSubscribe<Int?>() {
            override fun _onNext(resultData: Int?) {
            }

            // An error from either request ends the zip, so the dialog is closed here as well.
            override fun _onError(errorCode: Int, msg: String?) {
                dismissDialog()
                ToastNoicon.getToastView(context,msg)
            }
        })
    }

    /**
     * An existing dialog is reused, so msg takes effect only when a new dialog is created.
     */
    private fun showDialog(msg: String){
        if(progressDialog == null){
            progressDialog = LoadingDialog(context,msg)
        }
        progressDialog?.show()
    }

    private fun dismissDialog(){
        if (progressDialog != null ) {
            // A dialog that is not showing is kept rather than nulled, and showDialog will show it
            // again with its original message.
            if (progressDialog!!.isShowing) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        }
    }
}
