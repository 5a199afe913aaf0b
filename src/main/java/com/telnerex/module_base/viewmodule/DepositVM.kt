/*
 * Runs the deposit requests of a contract and exposes their outcomes as observable values for a
 * screen to watch. Each public method asks DepositModel for a request and subscribes with an
 * RxSubscribe, then sorts the reply. A zero status posts the payload to that call's own
 * SingleLiveData, while any other status or a transport error posts text to msgTip. Several calls
 * set a busy flag before the request and clear it in both callbacks, so the flag ends false
 * however the call ends. totalAmount reads back the last state loaded by
 * queryContractDepositState, so it only has a non-zero value after that call has delivered.
 */
package com.telnerex.module_base.viewmodule

import android.content.Context

import com.telnerex.module_base.entity.deposit.CreateContractDepositRes
import com.telnerex.module_base.entity.deposit.FreezeAmountRes
import com.telnerex.module_base.entity.deposit.GetContractDepositStatusRes
import com.telnerex.module_base.entity.deposit.GetDepositTypeRes
import com.telnerex.module_base.entity.deposit.MemberFullInfo
import com.telnerex.module_base.entity.deposit.QueryContractDepositStateRes
import com.telnerex.module_base.entity.deposit.ReplenishDepositRes
import com.telnerex.module_base.entity.deposit.SearchContractDepositChangeHistoryRes
import com.telnerex.module_base.entity.deposit.SearchDepositOrderBankInfoRes
import com.telnerex.module_base.entity.deposit.SearchDepositOrderRefundInfoRes
import com.telnerex.module_base.entity.deposit.SimpleMemberBasicInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.model.DepositModel
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

/**
 * Methods return nothing and hold no state besides the observables below. A caller gets each
 * result only by watching the field that matches the method it called.
 */
class DepositVM(context: Context) : BaseViewModel() {
    /**
     * Built on first use from the constructor's context, so no model exists until the first
     * request method runs.
     */
    private val mDepositModel by lazy { DepositModel(context) }
    val depositTypeResp = SingleLiveData<GetDepositTypeRes>()
    val depositStateResp = SingleLiveData<QueryContractDepositStateRes>()
    val depositStatusResp = SingleLiveData<GetContractDepositStatusRes>()
    val depositCreateStatusResp = SingleLiveData<CreateContractDepositRes>()
    /**
     * Set only by createContractDeposit, and only for one specific status code. This lets a screen
     * react to that case apart from the generic error text.
     */
    val depositCreateStatusTimeOut = SingleLiveData<Boolean>()
    val freezeAmountRes = SingleLiveData<FreezeAmountRes>()
    val searchContractDepositChangeHistory = SingleLiveData<SearchContractDepositChangeHistoryRes>()
    val depositOrderBankResp = SingleLiveData<SearchDepositOrderBankInfoRes>()
    val replenishDepositResp = SingleLiveData<ReplenishDepositRes>()
    val withHoldDepositResp = SingleLiveData<Void>()
    val depositRefundResp = SingleLiveData<SearchDepositOrderRefundInfoRes>()
    /**
     * Shared by every method. It receives the server's message for a non-zero status, and the
     * error text from _onError, which may be null.
     */
    val msgTip = SingleLiveData<String>()
    val popFragment = SingleLiveData<Boolean>()
    /**
     * Busy flag for createContractDeposit, freezeAmount, getSimpleMemberByMId and bindZFBUserId.
     * Each sets it true before sending and false in both callbacks.
     */
    val showLoading = SingleLiveData<Boolean>()
    val memberFullInfoLiveData = SingleLiveData<SimpleMemberBasicInfo>()
    val bindZFBUserIdLiveData = SingleLiveData<Boolean>()
    /**
     * A separate busy flag used only by queryContractDepositState, so a screen can show a
     * different indicator for that load.
     */
    val showProgressDialogLiveData = SingleLiveData<Boolean>()

    /** Deposit the loaded contract asks for in total (car deposit + violation deposit, yuan). */
    val totalAmount: java.math.BigDecimal
        get() {
            // Before queryContractDepositState has delivered, no value exists and the total is
            // zero. A reply with null data posts nothing, so the total from the earlier load
            // stays.
            val info = depositStateResp.value?.depositInfo ?: return java.math.BigDecimal.ZERO
            // Each part is parsed on its own, and a missing or unparseable part counts as zero.
            // For example, "2000" and "500.50" give 2500.50, while "2000" and "abc" give 2000.
            return (info.vehicleDeposit?.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO)
                .add(info.violationDeposit?.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO)
        }

