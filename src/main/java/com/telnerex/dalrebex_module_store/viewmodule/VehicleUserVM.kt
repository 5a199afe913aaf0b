/*
 * Backs a list, save and delete flow for car users, with each public method sending one request
 * through a VehicleUserModel that is built lazily. Before subscribing, each method posts true to
 * showProgressDialogLiveData. Both callbacks post false, so the dialog is cleared whether the call
 * succeeds, returns a failure code or errors. A storeCode of 0 sends the data to the method's own
 * field, or true for a delete. Any other code sends the server message to msgTip, and an error
 * sends its text there instead. All three methods share the progress and message fields, so two
 * overlapping calls can hide the dialog while one is still running.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context

import com.telnerex.dalrebex_module_store.mvp.model.VehicleUserModel
import com.telnerex.module_base.entity.vehicleUser.CarUserUpdateOrSaveRes
import com.telnerex.module_base.entity.vehicleUser.GetCarUserListRes
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class VehicleUserVM(context: Context) : BaseViewModel() {
    private val mVehicleUserModel: VehicleUserModel by lazy { VehicleUserModel(context) }
    /**
     * Shared by all three requests: set to true when a request starts and to false in either
     * callback.
     */
    val showProgressDialogLiveData: SingleLiveData<Boolean> = SingleLiveData<Boolean>()
    /**
     * Receives result.message on a non-zero storeCode, or the error text on failure. Either value
     * may be null.
     */
    val msgTip: SingleLiveData<String> = SingleLiveData<String>()
    val carUserListLiveData: SingleLiveData<GetCarUserListRes> = SingleLiveData<GetCarUserListRes>()
    val carUserUpdateOrSaveResLiveData: SingleLiveData<CarUserUpdateOrSaveRes> = SingleLiveData<CarUserUpdateOrSaveRes>()
    val deleteSuccessLiveData: SingleLiveData<Boolean> = SingleLiveData<Boolean>()
    fun getCarUserList(){
        showProgressDialogLiveData.postValue(true)
        mVehicleUserModel.getCarUserList()?.subscribe(object :RxSubscribe<HttpResult<GetCarUserListRes>>(){
            override fun _onNext(result: HttpResult<GetCarUserListRes>) {
                // Cleared before storeCode is checked, so the dialog hides on both the data path
                // and the message path.
                showProgressDialogLiveData.postValue(false)
                if (result.storeCode == 0){
                    carUserListLiveData.postValue(result.data)
                }else{
                    msgTip.postValue(result.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                showProgressDialogLiveData.postValue(false)
                msgTip.postValue(msg)
            }
        })
    }

    /**
     * paramMap is passed to the model unchanged, and its values may be null.
     */
    fun carUserUpdateOrSave(paramMap:MutableMap<String,Any?>){
        showProgressDialogLiveData.postValue(true)
        mVehicleUserModel.carUserUpdateOrSave(paramMap)?.subscribe(object :RxSubscribe<HttpResult<CarUserUpdateOrSaveRes>>(){
            override fun _onNext(result: HttpResult<CarUserUpdateOrSaveRes>) {
                showProgressDialogLiveData.postValue(false)
                if (result.storeCode == 0){
                    carUserUpdateOrSaveResLiveData.postValue(result.data)
                }else{
                    msgTip.postValue(result.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                showProgressDialogLiveData.postValue(false)
                msgTip.postValue(msg)
            }

        })
    }

    /**
     * The response has no body (HttpResult<Void>), so observers learn only that a delete
     * succeeded, not which dataId it was for.
     */
    fun carUserDelete(dataId:Long){
        showProgressDialogLiveData.postValue(true)
        mVehicleUserModel.carUserDelete(dataId)?.subscribe(object :RxSubscribe<HttpResult<Void>>(){
            override fun _onNext(result: HttpResult<Void>) {
                showProgressDialogLiveData.postValue(false)
                if (result.storeCode == 0){
                    deleteSuccessLiveData.postValue(true)
                }else{
                    msgTip.postValue(result.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                showProgressDialogLiveData.postValue(false)
                msgTip.postValue(msg)
            }
        })
    }
}
