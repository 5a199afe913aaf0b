/*
 * Drives the ongoing store-rental order screen. It fetches contract, car, driving-record, discount
 * and platform-phone data through OrderOngoingModel and StoreModel, posts each answer into its own
 * SingleLiveData, and sends most failures to errorMsg or an appoint* error stream. The door
 * commands form its main state machine: openDoor and closeDoor send a network command
 * (controlDoor, then queryDoorStatus polling) and, when the car and phone allow it, a Bluetooth
 * command alongside it. Both channels end in controlDoorSuccess or controlDoorFail, which read the
 * shared flags netWorkControlDoor, bleControlDoor, netWorkResult and bleControlResult to post at
 * most one ControlDoorResultInfo per command and then reset them, so overlapping commands
 * overwrite each other's state. Several helpers read the last contract held in
 * searchCurrentStoreContractRes, so searchCurrentStoreContract or storeBusinessCheckNew has to
 * have filled it first.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex.order.ble.DalrebexControlCallback
import com.telnerex.dalrebex.order.ble.dalrebexBle.control.DalrebexBleControlManager
import com.telnerex.dalrebex.order.ble.t_platform_ble_store.t_platform_ble.TPlantBleManagerStore
import com.telnerex.dalrebex.order.ble.t_platform_ble_store.t_platform_ble.TPlantControlStoreCallback
import com.telnerex.dalrebex.order.entity.AdvancePackageInfo
import com.telnerex.dalrebex.order.entity.BaseLoadType
import com.telnerex.dalrebex.order.entity.CostDetailInfo
import com.telnerex.dalrebex.order.entity.DailyOrderRealFeeDetail
import com.telnerex.dalrebex.order.entity.FaceCertificationInfo
import com.telnerex.dalrebex.order.entity.PayOrderRecordBeans
import com.telnerex.dalrebex.order.entity.PayOrderRecordInfo
import com.telnerex.dalrebex.order.entity.ReturnVehicleCondition
import com.telnerex.dalrebex.order.repository.OrderService
import com.telnerex.dalrebex.order.utils.ApiUtils
import com.telnerex.dalrebex_module_store.mvp.model.OrderOngoingModel
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.module_base.entity.AssessTags
import com.telnerex.module_base.entity.CancelOrderCondition
import com.telnerex.module_base.entity.ConfirmReturn
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.entity.ControlDoorResultInfo
import com.telnerex.module_base.entity.GetCarInfoRes
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.GetVehicleDoorStatusReq
import com.telnerex.module_base.entity.GetVehicleEvaluateRes
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.OrderPickUpCondition
import com.telnerex.module_base.entity.PaymentDetailsInfo
import com.telnerex.module_base.entity.PickedUpOrderCount
import com.telnerex.module_base.entity.PlatformPhone
import com.telnerex.module_base.entity.SearchCurrentStoreContractDiscountRecommendRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SearchDrivingRecordRes
import com.telnerex.module_base.entity.SendRemoteVehicleDoorCommandReq
import com.telnerex.module_base.entity.SendRemoteVehicleDoorCommandRes
import com.telnerex.module_base.entity.SendSeekVehicleCommandRes
import com.telnerex.module_base.entity.ServerServiceDiscountInfo
import com.telnerex.module_base.entity.UpdateContractPickUpReq
import com.telnerex.module_base.entity.UpdateContractReturnStoreReq
import com.telnerex.module_base.entity.UpdateContractReturnStoreRes
import com.telnerex.module_base.event.RoutePlanSearchEvent
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.OrderConstants
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.telnerex.reframe.util.RxSchedulers
import com.uber.autodispose.AutoDispose

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Takes a Context only to build the two models; the door code uses AppUtils.getContext() instead.
 * Results are posted with postValue, so observers get them on the main thread whichever thread the
 * subscriber ran on.
 */
class OnGoingViewModule(val context: Context) : BaseViewModel() {

    /**
     * Carries the door-command, door-status, seek and platform-phone requests; it is built eagerly
     * with the ViewModel.
     */
    private var mOrderOngoingModel: OrderOngoingModel = OrderOngoingModel(context)

    /**
     * Built on first use by the contract, car, driving-record, evaluation and discount queries;
     * the door commands alone never create it.
     */
    private val mStoreModel: StoreModel by lazy { StoreModel(context) }

    val orderTypeLiveData: SingleLiveData<Int> = SingleLiveData()

    /**
     * 订单配置信息
     */
    val orderDistributionInfo: SingleLiveData<GetOrderDistributionInfoRes> = SingleLiveData()

    /**
     * 错误消息
     */
    val errorInfo: SingleLiveData<String> = SingleLiveData()

    /**
     * Error stream for the appoint flow; getServerServiceDiscountInfo posts server messages and
     * its connection-failure text here.
     */
    val appointErrorInfo: SingleLiveData<String> = SingleLiveData()

    val appointErrorInfoByReturn: SingleLiveData<String> = SingleLiveData()

    /**
     * 未登录消息
     */
    val needLoginLiveData: SingleLiveData<Boolean> = SingleLiveData()

    /**
     * Posted with true by controlDoor when the door command answers storeCode 1; no door result is
     * posted in that case.
     */
    val appointNeedLoginLiveData: SingleLiveData<Boolean> = SingleLiveData()

    /**
     * Plain vehicle labels set through setVehicleInfo and passed into every door analytics report
     * in controlDoorSuccess and controlDoorFail; they stay empty until set.
     */
    final var vehicleNo = ""
    final var vehicleInfo = ""

    /**
     * 订单详情
     */
    val orderInfoLiveData: SingleLiveData<OrderInfo> = SingleLiveData()

    val appointOrderInfoLiveData: SingleLiveData<OrderInfo> = SingleLiveData()

    /**
     * 费用详情
     */
    val currentCostDetailInfoLiveData: SingleLiveData<CostDetailInfo> = SingleLiveData()

    /**
     * 续租成功
     */
    val updatePostponeStatusLiveData: SingleLiveData<Boolean> = SingleLiveData()

    /**
     * 获取实时费用成功
     */
    val queryDailyOrderRealFeeDetailSuccess: SingleLiveData<DailyOrderRealFeeDetail> = SingleLiveData()

    val appointQueryDailyOrderRealFeeDetailSuccess: SingleLiveData<DailyOrderRealFeeDetail> = SingleLiveData()

    /**
     * 获取驾驶记录费用成功
     */
    val queryDrivingRecordFeeDetailSuccess: SingleLiveData<PayOrderRecordInfo> = SingleLiveData()

    /**
     * 获取待支付订单费用成功
     */
    val queryPayOrderRecordFeeDetailSuccess: SingleLiveData<PayOrderRecordBeans> = SingleLiveData()

    /**
     * 获取套餐金额
     */
    val advancePackageInfoLiveData: SingleLiveData<AdvancePackageInfo> = SingleLiveData()

    /**
     * 取消订单条件
     */
    val cancelOrderConditionLiveData: SingleLiveData<CancelOrderCondition> = SingleLiveData()

    val cancelAppointOrderConditionLiveData: SingleLiveData<CancelOrderCondition> = SingleLiveData()

    val cancleSuccessLiveData: SingleLiveData<Int> = SingleLiveData()

    val platformPhoneLiveData: SingleLiveData<PlatformPhone> = SingleLiveData()

    val savePlatformPhoneLiveData: SingleLiveData<PlatformPhone> = SingleLiveData()

    val payOrderLiveDate: SingleLiveData<PaymentDetailsInfo> = SingleLiveData()

    val startLivenessLiveDate: SingleLiveData<FaceCertificationInfo> = SingleLiveData()

    val appointStartLivenessLiveDate: SingleLiveData<FaceCertificationInfo> = SingleLiveData()

