/*
 * Loads a store contract's cost details and its payment history. Each method subscribes to an
 * Observable from a lazily created StoreModel and posts a successful result's data to its own
 * SingleLiveData. Failures from both calls share errorMsg. No schedulers are applied here, so
 * threading is left to the Observable the model returns.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context

import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.module_base.entity.SearchContractDetailInfoRes
import com.telnerex.module_base.entity.SearchPayedHistoryRes
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class StoreCostDetailViewModel(
        val context: Context
) : BaseViewModel(){
    val detailInfoRes = SingleLiveData<SearchContractDetailInfoRes>()
    val errorMsg = SingleLiveData<String>()
    /**
     * Built on first use from the constructor's context, so no model exists until a request is
     * made.
     */
    private val mStoreModel by lazy { StoreModel(context) }
    val searchPayedHistoryRes= SingleLiveData<SearchPayedHistoryRes>()
    /**
     * 门店合同费用内容
     */
    fun searchContractDetailInfo(contractId: String){
        val observable = mStoreModel.searchContractDetailInfo(contractId)
        // The ?. means a null Observable from the model skips the request, and nothing is posted
        // to errorMsg.
        observable?.subscribe(object : RxSubscribe<HttpResult<SearchContractDetailInfoRes>>(){
            override fun _onError(errorCode: Int, msg: String) {
                errorMsg.postValue(msg)
            }

            // Here the callback parameters are declared non-null, and a non-zero storeCode sends
            // the server message to errorMsg.
            override fun _onNext(voidHttpResult: HttpResult<SearchContractDetailInfoRes>) {
                if (voidHttpResult.storeCode==0){
                    detailInfoRes.postValue(voidHttpResult.data)
                }else{
                    errorMsg.postValue(voidHttpResult.message)
                }
            }
        })

    }

    fun searchPayedHistory(contractId: String){
        val observable = mStoreModel.searchPayedHistory(contractId)
        observable?.subscribe(object : RxSubscribe<HttpResult<SearchPayedHistoryRes>>(){
            override fun _onError(errorCode: Int, msg: String?) {
                errorMsg.postValue(msg)
            }
            override fun _onNext(t: HttpResult<SearchPayedHistoryRes>?) {
                // A null result counts as a failure and posts a null message to errorMsg.
                if (t!=null&&t.storeCode==0){
                    searchPayedHistoryRes.postValue(t.data)
                }else{
                    errorMsg.postValue(t?.message)
                }
            }
        })
    }


}
