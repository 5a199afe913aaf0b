package com.telnerex.dalrebex.order.viewmodule

import arrow.core.Either
import com.telnerex.dalrebex.order.entity.AdvancePackageInfo
import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.telnerex.module_base.entity.AssessTags
import com.telnerex.module_base.entity.HealthCodeBean
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.OrderPickVehCondition
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose

/**
 * Turns repository calls into one-shot SingleLiveData events. Most flows post to one of two sets
 * of LiveData: the plain or "time" set when isHdOrder or orderType is 0, and the "appoint" set for
 * any other value. Every stream is tied to this view model through AutoDispose.
 */
class OrderViewModule(private val repo: OrderDataSourceRepository) : BaseViewModel() {

    //错误信息liveData
    private val errorInfo = SingleLiveData<String>()
    //预约单错误信息
    private val appointErrorInfo = SingleLiveData<String>()
    //请重新登录
    private val needLoginLiveData = SingleLiveData<Boolean>()

    //预约单 请重新登录
    private val appointNeedLoginLiveData = SingleLiveData<Boolean>()

    // 预授权套餐详情
    private val advancePackageInfoLiveData = SingleLiveData<AdvancePackageInfo>()

    /**取消行程*/
    private val startCancelLiveDate = SingleLiveData<AssessTags>()

    /**取消行程*/
    private val appointStartCancelLiveDate = SingleLiveData<AssessTags>()

    /**预约单里健康码Liveda*/
    private val userHealthCodeByAppointOrderLiveData = SingleLiveData<Int>()

    /**取车条件*/
    private var pickVehConditionLiveData = SingleLiveData<OrderPickVehCondition>()

    /**立即用车界面检查健康码Liveda*/
    private var timeCheckHealthCodeData = SingleLiveData<Int>()

    /**立即用车界面检查健康码（预授权支付）Liveda*/
    private var timeCheckHealthCodePayData = SingleLiveData<Int>()

    /**预约单型界面检查健康码Liveda*/
    private var appointCheckHealthCodeData = SingleLiveData<Int>()

    /**预约单型界面检查健康码（预授权支付）Liveda*/
    private var appointCheckHealthCodePayData = SingleLiveData<Int>()

    /**取车返回60000/60003时显示提示的Liveda*/
    private var showDetopit = SingleLiveData<Boolean>()

    /**预约单取车返回60000/60003时显示提示的Liveda*/
    private var appointShowDetopit = SingleLiveData<Boolean>()

    /**显示提示订单未完成的Liveda*/
    private var pickedUpOrderCountData = SingleLiveData<Boolean>()

    /**预约单显示提示订单未完成的Liveda*/
    private var appointPickedUpOrderCountData = SingleLiveData<Boolean>()

    /**预约单取车成功*/
   private var appointPickedUpSuccessData = SingleLiveData<Boolean>()


    // 转换 返回ViewSate
    private fun queryAdvancePackageInfoError (it: Throwable): SimpleViewState<HttpResult<AdvancePackageInfo>> {
        // Wraps the throwable so the stream can go on with an Error state instead of terminating
        // with an error.
        return SimpleViewState.error(it)
    }

    // 返回给UI界面
    private fun queryAdvancePackageInfoResult (viewModule: OrderViewModule, state: SimpleViewState<HttpResult<AdvancePackageInfo>>) {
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
        // startWith prepends, so the later idle call is emitted first: idle, then loading, then
        // the result. The subscriber ignores idle and loading and reacts only to Result and Error.
        // onErrorReturn turns a stream error into an Error state, because subscribe has no error
        // callback and an unhandled error would go to RxJava's global handler.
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
                            // Only color 2 or 3 is posted as-is. Any other color, null data, or a
                            // non-zero status collapses to 1. For example, color 0 posts 1 and
                            // color 3 posts 3.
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
                        appointErrorInfo.postValue("连接失败")
                    }
                }
    }

    /**
     * 检查健康码
     */
    fun checkUserHealthCode(btnType:String, orderType: Int) {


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
                            val isRedCode = if (healthCodeBean != null && 2 == healthCodeBean!!.color) true else false
                            val isBlackCode = if (healthCodeBean != null && 3 == healthCodeBean!!.color) true else false
                            // Both branches post the raw color, so observers must interpret it
                            // themselves. Unlike checkUserHealthCodeByAppointOrder, an
                            // unrecognised color is not mapped to 1.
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
                            // A non-zero status posts null rather than a color, so null means no
                            // usable health code result.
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
                        // A failed request also posts null on the same channel, so the screen gets
                        // an event whichever way the call ends.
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
                    // Status 0 delivers the condition and status 1 asks for a new login. -1 and
                    // every other status show the server message. All outcomes go to the
                    // appointment LiveData.
                    if (state.result.status == 0) {

                        pickVehConditionLiveData.postValue(state.result.data)
                    } else if (state.result.status == -1 ) {
                        appointErrorInfo.postValue(state.result.message)
                    }else if (state.result.status == 1){
                        appointNeedLoginLiveData.postValue(true)
                    } else {
                        appointErrorInfo.postValue(state.result.message)
                    }
                } else if (state is SimpleViewState.Error) {
                    appointErrorInfo.postValue("连接失败")
                }
            }
    }


    /**
     * 去取车
     */
    fun pickUpVehicle(orderInfo: OrderInfo?, isHdOrder: Int){

        // A null orderInfo sends a null orderSeq to the repository. Only Result states are handled
        // below, so a connection failure posts no event.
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
                        // On success, the order details are fetched again for whichever order type
                        // was picked up.
                        if (state.result.status == 0) {
                            if (isHdOrder == 0) {
                                getImmediatelyOrderInfo()
                            }else{
                                // The empty branch is deliberate: when isSendVehService is 1, no
                                // pick-up success event is posted, but the details are still
                                // refreshed.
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
                                pickedUpOrderCountData.postValue(true)
                            }else{
                                appointPickedUpOrderCountData.postValue(true)
                            }
                        }else if (state.result.status == 60000 || state.result.status == 60003){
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

        // Only Result states are handled, so a connection failure posts no event.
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
                        // Status 0 posts the tags, which may be null because the result type is
                        // AssessTags?.
                        if (state.result.status == 0) {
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
        return SimpleViewState.error<HttpResult<AssessTags?>>(it)
    }

    // 返回给UI界面
    private fun checkCancelOrderConditionResult (isHdOrder: Int, viewModule: OrderViewModule, state: SimpleViewState<HttpResult<AssessTags?>>) {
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
                    viewModule.errorInfo.postValue(state.result.message)
                }else{
                    appointErrorInfo.postValue(state.result.message)
                }
            }
        } else if (state is SimpleViewState.Error) {
            if (isHdOrder == 0) {
                // Posts the throwable's own message, which can be null, instead of the fixed
                // "连接失败" text used elsewhere.
                viewModule.errorInfo.postValue(state.error.message)
            }else{
                appointErrorInfo.postValue(state.error.message)
            }
        }
    }

}
