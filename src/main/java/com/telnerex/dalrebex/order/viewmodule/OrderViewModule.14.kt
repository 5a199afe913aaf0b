package com.telnerex.dalrebex.order.viewmodule

import android.app.Application
import arrow.core.Either
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.telnerex.dalrebex.order.repository.OrderService
import com.telnerex.dalrebex.order.utils.ApiUtils
import com.telnerex.module_base.entity.CheckSendTImeData
import com.telnerex.module_base.entity.SendServiceTimeInfo
import com.telnerex.module_base.entity.SendVehicleResultInfo
import com.telnerex.module_base.entity.ServerServiceDiscountInfo
import com.telnerex.module_base.event.RoutePlanSearchEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose.autoDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OrderViewModule(app: Application) : BaseViewModel(app) {

    private val repo = OrderDataSourceRepository.getInstance(app)
    private var orderCompositeDisposable: CompositeDisposable? = null
    private var appointOrderCompositeDisposable: CompositeDisposable? = null//预约
    private var controlDisposable: CompositeDisposable? = null




    //获取送车服务地址和时间结果
    var checkSendPlanPickTime: SingleLiveData<CheckSendTImeData> = SingleLiveData<CheckSendTImeData>()
    //获取客服电话 和 更改服务车到门店时间
    var serviceTimeByCityNameLiveData :SingleLiveData<SendServiceTimeInfo> = SingleLiveData<SendServiceTimeInfo>()


    //专车合同金额优惠消息
    var mServerServiceDiscountInfoLiveData: SingleLiveData<ServerServiceDiscountInfo> = SingleLiveData<ServerServiceDiscountInfo>()



    /**
     * 检查附件 送车和取车接车时间
     *
     * @param shopSeq
     * @param planpickupdatetime
     * @param planReturnTime
     * @param cityName
     */
    fun checkSendPlanPickTime(shopSeq: Int,
                              planpickupdatetime: String,
                              planReturnTime: String,
                              cityName: String,
                              isSendVehService: Int,
                              isPickUpCar: Int) {
        // startWith prepends, so the second call runs first. Observers see idle, then loading,
        // then the server outcome. Swapping the two calls would put loading before idle.
        repo.checkSendPlanPickTime(shopSeq,
                planpickupdatetime,
                planReturnTime,
                cityName,
                isSendVehService,
                isPickUpCar)
                .compose(globalHandleError())
                .map {
                    // Left turns into an Error state, the same as a stream failure caught by
                    // onErrorReturn. The subscriber therefore never gets onError and always
                    // reports failure through appointErrorInfo.
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error<CheckSendTImeData>(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { SimpleViewState.error(it) }
                .`as`(autoDisposable(this))
                .subscribe { it ->
                    when (it) {
                        is SimpleViewState.Result<CheckSendTImeData> -> {
                            // Status 0 is success. Any other status shows the server's own
                            // message, while transport errors show the fixed "连接失败" text. Idle and
                            // loading fall through the empty else branch.
                            if (it.result.status == 0) {
                                // data can be null even when status is 0, and it is posted as it
                                // is.
                                checkSendPlanPickTime.postValue(it.result.data)
                            } else {
                                appointErrorInfo.postValue(it.result.message)
                            }
                        }
                        is SimpleViewState.Error -> appointErrorInfo.postValue("连接失败")
                        else -> {
                        }
                    }
                }
    }

    /**
     * 创建上门取车服务订单
     *
     * @param orderSeq             关联订单ID
     * @param planReturnStoreSeq   关联取还车门店 SEQ
     */
    fun createSmqcService(orderSeq: String,//订单seq
                          planReturnStoreSeq: String,
                          planReturnPointName: String,
                          planReturnPointAddress: String,
                          planReturnPointLatitude: Double,//还车门店维度
                          planReturnPointLongitude: Double,//还车门店经度
                          planReturnPointAreaCode: Int,//区域行政区代码
                          planReturnPointDistance: Float,//上门还车距离（公里）
                          planReturnDatetime: String) {//计划上门还车时间 时间

        // The subscription is bound to this view model through autoDisposable, so the call is
        // dropped when the view model is disposed.
        repo.createSmqcService(orderSeq,
                planReturnStoreSeq,
                planReturnPointName,
                planReturnPointAddress,
                planReturnPointLatitude,
                planReturnPointLongitude,
                planReturnPointAreaCode,
                planReturnPointDistance,
                planReturnDatetime)
                .compose(globalHandleError())
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error<HttpResult<Any>>(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { SimpleViewState.error(it) }
                .`as`(autoDisposable(this))
                .subscribe { it ->
                    when (it) {
                        is SimpleViewState.Result<HttpResult<Any>> -> {
                            if (it.result.status == 0) {
                                // On success nothing is posted from this response. The appointment
                                // order is fetched again instead, so the screen shows the server's
                                // state.
                                getAppointOrderInfo()//重新获取订单信息
                            } else {
                                appointErrorInfo.postValue(it.result.message)
                            }
                        }
                        is SimpleViewState.Error -> appointErrorInfo.postValue("连接失败")
                        else -> {
                        }
                    }
                }
    }

    //根据经纬度接口是否支持服务
   fun getSendVehicleArea(city: String, latlng: LatLng) {
        // Longitude comes before latitude here. This is the reverse of the LatLng field order and
        // of RoutePlanSearchEvent.
        repo.getSendVehicleAreaByPoint(latlng.longitude, latlng.latitude)
                .compose(globalHandleError())
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error<Any>(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { SimpleViewState.error(it) }
                .`as`(autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result<*> -> {
                            // The check is status first, then data. Status 0 with no data still
                            // opens the pick-car page, just without a point.
                            if (it.result.status == 0) {
                                //当前还不支持服务
                                if (it.result.data == null) {
                                    // A null data value means the point is outside the service
                                    // area. The page opens with no SendVehicleResultInfo, only the
                                    // city.
                                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPickCarFragment(4, null, city)))
                                } else {
                                    // The info is built from the point the caller passed in, not
                                    // from the response data. The response only decides whether
                                    // the point is accepted.
                                    val info = SendVehicleResultInfo()
                                    info.city = city
                                    info.baidu_lat = latlng.latitude
                                    info.baidu_lng = latlng.longitude
                                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPickCarFragment(4, info, city)))
                                }

                            } else {
                                appointErrorInfo.postValue(it.result.message)
                            }
                        }
                        is SimpleViewState.Error -> appointErrorInfo.postValue("连接失败")
                        else -> {
                        }
                    }
                }
    }

    /**
     * 租车 地图 送车服务处 用此方法来接口
     */
    fun getSendVehicleAreaByRent(city: String, latlng: LatLng) {
        // This repeats getSendVehicleArea. The only difference is the first argument to
        // RouteUtils.getPickCarFragment: 3 here, 4 there.
        repo.getSendVehicleAreaByPoint(latlng.longitude, latlng.latitude)
                .compose(globalHandleError())
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error<Any>(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { SimpleViewState.error(it) }
                .`as`(autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result<*> -> {
                            if (it.result.status == 0) {
                                //当前还不支持服务
                                if (it.result.data == null) {
                                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPickCarFragment(3, null, city)))
                                } else {
                                    val info = SendVehicleResultInfo()
                                    info.city = city
                                    info.baidu_lat = latlng.latitude
                                    info.baidu_lng = latlng.longitude
                                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPickCarFragment(3, info, city)))
                                }

                            } else {
                                appointErrorInfo.postValue(it.result.message)
                            }
                        }
                        is SimpleViewState.Error -> appointErrorInfo.postValue("连接失败")
                        else -> {
                        }
                    }
                }
    }

    /**
     * 获取客服电话 和 更改服务车到门店时间
     */
    fun getOrgServiceTimeByCityName(cityName : String?){
        // cityName may be null and is passed on unchanged.
        repo.getOrgServiceTimeByCityName(cityName)
                .compose(globalHandleError())
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error<SendServiceTimeInfo>(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { SimpleViewState.error(it) }
                .`as`(autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result<SendServiceTimeInfo?> -> {
                            if (it.result.status == 0) {
                                serviceTimeByCityNameLiveData.postValue(it.result.data)
                            } else {
                                appointErrorInfo.postValue(it.result.message)
                            }
                        }
                        is SimpleViewState.Error -> appointErrorInfo.postValue("连接失败")
                        else -> {
                        }
                    }
                }
    }


    fun saveValueRemind(setValue: String) {
        repo?.saveValueRemind(setValue)
    }

    fun queryValueRemind(): String {
        return repo.queryValueRemind()
    }

    fun saveToken(token: String) {
        repo?.saveToken(token)
    }


    fun setRoutePlan(currentStatus: Int, latlngEnd: LatLng) {
        // Latitude comes before longitude in this event.
        BusManager.getBus().post(RoutePlanSearchEvent(currentStatus, latlngEnd.latitude, latlngEnd.longitude))
    }

    /**
     * Each container is cleared and then set to null. A second call finds nulls and does nothing.
     */
    fun clearCompositeDisposable() {
        if (orderCompositeDisposable != null) {
            orderCompositeDisposable?.clear()
            orderCompositeDisposable = null
        }
        if (appointOrderCompositeDisposable != null) {
            appointOrderCompositeDisposable?.clear()
            appointOrderCompositeDisposable = null
        }

        if (controlDisposable != null) {
            controlDisposable?.clear()
            controlDisposable = null
        }

    }

    //获取 专车合同的活动
    fun getServerServiceDiscountInfo(orderSeq : String?){
        // Two different ApiUtils are used here. The one from module_base builds the request, and
        // the one from the order package supplies the version names and headers. A null orderSeq
        // is still put into the map.
        com.telnerex.module_base.utils.ApiUtils.getMasApiRequest().create(OrderService::class.java).getServerServiceDiscountInfo(ApiUtils.appReleaseVersionName,
                ApiUtils.appPreVersionName,
                ApiUtils.getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq))
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<ServerServiceDiscountInfo>>() {
                    override fun _onNext(t: HttpResult<ServerServiceDiscountInfo>?) {
                        // A null response counts as failure, and then appointErrorInfo receives a
                        // null message.
                        if (t != null && t.status == 0) {
                            mServerServiceDiscountInfoLiveData.postValue(t.data)
                        } else appointErrorInfo.postValue(t?.message)
                    }

                    // errorCode and msg are ignored. Every error shows the same "连接失败" text as the
                    // repository-based calls.
                    override fun _onError(errorCode: Int, msg: String?) {
                        appointErrorInfo.postValue("连接失败")
                    }

                })
    }

}
