/*
 * Loads the user's charge history through UserModel and hands the result to ChargeHistroyView,
 * with the request bound to the fragment's lifecycle. Every reply, whatever its code, goes to
 * success as the full HttpResult, so the view decides what a nonzero code means. Only the _onError
 * path reaches fail.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.ChargeHistoryBean
import com.telnerex.module_user.fragment.ChargeHistroyFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.ChargeHistroyView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class ChargeHistroyPresenter(context: Context, echargeFragment : ChargeHistroyFragment) : BasePresenter<ChargeHistroyView>() {

    private var userModel : UserModel = UserModel(context)
    private var fragment : ChargeHistroyFragment? = echargeFragment

    /**
     * Despite its name, this method fetches charge history through queryChargeHistory, not account
     * data.
     */
    fun queryUserAccount() {
        view?.showProgressDialog("")
        userModel.queryChargeHistory()
            .compose(fragment?.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<List<ChargeHistoryBean>>?>() {
                override fun _onNext(chargeHistoryBeans: HttpResult<List<ChargeHistoryBean>>?) {
                    // Both callbacks do nothing when no view is attached, including hiding the
                    // dialog.
                    if (view != null) {
                        view?.hideProgressDialog()
                        view?.success(chargeHistoryBeans)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view != null) {
                        view?.hideProgressDialog()
                        view?.fail()
                    }
                }
            })
    }
}
