/*
 * Drives the e-card shop screen by sending three requests through a lazily built UserModel and
 * passing each result to the attached ECardSHopView. Each request shows a progress dialog first
 * and hides it on both success and failure. Each stream is composed with the fragment's lifecycle
 * binding, so it ends with the fragment. A response counts as success only when its code is 0;
 * otherwise its message is shown instead.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.CardInfoBean
import com.telnerex.module_user.entity.InvitingBgPicData
import com.telnerex.module_user.fragment.ECardShopFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.ECardSHopView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class ECardShopPresenter(val context: Context, val fragment: ECardShopFragment) : BasePresenter<ECardSHopView>() {

    /**
     * Built on first use, so the context is only read once a request is made.
     */
    val userModel: UserModel by lazy {
        UserModel(context)
    }

    /**
     * Loads the activity cards for a city. On a non-zero code or a failed request the view also
     * gets listError, which the other two requests never call.
     */
    fun getEffectiveActivityCardList(city: String) {
        view?.showProgressDialog("加载中")
        userModel.getEffectiveActivityCardList(city).compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<CardInfoBean>>() {
                override fun _onNext(t: HttpResult<CardInfoBean>?) {
                    view?.hideProgressDialog()
                    if (t != null && t.code == 0) {
                        view!!.fillData(t.data)
                    } else {
                        view?.showMessage(t?.message)
                        view?.listError()
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view != null) {
                        view!!.hideProgressDialog()
                        view!!.showMessage(msg)
                        view?.listError()
                    }
                }
            })
    }

    /**
     * Fetches the picture data for the share dialog. Unlike the card list, a success with null
     * data counts as a failure here and only shows the message.
     */
    fun queryVipCardBgPic(city: String) {
        view?.showProgressDialog("加载中")
        userModel.queryVipCardBgPic(city).compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<InvitingBgPicData>>() {
                override fun _onNext(t: HttpResult<InvitingBgPicData>?) {
                    view?.hideProgressDialog()
                    if (t != null && t.code == 0 && t.data != null) {
                        view!!.showShareDialog(t.data)
                    } else {
                        view?.showMessage(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view != null) {
                        view!!.hideProgressDialog()
                        view!!.showMessage(msg)
                    }
                }
            })
    }

    /**
     * 订阅活动卡
     */
    fun submitCardRemind(activityId: Long) {
        view?.showProgressDialog("加载中")
        userModel.submitCardRemind(activityId).compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                // The body is Void, so only the code decides whether remindSuccess runs.
                override fun _onNext(t: HttpResult<Void>?) {
                    view?.hideProgressDialog()
                    if (t != null && t.code == 0) {
                        view?.remindSuccess()
                    } else {
                        view?.showMessage(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view != null) {
                        view!!.hideProgressDialog()
                        view!!.showMessage(msg)
                    }
                }
            })
    }
}