    val startLivenessLiveDateByStartUse: SingleLiveData<FaceCertificationInfo> = SingleLiveData()

    val distancePromptLiveDate: SingleLiveData<Boolean> = SingleLiveData()

    /**
     * Posted true when checkPermission with isHdOrder 0, or checkPermissionByStartUse, is refused
     * any of the three permissions.
     */
    val showPermissionDialog: SingleLiveData<Boolean> = SingleLiveData()

    /**
     * The refusal stream of checkPermission for any isHdOrder other than 0.
     */
    val appointShowPermissionDialog: SingleLiveData<Boolean> = SingleLiveData()

    /**
     * Receives the supply value from checkPermission when all three permissions are granted and
     * isHdOrder is 0.
     */
    val startLiveness: SingleLiveData<Int> = SingleLiveData()

    /**
     * Same as startLiveness, but for any isHdOrder other than 0.
     */
    val appointStartLiveness: SingleLiveData<Int> = SingleLiveData()

    /**
     * Receives the supply value from checkPermissionByStartUse on a full grant.
     */
    val startLivenessByStartUse: SingleLiveData<Int> = SingleLiveData()

    val faceContrastResultLiveData: SingleLiveData<Boolean> = SingleLiveData()

    val cancelCountLivedata: SingleLiveData<Int> = SingleLiveData()

    val startCancelLiveDate: SingleLiveData<AssessTags> = SingleLiveData()
    val appointStartCancelLiveDate: SingleLiveData<AssessTags> = SingleLiveData()

    /**
     * 展示加载框
     */
    val appointShowLoadingLiveData: SingleLiveData<BaseLoadType> = SingleLiveData()

    /**
     * 关闭加载框
     */
    val hideLoadingLiveData: SingleLiveData<Boolean> = SingleLiveData()

    val appointHideLoadingLiveData: SingleLiveData<Boolean> = SingleLiveData()

    /**
     * Posted true by hideReturnButton when inArea is true; the hide case goes to
     * hideReturnCarLiveData, so each of the two streams only ever carries true.
     */
    val showReturnCarLiveData: SingleLiveData<Boolean> = SingleLiveData()

    val appointShowReturnCarLiveData: SingleLiveData<Boolean> = SingleLiveData()

    val hideReturnCarLiveData: SingleLiveData<Boolean> = SingleLiveData()

    val appointHideReturnCarLiveData: SingleLiveData<Boolean> = SingleLiveData()

    val findCarLiveData: SingleLiveData<Int> = SingleLiveData()
    /**
     * findCar posts 0 when the seek command answers storeCode 0 and -1 for any other answer, a
     * null result included; request errors post nothing.
     */
    val appointFindCarLiveData: SingleLiveData<Int> = SingleLiveData()

    var checkConditionData: SingleLiveData<ReturnVehicleCondition> = SingleLiveData()

    val appointCheckConditionData: SingleLiveData<ReturnVehicleCondition> = SingleLiveData()

    var overTimeReduce: Int? = 0

    var timeCheckHealthCodeData: SingleLiveData<Int> = SingleLiveData()

    var appointCheckHealthCodeData: SingleLiveData<Int> = SingleLiveData()

    var timeCheckHealthCodePayData: SingleLiveData<Int> = SingleLiveData()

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

    //非超时
    var orderPickUpConditionLiveDataByReturn: SingleLiveData<OrderPickUpCondition> = SingleLiveData()

    var orderPickUpConditionLiveDataByReturnOverTime: SingleLiveData<OrderPickUpCondition> = SingleLiveData()

    var confirmReturnLiveDate: SingleLiveData<ConfirmReturn> = SingleLiveData()

    var overTimeReduceLiveData: SingleLiveData<Int> = SingleLiveData()

    var rentOrderPickUpConditionLiveData: SingleLiveData<OrderPickUpCondition> = SingleLiveData()

    var cancelSmqcServiceSuccess: SingleLiveData<Boolean> = SingleLiveData()

    var appointPickedUpSuccessData: SingleLiveData<Boolean> = SingleLiveData()

    /**
     * 车辆评价
     */
    var vehicleEvaluateLiveData: SingleLiveData<Boolean> = SingleLiveData()

    /**
     * Filled by searchCurrentStoreContractDiscountRecommend, and only with non-null data on
     * storeCode 0.
     */
    var discountRecommendRes: SingleLiveData<SearchCurrentStoreContractDiscountRecommendRes> = SingleLiveData()

    /**
     * 0 when openDoor uses the network only and 2 when it also sends a Bluetooth command;
     * closeDoor leaves it as the last openDoor set it.
     */
    var controlDoorType: Int = 0
    /**
     * Which channels the current door command is waiting on. openDoor and closeDoor always set the
     * network flag to true; the pair picks the branch in controlDoorSuccess and controlDoorFail
     * and is cleared once a result is posted.
     */
    private var netWorkControlDoor = false
    private var bleControlDoor = false
    /**
     * Network outcome of the current command as read by controlDoorSuccess and controlDoorFail: 0
     * pending, 1 success, 2 failure. It is reset to 0 at the start of each command and after each
     * posted result, and it is internal, so module code handed this ViewModel, such as
     * QueryDoorStatusSubscriber, can reach it.
     */
    internal var netWorkResult = 0
    /**
     * Bluetooth outcome with the same 0, 1, 2 meaning; only the Bluetooth callbacks in openDoor
     * and closeDoor set it to 1 or 2.
     */
    private var bleControlResult = 0

    /**
     * Last errorReason from a failed Dalrebex unlock or lock, kept after the result is posted; -1
     * means no Bluetooth failure since that command started.
     */
    internal var bleOpenDoorFailStatus = -1
    internal var bleCloseDoorFailStatus = -1
    private var bleReturnShopSeq = -1
    private var timeOrderStatus = 0
    private var appointOrderStatus = 0
    private var big_data_vehicle_type: Int? = 0
    private var big_data_vehicle_no = ""
    private var big_data_vehicle_model_seq = ""
    private var big_data_order_seq = ""
    private var big_data_vin = ""
    /**
     * true for an open command and false for a lock command; it picks ToolsAnalysysBury.openDoor
     * or closeDoor for the report.
     */
    private var big_data_open_or_close_door_bl: Boolean = true
    /**
     * Door error codes for analytics. The Bluetooth one is 0 after a Dalrebex success, the
     * callback's errorReason after a failure and OrderConstants.error_code after an exception.
     */
    internal var big_data_net_open_or_close_door_error: Int = -1
    private var big_data_ble_open_or_close_door_error: Int = -1
    /**
     * Built as contractId followed by the current millisecond count; contractId C1 at
     * 1700000000000 gives C11700000000000, and a null contractId puts the text null in front.
     */
    private var openDoorRequsetId = ""
    private var closeDoorRequsetId = ""


    /**
     * Call this before door commands if the analytics reports are to carry the vehicle labels.
     */
    fun setVehicleInfo(vehicleNo: String, vehicleInfo: String) {
        this.vehicleNo = vehicleNo
        this.vehicleInfo = vehicleInfo
    }

