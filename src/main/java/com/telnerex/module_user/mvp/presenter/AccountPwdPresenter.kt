/*
 * Submits a deposit-account charge with a password and an amount, showing a progress dialog while
 * the request runs. Only a non-null result with code 0 calls submitSuccess; any other result or
 * error shows a message.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_user.fragment.AccountPassWordFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.AccountPwdView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class AccountPwdPresenter(val context: Context, val fragment: AccountPassWordFragment) : BasePresenter<AccountPwdView>() {
    private val userModel = UserModel(context)

    /**
     * The request is composed with bindToLifecycle, so its subscription ends with the fragment's
     * lifecycle. The amount is passed to the model unchanged, with no check here.
     */
    fun depositAccountCharge(pwd: String, amount: Float) {
        view?.run {
            showProgressDialog("")
        }
        userModel.depositAccountCharge(pwd, amount)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<Void>?>() {
                    override fun _onNext(t: HttpResult<Void>?) {
                        view?.hideProgressDialog()
                        if (t != null && t.code == 0) {
                            view?.submitSuccess()
                        } else {
                            view?.showMessage(t?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.run {
                            hideProgressDialog()
                            showMessage(msg)
                        }
                    }
                })
    }

}
