package com.telnerex.dalrebex.order.viewmodule

import arrow.core.Either
import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.telnerex.dalrebex.order.view.fragment.EarlierReturnCarServiceFragment
import com.telnerex.dalrebex.order.view.fragment.NotInDoorToDoorFragment
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.PickedUpOrderCount
import com.telnerex.module_base.entity.RoadLocationInfo
import com.telnerex.module_base.event.InspectorIdMapEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose

class OrderViewModule : BaseViewModel() {
    private val repo = OrderDataSourceRepository()
    val errorInfo = SingleLiveData<String>()
    val appointErrorInfo = SingleLiveData<String>()//预约错误信息
    var payAdvanceOrderData = SingleLiveData<Boolean>()

    private var pickedUpOrderData = SingleLiveData<PickedUpOrderCount>()    //可提车的即时单订单 / 预约单
    private var appointPickedUpOrderData = SingleLiveData<PickedUpOrderCount>()
    private var pickedUpAppointOrderData = SingleLiveData<PickedUpOrderCount>()

    private var changeVehicleSuccess =
        SingleLiveData<Boolean>()                   //换车成功
    private var appointChangeVehicleSuccess =
        SingleLiveData<Boolean>()                   //换车成功

    private var appointSendCarDialogData = SingleLiveData<Boolean>()                   //派车成功与隐藏dialog


