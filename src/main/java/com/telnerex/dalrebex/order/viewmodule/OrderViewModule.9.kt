package com.telnerex.dalrebex.order.viewmodule

import android.util.Log
import arrow.core.Either
import com.telnerex.dalrebex.order.ble.dalrebexBle.control.DalrebexBleControlManager
import com.telnerex.dalrebex.order.entity.OpenDoorData
import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.disposables.CompositeDisposable

/**
 * Runs a door command over network and Bluetooth, which may both be used at once, and reports one
 * combined outcome per command to the page.
 */
class OrderViewModule : BaseViewModel() {
    private val repo: OrderDataSourceRepository = OrderDataSourceRepository()

    private val hideLoadingLiveData: SingleLiveData<Boolean> = SingleLiveData()
    private val appointHideLoadingLiveData: SingleLiveData<Boolean> = SingleLiveData()
    private val controlDoorFailLiveData: SingleLiveData<OpenDoorData> = SingleLiveData()
    private val appointControlDoorFailLiveData: SingleLiveData<OpenDoorData> = SingleLiveData()

    //蓝牙控制车门情况
    private var bleControlDoor = false
    /**
     * Cleared once the first success arrives, so a still-pending Bluetooth command does not report
     * again.
     */
    private var dalrebexBleManager : DalrebexBleControlManager? = null
    //网络控制车门情况
    private var netWorkControlDoor = false
    //  0初始化状态，1蓝牙返回成功，2蓝牙返回失败
    private var bleControlResult: Int = 0
    //  0初始化状态，1网络返回成功，2网络返回失败
    private var netWorkResult: Int = 0
    /**
     * Disposed on the first success when both channels are in use, stopping the other channel's
     * pending work.
     */
    private var controlDisposable : CompositeDisposable? = null
    //开关门大数据
    private var controlDoorType = 0
    //true 是开门； false 是关门
    private var big_data_open_or_close_door_bl = false
    /**
     * Passed to the analytics call matching the door direction: the open ID for opens, the close
     * ID for closes.
     */
    private var openDoorRequsetId: String? = null
    private var closeDoorRequsetId: String? = null