    /**
     * 获取押金类型
     */
    fun getDepositType(
        goodsModelId: String = "",
        vehicleModelId: String = ""
    ) {
        // Calls with two arguments resolve to this overload, since the other one has no defaults,
        // and the price detail id is sent as 0. With no arguments, both model ids are empty
        // strings.
        mDepositModel
            .getDepositType(goodsModelId, vehicleModelId, 0L)
            .subscribe(object : RxSubscribe<HttpResult<GetDepositTypeRes>>() {
                override fun _onNext(result: HttpResult<GetDepositTypeRes>) {
                    // A storeCode of 0 is treated as success in most methods of this class, and
                    // only then is data posted. Otherwise the server message goes to msgTip and
                    // depositTypeResp keeps its old value.
                    when (result.storeCode) {
                        0 -> {
                            depositTypeResp.postValue(result.data)
                        }
                        else -> {
                            msgTip.postValue(result.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    msgTip.postValue(msg)
                }
            })
    }

    //获取押金类型
    fun getDepositType(
        goodsModelId: String, vehicleModelId: String, priceDetailId: Long
    ) {
        // Handled like the two-argument form but passes the caller's price detail id. Both
        // overloads post to depositTypeResp, so an observer cannot tell which one answered.
        mDepositModel.getDepositType(goodsModelId, vehicleModelId, priceDetailId)
            .subscribe(object : RxSubscribe<HttpResult<GetDepositTypeRes>>() {
                override fun _onNext(result: HttpResult<GetDepositTypeRes>) {
                    when (result.storeCode) {
                        0 -> depositTypeResp.postValue(result.data)
                        else -> {
                            msgTip.postValue(result.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    msgTip.postValue(msg)
                }
            })
    }

    //查询押金状态
    fun queryContractDepositState(contractId: String) {
        // Raised before the request and lowered as the first step of either callback, before any
        // result or message is posted.
        showProgressDialogLiveData.postValue(true)
        mDepositModel.queryContractDepositState(contractId)
            .subscribe(object : RxSubscribe<HttpResult<QueryContractDepositStateRes>>() {
                override fun _onNext(result: HttpResult<QueryContractDepositStateRes>) {
                    showProgressDialogLiveData.postValue(false)
                    when (result.storeCode) {
                        0 -> {
                            // A successful reply without data posts nothing, so depositStateResp
                            // and totalAmount keep what the previous load gave.
                            when (result.data) {
                                null -> {
                                }
                                else -> {
                                    depositStateResp.postValue(result.data)
                                }
                            }

                        }
                        else -> {
                            msgTip.postValue(result.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    msgTip.postValue(msg)
                }
            })
    }

    //更新订单结束时间
    fun updateOrderEndTime(contractId: String) {
        // Success posts nothing, so the caller learns only of failures, through msgTip.
        mDepositModel.updateOrderEndTime(contractId)
            .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                override fun _onNext(result: HttpResult<Void>) {
                    when (result.storeCode) {
                        0 -> {
                        }
                        else -> {
                            msgTip.postValue(result.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    msgTip.postValue(msg)
                }
            })
    }

    //查押金订单状态
    fun getContractDepositStatus(contractId: String) {
        // Runs without any busy flag, unlike queryContractDepositState; only the status object or
        // a message comes back.
        mDepositModel.getContractDepositStatus(contractId)
            .subscribe(object : RxSubscribe<HttpResult<GetContractDepositStatusRes>>() {
                override fun _onNext(result: HttpResult<GetContractDepositStatusRes>) {
                    when (result.storeCode) {
                        0 -> depositStatusResp.postValue(result.data)
                        else -> {
                            msgTip.postValue(result.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    msgTip.postValue(msg)
                }
            })
    }

    //创建押金订单
    fun createContractDeposit(
        contractId: String, depositWay: Int,
        goodsModelId: String = "0",
        vehicleModelId: String = "0"
    ) {
        // Unlike the empty-string defaults of getDepositType, the model ids here default to "0".
        showLoading.postValue(true)
        mDepositModel.createContractDeposit(contractId, depositWay, goodsModelId, vehicleModelId)
            .subscribe(object : RxSubscribe<HttpResult<CreateContractDepositRes>>() {
                override fun _onNext(result: HttpResult<CreateContractDepositRes>) {
                    showLoading.postValue(false)
                    // There are three outcomes. Success posts the created order. The timeout code
                    // posts true to depositCreateStatusTimeOut and sends no text to msgTip. Any
                    // other code shows the server message.
                    when (result.storeCode) {
                        0 -> depositCreateStatusResp.postValue(result.data)

                        //押金订单超时
                        -3048012 -> depositCreateStatusTimeOut.postValue(true)
                        else -> msgTip.postValue(result.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showLoading.postValue(false)
                    msgTip.postValue(msg)
                }
            })
    }

    //免押冻结资金预授权
    fun freezeAmount(outOrderNo: String, amount: String) {
        showLoading.postValue(true)
        // The amount travels as the caller's string with no parsing or check here, so its format
        // is up to the caller.
        mDepositModel.freezeAmount(outOrderNo, amount)
            .subscribe(object : RxSubscribe<HttpResult<FreezeAmountRes>>() {
                override fun _onNext(result: HttpResult<FreezeAmountRes>) {
                    showLoading.postValue(false)
                    when (result.storeCode) {
                        0 -> freezeAmountRes.postValue(result.data)
                        else -> msgTip.postValue(result.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showLoading.postValue(false)
                    msgTip.postValue(msg)
                }
            })
    }

    //查询押金明细记录
    fun getDepositDetailRecords(pageNum: Int, pageSize: Int) {
        // Paging values go to the model unchanged. Each page replaces the previous value in
        // searchContractDepositChangeHistory rather than being appended, so a list must merge
        // pages itself.
        mDepositModel.getDepositDetailRecords(pageNum, pageSize)
            .subscribe(object : RxSubscribe<HttpResult<SearchContractDepositChangeHistoryRes>>() {
                override fun _onNext(result: HttpResult<SearchContractDepositChangeHistoryRes>) {
                    when (result.code) {
                        0 -> {
                            searchContractDepositChangeHistory.postValue(result.data)
                        }
                        else -> {
                            msgTip.postValue(result.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    msgTip.postValue(msg)
                }
            })
    }

    //查询保证金支付详情
    fun searchDepositOrderBankInfo(contractId: String) {
        // No busy flag; the payment details reach depositOrderBankResp only on a zero storeCode.
        mDepositModel.searchDepositOrderBankInfo(contractId)
            .subscribe(object : RxSubscribe<HttpResult<SearchDepositOrderBankInfoRes>>() {
                override fun _onNext(result: HttpResult<SearchDepositOrderBankInfoRes>) {
                    when (result.storeCode) {
                        0 -> depositOrderBankResp.postValue(result.data)
                        else -> {
                            msgTip.postValue(result.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    msgTip.postValue(msg)
                }
            })
    }

    //补缴押金
    fun replenishDeposit(contractId: String, amount: String) {
        // Instead of a busy flag, this call announces loading on the bus with a three-argument
        // BaseLoadingEvent before sending.
        BusManager.getBus().post(
            BaseLoadingEvent(
                "",
                3,
                1
            )
        )
        mDepositModel.replenishDeposit(contractId, amount)
            .subscribe(object : RxSubscribe<HttpResult<ReplenishDepositRes>>() {
                override fun _onNext(result: HttpResult<ReplenishDepositRes>) {
                    // The two-argument event is posted in both callbacks, before the result or
                    // message, so bus listeners hear that the request ended whichever way it ends.
                    BusManager.getBus().post(
                        BaseLoadingEvent(
                            0,
                            0
                        )
                    )
                    when (result.storeCode) {

                        0 -> replenishDepositResp.postValue(result.data)
                        else -> {
                            msgTip.postValue(result.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    BusManager.getBus().post(
                        BaseLoadingEvent(
                            0,
                            0
                        )
                    )
                    msgTip.postValue(msg)
                }
            })
    }

    //押金扣款
    fun withheldAmountDeposit(contractId: String, amount: String) {
        // The amount is passed through as the caller's string, with no busy flag shown while the
        // request runs.
        mDepositModel.withheldAmountDeposit(contractId, amount)
            .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                override fun _onNext(result: HttpResult<Void>) {
                    when (result.storeCode) {
                        0 -> {
                            // The response type is Void, so the posted value carries no data and
                            // observers learn of success from the emission itself.
                            withHoldDepositResp.postValue(result.data)
                        }
                        else -> {
                            msgTip.postValue(result.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    msgTip.postValue(msg)
                }
            })
    }

    //查询退押详情
    fun searchDepositOrderRefundInfo(contractId: String) {
        // No busy flag; refund details reach depositRefundResp only on a zero storeCode, otherwise
        // the message goes to msgTip.
        mDepositModel.searchDepositOrderRefundInfo(contractId)
            .subscribe(object : RxSubscribe<HttpResult<SearchDepositOrderRefundInfoRes>>() {
                override fun _onNext(result: HttpResult<SearchDepositOrderRefundInfoRes>) {
                    when (result.storeCode) {
                        0 -> {
                            depositRefundResp.postValue(result.data)
                        }
                        else -> {
                            msgTip.postValue(result.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    msgTip.postValue(msg)
                }
            })
    }

    //查询会员实名认证信息
    fun getSimpleMemberByMId() {
        showLoading.postValue(true)
        mDepositModel.getSimpleMemberByMId()
            .subscribe(object : RxSubscribe<HttpResult<MemberFullInfo>>() {
                override fun _onNext(result: HttpResult<MemberFullInfo>) {
                    showLoading.postValue(false)
                    when (result.storeCode) {
                        0 -> {
                            // Only the member part of the reply is posted, not the whole
                            // MemberFullInfo, so observers never see the rest of that response.
                            memberFullInfoLiveData.postValue(result.data.member)
                        }
                        else -> {
                            msgTip.postValue(result.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showLoading.postValue(false)
                    msgTip.postValue(msg)
                }
            })
    }

    //绑定支付宝用户id
    fun bindZFBUserId(authCode: String) {
        showLoading.postValue(true)
        // The authCode is passed to the model unchanged.
        mDepositModel.bindZFBUserId(authCode)
            .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                override fun _onNext(result: HttpResult<Void>) {
                    showLoading.postValue(false)
                    when (result.code) {
                        0 -> {
                            // With a Void response there is nothing to forward, so success is
                            // reported as a plain true.
                            bindZFBUserIdLiveData.postValue(true)
                        }
                        else -> {
                            msgTip.postValue(result.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showLoading.postValue(false)
                    msgTip.postValue(msg)
                }
            })
    }
}
