/*
 * Fetches rental pricing data for a booking screen and hands it to the UI through observable
 * holders. Each public method builds or forwards query parameters and calls the matching
 * repository method. Every call then runs the same reactive pipeline: Either values become
 * SimpleViewState result or error states, idle and loading states are placed first, and stream
 * errors become error states. The subscription is tied to this view model through AutoDispose.
 * Responses with status 0 are posted to one holder per query, and only the two package-price
 * queries also send failures to errorInfo.
 */
package com.telnerex.dalrebex.vehicle.viewmodel

import arrow.core.Either
import com.telnerex.dalrebex.vehicle.repository.VehicleDataSourceRepository
import com.telnerex.module_base.entity.BookVehicleModel
import com.telnerex.module_base.entity.DayPackageInfo
import com.telnerex.module_base.entity.HuaBeiList
import com.telnerex.module_base.entity.OrderPackageRequest
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose

class AppointCarDetailsViewModel(private val repo: VehicleDataSourceRepository) :
    BaseViewModel() {
    /**
     * Holds the request most recently built by either package-price query; each of those calls
     * replaces it before use, so nothing from an earlier call is reused.
     */
    private var orderPackageRequest: OrderPackageRequest? = null
    /**
     * Receives the data of queryOrderPackagePrepaidInfo; orderByPackageIdLiveData,
     * averagePackageLiveData and huaBeiLiveData likewise receive the data of the query with the
     * matching name, and only when the response status is 0.
     */
    val orderPackageLiveData = SingleLiveData<PrepaidInfo?>()
    val orderByPackageIdLiveData = SingleLiveData<PrepaidInfo?>()
    val averagePackageLiveData = SingleLiveData<List<DayPackageInfo>>()
    val huaBeiLiveData = SingleLiveData<HuaBeiList?>()
    /**
     * Receives the server message on a non-zero status, or the fixed connection-failure text on an
     * error state, and only from the two package-price queries.
     */
    val errorInfo = SingleLiveData<String?>()
    /**
     * 查询订单优惠套餐价格信息
     */
    fun queryOrderPackagePrepaidInfo(
        shopInfo: ShopInfo?,
        planPickupDate: String?,
        planReturnDate: String?,
        bookVehicleModel: BookVehicleModel?,
        packageId: Long,
        userCardNo: Long?,
        activityId: Long?,
        couponSeq: String?,
        isSendVehService: Int?,
        planPickPointDistance: Float,
        isSmqcSerivce: Int?,
        planReturnPointDistance: Float
    ) {
        // A new request is created on every call so no field from an earlier query carries over.
        orderPackageRequest = OrderPackageRequest()
        orderPackageRequest?.vin = ""
        orderPackageRequest?.planreturndatetime = planReturnDate
        // The same shop sequence fills both the return store and the pickup store; with a null
        // shop both stay unset.
        shopInfo?.let {
            orderPackageRequest?.planreturnstoreseq = it.shopSeq
            orderPackageRequest?.pickUpShopSeq = it.shopSeq
        }
        // rentMode is fixed at 3 here, whereas queryDailyPackageAverage takes it from the caller.
        orderPackageRequest?.rentMode = 3
        bookVehicleModel?.let {
            orderPackageRequest?.vehicleModelSeq = it.vehicleModelSeq
        }
        orderPackageRequest?.planpickupdatetime = planPickupDate
        // Collects the type of each fee detail whose checkStatus is 0 or 2, each followed by a
        // comma; for example, types 1 and 3 with statuses 0 and 2, plus a third item with status
        // 1, give "1,3,".
        var serviceFeeIdStr = ""
        bookVehicleModel?.let {
            if (!it.dayRentAmountDetail.isNullOrEmpty()) {
                it.dayRentAmountDetail!!.forEach { item ->
                    if (item.checkStatus == 0 || item.checkStatus == 2) {
                        serviceFeeIdStr += "${item.type},"
                    }
                }
            }
            // Set only when bookVehicleModel is non-null; with no qualifying details it becomes
            // the empty string, and with a null model the field stays unset.
            orderPackageRequest?.chooseServiceFeeId = serviceFeeIdStr
        }
        // Null optional arguments are replaced with fixed sentinel values (-2, -1, "-2", 0, 0) so
        // each of these request fields is filled.
        orderPackageRequest?.userCardNo = userCardNo ?: -2
        orderPackageRequest?.activityId = activityId ?: -1
        orderPackageRequest?.couponSeq = couponSeq ?: "-2"
        orderPackageRequest?.packageId = packageId
        orderPackageRequest?.isSendVehService = isSendVehService ?: 0
        orderPackageRequest?.planPickPointDistance = planPickPointDistance
        orderPackageRequest?.isSmqcSerivce = isSmqcSerivce ?: 0
        orderPackageRequest?.planReturnPointDistance = planReturnPointDistance
        // The !! cannot fail because the field was assigned earlier in the same call. Each
        // startWith prepends, so subscribers see idle, then loading, then the mapped state, and
        // onErrorReturn turns a stream failure into an error state instead of ending with an
        // error.
        repo.queryOrderPackagePrepaidInfo(orderPackageRequest!!)
            .compose(globalHandleError())
            .map {
                // Right carries the response and becomes a result state; Left carries an error
                // value and becomes an error state.
                when (it) {
                    is Either.Right -> {
                        SimpleViewState.result(it.b)
                    }
                    is Either.Left -> {
                        SimpleViewState.error(it.a)
                    }
                }
            }
            .startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn { error ->
                SimpleViewState.error(error)
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state ->
                when (state) {
                    is SimpleViewState.Result -> {
                        // A status of 0 marks success and posts the response data; any other
                        // status shows the response's message instead.
                        if (state.result.status == 0) {
                            orderPackageLiveData.postValue(state.result.data)
                        } else {
                            errorInfo.value = state.result.message
                        }
                    }
                    is SimpleViewState.Error -> {
                        // Both Left values and stream failures end here, and both show the same
                        // fixed connection-failure text whatever the underlying error.
                        errorInfo.value = "连接失败"
                    }
                    else -> {}
                }
            }
    }

    /**
     * 查询日租套餐价格信息
     */
    fun queryDailyOrderPackageByPackageId(
        shopInfo: ShopInfo?,
        planPickupDate: String?,
        planReturnDate: String?,
        bookVehicleModel: BookVehicleModel?,
        packageId: Long,
        userCardNo: Long?,
        activityId: Long?,
        couponSeq: String?,
        isSendVehService: Int?,
        planPickPointDistance: Float,
        isSmqcSerivce: Int?,
        planReturnPointDistance: Float,
        serviceTags: String,
    ) {
        // Builds the same request as queryOrderPackagePrepaidInfo, with the same sentinel defaults
        // and fee-type list, then adds serviceTags before calling a different repository method.
        orderPackageRequest = OrderPackageRequest()
        orderPackageRequest?.vin = ""
        orderPackageRequest?.planreturndatetime = planReturnDate
        shopInfo?.let {
            orderPackageRequest?.planreturnstoreseq = it.shopSeq
            orderPackageRequest?.pickUpShopSeq = it.shopSeq
        }
        orderPackageRequest?.rentMode = 3
        bookVehicleModel?.let {
            orderPackageRequest?.vehicleModelSeq = it.vehicleModelSeq
        }
        orderPackageRequest?.planpickupdatetime = planPickupDate
        var serviceFeeIdStr = ""
        bookVehicleModel?.let {
            if (!it.dayRentAmountDetail.isNullOrEmpty()) {
                it.dayRentAmountDetail!!.forEach { item ->
                    if (item.checkStatus == 0 || item.checkStatus == 2) {
                        serviceFeeIdStr += "${item.type},"
                    }
                }
            }
            orderPackageRequest?.chooseServiceFeeId = serviceFeeIdStr
        }
        orderPackageRequest?.userCardNo = userCardNo ?: -2
        orderPackageRequest?.activityId = activityId ?: -1
        orderPackageRequest?.couponSeq = couponSeq ?: "-2"
        orderPackageRequest?.packageId = packageId
        orderPackageRequest?.isSendVehService = isSendVehService ?: 0
        orderPackageRequest?.planPickPointDistance = planPickPointDistance
        orderPackageRequest?.isSmqcSerivce = isSmqcSerivce ?: 0
        orderPackageRequest?.planReturnPointDistance = planReturnPointDistance
        orderPackageRequest?.serviceTags = serviceTags
        repo.queryDailyOrderPackageByPackageId(orderPackageRequest!!)
            .compose(globalHandleError())
            .map {
                when (it) {
                    is Either.Right -> {
                        SimpleViewState.result(it.b)
                    }
                    is Either.Left -> {
                        SimpleViewState.error(it.a)
                    }
                }
            }
            .startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn { error ->
                SimpleViewState.error(error)
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state ->
                when (state) {
                    is SimpleViewState.Result -> {
                        if (state.result.status == 0) {
                            // Successful data goes to orderByPackageIdLiveData, a holder separate
                            // from orderPackageLiveData.
                            orderByPackageIdLiveData.postValue(state.result.data)
                        } else {
                            errorInfo.value = state.result.message
                        }
                    }
                    is SimpleViewState.Error -> {
                        // Same handling as the prepaid-info query: any error state shows the fixed
                        // connection-failure text.
                        errorInfo.value = "连接失败"
                    }
                    else -> {}
                }
            }
    }

    /**
     * 查询日租预定日租套餐列表
     */
    fun queryDailyPackageAverage(
        vin: String?,
        planreturnstoreseq: Int?,
        rentMode: Int?,
        vehicleModelSeq: Int?,
        pickUpShopSeq: Int?,
        planpickupdatetime: String?,
        planReturnupdatetime: String?,
        packageIds: String?,
        orderSeq: String?
    ) {
        // Passes every argument through unchanged, nulls included; no request object is built and
        // orderPackageRequest is left untouched.
        repo.queryDailyPackageAverage(
            vin,
            planreturnstoreseq,
            rentMode,
            vehicleModelSeq,
            pickUpShopSeq,
            planpickupdatetime,
            planReturnupdatetime,
            packageIds,
            orderSeq
        )
            .compose(globalHandleError())
            .map {
                when (it) {
                    is Either.Right -> {
                        SimpleViewState.result(it.b)
                    }
                    is Either.Left -> {
                        SimpleViewState.error(it.a)
                    }
                }
            }
            .startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn { error ->
                SimpleViewState.error(error)
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state ->
                when (state) {
                    is SimpleViewState.Result -> {
                        // Only status 0 is acted on; a non-zero status, a Left value or a stream
                        // failure leaves both averagePackageLiveData and errorInfo untouched, so
                        // observers receive nothing in those cases.
                        if (state.result.status == 0) {
                            averagePackageLiveData.postValue(state.result.data)
                        }
                    }
                    else -> {}
                }
            }
    }

    /**
     * 获取花呗信息
     */
    fun getHuaBeiStagingFee(
        payAmount: Float
    ) {
        // Forwards the pay amount to the repository; the response goes through the same state
        // pipeline as the other queries.
        repo.getHuaBeiStagingFee(payAmount)
            .compose(globalHandleError())
            .map {
                when (it) {
                    is Either.Right -> {
                        SimpleViewState.result(it.b)
                    }
                    is Either.Left -> {
                        SimpleViewState.error(it.a)
                    }
                }
            }
            .startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn { error ->
                SimpleViewState.error(error)
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state ->
                when (state) {
                    is SimpleViewState.Result -> {
                        // As with the daily package list, only status 0 posts to huaBeiLiveData,
                        // and every failure is dropped without reaching errorInfo.
                        if (state.result.status == 0) {
                            huaBeiLiveData.postValue(state.result.data)
                        }
                    }
                    else -> {}
                }
            }
    }
}
