package com.telnerex.dalrebex.order.viewmodule

import android.annotation.SuppressLint
import android.app.Application
import arrow.core.Either
import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.telnerex.dalrebex.order.view.fragment.DoorToDoorServiceL02Fragment
import com.telnerex.dalrebex.order.view.fragment.DoorToDoorServiceL05Fragment
import com.telnerex.dalrebex.order.view.fragment.DoorToDoorServiceL05_1Fragment
import com.telnerex.module_base.entity.OrderPickUpCondition
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose

class OrderViewModule(
    application: Application
) : BaseViewModel(application) {
    private val repo = OrderDataSourceRepository(application)

    //预约错误信息
    val appointErrorInfo = SingleLiveData<String>()

    //落地还车错误信息
    val appointErrorInfoByReturn = SingleLiveData<String>()

    //更新顺延状态
    val updatePostponeStatusLiveData = SingleLiveData<Boolean>()

    //取消预约窗口期检查
    var orderPickUpConditionLiveData = SingleLiveData<OrderPickUpCondition>()

    //取消预约窗口期检查（落地还车）
    var orderPickUpConditionLiveDataByReturn = SingleLiveData<OrderPickUpCondition>()

    //取消预约窗口期检查（落地还车滞留）
    var orderPickUpConditionLiveDataByReturnOverTime = SingleLiveData<OrderPickUpCondition>()

    //取消预约窗口期检查（短租车）
    var rentOrderPickUpConditionLiveData = SingleLiveData<OrderPickUpCondition>()

    //取消派单成功
    var cancelSmqcServiceSuccess = SingleLiveData<Boolean>()

    //修改单子
    @SuppressLint("CheckResult")
    fun updatePostponeStatus(orderSeq: String) {
        // The final startWith is prepended first, so subscribers see idle, then loading, then the
        // mapped result. Either.Left becomes an Error state, just like a thrown error.
        repo.updatePostponeStatus(orderSeq).compose(globalHandleError()).map {
            when (it) {
                is Either.Right -> SimpleViewState.result(it.b)
                is Either.Left -> SimpleViewState.error(it.a)
            }
        }.startWith(SimpleViewState.loading()).startWith(SimpleViewState.idle())
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this)).subscribe {
                // Idle and loading states fall through the when and are ignored. Status 0 is the
                // only success value.
                when (it) {
                    is SimpleViewState.Result -> if (it.result.status == 0) {
                        // appointErrorInfo carries the success text as well as error text, so its
                        // observer shows both.
                        appointErrorInfo.postValue("顺延成功")
                        updatePostponeStatusLiveData.postValue(true)
                    } else {
                        appointErrorInfo.postValue(it.result.message)
                    }
                    is SimpleViewState.Error -> appointErrorInfo.postValue("连接失败")
                }
            }
    }

    //取消预约窗口期检查
    @SuppressLint("CheckResult")
    fun checkCancelOrderPickUpCondition(orderSeq: String, type: Int, cancelReason: Int) {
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
                        // Only type 1 goes to orderPickUpConditionLiveData. Every other type value
                        // goes to the short-rental LiveData.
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
                }
            }
    }

    //取消预约窗口期检查(落地还车)
    fun checkCancelOrderPickUpConditionByReturn(orderSeq: String, type: Int,overTime:Boolean) {
        // Here type goes into the repository's second argument, the slot that
        // checkCancelOrderPickUpCondition fills with cancelReason.
        repo.checkCancelOrderPickUpCondition(orderSeq, type).compose(globalHandleError()).map {
            when (it) {
                is Either.Right -> SimpleViewState.result(it.b)
                is Either.Left -> SimpleViewState.error(it.a)
            }
        }.startWith(SimpleViewState.loading()).startWith(SimpleViewState.idle())
            .onErrorReturn { SimpleViewState.error(it) }
            .`as`(AutoDispose.autoDisposable(this)).subscribe {

                // Results and errors of this flow go to the ByReturn LiveData, not to
                // appointErrorInfo.
                when (it) {
                    is SimpleViewState.Result -> if (it.result.status == 0) {
                        //type 为 4 时按检查结果直接打开对应的上门服务页面
                        if (type==4){
                            // With type 4 and null data, nothing is posted at all, not even to the
                            // ByReturn LiveData.
                            if (it.result.data != null) {
                                with(it.result.data!!){
                                    // Branch order matters. workerLate is checked before
                                    // overtimeRent, so an order flagged with both opens the
                                    // late-worker page.
                                    when{
                                        workerLate ->{
                                            when{
                                                // Arrival wins over lastFreeWorkerArriveTime. A
                                                // missing coupon amount is shown as "0".
                                                arrival ->{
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
                                                // A non-empty last free arrival time opens L05 with
                                                // both the time and the coupon amount. An empty
                                                // string falls through to the else branch.
                                                lastFreeWorkerArriveTime!!.isNotEmpty() ->{
                                                    BusManager.getBus().post(
                                                        StartMainBrotherFragmentEvent(
                                                            DoorToDoorServiceL05Fragment.newInstance(
                                                                it.result.data!!.lastFreeWorkerArriveTime!!,it.result.data!!.compensateCouponAmount!!.stripTrailingZeros().toPlainString()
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
                                            // overtimeRent passes the timeout damages amount with
                                            // true. The fallback below passes "0" with false.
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
                                            timeoutDamagesAmount!!.stripTrailingZeros().toPlainString()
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
                }

            }
    }

    //取消派单
    fun cancelSmqcService(orderSeq: String, type: Int,operation:Int) {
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
                        // getAppointOrderInfo is called only after a successful cancel, before the
                        // operation flag is posted.
                        getAppointOrderInfo()
                        // Operation 1 posts true and 2 posts false. Any other value posts nothing
                        // to cancelSmqcServiceSuccess.
                        when(operation){
                            1 -> cancelSmqcServiceSuccess.postValue(true)
                            2 -> cancelSmqcServiceSuccess.postValue(false)
                        }
                    } else {
                        appointErrorInfo.postValue(it.result.message)
                    }
                    is SimpleViewState.Error -> appointErrorInfo.postValue("连接失败")
                }

            }
    }

    //修改还车任务状态
    @SuppressLint("CheckResult")
    fun updateReturnTaskHandOverStatus(orderSeq: String, handOverStatus: Int) {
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
                // Every state, including idle and loading, is handed on together with the
                // requested handOverStatus and this view model.
                handleHandOverStatusState(handOverStatus, this, it)
            }
    }

}