    /**
     * Reports a failure only when every channel in use has failed. If one channel is still 0 or
     * succeeded, nothing is posted, but the order info is still refreshed at the end.
     */
    private fun controlDoorFail(messages: String, isHdOrder: Int, orderInfo: OrderInfo?) {
        var message = messages
        // The page gets "failed" in place of "timeout", while doorHandleResult still receives the
        // raw text in messages.
        if (message == "开门超时") {
            message = "开门失败"
        }
        if (message == "关门超时") {
            message = "关门失败"
        }
        // Both channels were used, so this fires only after both have reported 2. A single failure
        // waits for the other channel.
        if (netWorkControlDoor && bleControlDoor && netWorkResult == 2 && bleControlResult == 2) {
            if (isHdOrder == 0) {
                //传递消息给页面
                hideLoadingLiveData.postValue(true)
                controlDoorFailLiveData.postValue(OpenDoorData(false, message))
            } else {
                appointHideLoadingLiveData.postValue(true)
                appointControlDoorFailLiveData.postValue(OpenDoorData(false, message))
            }
            if (netWorkResult == 1) {
            }
            if (bleControlResult == 1) {
            }
            if (big_data_open_or_close_door_bl) {
                if (netWorkControlDoor) {
                    ToolsAnalysysBury.openDoor(AppUtils.getContext(), orderInfo,
                        "网络开车", false, message,
                        openDoorRequsetId)
                    Log.e("doorControl", "ggg")
                }
                if (bleControlDoor) {
                    ToolsAnalysysBury.openDoor(AppUtils.getContext(), orderInfo,
                        "蓝牙开车", false, message,
                        openDoorRequsetId)
                    Log.e("doorControl", "fff")
                }
            } else {
                if (netWorkControlDoor) {
                    ToolsAnalysysBury.closeDoor(AppUtils.getContext(), orderInfo,
                        "网络关车", false, message,
                        closeDoorRequsetId)
                    Log.e("doorControl", "eee")
                }
                if (bleControlDoor) {
                    ToolsAnalysysBury.closeDoor(AppUtils.getContext(), orderInfo,
                        "蓝牙关车", false, message,
                        closeDoorRequsetId)
                    Log.e("doorControl", "ddd")
                }
            }
            // Type 1 is recorded for an open and 2 for a close. The !! throws if orderInfo, its
            // vehicleInfoDto or vehicleModelSeq is null.
            if (big_data_open_or_close_door_bl) {
                ToolsAnalysysBury.doorHandleResult(AppUtils.getContext(), 1,
                    false, message, messages, orderInfo?.orderSeq,
                    orderInfo?.vehicleInfoDto?.vehicleModelSeq!!, controlDoorType)
            } else {
                ToolsAnalysysBury.doorHandleResult(AppUtils.getContext(), 2,
                    false, message, messages, orderInfo?.orderSeq,
                    orderInfo?.vehicleInfoDto?.vehicleModelSeq!!, controlDoorType)
            }
            // Resetting the flags makes the later single-channel branches skip, so at most one
            // branch reports per call.
            netWorkControlDoor = false
            bleControlDoor = false
            netWorkResult = 0
            bleControlResult = 0
        }
        //表示只用了网络
        if (netWorkControlDoor && !bleControlDoor && netWorkResult == 2) {
            if (isHdOrder == 0) {
                //传递消息给页面
                hideLoadingLiveData.postValue(true)
                controlDoorFailLiveData.postValue(OpenDoorData(false, message))
            } else {
                appointHideLoadingLiveData.postValue(true)
                appointControlDoorFailLiveData.postValue(OpenDoorData(false, message))
            }
            // Reset before analytics. The analytics calls read only the direction flag and request
            // IDs, so this order does not change what is logged.
            netWorkControlDoor = false
            bleControlDoor = false
            netWorkResult = 0
            bleControlResult = 0
            if (big_data_open_or_close_door_bl) {
                ToolsAnalysysBury.openDoor(AppUtils.getContext(), orderInfo, "网络开车",
                    false, message, openDoorRequsetId)
                Log.e("doorControl", "bbb")
            } else {
                ToolsAnalysysBury.closeDoor(AppUtils.getContext(), orderInfo, "网络关车",
                    false, message, closeDoorRequsetId)
                Log.e("doorControl", "ccc")
            }
            if (big_data_open_or_close_door_bl) {
                ToolsAnalysysBury.doorHandleResult(AppUtils.getContext(), 1,
                    false, message, messages, orderInfo?.orderSeq,
                    orderInfo?.vehicleInfoDto?.vehicleModelSeq!!, controlDoorType)
            } else {
                ToolsAnalysysBury.doorHandleResult(AppUtils.getContext(), 2,
                    false, message, messages, orderInfo?.orderSeq,
                    orderInfo?.vehicleInfoDto?.vehicleModelSeq!!, controlDoorType)
            }
        }
        //表示只用了蓝牙
        if (!netWorkControlDoor && bleControlDoor && bleControlResult == 2) {
            if (isHdOrder == 0) {
                //传递消息给页面
                hideLoadingLiveData.postValue(true)
                controlDoorFailLiveData.postValue(OpenDoorData(false, message))
            } else {
                appointHideLoadingLiveData.postValue(true)
                appointControlDoorFailLiveData.postValue(OpenDoorData(false, message))
            }
            netWorkControlDoor = false
            bleControlDoor = false
            netWorkResult = 0
            bleControlResult = 0
            if (big_data_open_or_close_door_bl) {
                ToolsAnalysysBury.openDoor(AppUtils.getContext(), orderInfo, "蓝牙开车",
                    false, message, openDoorRequsetId)
                Log.e("doorControl", "999")
            } else {
                ToolsAnalysysBury.closeDoor(AppUtils.getContext(), orderInfo, "蓝牙关车",
                    false, message, closeDoorRequsetId)
                Log.e("doorControl", "aaa")
            }
            if (big_data_open_or_close_door_bl) {
                ToolsAnalysysBury.doorHandleResult(AppUtils.getContext(), 1,
                    false, message, messages, orderInfo?.orderSeq,
                    orderInfo?.vehicleInfoDto?.vehicleModelSeq!!, controlDoorType)
            } else {
                ToolsAnalysysBury.doorHandleResult(AppUtils.getContext(), 2,
                    false, message, messages, orderInfo?.orderSeq,
                    orderInfo?.vehicleInfoDto?.vehicleModelSeq!!, controlDoorType)
            }
        }
        // Runs on every failure callback, including when no branch above fired.
        if (isHdOrder == 0) {
            getImmediatelyOrderInfo()
        } else {
            getAppointOrderInfo()
        }
    }

