/*
 * Requests health-code authorization through UserModel and reports the outcome to the attached
 * AuthorizedHealthCodeView. The request is bound to the fragment's lifecycle, and every path that
 * reaches an attached view hides the progress dialog shown at the start. A reply with code 0
 * yields authorizeSuccess with its payload. Any other reply or a request error yields a message
 * and then authorizeFailed.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.HealthCodeBean
import com.telnerex.module_user.fragment.AuthorizedHealthCodeFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.AuthorizedHealthCodeView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class AuthorizedHealthCodePresenter(val context: Context?, val fragment: AuthorizedHealthCodeFragment) :  BasePresenter<AuthorizedHealthCodeView>() {
    /**
     * Built once per presenter from the context passed in, which may be null.
     */
    var userModel : UserModel = UserModel(context)

    fun authorizeHealthCode() {
        view?.showProgressDialog("")
        userModel.authorizeHealthCode()
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<HealthCodeBean>?>() {
                override fun _onNext(t: HttpResult<HealthCodeBean>?) {
                    view?.hideProgressDialog()
                    // A null reply falls through to the failure branch, which passes a null
                    // message to showMessage.
                    if (t != null && t.code == 0) {
                        view?.authorizeSuccess(t.data)
                    } else if (view != null) {
                        view?.showMessage(t?.message)
                        view?.authorizeFailed()
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view != null) {
                        view?.showMessage(msg)
                        view?.hideProgressDialog()
                        view?.authorizeFailed()
                    }

                }

            })
    }


}
