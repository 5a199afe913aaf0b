/*
 * Presenter behind the appointment car-details fragment. It builds an OrderPackageRequest for the
 * prepaid-price query, turns a DailyOrderPackage into the package rows the view lists, and runs
 * the order submission. Submission begins in appointVehicleOrder, which checks the token and then
 * the stored health-code authorization, fetching it through queryUserHealthInfo when it is absent.
 * Next, isShowServiceFeeDialog either shows a ServiceFeeDialog or calls appointment directly;
 * appointment sends the order and maps each result code to a view action. One group of codes goes
 * to toUserInfos, which fetches and decrypts the user record to choose an identity or license
 * screen. State shared across calls is the orderPackageRequest field and the SharedPreferences
 * keys feeId, serviceFeeId, returnShopId and authorizeHealthCode.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.telnerex.dalrebex.vehicle.dialog.OneButtonDialog
import com.telnerex.dalrebex.vehicle.dialog.ServiceFeeDialog
import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel
import com.telnerex.dalrebex.vehicle.mvp.view.NewAppointmentCarDetailsView
import com.telnerex.dalrebex.vehicle.view.fragment.NewAppointmentCarDetailsFragment
import com.telnerex.module_base.aes.AesUtil
import com.telnerex.module_base.aes.Base64Utils
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AppointPackageInfo
import com.telnerex.module_base.entity.BookVehicleModel
import com.telnerex.module_base.entity.DailyOrderPackage
import com.telnerex.module_base.entity.OrderPackageRequest
import com.telnerex.module_base.entity.OrderVehicleInfo
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.ServiceFeeDialogBean
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.UserInfoResult
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.FileCodec
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.google.gson.Gson
import java.math.BigDecimal
import me.yokeyword.fragmentation.ISupportFragment

/**
 * Holds both the context, used for SharedPreferences and VehicleModel, and the concrete fragment,
 * which is used for lifecycle binding, fragment navigation and dialogs. The attached view (from
 * BasePresenter) may be null after detach, so every callback checks it before use.
 */
class AppointCarPresenter(val context: Context, val fragment: NewAppointmentCarDetailsFragment) : BasePresenter<NewAppointmentCarDetailsView>() {

    /**
     * Source of the order, token, prepaid-info and face-picture requests; built once from the
     * context.
     */
    private var vehicleModel: VehicleModel = VehicleModel(context)
    /**
     * Request last built by queryOrderPackagePrepaidInfo or refreOrderPackagePrepaidInfo and read
     * later by doQueryOrderPackagePrepaidInfoFun. Each of those methods replaces it with a fresh
     * object, so values from an earlier query never carry over.
     */
    private var orderPackageRequest: OrderPackageRequest? = null

    /**
     * Builds a new prepaid-info request from the chosen store, times, day count, vehicle model,
     * fee items and package, gives it to the view, and starts the query. A null shopInfo,
     * bookVehicleInfo or dailyOrderPackage simply leaves the matching fields unset.
     */
    fun queryOrderPackagePrepaidInfo(shopInfo: ShopInfo?, planpickupdatetime: String?, planreturndatetime: String?, planUseDay: Float, bookVehicleInfo: BookVehicleModel?, dailyOrderPackage: DailyOrderPackage?) {
        orderPackageRequest = OrderPackageRequest()
        orderPackageRequest?.vin = ""
        orderPackageRequest?.planreturndatetime = planreturndatetime

        // The same store sequence is used for both pickup and return; refreOrderPackagePrepaidInfo
        // takes the return store from preferences instead.
        shopInfo?.let {
            orderPackageRequest?.planreturnstoreseq = shopInfo.shopSeq
            orderPackageRequest?.pickUpShopSeq = shopInfo.shopSeq
        }

        orderPackageRequest?.rentMode = 3
        bookVehicleInfo?.let {
            orderPackageRequest?.vehicleModelSeq = bookVehicleInfo.vehicleModelSeq
        }
        orderPackageRequest?.planpickupdatetime = planpickupdatetime

        orderPackageRequest?.rentDay = planUseDay
        // Comma-terminated list of the fee item types to include. Example: items (type 1,
        // checkStatus 0), (type 3, checkStatus 1) and (type 5, checkStatus 2) give "1,5,". The
        // trailing comma is kept.
        var chooseServiceFeeId = ""
        bookVehicleInfo?.let {
            if (bookVehicleInfo.dayRentAmountDetail != null && bookVehicleInfo.dayRentAmountDetail!!.size > 0) {
                for (i in 0 until bookVehicleInfo.dayRentAmountDetail!!.size) {
                    // Items with checkStatus 0 or 2 are selected; every other status is skipped.
                    if (bookVehicleInfo.dayRentAmountDetail!![i].checkStatus == 0 || bookVehicleInfo.dayRentAmountDetail!![i].checkStatus == 2) {
                        chooseServiceFeeId = chooseServiceFeeId + bookVehicleInfo.dayRentAmountDetail!![i].type + ","
                    }
                }
            }
            // Set whenever bookVehicleInfo exists, so an empty or null detail list sends an empty
            // string rather than leaving the field unset.
            orderPackageRequest?.chooseServiceFeeId = chooseServiceFeeId
        }

        dailyOrderPackage?.let {
            // The chosen package id is widened to Long for the request; it is sent even when it
            // equals the standard package id.
            orderPackageRequest?.packageId = dailyOrderPackage.chooseId.toLong()
        }

        // The progress dialog shown here is hidden by doQueryOrderPackagePrepaidInfoFun in both
        // its success and failure callbacks.
        view?.showProgressDialog("")
        // The view receives the same request object that is about to be sent, so it can reuse the
        // exact parameters of this query.
        view?.setOrderPackageRequest(orderPackageRequest)
        doQueryOrderPackagePrepaidInfoFun()
    }

