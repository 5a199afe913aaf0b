package com.telnerex.dalrebex.order.viewmodule

import android.text.TextUtils
import com.telnerex.dalrebex.order.ble.DalrebexControlCallback
import com.telnerex.dalrebex.order.ble.dalrebexBle.callback.ControlCallback
import com.telnerex.dalrebex.order.ble.dalrebexBle.control.DalrebexBleControlManager
import com.telnerex.dalrebex.order.ble.t_platform_ble.TPlantBleManager
import com.telnerex.dalrebex.order.ble.t_platform_ble.TPlantControlCallback
import com.telnerex.dalrebex.order.entity.BaseLoadType
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.OrderConstants
import com.telnerex.module_base.utils.Tools
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

/**
 * This class drives the face check and door-open flow and reports loading, result and error events
 * through single-delivery LiveData.
 */
class OrderViewModule : BaseViewModel() {
    companion object {
        //开始用车尝试上传头像的返回结果
        private fun onUpdateFacePicByStartUseResult(mModule: OrderViewModule, state: SimpleViewState<HttpResult<Any>>) {
            when (state) {
                is SimpleViewState.Result -> {
                    if (state.result.status == 0) {//头像上传成功
                        mModule.faceContrastResultLiveData.postValue(true)
                    } else {//头像上传失败 提示错误信息
                        mModule.hideLoadingLiveData.postValue(true)
                        mModule.errorInfo.postValue(state.result.message)
                    }
                }
            }
        }
    }


    /**
     * 人脸识别结果以及开门结果
     */
    private val faceContrastResultLiveData = SingleLiveData<Boolean>()
    private val showLoadingLiveData = SingleLiveData<BaseLoadType>()
    private val appointShowLoadingLiveData = SingleLiveData<BaseLoadType>()
    private val hideLoadingLiveData = SingleLiveData<Boolean>()
    private val errorInfo = SingleLiveData<String>()

    /**
     * 人脸识别部分入参
     */

    @Throws(Exception::class)
    fun setImgArguments(bestImg: ByteArray?, dataKey: ByteArray?, orderSeq: String?, supplier: Int, hasFaceRecognitionImg: Int, orderInfo: OrderInfo?, isHdOrder: Int) {
        // orlType 3 gets loading type 1 with plain text. Other vehicles get a hint after the '#'
        // separator.
        var isToM3 = orderInfo?.vehicleInfoDto?.orlType == 3
        if (isToM3) {
            if (isHdOrder == 0) {
                showLoadingLiveData.postValue(BaseLoadType(1, "正在开门..."))
            } else {
                appointShowLoadingLiveData.postValue(BaseLoadType(1, "正在开门..."))
            }
        } else {
            if (isHdOrder == 0) {
                showLoadingLiveData.postValue(BaseLoadType(2, "开门中…#开车门后记得拔枪"))
            } else {
                appointShowLoadingLiveData.postValue(BaseLoadType(1, "开门中…#开车门后记得拔枪"))
            }
        }
        // A value of 1 means a face image is already on file, so it is compared. Any other value
        // uploads the image with an empty third argument.
        if (hasFaceRecognitionImg == 1) {//头像已经上传过，需要调接口比对
            getFaceContrastResult(dataKey, bestImg, orderSeq, supplier, isHdOrder, orderInfo, null)
        } else {//头像没有上传过，直接上传头像
            updateFacePic(dataKey, bestImg, "", isHdOrder, orderInfo, null)
        }
    }

    /**
     * 订单信息
     */
    private var big_data_vehicle_type: Int? = 0
    private var big_data_vehicle_no: String? = ""
    private var big_data_vehicle_model_seq: Int? = 0
    private var big_data_order_seq: String? = ""
    private var big_data_vin: String? = ""
    //网络是否安全控车
    private var netWorkControlDoor = false

    //网络开关门状态
    private var netWorkResult = -1

    //蓝牙开关门状态 1成功
    private var bleControlResult = -1

    //控车方式 0:仅网络 2:网络加蓝牙
    private var controlDoorType = -1
    private var dalrebexBleManager: DalrebexBleControlManager? = null

    //蓝牙是否安全控车
    private var bleControlDoor = false

    /**
     * This stays -1 unless the dalrebex Bluetooth path reports a failure reason.
     */
    private var bleOpenDoorFailStatus = -1

    private var big_data_open_or_close_door_bl = false
    private var big_data_net_open_or_close_door_error = 0
    private var big_data_ble_open_or_close_door_error = 0
    private var openDoorRequsetId: String? = ""

