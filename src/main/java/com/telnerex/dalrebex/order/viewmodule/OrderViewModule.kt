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

/**
 * Order view model: the live data holders that the screens observe, along with
 * the state used for vehicle door control, cancellation, payment and return flows.
 */
class OrderViewModule(private val repo: OrderDataSourceRepository) :
    BaseViewModel() {
    /**
     * Each group of subscriptions has its own CompositeDisposable, so clearing one group leaves
     * the others running. All three start null, so they must be created before use.
     */
    private var orderCompositeDisposable: CompositeDisposable? = null
    private var appointOrderCompositeDisposable: CompositeDisposable? = null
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
     * The network control result is kept apart from bleControlResult so the two paths can be
     * compared. Both start at 0.
     */
    private var netWorkResult = 0
    val errorInfo = SingleLiveData<String>()
    /**
     * Each appoint-prefixed holder is a separate object from its plain twin, so posting to one
     * never reaches observers of the other.
     */
    val appointErrorInfo = SingleLiveData<String>()
    val appointErrorInfoByReturn = SingleLiveData<String>()
    //竖屏登录弹框
    val needLoginLiveData= SingleLiveData<Boolean>()
    //横屏登录弹框
    val appointNeedLoginLiveData= SingleLiveData<Boolean>()
    /**
     * The current order and the appointment order are held separately, so an update to one leaves
     * the other's observers untouched.
     */
    val orderInfoLiveData = SingleLiveData<OrderInfo>()
    val appointOrderInfoLiveData = SingleLiveData<OrderInfo>()
    //计价明细数据展示
    val currentCostDetailInfoLiveData = SingleLiveData<CostDetailInfo>()
    val updatePostponeStatusLiveData = SingleLiveData<Boolean>()
    val queryDailyOrderRealFeeDetailSuccess = SingleLiveData<DailyOrderRealFeeDetail>()
    val appointQueryDailyOrderRealFeeDetailSuccess = SingleLiveData<DailyOrderRealFeeDetail>()
    //查询驾驶记录费用信息
    val queryDrivingRecordFeeDetailSuccess = SingleLiveData<PayOrderRecordInfo>()
    //查询支付明细
    val queryPayOrderRecordFeeDetailSuccess = SingleLiveData<PayOrderRecordBeans>()
    /**
     * This is public and mutable, so other classes can change the door type between control calls.
     */
    var controlDoorType = 0
    val advancePackageInfoLiveData = SingleLiveData<AdvancePackageInfo>()
    //退单状态
    val cancelOrderConditionLiveData = SingleLiveData<CancelOrderCondition>()
    //退定时单状态
    val cancelAppointOrderConditionLiveData = SingleLiveData<CancelOrderCondition>()
    //退单结果
    val cancleSuccessLiveData = SingleLiveData<Int>()
    //平台电话
    val platformPhoneLiveData = SingleLiveData<PlatformPhone>()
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
    val appointStartLiveness = SingleLiveData<Int>()
    val startLivenessByStartUse = SingleLiveData<Int>()
    //人脸结果比对
    val faceContrastResultLiveData = SingleLiveData<Boolean>()
    //预约单取消时间
    val cancelCountLivedata = SingleLiveData<Int>()
    //开始取消
    val startCancelLiveDate = SingleLiveData<AssessTags>()
    //开始取消
    val appointStartCancelLiveDate = SingleLiveData<AssessTags>()
    val showLoadingLiveData = SingleLiveData<BaseLoadType>()
    val appointShowLoadingLiveData = SingleLiveData<BaseLoadType>()
    val hideLoadingLiveData = SingleLiveData<Boolean>()
    val appointHideLoadingLiveData = SingleLiveData<Boolean>()
    /**
     * The Bluetooth and network door-control paths are tracked by separate flags, and both start
     * false.
     */
    private var bleControlDoor = false
    private var netWorkControlDoor = false
    val controlDoorFailLiveData = SingleLiveData<OpenDoorData>()
    val appointControlDoorFailLiveData = SingleLiveData<OpenDoorData>()

    /**
     * This stays null until a manager is assigned, so every use needs a null check.
     */
    private var dalrebexBleManager: DalrebexBleControlManager? = null

    val showReturnCarLiveData = SingleLiveData<Boolean>()
    val appointShowReturnCarLiveData = SingleLiveData<Boolean>()
    val hideReturnCarLiveData = SingleLiveData<Boolean>()
    val appointHideReturnCarLiveData = SingleLiveData<Boolean>()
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
     * From here on, the private holders cannot be observed from outside this class.
     */
    private val appointCheckConditionData = SingleLiveData<ReturnVehicleCondition>()
    private var bleType = 0
    //超时扣费金额
    private var overTimeReduce: Int? = 0
    private var timeCheckHealthCodeData = SingleLiveData<Int>()
    private var appointCheckHealthCodeData = SingleLiveData<Int>()
    private var timeCheckHealthCodePayData = SingleLiveData<Int>()
    private var appointCheckHealthCodePayData = SingleLiveData<Int>()
    private var payAdvanceAmount = SingleLiveData<AdvancePackageInfo>()
    private var cancelAdvancePickCar = SingleLiveData<Boolean>()//取消补单
    private var confirmAdvancePickVehicle = SingleLiveData<AdvanceBillInfo>()//确认取车
    private var payAdvanceOrderData = SingleLiveData<Boolean>()//支付补单
    private var showDetopit = SingleLiveData<Boolean>()//显示定金
    private var appointShowDetopit = SingleLiveData<Boolean>()//预约单显示定金
    //定时单是否需要人脸比对
    private var faceToDamageData = SingleLiveData<Boolean>()
    private var appointFaceToDamageData = SingleLiveData<Boolean>()
    //检查预约单可取车数量 已取车预约单剩余押金，返回剩余预约单个数
    private var pickedUpOrderCountData = SingleLiveData<Boolean>()
    private var appointPickedUpOrderCountData = SingleLiveData<Boolean>()
    private var pickedUpOrderData = SingleLiveData<PickedUpOrderCount>()
    private var appointPickedUpOrderData = SingleLiveData<PickedUpOrderCount>()
    private var pickedUpAppointOrderData = SingleLiveData<PickedUpOrderCount>()
    //还车交接
    private var returnTaskHandOverLiveData = SingleLiveData<Boolean>()
    private var changeVehicleSuccess = SingleLiveData<Boolean>()
    private var appointChangeVehicleSuccess = SingleLiveData<Boolean>()
    private var orderPickUpConditionLiveData = SingleLiveData<OrderPickUpCondition>()

    private var orderPickUpConditionLiveDataByReturn = SingleLiveData<OrderPickUpCondition>()

    //判断是否超时还车
    private var orderPickUpConditionLiveDataByReturnOverTime = SingleLiveData<OrderPickUpCondition>()

    /**
     * This holds the last ConfirmReturn and is null until one is stored.
     */
    private var confirm: ConfirmReturn? = null

    private var confirmReturnLiveDate = SingleLiveData<ConfirmReturn>()

    private var overTimeReduceLiveData = SingleLiveData<Int>()
    //判断是不是第三方取车
    private var rentOrderPickUpConditionLiveData = SingleLiveData<OrderPickUpCondition>()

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

    private var serviceTimeByCityNameLiveData = SingleLiveData<SendServiceTimeInfo>()
    //使用蓝牙开关门是否失败状态
    private var bleOpenDoorFailStatus = -1
    private var bleCloseDoorFailStatus = -1
    private var bleReturnShopSeq = -1

    /**
     * The vehicle type and model seq are nullable Ints that start at 0, while the vehicle number,
     * order seq and vin start empty.
     */
    private var big_data_vehicle_type: Int? = 0
    private var big_data_vehicle_no = ""
    private var big_data_vehicle_model_seq: Int? = 0
    private var big_data_order_seq: String = ""
    private var big_data_vin: String = ""
    private var big_data_open_or_close_door_bl = true
    /**
     * These door error codes also start at -1, while big_data_open_or_close_door_bl starts as
     * true.
     */
    private var big_data_net_open_or_close_door_error: Int = -1
    private var big_data_ble_open_or_close_door_error: Int = -1
    //请求门锁返回requestId，用于大数据中的请求网络dialog的requestId
    private var openDoorRequsetId = ""
    /**
     * This plays the same role as openDoorRequsetId, but for close-door requests. It starts empty.
     */
    private var closeDoorRequsetId = ""
    private var mServerServiceDiscountInfoLiveData = SingleLiveData<ServerServiceDiscountInfo>()

}
