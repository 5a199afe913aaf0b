/*
 * Fetches the deposit security account through UserModel, tied to the fragment lifecycle, and
 * shows it in the view. It shows an empty-text progress dialog, then hides it on every outcome. A
 * null result or a non-zero code shows the server message, which can be null, and code 0 passes
 * data to showData.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.PersonalAccountInfo
import com.telnerex.module_user.fragment.SuperviseAccountDetailFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.SpAccountDetailView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class SpAccountDetailPresenter constructor(val context: Context, val fragment: SuperviseAccountDetailFragment) : BasePresenter<SpAccountDetailView>() {
    private val userModel: UserModel

    init {
        userModel = UserModel(context)
    }

    fun queryDepositSecurityAccount() {
        view?.showProgressDialog("")
        userModel.queryDepositSecurityAccount()
            .compose(fragment.bindToLifecycle<HttpResult<PersonalAccountInfo>>())
            .subscribe(object : RxSubscribe<HttpResult<PersonalAccountInfo>>() {
                override fun _onNext(t: HttpResult<PersonalAccountInfo>?) {
                    view?.hideProgressDialog()
                    if (t == null || t.code != 0) {
                        view?.showMessage(t?.message)
                    } else {
                        view.showData(t.data)
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    // On error, the message is shown and the dialog hidden only while a view is
                    // attached.
                    if (view != null) {
                        view.showMessage(msg)
                        view.hideProgressDialog()
                    }

                }
            })
    }
}
