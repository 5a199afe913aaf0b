/*
 * Runs the network requests behind a vehicle detail screen and turns each reply into calls on a
 * VehicleDetailView. Each public method gets an Rx stream from a lazily built StoreModel, ties it
 * to the fragment with bindToLifecycle, and subscribes an RxSubscribe whose _onNext reads the
 * reply's storeCode, where 0 is treated as success and other values lead to messages or dialogs.
 * Most callbacks check the view for null first, since a reply can arrive after the view is
 * detached. Some methods open a progress dialog that their callbacks later hide, and others hide
 * one they did not open.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import android.content.Context
import android.util.Log
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleDetailFragment
import com.telnerex.module_base.aes.Base64Utils
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceReq
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.CreateContractReq
import com.telnerex.module_base.entity.CreateContractRes
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppReq
import com.telnerex.module_base.entity.GetRestrictTravelRuleByCityRes
import com.telnerex.module_base.entity.GetRestrictTravelRuleByIdRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.QueryGuaranteeServiceFeesRes
import com.telnerex.module_base.entity.RestrictTravelRuleInfo
import com.telnerex.module_base.entity.UnFinishOrderCountRes
import com.telnerex.module_base.utils.FileCodec
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.google.gson.Gson

/**
 * The fragment is used only for bindToLifecycle, and the context only to build the model and view
 * model.
 */
