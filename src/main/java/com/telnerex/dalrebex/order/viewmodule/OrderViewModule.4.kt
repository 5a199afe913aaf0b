package com.telnerex.dalrebex.order.viewmodule

import arrow.core.Either
import com.telnerex.dalrebex.order.entity.CostDetailInfo
import com.telnerex.dalrebex.order.entity.DailyOrderRealFeeDetail
import com.telnerex.dalrebex.order.entity.PayOrderRecordBeans
import com.telnerex.dalrebex.order.entity.PayOrderRecordInfo
import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.telnerex.module_base.aes.Base64Utils
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.utils.FileCodec
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose

/**
 * Each query exposes results through SingleLiveData fields. Results for an order with isHdOrder ==
 * 0 go to the plain fields, and any other value goes to the appoint* fields, so one screen type
 * never gets the other's events.
 */
class OrderViewModule : BaseViewModel() {
    private val repo: OrderDataSourceRepository

    private val orderTypeLiveData: SingleLiveData<Int> = SingleLiveData()

    private val errorInfo: SingleLiveData<String> = SingleLiveData()

    private val appointErrorInfo: SingleLiveData<String> = SingleLiveData()

    private val currentCostDetailInfoLiveData: SingleLiveData<CostDetailInfo> = SingleLiveData()
    private val queryDailyOrderRealFeeDetailSuccess: SingleLiveData<DailyOrderRealFeeDetail> = SingleLiveData()
    private val appointQueryDailyOrderRealFeeDetailSuccess: SingleLiveData<DailyOrderRealFeeDetail> = SingleLiveData()
    private val queryDrivingRecordFeeDetailSuccess: SingleLiveData<PayOrderRecordInfo> = SingleLiveData()
    private val queryPayOrderRecordFeeDetailSuccess: SingleLiveData<PayOrderRecordBeans> = SingleLiveData()

    private val faceContrastResultLiveData: SingleLiveData<Boolean> = SingleLiveData()

    private val hideLoadingLiveData: SingleLiveData<Boolean> = SingleLiveData()
    private val appointHideLoadingLiveData: SingleLiveData<Boolean> = SingleLiveData()

    /**
     * lateinit, so both must be assigned before a face result that needs a damage photo arrives.
     * Reading either one unassigned throws UninitializedPropertyAccessException.
     */
    private lateinit var faceToDamageData: SingleLiveData<Boolean>
    private lateinit var appointFaceToDamageData: SingleLiveData<Boolean>

    init {
        repo = OrderDataSourceRepository()
    }


    /**
     * Sends an encrypted face image for comparison. On success it either asks for damage photos or
     * opens the door, depending on the vehicle and order flags.
     */
    fun getFaceContrastResult(dataKey: ByteArray?, fileData: ByteArray?, orderSeq: String?, supplier: Int, isHdOrder: Int, orderInfo: OrderInfo?, secBase64: String? = null) {
        // dataKey is always required, plus either the raw fileData or an already encoded
        // secBase64. Without them the request is not sent, and the loading indicator is hidden
        // with a fixed failure message.
        if (dataKey == null || (fileData == null && secBase64 == null)) {
            if (isHdOrder == 0) {
                hideLoadingLiveData.postValue(true)
                errorInfo.postValue("人脸识别失败")
            } else {
                appointHideLoadingLiveData.postValue(true)
                appointErrorInfo.postValue("人脸识别失败")
            }
            return
        }
        var key = Base64Utils.encode(dataKey)
        // secBase64 takes precedence. fileData is only encrypted with dataKey when secBase64 is
        // null, and the guard above ensures fileData is then non-null.
        var base64File = if (secBase64 == null) FileCodec.encryptFileToStr(fileData, dataKey) else secBase64
        // The second startWith is prepended before the first, so subscribers see idle, then
        // loading, then the result. onErrorReturn turns a stream error into an Error state instead
        // of terminating into subscribe. AutoDispose ends the subscription with this view model.
        repo.getFaceContrastResult(base64File, key, orderSeq, supplier)
                .compose(globalHandleError())
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { SimpleViewState.error(it) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    // Only Result states act here. Idle, loading and error emissions post nothing,
                    // so the loading indicator stays as it is on an error state.
                    when (it) {
                        is SimpleViewState.Result -> when (it.result.status) {
                            // A photo is needed only when orderInfo and its vehicleInfoDto are
                            // both non-null and isNeedTakePhoto is 1. In every other case
                            // openDoorTips is 0.
                            0 -> {
                                // 判断是否需要拍照
                                var openDoorTips = if (null != orderInfo && null != orderInfo.vehicleInfoDto && orderInfo.vehicleInfoDto!!.isNeedTakePhoto == 1) {
                                    1
                                } else {
                                    0
                                }

                                // A null orderInfo or submitDamagePic counts as 0, meaning no
                                // damage photo has been submitted yet.
                                if (openDoorTips == 1 && (orderInfo?.submitDamagePic ?: 0) == 0) {
                                    // 跳转拍照页面
                                    if (isHdOrder == 0) {
                                        faceToDamageData.postValue(true)
                                    } else {
                                        appointFaceToDamageData.postValue(true)
                                    }
                                } else {
                                    openDoor(orderInfo, isHdOrder)
                                }
                            }
                            else -> {
                                // Any non-zero status is a failure. The server message is shown
                                // after the loading indicator is hidden.
                                if (isHdOrder == 0) {
                                    hideLoadingLiveData.postValue(true)
                                    errorInfo.postValue(it.result.message)
                                } else {
                                    appointHideLoadingLiveData.postValue(true)
                                    appointErrorInfo.postValue(it.result.message)
                                }
                            }
                        }
                    }
                }
    }

