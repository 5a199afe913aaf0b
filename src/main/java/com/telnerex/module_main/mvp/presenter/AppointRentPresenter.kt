/*
 * Presenter for the appointment-rental screen. It sends requests through TimeRentModel, binds each
 * one to the fragment's lifecycle, and hands each result to the nullable AppointRentView that
 * BasePresenter supplies. Most callbacks hide the progress dialog and show the server message when
 * the code is non-zero or the request fails, and several also log an analytics click event. The
 * work-time calls replace the global CommonConfig.holidayMap. The delivery-area calls read the
 * current and selected city from MapUtil, and the distance helpers run synchronously against the
 * current location and return an empty string when no distance can be worked out.
 */
package com.telnerex.module_main.mvp.presenter

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.db.DbHelp.CityInfoHelper
import com.telnerex.module_base.entity.AppointChooseResponse
import com.telnerex.module_base.entity.CanReturnCar
import com.telnerex.module_base.entity.CheckSendTImeData
import com.telnerex.module_base.entity.NearbyReturnBean
import com.telnerex.module_base.entity.SendVehicleResultInfo
import com.telnerex.module_base.entity.ServerServiceDiscountInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.ShopIsSameInfo
import com.telnerex.module_base.entity.VehicleListInfo
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_main.mvp.fragment.AppointRentFragment
import com.telnerex.module_main.mvp.model.TimeRentModel
import com.telnerex.module_main.mvp.view.AppointRentView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppointRentPresenter : BasePresenter<AppointRentView> {
    /**
     * Used for the location-enabled check, the city database lookup and analytics logging.
     */
    private var context: Context

    /**
     * Supplies bindToLifecycle(), so every request chain here is tied to this fragment's lifecycle
     * rather than to the presenter.
     */
    var appointRentFragment: AppointRentFragment

    private val model: TimeRentModel

    private val handler: Handler

    /**
     * The no-argument Handler() binds to the calling thread's Looper, so the constructor must run
     * on a thread that has one, such as the main thread.
     */
    constructor(context: Context, appointRentFragment: AppointRentFragment) : super() {
        this.context = context
        this.appointRentFragment = appointRentFragment
        model = TimeRentModel(context)
        handler = Handler()
    }

    /**
     * `type` is not interpreted here; it is only passed back to showLastShop.
     */
    fun getShopDetailInfo(type: Int, lon: Double, latitude: Double) {
        model.getLatesBookingShop(lon, latitude)
                .compose(appointRentFragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<ShopInfo>>() {
                    override fun _onNext(t: HttpResult<ShopInfo>) {
                        view?.hideProgressDialog()
                        // Code 2 and a successful response with no data both end in the same
                        // no-shop state, and any other code shows the server message.
                        if (t.code == 0) {
                            if (t.data != null) {
                                //获取上次用车地点
                                if (!Tools.isLocationEnabled(context)) {
                                    view?.showNoShop(true)
                                } else {
                                    view?.showLastShop(type, t.data)
                                }
                            } else {
                                view?.showNoShop(true)
                            }
                        } else if (t.code == 2) {
                            view?.showNoShop(true)
                        } else {
                            view?.showMessage(t.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.hideProgressDialog()
                        view?.showMessage(msg)
                    }

                })
    }

    //计算最近门店距离
    fun calculationDistance(shopInfo: ShopInfo): String {
        val baiduPoint = MapUtil.getCurrentLocation()
        var distance = ""
        if (baiduPoint != null && shopInfo.latitude != 0 && shopInfo.longitude != 0) {
            try {
                // DistanceUtil.getDistance returns metres as a Double, and toInt truncates it
                // before Tools.getKilometre formats it, so 1234.9 m is passed on as 1234. The
                // shop's integer coordinates are first converted through MapUtil.gpsTobaidu.
                val distance1 = Tools.getKilometre(DistanceUtil.getDistance(baiduPoint, MapUtil.gpsTobaidu(shopInfo.latitude.toDouble(), shopInfo.longitude.toDouble())).toInt())
                distance = distance1
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return distance
    }

    //计算最近门店距离
    fun calculationDistance1(latitude: Int, longitude: Int): String {
        val baiduPoint = MapUtil.getCurrentLocation()
        var distance = ""
        if (baiduPoint != null && latitude != 0 && longitude != 0) {
            try {
                val distance1 = Tools.getKilometre(DistanceUtil.getDistance(baiduPoint, MapUtil.gpsTobaidu(latitude.toDouble(), longitude.toDouble())).toInt())
                distance = distance1
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return distance
    }

    //计算最近门店距离
    fun calculationDistance(latitude: Double, longitude: Double): String {
        val baiduPoint = MapUtil.getCurrentLocation()
        var distance = ""
        if (baiduPoint != null && latitude != 0.0 && longitude != 0.0) {
            try {
                val distance1 = Tools.getKilometre(DistanceUtil.getDistance(baiduPoint, LatLng(latitude, longitude)).toInt())
                distance = distance1
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return distance
    }

    //获取取送时间
    fun getInspectionWorkTime(isSendVehService: Int, isPickUpCar: Int, shopSeq: Int, returnShopSeq: Int?) {
        // A null returnShopSeq is sent as 0.
        model.getInspectionWorkTime(isSendVehService, isPickUpCar, shopSeq, returnShopSeq ?: 0).compose(appointRentFragment.bindToLifecycle()).subscribe(object : RxSubscribe<AppointChooseResponse>() {
            override fun _onNext(t: AppointChooseResponse?) {
                // The global holiday map is replaced on every successful response, even a null
                // one, so entries from an earlier shop or request never linger. A failed request
                // leaves the previous map in place.
                CommonConfig.holidayMap = LinkedHashMap<Int, Int>()
                if (t!=null&&t!!.holidayDtoList!=null&&t!!.holidayDtoList!!.size>0){
                    var holidayList = t!!.holidayDtoList
                    var len = holidayList.size
                    for (i in 0 until len){
                        if (holidayList[i].dayType==1){
                            // Only entries with dayType 1 are kept, and a dayDate in yyyy-MM-dd
                            // form becomes the integer yyyyMMdd, stored as both key and value.
                            // toInt needs the dash-stripped string to be all digits.
                            CommonConfig.holidayMap.put(holidayList[i].dayDate.replace("-","").toInt(),holidayList[i].dayDate.replace("-","").toInt())
                        }
                    }

                }


                view?.hideProgressDialog()
                view?.showWorkTime(t)
            }

            override fun _onError(errorCode: Int, msg: String?) {
                view?.hideProgressDialog()
                view?.showMessage(msg)
            }

        })
    }


    /**
     * Same request and holiday-map rebuild as getInspectionWorkTime, but the send-vehicle flag is
     * always 0. After the work time is shown it also shows the given shop as the pick-up shop.
     */
    fun getInspectionWorkTime2(shopInfo: ShopInfo, isPickUpCar: Int, shopSeq: Int, returnShopSeq: Int?) {
        model.getInspectionWorkTime(0, isPickUpCar, shopSeq, returnShopSeq ?: 0).compose(appointRentFragment.bindToLifecycle()).subscribe(object : RxSubscribe<AppointChooseResponse>() {
            override fun _onNext(t: AppointChooseResponse?) {
                CommonConfig.holidayMap = LinkedHashMap<Int, Int>()
                if (t!=null&&t!!.holidayDtoList!=null&&t!!.holidayDtoList!!.size>0){
                    var holidayList = t!!.holidayDtoList
                    var len = holidayList.size
                    for (i in 0 until len){
                        if (holidayList[i].dayType==1){
                            CommonConfig.holidayMap.put(holidayList[i].dayDate.replace("-","").toInt(),holidayList[i].dayDate.replace("-","").toInt())
                        }
                    }

                }
                view?.hideProgressDialog()
                view?.showWorkTime(t)
                // Runs after showWorkTime, so the view already has the work times when it receives
                // the pick-up shop.
                view?.showPickShop(shopInfo)

            }

            override fun _onError(errorCode: Int, msg: String?) {
                view?.hideProgressDialog()
                view?.showMessage(msg)
            }

        })
    }

    fun queryBookVehicleModelList(shopSeq: Int, inputTime: String?, planReturnTime: String?, isSendVehService: Int, planPickPointDistance: Float) {
        model.queryBookVehicleModelList(shopSeq, inputTime, planReturnTime, isSendVehService, planPickPointDistance).compose(appointRentFragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<VehicleListInfo>>() {
                    override fun _onNext(t: HttpResult<VehicleListInfo>?) {
                        view?.hideProgressDialog()

                        // Code 0 opens the vehicle-model list, code 1 sends the user to login, and
                        // other codes show the message only when it is non-empty.
                        if (t?.code == 0) {
                            view?.startVehicleModel(t.data)
                        } else if (t?.code == 1) {
                            view?.toLogin()
                        } else {
                            if (!TextUtils.isEmpty(t?.message)) {

                                view?.showMessage(t?.message)
                                // The analytics event is logged only together with a non-empty
                                // message. A null message is logged as an empty string.
                                ToolsAnalysysBury.btn_click(context, "预约用车", t?.message?:"", "去选择车型")
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.hideProgressDialog()
                        view?.showMessage(msg)
                        // On a transport failure the event is logged even when msg is null.
                        ToolsAnalysysBury.btn_click(context, "预约用车", msg, "去选择车型")
                    }

                })
    }

    /**
     * When the device's current city is known and differs from the selected city, the view gets a
     * null area at once and no request is made. An empty current city skips this check. The string
     * comparison is exact and case-sensitive.
     */
    fun getSendVehicleAreaByPoint(type: Int, planPickPointLongitude: Double, planPickPointLatitude: Double) {
        if (!TextUtils.isEmpty(MapUtil.getCity()) && !MapUtil.getCity().equals(MapUtil.getSelectCity())) {
            view?.getSendArea(type, null)
            return
        }
        model.getSendVehicleAreaByPoint(planPickPointLongitude, planPickPointLatitude).compose(appointRentFragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<SendVehicleResultInfo>>() {
                    override fun _onNext(sendInfo: HttpResult<SendVehicleResultInfo>) {
                        // getSendArea runs before hideProgressDialog in every branch, and all
                        // failure paths report a null area so the view can clear its delivery
                        // state.
                        if (sendInfo.code == 0) {
                            val info = sendInfo.data
                            if (view != null) {
                                view!!.getSendArea(type, info)
                                view!!.hideProgressDialog()
                            }
                        } else {
                            if (view != null) {
                                view!!.getSendArea(type, null)
                                view!!.showMessage(sendInfo.message)
                                view!!.hideProgressDialog()
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view!!.getSendArea(type, null)
                            view!!.showMessage(msg)
                            view!!.hideProgressDialog()
                        }
                    }
                })
    }

    /**
     * The city id comes from the local city database by the selected city's name. Only a code-0
     * response reaches the view; any other code or a failure leaves the view unchanged.
     */
    fun getHubShopPrice(planPickPointLongitude: Double, planPickPointLatitude: Double) {
        val cityId = CityInfoHelper.getInstance(context).queryCityIdByName(MapUtil.getSelectCity())

        model.getHubShopPrice(planPickPointLongitude, planPickPointLatitude, cityId).compose(appointRentFragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<SendVehicleResultInfo>>() {
                    override fun _onNext(sendInfo: HttpResult<SendVehicleResultInfo>) {
                        if (sendInfo.code == 0) {
                            val info = sendInfo.data
                            if (view != null) {
                                view!!.getSATServiceFee(info)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                    }
                })
    }

    /**
     * Runs the delivery-area and hub-price requests together and merges them into one result, with
     * the same city-mismatch short cut as getSendVehicleAreaByPoint.
     */
    fun areaByPointZipHub(type: Int, planPickPointLongitude: Double, planPickPointLatitude: Double) {
        if (!TextUtils.isEmpty(MapUtil.getCity()) && !MapUtil.getCity().equals(MapUtil.getSelectCity())) {
            view?.getSendArea(type, null)
            return
        }
        val getSendVehicleAreaByPointObservable = model.getSendVehicleAreaByPoint(planPickPointLongitude, planPickPointLatitude)

        val cityId = CityInfoHelper.getInstance(context).queryCityIdByName(MapUtil.getSelectCity())

        val getHubShopPriceObservable = model.getHubShopPrice(planPickPointLongitude, planPickPointLatitude, cityId)

        //合并送车区域结果与服务费信息
        Observable.zip<HttpResult<SendVehicleResultInfo>, HttpResult<SendVehicleResultInfo>, SendVehicleResultInfo>(
                getSendVehicleAreaByPointObservable, getHubShopPriceObservable,
                object : io.reactivex.functions.BiFunction<HttpResult<SendVehicleResultInfo>, HttpResult<SendVehicleResultInfo>, SendVehicleResultInfo> {
                    // Zip calls this only once both requests have emitted. If either request
                    // fails, the merge is skipped and _onError below handles it.
                    @Throws(Exception::class)
                    override fun apply(httpResult: HttpResult<SendVehicleResultInfo>, resultInfoHttpResult: HttpResult<SendVehicleResultInfo>): SendVehicleResultInfo {
                        var info = SendVehicleResultInfo()
                        // Fees and distance are copied from the price response only when the area
                        // response has code 0. For example, area code 0 with shopSeq 12 plus price
                        // code 0 gives shop 12 carrying the hub fees. A non-zero area code shows
                        // its message and returns a fresh empty result.
                        if (httpResult.code == 0) {
                            if (httpResult.getData() != null) {
                                info = httpResult.getData()
                            }
                            if (resultInfoHttpResult.code == 0 && resultInfoHttpResult.getData() != null) {
                                info.setPickUpServiceFee(resultInfoHttpResult.getData().getPickUpServiceFee())
                                info.setDeliveryServiceFee(resultInfoHttpResult.getData().getDeliveryServiceFee())
                                info.setDistance(resultInfoHttpResult.getData().getDistance())
                            }
                        } else {
                            if (view != null) {
                                view!!.showMessage(httpResult.message)
                            }
                        }
                        return info
                    }
                })
                .compose(appointRentFragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<SendVehicleResultInfo>() {
                    override fun _onNext(sendInfo: SendVehicleResultInfo?) {
                        if (view != null) {
                            // A shopSeq that is missing or not positive is treated as outside the
                            // delivery area, and the view gets null.
                            if ((sendInfo?.shopSeq ?: 0) > 0) {
                                view!!.getSendArea(type, sendInfo)
                            } else {
                                view!!.getSendArea(type, null)
                            }
                            view!!.hideProgressDialog()
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view!!.getSendArea(type, null)
                            view!!.showMessage(msg)
                            view!!.hideProgressDialog()
                        }
                    }
                })
    }

    /**
     * On code 0 only checkSendTime is called and the progress dialog is not hidden here. The
     * non-zero branch logs the analytics event even when the view is gone.
     */
    fun checkSendPlanPickTime(shopSeq: Int, returnShopSeq: Int, planpickupdatetime: String, planReturnTime: String, cityName: String, isSendVehService: Int, isPickUpCar: Int) {
        model.checkSendPlanPickTime(shopSeq, returnShopSeq, planpickupdatetime, planReturnTime, cityName, isSendVehService, isPickUpCar)
                .compose(appointRentFragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<CheckSendTImeData>>() {
                    override fun _onNext(sendInfo: HttpResult<CheckSendTImeData>) {
                        if (sendInfo.code == 0) {
                            if (view != null) {
                                view!!.checkSendTime(sendInfo.data)
                            }
                        } else {
                            if (view != null) {
                                view!!.showMessage(sendInfo.message)
                                view!!.hideProgressDialog()
                            }
                            ToolsAnalysysBury.btn_click(context, "预约用车", sendInfo.message, "去选择车型")
                        }
                    }

                    // Here the analytics event is logged only while the view is attached, unlike
                    // the non-zero-code branch above.
                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view!!.showMessage(msg)
                            view!!.hideProgressDialog()
                            ToolsAnalysysBury.btn_click(context, "预约用车", msg, "去选择车型")
                        }
                    }
                })
    }

    /**
     * Same handling as checkSendPlanPickTime, but a successful result goes to noCapacity.
     */
    fun recentHaveDeployCapabilityTime(shopSeq: Int, startRentDays: Int, planpickupdatetime: String, planReturnTime: String, cityName: String) {
        model.recentHaveDeployCapabilityTime(shopSeq, startRentDays, planpickupdatetime, planReturnTime, cityName)
                .compose(appointRentFragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<CheckSendTImeData>>() {
                    override fun _onNext(sendInfo: HttpResult<CheckSendTImeData>) {
                        if (sendInfo.code == 0) {
                            if (view != null) {
                                view!!.noCapacity(sendInfo.data)
                            }
                        } else {
                            if (view != null) {
                                view!!.showMessage(sendInfo.message)
                                view!!.hideProgressDialog()
                            }
                            ToolsAnalysysBury.btn_click(context, "预约用车", sendInfo.message, "去选择车型")
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view!!.showMessage(msg)
                            view!!.hideProgressDialog()
                            ToolsAnalysysBury.btn_click(context, "预约用车", msg, "去选择车型")
                        }
                    }
                })
    }

    fun isCanReturnCar(shopSeq: Int, returnShopSeq: Int) {
        model.isCanReturnCar(shopSeq, returnShopSeq)
                .compose(appointRentFragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<CanReturnCar>>() {
                    override fun _onNext(t: HttpResult<CanReturnCar>) {
                        // Both branches hide the dialog. Success passes the result to isCanReturn
                        // even when its data is null.
                        if (t.code == 0) {
                            if (view != null) {
                                view!!.hideProgressDialog()
                                view!!.isCanReturn(t.data)
                            }
                        } else {
                            if (view != null) {
                                view!!.showMessage(t.message)
                                view!!.hideProgressDialog()
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        if (view != null) {
                            view!!.showMessage(msg)
                            view!!.hideProgressDialog()
                        }
                    }
                })
    }

    fun isShopInTheSameCity(shopSeq: Int, returnShopSeq: Int) {
        model.isShopInTheSameCity(shopSeq, returnShopSeq).compose(appointRentFragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<ShopIsSameInfo>>() {
                    override fun _onNext(t: HttpResult<ShopIsSameInfo>) {
                        if (t.code == 0) {
                            if (view != null) {
                                view!!.hideProgressDialog()
                                // A code-0 response with no data only hides the dialog, and
                                // setCityError is not called.
                                if (t.data != null) {
                                    view!!.setCityError(t.data)
                                }
                            }
                        } else {
                            if (view != null) {
                                view!!.hideProgressDialog()
                                view!!.showMessage(t.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        if (view != null) {
                            view!!.hideProgressDialog()
                            view!!.showMessage(msg)
                        }
                    }
                })
    }

    fun queryNearbyReturnShopDetail(pickUpShopSeq: Int, returnShopSeq: Int) {
        // This chain sets its own threads: the request is subscribed on the IO scheduler and
        // callbacks are delivered on the Android main thread. It never hides the progress dialog.
        model.queryNearbyReturnShopDetailV1(pickUpShopSeq,returnShopSeq)
                .compose(appointRentFragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<NearbyReturnBean>() {
                    override fun _onNext(nearbyReturnBean: NearbyReturnBean?) {
                        if (view != null) {
                            // The bean is passed on even when it is null.
                            view!!.showShopDetail(nearbyReturnBean)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view!!.showMessage(msg)
                        }
                    }
                })
    }

    /**
     * `type` is not used for the request; it is only passed back to showServerServiceDiscountInfo
     * with the result. Threading is set as in queryNearbyReturnShopDetail.
     */
    fun getServerServiceDiscountInfo(selectCity: String?, type: String) {
        model.getServerServiceDiscountInfo(selectCity)
                .compose(appointRentFragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<ServerServiceDiscountInfo>() {
                    override fun _onNext(mServerServiceDiscountInfo: ServerServiceDiscountInfo?) {
                        if (view != null) {
                            view!!.showServerServiceDiscountInfo(mServerServiceDiscountInfo, type)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            // A failure only shows the message, and showServerServiceDiscountInfo
                            // is not called.
                            view!!.showMessage(msg)
                        }
                    }
                })
    }
}
