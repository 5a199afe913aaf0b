/*
 * Runs the change-password request for a fragment: modifyPassword shows a progress dialog, sends
 * the old and new password through UserModel on an IO thread, and handles the reply on the main
 * thread. On success it closes the fragment, and otherwise it shows a message. Every view call is
 * guarded because the view may be detached by the time the reply arrives.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_user.fragment.NewModifyPassWordFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.NewPassWordView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewModifyPassWordPresenter internal constructor(private val context: Context, private val fragment: NewModifyPassWordFragment) : BasePresenter<NewPassWordView>() {
    private val userModel: UserModel

    init {
        userModel = UserModel(context)
    }

    fun modifyPassword(oldPassword: String, newPassword: String) {
        if (view != null) {
            view.showProgressDialog("提交修改中...")
        }
        // Composing with the fragment's bindToLifecycle ties the request to the fragment, so a
        // reply that arrives after the fragment is torn down is not delivered.
        userModel.newModifyPassword(oldPassword, newPassword)
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                    override fun _onNext(baseResponse: HttpResult<Void>?) {
                        if (view != null) {
                            view.hideProgressDialog()
                        }
                        // Only code 0 counts as success; any other code, or a null body, falls
                        // into the else branch.
                        if (baseResponse != null && baseResponse.code == 0) {
                            if (view != null) {
                                view.showMessage("修改成功")
                                view.finishFragment()
                            }
                        } else {
                            if (view != null) {
                                if (baseResponse != null) {
                                    // Shows the server's message for a non-zero code; the fixed
                                    // text below is used only when the body itself is null.
                                    view.showMessage(baseResponse.message)
                                } else {
                                    view.showMessage("连接失败")
                                }
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view.showMessage(msg)
                            view.hideProgressDialog()
                        }
                    }
                })
    }
}