    /**
     * A null order leaves every field unchanged. On each call the error codes are reset to -1, not
     * to the field default of 0.
     */
    fun initBigData(orderInfo: OrderInfo?) {
        if (orderInfo != null) {
            big_data_vehicle_type = orderInfo.vehicleInfoDto?.vehicleType
            big_data_order_seq = orderInfo.orderSeq
            big_data_vehicle_no = orderInfo.vehicleInfoDto?.vehicleNo
            big_data_vehicle_model_seq = orderInfo.vehicleInfoDto?.vehicleModelSeq
            big_data_vin = orderInfo.vehicleInfoDto?.vin
            //重置开关车门错误码
            big_data_net_open_or_close_door_error = -1
            big_data_ble_open_or_close_door_error = -1
        }
    }


    fun openDoor(orderInfo: OrderInfo?, isHdOrder: Int) {
        // These are cleared at the start of every attempt so results from the previous open do not
        // carry into this one.
        netWorkResult = 0
        bleControlResult = 0
        bleOpenDoorFailStatus = -1
        big_data_open_or_close_door_bl = true
        initBigData(orderInfo)
        // The request id is the order sequence followed by the epoch millis. For example, "A100"
        // at 1234 ms gives "A1001234". A null order gives a "null" prefix from the string
        // template.
        openDoorRequsetId = "${orderInfo?.orderSeq}${System.currentTimeMillis()}"
        // Only vehicleType 2 and vehicleType 0 or -1 are handled. A null order or any other type
        // does nothing: no loading state is shown and no command is sent.
        if (orderInfo != null &&
                orderInfo.vehicleInfoDto?.vehicleType == 2) {//连接t平台车的蓝牙
            if (Tools.BleIsOpen(AppUtils.getContext())) {//蓝牙打开中
                if (isHdOrder == 0) {
                    showLoadingLiveData.postValue(BaseLoadType(1, "正在开门..."))
                } else {
                    appointShowLoadingLiveData.postValue(BaseLoadType(1, "正在开门..."))
                }
                // The network command is always sent. When Bluetooth is on, the Bluetooth command
                // is sent as well, and controlDoorType 2 records that both channels are in use.
                netWorkControlDoor = true
                bleControlDoor = true
                controlDoorType = 2
                controlDoor(orderInfo, 1, isHdOrder)

                TPlantBleManager.controlTBle(AppUtils.getContext(), 1, orderInfo, object : TPlantControlCallback() {
                    override fun controlSuccess(controlType: Int, message: String?, time: String?) {
                        //车门是否操作成功的状态
                        bleControlResult = 1
                        controlDoorSuccess("开门成功", isHdOrder, orderInfo)
                        // On success the report passes 0 and 0. The failure calls pass 1 and the
                        // error reason in the same positions.
                        reportOpenOrCloseDoor(orderInfo.orderSeq, time, 1, 0, 0, orderInfo.vehicleInfoDto.vin)
                    }

                    override fun controlFail(controlType: Int, message: String?, time: String?, errorReason: Int) {
                        bleControlResult = 2
                        // An empty message posts no failure to the UI, but the result is still set
                        // to 2 and the report is still sent.
                        if (!TextUtils.isEmpty(message)) {
                            controlDoorFail(message!!, isHdOrder, orderInfo)
                        }
                        reportOpenOrCloseDoor(orderInfo.orderSeq, time, 1, 1, errorReason, orderInfo.vehicleInfoDto.vin)
                    }

                    // An exception marks the attempt as failed but sends no report, unlike
                    // controlFail.
                    override fun controlException(message: String?) {
                        bleControlResult = 2
                        if (!TextUtils.isEmpty(message)) {
                            controlDoorFail(message!!, isHdOrder, orderInfo)
                        }
                    }
                })


            } else {//蓝牙关闭中
                var isToM3 = orderInfo.vehicleInfoDto?.orlType == 3
                if (isToM3) {
                    if (isHdOrder == 0) {
                        showLoadingLiveData.postValue(BaseLoadType(1, "正在开门..."))
                    } else {
                        appointShowLoadingLiveData.postValue(BaseLoadType(1, "正在开门..."))
                    }
                } else {
                    if (isHdOrder == 0) {
                        showLoadingLiveData.postValue(BaseLoadType(2, "开门中…#请注意行车安全"))
                    } else {
                        appointShowLoadingLiveData.postValue(BaseLoadType(2, "开门中…#请注意行车安全"))
                    }
                }
                netWorkControlDoor = true
                bleControlDoor = false
                controlDoorType = 0
                controlDoor(orderInfo, 1, isHdOrder)
            }
        } else if (orderInfo != null && (orderInfo.vehicleInfoDto?.vehicleType == 0 ||
                orderInfo.vehicleInfoDto?.vehicleType == -1)) {//连接蓝牙控车的车辆
            // Without a Bluetooth name the door is opened by network only, whatever the state of
            // the Bluetooth switch.
            if (TextUtils.isEmpty(orderInfo.bluetoothInfoDto?.bluetoothName)) {//没有蓝牙秘钥
                if (orderInfo.vehicleInfoDto?.orlType == 3) {
                    if (isHdOrder == 0) {
                        showLoadingLiveData.postValue(BaseLoadType(1, "正在开门..."))
                    } else {
                        appointShowLoadingLiveData.postValue(BaseLoadType(1, "正在开门..."))
                    }
                } else {
                    if (isHdOrder == 0) {
                        showLoadingLiveData.postValue(BaseLoadType(2, "开门中…#请注意行车安全"))
                    } else {
                        appointShowLoadingLiveData.postValue(BaseLoadType(2, "开门中…#请注意行车安全"))
                    }
                }
                netWorkControlDoor = true
                bleControlDoor = false
                controlDoorType = 0
                controlDoor(orderInfo, 1, isHdOrder)
            } else {//有蓝牙秘钥
                if (!Tools.BleIsOpen(AppUtils.getContext())) { //蓝牙关闭中
                    if (orderInfo.vehicleInfoDto?.orlType == 3) {
                        if (isHdOrder == 0) {
                            showLoadingLiveData.postValue(BaseLoadType(1, "正在开门..."))
                        } else {
                            appointShowLoadingLiveData.postValue(BaseLoadType(1, "正在开门..."))
                        }
                    } else {
                        if (isHdOrder == 0) {
                            showLoadingLiveData.postValue(BaseLoadType(2, "开门中…#请注意行车安全"))
                        } else {
                            appointShowLoadingLiveData.postValue(BaseLoadType(2, "开门中…#请注意行车安全"))
                        }
                    }
                    netWorkControlDoor = true
                    bleControlDoor = false
                    controlDoorType = 0
                    controlDoor(orderInfo, 1, isHdOrder)
                } else {//蓝牙打开中
                    if (orderInfo.vehicleInfoDto?.orlType == 3) {
                        if (isHdOrder == 0) {
                            showLoadingLiveData.postValue(BaseLoadType(1, "正在开门..."))
                        } else {
                            appointShowLoadingLiveData.postValue(BaseLoadType(1, "正在开门..."))
                        }
                    } else {
                        if (isHdOrder == 0) {
                            showLoadingLiveData.postValue(BaseLoadType(2, "开门中…#请注意行车安全"))
                        } else {
                            appointShowLoadingLiveData.postValue(BaseLoadType(2, "开门中…#请注意行车安全"))
                        }
                    }
                    netWorkControlDoor = true
                    bleControlDoor = true
                    controlDoorType = 2
                    controlDoor(orderInfo, 1, isHdOrder)
                    // The manager is created once and then reused for later unlocks on this
                    // ViewModel.
                    if (dalrebexBleManager == null) {
                        dalrebexBleManager = DalrebexBleControlManager(AppUtils.getContext())
                    }
                    // All three assist values are zeroed before every unlock so none carry over
                    // from an earlier attempt.
                    OrderConstants.assist1 = 0L
                    OrderConstants.assist2 = 0L
                    OrderConstants.assist3 = 0L
                    dalrebexBleManager?.unLockDoor(orderInfo.bluetoothInfoDto, object : DalrebexControlCallback(), ControlCallback {
                        override fun controlException(message: String?) {
                            //车门是否操作成功的状态
                            bleControlResult = 2
                            // No reason code arrives with an exception, so the error is read from
                            // OrderConstants.error_code instead.
                            big_data_ble_open_or_close_door_error = OrderConstants.error_code
                            controlDoorFail("开门失败", isHdOrder, orderInfo)
                        }

                        override fun controlSuccess(controlType: Int, message: String?, time: String?) {
                            //车门是否操作成功的状态
                            bleControlResult = 1
                            big_data_ble_open_or_close_door_error = 0
                            controlDoorSuccess("开门成功", isHdOrder, orderInfo)
                            reportOpenOrCloseDoor(orderInfo.orderSeq, time, 1, 0, 0, orderInfo.vehicleInfoDto.vin)
                        }

                        override fun controlFail(controlType: Int, message: String?, time: String?, errorReason: Int) {
                            bleControlResult = 2
                            // The reason is kept in two places: the statistics error field and
                            // bleOpenDoorFailStatus.
                            big_data_ble_open_or_close_door_error = errorReason
                            bleOpenDoorFailStatus = errorReason

                            //错误码5按开门成功处理
                            if (errorReason == 5) {
                                controlDoorSuccess("开门成功", isHdOrder, orderInfo)
                            } else {
                                controlDoorFail("开门失败", isHdOrder, orderInfo)
                            }

                            reportOpenOrCloseDoor(orderInfo.orderSeq, time, 1, 1, errorReason, orderInfo.vehicleInfoDto.vin)
                        }
                    })
                }
            }

        }
    }


}
