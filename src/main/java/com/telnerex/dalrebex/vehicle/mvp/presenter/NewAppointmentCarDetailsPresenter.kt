/*
 * Presenter for the daily-rental car details screen: it prices the chosen package, checks login
 * and health-code authorization, submits the appointment and routes each server result code to a
 * screen or dialog. Package pricing flows from queryOrderPackagePrepaidInfo or
 * refreOrderPackagePrepaidInfo, which rebuild the shared orderPackageRequest, hand it to the view
 * and then call doQueryOrderPackagePrepaidInfoFun. Booking runs appointVehicleOrder, then the
 * stored or freshly queried health-code status, then isShowServiceFeeDialog, then appointment.
 * Identity result codes from appointment go to toUserInfos, which decrypts the user record to pick
 * a page. Shared preferences carry "feeId", "serviceFeeId", "authorizeHealthCode" and
 * "returnShopId" between calls.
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

import me.yokeyword.fragmentation.ISupportFragment

/**
 * Every network call is bound to the fragment's lifecycle except the user query in toUserInfos,
 * and results reach the screen only through the attached view, so view calls are skipped when it
 * is null.
 */
class NewAppointmentCarDetailsPresenter(val context: Context, val fragment: NewAppointmentCarDetailsFragment):BasePresenter<NewAppointmentCarDetailsView>(){
    /**
     * Built once from the context in init and used for every vehicle request this presenter makes.
     */
    private var vehicleModel: VehicleModel
    /**
     * Replaced with a new object on each package query or refresh;
     * doQueryOrderPackagePrepaidInfoFun sends whatever this holds, so it must be set before that
     * call.
     */
    private var orderPackageRequest: OrderPackageRequest? = null
    init {
        vehicleModel = VehicleModel(context)
    }

    /**
     * 查询日租套餐预付信息
     * */
    fun queryOrderPackagePrepaidInfo(
        shopInfo: ShopInfo?, planPickupDate: String?, planReturnDate: String?,
        planUseDay: Float, bookVehicleModel: BookVehicleModel?, dailyOrderPackage: DailyOrderPackage?){
        // A fresh request is built on each call, so no field from an earlier query carries over.
        orderPackageRequest = OrderPackageRequest()
        //资产编号
        orderPackageRequest?.vin =""
        // Pickup and return both use the given shop's shopSeq here, while
        // refreOrderPackagePrepaidInfo reads the return shop from the "returnShopId" preference
        // instead.
        orderPackageRequest?.planreturndatetime=planReturnDate
        shopInfo?.let {
            orderPackageRequest?.planreturnstoreseq=it.shopSeq
            orderPackageRequest?.pickUpShopSeq=it.shopSeq
        }
        // The value 3 is sent unchanged by both package queries.
        orderPackageRequest?.rentMode=3
        bookVehicleModel?.let {
            orderPackageRequest?.vehicleModelSeq=it.vehicleModelSeq
        }
        orderPackageRequest?.planpickupdatetime=planPickupDate
        // Rent days are passed as the raw Float, for example 2.5 for two and a half days.
        orderPackageRequest?.rentDay=planUseDay
        var serviceFeeId = ""
        bookVehicleModel?.let {
            // Builds a comma-terminated list of fee types whose checkStatus is 0 or 2; entries of
            // types 1 and 3 that qualify give "1,3,".
            if (null != bookVehicleModel.dayRentAmountDetail && bookVehicleModel.dayRentAmountDetail.isNotEmpty()) {
                val arraySize: Int = bookVehicleModel.dayRentAmountDetail!!.size
                for (i in 0 until arraySize) {
                    if (bookVehicleModel.dayRentAmountDetail!![i].checkStatus == 0 || bookVehicleModel.dayRentAmountDetail!![i].checkStatus == 2) {
                        serviceFeeId = serviceFeeId + bookVehicleModel.dayRentAmountDetail!![i].type + ","
                    }
                }
            }
            // Assigned only when bookVehicleModel is non-null, even if the string stays empty.
            orderPackageRequest?.chooseServiceFeeId = serviceFeeId
        }

        dailyOrderPackage?.let {
            // The view's chosen package id is sent as a Long; with no package the request keeps
            // its default packageId.
            orderPackageRequest?.packageId=dailyOrderPackage.chooseId.toLong()
        }
        view?.showProgressDialog("")
        // The view gets the same request object before it is sent, so it sees exactly the
        // parameters of the query in flight.
        view?.setOrderPackageRequest(orderPackageRequest)
        doQueryOrderPackagePrepaidInfoFun()
    }