    /**
     * On success only the true flag is posted; a non-zero status and a failed call both go to
     * appointErrorInfo, never to errorInfo.
     */
    fun payAdvanceOrder(requestInfo: ChargeAccountInput?) {
        repo.orderPay(requestInfo)
            .compose(globalHandleError())
            .map {
                // Right carries the server reply and Left carries the failure, so every later
                // branch tests states, not Either.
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
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Result<*> -> {
                        // A status of 0 is treated as success everywhere in this class; any other
                        // value surfaces the server's message.
                        val result = it.result as HttpResult
                        if (result.status == 0) {
                            payAdvanceOrderData.postValue(true)
                        } else {
                            appointErrorInfo.postValue(result.message)
                        }

                    }
                    is SimpleViewState.Error -> {
                        appointErrorInfo.postValue("连接失败")
                    }
                    else -> {
                    }
                }
            }
    }

    /**
     * 确认换车
     */
    fun confirmChangeVehicle(orderSeq: String?, rentMethod: Int) {
        repo.confirmChangeVehicle(orderSeq)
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
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Result<*> -> {
                        val result = it.result as HttpResult
                        if (result.status == 0) {
                            // Only rentMethod 3 uses the appointment channels; every other value,
                            // including unknown ones, uses the immediate-order channels.
                            if (rentMethod != 3) {
                                // The order info refresh is started before the success flag and
                                // the toast are posted.
                                getImmediatelyOrderInfo()
                                changeVehicleSuccess.postValue(true)
                                errorInfo.postValue("换车成功")
                            } else {
                                getAppointOrderInfo()
                                appointChangeVehicleSuccess.postValue(true)
                                appointErrorInfo.postValue("换车成功")
                            }
                        } else {
                            if (rentMethod != 3) {
                                errorInfo.postValue(result.message)
                            } else {
                                appointErrorInfo.postValue(result.message)
                            }
                        }
                    }
                    is SimpleViewState.Error -> {
                        if (rentMethod != 3) {
                            errorInfo.postValue("连接失败")
                        } else {
                            appointErrorInfo.postValue("连接失败")
                        }

                    }
                    else -> {
                    }
                }
            }
    }


    fun getSendVehicleAreaByPoint(
        planPickPointLatitude: Double,
        planPickPointLongitude: Double,
        overTime: Int?, orderSeq: String?
    ) {
        // The repository takes longitude before latitude, the reverse of this method's own
        // parameter order.
        repo.getSendVehicleAreaByPoint(
            planPickPointLongitude,
            planPickPointLatitude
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
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Result<*> -> {
                        val result = it.result as HttpResult
                        if (result.status == 0) {
                            // A successful reply with no data is handled as the point lying
                            // outside the door-to-door area.
                            if ((result.data ?: null) == null) {
                                BusManager.getBus()
                                    .post(StartMainBrotherFragmentEvent(NotInDoorToDoorFragment()))
                            } else {
                                // Only an overTime of exactly 1 leads to the cancel check; null
                                // and any other value open the early-return screen.
                                if (overTime == null||overTime!=1) {
                                    BusManager.getBus()
                                        .post(StartMainBrotherFragmentEvent(EarlierReturnCarServiceFragment()))
                                } else {
                                    //超时时，需判断可提车订单并走取消订单流程
                                    checkCancelOrderPickUpConditionByReturn(
                                        orderSeq,
                                        4,
                                        true
                                    )
                                }
                            }
                        } else {
                            appointErrorInfo.postValue(result.message)
                        }
                    }
                    is SimpleViewState.Error -> {
                        appointErrorInfo.postValue("连接失败")
                    }
                    else -> {
                    }
                }
            }
    }

    /**
     * 获取可提车订单数量
     */
    fun getPickedUpOrderCount(isHdOrder: Int) {
        repo.getPickedUpOrderCount()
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
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Result<*> -> {
                        val result = it.result as HttpResult
                        if (result.status == 0) {
                            // 0 selects the immediate-order channels; any other value selects the
                            // appointment channels, for both data and errors.
                            if (isHdOrder == 0) {
                                pickedUpOrderData.postValue(result.data as PickedUpOrderCount?)
                            } else {
                                appointPickedUpOrderData.postValue(result.data as PickedUpOrderCount?)
                            }
                        } else {
                            if (isHdOrder == 0) {
                                errorInfo.postValue(result.message)
                            } else {
                                appointErrorInfo.postValue(result.message)
                            }
                        }
                    }
                    is SimpleViewState.Error -> {
                        if (isHdOrder == 0) {
                            errorInfo.postValue("连接失败")
                        } else {
                            appointErrorInfo.postValue("连接失败")
                        }
                    }
                    else -> {
                    }
                }
            }
    }

    /**
     * Same request as getPickedUpOrderCount, but the count goes to its own LiveData while errors
     * go to errorInfo.
     */
    fun getPickedUpAppointOrderCount() {
        repo.getPickedUpOrderCount()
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
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Result<*> -> {
                        val result = it.result as HttpResult
                        if (result.status == 0) {
                            pickedUpAppointOrderData.postValue(result.data as PickedUpOrderCount?)
                        } else {
                            errorInfo.postValue(result.message)
                        }
                    }
                    is SimpleViewState.Error -> {
                        errorInfo.postValue("连接失败")
                    }
                    else -> {
                    }
                }
            }
    }


    fun submitAssessInfo(orderSeq: String, assessType: Int, otherQuestionDesc: String) {
        repo.submitAssessInfo(orderSeq, assessType, otherQuestionDesc)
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
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Result<*> -> {
                        val result = it.result as HttpResult
                        if (result.status == 0) {
                            // Success only posts the dialog flag; no order data is refreshed here.
                            appointSendCarDialogData.postValue(true)
                        } else {
                            errorInfo.postValue(result.message)
                        }

                    }
                    is SimpleViewState.Error -> {
                        errorInfo.postValue("连接失败")
                    }
                    else -> {
                    }
                }
            }
    }

    /**
     * 查询巡检人位置信息
     */
    fun checkInspectorLocation(
        orderStatus: Int,
        inspectorId: String, vin: String, pickLat: Double, picklng: Double
    ) {
        repo.checkInspectorLocation(inspectorId, vin)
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
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Result<*> -> {
                        val result = it.result as HttpResult
                        if (result.status == 0) {
                            val itemBean = result.data as RoadLocationInfo?
                            if (itemBean != null) {
                                BusManager.getBus().post(
                                    InspectorIdMapEvent(
                                        orderStatus,
                                        true, itemBean, pickLat, picklng
                                    )
                                )
                            }
                        } else {
                            // Failures still post an event, flagged false with no location and 0.0
                            // coordinates, so the listener is told the lookup failed instead of
                            // waiting.
                            BusManager.getBus().post(
                                InspectorIdMapEvent(
                                    orderStatus,
                                    false, null, 0.0, 0.0
                                )
                            )
                        }
                    }
                    is SimpleViewState.Error -> {
                        BusManager.getBus().post(
                            InspectorIdMapEvent(
                                orderStatus,
                                false, null, 0.0, 0.0
                            )
                        )
                    }
                    else -> {
                    }
                }
            }

    }

}
