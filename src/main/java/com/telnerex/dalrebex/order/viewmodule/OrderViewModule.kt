/*
 * Backs the order screens with one view model whose requests mostly go through the repository and
 * whose results are posted to SingleLiveData fields that the screens observe. Most outputs come in
 * pairs: isHdOrder or orderType 0 feeds the plain fields for the order whose rentMethod is not 3,
 * and any other value feeds the appoint-prefixed fields for the rentMethod-3 order. Two polls, one
 * per minute each, keep those two orders fresh, and most successful actions restart them. Door
 * control sends a network command, polled for its outcome, alongside an optional Bluetooth
 * command, and shared flags decide when the combined result is final.
 */
package com.telnerex.dalrebex.order.viewmodule

import com.telnerex.dalrebex.order.ble.dalrebexBle.control.DalrebexBleControlManager
import com.telnerex.dalrebex.order.entity.AdvancePackageInfo
import com.telnerex.dalrebex.order.entity.BaseLoadType
import com.telnerex.dalrebex.order.entity.CostDetailInfo
import com.telnerex.dalrebex.order.entity.DailyOrderRealFeeDetail
import com.telnerex.dalrebex.order.entity.FaceCertificationInfo
import com.telnerex.dalrebex.order.entity.OpenDoorData
import com.telnerex.dalrebex.order.entity.PayOrderRecordBeans
import com.telnerex.dalrebex.order.entity.PayOrderRecordInfo
import com.telnerex.dalrebex.order.entity.ReturnVehicleCondition
import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.telnerex.module_base.entity.AdvanceBillInfo
import com.telnerex.module_base.entity.AssessTags
import com.telnerex.module_base.entity.CancelOrderCondition
import com.telnerex.module_base.entity.CheckSendTImeData
import com.telnerex.module_base.entity.ConfirmReturn
import com.telnerex.module_base.entity.OilInfo
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.OrderPickUpCondition
import com.telnerex.module_base.entity.OrderPickVehCondition
import com.telnerex.module_base.entity.PaymentDetailsInfo
import com.telnerex.module_base.entity.PickedUpOrderCount
import com.telnerex.module_base.entity.PlatformPhone
import com.telnerex.module_base.entity.SendServiceTimeInfo
import com.telnerex.module_base.entity.ServerServiceDiscountInfo
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import android.text.TextUtils
import android.util.Log
import arrow.core.Either
import com.telnerex.dalrebex.order.utils.ApiUtils
import com.telnerex.lib_ble.QuatefenBleUtils
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.Status
import com.telnerex.reframe.base.common.globalHandleError
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.FlowableSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import com.alibaba.fastjson.JSON
import com.telnerex.dalrebex.order.repository.OrderService
import com.telnerex.module_base.utils.ACache
import com.telnerex.module_base.utils.AppUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.telnerex.module_base.aes.Base64Utils
import com.telnerex.module_base.utils.FileCodec
import com.telnerex.module_base.entity.HealthCodeBean
import android.annotation.SuppressLint
import android.app.Activity
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.reframe.util.RxSchedulers
import com.telnerex.dalrebex.order.ble.DalrebexControlCallback
import com.telnerex.dalrebex.order.ble.dalrebexBle.callback.ControlCallback
import com.telnerex.dalrebex.order.ble.t_platform_ble.TPlantBleManager
import com.telnerex.dalrebex.order.ble.t_platform_ble.TPlantControlCallback
import com.telnerex.module_base.utils.OrderConstants
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothDevice
import androidx.core.content.ContextCompat
import com.telnerex.dalrebex.order.ble.EVBleManager
import com.telnerex.dalrebex.order.ble.EVLeScanCallback
import com.telnerex.module_base.CommonConfig
import java.util.regex.Pattern
import com.telnerex.dalrebex.order.view.fragment.DoorToDoorInshopFragment
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.dalrebex.order.view.fragment.EarlierReturnCarServiceFragment
import com.telnerex.dalrebex.order.view.fragment.NotInDoorToDoorFragment
import com.telnerex.module_base.entity.RoadLocationInfo
import com.telnerex.module_base.event.InspectorIdMapEvent
import com.telnerex.dalrebex.order.view.fragment.DoorToDoorServiceL02Fragment
import com.telnerex.dalrebex.order.view.fragment.DoorToDoorServiceL05Fragment
import com.telnerex.dalrebex.order.view.fragment.DoorToDoorServiceL05_1Fragment
import com.baidu.mapapi.model.LatLng
import com.telnerex.module_base.entity.SendVehicleResultInfo
import com.telnerex.module_base.event.RoutePlanSearchEvent
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.uber.autodispose.AutoDispose.autoDisposable

/**
 * Order view model: the live data holders that the screens observe, along with
 * the state used for vehicle door control, cancellation, payment and return flows.
 */
