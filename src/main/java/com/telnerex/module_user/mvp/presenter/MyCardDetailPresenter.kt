/*
 * Loads the detail of one card by activity id through a lazily built UserModel and hands it to
 * MyCardDetailView. A progress dialog spans the request, and the stream ends with the fragment's
 * lifecycle. A response whose code is not 0, or a failed request, becomes a message on the view
 * instead.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.ECardDetailData
import com.telnerex.module_user.fragment.MyCardDetailFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.MyCardDetailView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class MyCardDetailPresenter(val context: Context, val fragment: MyCardDetailFragment) : BasePresenter<MyCardDetailView>() {

    val userModel: UserModel by lazy {
        UserModel(context)
    }

    fun userVipCardDetail(activityId: Long) {
        view?.showProgressDialog("加载中")
        userModel.userVipCardDetail(activityId).compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<ECardDetailData>>() {
                override fun _onNext(t: HttpResult<ECardDetailData>?) {
                    view?.hideProgressDialog()
                    // Only the code is tested; t.data is passed on without a null check.
                    if (t != null && t.code == 0) {
                        view?.showDetailData(t.data)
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
