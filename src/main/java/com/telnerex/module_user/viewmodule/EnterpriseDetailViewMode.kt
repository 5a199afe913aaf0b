/*
 * Requests the agency information through UserModel and publishes it on agencyInfoByMidRes.
 */
package com.telnerex.module_user.viewmodule

import android.content.Context
import com.telnerex.module_user.entity.GetAgencyInfoByMidRes
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class EnterpriseDetailViewMode(val context: Context) : BaseViewModel() {

    private val userModel = UserModel(context)

    /**
     * Only this property is exposed, so the view learns of nothing but a successful reply.
     */
    val agencyInfoByMidRes = SingleLiveData<GetAgencyInfoByMidRes>()

    fun getAgencyInfoByMid(){
        userModel.getAgencyInfoByMid()
                .subscribe(object : RxSubscribe<HttpResult<GetAgencyInfoByMidRes>>(){
                    override fun _onNext(t: HttpResult<GetAgencyInfoByMidRes>?) {
                        // Only a non-null result with storeCode 0 is posted. Other codes and
                        // errors post nothing, so observers get no value.
                        if (t != null && t.storeCode == 0){
                            agencyInfoByMidRes.postValue(t.data)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                    }
                })
    }

}
