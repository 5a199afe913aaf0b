/*
 * Drives two store requests for a contract pick-up: one fetches its cancel information and the
 * other cancels it. Each request sets showLoading to true, clears it on reply or error, and then
 * posts either the result or a message to errorMsg for observers.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context

import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.module_base.entity.GetAfterContractCanCancelPickUpRes
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class CancelServiceViewModel(val context: Context) : BaseViewModel() {
    /**
     * Built on first use from the constructor's context, so the model is created only when a
     * request method first runs.
     */
    private val mStoreModel: StoreModel by lazy {  StoreModel(context)}
    val errorMsg = SingleLiveData<String>()
    val cancelSuccess = SingleLiveData<Boolean>()
    val showLoading = SingleLiveData<Boolean>()
    val afterContractCanCancelPickUpRes = SingleLiveData<GetAfterContractCanCancelPickUpRes>()
    fun getAfterContractCanCancelPickUp(contractId: String) {
        showLoading.postValue(true)
        mStoreModel.getAfterContractCanCancelPickUp(contractId)?.subscribe(object : RxSubscribe<HttpResult<GetAfterContractCanCancelPickUpRes>>(){
            override fun _onNext(httResult: HttpResult<GetAfterContractCanCancelPickUpRes>) {
                showLoading.postValue(false)
                // A storeCode of 0 counts as success; any other code sends the server's message to
                // errorMsg instead of data.
                if (httResult.storeCode == 0) {
                    afterContractCanCancelPickUpRes.postValue(httResult.data)
                } else {
                    errorMsg.postValue(httResult.message)
                }
            }
            override fun _onError(errorCode: Int, msg: String?) {
                showLoading.postValue(false)
                errorMsg.postValue(msg)
            }
        })
    }

    /**
     * The reply has no body, so success is signalled only by posting true to cancelSuccess.
     */
    fun cancelContractPickUp(contractId: String, returnOrgCode: String, returnStoreId: Long, returnShopSeq: Long) {
        showLoading.postValue(true)
        mStoreModel.cancelContractPickUp(contractId,returnOrgCode,returnStoreId,returnShopSeq)?.subscribe(object : RxSubscribe<HttpResult<Void>>(){
            override fun _onNext(httResult: HttpResult<Void>) {
                showLoading.postValue(false)

                if (httResult.storeCode == 0) {
                    cancelSuccess.postValue(true)
                } else {
                    errorMsg.postValue(httResult.message)
                }
            }
            // msg may be null and is posted to errorMsg as it is.
            override fun _onError(errorCode: Int, msg: String?) {
                showLoading.postValue(false)
                errorMsg.postValue(msg)
            }
        })
    }
}