    /***
     * 控制开门逻辑
     */
    fun openDoor(orderInfo: SearchCurrentStoreContractRes?, carInfo: GetCarInfoRes?) {
        // Clears the previous command's outcome so a stale 1 or 2 cannot decide this command in
        // controlDoorSuccess or controlDoorFail.
        netWorkResult = 0
        bleControlResult = 0
        bleOpenDoorFailStatus = -1
        // Marks this command as an open, so its reports go to the open-door analytics event.
        big_data_open_or_close_door_bl = true
        openDoorRequsetId = orderInfo?.contractId + System.currentTimeMillis()
        // Status 2 uses the TPlatform Bluetooth manager; 0 and -1 use the Dalrebex manager, and only
        // when the car has a Bluetooth name.
        if (carInfo != null && carInfo.supportBlueToothStatus == 2) {
            // With the phone's Bluetooth off, the TPlatform path falls back to the network command
            // alone.
            if (!Tools.BleIsOpen(AppUtils.getContext())) {
                // The loading state goes up before any command is sent; in this class only
                // controlDoorSuccess and controlDoorFail hide it again.
                appointShowLoadingLiveData.postValue(
                    BaseLoadType(
                        1,
                        "开门指令发送中..."
                    )
                )
                // Network only: controlDoorSuccess and controlDoorFail decide on netWorkResult
                // alone.
                netWorkControlDoor = true
                bleControlDoor = false
                controlDoorType = 0
                controlDoor(orderInfo, carInfo, 1)
            } else {
                appointShowLoadingLiveData.postValue(
                    BaseLoadType(
                        1,
                        "开门指令发送中..."
                    )
                )
                // Both channels run. The network command goes out first and the Bluetooth command
                // right after; the first success, or the second failure, is what gets reported.
                netWorkControlDoor = true
                bleControlDoor = true
                controlDoorType = 2
                controlDoor(orderInfo, carInfo, 1)
                // The control type 1 is the same value that controlDoor sends as its unlock
                // operationType.
                TPlantBleManagerStore.controlTBle(AppUtils.getContext(), 1, carInfo, object : TPlantControlStoreCallback {
                    override fun controlSuccess(controlType: Int, message: String?, time: String?) {
                        bleControlResult = 1
                        controlDoorSuccess("开门成功！请注意行车安全", orderInfo, 1)
                    }

                    // With an empty message the generic retry prompt is reported from this
                    // callback instead.
                    override fun controlFail(controlType: Int, message: String?, time: String?, errorReason: Int) {
                        bleControlResult = 2
                        controlDoorFail(if (TextUtils.isEmpty(message)) "开门失败！请重试" else message!!, orderInfo, 1)
                    }

                    override fun controlException(message: String?) {
                        bleControlResult = 2
                        controlDoorFail(if (TextUtils.isEmpty(message)) "开门失败！请重试" else message!!, orderInfo, 1)
                    }

                })
            }
        } else if (carInfo != null && (carInfo.supportBlueToothStatus == 0 || carInfo.supportBlueToothStatus == -1)) {
            // A car without a Bluetooth name can only be opened over the network, whatever the
            // phone's Bluetooth state.
            if (TextUtils.isEmpty(carInfo?.blueToothInfo?.bluetoothName)) {
                appointShowLoadingLiveData.postValue(
                    BaseLoadType(
                        1,
                        "开门指令发送中..."
                    )
                )
                netWorkControlDoor = true
                bleControlDoor = false
                controlDoorType = 0
                controlDoor(orderInfo, carInfo, 1)
            } else {
                if (!Tools.BleIsOpen(AppUtils.getContext())) {
                    appointShowLoadingLiveData.postValue(
                        BaseLoadType(
                            1,
                            "开门指令发送中..."
                        )
                    )
                    netWorkControlDoor = true
                    bleControlDoor = false
                    controlDoorType = 0
                    controlDoor(orderInfo, carInfo, 1)
                } else {
                    appointShowLoadingLiveData.postValue(
                        BaseLoadType(
                            1,
                            "开门指令发送中..."
                        )
                    )
                    netWorkControlDoor = true
                    bleControlDoor = true
                    controlDoorType = 2
                    controlDoor(orderInfo, carInfo, 1)
                    // Created on the first Dalrebex command and reused after that;
                    // controlDoorSuccess clears it after a combined success but keeps the
                    // instance.
                    if (dalrebexBleManager == null) {
                        dalrebexBleManager = DalrebexBleControlManager(AppUtils.getContext())
                    }
                    // The shared OrderConstants.assist counters are zeroed before every unlock;
                    // lockDoor does not reset them.
                    OrderConstants.assist1 = 0
                    OrderConstants.assist2 = 0
                    OrderConstants.assist3 = 0
                    dalrebexBleManager?.unLockDoor(
                        carInfo?.blueToothInfo,
                        object : DalrebexControlCallback() {
                            override fun controlException(message: String?) {
                                bleControlResult = 2
                                // Keeps the error code that OrderConstants.error_code holds when
                                // the exception arrives.
                                big_data_ble_open_or_close_door_error = OrderConstants.error_code
                                controlDoorFail("开门失败！请重试", orderInfo, 1)
                            }

                            override fun controlSuccess(
                                controlType: Int,
                                message: String?,
                                time: String?
                            ) {
                                // A Bluetooth success is reported at once; with both channels it
                                // ends the command even while the network poll is still running,
                                // because controlDoorSuccess disposes the poll.
                                bleControlResult = 1
                                big_data_ble_open_or_close_door_error = 0
                                controlDoorSuccess("开门成功！请注意行车安全", orderInfo, 1)
                            }

                            override fun controlFail(
                                controlType: Int,
                                message: String?,
                                time: String?,
                                errorReason: Int
                            ) {
                                bleControlResult = 2
                                // The raw errorReason is kept both for analytics and in
                                // bleOpenDoorFailStatus, which stays readable after the result is
                                // posted.
                                big_data_ble_open_or_close_door_error = errorReason
                                bleOpenDoorFailStatus = errorReason
                                // errorReason 5 on an unlock is sent to controlDoorSuccess with
                                // the open-success text instead of the failure path; the code is
                                // still kept in bleOpenDoorFailStatus.
                                if (errorReason == 5) {
                                    controlDoorSuccess("开门成功！请注意行车安全", orderInfo, 1)
                                } else {
                                    controlDoorFail("开门失败！请重试", orderInfo, 1)
                                }
                            }

                        })
                }
            }
        }

    }

