/*
 * Drives the card detail screen through ECardDetailView: it loads the user's driver licence info,
 * loads one activity card's detail by activityId, and submits a remind request for that activity.
 * Every request is bound to the fragment lifecycle. Success is judged by storeCode or code equal
 * to 0, and a null response is treated as failure.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.ECardDetailData
import com.telnerex.module_user.fragment.ECardShopDetailFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.ECardDetailView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class ECardDetailPresenter : BasePresenter<ECardDetailView> {
    /**
     * Lazy is required here. Property initializers run before the constructor body assigns
     * context, so an eager UserModel(context) would read it unset. With lazy, the model is built
     * on the first request instead.
     */
    val userModel: UserModel by lazy { UserModel(context) }
    val fragment: ECardShopDetailFragment
    val context: Context

    constructor(context: Context, fragment: ECardShopDetailFragment) : super() {
        this.context = context
        this.fragment = fragment
    }

    /**
     * Opens the progress dialog itself, and both _onNext branches close it. On storeCode 0 the
     * data goes to the view even when it is null.
     */
    fun queryUserInfo() {
        view?.showProgressDialog("加载中")
        userModel.getDriverLicenseInfo()
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<DriverLicenseInfo?>?>() {
                override fun _onNext(ecardShopInfoHttpResult: HttpResult<DriverLicenseInfo?>?) {
                    if (ecardShopInfoHttpResult != null && ecardShopInfoHttpResult.storeCode == 0) {
                        if (view != null) {
                            view.hideProgressDialog()
                            view.getUserInfo(ecardShopInfoHttpResult.data)
                        }
                    } else if (view != null) {
                        view.hideProgressDialog()
                        view.showMessage(ecardShopInfoHttpResult?.message)
                    }
                }

                // The message is shown before the dialog is hidden; either order leaves the dialog
                // closed.
                override fun _onError(errorCode: Int, msg: String?) {
                    if (view != null) {
                        view.showMessage(msg)
                        view.hideProgressDialog()
                    }
                }
            })
    }

    /**
     * Opens no progress dialog but hides one in every callback. A result counts only when code is
     * 0 and data is non-null; otherwise the server message is shown, and it may be null.
     */
    fun getEffectiveActivityCardDetail(activityId: Long) {
        userModel.getEffectiveActivityCardDetail(activityId)
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<ECardDetailData?>?>() {
                override fun _onNext(t: HttpResult<ECardDetailData?>?) {
                    view?.hideProgressDialog()
                    if (t != null && t.code == 0 && t.data != null) {
                        view?.showDetailData(t.data)
                    } else {
                        view?.showMessage(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view != null) {
                        view.hideProgressDialog()
                        view.showMessage(msg)
                    }
                }
            })
    }

    /**
     * On code 0 the view only gets remindSuccess, with no payload. Any other result, or a null
     * one, shows the message after the dialog is closed.
     */
    fun submitCardRemind(activityId: Long) {
        view?.showProgressDialog("加载中")
        userModel.submitCardRemind(activityId)
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<Void?>?>() {
                override fun _onNext(t: HttpResult<Void?>?) {
                    view?.hideProgressDialog()
                    if (t != null && t.code == 0) {
                        view?.remindSuccess()
                    } else {
                        view?.showMessage(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view != null) {
                        view.hideProgressDialog()
                        view.showMessage(msg)
                    }
                }
            })
    }
}
