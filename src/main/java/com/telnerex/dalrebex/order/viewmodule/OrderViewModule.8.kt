package com.telnerex.dalrebex.order.viewmodule

import android.text.TextUtils
import android.util.Log
import arrow.core.Either
import com.telnerex.dalrebex.order.ble.DalrebexControlCallback
import com.telnerex.dalrebex.order.ble.dalrebexBle.control.DalrebexBleControlManager
import com.telnerex.dalrebex.order.ble.t_platform_ble.TPlantBleManager
import com.telnerex.dalrebex.order.ble.t_platform_ble.TPlantControlCallback
import com.telnerex.dalrebex.order.entity.BaseLoadType
import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.OrderConstants
import com.telnerex.module_base.utils.Tools
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class OrderViewModule : BaseViewModel() {
    private var netWorkResult: Int = 0    //网络开关门结果 0，未得到结果  1，成功  2，失败
    private var bleControlResult: Int = 0 //蓝牙开关门结果  0，未得到结果  1，成功  2，失败
    private var netWorkControlDoor: Boolean = false //标记当前是否请求网络开关门
    private var bleOpenDoorFailStatus  = 0 //蓝牙开关门失败状态，用以展示详细原因
    private var bleCloseDoorFailStatus = 0
    /**
     * Holds the single active status poll. It is null when no poll is running.
     */
    private var controlDisposable: CompositeDisposable? = null
    private lateinit var repo: OrderDataSourceRepository
    private var bleControlDoor: Boolean = false //标记当前是否蓝牙开关门
    private var dalrebexBleManager: DalrebexBleControlManager? = null
    private val needLoginLiveData = SingleLiveData<Boolean>()
    private val appointNeedLoginLiveData = SingleLiveData<Boolean>()

    //开关门loading
    private val showLoadingLiveData = SingleLiveData<BaseLoadType>()
    private val appointShowLoadingLiveData = SingleLiveData<BaseLoadType>()
    private val hideLoadingLiveData = SingleLiveData<Boolean>()
    private val appointHideLoadingLiveData = SingleLiveData<Boolean>()

    private var big_data_open_or_close_door_bl = false//是否是开关门 true  开门  false 关门
    private lateinit var closeDoorRequsetId: String
    private var big_data_net_open_or_close_door_error = 0//0  成功  -1.超时或失败  其他错误码
    private var big_data_ble_open_or_close_door_error = 0//0  成功  其他为错误码

    /**
     * 关门：网络关门，蓝牙可用时同时蓝牙关门
     * **/
    fun closeDoor(orderInfo: OrderInfo?, isHdOrder: Int) {
        netWorkResult = 0
        bleControlResult = 0
        // Reset to -1 so a reason left from an earlier close cannot change the message chosen for
        // this close's network failure.
        bleCloseDoorFailStatus = -1
        big_data_open_or_close_door_bl = false
        initBigData(orderInfo)
        // The request id is orderSeq followed by the current time in ms, e.g. "ABC" +
        // 1700000000000 gives "ABC1700000000000".
        closeDoorRequsetId = orderInfo?.orderSeq + System.currentTimeMillis()
        // Type 2 uses the TPlant Bluetooth channel and types 0 and -1 use the Dalrebex one. Any
        // other type returns below without posting loading or sending a request.
        if (orderInfo?.vehicleInfoDto?.vehicleType == 2) {
            if (!Tools.BleIsOpen(AppUtils.getContext())) {
                // isHdOrder 0 routes every loading, login and hide event to the plain LiveData,
                // and any other value routes them to the appoint LiveData.
                if (isHdOrder == 0) {
                    // Type 2 is posted when Bluetooth is off. The text after '#' suggests turning
                    // Bluetooth on for a faster close.
                    showLoadingLiveData.postValue(BaseLoadType(2, "正在关门...#打开蓝牙关门更快"))
                } else {
                    appointShowLoadingLiveData.postValue(BaseLoadType(2, "正在关门...#打开蓝牙关门更快"))
                }
                netWorkControlDoor = true
                bleControlDoor = false
                controlDoor(orderInfo, 2, isHdOrder)
            } else {
                if (isHdOrder == 0) {
                    showLoadingLiveData.postValue(BaseLoadType(1, "正在关门..."))
                } else {
                    appointShowLoadingLiveData.postValue(BaseLoadType(1, "正在关门..."))
                }
                netWorkControlDoor = true
                bleControlDoor = true
                controlDoor(orderInfo, 2, isHdOrder)
                // The network close was already started above, so Bluetooth and network run in
                // parallel, each writing its own result field.
                TPlantBleManager.controlTBle(AppUtils.getContext(), 2, orderInfo, object : TPlantControlCallback {
                    override fun controlSuccess(controlType: Int, message: String?, time: String?) {
                        bleControlResult = 1
                        controlDoorSuccess("关门成功", isHdOrder, orderInfo)
                        // orderInfo cannot be null here, because the safe-call chain only equals 2
                        // for a non-null order.
                        reportOpenOrCloseDoor(orderInfo!!.orderSeq, time, 0, 0, 0, orderInfo.vehicleInfoDto.vin)
                    }

                    override fun controlFail(controlType: Int, message: String?, time: String?, errorReason: Int) {
                        bleControlResult = 2
                        controlDoorFail("关门失败", isHdOrder, orderInfo)
                        reportOpenOrCloseDoor(orderInfo!!.orderSeq, time, 0, 1, errorReason, orderInfo.vehicleInfoDto.vin)
                    }

                    override fun controlException(message: String?) {
                        bleControlResult = 2
                        controlDoorFail("关门失败", isHdOrder, orderInfo)
                    }
                })
            }
        } else {
            val vehicleType = orderInfo?.vehicleInfoDto?.vehicleType
            if (vehicleType != 0 && vehicleType != -1) {
                return
            }
            // A null order gives a null vehicleType and returns above, so this !! only sees
            // non-null orders.
            val bluetoothInfoDto = orderInfo!!.bluetoothInfoDto
            // Without a Bluetooth name only the network is used, and the Bluetooth big-data error
            // is set to -1.
            if (TextUtils.isEmpty(bluetoothInfoDto?.bluetoothName)) {
                big_data_ble_open_or_close_door_error = -1
                if (isHdOrder == 0) {
                    showLoadingLiveData.postValue(BaseLoadType(1, "正在关门..."))
                } else {
                    appointShowLoadingLiveData.postValue(BaseLoadType(1, "正在关门..."))
                }
                netWorkControlDoor = true
                bleControlDoor = false
                controlDoor(orderInfo, 2, isHdOrder)
            } else if (!Tools.BleIsOpen(AppUtils.getContext())) {
                if (isHdOrder == 0) {
                    showLoadingLiveData.postValue(BaseLoadType(2, "正在关门...#打开蓝牙关门更快"))
                } else {
                    appointShowLoadingLiveData.postValue(BaseLoadType(2, "正在关门...#打开蓝牙关门更快"))
                }
                netWorkControlDoor = true
                bleControlDoor = false
                controlDoor(orderInfo, 2, isHdOrder)
            } else {
                if (isHdOrder == 0) {
                    showLoadingLiveData.postValue(BaseLoadType(1, "正在关门..."))
                } else {
                    appointShowLoadingLiveData.postValue(BaseLoadType(1, "正在关门..."))
                }
                netWorkControlDoor = true
                bleControlDoor = true
                controlDoor(orderInfo, 2, isHdOrder)
                if (dalrebexBleManager == null) {
                    dalrebexBleManager = DalrebexBleControlManager(AppUtils.getContext())
                }
                dalrebexBleManager?.lockDoor(orderInfo.bluetoothInfoDto, object : DalrebexControlCallback {
                    override fun controlSuccess(controlType: Int, message: String?, time: String?) {
                        bleControlResult = 1
                        big_data_ble_open_or_close_door_error = 0
                        controlDoorSuccess("关门成功", isHdOrder, orderInfo)
                        reportOpenOrCloseDoor(orderInfo.orderSeq, time, 0, 0, 0, orderInfo.vehicleInfoDto.vin)
                    }

                    override fun controlFail(controlType: Int, message: String?, time: String?, errorReason: Int) {
                        bleControlResult = 2
                        big_data_ble_open_or_close_door_error = errorReason
                        bleCloseDoorFailStatus = errorReason
                        Log.e("bleCloseDoorFailStatus", bleCloseDoorFailStatus.toString())
                        // Reasons 2, 3 and 4 share the engine-still-running message, and 5 means a
                        // door is still open. The same mapping is applied when the network later
                        // reports failure.
                        when (errorReason) {
                            2, 3, 4 -> controlDoorFail("当前车辆未熄火/启动中/未断电，不可关门", isHdOrder, orderInfo)
                            5 -> controlDoorFail("车门未关,无法落锁哦", isHdOrder, orderInfo)
                            else -> controlDoorFail("关门失败", isHdOrder, orderInfo)
                        }
                        reportOpenOrCloseDoor(orderInfo.orderSeq, time, 0, 1, errorReason, orderInfo.vehicleInfoDto.vin)
                    }

                    override fun controlException(message: String?) {
                        bleControlResult = 2
                        big_data_ble_open_or_close_door_error = OrderConstants.error_code
                        controlDoorFail("关门失败", isHdOrder, orderInfo)
                    }
                })
            }
        }
    }

    /**
     * 网络开关门，经纬度放大1000000倍上传
     * **/
    private fun controlDoor(orderInfo: OrderInfo?, operationType: Int, isHdOrder: Int) {
        val latitude: Double
        val longitude: Double
        if (MapUtil.currentLocation != null) {
            // Coordinates are sent scaled by 1,000,000, e.g. latitude 31.5 becomes 31500000.0.
            // With no known location, 0.0/0.0 is sent.
            latitude = 1000000 * MapUtil.getCurrentLocation().latitude
            longitude = MapUtil.getCurrentLocation().longitude * 1000000
        } else {
            latitude = 0.0
            longitude = 0.0
        }
        // Failures are mapped to SimpleViewState.error rather than thrown, so the subscriber below
        // never gets onError.
        repo.controlDoor(orderInfo, operationType, latitude, longitude)
            .compose(globalHandleError())
            .map { either ->
                when (either) {
                    is Either.Right -> SimpleViewState.result(either.b)
                    is Either.Left -> SimpleViewState.error(either.a)
                }
            }
            .startWith(SimpleViewState.idle())
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state ->
                if (state is SimpleViewState.Result) {
                    val result = state.result
                    // Status 0 only means the command was accepted. The real outcome comes from
                    // polling, which needs a non-empty operateTime from the server.
                    if (result.status == 0) {
                        if (result.data != null) {
                            if (!TextUtils.isEmpty(result.data?.operateTime)) {
                                queryDoorStatus(operationType, result.data!!.operateTime, orderInfo, isHdOrder)
                            }
                        }
                    } else if (result.status == 1) {
                        if (isHdOrder == 0) {
                            needLoginLiveData.postValue(true)
                            hideLoadingLiveData.postValue(true)
                        } else {
                            appointNeedLoginLiveData.postValue(true)
                            appointHideLoadingLiveData.postValue(true)
                        }
                    } else {
                        // Any other status is a failure, shown with the server's own message.
                        netWorkResult = 2
                        controlDoorFail(result.message, isHdOrder, orderInfo)
                    }
                } else if (state is SimpleViewState.Error) {
                    Log.e(" controlDoor", "--111")
                    netWorkResult = 2
                    if (operationType == 1) {
                        controlDoorFail("网络开小差了~", isHdOrder, orderInfo)
                    } else {
                        controlDoorFail("网络开小差了~", isHdOrder, orderInfo)
                    }
                }
            }
    }

    /**
     * 每5秒查询一次开关门结果，最多查询10次
     * **/
    private fun queryDoorStatus(operationType: Int, operateTime: String, orderInfo: OrderInfo?, isHdOrder: Int) {
        // Queries start immediately and then repeat every 5 s.
        val periodTime = 5L
        if (orderInfo != null) {
            val bluetoothInfoDto = orderInfo.bluetoothInfoDto
            if (bluetoothInfoDto == null || bluetoothInfoDto.virtualKeyType == 2) {
            }
        }
        // Only one poll may run at a time. A repeated request clears the previous ticks instead of
        // adding a second interval.
        if (controlDisposable == null) {
            controlDisposable = CompositeDisposable()
        } else {
            controlDisposable?.clear()
        }
        controlDisposable?.add(
            Observable.interval(0, periodTime, TimeUnit.SECONDS)
                .take(10)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { tick ->
                    repo.queryOpenDoorStatus(operationType, operateTime, orderInfo)
                        .compose(globalHandleError())
                        .map { either ->
                            when (either) {
                                is Either.Right -> SimpleViewState.result(either.b)
                                is Either.Left -> SimpleViewState.error(either.a)
                            }
                        }
                        .startWith(SimpleViewState.loading())
                        .startWith(SimpleViewState.idle())
                        .onErrorReturn { SimpleViewState.error(it) }
                        .`as`(AutoDispose.autoDisposable(this))
                        .subscribe { state ->
                            if (state is SimpleViewState.Result) {
                                Log.e("queryOpenDoorStatus", "--queryOpenDoorStatus")
                                val result = state.result
                                if (result.status == 0) {
                                    // big_data_net_open_or_close_door_error is 0 on success and -1
                                    // on failure or timeout.
                                    big_data_net_open_or_close_door_error = result.status
                                    // Disposing stops the remaining ticks. The field is nulled
                                    // because RxJava disposes anything added to a disposed
                                    // CompositeDisposable at once, so the next query must build a
                                    // new one.
                                    if (controlDisposable != null) {
                                        controlDisposable?.dispose()
                                        controlDisposable = null
                                    }
                                    netWorkResult = 1
                                    controlDoorSuccess(result.message, isHdOrder, orderInfo)
                                } else if (result.status == -1) {
                                    big_data_net_open_or_close_door_error = result.status
                                    if (controlDisposable != null) {
                                        controlDisposable?.dispose()
                                        controlDisposable = null
                                    }
                                    netWorkResult = 2
                                    if (operationType == 2) {
                                        // The network's -1 result reuses the Bluetooth close
                                        // failure reason, so the user sees the specific cause (2–4
                                        // or 5) when Bluetooth reported one. Otherwise the server
                                        // message is shown.
                                        when (bleCloseDoorFailStatus) {
                                            2, 3, 4 -> controlDoorFail("当前车辆未熄火/启动中/未断电，不可关门", isHdOrder, orderInfo)
                                            5 -> controlDoorFail("车门未关,无法落锁哦", isHdOrder, orderInfo)
                                            else -> controlDoorFail(result.message, isHdOrder, orderInfo)
                                        }
                                    } else if (bleOpenDoorFailStatus == 5) {
                                        controlDoorFail(result.message, isHdOrder, orderInfo)
                                    } else {
                                        controlDoorFail(result.message, isHdOrder, orderInfo)
                                    }
                                } else {
                                    // Ticks run 0 to 9 because of take(10), so only the reply to
                                    // the last query (tick 9, sent about 45 s after the first)
                                    // ends polling as a timeout. Earlier pending replies just wait
                                    // for the next tick.
                                    if (tick > 8) {
                                        big_data_net_open_or_close_door_error = -1
                                        if (controlDisposable != null) {
                                            controlDisposable?.dispose()
                                            controlDisposable = null
                                        }
                                        netWorkResult = 2
                                        if (operationType == 1) {
                                            controlDoorFail("开门超时", isHdOrder, orderInfo)
                                        } else {
                                            controlDoorFail("关门超时", isHdOrder, orderInfo)
                                        }
                                    }
                                }
                            }
                        }
                }
        )
    }
}