    /***
     * 控制落锁逻辑
     */
    fun closeDoor(orderInfo: SearchCurrentStoreContractRes?, carInfo: GetCarInfoRes?) {
        // Same reset as openDoor, but the false flag sends the reports to the lock analytics
        // event; controlDoorType is not touched.
        netWorkResult = 0
        bleControlResult = 0
        bleCloseDoorFailStatus = -1
        big_data_open_or_close_door_bl = false
        closeDoorRequsetId = orderInfo?.contractId + System.currentTimeMillis()
        if (carInfo != null && carInfo.supportBlueToothStatus == 2) {
            // With Bluetooth off, the loading state uses type 2 and a '#'-separated second part;
            // the lock path shows type 1 in every other case.
            if (!Tools.BleIsOpen(AppUtils.getContext())) {
                appointShowLoadingLiveData.postValue(
                    BaseLoadType(
                        2,
                        "锁门指令发送中...#打开蓝牙关门更快"
                    )
                )
                netWorkControlDoor = true
                bleControlDoor = false
                controlDoor(orderInfo, carInfo, 2)
            } else {
                // Bluetooth on: a plain type 1 loading state, and both channels run as in
                // openDoor.
                appointShowLoadingLiveData.postValue(
                    BaseLoadType(
                        1,
                        "锁门指令发送中..."
                    )
                )
                netWorkControlDoor = true
                bleControlDoor = true
                controlDoor(orderInfo, carInfo, 2)
                // The TPlatform lock callbacks ignore the device message, so any failure or
                // exception reports the generic lock retry text.
                TPlantBleManagerStore.controlTBle(AppUtils.getContext(), 2, carInfo, object : TPlantControlStoreCallback {
                    override fun controlSuccess(controlType: Int, message: String?, time: String?) {
                        bleControlResult = 1
                        controlDoorSuccess("锁门成功！", orderInfo, 2)
                    }

                    override fun controlFail(controlType: Int, message: String?, time: String?, errorReason: Int) {
                        bleControlResult = 2
                        controlDoorFail("锁门失败！请重试", orderInfo, 2)
                    }

                    override fun controlException(message: String?) {
                        bleControlResult = 2
                        controlDoorFail("锁门失败！请重试", orderInfo, 2)
                    }

                })
            }
        } else if (carInfo != null && (carInfo.supportBlueToothStatus == 0 || carInfo.supportBlueToothStatus == -1)) {
            if (TextUtils.isEmpty(carInfo?.blueToothInfo?.bluetoothName)) {
                // Only this network-only branch resets the Bluetooth error code to -1.
                big_data_ble_open_or_close_door_error = -1
                appointShowLoadingLiveData.postValue(
                    BaseLoadType(
                        1,
                        "锁门指令发送中..."
                    )
                )
                netWorkControlDoor = true
                bleControlDoor = false
                controlDoor(orderInfo, carInfo, 2)
            } else {
                if (!Tools.BleIsOpen(AppUtils.getContext())) {
                    appointShowLoadingLiveData.postValue(
                        BaseLoadType(
                            2,
                            "锁门指令发送中...#打开蓝牙关门更快"
                        )
                    )
                    netWorkControlDoor = true
                    bleControlDoor = false
                    controlDoor(orderInfo, carInfo, 2)
                } else {
                    appointShowLoadingLiveData.postValue(
                        BaseLoadType(
                            1,
                            "锁门指令发送中..."
                        )
                    )
                    netWorkControlDoor = true
                    bleControlDoor = true
                    controlDoor(orderInfo, carInfo, 2)
                    if (dalrebexBleManager == null) {
                        dalrebexBleManager = DalrebexBleControlManager(AppUtils.getContext())
                    }
                    dalrebexBleManager?.lockDoor(
                        carInfo.blueToothInfo,
                        object : DalrebexControlCallback() {
                            override fun controlSuccess(
                                controlType: Int,
                                message: String?,
                                time: String?
                            ) {
                                bleControlResult = 1
                                big_data_ble_open_or_close_door_error = 0
                                controlDoorSuccess("锁门成功！", orderInfo, 2)
                            }

                            override fun controlFail(
                                controlType: Int,
                                message: String?,
                                time: String?,
                                errorReason: Int
                            ) {
                                bleControlResult = 2
                                big_data_ble_open_or_close_door_error = errorReason
                                // Kept in the internal field and logged before the user message is
                                // chosen.
                                bleCloseDoorFailStatus = errorReason
                                Log.e(
                                    "bleCloseDoorFailStatus",
                                    bleCloseDoorFailStatus.toString()
                                )
                                // errorReason 2, 3 and 4 all report that the car is still running
                                // or powered, 5 reports that a door is still open, and any other
                                // code gives the generic retry text.
                                if (errorReason == 2 || errorReason == 3 || errorReason == 4)
                                    controlDoorFail("当前车辆未熄火/启动中/未断电，不可锁门", orderInfo, 2)
                                else if (errorReason == 5)
                                    controlDoorFail("车门未关,无法落锁哦", orderInfo, 2)
                                else
                                    controlDoorFail("锁门失败！请重试", orderInfo, 2)

                            }

                            override fun controlException(message: String?) {
                                bleControlResult = 2
                                big_data_ble_open_or_close_door_error = OrderConstants.error_code
                                controlDoorFail("锁门失败！请重试", orderInfo, 2)
                            }

                        })
                }
            }
        }
    }

