/*
 * Sends the user's profession, education and car-ownership values to the server through UserModel
 * and reports the outcome to the attached view. The request is tied to the fragment's lifecycle
 * through bindToLifecycle.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_user.fragment.UserInfoMationFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.UserInfoMationView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class UserInfoMationPresenter(context: Context,private var fragment: UserInfoMationFragment):BasePresenter<UserInfoMationView>() {
    private var userModel:UserModel
    init {
        userModel= UserModel(context)
    }

    fun modifyUserInformation(profession:Int,educational:Int,ownCar:Int){
        userModel.modifyUserInformation(profession,educational,ownCar)
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                override fun _onNext(result: HttpResult<Void>) {
                    // A code of 0 counts as success; any other code shows the server's message
                    // instead.
                    if (result.code == 0) {
                        view?.submitSuccess()
                    } else {
                        view?.showMessage(result.message)
                    }
                }

                // Failures reported by RxSubscribe show only the message, and errorCode is not
                // used.
                override fun _onError(errorCode: Int, msg: String?) {
                    view?.showMessage(msg)
                }
            })
    }
}