class VehicleDetailPresenter(
    val context: Context,
    val fragment: VehicleDetailFragment,
) : BasePresenter<VehicleDetailView>() {
    /**
     * Built on first use and then shared by every request this presenter makes.
     */
    private val mStoreModel by lazy { StoreModel(context) }
    /**
     * Its only use is the uploadTrace(3) call made after a contract is created with storeCode 0.
     */
    private val mViewModel by lazy { CommonVm(context) }

    /**
     * Maps the request object onto queryGuaranteeServiceFees with an empty string as contractId.
     * The argument order must match that method's parameters: storeId and vehicleModelId are both
     * Long, so swapping them would still compile.
     */
    fun getEffectiveServiceFeeForApp(effApp: GetEffectiveServiceFeeForAppReq) {
        queryGuaranteeServiceFees(
            "",
            effApp.goodsModelId,
            effApp.orgCode,
            effApp.storeId,
            effApp.planPickUpTime,
            effApp.vehicleModelId,
        )
    }

    /**
     * No progress dialog is opened here, but the error path hides one, so it can close a dialog a
     * caller opened.
     */
    fun queryGuaranteeServiceFees(
        contractId: String,
        goodsModelId: Int,
        orgCode: String,
        pickUpStoreId: Long,
        planPickUpDateTime: String,
        storeVehicleModelId: Long,
    ) {
        mStoreModel.queryGuaranteeServiceFees(contractId, goodsModelId, orgCode, pickUpStoreId, planPickUpDateTime, storeVehicleModelId)
            ?.compose(fragment.bindToLifecycle())
            ?.subscribe(object : RxSubscribe<HttpResult<QueryGuaranteeServiceFeesRes>>() {
                override fun _onNext(voidHttpResult: HttpResult<QueryGuaranteeServiceFeesRes>) {
                    if (view != null) {
                        // storeCode 0 passes data to queryServiceFeeInfoList and any other code
                        // shows the server message; neither path hides the progress dialog, only
                        // _onError does.
                        if (voidHttpResult.storeCode == 0) {
                            view.queryServiceFeeInfoList(voidHttpResult.data)
                        } else {
                            view.showMessage(voidHttpResult.message)
                        }
                    }
                }

                // Failures reported by RxSubscribe arrive here with a message, which is shown
                // after any dialog is hidden.
                override fun _onError(errorCode: Int, msg: String) {
                    if (view != null) {
                        view.hideProgressDialog()
                        view.showMessage(msg)
                    }
                }
            })
    }

    /**
     * 试算时使用卡券和服务
     */
    fun calContractAmountUseCardCouponAndService(
        showLoading: Boolean,
        isOffer: Boolean,
        calContractServiceReq: CalContractAmountUseCardCouponAndServiceReq,
    ) {
        // The full request is logged as JSON at error level under the tag "ByOffer" before it is
        // sent.
        Log.e("ByOffer", Gson().toJson(calContractServiceReq))
        // When showLoading is false no dialog is opened, yet both callbacks still call
        // hideProgressDialog.
        if (showLoading) {
            view?.showProgressDialog("")
        }
        mStoreModel?.calContractAmountUseCardCouponAndService(calContractServiceReq)
            ?.compose(fragment.bindToLifecycle())
            ?.subscribe(object : RxSubscribe<HttpResult<CalContractAmountUseCardCouponAndServiceRes>>() {
                // storeCode is not checked here: the whole HttpResult goes to the view, which must
                // inspect it. isOffer true goes to showQueryDailyOrderPackageByPackageIdSuccess
                // and false goes to the ByOffer variant.
                override fun _onNext(voidHttpResult: HttpResult<CalContractAmountUseCardCouponAndServiceRes>) {
                    if (view != null) {
                        view.hideProgressDialog()
                        if (isOffer) {
                            view.showQueryDailyOrderPackageByPackageIdSuccess(voidHttpResult)
                        } else {
                            view.showQueryDailyOrderPackageByPackageIdSuccessByOffer(voidHttpResult)
                        }
                    }
                }

                // Failures go to the dedicated error callback first, then the dialog is hidden.
                override fun _onError(errorCode: Int, msg: String) {
                    if (view != null) {
                        view.showQueryDailyOrderPackageByPackageIdError(msg)
                        view.hideProgressDialog()
                    }
                }
            })
    }

    /**
     * 获取是否有未完成订单
     */
    fun unFinishOrderCountRes() {
        // This dialog is hidden on both the success and the failure path.
        view?.showProgressDialog("")
        mStoreModel.unFinishOrderCount().compose(fragment.bindToLifecycle())
            ?.subscribe(object : RxSubscribe<HttpResult<UnFinishOrderCountRes>>() {
                override fun _onNext(voidHttpResult: HttpResult<UnFinishOrderCountRes>?) {
                    view?.hideProgressDialog()
                    // A null reply and a nonzero code both take the message branch; for a null
                    // reply showMessage receives null.
                    if (voidHttpResult != null && voidHttpResult.storeCode == 0) {
                        view?.unFinishOrderCount(voidHttpResult.data)
                    } else {
                        view?.showMessage(voidHttpResult?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    view?.hideProgressDialog()
                    view?.showMessage(msg)
                }
            })
    }


    /**
     * Opens no dialog of its own but hides one on every non-null reply; _onError only shows the
     * message.
     */
    fun createContract(createContractReq: CreateContractReq) {
        mStoreModel?.createContract(createContractReq)?.compose(fragment.bindToLifecycle())
            ?.subscribe(object : RxSubscribe<HttpResult<CreateContractRes>>() {
                override fun _onNext(t: HttpResult<CreateContractRes>?) {
                    if (view != null) {
                        view.hideProgressDialog()
                    }
                    // storeCode is tested branch by branch and the first match wins. Codes not
                    // listed fall through to the final else, which shows the server message. For
                    // example, -2529011 and 30071 both end in toUserInfos.
                    if (t != null) {
                        if (t.storeCode == 0) {
                            // The trace upload happens before orderSuccess receives the reply
                            // data.
                            mViewModel.uploadTrace(3)
                            view?.orderSuccess(t.data)
                        } else if (t.storeCode == -2523001) {
                            view?.toLogin()
                        } else if (t.storeCode == -2529002) {
                            if (view != null) {
                                view.pickedUpOrderDialog()
                            }
                        } else if (t.storeCode == -2529003 || t.storeCode == -2529004) {
                            if (view != null) {
                                view.UnionPayDialog()
                                view.showMessage(t.message)
                            }
                        } else if (t.storeCode == -2529006 || t.storeCode == -2529007) {
                            if (view != null) {
                                view.notCreateMultipleOrders()
                            }
                        } else if (t.storeCode == -2529008) {
                            if (view != null) {
                                view.showMessage(t.message)
                                view.showMyIllegal("")
                            }
                        } else if (t.storeCode == -2529009) {
                            view?.showMessage(t.message)
                        } else if (t.storeCode == -2529010) {
                            if (view != null) {
                                view.showMyIllegal(t.message)
                            }
                        } else if (t.storeCode == -2523006) {
                            // This branch and the next show fixed strings rather than the server
                            // message.
                            view?.showMessage("请升级APP版本")
                        } else if (t.storeCode == -2529013) {
                            view?.showMessage("驾照已被吊销")
                        } else if (t.storeCode == -2529014) {
                            view?.showMessage(t.message)
                        } else if (t.storeCode == -2529017 || t.storeCode == -2529011) {
                            // Hands the code and message to toUserInfos, which requests identity
                            // info and may open the identity view.
                            toUserInfos(t.storeCode, t.message)
                        } else if (t.storeCode == -2529046 || t.storeCode == -2529044  || t.storeCode == -2529045 ) {
                            // These three codes show the server message and then pass the same
                            // message to toDeposit.
                            if (view != null) {
                                view.showMessage(t.message)
                                view.toDeposit(t.message)
                            }
                        } else if (t.storeCode == 30001 || t.storeCode == 30002 || t.storeCode == 30003
                            || t.storeCode == 30007 || t.storeCode == 30008 || t.storeCode == 30057
                            || t.storeCode == 30072 || t.storeCode == 30073 || t.storeCode == 30071) {
                            toUserInfos(t.storeCode, t.message)
                        } else if (t.storeCode == -2529022 || t.storeCode == -2529023 || t.storeCode == -2529024 || t.storeCode == -2529025 || t.storeCode == -2529026 || t.storeCode == -2529027 || t.storeCode == -2529028  || t.storeCode == -2529030 || t.storeCode == -2529031 || t.storeCode == -2529032 || t.storeCode == -2529033 || t.storeCode == -2529034 || t.storeCode == -2529035 || t.storeCode == -2529036 || t.storeCode == -2529037 || t.storeCode == -2529038 || t.storeCode == -2529039 || t.storeCode == -2529040 || t.storeCode == -2529041 || t.storeCode == -2529047 || t.storeCode == -2529048 || t.storeCode == -2529049) {
                            if (view != null) {
                                view.showMessage(t.message)
                            }
                        } else if (t.storeCode == -2529020) {
                            if (view != null) {
                                view.showLivenessDialog()
                            }
                        } else if (t.storeCode == -2529021) {
                            if (view != null) {
                                view.showUpdataFaceDialog()
                            }
                        } else if (t.storeCode == -2529221) {
                            if (view != null) {
                                view.showMessage(t.message)
                            }
                        } else if (t.storeCode == -2529222) {
                            // Reads isSeparate from t.data, so this branch relies on the reply
                            // carrying data for this code.
                            if (view != null) {
                                view.showOrderTimeOverlapDialog(t.data.isSeparate)
                            }
                        }else {
                            if (view != null) {
                                view.showMessage(t.message)
                            }
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view != null) {
                        view.showMessage(msg)
                    }
                }
            })
    }

    /**
     * Fetches identity info through the user module service from RouteUtils and does nothing if
     * that service is absent. The subscription is not bound to the fragment's lifecycle, so its
     * callback checks the view for null.
     */
    private fun toUserInfos(lackConditionStatus: Int, s: String) {
        if (RouteUtils.getUserModuleService() != null) {
            RouteUtils.getUserModuleService().identityInfo.subscribe {
                if (view != null) {
                    view.hideProgressDialog()
                }
                // The identity view opens only for storeCode 0 with non-null data; otherwise the
                // dialog is hidden and nothing else is shown.
                if (it != null && it.storeCode == 0) {
                    if (it.data != null) {
                        // data is cast to IdCardIdentityBean, and a different type throws
                        // ClassCastException inside the callback.
                        val idCardIdentityBean = it.data as IdCardIdentityBean
                        idCardIdentityBean.state
                        if (view != null) {
                            view.startIdentityView(idCardIdentityBean)
                        }
                    }
                }
            }
        }
    }

    /**
     * 订单车辆照片补全接口
     */
    fun orderVehicleUpdateFaceRecognitionPic(
        liveDelta: String, dataKey: ByteArray?,
        fileData: ByteArray?, secBase64: String?,
    ) {
        // Any exception from encoding or starting the request is printed, a failure message is
        // shown and the dialog is hidden.
        try {
            // A null key or null file data ends the call early with a fixed failure message, and
            // no request is sent.
            if (dataKey == null || fileData == null) {
                if (view != null) {
                    view.showMessage("人脸识别失败")
                    view.hideProgressDialog()
                }
                return
            }
            // The raw key is sent Base64-encoded beside the image.
            val base64Data = Base64Utils.encode(dataKey)
            // A supplied secBase64 is sent as is; only when it is null is fileData encrypted with
            // dataKey into a string by FileCodec.
            var imageBase64 = secBase64
            if (imageBase64 == null) {
                imageBase64 = FileCodec.encryptFileToStr(fileData, dataKey)
            }
            // If the encrypted string is null, the !! throws, and the catch below shows the
            // failure message.
            mStoreModel?.orderVehicleUpdateFaceRecognitionPic(liveDelta, imageBase64!!, base64Data)?.compose(fragment.bindToLifecycle())
                ?.subscribe(object : RxSubscribe<HttpResult<Void>>() {
                    override fun _onNext(voidHttpResult: HttpResult<Void>) {

                        // Code 0 shows a fixed success message, code 2 calls only checkFaceFail
                        // without hiding the dialog, and any other code shows the server message.
                        if (voidHttpResult.storeCode == 0) {
                            if (view != null) {
                                view.showMessage("照片补全成功")
                                view.hideProgressDialog()
                            }
                        } else if (voidHttpResult.storeCode == 2) {
                            if (view != null) {
                                view.checkFaceFail()
                            }
                        } else {
                            if (view != null) {
                                view.showMessage(voidHttpResult.message)
                                view.hideProgressDialog()
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view.showMessage(msg)
                            view.hideProgressDialog()
                        }
                    }
                })
        } catch (e: Exception) {
            // The catch covers only work done before subscribe returns; the callbacks above run
            // later, outside it.
            e.printStackTrace()
            if (view != null) {
                view.showMessage("人脸识别失败")
                view.hideProgressDialog()
            }
        }
    }

    /**
     * Failures are ignored, and the view is updated only for storeCode 0 with non-null data.
     */
    fun getRestrictTravelRuleByCity(cityId: Int) {
        mStoreModel.getRestrictTravelRuleByCity(cityId).compose(fragment.bindToLifecycle())
            ?.subscribe(object : RxSubscribe<HttpResult<GetRestrictTravelRuleByCityRes>>() {
                override fun _onNext(voidHttpResult: HttpResult<GetRestrictTravelRuleByCityRes>?) {
                    if (voidHttpResult != null && voidHttpResult.storeCode == 0) {
                        val res = voidHttpResult.data
                        if (res != null) {
                            val travelRuleInfos: List<RestrictTravelRuleInfo>? = res.info
                            // An empty or null info list skips the call, so the view keeps
                            // whatever rule list it already had.
                            if (travelRuleInfos != null && travelRuleInfos.size > 0) {
                                view?.setRestrictTravelRuleInfo(travelRuleInfos)
                            }
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {}
            })
    }

    /**
     * Only storeCode 0 with non-null data and info reaches the view; errors are shown as messages.
     */
    fun getRestrictTravelRuleById(id: Long) {
        mStoreModel.getRestrictTravelRuleById(id).compose(fragment.bindToLifecycle())
            ?.subscribe(object : RxSubscribe<HttpResult<GetRestrictTravelRuleByIdRes>>() {
                override fun _onNext(voidHttpResult: HttpResult<GetRestrictTravelRuleByIdRes>?) {
                    if (voidHttpResult != null && voidHttpResult.storeCode == 0) {
                        val res = voidHttpResult.data
                        if (res != null) {
                            val travelRuleInfo = res.info
                            if (travelRuleInfo != null) {
                                // A null ruleContent is passed as an empty string, so the view
                                // always receives non-null text.
                                view?.setRestrictTravelRuleContent(travelRuleInfo.ruleContent?:"")
                            }
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    view.showMessage(msg)
                }
            })
    }

    /**
     * storeType, storeId and shopSeq are passed to the model unchanged.
     */
    fun getStoreDetailInfoForApp(storeType: Int, storeId: Long, shopSeq: Long) {
        mStoreModel.getStoreDetailInfoForApp(storeType, storeId, shopSeq)?.compose(
            fragment.bindToLifecycle()
        )?.subscribe(object : RxSubscribe<HttpResult<GetStoreDetailInfoForAppRes>>() {
            override fun _onNext(voidHttpResult: HttpResult<GetStoreDetailInfoForAppRes>?) {
                // storeCode 0 with null data does nothing, while a nonzero code or a null reply
                // shows the message, which is null for a null reply.
                if (voidHttpResult != null && voidHttpResult.storeCode == 0) {
                    val data = voidHttpResult.data
                    if (data != null) {
                        view?.setStoreDetailInfoForApp(data)
                    }
                } else {
                    view.showMessage(voidHttpResult?.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String) {
                view.showMessage(msg)
            }
        })
    }
}
