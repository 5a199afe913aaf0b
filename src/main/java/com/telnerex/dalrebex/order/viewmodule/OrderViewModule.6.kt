package com.telnerex.dalrebex.order.viewmodule

import android.annotation.SuppressLint
import android.app.Activity
import arrow.core.Either
import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.telnerex.module_base.aes.Base64Utils
import com.telnerex.module_base.entity.CancelOrderCondition
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.PlatformPhone
import com.telnerex.module_base.utils.FileCodec
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.telnerex.reframe.util.RxSchedulers
import com.uber.autodispose.AutoDispose

class OrderViewModule : BaseViewModel() {
    private val repo : OrderDataSourceRepository = OrderDataSourceRepository()
    val cancleSuccessLiveData = SingleLiveData<Int>()
    val errorInfo = SingleLiveData<String>()
    val cancelOrderConditionLiveData = SingleLiveData<CancelOrderCondition>()
    val cancelAppointOrderConditionLiveData = SingleLiveData<CancelOrderCondition>()

    fun cancleOrderVehicle(orderSeq: String?){

        // The later startWith is prepended, so subscribers see idle, then loading, then the mapped
        // result or error. Only Result states post anything; idle, loading and error states are
        // dropped silently.
        repo.cancleOrderVehicle(orderSeq)
            .compose(globalHandleError())
            .map { when(it) {
                is Either.Right -> {
                    // A response that is not an HttpResult throws here. onErrorReturn below turns
                    // that into an error state rather than an onError.
                    SimpleViewState.result(it.b as HttpResult)
                }
                is Either.Left -> SimpleViewState.error(it.a)

            } as SimpleViewState}
            .startWith(SimpleViewState.loading() as SimpleViewState)
            .startWith(SimpleViewState.idle() as SimpleViewState)
            .onErrorReturn({th-> checkCancelOrderConditionError(th)})
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state: SimpleViewState? ->
                if (state is SimpleViewState.Result){
                    if (state.result.status==0){
                        // The appointment order info is refreshed before the success signal is
                        // posted.
                        getAppointOrderInfo()
                        cancleSuccessLiveData.postValue(0)

                    }else{
                        // This is declared further down but is still initialized by then, because
                        // it is only read when the subscription emits after construction.
                        appointErrorInfo.postValue(state.result.message)

                    }
                }
            }

    }

    val appointErrorInfo = SingleLiveData<String>()

    fun payOrder(requestInfo: ChargeAccountInput?){
        repo.orderPay(requestInfo)
            .compose(globalHandleError())
            .map { when(it) {
                is Either.Right -> {
                    SimpleViewState.result(it.b as HttpResult)
                }
                is Either.Left -> SimpleViewState.error(it.a)

            } as SimpleViewState}
            .startWith(SimpleViewState.loading() as SimpleViewState)
            .startWith(SimpleViewState.idle() as SimpleViewState)
            .onErrorReturn({th-> checkCancelOrderConditionError(th)})
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state: SimpleViewState? ->
                if (state is SimpleViewState.Result){
                    if (state.result.status==0){
                        getAppointOrderInfo()
                    }else{
                        appointErrorInfo.postValue(state.result.message)
                    }
                }
            }
    }


    val savePlatformPhoneLiveData = SingleLiveData<PlatformPhone>()

    fun queryPlatformPhoneService(shopSeq: Int?, isSendVehService: Int?, orderSeq: String?){

        repo.queryPlatformPhone(shopSeq,isSendVehService,orderSeq)
            .compose(globalHandleError())
            .map { when(it) {
                is Either.Right -> {
                    SimpleViewState.result(it.b as HttpResult)
                }
                is Either.Left -> SimpleViewState.error(it.a)

            } as SimpleViewState}
            .startWith(SimpleViewState.loading() as SimpleViewState)
            .startWith(SimpleViewState.idle() as SimpleViewState)
            .onErrorReturn({th-> checkCancelOrderConditionError(th)})
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state: SimpleViewState? ->
                if (state is SimpleViewState.Result){
                    if (state.result.status==0){
                        // A status of 0 with no data posts null.
                        savePlatformPhoneLiveData.postValue(state.result.data as PlatformPhone?)
                    }else{
                        appointErrorInfo.postValue(state.result.message)
                    }
                }
            }

    }


    val platformPhoneLiveData = SingleLiveData<PlatformPhone>()
    val appointShowPermissionDialog = SingleLiveData<Boolean>()
    val appointStartLiveness = SingleLiveData<Int>()
    val showPermissionDialog = SingleLiveData<Boolean>()


    /**
     * This makes the same request as queryPlatformPhoneService. The only difference is that the
     * result goes to platformPhoneLiveData instead of savePlatformPhoneLiveData.
     */
    fun queryPlatformPhone(shopSeq: Int?, isSendVehService: Int?, orderSeq: String?) {
        repo.queryPlatformPhone(shopSeq, isSendVehService, orderSeq)
            .compose(globalHandleError())
            .map {
                when (it) {
                    is Either.Right -> {
                        SimpleViewState.result(it.b as HttpResult)
                    }
                    is Either.Left -> SimpleViewState.error(it.a)
                } as SimpleViewState
            }
            .startWith(SimpleViewState.loading() as SimpleViewState)
            .startWith(SimpleViewState.idle() as SimpleViewState)
            .onErrorReturn { th -> checkCancelOrderConditionError(th) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state: SimpleViewState? ->
                if (state is SimpleViewState.Result) {
                    if (state.result.status == 0) {
                        platformPhoneLiveData.postValue(state.result.data as PlatformPhone?)
                    } else {
                        appointErrorInfo.postValue(state.result.message)
                    }
                }
            }
    }


    @SuppressLint("CheckResult")
    fun checkPermission(activity: Activity, supply: Int,isHdOrder: Int) {
        // These are the Android manifest names for camera and external storage access. All three
        // are requested in one call, and the single boolean result is used.
        var mLiveness = "android.permission.CAMERA"
        var sdCard = "android.permission.READ_EXTERNAL_STORAGE"
        var writeSDCard = "android.permission.WRITE_EXTERNAL_STORAGE"
        RxPermissions(activity)
            .request(mLiveness, sdCard, writeSDCard)
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                // isHdOrder 0 routes to the non-appointment live data. Any other value routes to
                // the appoint variants.
                when {
                    it -> if(isHdOrder==0){
                        startLiveness.postValue(supply)
                    }else{
                        appointStartLiveness.postValue(supply)

                    }
                    else -> if(isHdOrder==0){
                        showPermissionDialog.postValue(true)
                    }else{
                        appointShowPermissionDialog.postValue(true)

                    }
                }
            }
    }
    val startLivenessByStartUse = SingleLiveData<Int>()
    val hideLoadingLiveData = SingleLiveData<Boolean>()
    val appointHideLoadingLiveData = SingleLiveData<Boolean>()
    @SuppressLint("CheckResult")
    fun checkPermissionByStartUse(activity: Activity, supply: Int) {
        var mLiveness = "android.permission.CAMERA"
        var sdCard = "android.permission.READ_EXTERNAL_STORAGE"
        var writeSDCard = "android.permission.WRITE_EXTERNAL_STORAGE"
        RxPermissions(activity)
            .request(mLiveness, sdCard, writeSDCard)
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when {
                    // A denial here shares showPermissionDialog with the isHdOrder == 0 path of
                    // checkPermission.
                    it -> startLivenessByStartUse.postValue(supply)

                    else -> showPermissionDialog.postValue(true)
                }
            }
    }

    /**
     * The encryption below runs before the request is built, so an exception from it reaches the
     * caller instead of the stream.
     */
    @Throws(Exception::class)
    fun updateFacePic(dataKey: ByteArray?, fileData: ByteArray?, mDelta: String, isHdOrder: Int, orderInfo: OrderInfo?,secBase64: String?) {

        // A missing key, or missing both image sources, ends the flow with the fixed failure
        // message. No request is made.
        if (dataKey == null || (fileData == null&&secBase64==null)) {
            if(isHdOrder==0) {
                hideLoadingLiveData.postValue(true)
                errorInfo.postValue("人脸识别失败")
            }else{
                appointHideLoadingLiveData.postValue(true)
                appointErrorInfo.postValue("人脸识别失败")
            }
            return
        }
        // The raw key is sent as Base64. For example, a 16-byte key becomes 24 characters with
        // padding.
        var sessionKey: String = Base64Utils.encode(dataKey)
        // secBase64 wins when present, and fileData is then ignored. When secBase64 is null, the
        // guard above ensures fileData is non-null before it is encrypted with dataKey.
        var  secFile= secBase64?:FileCodec.encryptFileToStr(fileData, dataKey)

        repo.updateFaceRecognitionPic(secFile, sessionKey,mDelta)
            .compose(globalHandleError())
            .map {
                when (it) {
                    is Either.Right -> {
                        SimpleViewState.result(it.b as HttpResult)
                    }
                    is Either.Left -> SimpleViewState.error(it.a)
                } as SimpleViewState
            }
            .startWith(SimpleViewState.loading() as SimpleViewState)
            .startWith(SimpleViewState.idle() as SimpleViewState)
            .onErrorReturn { th -> checkCancelOrderConditionError(th) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state: SimpleViewState? ->
                if (state is SimpleViewState.Result) {
                    if (state.result.status == 0) {
                        // Damage photos are required first when the vehicle needs them and none were submitted
                        var needToDamage =
                            (orderInfo != null && orderInfo.vehicleInfoDto != null &&orderInfo.vehicleInfoDto.isNeedTakePhoto == 1)
                        // Only an explicit 0 counts as "not submitted". With a null orderInfo,
                        // both flags are false, so the flow falls through to openDoor.
                        var noDamage = (orderInfo != null && orderInfo.submitDamagePic == 0)
                        if(needToDamage&&noDamage){
                            faceToDamageData.postValue(true)
                        }else{
                            openDoor(orderInfo,isHdOrder)
                        }
                    } else {
                        // A failure status hides the loading state and shows the server message on
                        // the live data pair that matches the order type.
                        if(isHdOrder==0) {
                            hideLoadingLiveData.postValue(true)
                            errorInfo.postValue(state.result.message)
                        }else{
                            appointHideLoadingLiveData.postValue(true)
                            appointErrorInfo.postValue(state.result.message)
                        }
                    }
                }
            }

    }

    @Throws(Exception::class)
    fun updateFacePicByStartUse(dataKey: ByteArray?, fileData: ByteArray?, mDelta: String,secBase64: String?) {

        if (dataKey == null ||( fileData == null&&secBase64==null)) {
            hideLoadingLiveData.postValue(true)
            errorInfo.postValue("人脸识别失败")
            return
        }
        // This always reports through the non-appointment loading and error live data. It does not
        // take isHdOrder.
        var sessionKey: String = Base64Utils.encode(dataKey)
        var  secFile= secBase64?:FileCodec.encryptFileToStr(fileData, dataKey)

        repo.updateFaceRecognitionPic(secFile, sessionKey,mDelta)
            .compose(globalHandleError())
            .map {
                when (it) {
                    is Either.Right -> {
                        SimpleViewState.result(it.b as HttpResult)
                    }
                    is Either.Left -> SimpleViewState.error(it.a)
                } as SimpleViewState
            }
            .startWith(SimpleViewState.loading() as SimpleViewState)
            .startWith(SimpleViewState.idle() as SimpleViewState)
            .onErrorReturn { th -> checkCancelOrderConditionError(th) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { state: SimpleViewState? ->
                updateFacePicByStartUseResult(this@OrderViewModule, state)
            }

    }

    val startLiveness = SingleLiveData<Int>()

    var faceToDamageData = SingleLiveData<Boolean>()

    companion object {
        // Every chain here uses this in onErrorReturn. Any upstream or mapping failure therefore
        // ends the stream with one error state, and the subscribers never receive onError.
        private fun checkCancelOrderConditionError(error: Throwable) = SimpleViewState.error(error)

        private fun checkCancelOrderConditionResult(
            isHdOrder: Int,
            module: OrderViewModule,
            state: SimpleViewState
        ) {
            // Posts the cancel conditions or the error message to the live data of the order type
            when (state) {
                is SimpleViewState.Result -> {
                    // Status 0 is treated as success here, as in every handler in this class.
                    // Otherwise, the server message is shown.
                    if (state.result.status == 0) {
                        if(isHdOrder==0) {
                            // Null data is posted as null rather than skipped.
                            module.cancelOrderConditionLiveData.postValue(state.result.data as CancelOrderCondition?)
                        }else{
                            module.cancelAppointOrderConditionLiveData.postValue(state.result.data as CancelOrderCondition?)
                        }
                    } else {
                        if(isHdOrder==0) {
                            module.errorInfo.postValue(state.result.message)
                        }else{
                            module.appointErrorInfo.postValue(state.result.message)
                        }
                    }
                }
            }
        }
    }
}
