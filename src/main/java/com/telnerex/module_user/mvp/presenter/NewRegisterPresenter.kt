/*
 * Backs the registration screen with two tasks. setArea turns a picked province, city and district
 * into the text the view shows, and checkInvitationCode asks UserModel whether an invitation code
 * is valid and reports the answer through checkSuccess or checkFail. Replies are handled on the
 * main thread, and every view call first checks that a view is still attached.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import android.text.TextUtils

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_user.fragment.NewRegisterFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.NewRegisterView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewRegisterPresenter internal constructor(
    private val context: Context,
    private val fragment: NewRegisterFragment
) : BasePresenter<NewRegisterView>() {
    private val userModel: UserModel
    private val defaultCity = ""

    init {
        userModel = UserModel(context)
    }

    /**
     * Shows only the city, and only when all three parts are non-empty; if any part is empty, the
     * view gets defaultCity instead.
     */
    fun setArea(province: String, city: String, district: String) {
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(
                district
            )
        ) {
            if (view != null) {
                view.setAreaText(city)
            }
        } else {
            if (view != null) {
                view.setAreaText(defaultCity)
            }
        }
    }


    fun checkInvitationCode(invitationCode: String?) {
        if (view != null) {
            view.showProgressDialog("")
        }
        userModel.checkInvitationCode(invitationCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<Void?>>() {
                override fun _onNext(responseHttpResult: HttpResult<Void?>) {
                    if (view != null) {
                        view.hideProgressDialog()
                    }
                    // Code 0 means the invitation code was accepted; every other code is reported
                    // through checkFail rather than as a message.
                    if (responseHttpResult.code == 0) {
                        if (view != null) {
                            view.checkSuccess()
                        }
                    } else if (view != null) {
                        view.checkFail()
                    }
                }

                // An error ends the request with only a message; neither checkSuccess nor
                // checkFail is called, so the view keeps its current state.
                override fun _onError(errorCode: Int, msg: String) {
                    if (view != null) {
                        view.hideProgressDialog()
                        view.showMessage(msg)
                    }
                }
            })
    }
}
