/*
 * Runs the network calls behind the order-modification screen and passes each result to the
 * attached VehicleDetailView. Every public method sends one request through a StoreModel that is
 * built on first use. Each request is bound to the fragment's lifecycle, and its result is turned
 * into view callbacks. A storeCode of 0 is treated as success; other codes become messages or
 * dialogs. Only calContractAmountUseCardCouponAndService opens the progress dialog itself, while
 * the other response handlers close a dialog the view opened, and listContractBaseInfo passes
 * control back to the view's calAmount when the first contract's status is not 7.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import android.content.Context
import android.util.Log
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleDetailModifyOrderFragment
import com.telnerex.module_base.aes.Base64Utils
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.CalAmountForModifyContractReq
import com.telnerex.module_base.entity.CalAmountForModifyContractRes
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.CalExemptionAmount
import com.telnerex.module_base.entity.CreateContractReq
import com.telnerex.module_base.entity.CreateContractRes
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppReq
import com.telnerex.module_base.entity.GetRestrictTravelRuleByCityRes
import com.telnerex.module_base.entity.GetRestrictTravelRuleByIdRes
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.ListContractBaseInfoRes
import com.telnerex.module_base.entity.QueryGuaranteeServiceFeesRes
import com.telnerex.module_base.utils.FileCodec
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.google.gson.Gson

/**
 * Holds the Context used to build the model and the fragment whose lifecycle limits every
 * subscription; the view comes from BasePresenter and may be null, so most callbacks check it
 * before use.
 */
class VehicleDetailModifyOrderPresenter(val context: Context,val fragment: VehicleDetailModifyOrderFragment) : BasePresenter<VehicleDetailView>() {

    /**
     * Built lazily, so no StoreModel exists until the first request, and then all methods share
     * one instance.
     */
    private val mStoreModel: StoreModel by lazy {
        StoreModel(context)
    }


    /**
     * Unpacks the request object field by field into queryGuaranteeServiceFees; the pickup store
     * and model ids come from storeId and vehicleModelId.
     */
    fun getEffectiveServiceFeeForApp(contractId: String,effApp: GetEffectiveServiceFeeForAppReq) {
        queryGuaranteeServiceFees(
            contractId,
            effApp.goodsModelId,
            effApp.orgCode,
            effApp.storeId,
            effApp.planPickUpTime,
            effApp.vehicleModelId
        )


    }

    /**
     * Calls the view's queryServiceFeeInfoList on success and shows the server or error message
     * otherwise; this method never shows or hides the progress dialog.
     */
    fun queryGuaranteeServiceFees(
        contractId: String,
        goodsModelId: Int,
        orgCode: String,
        pickUpStoreId: Long,
        planPickUpDateTime: String,
        storeVehicleModelId: Long
    ) {
        // The safe calls mean that nothing is sent and no callback runs if the model returns null,
        // and compose with bindToLifecycle ends the subscription with the fragment's lifecycle.
        mStoreModel.queryGuaranteeServiceFees(
            contractId,
            goodsModelId,
            orgCode,
            pickUpStoreId,
            planPickUpDateTime,
            storeVehicleModelId
        )?.compose(fragment.bindToLifecycle())?.subscribe(object :
            RxSubscribe<HttpResult<QueryGuaranteeServiceFeesRes>>() {
            override fun _onNext(voidHttpResult: HttpResult<QueryGuaranteeServiceFeesRes>) {
                // The whole result is dropped if no view is attached when the response arrives.
                if (view != null) {
                    if (voidHttpResult.storeCode == 0) {
                        view.queryServiceFeeInfoList(voidHttpResult.data)
                    } else {
                        view.showMessage(voidHttpResult.message)
                    }
                }
            }

            override fun _onError(errorCode: Int, msg: String) {
                view?.let {
                    view.showMessage(msg)

                }
            }
        })


    }

