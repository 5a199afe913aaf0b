/*
 * Fetches cancel-contract card info through StoreModel and reports either the data or a failure
 * flag. A successful response posts its data to storeInfoLiveData. A non-zero store code, a null
 * result or a request error each post true to errorStoreInfoLiveData. No schedulers are applied
 * here, so the callbacks run on whatever thread StoreModel's observable uses, and postValue lets
 * them post from any thread.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context

import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.module_base.entity.GetNewCancelContractCardRes
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class CancelRuleViewModel(context: Context) : BaseViewModel() {

    /**
     * The context passed to the constructor is used only here, and the model is created on the
     * first request.
     */
    private val mStoreModel: StoreModel by lazy {
        StoreModel(context)
    }

    //取消合同卡片信息数据
    val storeInfoLiveData = SingleLiveData<GetNewCancelContractCardRes>()
    //获取取消合同卡片信息失败
    val errorStoreInfoLiveData = SingleLiveData<Boolean>()

    /**
     * @description 获取取消合同卡片信息
     */
    fun getNewCancelContractCard(
        contractId: String, pickUpCarTime: String,
        planPickUpStoreId: Long, planReturnDateTime: String
    ) {
        mStoreModel.getNewCancelContractCard(
            contractId,
            pickUpCarTime,
            planPickUpStoreId,
            planReturnDateTime
        ).subscribe(object : RxSubscribe<HttpResult<GetNewCancelContractCardRes>>() {

            // A null result is treated the same as a non-zero store code and reported as a
            // failure.
            override fun _onNext(getNewCancelContractCardRes: HttpResult<GetNewCancelContractCardRes>?) {
                if (getNewCancelContractCardRes != null && getNewCancelContractCardRes.getStoreCode() == 0) {
                    storeInfoLiveData.postValue(getNewCancelContractCardRes.getData())
                } else {
                    errorStoreInfoLiveData.postValue(true)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                errorStoreInfoLiveData.postValue(true)
            }
        })
    }
}
