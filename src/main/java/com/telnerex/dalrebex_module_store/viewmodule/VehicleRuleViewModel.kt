/*
 * Fetches two pieces of rental-rule data for one contract and exposes them through SingleLiveData
 * fields. getNewCancelContractCard starts two independent requests through a StoreModel that is
 * built lazily. Each response with storeCode 0 has its data posted to its own field. A non-zero
 * code, a null response or an error posts true to the shared fail field. The code does not order
 * the two responses, so observers may see either field first, and fail may be posted twice for one
 * call.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context

import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.module_base.entity.GetEffectiveRentDaysRes
import com.telnerex.module_base.entity.GetNewCancelContractCardRes
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class VehicleRuleViewModel(context: Context) : BaseViewModel() {
    /**
     * Created on the first request rather than at construction.
     */
    private val mStoreModel: StoreModel by lazy { StoreModel(context) }
    val cancelContractCardRes: SingleLiveData<GetNewCancelContractCardRes> = SingleLiveData<GetNewCancelContractCardRes>()
    val effectiveRentDaysRes: SingleLiveData<GetEffectiveRentDaysRes> = SingleLiveData<GetEffectiveRentDaysRes>()
    /**
     * Both requests post to this field, so a true value does not say which request failed.
     */
    val fail: SingleLiveData<Boolean> = SingleLiveData<Boolean>()
    /**
     * orgCode and goodsModelId go only to the rent-days request, and planReturnDateTime goes only
     * to the cancel-card request. If a model call returns null, that request is skipped and none
     * of its fields are posted.
     */
    fun getNewCancelContractCard(contractId:String,orgCode:String,storeId:Long,planPickUpTime:String,
                                 planReturnDateTime:String,goodsModelId:Int){
        mStoreModel.getNewCancelContractCard(contractId,planPickUpTime,storeId,planReturnDateTime)?.subscribe(object :RxSubscribe<HttpResult<GetNewCancelContractCardRes>>(){
            override fun _onNext(t: HttpResult<GetNewCancelContractCardRes>?) {
                // storeCode 0 means success. A null response is handled the same way as a failure
                // code.
                if (t != null && t.storeCode == 0) {
                    cancelContractCardRes.postValue(t.data)
                }else{
                    fail.postValue(true)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                fail.postValue(true)
            }

        })
        // Subscribed right after the first request, without waiting for its result.
        mStoreModel.getLongEstRentDays(contractId,orgCode,storeId,planPickUpTime,goodsModelId)?.subscribe(object :RxSubscribe<HttpResult<GetEffectiveRentDaysRes>>(){
            override fun _onNext(t: HttpResult<GetEffectiveRentDaysRes>?) {
                if (t != null && t.storeCode == 0) {
                    effectiveRentDaysRes.postValue(t.data)
                }else{
                    fail.postValue(true)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                fail.postValue(true)
            }

        })
    }

}
