/*
 * Presenter for the deposit refund screen that lists refundable deposits and submits a refund
 * request. Both requests are bound to the fragment's lifecycle and report to the nullable view. A
 * successful refund first posts RefreshUserFragmentData on the event bus and then hands the
 * returned data to the view. Each other response code is routed to its own view method.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.BackDepositFail
import com.telnerex.module_base.entity.DepositRefundInfo
import com.telnerex.module_base.entity.RefundDTOLIstData
import com.telnerex.module_base.event.RefreshUserFragmentData
import com.telnerex.module_user.fragment.NewDepositRefundFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.NewDepositReturnView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.event.IEvent
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class NewDepositRefundPresenter(val context: Context, val fragment: NewDepositRefundFragment) : BasePresenter<NewDepositReturnView>() {
    val userModel: UserModel

    init {
        userModel = UserModel(context)
    }

    /**
     * Hides a progress dialog but never shows one. A null result or a non-zero code shows only the
     * server message.
     */
    fun queryRefundableDepositList() {
        userModel.queryRefundableDepositList().compose(fragment.bindToLifecycle()).subscribe(object : RxSubscribe<HttpResult<DepositRefundInfo>>() {
            override fun _onNext(depositRefundInfoHttpResult: HttpResult<DepositRefundInfo>?) {
                view?.hideProgressDialog()
                if (null != depositRefundInfoHttpResult && depositRefundInfoHttpResult.code == 0) {
                    view?.showData(depositRefundInfoHttpResult.data)
                } else {
                    view?.showMessage(depositRefundInfoHttpResult?.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                view?.hideProgressDialog()
                view?.showMessage(msg)
            }
        })
    }

    /**
     * The refund details are passed to the model unchanged, and the progress dialog is shown
     * before the request starts.
     */
    fun applyRefund(refundDTOList: List<RefundDTOLIstData>, type: Int, name: String, bankName: String, account: String) {
        view?.showProgressDialog("")
        userModel.applyRefundDepositList(refundDTOList, type, name, bankName, account).compose(fragment.bindToLifecycle()).subscribe(object : RxSubscribe<HttpResult<BackDepositFail>>() {
            override fun _onNext(baseResponse: HttpResult<BackDepositFail>?) {
                view?.hideProgressDialog()
                // Codes map as follows: 0 gives refundSuccess, -2 gives cantRefundOldLoad with the
                // data, and -3 gives noRefundCondition with the whole response. For example, code
                // -3 hands the full HttpResult to the view. A null response makes the subject null
                // and lands in else, which shows a null message.
                when (baseResponse?.code) {
                    0 -> {
                        // The event is posted even when the view is null, so listeners elsewhere
                        // are still told to refresh.
                        BusManager.getBus().post(RefreshUserFragmentData() as IEvent)
                        // baseResponse cannot be null here, because its code matched 0.
                        view?.refundSuccess(baseResponse!!.data)
                    }
                    -2 -> view?.cantRefundOldLoad(baseResponse!!.data)
                    -3 -> view?.noRefundCondition(baseResponse)
                    else -> view?.showMessage(baseResponse?.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                view?.hideProgressDialog()
                view?.showMessage(msg)
            }
        })
    }

}
