package com.telnerex.dalrebex.order.viewmodule

import android.text.TextUtils
import android.util.Log
import arrow.core.Either
import com.telnerex.dalrebex.order.entity.AdvancePackageInfo
import com.telnerex.dalrebex.order.entity.ReturnVehicleCondition
import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.telnerex.dalrebex.order.utils.ApiUtils
import com.telnerex.lib_ble.QuatefenBleUtils
import com.telnerex.module_base.entity.AdvanceBillInfo
import com.telnerex.module_base.entity.CheckSendTImeData
import com.telnerex.module_base.entity.ConfirmReturn
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.OrderPickUpCondition
import com.telnerex.module_base.entity.PickedUpOrderCount
import com.telnerex.module_base.entity.SendServiceTimeInfo
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.Status
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.FlowableSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

/**
 * View model for order screens. The current-order poll is bound to this view model's lifecycle
 * through AutoDispose, as well as being held in orderCompositeDisposable.
 */
class OrderViewModule : BaseViewModel() {
    private val repo = OrderDataSourceRepository

    private val orderInfoLiveData: SingleLiveData<OrderInfo> = SingleLiveData()

    var checkConditionData: SingleLiveData<ReturnVehicleCondition> = SingleLiveData()
    val appointCheckConditionData: SingleLiveData<ReturnVehicleCondition> = SingleLiveData()
    var overTimeReduce: Int? = null
    var timeCheckHealthCodeData: SingleLiveData<Int> = SingleLiveData()
    var appointCheckHealthCodeData: SingleLiveData<Int> = SingleLiveData()
    var timeCheckHealthCodePayData: SingleLiveData<Int> = SingleLiveData()
    var appointCheckHealthCodePayData: SingleLiveData<Int> = SingleLiveData()
    var payAdvanceAmount: SingleLiveData<AdvancePackageInfo> = SingleLiveData()
    var cancelAdvancePickCar: SingleLiveData<Boolean> = SingleLiveData()
    var confirmAdvancePickVehicle: SingleLiveData<AdvanceBillInfo> = SingleLiveData()
    var payAdvanceOrderData: SingleLiveData<Boolean> = SingleLiveData()
    var showDetopit: SingleLiveData<Boolean> = SingleLiveData()
    var appointShowDetopit: SingleLiveData<Boolean> = SingleLiveData()
    var faceToDamageData: SingleLiveData<Boolean> = SingleLiveData()
    var appointFaceToDamageData: SingleLiveData<Boolean> = SingleLiveData()
    var pickedUpOrderCountData: SingleLiveData<Boolean> = SingleLiveData()
    var appointPickedUpOrderCountData: SingleLiveData<Boolean> = SingleLiveData()

    var pickedUpOrderData: SingleLiveData<PickedUpOrderCount> = SingleLiveData()
    var appointPickedUpOrderData: SingleLiveData<PickedUpOrderCount> = SingleLiveData()
    var pickedUpAppointOrderData: SingleLiveData<PickedUpOrderCount> = SingleLiveData()
    var returnTaskHandOverLiveData: SingleLiveData<Boolean> = SingleLiveData()

    var changeVehicleSuccess: SingleLiveData<Boolean> = SingleLiveData()
    var appointChangeVehicleSuccess: SingleLiveData<Boolean> = SingleLiveData()

    var orderPickUpConditionLiveData: SingleLiveData<OrderPickUpCondition> = SingleLiveData()
    var orderPickUpConditionLiveDataByReturn: SingleLiveData<OrderPickUpCondition> = SingleLiveData()
    var orderPickUpConditionLiveDataByReturnOverTime: SingleLiveData<OrderPickUpCondition> = SingleLiveData()
    var confirmReturnLiveDate: SingleLiveData<ConfirmReturn> = SingleLiveData()
    var overTimeReduceLiveData: SingleLiveData<Int> = SingleLiveData()
    var rentOrderPickUpConditionLiveData: SingleLiveData<OrderPickUpCondition> = SingleLiveData()
    var cancelSmqcServiceSuccess: SingleLiveData<Boolean> = SingleLiveData()
    var appointPickedUpSuccessData: SingleLiveData<Boolean> = SingleLiveData()
    var appointSendCarDialogData: SingleLiveData<Boolean> = SingleLiveData()
    var continueReturnLiveData: SingleLiveData<Int> = SingleLiveData()
    var appointContinueReturnLiveData: SingleLiveData<Int> = SingleLiveData()
    var checkSendPlanPickTime: SingleLiveData<CheckSendTImeData> = SingleLiveData()
    var serviceTimeByCityNameLiveData: SingleLiveData<SendServiceTimeInfo> = SingleLiveData()

    /**
     * Created on the first poll and reused afterwards. It is cleared rather than disposed so that
     * later calls can still add to it.
     */
    private var orderCompositeDisposable: CompositeDisposable? = null

    // Polls the current order every minute while a user is logged in
    fun getImmediatelyOrderInfo() {
        // Read once per call, so every poll tick sends this same value.
        val phoneUUID = QuatefenBleUtils.getPhoneUUID()
        if (TextUtils.isEmpty(ApiUtils.token)) {
            // Without a token no poll starts, and observers get null instead of an order.
            orderInfoLiveData.postValue(null)
            return
        }
        Log.e("login333", "login")
        if (orderCompositeDisposable == null) {
            orderCompositeDisposable = CompositeDisposable();
        } else orderCompositeDisposable?.clear();
        // The first tick fires after 400 ms, then every 60 * 1000 = 60,000 ms (one minute).
        orderCompositeDisposable?.add(
            Observable.interval(400, 60 * 1000, TimeUnit.MILLISECONDS)
                .`as`<ObservableSubscribeProxy<Long>>(AutoDispose.autoDisposable(this))
                .subscribe {
                    // Each tick starts an independent request and does not cancel the previous
                    // one, so a request slower than a minute can overlap the next.
                    repo.queryCurrentOrderInfo(phoneUUID)
                        .compose(globalHandleError())
                        .map { response ->
                            when (response) {
                                is Either.Right -> {
                                    SimpleViewState.result(response.b)
                                }
                                is Either.Left -> {
                                    SimpleViewState.error(response.a)
                                }
                            }
                        }
                        .startWith(SimpleViewState.loading())
                        .startWith(SimpleViewState.idle())
                        .onErrorReturn { SimpleViewState.error(it) }
                        .`as`<FlowableSubscribeProxy<SimpleViewState>>(AutoDispose.autoDisposable(this))
                        .subscribe {
                            // Each request emits idle first, then loading, because the later
                            // startWith is prepended ahead of the earlier one. Its result or error
                            // comes after those.
                            when (it.status) {
                                Status.SUCCESS -> {
                                    val httpResult =
                                        it.result as HttpResult<OrderInfo>
                                    // Null data with code 100 leaves the last posted order in
                                    // place. Any other code posts null.
                                    if (httpResult.data != null) {
                                        orderInfoLiveData.postValue(httpResult.data)
                                    } else {
                                        if (httpResult.code != 100) {
                                            orderInfoLiveData.postValue(null)
                                        }
                                    }
                                }
                                // Failures, including errors turned into states by onErrorReturn,
                                // change nothing, so observers keep the last order.
                                Status.ERROR, Status.SUCCESS_WITHOUT_RESULT -> {
                                }

                                Status.IDLE -> {
                                }
                                Status.LOADING -> {
                                }
                            }
                        }
                }
        )
    }
}
