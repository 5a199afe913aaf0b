/*
 * Turns store-model requests for a store's detail and its night service fee into LiveData updates
 * that a screen can observe. Each fetch method subscribes once to a StoreModel stream. A storeCode
 * of 0 publishes the payload to that call's own SingleLiveData. Transport errors, and non-zero
 * codes on the detail call, go to the shared errorInfo.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context

import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.NightServiecFeeDetailRes
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class StoreDetailViewModel(context: Context) : BaseViewModel() {
    private val mStoreModel by lazy { StoreModel(context) }
    val errorInfo = SingleLiveData<String?>()// 错误信息
    val storeDetailInfo = SingleLiveData<GetStoreDetailInfoForAppRes>()//站点详情信息信息
    val nightServiecFeeDetailRes = SingleLiveData<NightServiecFeeDetailRes>()//夜间服务费
    fun getStoreDetailInfoForApp(storeType: Int, storeId: Long, shopSeq: Long) {
        // The safe call means that if the model returns a null stream, no request is sent, neither
        // callback runs and both LiveData fields stay untouched.
        mStoreModel.getStoreDetailInfoForApp(storeType,storeId,shopSeq)
            ?.subscribe(object :
                RxSubscribe<HttpResult<GetStoreDetailInfoForAppRes>>() {
                override fun _onNext(httResult: HttpResult<GetStoreDetailInfoForAppRes>) {
                    // A storeCode of 0 is the success case; any other code forwards the server
                    // message, which may be null, to errorInfo.
                    if (httResult.storeCode == 0) {
                        storeDetailInfo.postValue(httResult.data)
                    }else{
                        errorInfo.postValue(httResult.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    errorInfo.postValue(msg)
                }
            })
    }

    /**
     * 获取夜间服务费
     */
    fun getNightServiecFeeDetailOrgCode(orgCode:String) {
        mStoreModel.getNightServiecFeeDetailOrgCode(orgCode).subscribe(object : RxSubscribe<HttpResult<NightServiecFeeDetailRes>>() {
            override fun _onNext(t: HttpResult<NightServiecFeeDetailRes>?) {
                if (t != null) {
                    // A non-zero code or a null payload is dropped without any post here, unlike
                    // the detail call, so only transport errors reach errorInfo.
                    if (t.storeCode == 0 && t.data != null){
                        nightServiecFeeDetailRes.postValue(t.data)
                    }
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
               errorInfo.postValue(msg)
            }

        })

    }
}
