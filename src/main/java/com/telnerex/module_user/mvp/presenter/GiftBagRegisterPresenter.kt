/*
 * Asks UserModel for the user's deposit information, bound to the fragment's lifecycle. It passes
 * the deposit level to GiftBagRegisterView only when that level is 0. No progress dialog is shown,
 * and a failed request leaves the view untouched.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.DepositInfoNew
import com.telnerex.module_user.fragment.GiftBagRegisterFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.GiftBagRegisterView
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class GiftBagRegisterPresenter(val context: Context, val fragment: GiftBagRegisterFragment) : BasePresenter<GiftBagRegisterView>() {

    private val userModel: UserModel = UserModel(context)

    fun queryUserDepositInfo() {
        userModel.queryUserDepositInfo().compose(fragment.bindToLifecycle()).subscribe(object : RxSubscribe<DepositInfoNew>() {
            override fun _onNext(depositInfoNew: DepositInfoNew) {
                // Any non-zero level is dropped here, so the view is only ever told about level 0.
                if (depositInfoNew.depositLevel == 0) {
                    if (view != null) {
                        view!!.setDepositLevel(depositInfoNew.depositLevel)
                    }
                }
            }

            override fun _onError(errorCode: Int, msg: String) {
            }
        })
    }
}