    /**
     * 网络控车门
     * @param operationType 1开锁 2上锁
     */
    private fun controlDoor(
        orderInfo: SearchCurrentStoreContractRes?,
        carInfo: GetCarInfoRes?,
        operationType: Int
    ) {
        // The phone's last known location goes with the command; if it is null, both coordinates
        // are sent as the text null.
        val currentLocation = MapUtil.getCurrentLocation()
        mOrderOngoingModel.sendRemoteVehicleDoorCommand(
            SendRemoteVehicleDoorCommandReq(
                operationType,
                orderInfo?.vin,
                orderInfo?.contractId,
                currentLocation?.longitude.toString(),
                currentLocation?.latitude.toString(),
                2
            )
        )?.compose(globalHandleError())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscribe<HttpResult<SendRemoteVehicleDoorCommandRes>>() {
                override fun _onNext(t: HttpResult<SendRemoteVehicleDoorCommandRes>?) {
                    t?.apply {
                        // storeCode 0 with an operateTime starts polling the door status from that
                        // time. storeCode 0 without data or operateTime, and any code other than 0
                        // or 1, mark the network as failed at once.
                        if (storeCode == 0) {
                            if (data != null && data.operateTime != null) {
                                // The command only starts the change; whether the door moved is
                                // learned by polling from operateTime.
                                queryDoorStatus(data.operateTime, operationType, orderInfo, carInfo)
                            } else {
                                netWorkResult = 2
                                if (operationType == 1) {
                                    controlDoorFail("开门失败", orderInfo, operationType)
                                } else {
                                    controlDoorFail("关门失败", orderInfo, operationType)
                                }

                            }
                        } else if (storeCode == 1) {
                            // storeCode 1 only asks for a login: netWorkResult stays 0 and no door
                            // result is posted from here.
                            appointNeedLoginLiveData.postValue(true)
                        } else {
                            netWorkResult = 2
                            if (operationType == 1) {
                                controlDoorFail("开门失败", orderInfo, operationType)
                            } else {
                                controlDoorFail("关门失败", orderInfo, operationType)
                            }
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    // A transport error marks the network as failed and reports the error text;
                    // with a Bluetooth command also pending, nothing is posted until that one
                    // fails too.
                    netWorkResult = 2
                    controlDoorFail(msg!!, orderInfo, operationType)
                }

            })
    }

    /**
     * 每5秒查询一次车门状态，最多10次
     */
    private fun queryDoorStatus(
        operateTime: String,
        operationType: Int,
        orderInfo: SearchCurrentStoreContractRes?,
        carInfo: GetCarInfoRes?
    ) {
        val blueToothInfo = carInfo?.blueToothInfo
        if (blueToothInfo != null && blueToothInfo.virtualKeyType == 2) {
        }
        // Only one poll runs at a time: an earlier poll's subscription is cleared before the new
        // one is added.
        if (controlDisposable == null) {
            controlDisposable = CompositeDisposable()
        } else {
            controlDisposable?.clear()
        }
        // Ticks at 0, 5, 10 and so on up to 45 seconds, ten ticks in all, and then completes; each
        // tick sends one status request with the same operateTime.
        val observable =
            Observable.interval(0, 5, TimeUnit.SECONDS).take(10)
        // The interval is bound to this ViewModel through AutoDispose and kept in
        // controlDisposable. Each answer goes to QueryDoorStatusSubscriber with this ViewModel,
        // the order, the operation type and the tick index 0 to 9. The per-tick requests are not
        // added to the composite, so disposing it stops further ticks but not a request already
        // sent.
        controlDisposable?.add(
            observable.`as`(AutoDispose.autoDisposable(this))
                .subscribe { t ->
                    mOrderOngoingModel.getVehicleDoorStatus(
                        GetVehicleDoorStatusReq(
                            operateTime,
                            orderInfo?.vin,
                            operationType
                        )
                    )?.compose(globalHandleError())
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(QueryDoorStatusSubscriber(this, orderInfo, operationType, t))
                }
        )
    }


    /**
     * Holds the current door-status poll. It is disposed and set to null after a combined success
     * and by clearControlDisposable, and queryDoorStatus creates it again.
     */
    internal var controlDisposable: CompositeDisposable? = null

    private var dalrebexBleManager: DalrebexBleControlManager? = null

    private var confirm: ConfirmReturn? = null

    /**
     * Posts at most one failure per command, and only when every channel in flight has failed.
     * With both channels, a first failure waits: if Bluetooth fails first (bleControlResult 2,
     * netWorkResult 0), nothing is posted until the network also reports 2, and then the message
     * of that later call is shown. Posting hides the loading state, logs analytics and clears the
     * flags, so a late callback from the other channel matches no branch and is dropped.
     */
    internal fun controlDoorFail(
        messages: String,
        orderInfo: SearchCurrentStoreContractRes?,
        operationType: Int
    ) {
        // The open and close timeout texts are replaced by the same retry prompts the Bluetooth
        // paths use.
        var message = messages
        if (message == "开门超时")
            message = "开门失败！请重试"
        if (message == "关门超时") {
            message = "锁门失败！请重试"
        }
        if (netWorkControlDoor && bleControlDoor) {
            if (netWorkResult == 2 && bleControlResult == 2) {// 网络指令和蓝牙指令都失败
                appointHideLoadingLiveData.postValue(true)
                controlDoorResultLiveData.postValue(
                    ControlDoorResultInfo(
                        false,
                        message,
                        operationType,
                        0
                    )
                )
                // With both channels, the failure is logged under the network event name whichever
                // channel failed last.
                if (big_data_open_or_close_door_bl) {
                    ToolsAnalysysBury.openDoor(
                        AppUtils.getContext(),
                        orderInfo,
                        "网络开车门",
                        false,
                        message,
                        vehicleNo,
                        vehicleInfo
                    )
                } else {
                    ToolsAnalysysBury.closeDoor(
                        AppUtils.getContext(),
                        orderInfo,
                        "网络关车门",
                        false,
                        message,
                        vehicleNo,
                        vehicleInfo
                    )
                }
                netWorkControlDoor = false
                bleControlDoor = false
                netWorkResult = 0
                bleControlResult = 0
            }
        }
        // A network-only command fails as soon as netWorkResult is 2.
        if (netWorkControlDoor && !bleControlDoor) {
            if (netWorkResult == 2) {// 网络指令失败
                appointHideLoadingLiveData.postValue(true)
                controlDoorResultLiveData.postValue(
                    ControlDoorResultInfo(
                        false,
                        message,
                        operationType,
                        0
                    )
                )
                netWorkControlDoor = false
                bleControlDoor = false
                netWorkResult = 0
                bleControlResult = 0
                if (big_data_open_or_close_door_bl) {
                    ToolsAnalysysBury.openDoor(
                        AppUtils.getContext(),
                        orderInfo,
                        "网络开车门",
                        false,
                        message,
                        vehicleNo,
                        vehicleInfo
                    )
                } else {
                    ToolsAnalysysBury.closeDoor(
                        AppUtils.getContext(),
                        orderInfo,
                        "网络关车门",
                        false,
                        message,
                        vehicleNo,
                        vehicleInfo
                    )
                }
            }
        }
        if (!netWorkControlDoor && bleControlDoor) {
            if (bleControlResult == 2) { //蓝牙指令失败
                appointHideLoadingLiveData.postValue(true)
                controlDoorResultLiveData.postValue(
                    ControlDoorResultInfo(
                        false,
                        message,
                        operationType,
                        0
                    )
                )
                netWorkControlDoor = false
                bleControlDoor = false
                netWorkResult = 0
                bleControlResult = 0
                if (big_data_open_or_close_door_bl) {
                    ToolsAnalysysBury.openDoor(
                        AppUtils.getContext(),
                        orderInfo,
                        "蓝牙开车门",
                        false,
                        message,
                        vehicleNo,
                        vehicleInfo
                    )
                } else {
                    ToolsAnalysysBury.closeDoor(
                        AppUtils.getContext(),
                        orderInfo,
                        "蓝牙关车门",
                        false,
                        message,
                        vehicleNo,
                        vehicleInfo
                    )
                }
            }
        }

    }

    /**
     * The caller sets its channel's result before calling, because the checks read it. With both
     * channels the first success wins: either result at 1 stops the door-status poll, clears the
     * Dalrebex manager, posts the success and resets the flags, so the slower channel's later
     * callback is ignored. A network-only command needs netWorkResult 1 before it posts. Analytics
     * always gets an empty message on success; the message argument only reaches
     * ControlDoorResultInfo.
     */
    internal fun controlDoorSuccess(
        message: String,
        orderInfo: SearchCurrentStoreContractRes?,
        operationType: Int
    ) {
        if (netWorkControlDoor && bleControlDoor) {
            if (netWorkResult == 1 || bleControlResult == 1) {
                if (controlDisposable != null) {
                    if (controlDisposable != null) {
                        controlDisposable?.dispose()
                    }
                    controlDisposable = null
                }
                if (netWorkResult == 1) {
                } else if (bleControlResult == 1) {
                }
                if (dalrebexBleManager != null && dalrebexBleManager != null) {
                    dalrebexBleManager?.clear()
                }
                // A combined success is logged under the network event name even when Bluetooth
                // answered first.
                if (big_data_open_or_close_door_bl) {
                    ToolsAnalysysBury.openDoor(
                        AppUtils.getContext(),
                        orderInfo,
                        "网络开车门",
                        true,
                        "",
                        vehicleNo,
                        vehicleInfo
                    )
                } else {
                    ToolsAnalysysBury.closeDoor(
                        AppUtils.getContext(),
                        orderInfo,
                        "网络关车门",
                        true,
                        "",
                        vehicleNo,
                        vehicleInfo
                    )
                }
                appointHideLoadingLiveData.postValue(true)
                controlDoorResultLiveData.postValue(
                    ControlDoorResultInfo(
                        true,
                        message,
                        operationType,
                        0
                    )
                )
                netWorkControlDoor = false
                bleControlDoor = false
                netWorkResult = 0
                bleControlResult = 0
            }
        }
        if (netWorkControlDoor && !bleControlDoor) {
            if (netWorkResult == 1) {
                appointHideLoadingLiveData.postValue(true)
                controlDoorResultLiveData.postValue(
                    ControlDoorResultInfo(
                        true,
                        message,
                        operationType,
                        0
                    )
                )

                netWorkControlDoor = false
                bleControlDoor = false
                netWorkResult = 0
                bleControlResult = 0
                if (big_data_open_or_close_door_bl) {
                    ToolsAnalysysBury.openDoor(
                        AppUtils.getContext(),
                        orderInfo,
                        "网络开车门",
                        true,
                        "",
                        vehicleNo,
                        vehicleInfo
                    )
                } else {
                    ToolsAnalysysBury.closeDoor(
                        AppUtils.getContext(),
                        orderInfo,
                        "网络关车门",
                        true,
                        "",
                        vehicleNo,
                        vehicleInfo
                    )
                }
            }
        }
        if (!netWorkControlDoor && bleControlDoor) {
            if (bleControlResult == 1) {
                appointHideLoadingLiveData.postValue(true)
                controlDoorResultLiveData.postValue(
                    ControlDoorResultInfo(
                        true,
                        message,
                        operationType,
                        0
                    )
                )
                netWorkControlDoor = false
                bleControlDoor = false
                netWorkResult = 0
                bleControlResult = 0
                if (big_data_open_or_close_door_bl) {
                    ToolsAnalysysBury.openDoor(
                        AppUtils.getContext(),
                        orderInfo,
                        "蓝牙开车门",
                        true,
                        "",
                        vehicleNo,
                        vehicleInfo
                    )
                } else {
                    ToolsAnalysysBury.closeDoor(
                        AppUtils.getContext(),
                        orderInfo,
                        "蓝牙关车门",
                        true,
                        "",
                        vehicleNo,
                        vehicleInfo
                    )
                }
            }
        }

    }

    /**
     * Gets one ControlDoorResultInfo per finished command: the success flag, the text to show, the
     * operation type (1 open, 2 lock) and 0.
     */
    val controlDoorResultLiveData: SingleLiveData<ControlDoorResultInfo> = SingleLiveData()

    /**
     * 权限结果
     */
    fun checkPermission(activity: Activity, supply: Int, isHdOrder: Int) {
        // RxPermissions emits a single true only when all three permissions are granted. isHdOrder
        // 0 routes the outcome to the plain streams and any other value to the appoint streams;
        // supply is passed on unchanged.
        RxPermissions(activity)
            .request(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { it ->
                if (it) {
                    if (isHdOrder == 0) {
                        startLiveness.postValue(supply)
                    } else {
                        appointStartLiveness.postValue(supply)
                    }
                } else {
                    if (isHdOrder == 0) {
                        showPermissionDialog.postValue(true)
                    } else {
                        appointShowPermissionDialog.postValue(true)
                    }

                }
            }
    }

    fun checkPermissionByStartUse(activity: Activity, supply: Int) {
        // Like checkPermission without the order split: a refusal always goes to
        // showPermissionDialog.
        RxPermissions(activity)
            .request(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { it ->
                if (it) {
                    startLivenessByStartUse.postValue(supply)
                } else {
                    showPermissionDialog.postValue(true)
                }
            }
    }

    fun findCar(orderInfo: SearchCurrentStoreContractRes?) {
        // Only the outcome code is posted; the SendSeekVehicleCommandRes body is not read, and a
        // null order sends null vin and contract id.
        mOrderOngoingModel.sendSeekVehicleCommand(
            orderInfo?.vin,
            orderInfo?.contractId
        )?.compose(globalHandleError())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscribe<HttpResult<SendSeekVehicleCommandRes>>() {
                override fun _onNext(t: HttpResult<SendSeekVehicleCommandRes>?) {
                    if (t != null && t.storeCode == 0) {
                        appointFindCarLiveData.postValue(0)

                    } else {
                        appointFindCarLiveData.postValue(-1)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                }

            })
    }

    fun setRoutePlan(currentStatus: Int, latlngEnd: LatLng) {
        // Hands the target to the bus subscribers; the event takes latitude before longitude.
        BusManager.getBus()
            .post(
                RoutePlanSearchEvent(
                    currentStatus,
                    latlngEnd.latitude,
                    latlngEnd.longitude
                )
            )
    }

    /**
     * Filled by getServerServiceDiscountInfo, and through it by getPriviledge.
     */
    var mServerServiceDiscountInfoLiveData: SingleLiveData<ServerServiceDiscountInfo> =
        SingleLiveData()

    fun getServerServiceDiscountInfo(orderSeq: String?) {
        // Builds OrderService from the module_base API factory but sends the version names and
        // global headers from the order ApiUtils; the body is the single orderSeq entry, which may
        // be null.
        val api = com.telnerex.module_base.utils.ApiUtils.getMasApiRequest().create(OrderService::class.java)
        api.getServerServiceDiscountInfo(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(Pair("orderSeq", orderSeq))
        )
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                RxSubscribe<com.telnerex.reframe.base.common.HttpResult<ServerServiceDiscountInfo>>() {
                override fun _onNext(t: com.telnerex.reframe.base.common.HttpResult<ServerServiceDiscountInfo>?) {
                    // This result type reports success as status 0, not storeCode; a null result
                    // posts a null message.
                    if (t != null && t.status == 0) {
                        mServerServiceDiscountInfoLiveData.postValue(t.data)
                    } else {
                        appointErrorInfo.postValue(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    // Transport errors post a fixed connection-failed text instead of msg.
                    appointErrorInfo.postValue("连接失败")
                }

            })
    }

    /**
     * Filled only by getContractInfo on storeCode 0.
     */
    val contractOrderInfo: SingleLiveData<ContractOrderInfo> = SingleLiveData()

    /**
     * 正在加载订单信息
     */
    val showProgressDialogLiveData: SingleLiveData<Boolean> = SingleLiveData()

    /**
     * 当前门店合同信息
     */
    val searchCurrentStoreContractRes: SingleLiveData<SearchCurrentStoreContractRes> = SingleLiveData()

    /**
     * The progress flag is cleared in _onNext whatever storeCode is returned, and _onError clears it
     * and posts the error message. The '!!' throws at once if the model returns no Observable.
     */
    fun searchCurrentStoreContract(contractId: String) {
        // The answer lands in searchCurrentStoreContractRes, whose current value
        // requestFindCarSucess, isRightLease and setDistanceVision read later; a non-zero
        // storeCode leaves the old value in place.
        showProgressDialogLiveData.postValue(true)
        mStoreModel.searchCurrentStoreContract(contractId)!!
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<SearchCurrentStoreContractRes>>() {
                override fun _onNext(t: HttpResult<SearchCurrentStoreContractRes>?) {
                    if (t != null) {
                        if (t.storeCode == 0) {
                            searchCurrentStoreContractRes.postValue(t.data)
                        }
                    }
                    showProgressDialogLiveData.postValue(false)
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    errorMsg.postValue(msg)
                }

            })
    }

    /**
     * Clears the polling subscription and drops the composite, so the next queryDoorStatus builds
     * a fresh one; a null field makes this a no-op.
     */
    fun clearControlDisposable() {
        if (controlDisposable != null) {
            if (controlDisposable != null) {
                controlDisposable?.clear()
            }
            controlDisposable = null
        }
    }

    /**
     * Shared error stream for the store-model queries, storeBusinessCheckNew and getPlatformPhone;
     * a result without a message posts null.
     */
    val errorMsg = SingleLiveData<String>()
    val searchDrivingRecordRes = SingleLiveData<SearchDrivingRecordRes>()

    /**
     * No schedulers are applied here, unlike searchCurrentStoreContract, and success is judged by
     * code == 0 rather than storeCode.
     */
    fun searchDrivingRecord(contractId: String) {
        (mStoreModel.searchDrivingRecord(contractId))?.subscribe(object :
            RxSubscribe<HttpResult<SearchDrivingRecordRes>>() {
            override fun _onNext(t: HttpResult<SearchDrivingRecordRes>?) {
                if (t != null && t.code == 0) {
                    searchDrivingRecordRes.postValue(t.data)
                } else {
                    errorMsg.postValue(t?.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                errorMsg.postValue(msg)
            }
        })
    }

    /**
     * Filled by getCarInfo on storeCode 0; the same object is also returned by carInfoLiveData().
     */
    val mGetCarInfoResLiveData = SingleLiveData<GetCarInfoRes>()

    fun getCarInfo(vin: String, contractId: String) {
        (mStoreModel.getCarInfo(vin, contractId))?.subscribe(object :
            RxSubscribe<HttpResult<GetCarInfoRes>>() {
            override fun _onNext(t: HttpResult<GetCarInfoRes>?) {
                // Only storeCode 0 posts the car info; any other code, or a null result, posts the
                // server message instead.
                if (t != null && t.storeCode == 0) {
                    mGetCarInfoResLiveData.postValue(t.data)
                } else {
                    errorMsg.postValue(t?.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                errorMsg.postValue(msg)
            }
        })
    }

    /**
     * Filled by getVehicleDetailInfoForApp, which calls the model's New variant.
     */
    val mGetVehicleDetailInfoForAppLiveData = SingleLiveData<GetVehicleDetailInfoForApp>()

    //获取车辆详情
    fun getVehicleDetailInfoForApp(goodsModelId: Int, orgCode: String, storeVehicleModelId: Long) {
        (mStoreModel.getVehicleDetailInfoForAppNew(goodsModelId, orgCode, storeVehicleModelId))?.subscribe(object :
            RxSubscribe<HttpResult<GetVehicleDetailInfoForApp>>() {
            override fun _onNext(t: HttpResult<GetVehicleDetailInfoForApp>?) {
                // Only storeCode 0 posts the detail; other codes post the server message.
                if (t != null && t.storeCode == 0) {
                    mGetVehicleDetailInfoForAppLiveData.postValue(t.data)
                } else {
                    errorMsg.postValue(t?.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                errorMsg.postValue(msg)
            }
        })
    }

    /**
     * Carries the updated store only when updateStatus is 1.
     */
    val mUpdateContractReturnStoreLiveData = SingleLiveData<UpdateContractReturnStoreRes>()

    //修改合同还车门店
    fun updateContractReturnStore(updateContractReturnStoreReq: UpdateContractReturnStoreReq) {
        (mStoreModel.updateContractReturnStore(updateContractReturnStoreReq))?.subscribe(object :
            RxSubscribe<HttpResult<UpdateContractReturnStoreRes>>() {
            override fun _onNext(t: HttpResult<UpdateContractReturnStoreRes>?) {
                // updateStatus 1 posts the new store and a success text, 2 reports that the return
                // store is outside its service hours, 3 reports a failure, and any other value or
                // missing data gives the server message.
                if (t != null && t.storeCode == 0) {
                    if (t?.data?.updateStatus == 1) {
                        mUpdateContractReturnStoreLiveData.postValue(t?.data)
                        errorMsg.postValue("修改成功")
                    } else if (t?.data?.updateStatus == 2) {
                        errorMsg.postValue("还车门店不在还车服务时间内")
                    } else if (t?.data?.updateStatus == 3) {
                        errorMsg.postValue("修改失败")
                    } else {
                        errorMsg.postValue(t?.message)
                    }
                } else {
                    errorMsg.postValue(t?.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                errorMsg.postValue(msg)
            }
        })
    }


    /**
     * Posted true when updateContractPickUp succeeds.
     */
    val mSingleLiveDataLiveData = SingleLiveData<Boolean>()

    //修改合同取车信息
    fun updateContractPickUp(updateContractPickUpReq: UpdateContractPickUpReq) {
        (mStoreModel.updateContractPickUp(updateContractPickUpReq))?.subscribe(object :
            RxSubscribe<HttpResult<Void>>() {
            override fun _onNext(t: HttpResult<Void>?) {
                // The body is empty, so success is only the true posted for storeCode 0.
                if (t != null && t.storeCode == 0) {
                    mSingleLiveDataLiveData.postValue(true)
                } else {
                    errorMsg.postValue(t?.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                errorMsg.postValue(msg)
            }
        })
    }

    /**
     *  查询车辆评价
     */
    fun getVehicleEvaluate(contractId: String) {
        // The second argument is fixed at 2. storeCode 0 posts true only for feedbackLevel 1 and
        // false for any other level or missing data; other codes and errors post nothing.
        mStoreModel.getVehicleEvaluate(contractId, 2)?.subscribe(object :
            RxSubscribe<HttpResult<GetVehicleEvaluateRes>>() {
            override fun _onNext(voidHttpResult: HttpResult<GetVehicleEvaluateRes>) {
                if (voidHttpResult.storeCode == 0) {
                    if (voidHttpResult.data != null && voidHttpResult.data?.feedbackLevel == 1) {
                        vehicleEvaluateLiveData.postValue(true)
                    } else {
                        vehicleEvaluateLiveData.postValue(false)
                    }
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
            }
        })
    }

    fun searchCurrentStoreContractDiscountRecommend(contractId: String) {
        // Posts only non-null data for storeCode 0; every other answer and any error is dropped
        // without a message.
        mStoreModel.searchCurrentStoreContractDiscountRecommend(contractId).subscribe(
            object : RxSubscribe<HttpResult<SearchCurrentStoreContractDiscountRecommendRes>>() {
                override fun _onNext(voidHttpResult: HttpResult<SearchCurrentStoreContractDiscountRecommendRes>) {
                    if (voidHttpResult.storeCode == 0) {
                        if (voidHttpResult.data != null) {
                            discountRecommendRes.postValue(voidHttpResult.data)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                }
            }
        )
    }

    fun getContractInfo(contractId: String?) {
        // A null contractId is sent as an empty string; a null result posts nothing, and a failing
        // code posts the message or an empty string.
        mStoreModel.getContractInfo(contractId?:"")
            ?.compose(globalHandleError())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscribe<HttpResult<ContractOrderInfo>>() {
                override fun _onNext(t: HttpResult<ContractOrderInfo>?) {
                    if (t != null) {
                        if (t.storeCode == 0) {
                            contractOrderInfo.postValue(t.data)
                        } else {
                            errorMsg.postValue(t?.message ?: "")
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    errorMsg.postValue(msg)
                }

            })



    }



    // ---- ongoing store order screen (OrderOngoingFragment) ----

    /** Result of the identity check before a store return (FACE_*), shared with the identity dialog. */
    val faceState: androidx.lifecycle.MutableLiveData<Int> get() = FACE_STATE

    /**
     * Streams the page observes directly; the private ones below are reachable only through the
     * read-only accessors that follow them.
     */
    val openDoorBtnVisibleLiveData = SingleLiveData<Boolean>()
    val payToastInfoLiveData = SingleLiveData<com.telnerex.module_base.entity.PayToastInfo>()
    val historyDistributionTipLiveData = SingleLiveData<String>()
    val rightLeaseLiveData = SingleLiveData<Boolean>()
    val distanceVisionLiveData = SingleLiveData<String>()
    /**
     * Private streams exposed as plain LiveData by the accessor functions below, so only this
     * ViewModel can post to them.
     */
    private val distributeErrorLiveData = SingleLiveData<String>()
    private val uploadFailedLiveData = SingleLiveData<String>()
    private val startMainFragmentLiveData = SingleLiveData<Boolean>()
    private val contactPlatformLiveData = SingleLiveData<com.telnerex.module_base.entity.PlatformPhone>()
    private val callPlatformPhoneLiveData = SingleLiveData<com.telnerex.module_base.entity.PlatformPhone>()
    private val dialogSureLiveData = SingleLiveData<Boolean>()
    private val faceLoginClickLiveData = SingleLiveData<Boolean>()
    private val checkLiveLiveData = SingleLiveData<FaceCertificationInfo>()
    private val startFaceLiveData = SingleLiveData<Boolean>()
    private val permissionLiveData = SingleLiveData<Boolean>()
    private val baseDoorLiveData = SingleLiveData<DoorProgressEvent>()
    private val firstShowProgressLiveData = SingleLiveData<Boolean>()
    private val againShowProgressLiveData = SingleLiveData<Boolean>()

    /**
     * Returns the same stream that getCarInfo fills, so both names see every car-info answer.
     */
    fun carInfoLiveData(): androidx.lifecycle.LiveData<GetCarInfoRes> = mGetCarInfoResLiveData
    fun distributeErrorEvent(): androidx.lifecycle.LiveData<String> = distributeErrorLiveData
    fun uploadFailedEvent(): androidx.lifecycle.LiveData<String> = uploadFailedLiveData
    fun startMainFragmentLiveEvent(): androidx.lifecycle.LiveData<Boolean> = startMainFragmentLiveData
    fun responseContactPlatform(): androidx.lifecycle.LiveData<com.telnerex.module_base.entity.PlatformPhone> = contactPlatformLiveData
    fun callPlatformPhone(): androidx.lifecycle.LiveData<com.telnerex.module_base.entity.PlatformPhone> = callPlatformPhoneLiveData
    fun dialogSureLiveEvent(): androidx.lifecycle.LiveData<Boolean> = dialogSureLiveData
    fun faceLoginClick(): androidx.lifecycle.LiveData<Boolean> = faceLoginClickLiveData
    fun checkLiveEvent(): androidx.lifecycle.LiveData<FaceCertificationInfo> = checkLiveLiveData
    fun startFaceLiveEvent(): androidx.lifecycle.LiveData<Boolean> = startFaceLiveData
    fun permissionLiveEvent(): androidx.lifecycle.LiveData<Boolean> = permissionLiveData
    fun baseDoorEvent(): androidx.lifecycle.LiveData<DoorProgressEvent> = baseDoorLiveData
    fun firstShowProgressLiveData(): androidx.lifecycle.LiveData<Boolean> = firstShowProgressLiveData
    fun againShowProgressLiveData(): androidx.lifecycle.LiveData<Boolean> = againShowProgressLiveData

    /** Shows or hides the return button (the car is / is not inside the return area). */
    fun hideReturnButton(inArea: Boolean) {
        if (inArea) showReturnCarLiveData.postValue(true) else hideReturnCarLiveData.postValue(true)
    }

    fun setOpenDoorBtnVisibility(visible: Boolean) {
        openDoorBtnVisibleLiveData.postValue(visible)
    }

    fun setPayToastInfo(info: com.telnerex.module_base.entity.PayToastInfo) {
        payToastInfoLiveData.postValue(info)
    }

    fun setHistoryDistributionTip(tip: String) {
        historyDistributionTipLiveData.postValue(tip)
    }

    /**
     * Asks the backend for the platform's phone of [orderNo]; the number arrives in
     * platformPhoneLiveData (and is handed to the call flow).
     */
    fun getPlatformPhone(orderNo: String?, isSendVehService: Int? = null, shopSeq: Int? = null) {
        // Success is any non-null data, whatever the code; the phone goes to both
        // platformPhoneLiveData and the private stream behind responseContactPlatform.
        mOrderOngoingModel.queryPlatformPhone(shopSeq, isSendVehService, orderNo)
            ?.subscribe(object : RxSubscribe<HttpResult<com.telnerex.module_base.entity.PlatformPhone>>() {
                override fun _onNext(t: HttpResult<com.telnerex.module_base.entity.PlatformPhone>?) {
                    if (t?.data != null) {
                        platformPhoneLiveData.postValue(t.data)
                        contactPlatformLiveData.postValue(t.data)
                    } else {
                        errorMsg.postValue(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    errorMsg.postValue(msg)
                }
            })
    }

    /**
     * Run after findCar's answer (the seek itself went with findCar): asks for the car's info again,
     * which mGetCarInfoResLiveData hands to the page's car-info observer (carInfoLiveData).
     */
    fun requestFindCarSucess() {
        // Reads the last loaded contract; without one, or with a null vin or contractId, it
        // returns without a request.
        val contract = searchCurrentStoreContractRes.value ?: return
        getCarInfo(contract.vin ?: return, contract.contractId ?: return)
    }

    /** Whether the contract [tradeNo] is still within its lease (now before the last return time). */
    fun isRightLease(tradeNo: String?) {
        val contract = searchCurrentStoreContractRes.value
        // A missing contract, or one with another id, counts as outside the lease.
        if (contract == null || contract.contractId != tradeNo) {
            rightLeaseLiveData.postValue(false)
            return
        }
        // lastReturnDateTime wins when it parses and planReturnDateTime is the fallback; when
        // neither parses, the contract is treated as still within its lease.
        val end = parseTime(contract.lastReturnDateTime) ?: parseTime(contract.planReturnDateTime)
        rightLeaseLiveData.postValue(end == null || System.currentTimeMillis() <= end)
    }

    /**
     * Reads yyyy-MM-dd HH:mm:ss in the device's default time zone and returns epoch milliseconds;
     * blank or unparseable text gives null. A new formatter per call keeps shared formatter state
     * out of it.
     */
    private fun parseTime(text: String?): Long? {
        if (text.isNullOrBlank()) return null
        return try {
            java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).parse(text)?.time
        } catch (e: java.text.ParseException) {
            null
        }
    }

    /** The amounts still due are part of the driving record. */
    fun findRemainingAmount(tradeNo: String?) {
        // Like the three wrappers below, a null or empty id sends nothing and posts nothing.
        if (!tradeNo.isNullOrEmpty()) searchDrivingRecord(tradeNo)
    }

    /** The service discounts of the contract. */
    fun getPriviledge(tradeNo: String?) {
        if (!tradeNo.isNullOrEmpty()) getServerServiceDiscountInfo(tradeNo)
    }

    /** The recommended coupons and discounts of the contract (discountRecommendRes). */
    fun getDiscountRecommend(tradeNo: String?) {
        if (!tradeNo.isNullOrEmpty()) searchCurrentStoreContractDiscountRecommend(tradeNo)
    }

    /** Reloads the contract, which redraws the order status part of the card. */
    fun refreshOrderStatusLayout(tradeNo: String?) {
        if (!tradeNo.isNullOrEmpty()) searchCurrentStoreContract(tradeNo)
    }

    /** The distance text of the card: the pick-up point's distance for a delivered car, else the send point's. */
    fun setDistanceVision(tradeNo: String?) {
        // Without a loaded contract nothing is posted.
        val contract = searchCurrentStoreContractRes.value ?: return
        if (contract.contractId != tradeNo) return
        // An empty or null pick-up distance falls back to the send distance, so an empty text and
        // 1.2km give 1.2km; both null give an empty text, and a contract for another id is
        // ignored.
        val distance = if (!contract.pickUpPointDistance.isNullOrEmpty()) contract.pickUpPointDistance else contract.sendPointDistance
        distanceVisionLiveData.postValue(distance ?: "")
    }

    /**
     * Checks, before a store return is reported, that the contract can still be handled by the
     * store: the contract is loaded again and must be found. Runs on the IO threads.
     */
    suspend fun storeBusinessCheckNew(contractId: String?, storeId: Long?): Boolean {
        // An empty id answers false without a request.
        if (contractId.isNullOrEmpty()) return false
        return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            try {
                // blockingFirst waits on the IO dispatcher for the first answer; an error or an
                // empty stream throws and ends in the catch below.
                val result = mStoreModel.searchCurrentStoreContract(contractId)?.blockingFirst()
                val contract = result?.data
                if (result?.storeCode == 0 && contract != null) {
                    // A found contract also refreshes searchCurrentStoreContractRes for the
                    // helpers that read it.
                    searchCurrentStoreContractRes.postValue(contract)
                    // A null or 0 storeId accepts any store; otherwise it must equal the planned
                    // pick-up, planned return or real pick-up store, so storeId 12 with
                    // planReturnStoreId 12 gives true.
                    storeId == null || storeId == 0L || contract.planPickUpStoreId == storeId ||
                        contract.planReturnStoreId == storeId || contract.realPickUpStoreId == storeId
                } else {
                    errorMsg.postValue(result?.message)
                    false
                }
            } catch (e: Exception) {
                errorMsg.postValue(e.message)
                false
            }
        }
    }

    /**
     * FACE_SUCCESS and FACE_FAIL are the values for FACE_STATE. FACE_STATE lives in the companion,
     * so it is shared by every instance of this ViewModel and outlives each of them; faceState
     * only exposes it.
     */
    companion object {
        const val FACE_SUCCESS = 1
        const val FACE_FAIL = 2
        /** One identity result for the screen and the identity dialog. */
        @JvmStatic
        val FACE_STATE = androidx.lifecycle.MutableLiveData<Int>()
    }
}