    /**
     * 启动用车:开车门对比
     * @param supplier 供应商
     */
    fun getFaceContrastResultByStartUse(dataKey: ByteArray?, fileData: ByteArray?, orderSeq: String?, supplier: Int, secBase64: String? = null) {
        // This variant has no isHdOrder parameter, so every outcome goes to the plain fields.
        if (dataKey == null || (fileData == null && secBase64 == null)) {
            hideLoadingLiveData.postValue(true)
            errorInfo.postValue("人脸识别失败")
            return
        }
        var key = Base64Utils.encode(dataKey)
        var base64File = if (secBase64 == null) FileCodec.encryptFileToStr(fileData, dataKey) else secBase64
        repo.getFaceContrastResult(base64File, key, orderSeq, supplier)
                .compose(globalHandleError())
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { SimpleViewState.error(it) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result -> when (it.result.status) {
                            0 -> {
                                // Success only posts true here. Unlike getFaceContrastResult,
                                // there is no photo check or door opening in this path.
                                faceContrastResultLiveData.postValue(true)
                            }
                            else -> {
                                hideLoadingLiveData.postValue(true)
                                errorInfo.postValue(it.result.message)
                            }
                        }
                    }
                }
    }

    /**
     * 结束用车的费用明细
     */
    fun queryOrderRealFeeDetail(orderSeq: String, chooseMode: Int) {
        repo.queryOrderRealFeeDetail(orderSeq, chooseMode)
                .compose(globalHandleError())
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { SimpleViewState.error(it) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result -> when (it.result.status) {
                            0 -> {
                                currentCostDetailInfoLiveData.postValue(it.result.data)
                            }
                            else -> {
                                // orderTypeLiveData.value is null until something is posted. null
                                // == 0 is false, so messages then go to appointErrorInfo.
                                if (orderTypeLiveData.value == 0) {
                                    errorInfo.postValue(it.result.message)
                                } else {
                                    appointErrorInfo.postValue(it.result.message)
                                }
                            }
                        }
                        is SimpleViewState.Error -> {
                            // Connection failures always go to errorInfo, whatever the order type.
                            errorInfo.postValue("连接失败")
                        }
                    }
                }
    }

    /**
     * 计算正在进行日租费用
     */
    fun queryDailyOrderRealFeeDetail(orderSeq: String?, isHdOrder: Int) {
        repo.queryDailyOrderRealFeeDetail(orderSeq)
                .compose(globalHandleError())
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error(it.a)
                    }
                }
                .startWith(SimpleViewState.loading()).startWith(SimpleViewState.idle())
                .onErrorReturn { SimpleViewState.error(it) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result -> when (it.result.status) {
                            0 -> {
                                // Same routing rule as the face check: only isHdOrder == 0 uses
                                // the plain fields.
                                if (isHdOrder == 0) {
                                    queryDailyOrderRealFeeDetailSuccess.postValue(it.result.data)
                                } else {
                                    appointQueryDailyOrderRealFeeDetailSuccess.postValue(it.result.data)
                                }
                            }
                            else -> {
                                if (isHdOrder == 0) {
                                    errorInfo.postValue(it.result.message)
                                } else {
                                    appointErrorInfo.postValue(it.result.message)
                                }
                            }
                        }
                        is SimpleViewState.Error -> {
                            // Error states here carry no message of their own, so a fixed
                            // connection-failure text is shown on the matching channel.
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
     * 获取当天的还车订单费用详情
     */
    fun queryPayOrderRecordRealFeeDetail(orderSeq: String?) {
        repo.queryPayOrderRecordRealFeeDetail(orderSeq)
                .compose(globalHandleError())
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error(it.a)
                    }
                }
                .startWith(SimpleViewState.loading()).startWith(SimpleViewState.idle())
                .onErrorReturn { SimpleViewState.error(it) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result -> when (it.result.status) {
                            0 -> {
                                // Status 0 data from this call goes to
                                // queryDrivingRecordFeeDetailSuccess, while querypayedHistory uses
                                // queryPayOrderRecordFeeDetailSuccess.
                                queryDrivingRecordFeeDetailSuccess.postValue(it.result.data)
                            }
                            else -> {
                                errorInfo.postValue(it.result.message)
                            }
                        }
                        is SimpleViewState.Error -> {
                            errorInfo.postValue("连接失败")
                        }
                    }
                }
    }


    /**
     * 当天结算的订单获取费用明细
     */
    fun querypayedHistory(orderSeq: String?) {
        repo.querypayedHistory(orderSeq)
                .compose(globalHandleError())
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { SimpleViewState.error(it) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result -> when (it.result.status) {
                            0 -> {
                                queryPayOrderRecordFeeDetailSuccess.postValue(it.result.data)
                            }
                            else -> {
                                errorInfo.postValue(it.result.message)
                            }
                        }
                        is SimpleViewState.Error -> {
                            errorInfo.postValue("连接失败")
                        }
                    }
                }
    }

    /**
     * 查询当前车辆的提前取车费用菜单
     */
    fun queryAdvancePackageInfo(orderSeq: String?, billId: Int?) {
        repo.queryAdvancePackageInfo(orderSeq, billId)
                .compose(globalHandleError())
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { SimpleViewState.error(it) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result -> when (it.result.status) {
                            0 -> {
                                advancePackageInfoLiveData.postValue(it.result.data)
                            }
                            else -> {
                                errorInfo.postValue(it.result.message)
                            }
                        }
                        is SimpleViewState.Error -> {
                            errorInfo.postValue("连接失败")
                        }
                    }
                }

    }
}