    /*
 预付费信息查询
    */
    private fun doQueryOrderPackagePrepaidInfoFun() {
        // Sends the current orderPackageRequest, so one of the two request-building methods must
        // run first. The subscription is bound to the fragment lifecycle, so no callback reaches
        // the view after the fragment is torn down.
        vehicleModel.queryOrderPackagePrepaidInfo(orderPackageRequest)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<PrepaidInfo>>() {
                    override fun _onNext(t: HttpResult<PrepaidInfo>?) {
                        // Only code 0 counts as success and delivers t.data to the view. A null
                        // result or any other code shows the server message, which is null when
                        // the result itself is null.
                        if (t != null && t.code == 0) {
                            if (view != null) {
                                view!!.hideProgressDialog()
                                view!!.OrderPackagePrepaidInfo(t.data)
                            }
                        } else {
                            if (view != null) {
                                view!!.hideProgressDialog()
                                view!!.showMessage(t?.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        if (view != null) {
                            view!!.hideProgressDialog()
                            view!!.showMessage(msg)
                        }
                    }
                })
    }

    /**
     * 设置 套餐列表
     */
    fun setPackageFee(dailyOrderPackage: DailyOrderPackage?, planUseDay: Float?) {

        // Rows for the view's package list. It stays empty when dailyOrderPackage is null, and in
        // that case the view is not updated at all.
        val list = java.util.ArrayList<AppointPackageInfo>()

        dailyOrderPackage?.let {
            // Stores the chosen package id as a string under feeId, with 0 stored as "1". Example:
            // chooseId 0 stores "1", and chooseId 7 stores "7".
            if (dailyOrderPackage.chooseId == 0) {
                ApiUtils.setSharedPreferencesValue(context, "feeId", "1");
            } else {
                ApiUtils.setSharedPreferencesValue(context, "feeId", "" + dailyOrderPackage.chooseId);
            }


            // A non-standard package with configurations shows its own row plus an optional
            // standard row. Otherwise a single standard row is built from standardAmount and
            // planUseDay.
            if (dailyOrderPackage.chooseId != dailyOrderPackage.standardPackageId) {
                if (dailyOrderPackage.canUseConfig != null && dailyOrderPackage.canUseConfig.isNotEmpty()) {

                    for (i in dailyOrderPackage.canUseConfig.indices) {
                        // Only the configuration whose id equals chooseId produces a row. If none
                        // matches, the list holds at most the standard row added below.
                        if (dailyOrderPackage.canUseConfig[i].id == dailyOrderPackage.chooseId) {
                            val info = AppointPackageInfo()
                            info.packageName = dailyOrderPackage.canUseConfig[i].packageName
                            // A packageType of 1 gives recommendFlag 0, and any other type gives
                            // recommendFlag 1.
                            if (dailyOrderPackage.canUseConfig[i].packageType == 1) {
                                info.recommendFlag = 0
                            } else {
                                info.recommendFlag = 1
                            }
                            info.amount = dailyOrderPackage.packageAmount
                            if (dailyOrderPackage.canUseConfig[i].packageType == 1) {
                                // Text is the extra days over the standard portion, followed by
                                // the discount rate divided by ten. Example: rentDay 5,
                                // standardRentDay 2 and discountRate 85 give "3天/8.5折".
                                // discountRate 90 becomes 9.0, which stripTrailingZeros turns into
                                // "9折".
                                info.discontDesc =
                                    dailyOrderPackage.rentDay.subtract(dailyOrderPackage.standardRentDay).stripTrailingZeros().toPlainString() + "天/" +
                                            BigDecimal((dailyOrderPackage.canUseConfig[i].discountRate / 10.0).toFloat().toString()).stripTrailingZeros().toPlainString() + "折"
                            } else {
                                // Non-type-1 packages show only the extra days. Example: rentDay 4
                                // and standardRentDay 1 give "3天".
                                info.discontDesc =
                                    dailyOrderPackage.rentDay.subtract(dailyOrderPackage.standardRentDay).stripTrailingZeros().toPlainString() + "天"
                            }
                            list.add(info)
                        }
                    }

                    // The standard-billing row is added after the package row only when part of
                    // the rental is billed at the standard rate, that is, when standardRentDay is
                    // greater than zero. Its amount is useStandardAmount, not standardAmount.
                    if (dailyOrderPackage.standardRentDay.compareTo(BigDecimal(0)) > 0) {
                        val info = AppointPackageInfo()
                        info.packageName = "标准计费"
                        info.recommendFlag = 0
                        info.amount = dailyOrderPackage.useStandardAmount
                        info.discontDesc = dailyOrderPackage.standardRentDay.stripTrailingZeros().toPlainString() + "天"
                        list.add(info)
                    }
                } else {
                    // planUseDay must be non-null here. Its string form is parsed by BigDecimal,
                    // and the string of a null Float does not parse. Example: 2.5f gives "2.5天",
                    // and 3.0f is stripped to "3天".
                    val info = AppointPackageInfo()
                    info.packageName = "标准计费"
                    info.recommendFlag = 0
                    info.amount = dailyOrderPackage.standardAmount
                    info.discontDesc = BigDecimal(planUseDay.toString()).stripTrailingZeros().toPlainString() + "天"
                    list.add(info)
                }
            } else {
                // The standard package is chosen, so one standard row covering the full planned
                // days is shown, formatted the same way as above.
                val info = AppointPackageInfo()
                info.packageName = "标准计费"
                info.recommendFlag = 0
                info.amount = dailyOrderPackage.standardAmount
                info.discontDesc = BigDecimal(planUseDay.toString()).stripTrailingZeros().toPlainString() + "天"
                list.add(info)
            }

            view?.setPackageAdapter(list)
            // Package editing is enabled exactly when at least one usable configuration exists,
            // whichever package is currently chosen.
            if (dailyOrderPackage.canUseConfig != null && dailyOrderPackage.canUseConfig.size > 0) {
                view?.setEditPackage(true)
            } else {
                view?.setEditPackage(false)
            }
        }
    }

    /**
     * 预创建 更新套餐
     */
    fun refreOrderPackagePrepaidInfo(shopInfo: ShopInfo?, planpickupdatetime: String?, planreturndatetime: String?, planUseDay: Float, bookVehicleInfo: BookVehicleModel?, dailyOrderPackage: DailyOrderPackage?) {
        // Builds a request like queryOrderPackagePrepaidInfo does, and replaces the stored request
        // with it before querying.
        orderPackageRequest = OrderPackageRequest()
        orderPackageRequest?.vin = ""
        orderPackageRequest?.planreturndatetime = planreturndatetime

        shopInfo?.let {
            orderPackageRequest?.pickUpShopSeq = shopInfo.shopSeq
        }

        // The return store comes from the returnShopId preference through
        // ComUtility.objectToInteger, while the pickup store still comes from shopInfo.
        orderPackageRequest?.planreturnstoreseq = ComUtility.objectToInteger(ApiUtils.getValue(context, "returnShopId"))

        orderPackageRequest?.rentMode = 3
        bookVehicleInfo?.let {
            orderPackageRequest?.vehicleModelSeq = bookVehicleInfo.vehicleModelSeq
        }
        orderPackageRequest?.planpickupdatetime = planpickupdatetime

        orderPackageRequest?.rentDay = planUseDay
        var chooseServiceFeeId = ""
        bookVehicleInfo?.let {
            if (bookVehicleInfo.dayRentAmountDetail != null && bookVehicleInfo.dayRentAmountDetail!!.size > 0) {
                for (i in 0 until bookVehicleInfo.dayRentAmountDetail!!.size) {
                    // Selection here tests ischeck == 0 or checkStatus == 2, whereas
                    // queryOrderPackagePrepaidInfo tests checkStatus for both values. The same
                    // list can therefore yield a different fee id string.
                    if (bookVehicleInfo.dayRentAmountDetail!![i].ischeck == 0 || bookVehicleInfo.dayRentAmountDetail!![i].checkStatus == 2) {
                        chooseServiceFeeId = chooseServiceFeeId + bookVehicleInfo.dayRentAmountDetail!![i].type + ","
                    }
                }
            }
            orderPackageRequest?.chooseServiceFeeId = chooseServiceFeeId
        }

        dailyOrderPackage?.let {
            orderPackageRequest?.packageId = dailyOrderPackage.chooseId.toLong()
        }

        // The progress dialog is closed by the shared query callbacks.
        view?.showProgressDialog("")
        view?.setOrderPackageRequest(orderPackageRequest)
        doQueryOrderPackagePrepaidInfoFun()
    }

    /**
     * 服务费相关接口
     */
    fun appointVehicleOrder(shopInfo: ShopInfo?, planpickupdatetime: String?, planreturndatetime: String?, planUseDay: Float, bookVehicleInfo: BookVehicleModel?, dailyOrderPackage: DailyOrderPackage?) {

        // Start of the submit chain: token check, then health-code authorization, then the fee
        // dialog or the order itself. The dialog shown here is hidden as soon as the token result
        // arrives.
        if (view != null) {
            view!!.showProgressDialog("")
        }

        // Token check result: code 0 continues the chain, and any other code sends the user to
        // login.
        vehicleModel.checkToken()
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<String>>() {
                    override fun _onNext(httResult: HttpResult<String>?) {
                        if (view != null) {
                            view!!.hideProgressDialog()
                        }

                        if (httResult != null && httResult.code == 0) {
                            var authorize: String? = ApiUtils.getValue(context, "authorizeHealthCode")
                            // An empty stored value means authorization has not been fetched yet.
                            // queryUserHealthInfo loads it, stores it under the same key, and
                            // continues the chain.
                            if (TextUtils.isEmpty(authorize)) {
                                queryUserHealthInfo(shopInfo, planpickupdatetime, planreturndatetime, planUseDay, bookVehicleInfo, dailyOrderPackage)
                            } else {
                                // Stored value "0" opens the health-code authorization screen,
                                // which stops the submission. Any other non-empty value goes on to
                                // the fee dialog check.
                                if ("0" == authorize) {
                                    if (view != null) {
                                        view!!.hideProgressDialog()
                                    }
                                    fragment.start(RouteUtils.getAuthorizeHealthCodeFragment() as ISupportFragment)
                                } else {
                                    isShowServiceFeeDialog(shopInfo, planpickupdatetime, planreturndatetime, planUseDay, bookVehicleInfo, dailyOrderPackage)
                                }
                            }
                        } else {
                            if (view != null) {
                                view!!.toLogin()
                            }
                        }
                    }

                    // Network failure shows the message and closes the progress dialog.
                    override fun _onError(errorCode: Int, msg: String?) {
                        if (view != null) {
                            view!!.showMessage(msg)
                            view!!.hideProgressDialog()
                        }
                    }
                })
    }

    /**
     * 提交订单
     */
    fun appointment(shopInfo: ShopInfo?, planpickupdatetime: String?, planreturndatetime: String?, planUseDay: Float, bookVehicleInfo: BookVehicleModel?, dailyOrderPackage: DailyOrderPackage?) {

        //1.保存计费内容ID
        if (bookVehicleInfo != null && bookVehicleInfo.dayRentAmountDetail != null && bookVehicleInfo.dayRentAmountDetail!!.size > 0) {
            // Collects the types of items whose ischeck is 0 or 2 into a comma-terminated string,
            // stored under serviceFeeId before the order is sent. With no detail items, the key is
            // not written and keeps any earlier value.
            var serviceFeeId = ""
            for (i in 0 until bookVehicleInfo.dayRentAmountDetail!!.size) {
                if (bookVehicleInfo.dayRentAmountDetail!![i].ischeck == 0 || bookVehicleInfo.dayRentAmountDetail!![i].ischeck == 2) {
                    serviceFeeId = serviceFeeId + bookVehicleInfo.dayRentAmountDetail!![i].type + ","
                }
            }
            ApiUtils.setSharedPreferencesValue(context, "serviceFeeId", serviceFeeId);
        }

        // The order request takes the store, times, day count and vehicle from the arguments.
        // Every other argument is a fixed value.
        vehicleModel.appointmentCar(0, 0, shopInfo, planpickupdatetime,
                        planreturndatetime, planUseDay, bookVehicleInfo, null, 0, 0, "0", 0)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<OrderVehicleInfo>>() {
                    override fun _onNext(t: HttpResult<OrderVehicleInfo>?) {

                        // The progress dialog is hidden before routing any non-null result. A null
                        // result produces no other view action.
                        if (view != null) {
                            view!!.hideProgressDialog()
                        }
                        if (t != null) {
                            if (t.code == 0) {
                                // Even on success, an annualInspectionStatus of 1 shows the server
                                // message through showInspection instead of reporting
                                // orderSuccess.
                                if (t.data.annualInspectionStatus == 1) {
                                    if (view != null) {
                                        view!!.showInspection(t.message)
                                    }
                                } else {
                                    if (view != null) {
                                        view!!.orderSuccess()
                                    }
                                }
                            } else if (t.code == 1) {
                                if (view != null) {
                                    view!!.toLogin()
                                }

                                //订单已提车
                            } else if (t.code == 20009) {
                                if (view != null) {
                                    view!!.pickedUpOrderDialog()
                                }
                                //升级APP版本
                            } else if (t.code == 10006) {
                                if (view != null) {
                                    view!!.showMessage("请升级APP版本")
                                }
                                //用户认证信息不全，查询用户信息后处理
                            } else if (t.code == 30001 || t.code == 30002 || t.code == 30003
                                    || t.code == 30004 || t.code == 30007 || t.code == 30008 || t.code == 30057 || t.code == 30072 || t.code == 30073 || t.code == 30071) {
                                // These codes are passed with the server message to toUserInfos,
                                // which loads the user record before choosing a screen.
                                toUserInfos(t.code, t.message)
                                //去押金缴纳
                            } else if (t.code == 60000 || t.code == 60003) {
                                if (view != null) {
                                    view!!.toDeposit(t.message)
                                }
                            } else if (t.code == 60001) {
                                if (view != null) {
                                    view!!.toDeposit(t.message)
                                }
                                //银联系统繁忙
                            } else if (t.code == 20006) {
                                if (view != null) {
                                    view!!.UnionPayDialog()
                                    view!!.showMessage(t.message)
                                }

                            } else if (t.code == 70000) {
                                if (view != null) {
                                    view!!.UnionPayDialog()
                                    view!!.showMessage(t.message)
                                }
                                //我的违章
                            } else if (t.code == 70001) {
                                if (view != null) {
                                    view!!.showMyIllegal(t.message)
                                }
                            } else if(t.code == 20003 || t.code == 40002) {
                                // Both codes end in cancelOrder, but only 20003 also records an
                                // analytics dialog event first.
                                if (t!!.code == 20003) {
                                    ToolsAnalysysBury.dialogShow(context, "无法预约", "业务规则提示", "已达到取消次数上限", "")
                                }
                                if (view != null) {
                                    view!!.cancelOrder(t.message)
                                }
                                //需要活体认证
                            }else if (t.code == 30009) {
                                if (view != null) {
                                    view!!.showLivenessDialog()
                                }
                                //提示重新上传人脸识别
                            }else if (t.code == 30063) {
                                if (view != null) {
                                    view!!.showUpdataFaceDialog()
                                }
                            }else if (t.code == 30074 || t.code == 30075) {
                                // Codes 30074 and 30075 show a one-button notice with the server
                                // message. The notice appears only when the fragment still has a
                                // fragment manager, and its button just dismisses it.
                                val dialog: OneButtonDialog = OneButtonDialog.newInstance("提示", t.message, "我知道了")
                                fragment.fragmentManager?.let { dialog.show(it, "OneButtonDialog") }
                                dialog.setClickListener(object : OneButtonDialog.OneButtonClickListener {
                                    override fun onButtonClick() {
                                        dialog.dismiss()
                                    }
                                })
                            }else {
                                if (view != null) {
                                    view!!.showMessage(t.message)
                                }
                            }
                        }
                    }

                    // A network error only shows the message.
                    override fun _onError(errorCode: Int, msg: String?) {
                        if (view != null) {
                            view!!.showMessage(msg)
                        }
                    }

                })
    }

