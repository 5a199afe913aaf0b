package com.telnerex.dalrebex.order.viewmodule

import android.text.TextUtils
import android.util.Log
import arrow.core.Either
import com.alibaba.fastjson.JSON
import com.telnerex.dalrebex.order.entity.FaceCertificationInfo
import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.telnerex.dalrebex.order.repository.OrderService
import com.telnerex.dalrebex.order.utils.ApiUtils
import com.telnerex.lib_ble.QuatefenBleUtils
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.utils.ACache
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * This covers the unchecked casts of HttpResult.data to List<OrderInfo>.
 */
@Suppress("UNCHECKED_CAST")
class OrderViewModule : BaseViewModel() {

    private val repo = OrderDataSourceRepository.getInstance()

    /**
     * Null means appointment polling is not running. getAppointOrderInfo recreates it on the next
     * call.
     */
    private var appointOrderCompositeDisposable: CompositeDisposable? = null

    private var orderCompositeDisposable: CompositeDisposable? = null

    /**
     * -1 never equals a real status, so the first result always counts as a change.
     */
    var timeOrderStatus = -1

    var appointOrderStatus = -1

    private val errorInfo = SingleLiveData<String>()

    private val appointErrorInfo = SingleLiveData<String>()

    private val orderInfoLiveData = SingleLiveData<OrderInfo>()

    private val appointOrderInfoLiveData = SingleLiveData<OrderInfo>()

    private val startLivenessLiveDate = SingleLiveData<FaceCertificationInfo>()

    private val appointStartLivenessLiveDate = SingleLiveData<FaceCertificationInfo>()

    private val startLivenessLiveDateByStartUse = SingleLiveData<FaceCertificationInfo>()

    private val distancePromptLiveDate = SingleLiveData<Boolean>()

    private fun handleImmediateOrderState(state: SimpleViewState<*>) {
        when (state) {
            is SimpleViewState.Error<*> -> {
                // On a failed request fall back to the last cached order list
                val orderJson = ACache.get(AppUtils.getContext()).getAsString("dalrebex_order_temp")
                // An empty cache posts nothing, so observers keep their previous value. An empty
                // cached list likewise posts nothing.
                if (!TextUtils.isEmpty(orderJson)) {
                    try {
                        val tempData = Gson().fromJson<List<OrderInfo>>(
                            orderJson,
                            object : TypeToken<List<OrderInfo>>() {}.type
                        )
                        if (!tempData.isNullOrEmpty()) {
                            var info: OrderInfo? = null
                            // info is assigned only while still null, so this keeps the first
                            // non-3 order, the same pick as the break in the Result branch. If
                            // every cached order is rentMethod 3, null is posted.
                            tempData.forEach {
                                if (info == null) {
                                    if (it.rentMethod != 3) {
                                        info = it
                                    }
                                }
                            }
                            orderInfoLiveData.postValue(info)
                        }
                    } catch (e: Exception) {
                        // A cache entry that cannot be parsed is reported as no current order.
                        orderInfoLiveData.postValue(null)
                    }
                }
            }
            is SimpleViewState.Result<*> -> {
                // This assumes every Result state here wraps an HttpResult.
                val httpResult = state.result as HttpResult<*>
                when (httpResult.status) {
                    0 -> {
                        if (httpResult.data != null) {
                            val rentMethodlist = httpResult.data as List<OrderInfo>
                            var orderInfo: OrderInfo? = null
                            for (order in rentMethodlist) {
                                if (order.rentMethod != 3) {
                                    orderInfo = order
                                    break
                                }
                            }
                            if (orderInfo != null) {
                                // Status 5 stops polling, but the order is still posted below.
                                if (orderInfo.orderStatus == 5) {
                                    orderCompositeDisposable?.clear()
                                    orderCompositeDisposable = null
                                }
                                // The cache is rewritten only when the status changes. Because the
                                // field starts at -1, the first successful response is always
                                // cached, and later lists with the same status are not.
                                if (timeOrderStatus != orderInfo.orderStatus) {
                                    timeOrderStatus = orderInfo.orderStatus
                                    // Both flows store the whole list under one key. Each fallback
                                    // filters by rentMethod, so it can find its own kind in
                                    // whatever list was stored last.
                                    ACache.get(AppUtils.getContext()).put(
                                        "dalrebex_order_temp", JSON.toJSONString(httpResult.data)
                                    )
                                }
                                orderInfoLiveData.postValue(orderInfo)
                                //查费用
                                if (orderInfo.rentMethod != 0) {//日租订单
                                    queryDailyOrderRealFeeDetail(orderInfo.orderSeq, 0)
                                } else {//即时订单
                                    queryOrderRealFeeDetail(orderInfo.orderSeq, orderInfo.chooseMode)
                                }
                            } else {
                                orderInfoLiveData.postValue(null)
                            }
                        } else {
                            // No data means there is no current order, so observers get null and
                            // polling stops.
                            orderInfoLiveData.postValue(null)
                            orderCompositeDisposable?.clear()
                            orderCompositeDisposable = null
                        }
                    }
                    // Status 1 stops polling without posting anything to observers.
                    1 -> {
                        orderCompositeDisposable?.clear()
                        orderCompositeDisposable = null
                        Log.e("login22", "login")

                    }
                    else -> {
                        orderCompositeDisposable?.clear()
                        orderCompositeDisposable = null
                    }
                }
            }
        }
    }

