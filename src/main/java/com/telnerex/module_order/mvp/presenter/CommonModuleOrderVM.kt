/*
 * Exposes the order channel query from IllegalInfoModel as observable data. The request passes
 * through globalHandleError before it is subscribed. A successful result goes to
 * queryOrderChannelInfoRes, and a failure message goes to msgTip.
 */
package com.telnerex.module_order.mvp.presenter

import android.content.Context

import com.telnerex.module_base.storebean.QueryOrderChannelInfoRes
import com.telnerex.module_order.mvp.model.IllegalInfoModel
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class CommonModuleOrderVM(context: Context) : BaseViewModel() {

    private val  model = IllegalInfoModel(context)

    val queryOrderChannelInfoRes = SingleLiveData<QueryOrderChannelInfoRes>()

    val msgTip = SingleLiveData<String>()

    /**
     * 查询工单状态
     */
    fun queryOrderChannelInfo(contractId:String?){
        // postValue is used on both paths, so values can be posted from whatever thread the
        // subscriber runs on, and a null contractId is passed through as is.
        model.queryOrderChannelInfo(contractId).compose(globalHandleError()).subscribe(object : RxSubscribe<QueryOrderChannelInfoRes>(){
            override fun _onNext(res: QueryOrderChannelInfoRes) {
                queryOrderChannelInfoRes.postValue(res)
            }

            override fun _onError(errorCode: Int, msg: String) {
                msgTip.postValue(msg)
            }

        })
    }

}