    /**
     * The first success wins. Once the flags are reset, a later success or failure from the other
     * channel matches no branch here or in controlDoorFail.
     */
    private fun controlDoorSuccess(message: String, isHdOrder: Int, orderInfo: OrderInfo?) {
        // Unlike failure, one success from either channel is enough when both were used.
        if (netWorkControlDoor && bleControlDoor && (netWorkResult == 1 || bleControlResult == 1)) {
            if (controlDisposable != null) {
                controlDisposable?.dispose()
                controlDisposable = null
            }
            if (netWorkResult == 1) {
            }
            if (bleControlResult == 1) {
            }
            // Cleared after the disposable so neither channel's pending result comes back.
            dalrebexBleManager?.clear()
            if (big_data_open_or_close_door_bl) {
                ToolsAnalysysBury.openDoor(AppUtils.getContext(), orderInfo, "网络开车",
                    true, message, openDoorRequsetId)
            } else {
                ToolsAnalysysBury.closeDoor(AppUtils.getContext(), orderInfo, "网络关车",
                    true, message, closeDoorRequsetId)
            }
            // Success is posted through the same LiveData as failure, with OpenDoorData(true,
            // ...).
            if (isHdOrder == 0) {
                //传递消息给页面
                hideLoadingLiveData.postValue(true)
                controlDoorFailLiveData.postValue(OpenDoorData(true, message))
            } else {
                appointHideLoadingLiveData.postValue(true)
                appointControlDoorFailLiveData.postValue(OpenDoorData(true, message))
            }
            // All four fields go back to 0/false, which keeps the next two branches from firing in
            // this same call.
            netWorkControlDoor = false
            bleControlDoor = false
            netWorkResult = 0
            bleControlResult = 0
            if (big_data_open_or_close_door_bl) {
                ToolsAnalysysBury.doorHandleResult(AppUtils.getContext(), 1,
                    true, "", "开门成功", orderInfo?.orderSeq,
                    orderInfo?.vehicleInfoDto?.vehicleModelSeq!!, controlDoorType)
            } else {
                ToolsAnalysysBury.doorHandleResult(AppUtils.getContext(), 2,
                    true, "", "关门成功", orderInfo?.orderSeq,
                    orderInfo?.vehicleInfoDto?.vehicleModelSeq!!, controlDoorType)
            }
            if (isHdOrder == 0) {
                getImmediatelyOrderInfo()
            } else {
                getAppointOrderInfo()
            }
        }
        //网络控车(成功)
        if (netWorkControlDoor && !bleControlDoor && netWorkResult == 1) {
            // Network only: netWorkResult == 1 with Bluetooth unused.
            if (isHdOrder == 0) {
                //传递消息给页面
                hideLoadingLiveData.postValue(true)
                controlDoorFailLiveData.postValue(OpenDoorData(true, message))
            } else {
                appointHideLoadingLiveData.postValue(true)
                appointControlDoorFailLiveData.postValue(OpenDoorData(true, message))
            }
            netWorkControlDoor = false
            bleControlDoor = false
            netWorkResult = 0
            bleControlResult = 0
            // Here the order refresh comes before the analytics calls, the reverse of the
            // both-channel branch. Neither step reads the fields reset above.
            if (isHdOrder == 0) {
                getImmediatelyOrderInfo()
            } else {
                getAppointOrderInfo()
            }
            if (big_data_open_or_close_door_bl) {
                ToolsAnalysysBury.openDoor(AppUtils.getContext(), orderInfo, "网络开车",
                    true, message, openDoorRequsetId)
            } else {
                ToolsAnalysysBury.closeDoor(AppUtils.getContext(), orderInfo, "网络关车",
                    true, message, closeDoorRequsetId)
            }
            if (big_data_open_or_close_door_bl) {
                ToolsAnalysysBury.doorHandleResult(AppUtils.getContext(), 1,
                    true, "", "开门成功", orderInfo?.orderSeq,
                    orderInfo?.vehicleInfoDto?.vehicleModelSeq!!, controlDoorType)
            } else {
                ToolsAnalysysBury.doorHandleResult(AppUtils.getContext(), 2,
                    true, "", "关门成功", orderInfo?.orderSeq,
                    orderInfo?.vehicleInfoDto?.vehicleModelSeq!!, controlDoorType)
            }
        }
        // Bluetooth only: bleControlResult == 1 with the network unused.
        if (!netWorkControlDoor && bleControlDoor && bleControlResult == 1) {
            if (isHdOrder == 0) {
                //传递消息给页面
                hideLoadingLiveData.postValue(true)
                controlDoorFailLiveData.postValue(OpenDoorData(true, message))
            } else {
                appointHideLoadingLiveData.postValue(true)
                appointControlDoorFailLiveData.postValue(OpenDoorData(true, message))
            }
            netWorkControlDoor = false
            bleControlDoor = false
            netWorkResult = 0
            bleControlResult = 0
            if (isHdOrder == 0) {
                getImmediatelyOrderInfo()
            } else {
                getAppointOrderInfo()
            }
            if (big_data_open_or_close_door_bl) {
                ToolsAnalysysBury.openDoor(AppUtils.getContext(), orderInfo, "蓝牙开车",
                    true, message, openDoorRequsetId)
                Log.e("doorControl", "777")
            } else {
                ToolsAnalysysBury.closeDoor(AppUtils.getContext(), orderInfo, "蓝牙关车",
                    true, message, closeDoorRequsetId)
                Log.e("doorControl", "888")
            }
            if (big_data_open_or_close_door_bl) {
                ToolsAnalysysBury.doorHandleResult(AppUtils.getContext(), 1,
                    true, "", "开门成功", orderInfo?.orderSeq,
                    orderInfo?.vehicleInfoDto?.vehicleModelSeq!!, controlDoorType)
            } else {
                ToolsAnalysysBury.doorHandleResult(AppUtils.getContext(), 2,
                    true, "", "关门成功", orderInfo?.orderSeq,
                    orderInfo?.vehicleInfoDto?.vehicleModelSeq!!, controlDoorType)
            }
        }
    }

    //获取车当前油
    fun getVehicleCurrentOil(vin: String, isHdOrder: Int, orderSeq: String) {
        // startWith prepends, so the last one emits first: idle, then loading, then the result or
        // error. onErrorReturn comes after them, so a stream error becomes an error state rather
        // than ending the subscriber with an exception.
        val flowable = repo
            .getVehicleCurrentOil(vin)
            .compose(globalHandleError())
            .map { either ->
                when(either) {
                    is Either.Right -> { SimpleViewState.result(either.b) }
                    is Either.Left -> SimpleViewState.error(either.a)
                }
            }.startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn { SimpleViewState.error(it) }

        // Tied to this view model's scope through AutoDispose. Every state, idle and loading
        // included, is handed on along with isHdOrder and orderSeq.
        flowable.`as`(AutoDispose.autoDisposable<SimpleViewState>(this))
            .subscribe { state: SimpleViewState ->
                vehicleCurrentOilResult(isHdOrder, this, orderSeq, state)
            }
    }

}