    /**
     * 包信息
     * */
    private fun doQueryOrderPackagePrepaidInfoFun(){
        this.vehicleModel?.let {
            it.queryOrderPackagePrepaidInfo(orderPackageRequest)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<PrepaidInfo>>(){
                    override fun _onNext(t: HttpResult<PrepaidInfo>?) {
                        // Only code 0 counts as success; a null result falls to the else branch,
                        // where t?.message gives a null message.
                        if (t != null && t.code == 0){
                            view?.let {
                                view?.hideProgressDialog()
                                view?.OrderPackagePrepaidInfo(t.data)
                            }
                        }else{
                            view?.let {
                                view?.hideProgressDialog()
                                view?.showMessage(t?.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.let {
                            view?.hideProgressDialog()
                            view?.showMessage(msg)
                        }
                    }

                })
        }
    }

    /*
    * 前端展示设置包配置
    * */
    fun setPackageFee(dailyOrderPackage: DailyOrderPackage?, planUseDay: Float?){
        // Holds the rows for the package adapter; it may reach the view empty if no configured
        // package matches the chosen id and there are no standard days.
        val mTags: MutableList<AppointPackageInfo> = ArrayList<AppointPackageInfo>()
        // Returns before touching preferences or the view, so the adapter and edit state keep
        // their previous values.
        if (dailyOrderPackage == null){
            return
        }
        // A chosen id of 0 is stored as "1" under "feeId"; any other id is stored as its decimal
        // string.
        if (dailyOrderPackage.chooseId == 0){
            ApiUtils.setSharedPreferencesValue(context, "feeId", "1")
        }else{
            ApiUtils.setSharedPreferencesValue(context, "feeId", dailyOrderPackage.chooseId.toString())
        }
        // A chosen package that differs from the standard one shows the package row plus an
        // optional standard-billing row for the leftover days.
        if (dailyOrderPackage.chooseId !=dailyOrderPackage.standardPackageId){
            if(dailyOrderPackage.canUseConfig == null || dailyOrderPackage.canUseConfig.isEmpty()){
                val info = AppointPackageInfo() // 无可用套餐配置时按标准计费展示
                info.packageName="标准计费"
                info.recommendFlag = 0
                info.amount = dailyOrderPackage.standardAmount
                // planUseDay 3.0f gives "3.0", strips to "3" and shows "3天"; 2.5f shows "2.5天".
                info.discontDesc = planUseDay.toString().toBigDecimal().stripTrailingZeros().toPlainString()+"天"

                mTags.add(info)
            }else{
                // Every config entry whose id equals chooseId adds a row, so duplicate ids would
                // add duplicate rows.
                for (k in 0 until dailyOrderPackage.canUseConfig.size) { // 取出所选套餐
                    if (dailyOrderPackage.canUseConfig[k].id != dailyOrderPackage.chooseId) continue

                    val info = AppointPackageInfo()
                    info.packageName = dailyOrderPackage.canUseConfig[k].packageName
                    // packageType 1 sets recommendFlag 0; every other type sets 1.
                    val recommendFlag =
                        if (dailyOrderPackage.canUseConfig[k].packageType == 1) 0 else 1
                    info.recommendFlag =  recommendFlag
                    // The row amount comes from the package total, not from the config entry, so
                    // every matching row shows the same amount.
                    info.amount = dailyOrderPackage.packageAmount
                    // For type 1 the text is extra days plus discount: rentDay 5, standardRentDay
                    // 2 and discountRate 85 give "3天/8.5折", since 85 / 10.0 is 8.5.
                    info.discontDesc = if (dailyOrderPackage.canUseConfig[k].packageType  == 1 ){
                        "${dailyOrderPackage.rentDay.subtract(dailyOrderPackage.standardRentDay).stripTrailingZeros().toPlainString()}天/" +
                            "${(dailyOrderPackage.canUseConfig[k].discountRate / 10.0).toFloat().toBigDecimal().stripTrailingZeros().toPlainString()}折"

                    }else{
                        // Other types show only the days covered by the package, for example 5
                        // minus 2 giving "3天".
                        dailyOrderPackage.rentDay.subtract(dailyOrderPackage.standardRentDay).stripTrailingZeros().toPlainString()+"天"
                    }
                    mTags.add(info)
                }
                // 标准计费天数大于0时追加标准计费项
                if (dailyOrderPackage.standardRentDay.compareTo(0.toBigDecimal()) > 0) {
                    val infoBa = AppointPackageInfo()
                    infoBa.packageName="标准计费"
                    infoBa.recommendFlag = 0
                    // The trailing standard row uses useStandardAmount, the standard part of the
                    // split, rather than standardAmount used when standard billing covers the
                    // whole rental.
                    infoBa.amount = dailyOrderPackage.useStandardAmount
                    infoBa.discontDesc = "${dailyOrderPackage.standardRentDay.stripTrailingZeros().toPlainString()}天"
                    mTags.add(infoBa)
                }
            }
        } else if(dailyOrderPackage.chooseId == dailyOrderPackage.standardPackageId) {
            // 所选即标准计费
            val info = AppointPackageInfo()
            info.packageName="标准计费"
            info.recommendFlag = 0
            info.amount = dailyOrderPackage.standardAmount
            info.discontDesc = planUseDay.toString().toBigDecimal().stripTrailingZeros().toPlainString()+"天"

            mTags.add(info)
        }
        view?.setPackageAdapter(mTags)
        // Editing is allowed whenever any configured package exists, whichever branch built the
        // rows.
        if (dailyOrderPackage.canUseConfig != null && dailyOrderPackage.canUseConfig.size > 0){
            view?.setEditPackage(true)
        }else{
            view?.setEditPackage(false)
        }
    }

    /**
     * 刷新套餐
     * */
    fun refreOrderPackagePrepaidInfo(
        shopInfo: ShopInfo?, planPickupDate: String?, planReturnDate: String?,
        planUseDay: Float, bookVehicleModel: BookVehicleModel?, dailyOrderPackage: DailyOrderPackage?){
        // Same request as queryOrderPackagePrepaidInfo except for the return shop and the fee
        // selection rule below.
        orderPackageRequest = OrderPackageRequest()
        //资产编号
        orderPackageRequest?.vin =""
        orderPackageRequest?.planreturndatetime=planReturnDate
        shopInfo?.let {
            orderPackageRequest?.pickUpShopSeq=it.shopSeq
        }
        // The return shop comes from the "returnShopId" preference, converted through
        // ComUtility.objectToInteger, rather than from shopInfo.
        orderPackageRequest?.planreturnstoreseq= ComUtility.objectToInteger(ApiUtils.getValue(context, "returnShopId")).toInt()
        orderPackageRequest?.rentMode=3
        bookVehicleModel?.let {
            orderPackageRequest?.vehicleModelSeq=it.vehicleModelSeq
        }
        orderPackageRequest?.planpickupdatetime=planPickupDate
        orderPackageRequest?.rentDay=planUseDay
        var serviceFeeId = ""
        bookVehicleModel?.let {
            if (null != it.dayRentAmountDetail && it.dayRentAmountDetail.isNotEmpty()) {
                val arraySize: Int = it.dayRentAmountDetail!!.size
                for (i in 0 until arraySize) {
                    // Here an entry is included when its ischeck is 0 or its checkStatus is 2.
                    if (it.dayRentAmountDetail!![i].ischeck == 0 || it.dayRentAmountDetail!![i].checkStatus == 2) {
                        serviceFeeId = serviceFeeId + it.dayRentAmountDetail!![i].type + ","
                    }
                }
            }
            orderPackageRequest?.chooseServiceFeeId = serviceFeeId
        }
        dailyOrderPackage?.let {
            orderPackageRequest?.packageId=dailyOrderPackage.chooseId.toLong()
        }
        view?.showProgressDialog("")
        view?.setOrderPackageRequest(orderPackageRequest)
        doQueryOrderPackagePrepaidInfoFun()
    }

    /*预约用车*/
    fun appointVehicleOrder(shopInfo: ShopInfo?, planPickupDate: String?,
                            planReturnDate: String?, planUseDay: Float, bookVehicleModel: BookVehicleModel?, dailyOrderPackage: DailyOrderPackage?
    ) {
        view?.showProgressDialog("")
        // The progress dialog shown above is hidden when the token check answers; the later steps
        // start from a hidden dialog.
        vehicleModel.checkToken()
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<String>>() {
                override fun _onNext(httResult: HttpResult<String>?) {
                    view?.let { view?.hideProgressDialog() }
                    if (httResult != null && httResult.code == 0) {
                        // An empty stored status means authorization was never checked, so the
                        // user record is queried; the stored value is written by
                        // queryUserHealthInfo.
                        val authorizeHealthCode = ApiUtils.getValue(context, "authorizeHealthCode")
                        if (TextUtils.isEmpty(authorizeHealthCode)) {
                            //首次点击日租进行预约和调到授权页面
                            queryUserHealthInfo(shopInfo, planPickupDate, planReturnDate, planUseDay, bookVehicleModel, dailyOrderPackage)
                        } else if (authorizeHealthCode == "0") { //授权未通过
                            view?.let { view?.hideProgressDialog() }
                            fragment.start(RouteUtils.getAuthorizeHealthCodeFragment() as ISupportFragment?)
                        } else {
                            // Any other stored status continues to the value-added service check,
                            // which may end in appointment.
                            isShowServiceFeeDialog(shopInfo, planPickupDate, planReturnDate, planUseDay, bookVehicleModel, dailyOrderPackage)
                        }
                    }else {
                        // Any non-zero token result sends the user to login.
                        view?.let { view?.toLogin() }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    view?.let {
                        view?.showMessage(msg)
                        view?.hideProgressDialog()
                    }
                }
            })
    }

    fun appointment(shopInfo: ShopInfo?, planPickupDate: String?,
                    planReturnDate: String?, planUseDay: Float, bookVehicleModel: BookVehicleModel?,dailyOrderPackage: DailyOrderPackage?) {
        // Stores the comma-terminated fee types whose ischeck is 0 or 2 under "serviceFeeId"; with
        // no fee entries the stored value is left as it was.
        if (bookVehicleModel != null && bookVehicleModel.dayRentAmountDetail != null && bookVehicleModel.dayRentAmountDetail.size > 0) {
            val arraySize: Int = bookVehicleModel.dayRentAmountDetail.size
            var serviceFeeId= ""
            for (i in 0 until arraySize) {
                if ((bookVehicleModel.dayRentAmountDetail[i].ischeck == 0 || bookVehicleModel.dayRentAmountDetail[i].ischeck == 2)) {
                    serviceFeeId = serviceFeeId + bookVehicleModel.dayRentAmountDetail[i].type + ","
                }
            }
            ApiUtils.setSharedPreferencesValue(context, "serviceFeeId", serviceFeeId)
        }
        vehicleModel.appointmentCar(
            0,
            0,
            shopInfo,
            planPickupDate,
            planReturnDate,
            planUseDay,
            bookVehicleModel,
            null,
            0,
            0,
            "0",
            0
        )
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<OrderVehicleInfo>>() {
                // On success an annualInspectionStatus of 1 shows the inspection notice with the
                // server message instead of the order-success screen.
                override fun _onNext(t: HttpResult<OrderVehicleInfo>?) {
                    view?.let { view?.hideProgressDialog() }
                    // A null result only hides the progress dialog.
                    if (t != null) {
                        if (t.code == 0) {
                            if (t.data.annualInspectionStatus == 1) {
                                view?.let {
                                    val message = t.message
                                    view?.showInspection(message)
                                }
                            } else {
                                view?.let {
                                    view?.orderSuccess()
                                }
                            }
                        } else if (t.code == 1) {
                            view?.let {
                                view?.toLogin()
                            }
                        } else if (t.code == 20009) {
                            view?.let {
                                view?.pickedUpOrderDialog()
                            }
                        } else if (t.code == 10006) {
                            view?.let {
                                view?.showMessage("请升级APP版本")
                            }
                        } else if (t.code == 30001 || t.code == 30002 || t.code == 30003 || t.code == 30004 || t.code == 30007 || t.code == 30008 || t.code == 30057 || t.code == 30072 || t.code == 30073 || t.code == 30071) {
                            // These identity-related codes go to toUserInfos together with the
                            // code, which picks the page after reloading the user record.
                            toUserInfos(t.code, t.message)
                        } else if (t.code == 60000 || t.code == 60003) {
                            //押金不足
                            view?.let {
                                val message = t.message
                                view?.toDeposit(message)
                            }
                        } else if (t.code == 60001) { //有押金未申请冻结或申请冻结未完成
                            view?.let {
                                val message = t.message
                                view?.toDeposit(message)
                            }
                        } else if (t.code == 20006) { // 证明冻结中
                            // Codes 20006 and 70000 both open the UnionPay dialog and show the
                            // message.
                            view?.let {
                                view?.UnionPayDialog()
                                view?.showMessage(t.message)
                            }
                        } else if (t.code == 70000){
                            view?.let {
                                view?.UnionPayDialog()
                                view?.showMessage(t.message)
                            }
                        } else if (t.code == 70001){
                            view?.let {
                                val message = t.message
                                view?.showMyIllegal(message)
                            }
                        } else if (t.code == 20003 || t.code == 40002) {
                            // Only 20003 also records the "cancel limit reached" dialog event
                            // through ToolsAnalysysBury before both codes show the cancel-order
                            // prompt.
                            if (t.code == 20003) {
                                ToolsAnalysysBury.dialogShow(
                                    context,
                                    "无法预约",
                                    "业务规则提示",
                                    "已达到取消次数上限",
                                    ""
                                )
                            }
                            view?.let {
                                val message = t.message
                                view?.cancelOrder(message)
                            }
                        }else if(t.code == 30009){
                            view?.let {
                                view?.showLivenessDialog()
                            }
                        }
                        else if(t.code == 30063){
                            view?.let {
                                view?.showUpdataFaceDialog()
                            }
                        }
                        else if (t.code == 30074 || t.code == 30075){
                            // Codes 30074 and 30075 show a one-button notice whose button only
                            // dismisses it; if the fragment has no fragment manager the dialog is
                            // created but not shown.
                            var conent = t.message
                            val commonOpDialog = OneButtonDialog.newInstance("提示",conent,"我知道了")
                            var fragmentManager = fragment.fragmentManager
                            if(fragmentManager!=null){
                                commonOpDialog!!.show(fragmentManager,"OneButtonDialog")
                            }
                            commonOpDialog.setClickListener(object : OneButtonDialog.OneButtonClickListener {
                                override fun onButtonClick() {
                                    commonOpDialog.dismiss()
                                }
                            })
                        }
                        else {
                            view?.let {
                                view?.showMessage(t.message)
                            }
                        }
                    }
                }

                // Errors show the message only.
                override fun _onError(errorCode: Int, msg: String?) {
                    view?.let {
                        view?.showMessage(msg)
                    }
                }
            })
    }

    /**
     * 根据缺少的条件查询用户信息并跳转对应页面
     */
    fun toUserInfos(lackConditionStatus: Int, msg: String) {
        // With no user module service or no observable, the method only hides the progress dialog.
        if (RouteUtils.getUserModuleService()!=null){
            val observable = RouteUtils.getUserModuleService()!!.queryUserInfo()
            if (observable != null) {
                observable!!.subscribe({ result ->
                    view?.hideProgressDialog()
                    // The error handler of this subscription only hides the progress dialog, with
                    // no message.
                    if (result.code == 0) {
                        if (result.data != null) {
                        // The user record arrives as an encrypted string, is decrypted with
                        // AesUtil and parsed with Gson into UserInfoResult.
                        val dataStr = result.data as String
                        val userInfoStr = AesUtil.Decrypt(dataStr)
                        val userInfo: UserInfoResult = Gson().fromJson(userInfoStr,UserInfoResult::class.java)
                        // Codes 30057 and 30073 open license completion before any status on the
                        // user record is checked.
                        if (lackConditionStatus == 30057 || lackConditionStatus == 30073) {
                            view?.upPerfectDriveView(userInfo,"请补全驾照信息")
                        }else if (userInfo.isForeign == 0 && userInfo.needLicenseElements == 1 && userInfo.licenseElementsAuthStatus == 0) { //补全驾驶信息
                            if (userInfo.reviewStatus == 2) { //驾驶员信息审核不通过
                                view?.startIdentityFailView(userInfo,msg)
                            } else {
                                val bundle = Bundle()
                                bundle.putSerializable("userInfo", userInfo)
                                view?.startIdentityView(msg)
                            }
                        } else if (userInfo.isForeign == 0 && userInfo.licenseElementsAuthStatus == 2){  //驾驶员信息认证： 失败 -- 姓名/档案编号/驾照号信息验证不一致
                            view?.startIdentityFailView(userInfo,"您的姓名/档案编号/驾照号信息验证不一致")
                        } else if (lackConditionStatus == 30071){  //驾驶要素信息待补充，请提交资料
                            view?.startIdentityFailView(userInfo,msg)
                        }else if (userInfo.isForeign == 0 && userInfo.licenseElementsAuthStatus == 3) {  //驾驶要素：认证中

                            view?.driveElement(userInfo,"驾照信息认证中")
                        }else if (lackConditionStatus == 30001) {  //--未实名-》驾驶要素页面
                            val bundle = Bundle()
                            bundle.putSerializable("userInfo", userInfo)
                            view?.startIdentityView(msg)
                        } else if (lackConditionStatus == 30002) { //--实名认证失败-》护照识别
                            view?.startPassPort(userInfo.driverCode,msg)
                        } else if (lackConditionStatus == 30003) { //人头像识别
                            view?.startFaceExampleView(userInfo.userName,userInfo.driverCode,msg)
                        } else if (lackConditionStatus == 30004) { //--信息待补全-》证件信息补全页面 //证件-证件到期
                            view?.upDateIdentityView(userInfo,msg)
                        } else if (lackConditionStatus == 30007) {
                            view?.showCheckingDialog()
                        } else if (lackConditionStatus == 30008) { //实名认证时查询结果是否过期--是-->提示您的资料已过期，是否更新身份证信息？
                            // An expired record (isExpire 1) goes to the identity update page;
                            // otherwise reviewResult is read character by character.
                            if (userInfo.isExpire == 1) {
                                view?.upDateIdentityView(userInfo,msg)
                            } else { //实名认证时查询结果是否过--否--判断哪个资料信息错，跳对应页面
                                var surName: String = ""
                                var name: String = ""
                                var province: String = ""
                                var city: String = ""
                                var area: String = ""
                                var address: String  = ""
                                var frontPhoto  : String = ""
                                var backPhoto : String = ""
                                var userImg : String = ""
                                var viewPassport : String = ""
                                var validityPassport : String = ""
                                val reviewResult = userInfo.reviewResult
                                // Each position is one character; a "2" at a position selects the
                                // page below, and an empty or too short string leaves every field
                                // empty so no page opens.
                                if (!TextUtils.isEmpty(reviewResult)){
                                    // Length 9 or more fills positions 0 to 5, 7 and 8; position 6
                                    // is not read.
                                    if (reviewResult.length > 8) {
                                        surName = reviewResult.substring(0, 1)
                                        name = reviewResult.substring(1, 2)
                                        province = reviewResult.substring(2, 3)
                                        city = reviewResult.substring(3, 4)
                                        area = reviewResult.substring(4, 5)
                                        address = reviewResult.substring(5, 6)
                                        userImg = reviewResult.substring(7, 8)
                                        viewPassport = reviewResult.substring(8, 9)
                                    }
                                }
                                if (!TextUtils.isEmpty(reviewResult) ){
                                    // Length 12 or more also fills positions 9 to 11; for
                                    // "000000000200" position 9 is "2", so frontPhoto is "2" and
                                    // the failure page opens.
                                    if (reviewResult.length > 11) {
                                        frontPhoto = reviewResult.substring(9, 10)
                                        backPhoto = reviewResult.substring(10, 11);
                                        validityPassport = reviewResult.substring(11, 12);
                                    }
                                }
                                // Name, address and front-photo failures are checked first, so
                                // they win over passport and portrait failures in the same string.
                                if (surName == "2" || name == "2" || province == "2" || city == "2" || area == "2" || address == "2" || frontPhoto == "2"){
                                    view?.startIdentityFailView(userInfo,msg)
                                } else if (viewPassport == "2" || backPhoto == "2" || validityPassport == "2"){ //有效期验证、户籍国家证件验证 跳护照页面
                                    val bundle = Bundle()
                                    bundle.putSerializable("userInfo", userInfo)
                                    view?.startPassPort(userInfo.authId,msg)
                                }
                                else if (userImg == "2"){ //人像验证失败，去试脸页面
                                    if (userInfo.isForeign == 0){
                                        view?.startFaceExampleView(userInfo.userName,userInfo.authId,msg)
                                    }else{  //外籍办理业务
                                        val bundle = Bundle()
                                        bundle.putSerializable("userInfo", userInfo)
                                        view?.startPassPort(userInfo.authId,msg)
                                    }

                                }
                            }
                        }
                        }
                    } else {
                        view?.hideProgressDialog()
                        view?.showMessage(result.message+"")
                    }
                },{ throwable -> view?.hideProgressDialog() })
            } else {
                view?.hideProgressDialog()
            }}else{
            view?.hideProgressDialog()
        }
    }
    /**
     * 上传人脸图片
     */
    fun orderVehicleUpdateFaceRecognitionPic(liveDelta: String, dataKey: ByteArray?, fileData: ByteArray?) {
        // Missing key or image data ends the upload at once with a face recognition failure
        // message.
        try { if (dataKey == null || fileData == null) {
            view?.let {
                view?.showMessage("人脸识别失败")
                view?.hideProgressDialog()
            }
        }else {
            // The server receives the image encrypted with the raw key bytes together with the
            // Base64 form of that key.
            val newKey = Base64Utils.encode(dataKey)
            val value = FileCodec.encryptFileToStr(fileData!!, dataKey!!)
            vehicleModel?.let {
                    it.orderVehicleUpdateFaceRecognitionPic(liveDelta, value, newKey)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                    override fun _onNext(voidHttpResult: HttpResult<Void>) {
                        if (voidHttpResult.code == 0) {
                            view?.let { view?.showMessage("照片补全成功") }
                            view?.let { view?.hideProgressDialog() }
                        } else if (voidHttpResult.code == 2) {
                            view?.let {  view?.checkFaceFail() }
                        }else {
                            view?.let { view?.showMessage(voidHttpResult.message) }
                            view?.let { view?.hideProgressDialog()}
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.let {
                            view?.showMessage(msg) }
                        view?.let {view?.hideProgressDialog()}
                    }
                })
            }
        }
        }catch (e: Exception) {
            e.printStackTrace()
            view?.let {
                view?.showMessage("人脸识别失败")
                view?.hideProgressDialog()
            } } }
    /**
     * 查询健康码授权状态
     */
    fun queryUserHealthInfo(shopInfo: ShopInfo?, planPickupDate: String?,
                            planReturnDate: String?, planUseDay: Float, bookVehicleModel: BookVehicleModel?,dailyOrderPackage: DailyOrderPackage?) {
        // Loads the user record to learn the health-code authorization status and caches it for
        // later calls to appointVehicleOrder.
        RouteUtils.getUserModuleService().queryUserInfo().compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<String>>(){
                override fun _onNext(t: HttpResult<String>?) {
                    if (t != null && t.code == 0){
                        val dataStr = t.data
                        val userInfoStr = AesUtil.Decrypt(dataStr)
                        val userInfo: UserInfoResult = Gson().fromJson(userInfoStr,UserInfoResult::class.java)
                        // The status is stored as a string, so a later appointVehicleOrder reads
                        // "0" as not authorized and anything else as authorized.
                        ApiUtils.setSharedPreferencesValue(context, "authorizeHealthCode", userInfo.authorize.toString())
                        // An authorize value of 0 opens the authorization page; booking does not
                        // continue from here.
                        if (userInfo.authorize == 0) { //授权未通过
                            fragment.start(RouteUtils.getAuthorizeHealthCodeFragment() as ISupportFragment?)
                        } else {
                            isShowServiceFeeDialog(shopInfo,planPickupDate,planReturnDate,planUseDay,bookVehicleModel,dailyOrderPackage)
                        }
                    }else{
                        // A failed result shows the message but does not hide the progress dialog,
                        // unlike _onError.
                        view?.let { view?.showMessage(t?.message) }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    view?.let { view?.showMessage(msg) }
                    view?.let { view?.hideProgressDialog() }
                }


            })
    }