class OrderViewModule(private val repo: OrderDataSourceRepository) :
    BaseViewModel() {
    /**
     * Holds the per-minute poll of the non-rentMethod-3 order. It is set to null whenever polling
     * stops, so the next getImmediatelyOrderInfo builds a fresh container instead of adding to a
     * cleared one.
     */
    private var orderCompositeDisposable: CompositeDisposable? = null
    /**
     * Holds the per-minute poll of the rentMethod-3 order. handleAppointOrderResult,
     * clearCompositeDisposable and getAppointOrderInfo manage it the same way as the poll above.
     */
    private var appointOrderCompositeDisposable: CompositeDisposable? = null
    /**
     * Holds the 5-second door-status poll started by queryDoorStatus. One container serves both
     * opening and closing, so a new door operation clears any poll still running from the previous
     * one.
     */
    private var controlDisposable: CompositeDisposable? = null
    //现时间是否超过了预约时间
    private var timeOrderStatus: Int = 0
    //预约时间是否超时
    private var appointOrderStatus: Int = 0
    //订单类型：0.无订单、1.未取车的预约单 2.未取车的定时单、3.未取车的非流动式紧急呼叫单、4.未取车的流动式紧急呼叫单、5.已取车的定时单、7.已取车的异地还车订单、11.已取车的立即用车订单、12.已取车的回家单
    val orderTypeLiveData = SingleLiveData<Int>()
    //控车结果
    private var bleControlResult = 0
    /**
     * Network side of the current door operation: 0 while pending, 1 after the status poll reports
     * success, 2 after a failure or timeout. openDoor and closeDoor reset it, and so does every
     * final success or failure report.
     */
    private var netWorkResult = 0
    /**
     * Message channel for the isHdOrder 0 side. Besides server errors, it also carries a few
     * success texts, such as the one posted after a vehicle change.
     */
    val errorInfo = SingleLiveData<String>()
    /**
     * Message channel for the appoint side. Several flows with no order-type argument use it as
     * their only error output.
     */
    val appointErrorInfo = SingleLiveData<String>()
    /**
     * Used only by checkCancelOrderPickUpConditionByReturn, so that screen can tell its own errors
     * apart from the other appoint messages.
     */
    val appointErrorInfoByReturn = SingleLiveData<String>()
    //竖屏登录弹框
    val needLoginLiveData= SingleLiveData<Boolean>()
    //横屏登录弹框
    val appointNeedLoginLiveData= SingleLiveData<Boolean>()
    /**
     * Receives the first order in the polled list whose rentMethod is not 3. It receives null when
     * no token is stored, when the list has no such order, or when the server returns no data.
     */
    val orderInfoLiveData = SingleLiveData<OrderInfo>()
    /**
     * Receives the first order in the polled list whose rentMethod is 3. It receives null under
     * the same conditions as the field above.
     */
    val appointOrderInfoLiveData = SingleLiveData<OrderInfo>()
    //计价明细数据展示
    val currentCostDetailInfoLiveData = SingleLiveData<CostDetailInfo>()
    /**
     * Set to true only after updatePostponeStatus succeeds; the success text goes to
     * appointErrorInfo at the same moment.
     */
    val updatePostponeStatusLiveData = SingleLiveData<Boolean>()
    /**
     * Daily-fee results requested with isHdOrder 0, including the automatic request made for each
     * poll of a daily order.
     */
    val queryDailyOrderRealFeeDetailSuccess = SingleLiveData<DailyOrderRealFeeDetail>()
    /**
     * Daily-fee results requested with any non-zero isHdOrder; every appoint poll that finds an
     * order triggers one.
     */
    val appointQueryDailyOrderRealFeeDetailSuccess = SingleLiveData<DailyOrderRealFeeDetail>()
    //查询驾驶记录费用信息
    val queryDrivingRecordFeeDetailSuccess = SingleLiveData<PayOrderRecordInfo>()
    //查询支付明细
    val queryPayOrderRecordFeeDetailSuccess = SingleLiveData<PayOrderRecordBeans>()
    /**
     * Recorded in the door analytics. openDoor sets it to 2 when Bluetooth runs alongside the
     * network and to 0 for network only. closeDoor never assigns it, so a close reports whatever
     * the last openDoor left.
     */
    var controlDoorType = 0
    /**
     * Filled by queryAdvancePackageInfo on status 0; failures go to errorInfo regardless of order
     * type.
     */
    val advancePackageInfoLiveData = SingleLiveData<AdvancePackageInfo>()
    //退单状态
    val cancelOrderConditionLiveData = SingleLiveData<CancelOrderCondition>()
    //退定时单状态
    val cancelAppointOrderConditionLiveData = SingleLiveData<CancelOrderCondition>()
    //退单结果
    val cancleSuccessLiveData = SingleLiveData<Int>()
    //平台电话
    val platformPhoneLiveData = SingleLiveData<PlatformPhone>()
    /**
     * Filled by queryPlatformPhoneService. queryPlatformPhone makes the same request but posts to
     * platformPhoneLiveData, so each screen can observe its own copy.
     */
    val savePlatformPhoneLiveData = SingleLiveData<PlatformPhone>()
    //支付结算单成功
    val payOrderLiveDate = SingleLiveData<PaymentDetailsInfo>()
    //配置实名认证方式 竖屏
    val startLivenessLiveDate = SingleLiveData<FaceCertificationInfo>()
    //配置实名认证方式 横屏
    val appointStartLivenessLiveDate = SingleLiveData<FaceCertificationInfo>()
    //配置实名认证方式
    val startLivenessLiveDateByStartUse = SingleLiveData<FaceCertificationInfo>()
    //距离是否警告
    val distancePromptLiveDate = SingleLiveData<Boolean>()
    //返回权限对话框，已取车
    val showPermissionDialog = SingleLiveData<Boolean>()
    //返回权限对话框，预约单
    val appointShowPermissionDialog = SingleLiveData<Boolean>()
    //开始实名认证
    val startLiveness = SingleLiveData<Int>()
    /**
     * Carries the supplier value passed to checkPermission with a non-zero isHdOrder once the
     * permission request succeeds.
     */
    val appointStartLiveness = SingleLiveData<Int>()
    /**
     * Carries the supplier value from checkPermissionByStartUse after the permissions are granted.
     */
    val startLivenessByStartUse = SingleLiveData<Int>()
    //人脸结果比对
    val faceContrastResultLiveData = SingleLiveData<Boolean>()
    //预约单取消时间
    val cancelCountLivedata = SingleLiveData<Int>()
    //开始取消
    val startCancelLiveDate = SingleLiveData<AssessTags>()
    //开始取消
    val appointStartCancelLiveDate = SingleLiveData<AssessTags>()
    /**
     * The loading payload is a BaseLoadType built from a number and a text. The door flows use 1
     * with a single phrase and 2 with two phrases joined by '#'.
     */
    val showLoadingLiveData = SingleLiveData<BaseLoadType>()
    val appointShowLoadingLiveData = SingleLiveData<BaseLoadType>()
    /**
     * Each failure or final door result posts true here so the isHdOrder 0 screen drops its
     * loading state.
     */
    val hideLoadingLiveData = SingleLiveData<Boolean>()
    val appointHideLoadingLiveData = SingleLiveData<Boolean>()
    /**
     * True while a Bluetooth door command for the current operation is in flight.
     * controlDoorSuccess and controlDoorFail read it together with netWorkControlDoor to pick the
     * branch that decides the final outcome.
     */
    private var bleControlDoor = false
    /**
     * True while the network door command is in flight. Every door path that starts an operation
     * sets it, and only a final success or failure resets it.
     */
    private var netWorkControlDoor = false
    /**
     * Despite the name, this carries both outcomes: OpenDoorData(true, text) on success and
     * OpenDoorData(false, text) on failure.
     */
    val controlDoorFailLiveData = SingleLiveData<OpenDoorData>()
    /**
     * Appoint-side counterpart of controlDoorFailLiveData, holding the same success-or-failure
     * payload.
     */
    val appointControlDoorFailLiveData = SingleLiveData<OpenDoorData>()

    /**
     * Created on the first Bluetooth open or close for vehicle types 0 and -1 that has a key, then
     * reused. controlDoorSuccess calls clear on it after a success on the combined path.
     */
    private var dalrebexBleManager: DalrebexBleControlManager? = null

    /**
     * Set when scanShopBle starts a return, so the screen can show its return-in-progress state.
     * checkReturnVehicleCondition and checkSameShop post the hide signal when they finish.
     */
    val showReturnCarLiveData = SingleLiveData<Boolean>()
    val appointShowReturnCarLiveData = SingleLiveData<Boolean>()
    val hideReturnCarLiveData = SingleLiveData<Boolean>()
    val appointHideReturnCarLiveData = SingleLiveData<Boolean>()
    /**
     * findCar posts 0 on success and -1 on a -1 status or a request error. Any other status posts
     * nothing.
     */
    val findCarLiveData = SingleLiveData<Int>()
    val appointFindCarLiveData = SingleLiveData<Int>()
    //当前车辆余量信息
    val oilInfoLiveData = SingleLiveData<OilInfo>()
    //定时单余量信息
    val appointOilInfoLiveData = SingleLiveData<OilInfo>()
    //定时单取车检测健康码
    val userHealthCodeByAppointOrderLiveData = SingleLiveData<Int>()
    //取车检查
    var pickVehConditionLiveData = SingleLiveData<OrderPickVehCondition>()
    //检测异常数据
    var checkConditionData = SingleLiveData<ReturnVehicleCondition>()
    /**
     * Return-condition data for the appoint side, posted by confirmReturnShop and
     * confirmReturnShopBefore on status 0.
     */
    val appointCheckConditionData: SingleLiveData<ReturnVehicleCondition> = SingleLiveData()
    /**
     * Set to 1 or 2 from the last character of a matched beacon name during scanShopBle.
     */
    private var bleType = 0
    //超时扣费金额
    private var overTimeReduce: Int? = 0
    /**
     * Health-code results for orderType 0 and buttons other than the two payment buttons: the
     * color on success, or null on failure.
     */
    private var timeCheckHealthCodeData = SingleLiveData<Int>()
    private var appointCheckHealthCodeData = SingleLiveData<Int>()
    /**
     * Health-code results for orderType 0 when btnType is "pay_advance_amount" or
     * "tv_pay_advance_pick_car".
     */
    private var timeCheckHealthCodePayData = SingleLiveData<Int>()
    private var appointCheckHealthCodePayData = SingleLiveData<Int>()
    /**
     * Receives the advance-pickup price returned by getPayAdvanceAmount on status 0.
     */
    var payAdvanceAmount: SingleLiveData<AdvancePackageInfo> = SingleLiveData()
    /**
     * Set to true when cancelAdvancePickVehicle succeeds.
     */
    private var cancelAdvancePickCar = SingleLiveData<Boolean>()//取消补单
    /**
     * Receives the AdvanceBillInfo returned by confirmAdvancePicVehicle on status 0.
     */
    var confirmAdvancePickVehicle: SingleLiveData<AdvanceBillInfo> = SingleLiveData()//确认取车
    /**
     * Set to true when payAdvanceOrder succeeds; failures go to appointErrorInfo.
     */
    var payAdvanceOrderData: SingleLiveData<Boolean> = SingleLiveData()//支付补单
    /**
     * pickUpVehicle posts true here when the server answers status 60000 or 60003 for an isHdOrder
     * 0 pickup.
     */
    private var showDetopit = SingleLiveData<Boolean>()//显示定金
    private var appointShowDetopit = SingleLiveData<Boolean>()//预约单显示定金
    //定时单是否需要人脸比对
    private var faceToDamageData = SingleLiveData<Boolean>()
    private var appointFaceToDamageData = SingleLiveData<Boolean>()
    //检查预约单可取车数量 已取车预约单剩余押金，返回剩余预约单个数
    private var pickedUpOrderCountData = SingleLiveData<Boolean>()
    private var appointPickedUpOrderCountData = SingleLiveData<Boolean>()
    /**
     * Count result from getPickedUpOrderCount with isHdOrder 0.
     */
    private var pickedUpOrderData = SingleLiveData<PickedUpOrderCount>()
    private var appointPickedUpOrderData = SingleLiveData<PickedUpOrderCount>()
    /**
     * Count result from getPickedUpAppointOrderCount. It uses the same request as
     * getPickedUpOrderCount but reports errors on errorInfo.
     */
    private var pickedUpAppointOrderData = SingleLiveData<PickedUpOrderCount>()
    //还车交接
    var returnTaskHandOverLiveData: SingleLiveData<Boolean> = SingleLiveData()
    /**
     * Set when confirmChangeVehicle succeeds for an order whose rentMethod is not 3.
     */
    private var changeVehicleSuccess = SingleLiveData<Boolean>()
    private var appointChangeVehicleSuccess = SingleLiveData<Boolean>()
    /**
     * Condition result of checkCancelOrderPickUpCondition called with type 1; any other type posts
     * to rentOrderPickUpConditionLiveData.
     */
    private var orderPickUpConditionLiveData = SingleLiveData<OrderPickUpCondition>()

    /**
     * Filled by checkCancelOrderPickUpConditionByReturn when type is not 4 and overTime is false.
     */
    var orderPickUpConditionLiveDataByReturn: SingleLiveData<OrderPickUpCondition> = SingleLiveData()

    //判断是否超时还车
    var orderPickUpConditionLiveDataByReturnOverTime: SingleLiveData<OrderPickUpCondition> = SingleLiveData()

    private var confirm: ConfirmReturn? = null

    /**
     * checkSameShop posts the confirmed return data here before it navigates to any return page.
     */
    var confirmReturnLiveDate: SingleLiveData<ConfirmReturn> = SingleLiveData()

    /**
     * checkSameShop copies here the overTimeReduce saved by the last successful return-condition
     * response.
     */
    var overTimeReduceLiveData: SingleLiveData<Int> = SingleLiveData()
    //判断是不是第三方取车
    private var rentOrderPickUpConditionLiveData = SingleLiveData<OrderPickUpCondition>()

    /**
     * cancelSmqcService posts true for operation 1 and false for operation 2; any other operation
     * posts nothing.
     */
    private var cancelSmqcServiceSuccess = SingleLiveData<Boolean>()

    //定时单取车调用
    private var appointPickedUpSuccessData = SingleLiveData<Boolean>()
    //是否弹出配送弹框
    private var appointSendCarDialogData = SingleLiveData<Boolean>()

    //继续还车
    private var continueReturnLiveData = SingleLiveData<Int>()
    //定时单继续还车
    private var appointContinueReturnLiveData = SingleLiveData<Int>()
    //计划取车时间
    private var checkSendPlanPickTime = SingleLiveData<CheckSendTImeData>()

    /**
     * Service-time data from getOrgServiceTimeByCityName on status 0.
     */
    private var serviceTimeByCityNameLiveData = SingleLiveData<SendServiceTimeInfo>()
    //使用蓝牙开关门是否失败状态
    private var bleOpenDoorFailStatus = -1
    /**
     * Last errorReason from a Bluetooth lock (vehicle types 0 and -1). When the network status
     * poll then reports failure for a close, queryDoorStatus uses it to choose the message: 2, 3
     * or 4 selects the engine-still-running text, and 5 selects the door-not-closed text.
     */
    private var bleCloseDoorFailStatus = -1
    /**
     * Shop number parsed from a scanned beacon name, or -1 when none was found. scanShopBle resets
     * it before each scan, and checkReturnVehicleCondition sends it with its request.
     */
    private var bleReturnShopSeq = -1

    /**
     * Snapshot of the order taken by initBigData for door analytics. A null order leaves the
     * previous snapshot in place.
     */
    private var big_data_vehicle_type: Int? = 0
    private var big_data_vehicle_no = ""
    private var big_data_vehicle_model_seq: Int? = 0
    private var big_data_order_seq: String = ""
    private var big_data_vin: String = ""
    /**
     * True for an open and false for a close. controlDoorSuccess and controlDoorFail use it to
     * pick the open or close analytics calls and the operation code 1 or 2.
     */
    private var big_data_open_or_close_door_bl = true
    /**
     * Last network door status: 0 on success, -1 on failure or timeout. initBigData resets it to
     * -1 for each new operation.
     */
    private var big_data_net_open_or_close_door_error: Int = -1
    /**
     * Last Bluetooth door result: 0 on success, the errorReason on failure, or
     * OrderConstants.error_code on an exception.
     */
    private var big_data_ble_open_or_close_door_error: Int = -1
    //请求门锁返回requestId，用于大数据中的请求网络dialog的requestId
    private var openDoorRequsetId = ""
    /**
     * Built by closeDoor as the order number followed by the current time in milliseconds. It is
     * sent with every close analytics event of that operation.
     */
    private var closeDoorRequsetId = ""
    /**
     * Filled by getServerServiceDiscountInfo on status 0.
     */
    private var mServerServiceDiscountInfoLiveData = SingleLiveData<ServerServiceDiscountInfo>()

    /**
     * Static helpers that take the view model as a parameter and post into its fields.
     */
    companion object {
        // Wraps any stream error as an error view state, typed as Nothing, so it fits whatever
        // result type the caller's stream carries.
        private fun checkCancelOrderConditionError(error: Throwable) = SimpleViewState.error<Nothing>(error)

        // Status 0 posts the cancel conditions, and any other status posts the server message,
        // each to the pair member chosen by isHdOrder. Idle, loading and error states post
        // nothing.
        private fun checkCancelOrderConditionResult(
            isHdOrder: Int,
            module: OrderViewModule,
            state: SimpleViewState<HttpResult<*>>
        ) {
            // Posts the cancel conditions or the error message to the live data of the order type
            when (state) {
                is SimpleViewState.Result -> {
                    // Status 0 means the server accepted the check, and the data is cast to
                    // CancelOrderCondition.
                    if (state.result.status == 0) {
                        if(isHdOrder==0) {
                            module.cancelOrderConditionLiveData.postValue(state.result.data as CancelOrderCondition?)
                        }else{
                            module.cancelAppointOrderConditionLiveData.postValue(state.result.data as CancelOrderCondition?)
                        }
                    } else {
                        if(isHdOrder==0) {
                            module.errorInfo.postValue(state.result.message)
                        }else{
                            module.appointErrorInfo.postValue(state.result.message)
                        }
                    }
                }
                else -> {}
            }
        }

        //开始用车尝试上传头像的返回结果
        private fun onUpdateFacePicByStartUseResult(mModule: OrderViewModule, state: SimpleViewState<HttpResult<*>>) {
            // Only a Result state leads anywhere. Idle, loading and error states return silently,
            // so a request error leaves any loading indicator shown.
            when (state) {
                is SimpleViewState.Result -> {
                    // A successful upload posts the same signal as a successful face comparison,
                    // so the start-use screen continues the same way after either path.
                    if (state.result.status == 0) {//头像上传成功
                        mModule.faceContrastResultLiveData.postValue(true)
                    } else {//头像上传失败 提示错误信息
                        mModule.hideLoadingLiveData.postValue(true)
                        mModule.errorInfo.postValue(state.result.message)
                    }
                }
                else -> {}
            }
        }    }

    // Polls the current order every minute while a user is logged in
    fun getImmediatelyOrderInfo() {
        // Read once per call, so every tick of this poll sends the same device id.
        val phoneUUID = QuatefenBleUtils.getPhoneUUID()
        // With no token stored, the screen gets null and no new poll starts. A poll already
        // running keeps its container and is not touched here.
        if (TextUtils.isEmpty(ApiUtils.token)) {
            orderInfoLiveData.postValue(null)
            return
        }
        Log.e("login333", "login")
        // Clearing the existing container before adding the new interval stops the previous loop,
        // so repeated calls never run two minute polls at once.
        if (orderCompositeDisposable == null) {
            orderCompositeDisposable = CompositeDisposable();
        } else orderCompositeDisposable?.clear();
        // The first tick fires after 400 ms and then every 60,000 ms. The interval is bound to the
        // view model lifecycle as well as held in the container.
        orderCompositeDisposable?.add(
            Observable.interval(400, 60 * 1000, TimeUnit.MILLISECONDS)
                .`as`<ObservableSubscribeProxy<Long>>(AutoDispose.autoDisposable(this))
                .subscribe {
                    // Each tick starts its own request, bound only to the view model lifecycle.
                    // Clearing the container stops later ticks but not a request already in
                    // flight.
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
                        .`as`<FlowableSubscribeProxy<SimpleViewState<HttpResult<List<OrderInfo>>>>>(AutoDispose.autoDisposable(this))
                        .subscribe {
                            // Only a successful stream state is handed on. Error and other states
                            // change nothing, so the screen keeps the last posted order until a
                            // later tick succeeds.
                            when (it.status) {
                                Status.SUCCESS -> {
                                    handleImmediateOrderState(it)
                                }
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
    /**
     * The suppression covers the unchecked cast of the response data to List<OrderInfo> in the
     * handler below.
     */
    @Suppress("UNCHECKED_CAST")

    private fun handleImmediateOrderState(state: SimpleViewState<*>) {
        // Error states fall back to the cached list. Result states act on the server status: 0
        // picks and posts an order, 1 and any other code stop the poll.
        when (state) {
            is SimpleViewState.Error -> {
                // On a failed request fall back to the last cached order list
                val orderJson = ACache.get(AppUtils.getContext()).getAsString("dalrebex_order_temp")
                // Both polls write this same cache key, so the cached list may have been stored by
                // either of them.
                if (!TextUtils.isEmpty(orderJson)) {
                    try {
                        // A corrupt or unparsable cache entry lands in the catch below and posts
                        // null.
                        val tempData = Gson().fromJson<List<OrderInfo>>(
                            orderJson,
                            object : TypeToken<List<OrderInfo>>() {}.type
                        )
                        if (!tempData.isNullOrEmpty()) {
                            var info: OrderInfo? = null
                            // Keeps the first entry whose rentMethod is not 3. Example: cached
                            // rentMethods [3, 1, 0] select the entry with 1, while [3, 3] leave
                            // info null.
                            tempData.forEach {
                                if (info == null) {
                                    if (it.rentMethod != 3) {
                                        info = it
                                    }
                                }
                            }
                            // Posts null when every cached order has rentMethod 3. An empty or
                            // missing cache posts nothing.
                            orderInfoLiveData.postValue(info)
                        }
                    } catch (e: Exception) {
                        orderInfoLiveData.postValue(null)
                    }
                }
            }
            is SimpleViewState.Result<*> -> {
                // Status 0 is the only case that posts an order. Status 1 and every other code
                // stop the poll without changing what the screen shows.
                val httpResult = state.result as HttpResult<*>
                when (httpResult.status) {
                    0 -> {
                        if (httpResult.data != null) {
                            // Takes the first non-rentMethod-3 order from the list. rentMethod-3
                            // orders are left to the appoint poll.
                            val rentMethodlist = httpResult.data as List<OrderInfo>
                            var orderInfo: OrderInfo? = null
                            for (order in rentMethodlist) {
                                if (order.rentMethod != 3) {
                                    orderInfo = order
                                    break
                                }
                            }
                            if (orderInfo != null) {
                                // An order in status 5 stops further polling, but this response is
                                // still cached, posted and used for the fee query below.
                                if (orderInfo.orderStatus == 5) {
                                    orderCompositeDisposable?.clear()
                                    orderCompositeDisposable = null
                                }
                                // The cache is rewritten only when the order status changes.
                                // timeOrderStatus starts at 0, so the first order whose status is
                                // not 0 writes it, and later polls with the same status skip the
                                // write.
                                if (timeOrderStatus != orderInfo.orderStatus) {
                                    timeOrderStatus = orderInfo.orderStatus
                                    ACache.get(AppUtils.getContext()).put(
                                        "dalrebex_order_temp", JSON.toJSONString(httpResult.data)
                                    )
                                }
                                orderInfoLiveData.postValue(orderInfo)
                                //查费用
                                if (orderInfo.rentMethod != 0) {//日租订单
                                    // Any rentMethod other than 0 takes the daily fee query,
                                    // posted with isHdOrder 0. rentMethod 0 takes the real-time
                                    // fee query, with chooseMode converted to Int.
                                    queryDailyOrderRealFeeDetail(orderInfo.orderSeq, 0)
                                } else {//即时订单
                                    queryOrderRealFeeDetail(orderInfo.orderSeq, orderInfo.chooseMode.toInt())
                                }
                            } else {
                                // The list held only rentMethod-3 orders. The screen gets null
                                // while the poll keeps running.
                                orderInfoLiveData.postValue(null)
                            }
                        } else {
                            // No data stops the poll entirely, unlike the empty-match case above,
                            // which keeps polling.
                            orderInfoLiveData.postValue(null)
                            orderCompositeDisposable?.clear()
                            orderCompositeDisposable = null
                        }
                    }
                    // Status 1 stops the poll without posting, so the screen keeps its last order.
                    1 -> {
                        orderCompositeDisposable?.clear()
                        orderCompositeDisposable = null
                        Log.e("login22", "login")

                    }
                    else -> {
                        // Any status other than 0 or 1 also stops the poll, and unlike the appoint
                        // handler, no cached order is posted.
                        orderCompositeDisposable?.clear()
                        orderCompositeDisposable = null
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Polls the rentMethod-3 order with its first tick after 500 ms, then every 60 s. It builds
     * the service directly and sets its own threads, without the idle and loading states used
     * elsewhere.
     */
    fun getAppointOrderInfo() {
        val duid = QuatefenBleUtils.getPhoneUUID()
        // Without a token the screen gets null at once and no new appoint poll starts.
        if (TextUtils.isEmpty(ApiUtils.token)) {
            appointOrderInfoLiveData.postValue(null)
            return
        }
        // Reusing and clearing the container replaces any previous appoint loop instead of
        // stacking a second one.
        if (appointOrderCompositeDisposable == null) {
            appointOrderCompositeDisposable = CompositeDisposable()
        } else {
            appointOrderCompositeDisposable?.clear()
        }
        appointOrderCompositeDisposable?.add(
            Observable.interval(500, 60000, TimeUnit.MILLISECONDS)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    // The request body is a map with the single key "duid". The version names and
                    // global headers go as separate arguments.
                    com.telnerex.module_base.utils.ApiUtils.getMasApiRequest().create(OrderService::class.java)
                        .queryCurrentOrderInfo(
                            ApiUtils.appReleaseVersionName,
                            ApiUtils.appPreVersionName,
                            ApiUtils.getGlobalHeaders(),
                            HashMap<String, Any?>().apply {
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
     * Mirrors handleImmediateOrderState but selects rentMethod 3, always queries the daily fee
     * with isHdOrder 1, and falls back to the cache only on statuses other than 0 and 1.
     */
    private fun handleAppointOrderResult(result: HttpResult<*>) {
        if (result.status == 0) {
            if (result.data != null) {
                val rentMethodlist = result.data as List<OrderInfo>
                var orderInfo: OrderInfo? = null
                // Takes the first order whose rentMethod is exactly 3. Other orders belong to the
                // immediate poll.
                for (order in rentMethodlist) {
                    if (order.rentMethod == 3) {
                        orderInfo = order
                        break
                    }
                }
                if (orderInfo != null) {
                    // Status 5 ends the appoint poll after this response has been posted.
                    if (orderInfo.orderStatus == 5) {
                        appointOrderCompositeDisposable?.clear()
                        appointOrderCompositeDisposable = null
                    }
                    // appointOrderStatus tracks changes separately from timeOrderStatus, but the
                    // list is written under the same cache key, overwriting whatever the other
                    // poll stored.
                    if (appointOrderStatus != orderInfo.orderStatus) {
                        appointOrderStatus = orderInfo.orderStatus
                        ACache.get(AppUtils.getContext()).put(
                            "dalrebex_order_temp", JSON.toJSONString(result.data)
                        )
                    }
                    // Every poll that finds the order also refreshes its daily fee on the appoint
                    // side.
                    appointOrderInfoLiveData.postValue(orderInfo)
                    //查费用
                    queryDailyOrderRealFeeDetail(orderInfo.orderSeq, 1)
                } else {
                    appointOrderInfoLiveData.postValue(null)
                }
            } else {
                // Missing data posts null and stops the appoint poll.
                appointOrderInfoLiveData.postValue(null)
                appointOrderCompositeDisposable?.clear()
                appointOrderCompositeDisposable = null
            }
        } else if (result.status == 1) {
            // Status 1 stops the poll and posts nothing.
            appointOrderCompositeDisposable?.clear()
            appointOrderCompositeDisposable = null
            Log.e("login22", "login")
        } else {
            // Any other status stops the poll, then tries to show the cached rentMethod-3 order
            // instead.
            appointOrderCompositeDisposable?.clear()
            appointOrderCompositeDisposable = null
            // Fall back to the last cached order list
            val orderJson = ACache.get(AppUtils.getContext()).getAsString("dalrebex_order_temp")
            // An empty cache posts nothing, so the screen keeps its previous appoint order.
            if (!TextUtils.isEmpty(orderJson)) {
                try {
                    val tempData = Gson().fromJson<List<OrderInfo>>(
                        orderJson,
                        object : TypeToken<List<OrderInfo>>() {}.type
                    )
                    if (!tempData.isNullOrEmpty()) {
                        var info: OrderInfo? = null
                        // Keeps the first cached entry whose rentMethod is 3. Example: [0, 3, 3]
                        // selects the second entry.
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
     * Fetches the face data for an order before a door opens, then either warns about distance,
     * starts liveness, or reports a missing photo. Every output goes to the pair member chosen by
     * isHdOrder.
     */
    fun getFaceCertificationInfo(orderInfo: OrderInfo, isHdOrder: Int) {
        // Wrapping globalHandleError in an extra compose lambda behaves the same as passing it
        // directly.
        repo.getFaceCertificationInfo(orderInfo)
            .compose { upstream -> upstream.compose(globalHandleError()) }
            .map { safeResult -> if (safeResult.isRight()) SimpleViewState.result((safeResult as Either.Right).b) else SimpleViewState.error((safeResult as Either.Left).a) }
            .startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn { error: Throwable -> SimpleViewState.error(error) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Result -> {
                        // Only status 0 is handled. Any other status in a Result state posts
                        // nothing, and the screen gets no message.
                        if (it.result.status == 0) {
                            if ((it.result.data != null) == (it.result.data.isOverDistance == 1)) {
                                if (isHdOrder == 0) {
                                    errorInfo.postValue("请在车辆附近操作开门")
                                } else {
                                    appointErrorInfo.postValue("请在车辆附近操作开门")
                                }
                            } else {
                                // With a stored face photo, liveness starts so the capture can be
                                // compared. setImgArguments later routes that case to
                                // getFaceContrastResult.
                                if (it.result.data.hasFaceRecognitionImg == 1) {
                                    if (isHdOrder == 0) {
                                        startLivenessLiveDate.postValue(it.result.data)
                                    } else {
                                        appointStartLivenessLiveDate.postValue(it.result.data)
                                    }
                                } else {
                                    // With no stored photo, isForeign 0 still starts liveness, and
                                    // setImgArguments then uploads the capture through
                                    // updateFacePic. Any other isForeign value ends the flow with
                                    // the missing-photo message.
                                    if (it.result.data.isForeign == 0) {
                                        if (isHdOrder == 0) {
                                            startLivenessLiveDate.postValue(it.result.data)
                                        } else {
                                            appointStartLivenessLiveDate.postValue(it.result.data)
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
                    is SimpleViewState.Error -> {
                        // A request error always posts the fixed connection-failure text instead
                        // of the exception message.
                        if (isHdOrder == 0) {
                            errorInfo.postValue("连接失败")
                        } else {
                            appointErrorInfo.postValue("连接失败")
                        }
                    }
                    else -> {}
                }
            }
    }

    /**
     * Same request and decision as getFaceCertificationInfo, for the start-use screen. It posts
     * distancePromptLiveDate instead of an error, and it only feeds the non-appoint fields.
     */
    fun getFaceInfo(orderInfo: OrderInfo) {
        repo.getFaceCertificationInfo(orderInfo)
            .compose { upstream -> upstream.compose(globalHandleError()) }
            .map { safeResult -> if (safeResult.isRight()) SimpleViewState.result((safeResult as Either.Right).b) else SimpleViewState.error((safeResult as Either.Left).a) }
            .startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn { error: Throwable -> SimpleViewState.error(error) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Result -> {
                        if (it.result.status == 0) {
                            if ((it.result.data != null) == (it.result.data.isOverDistance == 1)) {
                                // The distance prompt is posted as true. No message accompanies
                                // it, so the screen supplies its own text.
                                distancePromptLiveDate.postValue(true)
                            } else {
                                // A stored photo or an isForeign value of 0 starts liveness for
                                // start-use. Anything else ends with the missing-photo message.
                                if (it.result.data.hasFaceRecognitionImg == 1) {
                                    startLivenessLiveDateByStartUse.postValue(it.result.data)
                                } else {
                                    if (it.result.data.isForeign == 0) {
                                        startLivenessLiveDateByStartUse.postValue(it.result.data)
                                    } else {
                                        errorInfo.postValue("人脸照片不存在，请联系客服")
                                    }
                                }
                            }
                        }
                    }
                    is SimpleViewState.Error -> {
                        // Connection failures here always go to errorInfo, since this flow has no
                        // appoint variant.
                        errorInfo.postValue("连接失败")
                    }
                    else -> {}
                }
            }
    }



    /**
     * Compares a liveness capture with the stored photo and, on success, either asks for damage
     * photos or opens the door. Callers pass isHdOrder to pick the output side and orderInfo for
     * the photo check and the door command.
     */
    fun getFaceContrastResult(dataKey: ByteArray?, fileData: ByteArray?, orderSeq: String?, supplier: Int, isHdOrder: Int, orderInfo: OrderInfo?, secBase64: String? = null) {
        // Requires the key plus either the raw capture or an already encrypted string. Otherwise
        // it hides loading and reports recognition failure without any request.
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
        // The raw key is sent Base64-encoded next to the file encrypted with it.
        var key = Base64Utils.encode(dataKey)
        // A pre-encrypted secBase64 takes priority. Only when it is null is fileData encrypted
        // with dataKey.
        var base64File = if (secBase64 == null) FileCodec.encryptFileToStr(fileData, dataKey) else secBase64
        // Loading was already shown by the caller, so every failure branch below must post the
        // matching hide signal.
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
                    // Idle and loading emissions post nothing. An error state hides the loading
                    // indicator and shows a connection failure.
                    when (it) {
                        is SimpleViewState.Result -> when (it.result.status) {
                            // Status 0 means the faces matched. The next step depends on whether
                            // this vehicle requires damage photos before opening.
                            0 -> {
                                // 判断是否需要拍照
                                var openDoorTips = if (null != orderInfo && null != orderInfo.vehicleInfoDto && orderInfo.vehicleInfoDto!!.isNeedTakePhoto == 1) {
                                    1
                                } else {
                                    0
                                }

                                // A null submitDamagePic counts as 0 here. Example:
                                // isNeedTakePhoto 1 with submitDamagePic null or 0 goes to the
                                // photo page, while submitDamagePic 1 opens the door.
                                if (openDoorTips == 1 && (orderInfo?.submitDamagePic ?: 0) == 0) {
                                    // 跳转拍照页面
                                    if (isHdOrder == 0) {
                                        faceToDamageData.postValue(true)
                                    } else {
                                        appointFaceToDamageData.postValue(true)
                                    }
                                } else {
                                    // openDoor posts its own loading message, replacing the one
                                    // shown by setImgArguments.
                                    openDoor(orderInfo, isHdOrder)
                                }
                            }
                            else -> {
                                // A mismatch or any other non-zero status hides loading and shows
                                // the server message.
                                if (isHdOrder == 0) {
                                    hideLoadingLiveData.postValue(true)
                                    errorInfo.postValue(it.result.message)
                                } else {
                                    appointHideLoadingLiveData.postValue(true)
                                    appointErrorInfo.postValue(it.result.message)
                                }
                            }
                        }
                        is SimpleViewState.Error -> {
                            // A request error hides loading and shows the fixed connection-failure
                            // text.
                            if (isHdOrder == 0) {
                                hideLoadingLiveData.postValue(true)
                                errorInfo.postValue("连接失败")
                            } else {
                                appointHideLoadingLiveData.postValue(true)
                                appointErrorInfo.postValue("连接失败")
                            }
                        }
                        else -> {}
                    }
                }
    }

    /**
     * 启动用车:开车门对比
     * @param supplier 供应商
     */
    fun getFaceContrastResultByStartUse(dataKey: ByteArray?, fileData: ByteArray?, orderSeq: String?, supplier: Int, secBase64: String? = null) {
        // Start-use variant of getFaceContrastResult. It posts faceContrastResultLiveData on a
        // match instead of checking photos or opening the door, and it needs the same key and file
        // inputs.
        if (dataKey == null || (fileData == null && secBase64 == null)) {
            hideLoadingLiveData.postValue(true)
            errorInfo.postValue("人脸识别失败")
            return
        }
        // Same encoding as getFaceContrastResult: the Base64 key, plus secBase64 if present or
        // else the capture encrypted with dataKey.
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
                                // The start-use screen reacts to this true value. This view model
                                // takes no further step here.
                                faceContrastResultLiveData.postValue(true)
                            }
                            else -> {
                                // On a non-zero status loading is hidden and the server message is
                                // shown. Idle, loading and error states fall into the empty
                                // branch.
                                hideLoadingLiveData.postValue(true)
                                errorInfo.postValue(it.result.message)
                            }
                        }
                        else -> {}
                    }
                }
    }

    /**
     * 结束用车的费用明细
     */
    fun queryOrderRealFeeDetail(orderSeq: String, chooseMode: Int) {
        // Fetches the real-time fee detail. handleImmediateOrderState calls it automatically for
        // each poll of an order with rentMethod 0.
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
                                // Fee detail goes to a single field, whichever side requested it.
                                currentCostDetailInfoLiveData.postValue(it.result.data)
                            }
                            else -> {
                                // The error side follows orderTypeLiveData instead of a parameter.
                                // Any value other than 0, including an unset null, sends the
                                // message to appointErrorInfo.
                                if (orderTypeLiveData.value == 0) {
                                    errorInfo.postValue(it.result.message)
                                } else {
                                    appointErrorInfo.postValue(it.result.message)
                                }
                            }
                        }
                        is SimpleViewState.Error -> {
                            // A request error always goes to errorInfo, whatever orderTypeLiveData
                            // holds.
                            errorInfo.postValue("连接失败")
                        }
                        else -> {}
                    }
                }
    }

    /**
     * 计算正在进行日租费用
     */
    fun queryDailyOrderRealFeeDetail(orderSeq: String?, isHdOrder: Int) {
        // Fetches the running daily fee. Both polls call it, with isHdOrder 0 from the immediate
        // poll and 1 from the appoint poll.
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
                                // isHdOrder 0 feeds the plain fee field. Every other value feeds
                                // the appoint fee field.
                                if (isHdOrder == 0) {
                                    queryDailyOrderRealFeeDetailSuccess.postValue(it.result.data)
                                } else {
                                    appointQueryDailyOrderRealFeeDetailSuccess.postValue(it.result.data)
                                }
                            }
                            else -> {
                                // Server messages and connection failures follow the same
                                // isHdOrder split as the fee data.
                                if (isHdOrder == 0) {
                                    errorInfo.postValue(it.result.message)
                                } else {
                                    appointErrorInfo.postValue(it.result.message)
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
                        else -> {}
                    }
                }
    }


    /**
     * 获取当天的还车订单费用详情
     */
    fun queryPayOrderRecordRealFeeDetail(orderSeq: String?) {
        // Fetches the fee detail of an order returned today and posts it as PayOrderRecordInfo.
        // Failures go to errorInfo only.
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
                                queryDrivingRecordFeeDetailSuccess.postValue(it.result.data)
                            }
                            else -> {
                                errorInfo.postValue(it.result.message)
                            }
                        }
                        is SimpleViewState.Error -> {
                            errorInfo.postValue("连接失败")
                        }
                        else -> {}
                    }
                }
    }


    /**
     * 当天结算的订单获取费用明细
     */
    fun querypayedHistory(orderSeq: String?) {
        // Fetches the payment history of an order settled today into
        // queryPayOrderRecordFeeDetailSuccess. Failures go to errorInfo only.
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
                        else -> {}
                    }
                }
    }

    /**
     * 查询当前车辆的提前取车费用菜单
     */
    fun queryAdvancePackageInfo(orderSeq: String?, billId: Int?) {
        // Fetches the advance-pickup fee packages for the order and bill. A null billId is passed
        // to the repository unchanged.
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
                                // Idle and loading states are dropped. Only the final result or
                                // error reaches the screen.
                                advancePackageInfoLiveData.postValue(it.result.data)
                            }
                            else -> {
                                errorInfo.postValue(it.result.message)
                            }
                        }
                        is SimpleViewState.Error -> {
                            errorInfo.postValue("连接失败")
                        }
                        else -> {}
                    }
                }

    }


    // 转换 返回ViewSate
    private fun queryAdvancePackageInfoError (it: Throwable): SimpleViewState<HttpResult<AdvancePackageInfo>> {
        // Wraps a stream error as a typed error state for the advance-package stream.
        return SimpleViewState.error(it)
    }

    // 返回给UI界面
    private fun queryAdvancePackageInfoResult (viewModule: OrderViewModule, state: SimpleViewState<HttpResult<AdvancePackageInfo>>) {
        // Routes an advance-package state the same way the inline subscriber in
        // queryAdvancePackageInfo does, writing through the given view model.
        if (state is SimpleViewState.Result) {
            if(state.result.status == 0) {
                viewModule.advancePackageInfoLiveData.postValue(state.result.data)
            } else {
                viewModule.errorInfo.postValue(state.result.message)
            }
        } else if (state is SimpleViewState.Error) {
            viewModule.errorInfo.postValue("连接失败")
        }
    }

    /**
     * 预约详情界面检查健康码
     */
    fun checkUserHealthCodeByAppointOrder() {
        // Checks the user's health code for the appoint detail screen. Colors 2 and 3 pass
        // through; any other color, a null body or a non-zero status is reported as 1.
        repo.checkUserHealthCode()
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error<HttpResult<HealthCodeBean>>(either.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle<HttpResult<HealthCodeBean>>())
                .onErrorReturn { state ->
                    SimpleViewState.error(state)
                }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe{ state ->
                    if (state is SimpleViewState.Result) {
                        if (state.result.status == 0) {
                            val healthCodeBean = state.result.data
                            // healthCodeBean is checked for null before color is read. Example:
                            // color 3 posts 3, color 0 posts 1, and no body posts 1.
                            val isRedCode = if (healthCodeBean != null && 2 == healthCodeBean!!.color) true else false
                            val isBlackCode = if (healthCodeBean != null && 3 == healthCodeBean!!.color) true else false
                            if (isRedCode || isBlackCode) {
                                userHealthCodeByAppointOrderLiveData.postValue(healthCodeBean?.color)
                            }else{
                                userHealthCodeByAppointOrderLiveData.postValue(1)
                            }
                        }else{  //其它的也判读除去红码，黑码的都是绿码
                            userHealthCodeByAppointOrderLiveData.postValue(1)
                        }

                    } else if (state is SimpleViewState.Error) {
                        // A request error posts only the connection message, not a health-code
                        // value.
                        appointErrorInfo.postValue("连接失败")
                    }
                }
    }

    /**
     * 检查健康码
     */
    fun checkUserHealthCode(btnType:String, orderType: Int) {


        // Routes the health-code result to one of four fields. The two payment buttons go to the
        // Pay fields and other buttons to the plain ones; orderType 0 selects the time fields and
        // any other value the appoint fields.
        repo.checkUserHealthCode()
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error<HttpResult<HealthCodeBean>>(either.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle<HttpResult<HealthCodeBean>>())
                .onErrorReturn { state ->
                    SimpleViewState.error(state)
                }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe{ state ->
                    if (state is SimpleViewState.Result) {
                        if (state.result.status == 0) {
                            val healthCodeBean = state.result.data
                            // With status 0, the color itself is posted, and it can be null when
                            // the body is null. Example: btnType "pay_advance_amount", orderType 1
                            // and color 2 post 2 to appointCheckHealthCodePayData.
                            val isRedCode = if (healthCodeBean != null && 2 == healthCodeBean!!.color) true else false
                            val isBlackCode = if (healthCodeBean != null && 3 == healthCodeBean!!.color) true else false
                            if (isRedCode || isBlackCode) {
                                //预授权
                                if (btnType == "pay_advance_amount" || btnType == "tv_pay_advance_pick_car") {
                                    if (orderType == 0) {
                                        timeCheckHealthCodePayData.postValue(healthCodeBean?.color)
                                    }else{
                                        appointCheckHealthCodePayData.postValue(healthCodeBean?.color)
                                    }
                                }else if (orderType == 0) {
                                    timeCheckHealthCodeData.postValue(healthCodeBean?.color)
                                }else{
                                    appointCheckHealthCodeData.postValue(healthCodeBean?.color)
                                }

                            }else{
                                if (btnType == "pay_advance_amount" ||btnType == "tv_pay_advance_pick_car") {
                                    if (orderType == 0) {
                                        timeCheckHealthCodePayData.postValue(healthCodeBean?.color)
                                    }else{
                                        appointCheckHealthCodePayData.postValue(healthCodeBean?.color)
                                    }
                                }else if (orderType == 0) {
                                    timeCheckHealthCodeData.postValue(healthCodeBean?.color)
                                }else{
                                    appointCheckHealthCodeData.postValue(healthCodeBean?.color)
                                }
                            }
                        }else{
                            // A non-zero status posts null to the same field the color would have
                            // gone to, so observers can treat null as a failed check.
                            if (btnType == "pay_advance_amount" || btnType =="tv_pay_advance_pick_car") {
                                if (orderType == 0) {
                                    timeCheckHealthCodePayData.postValue(null)
                                }else{
                                    appointCheckHealthCodePayData.postValue(null)
                                }
                            }else if (orderType == 0) {
                                timeCheckHealthCodeData.postValue(null)
                            }else{
                                appointCheckHealthCodeData.postValue(null)
                            }
                        }

                    } else if (state is SimpleViewState.Error) {
                        // A request error also posts null, routed by the same button and order
                        // type as the success case.
                        if (btnType == "pay_advance_amount" || btnType == "tv_pay_advance_pick_car") {
                            if (orderType == 0) {
                                timeCheckHealthCodePayData.postValue(null)
                            }else{
                                appointCheckHealthCodePayData.postValue(null)
                            }
                        }else if (orderType == 0) {
                            timeCheckHealthCodeData.postValue(null)
                        }else{
                            appointCheckHealthCodeData.postValue(null)
                        }
                    }
                }
    }

    /**
     * 检查 是否可以取车
     */
    fun checkOrderPickVehCondition(orderSeq:String?){

        // Asks the server whether the vehicle can be picked up. Every outcome is posted to the
        // appoint fields.
        repo.checkOrderPickVehCondition(orderSeq = orderSeq)
            .compose(globalHandleError())
            .map { either ->
                when (either) {
                    is Either.Right -> SimpleViewState.result(either.b)
                    is Either.Left -> SimpleViewState.error<HttpResult<OrderPickVehCondition>>(either.a)
                }
            }
            .startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle<HttpResult<OrderPickVehCondition>>())
            .onErrorReturn { state ->
                SimpleViewState.error(state)
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe{ state ->
                if (state is SimpleViewState.Result) {
                    if (state.result.status == 0) {

                        // Status 0 posts the pickup condition. -1 and any other code except 1 show
                        // the server message, and 1 requests a login.
                        pickVehConditionLiveData.postValue(state.result.data)
                    } else if (state.result.status == -1 ) {
                        appointErrorInfo.postValue(state.result.message)
                    }else if (state.result.status == 1){
                        appointNeedLoginLiveData.postValue(true)
                    } else {
                        appointErrorInfo.postValue(state.result.message)
                    }
                } else if (state is SimpleViewState.Error) {
                    // Only a request error produces the fixed connection text. Idle and loading
                    // states are ignored.
                    appointErrorInfo.postValue("连接失败")
                }
            }
    }


    /**
     * 去取车
     */
    fun pickUpVehicle(orderInfo: OrderInfo?, isHdOrder: Int){

        // Starts the pickup. On success it restarts the matching order poll so the screen sees the
        // new status. Special server codes raise the remaining-order prompt (14) or the deposit
        // prompt (60000, 60003).
        repo.pickUpVehicle(orderInfo?.orderSeq)
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error<HttpResult<Any>>(either.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle<HttpResult<Any>>())
                .onErrorReturn { state ->
                    SimpleViewState.error(state)
                }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe{ state ->
                    if (state is SimpleViewState.Result) {
                        if (state.result.status == 0) {
                            // isHdOrder 0 only restarts the immediate poll. The appoint side may
                            // also post a pickup-success signal first.
                            if (isHdOrder == 0) {
                                getImmediatelyOrderInfo()
                            }else{
                                // The then-branch is empty, so a delivery order with
                                // isSendVehService 1 skips the success signal and goes straight to
                                // the refresh below.
                                if (orderInfo?.isSendVehService ==1) //代送车订单不发送取车成功
                                else {
                                    appointPickedUpSuccessData.postValue(true)
                                }
                                getAppointOrderInfo()
                            }
                        } else if (state.result.status == -1) {
                            if (isHdOrder == 0) {
                                errorInfo.postValue(state.result.message)
                            }else{
                                appointErrorInfo.postValue(state.result.message)
                            }
                        }else if (state.result.status == 14){
                            if (isHdOrder == 0) {
                                // Status 14 posts true on the order count field that matches
                                // isHdOrder.
                                pickedUpOrderCountData.postValue(true)
                            }else{
                                appointPickedUpOrderCountData.postValue(true)
                            }
                        }else if (state.result.status == 60000 || state.result.status == 60003){
                            // Both 60000 and 60003 post true on the deposit field that matches
                            // isHdOrder.
                            if (isHdOrder == 0) {
                                showDetopit.postValue(true)
                            }else{
                                appointShowDetopit.postValue(true)
                            }
                        }else{
                            if (isHdOrder == 0) {
                                errorInfo.postValue(state.result.message)
                            }else{
                                appointErrorInfo.postValue(state.result.message)
                            }
                        }

                    }
                }
    }

    /**
     * 获取订单取消原因
     */
    fun getCancelReason(isHdOrder: Int, orderSeq:String){

        // Fetches the cancellation reason tags for the order. The first repository argument is
        // fixed at 0. A request error posts nothing.
        repo.queryTagInfoList(0,orderSeq)
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error<HttpResult<AssessTags?>>(either.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle<HttpResult<AssessTags?>>())
                .onErrorReturn { state ->
                    SimpleViewState.error(state)
                }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe{ state ->
                    if (state is SimpleViewState.Result) {
                        if (state.result.status == 0) {
                            if (isHdOrder == 0) {
                                // Status 0 starts the cancel dialog with the tags. Status 1 asks
                                // for a login instead.
                                startCancelLiveDate.postValue(state.result.data)
                            }else{
                                appointStartCancelLiveDate.postValue(state.result.data)
                            }

                        } else if (state.result.status == 1) {
                            if (isHdOrder == 0) {
                                needLoginLiveData.postValue(true)
                            }else{
                                appointNeedLoginLiveData.postValue(true)
                            }
                        } else {
                            if (isHdOrder == 0) {
                                errorInfo.postValue(state.result.message)
                            }else{
                                appointErrorInfo.postValue(state.result.message)
                            }
                        }
                    }
                }
    }

    /**
     * 检查取消订单条件
     */
    fun checkCancelOrderCondition(orderSeq: String?, isHdOrder: Int){
            // Checks whether the order may be cancelled. Stream errors become error states through
            // checkCancelOrderConditionError, and every state, idle and loading included, goes to
            // checkCancelOrderConditionResult.
            repo.checkCancelOrderCondition(orderSeq = orderSeq)
                    .compose(globalHandleError())
                    .map { either ->
                        when (either) {
                            is Either.Right -> SimpleViewState.result(either.b)
                            is Either.Left -> SimpleViewState.error<HttpResult<AssessTags?>>(either.a)
                        }
                    }
                    .startWith(SimpleViewState.loading())
                    .startWith(SimpleViewState.idle<HttpResult<AssessTags?>>())
                    .onErrorReturn { state ->
                        checkCancelOrderConditionError(state)
                    }
                    .`as`(AutoDispose.autoDisposable(this))
                    .subscribe{ state ->
                        checkCancelOrderConditionResult(isHdOrder, this, state)
                    }
    }

    // 转换 返回ViewSate
    private fun checkCancelOrderConditionError (it: Throwable): SimpleViewState<HttpResult<AssessTags?>> {
        // Instance-level error wrapper typed for the cancel-condition stream. The payment, phone
        // and face-upload flows also use it in their onErrorReturn.
        return SimpleViewState.error<HttpResult<AssessTags?>>(it)
    }

    // 返回给UI界面
    private fun checkCancelOrderConditionResult (isHdOrder: Int, viewModule: OrderViewModule, state: SimpleViewState<HttpResult<AssessTags?>>) {
        // Routes a cancel-condition state. Status 0 starts the cancel dialog with the data, 1 asks
        // for a login, and other codes show the server message. Request errors show the
        // exception's own message, which may be null.
        if (state is SimpleViewState.Result) {
            if(state.result.status == 0) {

                if (isHdOrder == 0) {
                    startCancelLiveDate.postValue(state.result.data)
                }else{
                    appointStartCancelLiveDate.postValue(state.result.data)
                }
            } else if (state.result.status == 1) {
                if (isHdOrder == 0) {
                    needLoginLiveData.postValue(true)
                }else{
                    appointNeedLoginLiveData.postValue(true)
                }
            } else {
                if (isHdOrder == 0) {
                    // viewModule is used only for errorInfo; the other posts go to this instance.
                    // Callers pass this, so both refer to the same object.
                    viewModule.errorInfo.postValue(state.result.message)
                }else{
                    appointErrorInfo.postValue(state.result.message)
                }
            }
        } else if (state is SimpleViewState.Error) {
            if (isHdOrder == 0) {
                // This path shows the raw exception message, unlike most flows here, which show a
                // fixed connection text.
                viewModule.errorInfo.postValue(state.error.message)
            }else{
                appointErrorInfo.postValue(state.error.message)
            }
        }
    }

    /**
     * Cancels the order. On success it restarts the appoint poll and posts 0 as the cancel result.
     * Error states post nothing.
     */
    fun cancleOrderVehicle(orderSeq: String?){

        repo.cancleOrderVehicle(orderSeq)
            .compose(globalHandleError())
            .map { when(it) {
                is Either.Right -> {
                    // The cast to SimpleViewState<HttpResult<*>> gives both branches one element
                    // type, so the untyped loading and idle states can be prepended.
                    SimpleViewState.result(it.b)
                }
                is Either.Left -> SimpleViewState.error(it.a)

            } as SimpleViewState<HttpResult<*>>}
            .startWith(SimpleViewState.loading<HttpResult<*>>())
            .startWith(SimpleViewState.idle<HttpResult<*>>())
            .onErrorReturn({th-> checkCancelOrderConditionError(th)})
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state: SimpleViewState<HttpResult<*>>? ->
                if (state is SimpleViewState.Result){
                    if (state.result.status==0){
                        // The refresh is started before the cancel result is posted. The updated
                        // order arrives through the appoint poll later.
                        getAppointOrderInfo()
                        cancleSuccessLiveData.postValue(0)

                    }else{
                        appointErrorInfo.postValue(state.result.message)

                    }
                }
            }

    }

    /**
     * Pays the settlement through the repository. On success only the appoint poll restarts, so
     * the screen sees the payment through the refreshed order.
     */
    fun payOrder(requestInfo: ChargeAccountInput?){
        repo.orderPay(requestInfo)
            .compose(globalHandleError())
            .map { when(it) {
                is Either.Right -> {
                    SimpleViewState.result(it.b)
                }
                is Either.Left -> SimpleViewState.error(it.a)

            } as SimpleViewState<HttpResult<*>>}
            .startWith(SimpleViewState.loading<HttpResult<*>>())
            .startWith(SimpleViewState.idle<HttpResult<*>>())
            .onErrorReturn({th-> checkCancelOrderConditionError(th)})
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state: SimpleViewState<HttpResult<*>>? ->
                if (state is SimpleViewState.Result){
                    if (state.result.status==0){
                        getAppointOrderInfo()
                    }else{
                        appointErrorInfo.postValue(state.result.message)
                    }
                }
            }
    }

    /**
     * Fetches the platform phone for the shop and order into savePlatformPhoneLiveData. Failures
     * go to appointErrorInfo, and request errors post nothing.
     */
    fun queryPlatformPhoneService(shopSeq: Int?, isSendVehService: Int?, orderSeq: String?){

        repo.queryPlatformPhone(shopSeq,isSendVehService,orderSeq)
            .compose(globalHandleError())
            .map { when(it) {
                is Either.Right -> {
                    SimpleViewState.result(it.b)
                }
                is Either.Left -> SimpleViewState.error(it.a)

            } as SimpleViewState<HttpResult<*>>}
            .startWith(SimpleViewState.loading<HttpResult<*>>())
            .startWith(SimpleViewState.idle<HttpResult<*>>())
            .onErrorReturn({th-> checkCancelOrderConditionError(th)})
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state: SimpleViewState<HttpResult<*>>? ->
                if (state is SimpleViewState.Result){
                    if (state.result.status==0){
                        savePlatformPhoneLiveData.postValue(state.result.data as PlatformPhone?)
                    }else{
                        appointErrorInfo.postValue(state.result.message)
                    }
                }
            }

    }


    /**
     * Same request as queryPlatformPhoneService, with the result posted to platformPhoneLiveData
     * instead.
     */
    fun queryPlatformPhone(shopSeq: Int?, isSendVehService: Int?, orderSeq: String?) {
        repo.queryPlatformPhone(shopSeq, isSendVehService, orderSeq)
            .compose(globalHandleError())
            .map {
                when (it) {
                    is Either.Right -> {
                        SimpleViewState.result(it.b)
                    }
                    is Either.Left -> SimpleViewState.error(it.a)
                } as SimpleViewState<HttpResult<*>>
            }
            .startWith(SimpleViewState.loading<HttpResult<*>>())
            .startWith(SimpleViewState.idle<HttpResult<*>>())
            .onErrorReturn { th -> checkCancelOrderConditionError(th) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state: SimpleViewState<HttpResult<*>>? ->
                if (state is SimpleViewState.Result) {
                    if (state.result.status == 0) {
                        platformPhoneLiveData.postValue(state.result.data as PlatformPhone?)
                    } else {
                        appointErrorInfo.postValue(state.result.message)
                    }
                }
            }
    }


    /**
     * Requests camera and storage read and write together. A true emission starts liveness with
     * the supplier value, anything else opens the permission dialog, and isHdOrder picks the side.
     */
    @SuppressLint("CheckResult")
    fun checkPermission(activity: Activity, supply: Int,isHdOrder: Int) {
        var mLiveness = Manifest.permission.CAMERA
        var sdCard = Manifest.permission.READ_EXTERNAL_STORAGE
        var writeSDCard = Manifest.permission.WRITE_EXTERNAL_STORAGE
        RxPermissions(activity)
            .request(mLiveness, sdCard, writeSDCard)
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when {
                    it -> if(isHdOrder==0){
                        startLiveness.postValue(supply)
                    }else{
                        appointStartLiveness.postValue(supply)

                    }
                    else -> if(isHdOrder==0){
                        showPermissionDialog.postValue(true)
                    }else{
                        appointShowPermissionDialog.postValue(true)

                    }
                }
            }
    }
    /**
     * Start-use variant of checkPermission. It requests the same three permissions and only feeds
     * the non-appoint fields.
     */
    @SuppressLint("CheckResult")
    fun checkPermissionByStartUse(activity: Activity, supply: Int) {
        var mLiveness = Manifest.permission.CAMERA
        var sdCard = Manifest.permission.READ_EXTERNAL_STORAGE
        var writeSDCard = Manifest.permission.WRITE_EXTERNAL_STORAGE
        RxPermissions(activity)
            .request(mLiveness, sdCard, writeSDCard)
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when {
                    it -> startLivenessByStartUse.postValue(supply)

                    else -> showPermissionDialog.postValue(true)
                }
            }
    }

    /**
     * Uploads a liveness capture as the user's face photo when none is stored, then continues like
     * a successful comparison: the damage-photo page, or the door. mDelta is passed through to the
     * repository unchanged.
     */
    @Throws(Exception::class)
    fun updateFacePic(dataKey: ByteArray?, fileData: ByteArray?, mDelta: String, isHdOrder: Int, orderInfo: OrderInfo?,secBase64: String?) {

        // Uses the same precondition as the comparison: a key plus either raw bytes or an
        // encrypted string. Otherwise loading is hidden and recognition failure is shown.
        if (dataKey == null || (fileData == null&&secBase64==null)) {
            if(isHdOrder==0) {
                hideLoadingLiveData.postValue(true)
                errorInfo.postValue("人脸识别失败")
            }else{
                appointHideLoadingLiveData.postValue(true)
                appointErrorInfo.postValue("人脸识别失败")
            }
            return
        }
        var sessionKey: String = Base64Utils.encode(dataKey)
        // The Elvis operator uses secBase64 when present and only encrypts fileData when it is
        // null.
        var  secFile= secBase64?:FileCodec.encryptFileToStr(fileData, dataKey)

        repo.updateFaceRecognitionPic(secFile, sessionKey,mDelta)
            .compose(globalHandleError())
            .map {
                when (it) {
                    is Either.Right -> {
                        SimpleViewState.result(it.b)
                    }
                    is Either.Left -> SimpleViewState.error(it.a)
                } as SimpleViewState<HttpResult<*>>
            }
            .startWith(SimpleViewState.loading<HttpResult<*>>())
            .startWith(SimpleViewState.idle<HttpResult<*>>())
            .onErrorReturn { th -> checkCancelOrderConditionError(th) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state: SimpleViewState<HttpResult<*>>? ->
                if (state is SimpleViewState.Result) {
                    // On status 0 the vehicle's photo requirement is checked before opening. The
                    // photo signal is posted to faceToDamageData whatever isHdOrder is.
                    if (state.result.status == 0) {
                        // Damage photos are required first when the vehicle needs them and none were submitted
                        var needToDamage =
                            (orderInfo != null && orderInfo.vehicleInfoDto != null &&orderInfo.vehicleInfoDto.isNeedTakePhoto == 1)
                        // noDamage requires submitDamagePic to be exactly 0. A null value or a
                        // missing order makes it false, and the flow then goes to openDoor.
                        var noDamage = (orderInfo != null && orderInfo.submitDamagePic == 0)
                        if(needToDamage&&noDamage){
                            faceToDamageData.postValue(true)
                        }else{
                            openDoor(orderInfo,isHdOrder)
                        }
                    } else {
                        // A non-zero status hides loading and shows the server message on the
                        // isHdOrder side. A request error posts nothing.
                        if(isHdOrder==0) {
                            hideLoadingLiveData.postValue(true)
                            errorInfo.postValue(state.result.message)
                        }else{
                            appointHideLoadingLiveData.postValue(true)
                            appointErrorInfo.postValue(state.result.message)
                        }
                    }
                }
            }

    }

    /**
     * Start-use upload. It uses the same precondition and encoding as updateFacePic, and its
     * result goes through updateFacePicByStartUseResult to the companion handler.
     */
    @Throws(Exception::class)
    fun updateFacePicByStartUse(dataKey: ByteArray?, fileData: ByteArray?, mDelta: String,secBase64: String?) {

        if (dataKey == null ||( fileData == null&&secBase64==null)) {
            hideLoadingLiveData.postValue(true)
            errorInfo.postValue("人脸识别失败")
            return
        }
        var sessionKey: String = Base64Utils.encode(dataKey)
        var  secFile= secBase64?:FileCodec.encryptFileToStr(fileData, dataKey)

        repo.updateFaceRecognitionPic(secFile, sessionKey,mDelta)
            .compose(globalHandleError())
            .map {
                when (it) {
                    is Either.Right -> {
                        SimpleViewState.result(it.b)
                    }
                    is Either.Left -> SimpleViewState.error(it.a)
                } as SimpleViewState<HttpResult<*>>
            }
            .startWith(SimpleViewState.loading<HttpResult<*>>())
            .startWith(SimpleViewState.idle<HttpResult<*>>())
            .onErrorReturn { th -> checkCancelOrderConditionError(th) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state: SimpleViewState<HttpResult<*>>? ->
                updateFacePicByStartUseResult(this@OrderViewModule, state)
            }

    }

    /**
     * 人脸识别部分入参
     */

    @Throws(Exception::class)
    fun setImgArguments(bestImg: ByteArray?, dataKey: ByteArray?, orderSeq: String?, supplier: Int, hasFaceRecognitionImg: Int, orderInfo: OrderInfo?, isHdOrder: Int) {
        // Shows the door-opening loading before the face request starts: type 1 with one phrase
        // for orlType 3, otherwise type 2 with a '#'-joined two-part text. hasFaceRecognitionImg
        // then decides between comparing and uploading.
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
                appointShowLoadingLiveData.postValue(BaseLoadType(2, "开门中…#开车门后记得拔枪"))
            }
        }
        // Both calls pass null for secBase64, so the capture is always encrypted locally with
        // dataKey.
        if (hasFaceRecognitionImg == 1) {//头像已经上传过，需要调接口比对
            getFaceContrastResult(dataKey, bestImg, orderSeq, supplier, isHdOrder, orderInfo, null)
        } else {//头像没有上传过，直接上传头像
            updateFacePic(dataKey, bestImg, "", isHdOrder, orderInfo, null)
        }
    }

    /**
     * Copies the vehicle and order fields used by door analytics. Both error codes reset to -1, so
     * a new operation never reports the previous operation's codes.
     */
    fun initBigData(orderInfo: OrderInfo?) {
        if (orderInfo != null) {
            big_data_vehicle_type = orderInfo.vehicleInfoDto?.vehicleType
            big_data_order_seq = orderInfo.orderSeq
            big_data_vehicle_no = orderInfo.vehicleInfoDto?.vehicleNo ?: ""
            big_data_vehicle_model_seq = orderInfo.vehicleInfoDto?.vehicleModelSeq
            big_data_vin = orderInfo.vehicleInfoDto?.vin ?: ""
            //重置开关车门错误码
            big_data_net_open_or_close_door_error = -1
            big_data_ble_open_or_close_door_error = -1
        }
    }


    /**
     * Opens the door by network and, when possible, Bluetooth in parallel. Vehicle type 2 uses the
     * TPlant channel, types 0 and -1 the Dalrebex channel with a key; a missing order or any other
     * type returns without posting anything.
     */
    fun openDoor(orderInfo: OrderInfo?, isHdOrder: Int) {
        // Both result codes and the Bluetooth failure code reset first. Otherwise a late result
        // from the previous door operation could combine with this one.
        netWorkResult = 0
        bleControlResult = 0
        bleOpenDoorFailStatus = -1
        big_data_open_or_close_door_bl = true
        initBigData(orderInfo)
        // The request id is the order number followed by the current time in milliseconds; for
        // example order "88" at 1234 gives "881234". A null order gives a "null" prefix.
        openDoorRequsetId = "${orderInfo?.orderSeq}${System.currentTimeMillis()}"
        if (orderInfo != null &&
                orderInfo.vehicleInfoDto?.vehicleType == 2) {//连接t平台车的蓝牙
            // With Bluetooth on, both channels run. Either one succeeding finishes the open, and a
            // failure is final only after both have failed.
            if (Tools.BleIsOpen(AppUtils.getContext())) {//蓝牙打开中
                if (isHdOrder == 0) {
                    showLoadingLiveData.postValue(BaseLoadType(1, "正在开门..."))
                } else {
                    appointShowLoadingLiveData.postValue(BaseLoadType(1, "正在开门..."))
                }
                netWorkControlDoor = true
                bleControlDoor = true
                controlDoorType = 2
                // The network command starts before the Bluetooth one, and their callbacks may
                // arrive in either order.
                controlDoor(orderInfo, 1, isHdOrder)

                TPlantBleManager.controlTBle(AppUtils.getContext(), 1, orderInfo, object : TPlantControlCallback {
                    override fun controlSuccess(controlType: Int, message: String?, time: String?) {
                        //车门是否操作成功的状态
                        bleControlResult = 1
                        // Because netWorkControlDoor is also true, this success completes the open
                        // at once, and a later network result is dropped.
                        controlDoorSuccess("开门成功", isHdOrder, orderInfo)
                        // The Bluetooth result is reported to the server with doorStatus 1 for
                        // open, result 0 and reason 0.
                        reportOpenOrCloseDoor(orderInfo.orderSeq, time, 1, 0, 0, orderInfo.vehicleInfoDto.vin)
                    }

                    override fun controlFail(controlType: Int, message: String?, time: String?, errorReason: Int) {
                        bleControlResult = 2
                        // An empty message posts the generic failure text instead.
                        controlDoorFail(if (TextUtils.isEmpty(message)) "开门失败" else message!!, isHdOrder, orderInfo)
                        // Failures are reported with result 1 and the channel's errorReason.
                        reportOpenOrCloseDoor(orderInfo.orderSeq, time, 1, 1, errorReason, orderInfo.vehicleInfoDto.vin)
                    }

                    // An exception marks the Bluetooth side as failed without reporting to the
                    // server.
                    override fun controlException(message: String?) {
                        bleControlResult = 2
                        controlDoorFail(if (TextUtils.isEmpty(message)) "开门失败" else message!!, isHdOrder, orderInfo)
                    }
                })


            } else {//蓝牙关闭中
                // With Bluetooth off, only the network runs. controlDoorType 0 marks the operation
                // as network only in analytics.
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
            // Without a Bluetooth name in the order, opening falls back to the network alone,
            // whether Bluetooth is on or off.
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
                // The key exists but Bluetooth is off, so only the network command runs.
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
                    // Key present and Bluetooth on: both channels run, as on the TPlant path.
                    netWorkControlDoor = true
                    bleControlDoor = true
                    controlDoorType = 2
                    controlDoor(orderInfo, 1, isHdOrder)
                    if (dalrebexBleManager == null) {
                        dalrebexBleManager = DalrebexBleControlManager(AppUtils.getContext())
                    }
                    // These three shared OrderConstants fields are set to 0L before every Dalrebex
                    // unlock.
                    OrderConstants.assist1 = 0L
                    OrderConstants.assist2 = 0L
                    OrderConstants.assist3 = 0L
                    // The callback extends DalrebexControlCallback and also implements
                    // ControlCallback. The lock call in closeDoor passes a plain
                    // DalrebexControlCallback.
                    dalrebexBleManager?.unLockDoor(orderInfo.bluetoothInfoDto, object : DalrebexControlCallback(), ControlCallback {
                        override fun controlException(message: String?) {
                            //车门是否操作成功的状态
                            bleControlResult = 2
                            // An exception records OrderConstants.error_code for analytics and
                            // counts as a Bluetooth failure.
                            big_data_ble_open_or_close_door_error = OrderConstants.error_code
                            controlDoorFail("开门失败", isHdOrder, orderInfo)
                        }

                        override fun controlSuccess(controlType: Int, message: String?, time: String?) {
                            //车门是否操作成功的状态
                            bleControlResult = 1
                            // A Bluetooth success records 0 as its analytics error code.
                            big_data_ble_open_or_close_door_error = 0
                            controlDoorSuccess("开门成功", isHdOrder, orderInfo)
                            reportOpenOrCloseDoor(orderInfo.orderSeq, time, 1, 0, 0, orderInfo.vehicleInfoDto.vin)
                        }

                        override fun controlFail(controlType: Int, message: String?, time: String?, errorReason: Int) {
                            bleControlResult = 2
                            big_data_ble_open_or_close_door_error = errorReason
                            // Saved for queryDoorStatus, which checks it when the network later
                            // reports a failed open.
                            bleOpenDoorFailStatus = errorReason

                            //错误码5按开门成功处理
                            if (errorReason == 5) {
                                // errorReason 5 counts as an opened door. The success path runs,
                                // but the server report still records result 1 with reason 5.
                                bleControlResult = 1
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

    /**
     * 关门：网络关门，蓝牙可用时同时蓝牙关门
     * **/
    fun closeDoor(orderInfo: OrderInfo?, isHdOrder: Int) {
        // Both result codes and the lock failure code reset before a new close. closeDoor does not
        // assign controlDoorType.
        netWorkResult = 0
        bleControlResult = 0
        bleCloseDoorFailStatus = -1
        big_data_open_or_close_door_bl = false
        initBigData(orderInfo)
        // Same id format as openDoor: the order number followed by the current time in
        // milliseconds.
        closeDoorRequsetId = orderInfo?.orderSeq + System.currentTimeMillis()
        // Type 2 uses the TPlant Bluetooth channel and types 0 and -1 use the Dalrebex one. Any
        // other type returns below without posting loading or sending a request.
        if (orderInfo?.vehicleInfoDto?.vehicleType == 2) {
            // Bluetooth off on a type-2 vehicle: only the network command runs, and the two-part
            // loading text asks the user to enable Bluetooth.
            if (!Tools.BleIsOpen(AppUtils.getContext())) {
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
                // Both channels run. The first success from either finishes the close.
                controlDoor(orderInfo, 2, isHdOrder)
                TPlantBleManager.controlTBle(AppUtils.getContext(), 2, orderInfo, object : TPlantControlCallback {
                    override fun controlSuccess(controlType: Int, message: String?, time: String?) {
                        bleControlResult = 1
                        controlDoorSuccess("关门成功", isHdOrder, orderInfo)
                        // doorStatus 0 marks the report as a close. The !! relies on orderInfo
                        // being non-null, which the type-2 check above established.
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
            // For types 0 and -1 the order is known to be non-null, because vehicleType was read
            // through it.
            val bluetoothInfoDto = orderInfo!!.bluetoothInfoDto
            if (TextUtils.isEmpty(bluetoothInfoDto?.bluetoothName)) {
                // With no Bluetooth name the Bluetooth analytics code is reset to -1, since no
                // Bluetooth attempt takes place.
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
                // A key is present but Bluetooth is off, so only the network command runs.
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
                // The Dalrebex manager is created on first use and shared with openDoor.
                dalrebexBleManager?.lockDoor(orderInfo.bluetoothInfoDto, object : DalrebexControlCallback() {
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
                        // The failure text depends on errorReason: 2, 3 or 4 gives the
                        // engine-still-running text, 5 the door-not-closed text, and anything else
                        // the generic close failure.
                        when (errorReason) {
                            2, 3, 4 -> controlDoorFail("当前车辆未熄火/启动中/未断电，不可关门", isHdOrder, orderInfo)
                            5 -> controlDoorFail("车门未关,无法落锁哦", isHdOrder, orderInfo)
                            else -> controlDoorFail("关门失败", isHdOrder, orderInfo)
                        }
                        reportOpenOrCloseDoor(orderInfo.orderSeq, time, 0, 1, errorReason, orderInfo.vehicleInfoDto.vin)
                    }

                    override fun controlException(message: String?) {
                        bleControlResult = 2
                        // An exception records OrderConstants.error_code as the Bluetooth
                        // analytics code.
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
        // Sends the network open (operationType 1) or close (2) with the current position. The
        // server's operateTime from this reply is what queryDoorStatus polls against.
        val latitude: Double
        val longitude: Double
        // Coordinates are scaled by 1,000,000; for example latitude 31.2304 is sent as 31230400.0.
        // With no known location both are 0.0.
        if (MapUtil.currentLocation != null) {
            latitude = 1000000 * MapUtil.getCurrentLocation().latitude
            longitude = MapUtil.getCurrentLocation().longitude * 1000000
        } else {
            latitude = 0.0
            longitude = 0.0
        }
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
                    // Status 0 with a non-empty operateTime starts the status poll. Status 0
                    // without data or without operateTime starts nothing, and the network side
                    // stays at 0.
                    if (result.status == 0) {
                        if (result.data != null) {
                            if (!TextUtils.isEmpty(result.data?.operateTime)) {
                                queryDoorStatus(operationType, result.data!!.operateTime, orderInfo, isHdOrder)
                            }
                        }
                    } else if (result.status == 1) {
                        // Status 1 requests a login and hides loading. netWorkResult is left
                        // unchanged.
                        if (isHdOrder == 0) {
                            needLoginLiveData.postValue(true)
                            hideLoadingLiveData.postValue(true)
                        } else {
                            appointNeedLoginLiveData.postValue(true)
                            appointHideLoadingLiveData.postValue(true)
                        }
                    } else {
                        // Any other status fails the network side at once with the server message.
                        netWorkResult = 2
                        controlDoorFail(result.message, isHdOrder, orderInfo)
                    }
                } else if (state is SimpleViewState.Error) {
                    Log.e(" controlDoor", "--111")
                    // A request error marks the network side as failed with the fixed
                    // network-trouble text.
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
        // periodTime is in seconds, because the interval below uses TimeUnit.SECONDS.
        val periodTime = 5L
        if (orderInfo != null) {
            val bluetoothInfoDto = orderInfo.bluetoothInfoDto
            if (bluetoothInfoDto == null || bluetoothInfoDto.virtualKeyType == 2) {
            }
        }
        // Clearing the shared container here means only the newest door command is polled.
        if (controlDisposable == null) {
            controlDisposable = CompositeDisposable()
        } else {
            controlDisposable?.clear()
        }
        // Ticks 0 to 9 fire at 0, 5, 10 and so on up to 45 seconds. Each tick sends its own status
        // query.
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
                                // Status 0 is final success. The poll is disposed before reporting
                                // so no later tick reports again.
                                if (result.status == 0) {
                                    big_data_net_open_or_close_door_error = result.status
                                    if (controlDisposable != null) {
                                        controlDisposable?.dispose()
                                        controlDisposable = null
                                    }
                                    netWorkResult = 1
                                    controlDoorSuccess(result.message, isHdOrder, orderInfo)
                                } else if (result.status == -1) {
                                    // Status -1 is final failure. For a close, a recorded
                                    // Bluetooth lock reason of 2 to 5 replaces the server message
                                    // with the matching local text.
                                    big_data_net_open_or_close_door_error = result.status
                                    if (controlDisposable != null) {
                                        controlDisposable?.dispose()
                                        controlDisposable = null
                                    }
                                    netWorkResult = 2
                                    if (operationType == 2) {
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
                                    // Any other status means still pending. Only the tick with
                                    // index 9, the tenth query at about 45 s, gives up with a
                                    // timeout; pending replies on ticks 0 to 8 are ignored.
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

    /**
     * Decides whether a failure is final. It is final when both channels ran and both failed, or
     * when only the channel that ran has failed. It always restarts the order poll, even when the
     * other channel is still pending.
     */
    private fun controlDoorFail(messages: String, isHdOrder: Int, orderInfo: OrderInfo?) {
        var message = messages
        // The timeout texts are shown as plain failures. The original text stays in messages and
        // is passed to doorHandleResult next to the shown one.
        if (message == "开门超时") {
            message = "开门失败"
        }
        if (message == "关门超时") {
            message = "关门失败"
        }
        // With both channels running, one failure alone posts nothing; the outcome waits for the
        // other channel.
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
            if (big_data_open_or_close_door_bl) {
                // The !! requires the snapshot order to carry vehicleModelSeq whenever a final
                // failure is reported.
                ToolsAnalysysBury.doorHandleResult(AppUtils.getContext(), 1,
                    false, message, messages, orderInfo?.orderSeq,
                    orderInfo?.vehicleInfoDto?.vehicleModelSeq!!, controlDoorType)
            } else {
                ToolsAnalysysBury.doorHandleResult(AppUtils.getContext(), 2,
                    false, message, messages, orderInfo?.orderSeq,
                    orderInfo?.vehicleInfoDto?.vehicleModelSeq!!, controlDoorType)
            }
            // Resetting both flags makes the two checks below false, so each failure is reported
            // at most once.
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
        // Every call refreshes the order, including intermediate failures that changed nothing on
        // screen.
        if (isHdOrder == 0) {
            getImmediatelyOrderInfo()
        } else {
            getAppointOrderInfo()
        }
    }

    /**
     * Decides whether a success is final. With both channels, either success ends the operation,
     * disposes the status poll, clears the Bluetooth manager and restarts the order poll. The same
     * message text reaches the screen and the analytics.
     */
    private fun controlDoorSuccess(message: String, isHdOrder: Int, orderInfo: OrderInfo?) {
        // After this branch resets the flags, a late result from the other channel matches no
        // branch here. A late failure then only restarts the order poll in controlDoorFail.
        if (netWorkControlDoor && bleControlDoor && (netWorkResult == 1 || bleControlResult == 1)) {
            if (controlDisposable != null) {
                controlDisposable?.dispose()
                controlDisposable = null
            }
            if (netWorkResult == 1) {
            }
            if (bleControlResult == 1) {
            }
            // Only the combined path clears the Dalrebex manager.
            dalrebexBleManager?.clear()
            // On the combined path the analytics label is the network one, even when Bluetooth
            // produced the success.
            if (big_data_open_or_close_door_bl) {
                ToolsAnalysysBury.openDoor(AppUtils.getContext(), orderInfo, "网络开车",
                    true, message, openDoorRequsetId)
            } else {
                ToolsAnalysysBury.closeDoor(AppUtils.getContext(), orderInfo, "网络关车",
                    true, message, closeDoorRequsetId)
            }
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
            if (big_data_open_or_close_door_bl) {
                // Success analytics get an empty shown text and a fixed success phrase for the
                // operation.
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
        // Bluetooth-only success, reported with the Bluetooth analytics labels.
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
        // Fetches the vehicle's current fuel level by VIN. orderSeq travels to
        // handleVehicleCurrentOil as its currentTime parameter and ends up in the analytics dialog
        // record.
        val flowable = repo
            .getVehicleCurrentOil(vin)
            .compose(globalHandleError())
            .map<SimpleViewState<HttpResult<*>>> { either ->
                when(either) {
                    is Either.Right -> { SimpleViewState.result(either.b) }
                    is Either.Left -> SimpleViewState.error(either.a)
                }
            }.startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn { SimpleViewState.error(it) }

        flowable.`as`(AutoDispose.autoDisposable<SimpleViewState<HttpResult<*>>>(this))
            .subscribe { state: SimpleViewState<HttpResult<*>> ->
                vehicleCurrentOilResult(isHdOrder, this, orderSeq, state)
            }
    }

    //开始用车上传头像的结果
    private fun updateFacePicByStartUseResult(mModule: OrderViewModule, state: SimpleViewState<HttpResult<*>>?) {
        // A null state is ignored. Otherwise the companion handler posts the result.
        state?.let { onUpdateFacePicByStartUseResult(mModule, it) }
    }

    //获取车当前油量的结果
    private fun vehicleCurrentOilResult(isHdOrder: Int, module: OrderViewModule, orderSeq: String, state: SimpleViewState<HttpResult<*>>) {
        // Passes the state to the given view model's handler together with the order number.
        module.handleVehicleCurrentOil(isHdOrder, orderSeq, state)
    }

    //修改还车任务状态的结果：成功后通知页面返回主页
    private fun handleHandOverStatusState(handOverStatus: Int, module: OrderViewModule, state: SimpleViewState<HttpResult<*>>) {
        // Status 0 posts true so the screen can leave the hand-over step. Other statuses and
        // request errors go to appointErrorInfo.
        when (state) {
            is SimpleViewState.Result -> if (state.result.status == 0) {
                module.returnTaskHandOverLiveData.postValue(true)
            } else {
                module.appointErrorInfo.postValue(state.result.message)
            }
            is SimpleViewState.Error -> module.appointErrorInfo.postValue("连接失败")
            else -> {}
        }
    }

    private fun handleVehicleCurrentOil(isHdOrder: Int, currentTime: String, state: SimpleViewState<HttpResult<*>>) {

        // Success posts the fuel data, which may be null. Failures post the message and a null
        // value, so observers can clear the fuel display. Every outcome also records an analytics
        // dialog event.
        if (state is SimpleViewState.Result<*> && (state.result as HttpResult<*>).status == 0) {
            if (isHdOrder == 0) {

                oilInfoLiveData.postValue((state.result as HttpResult<OilInfo?>).data)
            } else {
                appointOilInfoLiveData.postValue((state.result as HttpResult<OilInfo?>).data)
            }

            ToolsAnalysysBury.dialogShow(AppUtils.getContext(), "油量获取结果提示", "系统提示", "获取成功", currentTime);
        } else if (state is SimpleViewState.Result<*>) {
            if (isHdOrder == 0) {

                // A non-zero status shows the server message on the isHdOrder side.
                errorInfo.postValue((state.result as HttpResult<*>).message)
                oilInfoLiveData.postValue(null)
            } else {
                appointErrorInfo.postValue((state.result as HttpResult<*>).message)
                appointOilInfoLiveData.postValue(null)
            }

            ToolsAnalysysBury.dialogShow(AppUtils.getContext(), "油量获取结果提示", "系统提示", state.result.message, currentTime);
        } else if (state is SimpleViewState.Error) {

            if (isHdOrder == 0) {
                // A request error uses the fixed network-trouble text for both the screen and the
                // analytics.
                errorInfo.postValue("网络开小差了～")
                oilInfoLiveData.postValue(null)
            } else {
                appointErrorInfo.postValue("网络开小差了～")
                appointOilInfoLiveData.postValue(null)
            }
            ToolsAnalysysBury.dialogShow(AppUtils.getContext(), "油量获取结果提示", "系统提示", "网络开小差了～", currentTime);
        }

    }


    /**
     * Only lastReturnShopSeq -1 starts a return, through a Bluetooth shop scan. Any other value
     * does nothing.
     */
    @SuppressLint("CheckResult")
    fun returnCar(orderInfo: OrderInfo?, lastReturnShopSeq: Int, isHdOrder: Int) {


        if (lastReturnShopSeq == -1) {

            //蓝牙获取还车网点
            scanShopBle(orderInfo, lastReturnShopSeq, isHdOrder)
        }

    }

    fun checkReturnVehicleCondition(orderSeq: String?, isHdOrder: Int) {
        // An empty order number returns without posting anything, so no return indicator changes.
        if (TextUtils.isEmpty(orderSeq)) {
            return
        }
        // Sends the beacon shop number last found by scanShopBle, which is -1 when nothing
        // matched.
        repo.confirmReturnShop(orderSeq!!, bleReturnShopSeq)
                .compose(globalHandleError())
                .map {
                    either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.idle())
                .onErrorReturn { error -> SimpleViewState.error(error) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { state ->
                    if (state is SimpleViewState.Result<*>) {
                        // Status 1 hides the return indicator and asks for a login.
                        if ((state.result as HttpResult<*>).status == 1) {
                            if (isHdOrder == 0) {
                                hideReturnCarLiveData.postValue(true)
                                needLoginLiveData.postValue(true)
                            } else {
                                appointHideReturnCarLiveData.postValue(true)
                                appointNeedLoginLiveData.postValue(true)
                            }
                        } else {
                            if (state.result.data != null) {
                                // With data, the returned shop number is checked again through
                                // confirmReturnShop. Without data, the indicator is hidden and an
                                // error is shown.
                                confirmReturnShop(orderSeq, isHdOrder, (state.result.data as ConfirmReturn).shopSeq)
                            } else {
                                if (isHdOrder == 0) {
                                    hideReturnCarLiveData.postValue(true)
                                    // An empty server message is replaced with the fixed
                                    // connection text.
                                    if (TextUtils.isEmpty(state.result.message)) {
                                        errorInfo.postValue("连接失败")
                                    } else {
                                        errorInfo.postValue(state.result.message)
                                    }

                                } else {
                                    appointHideReturnCarLiveData.postValue(true)
                                    if (TextUtils.isEmpty(state.result.message)) {
                                        appointErrorInfo.postValue("连接失败")
                                    } else {
                                        appointErrorInfo.postValue(state.result.message)
                                    }
                                }
                            }
                        }
                    }
                }


    }

    /**
     * 蓝牙扫描还车
     */
    @SuppressLint("CheckResult")
    fun scanShopBle(orderInfo: OrderInfo?, lastReturnShopSeq: Int, isHdOrder: Int) {

        // Both the local and the shared shop number reset to -1, so a failed scan never reuses a
        // previous shop.
        bleReturnShopSeq = -1
        CommonConfig.backShopIdByScanBle = -1
        if (isHdOrder == 0) {
            showReturnCarLiveData.postValue(true)
        } else {
            appointShowReturnCarLiveData.postValue(true)
        }
        // Without an order the flow still goes through confirmReturnShopBefore, which reports the
        // connection failure.
        if (orderInfo == null) {

            confirmReturnShopBefore(null, bleReturnShopSeq, isHdOrder)
            return
        }

        // Scanning needs Bluetooth on and coarse location granted. Otherwise the return continues
        // at once with shop -1.
        if (Tools.BleIsOpen(AppUtils.getContext()) && android.content.pm.PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(AppUtils.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {


            EVBleManager.getInstance().init(AppUtils.getContext())
            // The scan runs with 3000 as its time limit argument. onLeStoppedScan then continues
            // the return with whatever shop was found.
            EVBleManager.getInstance().scanDevices(object : EVLeScanCallback {
                override fun onLeScan(bluetoothDevice: BluetoothDevice, rssi: Int, bytes: ByteArray) {
                    // A name must be at least 11 characters after trimming. Its first 9 characters
                    // must be 'e', six digits, 'v' and a type digit. Example: "e012345v1AB" gives
                    // shop 12345 and bleType 1.
                    if (!TextUtils.isEmpty(bluetoothDevice.name) && bluetoothDevice.name.trim().length >= 11) {
                        val subName = bluetoothDevice.name.substring(0, 9)
                        if (!Pattern.compile("^e\\d{6}v[1|2]$").matcher(subName).matches()) {
                            return
                        }
                        if (!TextUtils.isEmpty(subName)) {
                            if (subName.substring(8, 9) == "1") {
                                // The six digits parse with toInt, so leading zeros are dropped.
                                bleReturnShopSeq = subName.substring(1, 7).toInt()
                                bleType = 1
                            }
                            if (subName.substring(8, 9) == "2") {
                                bleReturnShopSeq = subName.substring(1, 7).toInt()
                                bleType = 2
                            }
                            CommonConfig.backShopIdByScanBle = bleReturnShopSeq
                            // Stopping on the first match leads to onLeStoppedScan, which sends
                            // the matched shop.
                            EVBleManager.getInstance().stopScanDevices()

                        } else {
                            bleReturnShopSeq = -1
                            bleType = 0
                        }
                    }
                }

                override fun onLeStoppedScan() {
                    

                    // Runs both after an early stop on a match and when the time limit ends the
                    // scan. The shop number is -1 when nothing matched.
                    confirmReturnShopBefore(orderInfo, bleReturnShopSeq, isHdOrder)
                }
            }, 3000)
        } else {
            confirmReturnShopBefore(orderInfo, bleReturnShopSeq, isHdOrder)
        }
    }

    @SuppressLint("CheckResult")
    fun findCar(orderInfo: OrderInfo?, isHdOrder: Int) {

        // Asks the server to signal the car so the user can find it, and records analytics for the
        // outcome. Statuses other than 0 and -1 post nothing.
        repo.findCar(orderInfo?.orderSeq)
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.idle())
                .onErrorReturn { error -> SimpleViewState.error(error) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { state ->
                    if (state is SimpleViewState.Result<*>) {
                        if ((state.result as HttpResult<*>).status == -1) {
                            ToolsAnalysysBury.findCar(AppUtils.getContext(), orderInfo, false, state.result.message)
                            if (isHdOrder == 0) {
                                findCarLiveData.postValue(-1)
                            } else {
                                appointFindCarLiveData.postValue(-1)
                            }

                        } else if (state.result.status == 0) {
                            ToolsAnalysysBury.findCar(AppUtils.getContext(), orderInfo, true, "")
                            if (isHdOrder == 0) {
                                findCarLiveData.postValue(0)
                            } else {
                                appointFindCarLiveData.postValue(0)
                            }
                        }
                    } else if (state is SimpleViewState.Error) {
                        ToolsAnalysysBury.findCar(AppUtils.getContext(), orderInfo, false, "网络异常")
                        if (isHdOrder == 0) {
                            findCarLiveData.postValue(-1)
                        } else {
                            appointFindCarLiveData.postValue(-1)
                        }
                    }
                }

    }


    fun confirmReturnShop(orderSeq: String?, isHdOrder: Int, returnShopSeq: Int) {
        // Checks the return conditions at the given shop. On status 0 it saves overTimeReduce for
        // checkSameShop to pass to the return pages.
        repo.checkReturnVehicleCondition(orderSeq, returnShopSeq)
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.idle())
                .onErrorReturn { error -> SimpleViewState.error(error) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { state ->
                    if (state is SimpleViewState.Result<*>) {
                        if ((state.result as HttpResult<*>).status == 1) {
                            if (isHdOrder == 0) {
                                needLoginLiveData.postValue(true)
                            } else {
                                appointNeedLoginLiveData.postValue(true)
                            }
                        } else if (state.result.status == 0) {
                            if (isHdOrder == 0) {
                                checkConditionData.postValue(((state.result as HttpResult<ReturnVehicleCondition?>).data))
                                // overTimeReduce takes the server's value, which can be null.
                                overTimeReduce = state.result.data?.overTimeReduce
                            } else {
                                appointCheckConditionData.postValue(((state.result as HttpResult<ReturnVehicleCondition?>).data))
                                overTimeReduce = state.result.data?.overTimeReduce
                            }
                        } else {
                            if (isHdOrder == 0) {
                                errorInfo.postValue(state.result.message)
                            } else {
                                appointErrorInfo.postValue(state.result.message)
                            }
                        }
                    }
                }


    }

    fun confirmReturnShopBefore(orderInfo: OrderInfo?, bleReturnShopSeq: Int, isHdOrder: Int) {
        // A null order ends the return with the connection-failure text. The return indicator
        // shown by scanShopBle is not hidden here.
        if (orderInfo == null) {
            if (isHdOrder == 0) {
                errorInfo.postValue("连接失败")
            } else {
                appointErrorInfo.postValue("连接失败")
            }

            return
        }

        // Same result handling as confirmReturnShop, using the shop number found by the scan.
        repo.confirmReturnShop(orderInfo.orderSeq, bleReturnShopSeq)
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.idle())
                .onErrorReturn { error -> SimpleViewState.error(error) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { state ->
                    if (state is SimpleViewState.Result<*>) {
                        if ((state.result as HttpResult<*>).status == 1) {
                            if (isHdOrder == 0) {
                                needLoginLiveData.postValue(true)
                            } else {
                                appointNeedLoginLiveData.postValue(true)
                            }
                        } else if (state.result.status == 0) {
                            if (isHdOrder == 0) {
                                checkConditionData.postValue(((state.result as HttpResult<ReturnVehicleCondition?>).data))
                                overTimeReduce = state.result.data?.overTimeReduce
                            } else {
                                appointCheckConditionData.postValue(((state.result as HttpResult<ReturnVehicleCondition?>).data))
                                overTimeReduce = state.result.data?.overTimeReduce
                            }
                        } else {
                            if (isHdOrder == 0) {
                                errorInfo.postValue(state.result.message)
                            } else {
                                appointErrorInfo.postValue(state.result.message)
                            }
                        }
                    }
                }
    }

    fun updateReturnCarShop(orderSeq: String?, longitude: Int, latitude: Int, shopSeq: Int, model:Int) {
        // Changes the return shop. On success it restarts the poll chosen by model (0 for
        // immediate, anything else for appoint). Failures post nothing.
        repo.updateReturnCarShop(orderSeq, longitude, latitude, shopSeq)
            .compose(globalHandleError())
            .map<SimpleViewState<HttpResult<*>>> {
                when (it) {
                    is Either.Right -> SimpleViewState.result(it.b)
                    is Either.Left -> SimpleViewState.error(it.a)
                }
            }
            .startWith(SimpleViewState.idle())
            .onErrorReturn {
                SimpleViewState.error(it)
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Result -> {
                        when (it.result.status) {
                            0 -> {
                                if (model == 0){
                                    getImmediatelyOrderInfo()
                                }else {
                                    getAppointOrderInfo()
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
    }

    /**
     * 点开关门上报
     */
    fun reportOpenOrCloseDoor(orderSeq: String?, time: String?, doorStatus: Int, result: Int, reason: Int, vin: String?) {
        // Reports a Bluetooth door result to the server: doorStatus 1 for open and 0 for close,
        // result 0 for success and 1 for failure, and reason is the channel's errorReason. The
        // reply is ignored.
        repo.reportOpenOrCloseDoor(
            orderSeq,
            time,
            doorStatus,
            result,
            reason,
            vin
        )
            .compose(globalHandleError())
            .map<SimpleViewState<HttpResult<*>>> {
                when (it) {
                    is Either.Right -> SimpleViewState.result(it.b)
                    is Either.Left -> SimpleViewState.error(it.a)
                }
            }
            .startWith(SimpleViewState.idle())
            .onErrorReturn {
                SimpleViewState.error(it)
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Result -> {
                        when (it.result.status) {
                            0 -> {
                            }
                            else -> {
                            }
                        }
                    }
                    else -> {}
                }
            }
    }



    /**
     * 校验还车网点是否一致
     */
    fun checkSameShop(info: OrderInfo?, confirmReturn: ConfirmReturn?, status: Int, message: String, isHdOrder: Int): Int {
        // Routes the return by status. 0 and 4 mean the car is at a matching shop and open a
        // return page; 2 and 5 mean it is not, which opens the door-to-door or not-in-shop flow.
        // Any other status shows the message. The return value is always 0.
        when (status) {
            0, 4 -> {
                if (isHdOrder == 0) {
                    hideReturnCarLiveData.postValue(true)
                } else {
                    appointHideReturnCarLiveData.postValue(true)
                }
                // A missing confirmReturn posts the connection-failure text and stops before any
                // navigation.
                if (confirmReturn == null) {
                    if (isHdOrder == 0) {
                        hideReturnCarLiveData.postValue(true)
                        errorInfo.postValue("连接失败")
                    } else {
                        appointHideReturnCarLiveData.postValue(true)
                        appointErrorInfo.postValue("连接失败")
                    }
                    return 0
                }
                confirmReturnLiveDate.postValue(confirmReturn)
                // Posts the saved overTimeReduce before navigating. The calls below need it
                // non-null for !!.
                overTimeReduceLiveData.postValue(overTimeReduce)
                if (info?.isSmqcSerivce != 1) {
                    //网点一致,跳转还车
                    if (confirmReturn.shopInfo != null && confirmReturn.shopInfo.shopKind == 3) {
                        BusManager.getBus().post(
                                StartMainBrotherFragmentEvent(
                                        RouteUtils.getReturnCarFragment(
                                                info,
                                                confirmReturn,
                                                confirmReturn.shopSeq,
                                                false,
                                                false,
                                                true,
                                                overTimeReduce!!
                                        )
                                )
                        )
                    } else if (confirmReturn.crossDistrictAmount > 0.0f || confirmReturn.returnVehAmount > 0) {
                        BusManager.getBus().post(
                                StartMainBrotherFragmentEvent(
                                        RouteUtils.getReturnCarFragment(
                                                info,
                                                confirmReturn,
                                                confirmReturn.shopSeq,
                                                false,
                                                false,
                                                false,
                                                overTimeReduce!!
                                        )
                                )
                        )
                    } else {
                        BusManager.getBus().post(
                                StartMainBrotherFragmentEvent(
                                        RouteUtils.getReturnCarFragment(
                                                info,
                                                confirmReturn,
                                                confirmReturn.shopSeq,
                                                overTimeReduce!!
                                        )
                                )
                        )
                    }
                } else {
                    // A door-to-door service order, with isSmqcSerivce 1, opens the in-shop
                    // door-to-door page instead of the return page.
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(DoorToDoorInshopFragment()))
                }
            }

            2, 5 -> {
                if (isHdOrder == 0) {
                    hideReturnCarLiveData.postValue(true)
                } else {
                    appointHideReturnCarLiveData.postValue(true)
                }
                if (info?.isSmqcSerivce == 1) {
                    if (info != null && info.vehicleInfoDto != null) {
                        // The vehicle's GPS position is converted to Baidu coordinates before
                        // asking whether door-to-door service covers it.
                        val makeGPSPoint = MapUtil.gpsTobaidu(
                                info.vehicleInfoDto.latitude,
                                info.vehicleInfoDto.longitude
                        )
                        getSendVehicleAreaByPoint(
                                makeGPSPoint.latitude,
                                makeGPSPoint.longitude,
                                info.overTime,
                                info.orderSeq
                        )
                    }
                } else {
                    // A non-empty message is recorded in analytics before the not-in-shop page
                    // opens with it.
                    if (!TextUtils.isEmpty(message)) {
                        ToolsAnalysysBury.dialogShow(AppUtils.getContext(), "还车提示弹窗", "不在网点toast提示", message, info?.orderSeq)
                    }
                    //弹框
                    BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                    RouteUtils.getNotInShopFragment(
                                            message
                                    )
                            )
                    )
                }
            }
            else -> {
                //弹框
                if (isHdOrder == 0) {
                    // Any unrecognised status only hides the indicator and shows the message.
                    hideReturnCarLiveData.postValue(true)
                    errorInfo.postValue(message)
                } else {
                    appointHideReturnCarLiveData.postValue(true)
                    appointErrorInfo.postValue(message)
                }
            }
        }
        return 0
    }

    fun getPayAdvanceAmount(
            orderSeq: String,
            planReturnDatetime: String,
            planPickupDatetime: String,
            packageId: Long,
            useCoin: Int,
            billId: Long) {
        // Prices advance pickup for the package, coin use and bill. Failures go to errorInfo, not
        // the appoint channel.
        repo.getPayAdvanceAmount(orderSeq, planReturnDatetime, planPickupDatetime, packageId, useCoin, billId)
                .compose(globalHandleError())
                .map<SimpleViewState<HttpResult<*>>> {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn {
                    SimpleViewState.error(it)
                }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result -> {
                            when (it.result.status) {
                                0 -> {
                                    payAdvanceAmount.postValue(it.result.data as AdvancePackageInfo?)
                                }
                                else -> {
                                    errorInfo.postValue(it.result.message)
                                }
                            }
                        }
                        is SimpleViewState.Error -> {
                            errorInfo.postValue("连接失败")
                        }
                        else -> {}
                    }
                }
    }

    fun cancelAdvancePickVehicle(orderSeq: String, billId: Long) {
        // Cancels the advance-pickup bill. Success posts true, and failures go to
        // appointErrorInfo.
        repo.cancelAdvancePickVehicle(orderSeq, billId)
                .compose(globalHandleError())
                .map<SimpleViewState<HttpResult<*>>> {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn {
                    SimpleViewState.error(it)
                }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result -> {
                            when (it.result.status) {
                                0 -> {
                                    cancelAdvancePickCar.postValue(true)
                                }
                                else -> {
                                    appointErrorInfo.postValue(it.result.message)
                                }
                            }
                        }
                        is SimpleViewState.Error -> {
                            appointErrorInfo.postValue("连接失败")
                        }
                        else -> {}
                    }
                }
    }

    fun confirmAdvancePicVehicle(orderSeq: String,
                                 planReturnDatetime: String,
                                 planPickupDatetime: String,
                                 packageId: Long) {
        // Confirms advance pickup for the chosen package. The returned AdvanceBillInfo goes to
        // confirmAdvancePickVehicle.
        repo.confirmAdvancePicVehicle(orderSeq, planReturnDatetime, planPickupDatetime, packageId)
                .compose(globalHandleError())
                .map<SimpleViewState<HttpResult<*>>> {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn {
                    SimpleViewState.error(it)
                }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result -> {
                            when (it.result.status) {
                                0 -> {
                                    confirmAdvancePickVehicle.postValue(it.result.data as AdvanceBillInfo?)
                                }
                                else -> {
                                    appointErrorInfo.postValue(it.result.message)
                                }
                            }
                        }
                        is SimpleViewState.Error -> {
                            appointErrorInfo.postValue("连接失败")
                        }
                        else -> {}
                    }
                }
    }


    fun payAdvanceOrder(requestInfo: ChargeAccountInput?) {
        // Same payment request as payOrder, but success posts payAdvanceOrderData instead of
        // refreshing the order.
        repo.orderPay(requestInfo)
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
                        val result = it.result as HttpResult<*>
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
        // Confirms a vehicle change. rentMethod 3 selects the appoint poll and fields, and any
        // other value the immediate ones. The success text goes out on the same message channel
        // that carries errors.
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
                        val result = it.result as HttpResult<*>
                        if (result.status == 0) {
                            if (rentMethod != 3) {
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


    /**
     * Checks whether door-to-door service covers a point. No data opens the not-covered page, and
     * data with overTime other than 1 opens the earlier-return page. overTime 1 runs the
     * pickup-condition check with type 4, which picks its own page.
     */
    fun getSendVehicleAreaByPoint(
        planPickPointLatitude: Double,
        planPickPointLongitude: Double,
        overTime: Int?, orderSeq: String?
    ) {
        // The repository receives longitude first, so the arguments are swapped relative to this
        // method's parameters.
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
                        val result = it.result as HttpResult<*>
                        if (result.status == 0) {
                            // The Elvis operator with null changes nothing; this is a plain null
                            // check on the data.
                            if ((result.data ?: null) == null) {
                                BusManager.getBus()
                                    .post(StartMainBrotherFragmentEvent(NotInDoorToDoorFragment()))
                            } else {
                                if (overTime == null||overTime!=1) {
                                    BusManager.getBus()
                                        .post(StartMainBrotherFragmentEvent(EarlierReturnCarServiceFragment()))
                                } else {
                                    //超时时，需判断可提车订单并走取消订单流程
                                    checkCancelOrderPickUpConditionByReturn(
                                        orderSeq!!,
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
        // Fetches how many orders can still be picked up, routed by isHdOrder.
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
                        val result = it.result as HttpResult<*>
                        if (result.status == 0) {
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

    fun getPickedUpAppointOrderCount() {
        // Same request as getPickedUpOrderCount, for the appoint count, with errors always on
        // errorInfo.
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
                        val result = it.result as HttpResult<*>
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
        // Submits the user's assessment. Success posts true to the delivery-dialog field, and
        // failures go to errorInfo.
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
                        val result = it.result as HttpResult<*>
                        if (result.status == 0) {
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
        // Looks up the inspector's position and publishes it on the bus with the pickup point.
        // Failures publish a false event with zero coordinates, and a success with no data
        // publishes nothing.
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
                        val result = it.result as HttpResult<*>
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

    //修改单子
    @SuppressLint("CheckResult")
    fun updatePostponeStatus(orderSeq: String) {
        // Postpones the order. Success posts the success text and true, and every message goes to
        // appointErrorInfo.
        repo.updatePostponeStatus(orderSeq).compose(globalHandleError()).map {
            when (it) {
                is Either.Right -> SimpleViewState.result(it.b)
                is Either.Left -> SimpleViewState.error(it.a)
            }
        }.startWith(SimpleViewState.loading()).startWith(SimpleViewState.idle())
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this)).subscribe {
                when (it) {
                    is SimpleViewState.Result -> if (it.result.status == 0) {
                        appointErrorInfo.postValue("顺延成功")
                        updatePostponeStatusLiveData.postValue(true)
                    } else {
                        appointErrorInfo.postValue(it.result.message)
                    }
                    is SimpleViewState.Error -> appointErrorInfo.postValue("连接失败")
                    else -> {}
                }
            }
    }

    //取消预约窗口期检查
    @SuppressLint("CheckResult")
    fun checkCancelOrderPickUpCondition(orderSeq: String, type: Int, cancelReason: Int) {
        // Checks the cancellation window with the given reason. type 1 posts to
        // orderPickUpConditionLiveData and any other type to rentOrderPickUpConditionLiveData.
        repo.checkCancelOrderPickUpCondition(orderSeq, cancelReason).compose(globalHandleError())
            .map {
                when (it) {
                    is Either.Right -> SimpleViewState.result(it.b)
                    is Either.Left -> SimpleViewState.error(it.a)
                }
            }.startWith(SimpleViewState.loading()).startWith(SimpleViewState.idle())
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this)).subscribe {
                when (it) {

                    is SimpleViewState.Result -> if (it.result.status == 0) {
                        if (type == 1) {
                            orderPickUpConditionLiveData.postValue(it.result.data)
                        } else {
                            rentOrderPickUpConditionLiveData.postValue(it.result.data)
                        }
                    } else {
                        appointErrorInfo.postValue(it.result.message)
                    }
                    is SimpleViewState.Error -> {
                        appointErrorInfo.postValue("连接失败")
                    }
                    else -> {}
                }
            }
    }

    //取消预约窗口期检查(落地还车)
    fun checkCancelOrderPickUpConditionByReturn(orderSeq: String, type: Int,overTime:Boolean) {
        // type is sent in the repository's reason slot. type 4 opens a door-to-door page chosen
        // from the data; otherwise overTime picks which field receives the data.
        repo.checkCancelOrderPickUpCondition(orderSeq, type).compose(globalHandleError()).map {
            when (it) {
                is Either.Right -> SimpleViewState.result(it.b)
                is Either.Left -> SimpleViewState.error(it.a)
            }
        }.startWith(SimpleViewState.loading()).startWith(SimpleViewState.idle())
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this)).subscribe {

                when (it) {
                    is SimpleViewState.Result -> if (it.result.status == 0) {
                        //type 为 4 时按检查结果直接打开对应的上门服务页面
                        if (type==4){
                            // For type 4, a null body posts nothing and opens no page.
                            if (it.result.data != null) {
                                // Inside with, the fields refer to the response data, while it
                                // still names the subscriber's state.
                                with(it.result.data!!){
                                    when{
                                        // A late worker goes to the arrived page, or to the
                                        // free-arrival-time page when a time is known. Overtime
                                        // rent shows the damages amount, and all other cases show
                                        // the page with 0 and false.
                                        workerLate ->{
                                            when{
                                                arrival ->{
                                                    // Amounts are shown without trailing zeros; for
                                                    // example 5.00 becomes "5" and 12.50 becomes "12.5".
                                                    // A null coupon shows "0".
                                                    if (it.result.data!!.compensateCouponAmount!=null){
                                                        BusManager.getBus().post(
                                                            StartMainBrotherFragmentEvent(
                                                                DoorToDoorServiceL05_1Fragment.newInstance(
                                                                    it.result.data!!.compensateCouponAmount!!.stripTrailingZeros().toPlainString()
                                                                )
                                                            )
                                                        )
                                                    }else{
                                                        BusManager.getBus().post(
                                                            StartMainBrotherFragmentEvent(
                                                                DoorToDoorServiceL05_1Fragment.newInstance(
                                                                    "0"
                                                                )
                                                            )
                                                        )
                                                    }
                                                }
                                                // The !! requires lastFreeWorkerArriveTime to be
                                                // present whenever the worker is late and has not
                                                // arrived.
                                                lastFreeWorkerArriveTime!!.isNotEmpty() ->{
                                                    BusManager.getBus().post(
                                                        StartMainBrotherFragmentEvent(
                                                            DoorToDoorServiceL05Fragment.newInstance(
                                                                it.result.data!!.lastFreeWorkerArriveTime!!,it.result.data!!.compensateCouponAmount?.stripTrailingZeros()?.toPlainString() ?: "0"
                                                            )
                                                        )
                                                    )
                                                }
                                                else -> {
                                                    if (it.result.data!!.compensateCouponAmount!=null){
                                                        BusManager.getBus().post(
                                                            StartMainBrotherFragmentEvent(
                                                                DoorToDoorServiceL05_1Fragment.newInstance(
                                                                    it.result.data!!.compensateCouponAmount!!.stripTrailingZeros().toPlainString()
                                                                )
                                                            )
                                                        )
                                                    }else{
                                                        BusManager.getBus().post(
                                                            StartMainBrotherFragmentEvent(
                                                                DoorToDoorServiceL05_1Fragment.newInstance(
                                                                    "0"
                                                                )
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                        overtimeRent ->{
                                            // The !! requires timeoutDamagesAmount to be present
                                            // for overtime rent.
                                            BusManager.getBus().post(
                                                StartMainBrotherFragmentEvent(
                                                    DoorToDoorServiceL02Fragment.newInstance(
                                                        timeoutDamagesAmount!!.stripTrailingZeros()
                                                            .toPlainString(),true
                                                    )
                                                )
                                            )
                                        }
                                        else -> {
                                            BusManager.getBus().post(
                                                StartMainBrotherFragmentEvent(
                                                    DoorToDoorServiceL02Fragment.newInstance(
                                                        "0",false
                                                    )
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        } else if(overTime){
                            // With overTime true the data goes to the overtime field, so its
                            // screen can take the overtime path.
                            orderPickUpConditionLiveDataByReturnOverTime.postValue(it.result.data)
                        } else {
                            orderPickUpConditionLiveDataByReturn.postValue(it.result.data)
                        }
                    } else {
                        appointErrorInfoByReturn.postValue(it.result.message)
                    }
                    is SimpleViewState.Error -> {
                        appointErrorInfoByReturn.postValue("连接失败")
                    }
                    else -> {}
                }

            }
    }

    //取消派单
    fun cancelSmqcService(orderSeq: String, type: Int,operation:Int) {
        // Cancels the door-to-door dispatch. Success shows the success text and restarts the
        // appoint poll, then posts true for operation 1 and false for operation 2.
        repo.cancelSmqcService(orderSeq, type).compose(globalHandleError()).map {
            when (it) {
                is Either.Right -> SimpleViewState.result(it.b)
                is Either.Left -> SimpleViewState.error(it.a)
            }
        }.startWith(SimpleViewState.loading()).startWith(SimpleViewState.idle())
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this)).subscribe {
                when (it) {
                    is SimpleViewState.Result -> if (it.result.status == 0) {
                        appointErrorInfo.postValue("取消成功")
                        getAppointOrderInfo()
                        when(operation){
                            1 -> cancelSmqcServiceSuccess.postValue(true)
                            2 -> cancelSmqcServiceSuccess.postValue(false)
                        }
                    } else {
                        appointErrorInfo.postValue(it.result.message)
                    }
                    is SimpleViewState.Error -> appointErrorInfo.postValue("连接失败")
                    else -> {}
                }

            }
    }

    //修改还车任务状态
    @SuppressLint("CheckResult")
    fun updateReturnTaskHandOverStatus(orderSeq: String?, handOverStatus: Int) {
        // Updates the return hand-over state. handleHandOverStatusState posts the outcome.
        repo.updateReturnTaskHandOverStatus(
            orderSeq,
            handOverStatus
        ).compose(globalHandleError()).map {
            when (it) {
                is Either.Right -> SimpleViewState.result(it.b)
                is Either.Left -> SimpleViewState.error(it.a)
            }
        }.startWith(SimpleViewState.loading()).startWith(SimpleViewState.idle())
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this)).subscribe {
                handleHandOverStatusState(handOverStatus, this, it)
            }
    }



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
        // Checks the planned delivery and pickup times against the shop and city. Only status 0
        // data reaches checkSendPlanPickTime.
        repo.checkSendPlanPickTime(shopSeq,
                planpickupdatetime,
                planReturnTime,
                cityName,
                isSendVehService,
                isPickUpCar)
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
                .`as`(autoDisposable(this))
                .subscribe { it ->
                    when (it) {
                        is SimpleViewState.Result -> {
                            if (it.result.status == 0) {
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

        // Creates the door-to-door return order. Success restarts the appoint poll so the new
        // service shows through the refreshed order.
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
                        is Either.Left -> SimpleViewState.error(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { SimpleViewState.error(it) }
                .`as`(autoDisposable(this))
                .subscribe { it ->
                    when (it) {
                        is SimpleViewState.Result -> {
                            if (it.result.status == 0) {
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
        // Checks service coverage at a map point and opens the pickup page with mode 4. Coverage
        // passes the city and Baidu coordinates, and no coverage passes null.
        repo.getSendVehicleAreaByPoint(latlng.longitude, latlng.latitude)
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
                .`as`(autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result -> {
                            if (it.result.status == 0) {
                                //当前还不支持服务
                                if (it.result.data == null) {
                                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPickCarFragment(4, null, city)))
                                } else {
                                    // Only the city and the Baidu coordinates are filled in. Other
                                    // fields keep their defaults.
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
        // Same check as getSendVehicleArea for the rental map, opening the pickup page with mode
        // 3.
        repo.getSendVehicleAreaByPoint(latlng.longitude, latlng.latitude)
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
                .`as`(autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result -> {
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
        // Fetches the service time configuration for the city into serviceTimeByCityNameLiveData.
        repo.getOrgServiceTimeByCityName(cityName)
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
                .`as`(autoDisposable(this))
                .subscribe {
                    when (it) {
                        is SimpleViewState.Result -> {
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
        // Passes the value to the repository, which stores it.
        repo?.saveValueRemind(setValue)
    }

    fun queryValueRemind(): String {
        // Returns the repository's stored value synchronously.
        return repo.queryValueRemind()
    }

    fun saveToken(token: String) {
        repo?.saveToken(token)
    }


    fun setRoutePlan(currentStatus: Int, latlngEnd: LatLng) {
        // Publishes the route end point and the current status on the bus for a route-planning
        // listener.
        BusManager.getBus().post(RoutePlanSearchEvent(currentStatus, latlngEnd.latitude, latlngEnd.longitude))
    }

    /**
     * Stops both order polls and the door-status poll and sets their containers to null, so later
     * calls rebuild them. Requests already in flight are still bound to the view model lifecycle.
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
        // Fetches the campaign info for a dedicated-car contract by calling the service directly
        // on io, with results on the main thread. A null result posts a null message to
        // appointErrorInfo.
        com.telnerex.module_base.utils.ApiUtils.getMasApiRequest().create(OrderService::class.java).getServerServiceDiscountInfo(ApiUtils.appReleaseVersionName,
                ApiUtils.appPreVersionName,
                ApiUtils.getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq))
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<ServerServiceDiscountInfo>>() {
                    override fun _onNext(t: HttpResult<ServerServiceDiscountInfo>?) {
                        if (t != null && t.status == 0) {
                            mServerServiceDiscountInfoLiveData.postValue(t.data)
                        } else appointErrorInfo.postValue(t?.message)
                    }

                    // Every error callback shows the fixed connection text, whatever errorCode
                    // holds.
                    override fun _onError(errorCode: Int, msg: String?) {
                        appointErrorInfo.postValue("连接失败")
                    }

                })
    }

}