    /**
     * 用户信息处理
     */
    fun toUserInfos(lackConditionStatus: Int, msg: String) {
        //直接调详情
        if (RouteUtils.getUserModuleService() != null) {
            // The user module service is reached through RouteUtils. If either the service or its
            // observable is null, the only action taken is hiding the progress dialog.
            val observable = RouteUtils.getUserModuleService().queryUserInfo()
            if (observable != null) {
                // This subscription is not bound to the fragment lifecycle. Its error handler only
                // hides the progress dialog.
                observable.subscribe({ result ->
                    if (view != null) {
                        view!!.hideProgressDialog()
                    }
                    if (result.code == 0) {
                        if (result.data != null) {
                            // The payload is an encrypted string, decrypted with AesUtil and then
                            // parsed with Gson into UserInfoResult.
                            val decrypt = AesUtil.Decrypt(result.data as String)
                            val userInfoResult = Gson().fromJson(decrypt, UserInfoResult::class.java)

                            // Codes 30057 and 30073 go straight to the driving-license completion
                            // screen, whatever the user record contains.
                            if (lackConditionStatus == 30057 ||lackConditionStatus == 30073) {
                                if (view != null) {
                                    view!!.upPerfectDriveView(userInfoResult,"请补全驾照信息")
                                }
                            } else {
                                // Checks on the license-element fields come before the per-code
                                // branches below, so they can override the code. Example: code
                                // 30002 for a user with isForeign 0, needLicenseElements 1,
                                // licenseElementsAuthStatus 0 and reviewStatus 2 opens the
                                // identity-failure view, not the passport screen.
                                if (userInfoResult.isForeign == 0 && userInfoResult.needLicenseElements == 1 && userInfoResult.licenseElementsAuthStatus == 0) {
                                        if (userInfoResult.reviewStatus == 2) {
                                            if (view != null) {
                                                view!!.startIdentityFailView(userInfoResult, msg)
                                            }
                                        }else{
                                            var identityBundle: Bundle = Bundle()
                                            identityBundle.putSerializable("userInfo", userInfoResult)
                                            if (view != null) {
                                                view!!.startIdentityView(msg)
                                            }
                                        }
                                } else if (userInfoResult.isForeign == 0 && userInfoResult.licenseElementsAuthStatus == 2) {
                                    if (view != null) {
                                        view!!.startIdentityFailView(userInfoResult, "您的姓名/档案编号/驾照号信息验证不一致")
                                    }
                                } else if (lackConditionStatus == 30071) {
                                    // Code 30071 is reached only when neither license-element
                                    // branch above matched.
                                    if (view != null) {
                                        view!!.startIdentityFailView(userInfoResult, msg)
                                    }
                                } else if (userInfoResult.isForeign == 0 && userInfoResult.licenseElementsAuthStatus == 3) {
                                    //3个审核中状态
                                    if (view != null) {
                                        // Status 3 shows the driving-element view with a fixed
                                        // in-review text.
                                        view!!.driveElement(userInfoResult, "驾照信息认证中")
                                    }
                                } else if (lackConditionStatus == 30001) {
                                    val identityBundle = Bundle()
                                    identityBundle.putSerializable("userInfo", userInfoResult)
                                    if (view != null) {
                                        view!!.startIdentityView(msg)
                                    }
                                } else if (lackConditionStatus == 30002) {
                                    if (view != null) {
                                        // Code 30002 passes the driverCode with the message, while
                                        // the 30008 paths below pass authId.
                                        view!!.startPassPort(userInfoResult.driverCode, msg)
                                    }
                                } else if (lackConditionStatus == 30003) {
                                    if (view != null) {
                                        view!!.startFaceExampleView(userInfoResult.userName,
                                                userInfoResult.driverCode, msg)
                                    }
                                } else if (lackConditionStatus == 30004) {
                                    if (view != null) {
                                        view!!.upDateIdentityView(userInfoResult, msg)
                                    }
                                } else if (lackConditionStatus == 30007) {
                                    //身份认证已提交
                                    if (view != null) {
                                        view!!.showCheckingDialog()
                                    }
                                } else if (lackConditionStatus == 30008) {
                                    //驾照过期了
                                    if (userInfoResult.isExpire == 1) {
                                        // An isExpire of 1 opens the update-identity view and
                                        // skips the per-field check below.
                                        if (view != null) {
                                            view!!.upDateIdentityView(userInfoResult, msg)
                                        }
                                        // Leaves only this result lambda. The rest of the 30008
                                        // handling is skipped.
                                        return@subscribe
                                    }
                                    // Each character of reviewResult is read as the status of one
                                    // item, and "2" selects a corrective screen. Fields that are
                                    // not read stay empty and never match "2".
                                    val reviewResult = userInfoResult.reviewResult //认证信息
                                    var idFront = ""
                                    var idReverse = ""
                                    var carFront = ""
                                    var carReverse = ""
                                    var passportFront = ""
                                    var passport = ""
                                    var driveLisence = ""
                                    var face = ""
                                    var passportBack = ""
                                    var activity = ""
                                    var activitayChaosideFront = ""
                                    // A length over 8 guarantees index 8 exists, so the first
                                    // group of characters can be read.
                                    if (!TextUtils.isEmpty(reviewResult) && reviewResult.length > 8) {
                                        idFront = reviewResult.substring(0, 1)
                                        idReverse = reviewResult.substring(1, 2)
                                        carFront = reviewResult.substring(2, 3)
                                        carReverse = reviewResult.substring(3, 4)
                                        passportFront = reviewResult.substring(4, 5)
                                        passport = reviewResult.substring(5, 6)
                                        face = reviewResult.substring(7, 8)
                                        driveLisence = reviewResult.substring(8, 9)
                                    }
                                    // A length over 11 is needed for indexes 9 to 11. Example: a
                                    // 9-character value sets only the first group and leaves
                                    // passportBack, activity and activitayChaosideFront empty.
                                    if (!TextUtils.isEmpty(reviewResult) && reviewResult.length > 11) {
                                        passportBack = reviewResult.substring(9, 10)
                                        activity = reviewResult.substring(10, 11)
                                        activitayChaosideFront = reviewResult.substring(11, 12)
                                    }
                                    // The first matching group wins: identity and passport items
                                    // first, then license and activity items, then face. If no
                                    // item is "2", no view action is taken.
                                    if (idFront == "2" || idReverse == "2" || carFront == "2" || carReverse == "2" || passportFront == "2" || passport == "2" || passportBack == "2") {
                                        if (view != null) {
                                            view!!.startIdentityFailView(userInfoResult, msg)
                                        }
                                    } else if (driveLisence == "2" || activity == "2" || activitayChaosideFront == "2") {
                                        val identityBundle = Bundle()
                                        identityBundle.putSerializable("userInfo", userInfoResult)
                                        if (view != null) {
                                            // License or activity problems open the passport
                                            // screen with authId.
                                            view!!.startPassPort(userInfoResult.authId, msg)
                                        }
                                    } else if (face == "2") {
                                        // A face problem opens the face example screen for users
                                        // with isForeign 0, and the passport screen for everyone
                                        // else.
                                        if (userInfoResult.isForeign == 0) {
                                            if (view != null) {
                                                view!!.startFaceExampleView(userInfoResult.userName,
                                                        userInfoResult.authId, msg)
                                            }
                                        } else {
                                            val identityBundle = Bundle()
                                            identityBundle.putSerializable("userInfo", userInfoResult)
                                            if (view != null) {
                                                view!!.startPassPort(userInfoResult.authId, msg)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-zero result code shows the server message. Appending an empty
                        // string turns a null message into text.
                        if (view != null) {
                            view!!.hideProgressDialog()
                            view!!.showMessage(result.message + "")
                        }
                    }

                }, {
                    if (view != null) {
                        view!!.hideProgressDialog()
                    }
                })
            } else {
                if (view != null) {
                    view!!.hideProgressDialog()
                }
            }
        } else {
            if (view != null) {
                view!!.hideProgressDialog()
            }
        }
    }

    /**
     * 提交人脸识别
     */
    fun orderVehicleUpdateFaceRecognitionPic(liveDelta: String, dataKey: ByteArray?, fileData: ByteArray?) {
        try {
            // Without both the key and the picture bytes nothing is sent. The user sees a failure
            // message and the progress dialog is hidden.
            if (dataKey == null || fileData == null) {
                if (view != null) {view!!.showMessage("人脸识别失败")
                    view!!.hideProgressDialog()
                }
                return
            }
            // The key is Base64-encoded for transport, and the picture is encrypted with that same
            // key by FileCodec. The request then carries the encrypted picture, the encoded key
            // and liveDelta.
            val encodeToString = Base64Utils.encode(dataKey)
            val encryptFileToStr = FileCodec.encryptFileToStr(fileData, dataKey)
            vehicleModel.orderVehicleUpdateFaceRecognitionPic(liveDelta, encryptFileToStr, encodeToString)
                    .compose(fragment.bindToLifecycle())
                    .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                        override fun _onNext(voidHttpResult: HttpResult<Void>) {
                            // Code 0 reports success and code 2 calls checkFaceFail. Any other
                            // code shows the server message.
                            if (voidHttpResult.code == 0) {
                                if (view != null) {view!!.showMessage("照片补全成功")
                                }
                                if (view != null) {view!!.hideProgressDialog()
                                }
                            } else if (voidHttpResult.code == 2) {
                                if (view != null) {view!!.checkFaceFail()
                                }
                            } else {
                                if (view != null) {view!!.showMessage(voidHttpResult.message)
                                }
                                if (view != null) {view!!.hideProgressDialog()
                                }
                            }
                        }

                        // Network errors show the message and hide the progress dialog.
                        override fun _onError(errorCode: Int, msg: String) {
                            if (view != null) {view!!.showMessage(msg)
                            }
                            if (view != null) {view!!.hideProgressDialog()
                            }
                        }
                    })
        } catch (e: Exception) {
            // Exceptions thrown while encoding, encrypting or subscribing end in the same generic
            // failure message as missing input.
            e.printStackTrace()
            if (view != null) {view!!.showMessage("人脸识别失败")
                view!!.hideProgressDialog()
            }
        }

    }

    /**
     * 查询 健康码授权
     */
    fun queryUserHealthInfo(shopInfo: ShopInfo?, planpickupdatetime: String?, planreturndatetime: String?,
                            planUseDay: Float, bookVehicleInfo: BookVehicleModel?, dailyOrderPackage: DailyOrderPackage?) {

        // Fetches the user record to learn the health-code authorization state. This call does not
        // check whether the user module service is null.
        RouteUtils.getUserModuleService().queryUserInfo()
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<String>>() {
                    override fun _onNext(t: HttpResult<String>?) {
                        if (t != null && t.code == 0) {
                            // Same decryption and parsing as toUserInfos: an AES-encrypted string
                            // turned into UserInfoResult.
                            val decrypt = AesUtil.Decrypt(t.data)
                            // The authorize value is stored as a string under authorizeHealthCode.
                            // appointVehicleOrder then reads it on later submissions and compares
                            // it with "0" instead of calling here again.
                            val userInfoResult = Gson().fromJson(decrypt, UserInfoResult::class.java)
                            //活码授权
                            ApiUtils.setSharedPreferencesValue(context, "authorizeHealthCode", userInfoResult.authorize.toString())

                            // An authorize value of 0 opens the authorization screen. Any other
                            // value continues to the fee dialog check with the original order
                            // arguments.
                            if (userInfoResult.authorize == 0) {
                                fragment.start(RouteUtils.getAuthorizeHealthCodeFragment() as ISupportFragment)
                            } else {
                                isShowServiceFeeDialog(shopInfo, planpickupdatetime, planreturndatetime, planUseDay, bookVehicleInfo, dailyOrderPackage)
                            }
                        } else {
                            // A failed result shows the message, or null when there is no result.
                            if (view != null) {
                                view!!.showMessage(t?.message)
                            }
                        }
                    }

                    // A network error shows the message and hides the progress dialog.
                    override fun _onError(errorCode: Int, msg: String?) {
                        if (view != null) {
                            view!!.showMessage(msg)
                            view!!.hideProgressDialog()
                        }
                    }
                })
    }

    /**
     * 服务费弹窗
     */
    fun isShowServiceFeeDialog(shopInfo: ShopInfo?, planpickupdatetime: String?, planreturndatetime: String?, planUseDay: Float, bookVehicleInfo: BookVehicleModel?, dailyOrderPackage: DailyOrderPackage?) {
        // Collects the fee items the user must confirm before ordering: items with ischeck 1,
        // checkStatus other than 2, and a non-empty purchaseDesc. Each row uses the planned days
        // and the item's unit price.
        val datas = ArrayList<ServiceFeeDialogBean>()
        if (bookVehicleInfo != null && bookVehicleInfo.dayRentAmountDetail != null && bookVehicleInfo.dayRentAmountDetail!!.isNotEmpty()) {
            for (dayRentAmountInfo in bookVehicleInfo.dayRentAmountDetail!!) {
                if (dayRentAmountInfo.ischeck == 1 && dayRentAmountInfo.checkStatus != 2 && !TextUtils.isEmpty(dayRentAmountInfo.purchaseDesc)) {
                    val bean = ServiceFeeDialogBean()
                    bean.checkStatus = 1
                    bean.type = dayRentAmountInfo.type
                    bean.day = planUseDay
                    bean.unitPrice = dayRentAmountInfo.unitPrice
                    bean.description = dayRentAmountInfo.purchaseDesc
                    datas.add(bean)
                }
            }
            // With nothing to confirm, the order is sent right away. The progress dialog from
            // appointVehicleOrder stays up until appointment's result arrives.
            if (datas.isEmpty()) {
                appointment(shopInfo, planpickupdatetime, planreturndatetime, planUseDay, bookVehicleInfo, dailyOrderPackage)
            } else {
                if (view != null) {
                    view!!.hideProgressDialog()
                }
                // The dialog needs the fragment's manager. When that manager is null, neither the
                // dialog nor the order happens.
                fragment.fragmentManager?.let {
                    val dialog = ServiceFeeDialog(datas)
                    dialog.show(it, "")
                }
            }
        } else {
            // With no vehicle info or no fee items, the order is submitted directly.
            appointment(shopInfo, planpickupdatetime, planreturndatetime, planUseDay, bookVehicleInfo, dailyOrderPackage)
        }
    }
}
