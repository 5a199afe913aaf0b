/*
 * Fetches the user's point details and exposes them through queryUserPointSuccessLiveData, then
 * goes on to queryAccout and queryUserInfo whatever the outcome. The request passes through
 * globalHandleError before the io and main thread schedulers are applied.
 */
package com.telnerex.module_user.viewmodule

import com.telnerex.module_base.entity.PointDetails
import com.telnerex.module_base.entity.UserPointInfo
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserInfoViewModule : BaseViewModel() {
    /**
     * Built from the app-wide context from AppUtils, since this view model takes no Context.
     */
    private var userModel = UserModel(AppUtils.getContext())

    val queryUserPointSuccessLiveData = SingleLiveData<UserPointInfo>()

    val toLogin = SingleLiveData<Boolean>()
    fun queryUserPointDetail() {
        userModel.queryUserPointDetail()
            .compose(globalHandleError<HttpResult<PointDetails>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<PointDetails>>() {
                override fun _onNext(t: HttpResult<PointDetails>?) {
                    if (t != null && t.code == 0 && t.data != null) {
                        val pointDetailList = t.data.pointDetail
                        if (pointDetailList != null && pointDetailList.isNotEmpty()) {
                            val size = pointDetailList.size
                            for (i in 0 until size) {
                                // Sets the value once per entry, in list order, so the value left
                                // afterward is the last entry. The value is assigned directly,
                                // which relies on the observeOn main thread above.
                                queryUserPointSuccessLiveData.value = pointDetailList.get(i)
                            }
                        }
                    }
                    // Reached after both a good reply and a rejected or empty one, so the two
                    // follow-up queries run on every reply.
                    queryAccout()
                    queryUserInfo()
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    // An error leads to the same two calls, so they run on every outcome.
                    queryAccout()
                    queryUserInfo()
                }

            })
    }

    fun queryAccout(){

    }
    fun queryUserInfo(){

    }

}
