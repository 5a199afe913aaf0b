package com.telnerex.dalrebex.order.viewmodule

import android.text.TextUtils
import arrow.core.Either
import com.telnerex.dalrebex.order.entity.AdvancePackageInfo
import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.telnerex.dalrebex.order.view.fragment.DoorToDoorInshopFragment
import com.telnerex.module_base.entity.AdvanceBillInfo
import com.telnerex.module_base.entity.ConfirmReturn
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose

/**
 * View model for the return-car and advance-pickup flows. Results reach the UI through
 * SingleLiveData fields. Most outputs come in two sets: plain ones for the immediate order
 * (isHdOrder == 0) and "appoint" ones for every other order.
 */
class OrderViewModule : BaseViewModel() {

    //repo
    private lateinit var repo: OrderDataSourceRepository

    /**
     *  确认还车LiveDate
     */
    private var confirmReturnLiveDate = SingleLiveData<ConfirmReturn>()

    /**
     *  超时减免配置值
     */
    private var overTimeReduce : Int?= null;

    private var confirm : ConfirmReturn ?= null;

    private var overTimeReduceLiveData = SingleLiveData<Int>()

    /**
     * 错误信息
     */
    private val errorInfo = SingleLiveData<String>()

    /**
     * 错误信息
     */
    private val appointErrorInfo = SingleLiveData<String>()

    /**
     * 需要登录
     */
    private val needLoginLiveData = SingleLiveData<Boolean>()

    /**
     * 需要登录
     */
    private val appointNeedLoginLiveData = SingleLiveData<Boolean>()

    /**
     * 隐藏还车状态
     */
    private val hideReturnCarLiveData = SingleLiveData<Boolean>()

    /**
     * 隐藏还车状态
     */
    private val appointHideReturnCarLiveData = SingleLiveData<Boolean>()

    private var payAdvanceAmount = SingleLiveData<AdvancePackageInfo>()

    private var cancelAdvancePickCar = SingleLiveData<Boolean>()

    private var confirmAdvancePickVehicle = SingleLiveData<AdvanceBillInfo>()

    /**
     * The model argument is not sent to the repository. It only picks which order to reload after
     * a status 0 reply: 0 reloads the immediate order, any other value reloads the appointment
     * order. Other statuses, and errors, change nothing.
     */
    fun updateReturnCarShop(orderSeq: String?, longitude: Int, latitude: Int, shopSeq: Int, model:Int) {
        repo.updateReturnCarShop(orderSeq, longitude, latitude, shopSeq)
            .compose(globalHandleError())
            .map<SimpleViewState> {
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
                }
            }
    }

    /**
     * 点开关门上报
     */
    fun reportOpenOrCloseDoor(orderSeq: String?, time: String?, doorStatus: Int, result: Int, reason: Int, vin: String?) {
        repo.reportOpenOrCloseDoor(
            orderSeq,
            time,
            doorStatus,
            result,
            reason,
            vin
        )
            .compose(globalHandleError())
            .map<SimpleViewState> {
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
                }
            }
    }



    /**
     * 校验还车网点是否一致
     */
    fun checkSameShop(info: OrderInfo?, confirmReturn: ConfirmReturn?, status: Int, message: String, isHdOrder: Int): Int {
        // Status 0 or 4 continues the return at a shop. Status 2 or 5 means the car is not at a
        // shop. Any other status shows message as an error. Every path first posts the hide-return
        // flag on the channel chosen by isHdOrder.
        when (status) {
            0, 4 -> {
                if (isHdOrder == 0) {
                    hideReturnCarLiveData.postValue(true)
                } else {
                    appointHideReturnCarLiveData.postValue(true)
                }
                // With no confirmReturn, the method stops here. In that case no confirm state or
                // overtime value is posted.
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
                // The routes below unwrap overTimeReduce with !!, so it must be set before this
                // branch runs. If it is null, a NullPointerException is thrown after these posts.
                overTimeReduceLiveData.postValue(overTimeReduce)
                // A null info also takes this branch, because null != 1.
                if (info?.isSmqcSerivce != 1) {
                    //网点一致,跳转还车
                    if (confirmReturn.shopInfo != null && confirmReturn.shopInfo.shopKind == 3) {
                        // Shop kind 3 is checked before any fees, so it takes the true third flag
                        // even when fees apply.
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
                        // Any cross-district or return-vehicle fee takes the overload with all
                        // three flags false.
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
                        // With no special shop and no fees, the shorter overload is used.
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
                    // Here confirmReturn is not passed to the route.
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
                    // The vehicle position is converted with MapUtil.gpsTobaidu before the area
                    // lookup. Without vehicle info, no lookup runs and only the hide flag was
                    // posted.
                    if (info != null && info.vehicleInfoDto != null) {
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
                    // The analytics event is logged only for a non-empty message. The not-in-shop
                    // dialog below is posted even when the message is empty.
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
                    hideReturnCarLiveData.postValue(true)
                    errorInfo.postValue(message)
                } else {
                    appointHideReturnCarLiveData.postValue(true)
                    appointErrorInfo.postValue(message)
                }
            }
        }
        // Every path returns 0, so callers cannot tell the branches apart by the result.
        return 0
    }

    fun getPayAdvanceAmount(
            orderSeq: String,
            planReturnDatetime: String,
            planPickupDatetime: String,
            packageId: Long,
            useCoin: Int,
            billId: Long) {
        repo.getPayAdvanceAmount(orderSeq, planReturnDatetime, planPickupDatetime, packageId, useCoin, billId)
                .compose(globalHandleError())
                .map<SimpleViewState> {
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
                                    // The nullable cast lets null data through as null. Data of
                                    // any other type throws ClassCastException.
                                    payAdvanceAmount.postValue(it.result.data as AdvancePackageInfo?)
                                }
                                else -> {
                                    // This advance-amount call reports to errorInfo. The cancel
                                    // and confirm calls report to appointErrorInfo.
                                    errorInfo.postValue(it.result.message)
                                }
                            }
                        }
                        is SimpleViewState.Error -> {
                            // This state comes from either a Left result or a stream error, and
                            // both show the same generic text. Idle and loading states are
                            // ignored.
                            errorInfo.postValue("连接失败")
                        }
                    }
                }
    }

    fun cancelAdvancePickVehicle(orderSeq: String, billId: Long) {
        repo.cancelAdvancePickVehicle(orderSeq, billId)
                .compose(globalHandleError())
                .map<SimpleViewState> {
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
                                    // Only status 0 posts true. Failures go to appointErrorInfo,
                                    // never as false here.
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
                    }
                }
    }

    fun confirmAdvancePicVehicle(orderSeq: String,
                                 planReturnDatetime: String,
                                 planPickupDatetime: String,
                                 packageId: Long) {
        repo.confirmAdvancePicVehicle(orderSeq, planReturnDatetime, planPickupDatetime, packageId)
                .compose(globalHandleError())
                .map<SimpleViewState> {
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
                                    // As with the advance amount, null data is posted as null, and
                                    // any other type throws ClassCastException.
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
                    }
                }
    }
}
