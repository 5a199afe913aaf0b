/*
 * Drives the deposit screens. Each method sends one deposit request through UserModel and turns
 * the reply into LiveData posts that the view observes. The requests cover loading the deposit,
 * listing refundable items, applying for a refund and cancelling one. Branches switch on the
 * reply's code field, with 0 as success. message carries errors and server text for every method.
 */
package com.telnerex.module_user.viewmodule

import android.content.Context
import com.telnerex.module_base.entity.BackDepositFail
import com.telnerex.module_base.entity.DepositInfoNew
import com.telnerex.module_base.entity.DepositRefundInfo
import com.telnerex.module_base.entity.RefundDTOLIstData
import com.telnerex.module_base.event.RefreshUserFragmentData
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class DepositFlutterViewModule(val context: Context) : BaseViewModel() {

    /**
     * Built from the constructor's context. Every request in this class goes through it.
     */
    private val userModel = UserModel(context)
    val depositInfo1 = SingleLiveData<DepositInfoNew>()
    val message = SingleLiveData<String>()
    val abortReturnDialog = SingleLiveData<Boolean>()
    val depositRefundInfo = SingleLiveData<DepositRefundInfo>()
    val refundSuccess = SingleLiveData<String>()
    /**
     * Holds the whole HttpResult rather than its data, so the observer can read both the code and
     * the message of the -2 reply from applyRefund.
     */
    val cantRefundOldLoad = SingleLiveData<HttpResult<BackDepositFail>>()
    val noRefundCondition = SingleLiveData<BackDepositFail>()
    /**
     * Posted true before a request and false in both of its callbacks. queryRefundableDepositList
     * never posts it.
     */
    val showLoading = SingleLiveData<Boolean>()

    fun queryUserDepositInfo(){
        showLoading.postValue(true)
        userModel.queryUserDepositInfo()
                .subscribe(object : RxSubscribe<DepositInfoNew>() {
                    override fun _onNext(depositInfoNew: DepositInfoNew) {
                        showLoading.postValue(false)
                        depositInfo1.postValue(depositInfoNew)
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        showLoading.postValue(false)
                        message.postValue(msg)
                    }

                })
    }


    /**
     * 是否确定取消退款
     */
    fun abortReturnDeposit(outTradeSeq: String) {
        showLoading.postValue(true)
        userModel.abortReturnDeposit(outTradeSeq)
                .subscribe(object : RxSubscribe<HttpResult<Void?>?>() {
                    override fun _onNext(t: HttpResult<Void?>?) {
                        showLoading.postValue(false)
                        // Code 0 shows a success text and posts true to the dialog. It then sends
                        // RefreshUserFragmentData on the bus so the user centre reloads. Code -1
                        // only posts false, with no message. Any other code, or a null result,
                        // posts the server message, which is null when t is null.
                        when (t?.code) {
                            0 -> {
                                message.postValue("取消成功")
                                abortReturnDialog.postValue(true)
                                //发送事件，刷新个人中心Fragment
                                BusManager.getBus().post(RefreshUserFragmentData())
                            }
                            -1 -> {
                                abortReturnDialog.postValue(false)
                            }
                            else -> {
                                message.postValue(t?.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        showLoading.postValue(false)
                        message.postValue(msg)
                    }

                })

    }

    /**
     * 申请退押列表查询
     */
    fun queryRefundableDepositList(){
        // No loading state is shown for this query, unlike the other requests here.
        userModel.queryRefundableDepositList()
                .subscribe(object : RxSubscribe<HttpResult<DepositRefundInfo>?>() {
                    override fun _onNext(t: HttpResult<DepositRefundInfo>?) {
                        // A null result and a non-zero code reach the same branch. For a null
                        // result, that branch posts a null message.
                        if (t != null && t.code == 0){
                            depositRefundInfo.postValue(t.data)
                        } else {
                            message.postValue(t?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        message.postValue(msg)
                    }

                })
    }

    /**
     * 立即申请
     */
    fun applyRefund(refundDTOList: List<RefundDTOLIstData>,
                    type: Int,
                    name: String,
                    bankName:String,
                    account: String) {
        showLoading.postValue(true)
        userModel.applyRefundDepositList(refundDTOList, type, name, bankName, account)
                .subscribe(object : RxSubscribe<HttpResult<BackDepositFail>?>() {
                    override fun _onNext(t: HttpResult<BackDepositFail>?) {
                        showLoading.postValue(false)
                        // Each code feeds a different observer. 0 passes only the refund date, and
                        // -1 passes the failure data plus its message. -2 passes the whole result.
                        // A null t falls to else.
                        when (t?.code) {
                            0 -> {
                                refundSuccess.postValue(t.data.refundDate)
                            }
                            -1 -> {
                                noRefundCondition.postValue(t.data)
                                message.postValue(t.message)
                            }
                            -2 -> {
                                cantRefundOldLoad.postValue(t)
                            }
                            else -> {
                                message.postValue(t?.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        showLoading.postValue(false)
                        message.postValue(msg)
                    }

                })
    }

}