    fun getAppointOrderInfo() {
        // The device id is read once per call and reused by every poll.
        val duid = QuatefenBleUtils.getPhoneUUID()
        // Without a token no polling starts, and observers get null.
        if (TextUtils.isEmpty(ApiUtils.token)) {
            appointOrderInfoLiveData.postValue(null)
            return
        }
        // An existing poller is cleared before a new one is added, so repeated calls never run two
        // timers at once.
        if (appointOrderCompositeDisposable == null) {
            appointOrderCompositeDisposable = CompositeDisposable()
        } else {
            appointOrderCompositeDisposable?.clear()
        }
        // The first poll fires after 500 ms and then every 60000 ms. AutoDispose ends the timer
        // with this view model even if the composite is never cleared.
        appointOrderCompositeDisposable?.add(
            Observable.interval(500, 60000, TimeUnit.MILLISECONDS)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    // This inner request is not added to appointOrderCompositeDisposable. Clearing
                    // the composite stops further ticks, but a request already in flight still
                    // delivers its result to handleAppointOrderResult.
                    com.telnerex.module_base.utils.ApiUtils.getMasApiRequest().create(OrderService::class.java)
                        .queryCurrentOrderInfo(
                            ApiUtils.getAppReleaseVersionName(),
                            ApiUtils.getAppPreVersionName(),
                            ApiUtils.getGlobalHeaders(),
                            HashMap<String, String>().apply {
                                put("duid", duid)
                            }
                        )
                        .compose(globalHandleError())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { result ->
                            handleAppointOrderResult(result)
                        }
                }
        )
    }

    /**
     * This mirrors handleImmediateOrderState but only picks orders with rentMethod 3. Unlike the
     * immediate flow, any status other than 0 or 1 stops polling and then falls back to the cache.
     */
    private fun handleAppointOrderResult(result: HttpResult<*>) {
        if (result.status == 0) {
            if (result.data != null) {
                val rentMethodlist = result.data as List<OrderInfo>
                var orderInfo: OrderInfo? = null
                for (order in rentMethodlist) {
                    if (order.rentMethod == 3) {
                        orderInfo = order
                        break
                    }
                }
                if (orderInfo != null) {
                    if (orderInfo.orderStatus == 5) {
                        appointOrderCompositeDisposable?.clear()
                        appointOrderCompositeDisposable = null
                    }
                    if (appointOrderStatus != orderInfo.orderStatus) {
                        appointOrderStatus = orderInfo.orderStatus
                        ACache.get(AppUtils.getContext()).put(
                            "dalrebex_order_temp", JSON.toJSONString(result.data)
                        )
                    }
                    appointOrderInfoLiveData.postValue(orderInfo)
                    //查费用
                    queryDailyOrderRealFeeDetail(orderInfo.orderSeq, 1)
                } else {
                    // A list with no rentMethod 3 order posts null but keeps polling.
                    appointOrderInfoLiveData.postValue(null)
                }
            } else {
                appointOrderInfoLiveData.postValue(null)
                appointOrderCompositeDisposable?.clear()
                appointOrderCompositeDisposable = null
            }
        } else if (result.status == 1) {
            appointOrderCompositeDisposable?.clear()
            appointOrderCompositeDisposable = null
            Log.e("login22", "login")
        } else {
            appointOrderCompositeDisposable?.clear()
            appointOrderCompositeDisposable = null
            // Fall back to the last cached order list
            val orderJson = ACache.get(AppUtils.getContext()).getAsString("dalrebex_order_temp")
            if (!TextUtils.isEmpty(orderJson)) {
                try {
                    val tempData = Gson().fromJson<List<OrderInfo>>(
                        orderJson,
                        object : TypeToken<List<OrderInfo>>() {}.type
                    )
                    if (!tempData.isNullOrEmpty()) {
                        var info: OrderInfo? = null
                        tempData.forEach {
                            if (info == null) {
                                if (it.rentMethod == 3) {
                                    info = it
                                }
                            }
                        }
                        appointOrderInfoLiveData.postValue(info)
                    }
                } catch (e: Exception) {
                    appointOrderInfoLiveData.postValue(null)
                }
            }
        }
    }

    /**
     * startWith prepends, so the stream emits idle, then loading, then the mapped result.
     * onErrorReturn turns stream failures into an Error state, so the subscriber never receives
     * onError.
     */
    fun getFaceCertificationInfo(orderInfo: OrderInfo, isHdOrder: Int) {
        repo.getFaceCertificationInfo(orderInfo)
            .compose { upstream -> upstream.compose(globalHandleError()) }
            .map { safeResult -> if (safeResult.isRight) SimpleViewState.result((safeResult as Either.Right).b) else SimpleViewState.error((safeResult as Either.Left).a) }
            .startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn { error: Throwable -> SimpleViewState.error(error) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Result<*> -> {
                        // A Result whose status is not 0 posts nothing.
                        if (it.result.status == 0) {
                            // Both branches of getFaceCertificationInfo report through the same
                            // pair of outputs: isHdOrder 0 goes to errorInfo or
                            // startLivenessLiveDate, and any other value goes to the appoint*
                            // counterparts.
                            if ((it.result.data != null) == ((it.result.data as FaceCertificationInfo).isOverDistance == 1)) {
                                if (isHdOrder == 0) {
                                    errorInfo.postValue("请在车辆附近操作开门")
                                } else {
                                    appointErrorInfo.postValue("请在车辆附近操作开门")
                                }
                            } else {
                                // Liveness starts when a face image exists, or when there is none
                                // and isForeign is 0. Any other case reports the missing-photo
                                // message.
                                if ((it.result.data as FaceCertificationInfo).hasFaceRecognitionImg == 1) {
                                    if (isHdOrder == 0) {
                                        startLivenessLiveDate.postValue(it.result.data as FaceCertificationInfo)
                                    } else {
                                        appointStartLivenessLiveDate.postValue(it.result.data as FaceCertificationInfo)
                                    }
                                } else {
                                    if ((it.result.data as FaceCertificationInfo).isForeign == 0) {
                                        if (isHdOrder == 0) {
                                            startLivenessLiveDate.postValue(it.result.data as FaceCertificationInfo)
                                        } else {
                                            appointStartLivenessLiveDate.postValue(it.result.data as FaceCertificationInfo)
                                        }
                                    } else {
                                        if (isHdOrder == 0) {
                                            errorInfo.postValue("人脸照片不存在，请联系客服")
                                        } else {
                                            appointErrorInfo.postValue("人脸照片不存在，请联系客服")
                                        }
                                    }
                                }
                            }
                        }
                    }
                    is SimpleViewState.Error<*> -> {
                        if (isHdOrder == 0) {
                            errorInfo.postValue("连接失败")
                        } else {
                            appointErrorInfo.postValue("连接失败")
                        }
                    }
                }
            }
    }

    /**
     * The checks match getFaceCertificationInfo, but the outcomes go to distancePromptLiveDate and
     * startLivenessLiveDateByStartUse, and errors always go to errorInfo.
     */
    fun getFaceInfo(orderInfo: OrderInfo) {
        repo.getFaceCertificationInfo(orderInfo)
            .compose { upstream -> upstream.compose(globalHandleError()) }
            .map { safeResult -> if (safeResult.isRight) SimpleViewState.result((safeResult as Either.Right).b) else SimpleViewState.error((safeResult as Either.Left).a) }
            .startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn { error: Throwable -> SimpleViewState.error(error) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Result<*> -> {
                        if (it.result.status == 0) {
                            if ((it.result.data != null) == ((it.result.data as FaceCertificationInfo).isOverDistance == 1)) {
                                distancePromptLiveDate.postValue(true)
                            } else {
                                if ((it.result.data as FaceCertificationInfo).hasFaceRecognitionImg == 1) {
                                    startLivenessLiveDateByStartUse.postValue(it.result.data as FaceCertificationInfo)
                                } else {
                                    if ((it.result.data as FaceCertificationInfo).isForeign == 0) {
                                        startLivenessLiveDateByStartUse.postValue(it.result.data as FaceCertificationInfo)
                                    } else {
                                        errorInfo.postValue("人脸照片不存在，请联系客服")
                                    }
                                }
                            }
                        }
                    }
                    is SimpleViewState.Error<*> -> {
                        errorInfo.postValue("连接失败")
                    }
                }
            }
    }
}