    /**
     * A null contractId is sent as an empty string inside a one-element list, so the request
     * always carries exactly one id.
     */
    fun listContractBaseInfo(contractId:String?) {
        mStoreModel.listContractBaseInfo(arrayListOf(contractId?:""))?.compose(fragment.bindToLifecycle())?.subscribe(object : RxSubscribe<HttpResult<ListContractBaseInfoRes>>(){
            override fun _onNext(t: HttpResult<ListContractBaseInfoRes>) {
                if (t.storeCode == 0){
                    t.data?.let {
                        // Only the first contract in the list is checked. An empty list just
                        // closes the dialog, and a null data object leaves the dialog open with no
                        // callback.
                        if (!t.data?.list.isNullOrEmpty()){
                            // Status 7 ends the flow with a fixed message. Any other status keeps
                            // the progress dialog open and asks the view to calAmount, which
                            // carries the flow on.
                            if(t.data?.list!![0].contractStatus==7){
                                view?.hideProgressDialog()
                                view.showMessage("\u4e0b\u5355\u8ba2\u5355\u8d85\u65f6\u672a\u2f40\u4ed8\uff0c\u5df2\u2f83\u52a8\u53d6\u6d88")
                            }else{
                                view?.calAmount()
                            }

                        }else{
                            view?.hideProgressDialog()
                        }
                    }

                }else{
                    view?.hideProgressDialog()
                    view.showMessage(t.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String) {
                view?.let {
                    view?.hideProgressDialog()
                    view?.showMessage(msg)
                }
            }

        })
    }

    /**
     * Prices a modified contract and adapts the result into the type the view's package callbacks
     * expect; byoffer picks which callback receives it.
     */
    fun calContractAmountUseCardCouponAndService(calContractServiceReq: CalAmountForModifyContractReq, byoffer: Boolean) {

        // Serializes the full request to JSON and writes it to the error log level on every call.
        Log.e("createContractReq", Gson().toJson(calContractServiceReq))
        // This is the only method that opens the dialog itself; both callbacks close it again, on
        // _onNext before the storeCode is checked.
        view.showProgressDialog("")
        mStoreModel.calAmountForModifyContract(calContractServiceReq)?.compose(fragment.bindToLifecycle())?.subscribe(object : RxSubscribe<HttpResult<CalAmountForModifyContractRes>>() {
                override fun _onNext(t: HttpResult<CalAmountForModifyContractRes>) {
                    view?.hideProgressDialog()
                    if (t.storeCode == 0) {

                        val calContractResultRes = t.data

                        // Each exemption entry is copied into a new CalExemptionAmount built from
                        // its amountType, amount, num, unitPrice and title. A null or empty source
                        // list leaves this list empty rather than null.
                        val list = ArrayList<CalExemptionAmount>()

                        if (!calContractResultRes?.calExemptionAmount.isNullOrEmpty()){
                            calContractResultRes?.calExemptionAmount?.forEach {
                                list.add(
                                        CalExemptionAmount(
                                                it.amountType,
                                                it.amount,it.num,  it.unitPrice,
                                                it.title
                                              )
                                        )

                            }
                        }
                        // The response fields are mapped positionally into the result type. The
                        // fifth argument is always a new empty list, and the copied exemption list
                        // goes in the twelfth position.
                        val calResult = CalContractAmountUseCardCouponAndServiceRes(
                                calContractResultRes.activityDeduction,
                                calContractResultRes.amount,
                                calContractResultRes.canUseCardRentAmount,
                                calContractResultRes.canUseCouponRentAmount,
                                ArrayList(),
                                calContractResultRes.orderCostTime,
                                calContractResultRes.packageRentAmount,
                                calContractResultRes.reduceActivity,
                                calContractResultRes.rentAmount,
                                calContractResultRes.standardCalAmount,
                                calContractResultRes.accompanyingCardInfo,
                                list,
                                calContractResultRes.selfOperatedDiscountId,
                        )

                        // When byoffer is true, the view gets only the adapted result. Otherwise
                        // it also gets the raw modify-contract response.
                        if (byoffer) {
                            view?.showQueryDailyOrderPackageByPackageIdSuccessByOffer(calResult)
                        } else {
                            view?.showQueryDailyOrderPackageByPackageIdSuccess(
                                calContractResultRes,
                                calResult
                            )
                        }
                    } else {
                        view?.let {
                            view?.showMessage(t.message)
                            view?.hideProgressDialog()
                        }
                    }

                }

                override fun _onError(errorCode: Int, msg: String) {
                    view?.let {
                        view?.hideProgressDialog()
                        view?.showMessage(msg)
                    }
                }
            })
    }

    /**
     * Submits the modified contract and maps the reply's storeCode to a view action. Success
     * passes the data to orderSuccess, and the codes checked here lead to login, deposit,
     * identity, liveness or face dialogs, or to a message.
     */
    fun modifyContract(createContractReq: CreateContractReq) {
        Log.e("createContractReq", Gson().toJson(createContractReq))
        mStoreModel.modifyContract(createContractReq)?.compose(fragment.bindToLifecycle())?.subscribe(
                object : RxSubscribe<HttpResult<CreateContractRes>>() {
                    override fun _onNext(t: HttpResult<CreateContractRes>?) {
                        // The dialog is closed before anything else, so it is closed even for a
                        // null response, which then returns with no other effect.
                        view?.hideProgressDialog()
                        t ?: return
                        // Branches are tried from top to bottom and the first match wins. Codes
                        // that are not listed fall through to else and show the server message.
                        when {
                            t.storeCode == 0 -> {
                                // Success assumes data is present; a null data object here would
                                // throw.
                                view?.orderSuccess(t.data!!)
                            }
                            t.storeCode == -2523001 -> {
                                view?.toLogin()

                            }
                            t.storeCode== -2529002 -> {
                                view?.pickedUpOrderDialog()
                            }
                            // These two codes both open the UnionPayDialog and also show the
                            // server message.
                            t.storeCode == -2529003 || t.storeCode == -2529004  ->{
                                view?.UnionPayDialog()
                                view?.showMessage(t.message)
                            }
                            t.storeCode == -2529006 || t.storeCode == -2529007  ->{
                                view?.notCreateMultipleOrders()
                            }
                            t.storeCode == -2529008  ->{
                                view?.showMessage(t.message)
                                view?.showMyIllegal("")
                            }
                            t.storeCode == -2529009  ->{
                                view?.showMessage(t.message)
                            }
                            t.storeCode == -2529010  ->{
                                view?.showMyIllegal(t.message)
                            }
                            t.storeCode == -2523006  ->{
                                view?.showMessage("请升级APP版本")
                            }

                            t.storeCode == -2529013  ->{
                                view?.showMessage("驾照已被吊销")
                            }
                            t.storeCode == -2529014  ->{
                                view?.showMessage(t.message)
                            }
                            // These two codes and the positive codes below lead to the same
                            // identity lookup in toUserInfos.
                            t.storeCode == -2529017  || t.storeCode == -2529011  ->{
                                toUserInfos(t.storeCode, t.message)
                            }

                            // Each of these three codes shows the message and then passes it to
                            // toDeposit.
                            t.storeCode == -2529046  || t.storeCode == -2529044  || t.storeCode == -2529045  ->{
                                view?.showMessage(t.message)
                                view?.toDeposit(t.message)

                            }
                            t.storeCode == 30001  ||t.storeCode == 30002  ||t.storeCode == 30003  || t.storeCode == 30007 || t.storeCode == 30008  || t.storeCode == 30057  || t.storeCode == 30072 || t.storeCode == 30073 || t.storeCode == 30071-> {
                                toUserInfos(t.storeCode, t.message)
                            }
                            // This long group of codes shows the server message and triggers no
                            // other view action.
                            t.storeCode == -2529022  ||t.storeCode == -2529023  ||t.storeCode == -2529024 ||
                            t.storeCode == -2529025 || t.storeCode == -2529026  || t.storeCode == -2529027  ||
                            t.storeCode == -2529028  || t.storeCode == -2529030 ||
                            t.storeCode == -2529031  || t.storeCode == -2529032 || t.storeCode == -2529033  ||
                            t.storeCode == -2529034  || t.storeCode == -2529035  || t.storeCode == -2529036  ||
                            t.storeCode == -2529037  || t.storeCode == -2529038  || t.storeCode == -2529039  ||
                            t.storeCode == -2529040  || t.storeCode == -2529041  || t.storeCode == -2529047 ||
                            t.storeCode == -2529048  || t.storeCode == -2529049-> {
                                view?.showMessage(t.message)
                            }

                            t.storeCode == -2529020 -> {
                                view?.showLivenessDialog()
                            }
                            t.storeCode == -2529021 -> {
                                view?.showUpdataFaceDialog()
                            }
                            t.storeCode == -2529221 -> {
                               view?.showMessage(t.message)
                            }
                            t.storeCode == -2529222 -> {
                                // This code needs data to carry isSeparate, which decides the form
                                // of the overlap dialog; null data would throw.
                                view?.showOrderTimeOverlapDialog(t.data!!.isSeparate)
                            }
                            else -> {
                                view?.showMessage(t.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.let {
                            view?.hideProgressDialog()
                            view?.showMessage(msg)
                        }
                    }
                }
            )
    }

    /**
     * Fetches the user's identity through the user module service and opens the identity view with
     * it. If the service is null, or the reply is not 0 or carries no data, nothing is shown.
     */
    private fun toUserInfos(lackConditionStatus: Int, s: String) {
        if (RouteUtils.getUserModuleService() != null){
          // This subscription is not bound to the fragment lifecycle and has no error handler,
          // unlike the requests made through mStoreModel.
          RouteUtils.getUserModuleService().identityInfo.subscribe { result: HttpResult<IdCardIdentityBean>? ->
             view?.hideProgressDialog()
              result?.let {
                  if (result.storeCode == 0) {
                      result.data?.let {
                          result.data?.state
                          view?.startIdentityView(it)
                      }
                  }
              }

          }
        }
    }

    /**
     * Uploads a face-recognition result. The key is Base64-encoded and sent with the file content,
     * which is secBase64 when given and otherwise fileData encrypted with dataKey.
     */
    fun orderVehicleUpdateFaceRecognitionPic(
            liveDelta: String,
            dataKey: ByteArray?,
            fileData: ByteArray?,
            secBase64: String?
    ) {
        // Exceptions from encoding, encrypting or subscribing are printed, a failure message is
        // shown and the dialog is hidden.
        try {
            // Both byte arrays are needed even when secBase64 is given, because the key is always
            // encoded and sent.
            if (dataKey == null || fileData == null) {
                view?.showMessage("人脸识别失败")
                view?.hideProgressDialog()
                return
            }
            val encodeKey = Base64Utils.encode(dataKey)
            // A non-null secBase64 skips encryption entirely, so fileData is then only checked for
            // null.
            val secBase64Data = secBase64 ?: FileCodec.encryptFileToStr(fileData, dataKey)
            mStoreModel?.orderVehicleUpdateFaceRecognitionPic(liveDelta, secBase64Data, encodeKey)
                    ?.compose(fragment.bindToLifecycle())?.subscribe(
                    object : RxSubscribe<HttpResult<Void>>() {
                        override fun _onNext(voidHttpResult: HttpResult<Void>) {
                            when (voidHttpResult.storeCode) {
                                0 -> {
                                    view?.let {
                                        view?.showMessage("照片补全成功")
                                        view?.hideProgressDialog()
                                    }
                                }
                                // Code 2 calls checkFaceFail without closing the dialog, unlike
                                // the other branches, so the view's handler is left to close it.
                                2 -> {
                                    view?.let { view?.checkFaceFail() }
                                }
                                else -> {
                                    view?.let {
                                        view?.showMessage(voidHttpResult.message)
                                        view?.hideProgressDialog()
                                    }
                                }
                            }
                        }

                        override fun _onError(errorCode: Int, msg: String) {
                            view?.let {
                                view?.showMessage(msg)
                                view?.hideProgressDialog()
                            }
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
            view?.showMessage("人脸识别失败")
            view?.hideProgressDialog()
        }
    }

    /**
     * Updates the view only when the reply succeeds and info is non-empty. Failures, empty rules
     * and network errors are all ignored without a message.
     */
    fun getRestrictTravelRuleByCity( cityId: Int) {
        mStoreModel.getRestrictTravelRuleByCity(cityId)
                .compose(fragment.bindToLifecycle())
                ?.subscribe(object : RxSubscribe<HttpResult<GetRestrictTravelRuleByCityRes>>() {
                    override fun _onNext(voidHttpResult: HttpResult<GetRestrictTravelRuleByCityRes>?) {
                        if (voidHttpResult != null && voidHttpResult.storeCode == 0) {
                            voidHttpResult.data?.run {
                                if (!info.isNullOrEmpty()) {
                                    view?.setRestrictTravelRuleInfo(info)
                                }
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {}
                })
    }

    /**
     * Passes the rule's ruleContent to the view, using an empty string when the content is null.
     * Unlike the city lookup, a network error is shown as a message.
     */
    fun getRestrictTravelRuleById( id: Long) {
        mStoreModel.getRestrictTravelRuleById(id)
                .compose(fragment.bindToLifecycle())
                ?.subscribe(object : RxSubscribe<HttpResult<GetRestrictTravelRuleByIdRes>>() {
                    override fun _onNext(voidHttpResult: HttpResult<GetRestrictTravelRuleByIdRes>?) {
                        if (voidHttpResult != null && voidHttpResult.storeCode == 0) {
                            voidHttpResult.data?.run {
                                if (info != null) {
                                    view?.let {
                                        view?.setRestrictTravelRuleContent(info?.ruleContent?:"")
                                    }

                                }
                            }
                        }
                    }

                    // Calls the view without a null check, unlike the other error handlers in this
                    // class.
                    override fun _onError(errorCode: Int, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }
}