    /*是否显示增值服务弹框*/
    fun isShowServiceFeeDialog(
        shopInfo: ShopInfo?, planPickupDate: String?,
        planReturnDate: String?, planUseDay: Float, bookVehicleModel: BookVehicleModel?,dailyOrderPackage: DailyOrderPackage?) {
        // Collects the services that are offered but not taken; if there are none the booking goes
        // through directly, otherwise the dialog is shown and appointment is not called here.
        val mTags: MutableList<ServiceFeeDialogBean> = ArrayList()
        var dayRentAmountDetail = bookVehicleModel?.dayRentAmountDetail
        if (dayRentAmountDetail != null && dayRentAmountDetail.isNotEmpty()) {
            for ( i in dayRentAmountDetail ){
                // An entry is offered when ischeck is 1, checkStatus is not 2 and purchaseDesc has
                // text.
                if (i.ischeck == 1 && i.checkStatus != 2 && !TextUtils.isEmpty(i.purchaseDesc)){
                    val serviceFeeDialogBean = ServiceFeeDialogBean()
                    serviceFeeDialogBean.checkStatus = 1
                    serviceFeeDialogBean.type = i.type
                    // Each offered service is priced over the full planUseDay with its unit price,
                    // for example 3 days at the given unitPrice.
                    serviceFeeDialogBean.day = planUseDay
                    serviceFeeDialogBean.unitPrice = i.unitPrice
                    serviceFeeDialogBean.description = i.purchaseDesc
                    mTags.add(serviceFeeDialogBean)
                }
            }
            if (mTags.isEmpty()){
                appointment(shopInfo, planPickupDate, planReturnDate,planUseDay, bookVehicleModel,dailyOrderPackage)
            }else{
                view?.let { view?.hideProgressDialog() }
                var fragmentManager = fragment.fragmentManager
                // Without a fragment manager no dialog is shown and the booking does not proceed.
                if(fragmentManager != null){
                    val serviceFeeDialog =
                        context?.let {
                            ServiceFeeDialog(mTags)
                        }
                    serviceFeeDialog?.show(fragmentManager,"")
                }
            }
        }else{
            // With no service entries at all, the appointment is sent without a dialog.
            appointment(shopInfo, planPickupDate, planReturnDate,planUseDay, bookVehicleModel,dailyOrderPackage)
        }
    }
}
