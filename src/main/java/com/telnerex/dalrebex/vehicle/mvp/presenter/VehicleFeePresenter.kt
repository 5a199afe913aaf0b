/*
 * Presents fees and places vehicle orders for one rental screen. It asks VehicleModel for prepaid,
 * real, day-rent, return-shop and staging fees, checks the login token, and runs two order chains:
 * an immediate order and an appointment. Most requests are bound to the fragment lifecycle, and
 * each result goes to VehicleFeeView, which may be null, so every callback checks it first. The
 * immediate chain runs checkToken, setVehicleOrder, the health-code check, the service-fee dialog
 * check, sureOrder and, for org-user 0, OrderVehicle and submitOrder; the appointment chain runs
 * appointVehicleOrder, the token and health-code checks, the fee dialog check and appointment.
 * Values such as rentMode, price and discounts travel through the presenter's fields rather than
 * arguments, so the entry points must run in that order.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter

import android.content.Context
import android.text.TextUtils

import com.telnerex.dalrebex.vehicle.dialog.OneButtonDialog
import com.telnerex.dalrebex.vehicle.dialog.ServiceFeeDialog
import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel
import com.telnerex.dalrebex.vehicle.mvp.view.VehicleFeeView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.aes.AesUtil
import com.telnerex.module_base.aes.Base64Utils
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.db.DbHelp.ScreenHelper
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.entity.BookVehicleModel
import com.telnerex.module_base.entity.DailyOrderPackage
import com.telnerex.module_base.entity.DayRentAmountInfo
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.HealthCodeAuthInfo
import com.telnerex.module_base.entity.HuaBeiList
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.LatesUseShop
import com.telnerex.module_base.entity.NearbyReturnBean
import com.telnerex.module_base.entity.OrderPackageRequest
import com.telnerex.module_base.entity.OrderVehicleInfo
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.RentDayFeeDetail
import com.telnerex.module_base.entity.ServiceFeeDialogBean
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.ShopVehicleInfo
import com.telnerex.module_base.entity.TransferStation
import com.telnerex.module_base.entity.UserInfoResult
import com.telnerex.module_base.entity.Vehicle
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.FileCodec
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.OrderConstants
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.Date

/**
 * The fields below carry order details from one step of a chain to the next. Calling an entry
 * point again before a pending chain finishes overwrites values that its callbacks have not yet
 * read.
 */
class VehicleFeePresenter(val context: Context, val fragment: BaseMvpFragment<VehicleFeeView, VehicleFeePresenter>) : BasePresenter<VehicleFeeView>() {
    /**
     * Built from the presenter's context on first use; every request in this class goes through
     * it.
     */
    private val vehicleModel: VehicleModel by lazy { VehicleModel(context) }
    /**
     * These two flags are stored by queryOrderPackagePrepaidInfo and appointVehicleOrder, and
     * appointment sends the stored values. They therefore reflect whichever of those two methods
     * ran last.
     */
    private var isSendVehService = 0
    private var isSmqcSerivce = 0
    /**
     * Rebuilt on each queryOrderPackagePrepaidInfo call and then sent by
     * doQueryOrderPackagePrepaidInfoFun, which reads it from this field. It stays null until the
     * first such call.
     */
    private var orderPackageRequest: OrderPackageRequest? = null

    /**
     * The card, activity and coupon values start at -2 and keep it until setVehicleOrder or
     * appointVehicleOrder stores the caller's values. submitOrder and appointment send whatever is
     * held at that moment.
     */
    private var userCardNo: Long = -2
    private var activityId: Long = -2
    private var couponSeq = "-2"
    private var shopOldInfo: ShopInfo? = null
    /**
     * Set by setVehicleOrder and read by the callback in checkHealthCodeAuthByOrder. That callback
     * passes this field, not an argument, on to isShowServiceFeeDialog.
     */
    private var vehicle: Vehicle? = null
    //价格
    private var selectDayRent=0.0
    /**
     * Only checkToken stores this. An immediate order sent through submitOrder or qiyeOrderVehicle
     * therefore uses the mode from the last checkToken call, or 0 if there was none;
     * appointVehicleOrder does not touch it.
     */
    private var  rentMode=0
    /**
     * Stored by setVehicleOrder and appointVehicleOrder and sent by submitOrder and appointment.
     */
    private var stagingNum = 0

    //初始化预付费信息
    fun queryOrderPackagePrepaidInfo(
        shopInfo: ShopInfo?,
        planPickupDate: String?, planReturnDate: String?,planUseDay: Float, bookVehicleModel: BookVehicleModel?,
        dailyOrderPackage: DailyOrderPackage?,rentMode:Int,isSendVehService:Int,
        planPickPointDistance:Float,isSmqcSerivce:Int,planReturnPointDistance: Float){
        // Stores the service flags for a later appointment, then builds a new request in
        // orderPackageRequest. The progress dialog opened here is closed by the response handler
        // in doQueryOrderPackagePrepaidInfoFun.
        this.isSendVehService=isSendVehService
        this.isSmqcSerivce=isSmqcSerivce
        view?.showProgressDialog("")
        orderPackageRequest= OrderPackageRequest()
        orderPackageRequest?.vin=""
        orderPackageRequest?.planreturndatetime=planReturnDate
        // With a shop, the same shop number fills both the return store and the pick-up store;
        // with no shop, both stay unset.
        if (shopInfo!=null){
            orderPackageRequest?.planreturnstoreseq =shopInfo.shopSeq
            orderPackageRequest?.pickUpShopSeq = shopInfo.shopSeq
        }
        orderPackageRequest?.rentMode = 3

        bookVehicleModel?.let {
            orderPackageRequest?.vehicleModelSeq = bookVehicleModel.vehicleModelSeq

        }
        orderPackageRequest?.planpickupdatetime = planPickupDate
        // Collects the type of each fee entry whose checkStatus is 0 or 2, each followed by a
        // comma. For types 1 (status 0), 4 (status 1) and 5 (status 2) this gives "1,5,", trailing
        // comma kept. With no entries it stays empty, and with no bookVehicleModel
        // chooseServiceFeeId is never set.
        var type = ""
        if (bookVehicleModel!=null){
            if (bookVehicleModel.dayRentAmountDetail != null && bookVehicleModel.dayRentAmountDetail.isNotEmpty()){
                for (i in 0 until bookVehicleModel.dayRentAmountDetail.size) {
                    if (bookVehicleModel.dayRentAmountDetail[i].checkStatus === 0 || bookVehicleModel.dayRentAmountDetail[i].checkStatus === 2)
                        type = type +  bookVehicleModel.dayRentAmountDetail[i].type + ","
                }
            }
            orderPackageRequest?.chooseServiceFeeId = type
        }
        // packageId is taken from chooseId, widened with toLong.
        if (dailyOrderPackage!=null ){
            orderPackageRequest?.packageId = dailyOrderPackage.chooseId.toLong()
        }
        orderPackageRequest?.isSendVehService=isSendVehService
        orderPackageRequest?.planPickPointDistance=planPickPointDistance
        orderPackageRequest?.isSmqcSerivce=isSmqcSerivce
        orderPackageRequest?.planReturnPointDistance=planReturnPointDistance
        // Must come after the request is filled in, because the send reads orderPackageRequest
        // from the field.
        doQueryOrderPackagePrepaidInfoFun()
    }

    private fun doQueryOrderPackagePrepaidInfoFun(){
        // Code 0 passes the data to showPrepaidInfo; any other code or error shows the message.
        // Every path closes the progress dialog.
        vehicleModel.queryOrderPackagePrepaidInfo(orderPackageRequest)
            .compose(fragment.bindToLifecycle())
            .subscribe(object :RxSubscribe<HttpResult<PrepaidInfo>>(){

                override fun _onNext(httpResult: HttpResult<PrepaidInfo>?) {
                    if ( httpResult?.code==0 ){
                        if(view != null) {
                            view.hideProgressDialog()
                            view.showPrepaidInfo(httpResult?.data)
                        }
                    }else{
                        if(view != null) {
                            view.hideProgressDialog()
                            view.showMessage(httpResult?.message)
                        }
                    }
                }
                override fun _onError(errorCode: Int, msg: String?) {
                    if(view != null) {
                        view.hideProgressDialog()
                        view.showMessage(msg)
                    }
                }
            })
    }

    /**
     * 获取用车费用信息
     * @param vin
     * @param dataTime 下单日期
     * @param vehicleModelSeq  车型ID
     * @param chooseServiceFeeId 预计价格选择的费用
     */
    fun queryOrderRealFeeDetail(vin: String?, dataTime: String?, shopSeq: Int, rentMode: Int, vehicleModelSeq: Int,
                                pickUpShopSeq: Int, pickTime: String?, chooseServiceFeeId: String, packageId: Int) {
        // Opens a progress dialog and requests the real fee, with a fixed 0.0 passed between
        // pickTime and chooseServiceFeeId. The model emits a PrepaidInfo directly rather than an
        // HttpResult, so there is no code to check: any emitted value goes to showPrepaidInfo.
        view?.showProgressDialog("")
        vehicleModel.queryOrderRealFeeDetail(vin, dataTime, shopSeq, rentMode, vehicleModelSeq, pickUpShopSeq, pickTime, 0.0, chooseServiceFeeId, packageId)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<PrepaidInfo>() {
                    override fun _onNext(info: PrepaidInfo?) {
                        if(view != null) {
                            view.hideProgressDialog()
                            view.showPrepaidInfo(info)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        if(view != null) {
                            view.hideProgressDialog()
                            view.showMessage(msg)
                        }
                    }
                })
    }

    //日租费用明细
    fun  rentDayFeeDetail( shopSeq : Int, vin : String?){
        // Fetches the day-rent fee breakdown for a shop and vehicle. This method opens no progress
        // dialog. Only its failure paths close one; code 0 just hands the data to
        // showRentDayFeeDetail.
        vehicleModel.rentDayFeeDetail(shopSeq, vin).compose(fragment.bindToLifecycle())
                .subscribe(object :RxSubscribe<HttpResult<RentDayFeeDetail>>(){

                    override fun _onNext(result: HttpResult<RentDayFeeDetail>) {

                        if (result.code ==0){
                            view?.showRentDayFeeDetail(result.data)
                        }else{
                            view?.hideProgressDialog()
                            view?.showMessage(result.message)
                        }
                    }
                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                        view?.hideProgressDialog()
                    }

                })
    }

    //验证token
    fun checkToken( rentMode:Int, selectDayRent:Double) {
        // rentMode and selectDayRent are stored first, even when the method then returns early for
        // login, so a later submitOrder or qiyeOrderVehicle sends them.
        this.rentMode=rentMode
        this.selectDayRent=selectDayRent
        // An empty stored token sends the user to login with no network call.
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            if(view != null) view.toLogin()
            return
        }
        if (view != null) {
            view.showProgressDialog("提交中...")
        }
        // On code 0 the progress dialog stays open and checkTokenSuccess lets the view continue.
        // Code 1 means the token is no longer valid and leads to login; other codes close the
        // dialog and show the message.
        vehicleModel.checkToken().compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<String>>() {
                    override fun _onNext(tokenBeanHttpResult: HttpResult<String>?) {
                        if (tokenBeanHttpResult!!.code == 0) {
                            if (view != null) {
                                view.checkTokenSuccess()
                            }
                        } else if (tokenBeanHttpResult.code!! == 1) {
                            if (view != null) {
                                view.toLogin()
                                view.hideProgressDialog()
                            }
                        } else {
                            if (view != null) {
                                view.hideProgressDialog()
                                view.showMessage(tokenBeanHttpResult.message)
                            }
                        }
                    }
                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view.hideProgressDialog()
                            // An error whose message is exactly this parameter-check text closes
                            // the dialog silently; any other message is shown.
                            if ("检查参数正确及完整性" != msg) {
                                view.showMessage(msg)
                            }
                        }
                    }
                })
    }

    /**
     * 提交订单
     */
    fun setVehicleOrder(vehicle: Vehicle?, shopInfo: ShopInfo?, selectDayRent: Double, sList: List<ServiceFeeDialogBean>?,
                        userCardNo: Long, activityId: Long, couponSeq: String, stagingNum: Int) {
        // Stores the price, discounts and instalment count that submitOrder sends later, and the
        // vehicle that the health-check callback reads from the field.
        this.selectDayRent=selectDayRent
        this.activityId=activityId;
        this.couponSeq= couponSeq;
        this.userCardNo=userCardNo
        this.stagingNum=stagingNum
        // As in checkToken, an empty stored token leads to login; here the progress dialog is also
        // closed first.
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            if (view != null) {
                view.hideProgressDialog()
                view.toLogin()
            }
            return
        }
        shopOldInfo = shopInfo
        this.vehicle = vehicle
        // Starts the chain: health-code check, service-fee dialog check, sureOrder, OrderVehicle
        // and submitOrder.
        checkHealthCodeAuthByOrder(vehicle?.vin,sList)
    }

    //region 健康码授权相关
    private fun checkHealthCodeAuthByOrder(vin: String?, list: List<ServiceFeeDialogBean>?) {
        // Sends the vehicle's vin with -1 in the place where checkHealthCodeAuthByAppointment
        // sends a shop number. On code 0 both authFlag branches call the same method, so any
        // successful reply continues with the stored vehicle field. Code 1 leads to login, and
        // other codes or errors show the message.
        vehicleModel.checkUserNeedHealthCodeAuth(vin,-1) .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<HealthCodeAuthInfo>>(){
                    override fun _onNext(t: HttpResult<HealthCodeAuthInfo>?) {
                        if (t?.code==0){
                            var healthAuthInfo = t.data
                            if ( healthAuthInfo != null && healthAuthInfo.authFlag ==1 ){
                                isShowServiceFeeDialog(vehicle, list)
                            }else{
                                isShowServiceFeeDialog(vehicle, list)
                            }
                        }else if (t?.code==1){
                            if (view != null){
                                view.hideProgressDialog()
                                view.toLogin()
                            }
                        }else{
                            if (view!= null){
                                view.showMessage(t?.message)
                                view.hideProgressDialog()
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        if (view != null) {
                            view.showMessage(msg)
                            view.hideProgressDialog()
                        }
                    }

                })
    }

    private fun queryUserHealthInfo(vehicle: Vehicle?, list: List<ServiceFeeDialogBean>?) {
        // Asks the user module service for user info; if it returns a null observable, the method
        // only closes the progress dialog.
        val userModuleService = RouteUtils.getUserModuleService()
        val observable: Observable<HttpResult<String>>? = userModuleService.queryUserInfo()
        if (observable != null) {
            observable.subscribe(object : RxSubscribe<HttpResult<String>>() {
                override fun _onNext(userInfoResultHttpResult: HttpResult<String>) {
                    if (view != null) {
                        // The progress dialog is closed before the code is checked, so it ends up
                        // closed on both success and failure.
                        view.hideProgressDialog()
                    }
                    if (userInfoResultHttpResult.code == 0) {
                        // The user info arrives as an encrypted string: it is decrypted with
                        // AesUtil and parsed by Gson into UserInfoResult. The supplier is then
                        // kept in CommonConfig and the authorize value saved as text under
                        // authorizeHealthCode, before the flow continues to the service-fee step.
                        val responseData = AesUtil.Decrypt(userInfoResultHttpResult.data)
                        val gson = Gson()
                        val result = gson.fromJson(responseData, UserInfoResult::class.java)
                        CommonConfig.supplier=result.supplier
                        ApiUtils.setSharedPreferencesValue(context, "authorizeHealthCode", result.authorize.toString() + "")
                        isShowServiceFeeDialog(vehicle,list)
                    } else {
                        if (view != null) {
                            view.showMessage(userInfoResultHttpResult.message)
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
        } else {
            if (view != null) {
                view.hideProgressDialog()
            }
        }
    }

    /**
     * 服务费弹窗
     */
    fun isShowServiceFeeDialog(vehicle: Vehicle?, sList: List<ServiceFeeDialogBean>?) {
        // A non-empty list means the user must see the service-fee dialog first. The progress
        // dialog closes, ServiceFeeDialog is shown if the fragment has a fragment manager, and
        // this path does not reach sureOrder. A null or empty list goes straight to sureOrder when
        // a vehicle is present; with no vehicle nothing further happens.
        if (sList!=null && sList.isNotEmpty()){
            view?.hideProgressDialog()
            val dialog = ServiceFeeDialog(sList)
            if (fragment.fragmentManager != null) {
                dialog.show(fragment.fragmentManager!!, "ServiceFeeDialog")
            }

        }else{
            vehicle?.let {
                sureOrder(it)
            }
        }
    }

    //确定订单
    fun sureOrder(vehicle:Vehicle?) {
        // A null vehicle closes the progress dialog and stops.
        if (vehicle == null) {
            if (view != null) {
                view.hideProgressDialog()
            }
            return
        }
        // Stamps CommonConfig.EVENTID with the current time in milliseconds before the order goes
        // out.
        CommonConfig.EVENTID=Date().time
        // The org-user value picks the path. With 0, the vehicle is saved through setVehicleNo and
        // the transfer check in OrderVehicle runs, keeping the progress dialog open. With 1 or 2,
        // the dialog closes and qiyeOrderVehicle takes over. Any other value does nothing further.
        if(ApiUtils.getOrgUser(context) == 0){
            vehicleModel.setVehicleNo(vehicle?.vehicleNo, vehicle)//存储
            OrderVehicle(vehicle.shopSeq, vehicle.vin, vehicle.vehicleModelSeq.toString()+"")
        }else if (ApiUtils.getOrgUser(context) === 1 || ApiUtils.getOrgUser(context) === 2) {
            if (view != null) {
                view.hideProgressDialog()

            }
            qiyeOrderVehicle(vehicle)
        }
    }
    //endregion

    private fun OrderVehicle(shopSeq: Int, vin: String?, vehicleModelSeq: String?) {
        // Checks the vehicle for a transfer before ordering. Results are observed on the main
        // thread, so the view calls run there.
        vehicleModel.checkTsOrderVehicle(shopSeq, vin)
            .compose(fragment.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<TransferStation>>() {
                override fun _onNext(tsInfo: HttpResult<TransferStation>) {
                    // Only code 0 goes on to submitOrder. Codes 2, 3 and 4 pass the transfer data
                    // and the code itself to hintShop. Code 1 leads to login, and -1 and every
                    // other code show the server message.
                    if (tsInfo.code== 0) {
                        submitOrder(shopSeq,vin,vehicleModelSeq)
                    } else if (tsInfo.code== 2 || tsInfo.code== 3 || tsInfo.code== 4) { //有车调拨
                        if (view != null) {
                            view.hideProgressDialog()
                            view.hintShop(tsInfo.data, tsInfo.code!!)
                        }
                    } else if (tsInfo.code== -1) {
                        if (view  != null) {
                            view.hideProgressDialog()
                            view.showMessage(tsInfo.message)
                        }
                    } else if (tsInfo.code== 1) { //登录过期 去登录页面
                        if (view != null) {
                            view.hideProgressDialog()
                            view.toLogin()
                        }
                    } else {
                        if (view != null) {
                            view.hideProgressDialog()
                            view.showMessage(tsInfo.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    if (view != null) {
                        view.hideProgressDialog()
                        view.showMessage(msg)
                    }
                }
            })
    }


    fun qiyeOrderVehicle(vehicle:Vehicle) {
        //企业用户不支持等级为30、35的高端车
        if (ApiUtils.getOrgUser(context) == 1 && vehicle.grade === 30 || ApiUtils.getOrgUser(context) == 1 && vehicle.grade === 35) {
            if (view != null) {
                view.showMessage("抱歉，企业用户暂未开通高端车服务功能")
            }
        } else {
            // Otherwise the view is told of success. The org-user message screen then opens with
            // the vin, the shop, a fixed 0, and the rentMode and selectDayRent held in the fields.
            if (view != null) {
                view.toVipSuccess()
            }
            RouteUtils.startOrgUserMeaageActivity(context, vehicle!!.vin, vehicle.shopSeq,0,rentMode,selectDayRent)
        }
    }


    fun submitOrder(shopSeq: Int, vin: String?, vehicleModelSeq: String?) {
        // Sends the immediate order with the shop and vin from OrderVehicle and the stored
        // rentMode, price, discounts and instalment count; a fixed 0 sits between rentMode and
        // selectDayRent. Results are observed on the main thread.
        vehicleModel.immediateCar(shopSeq, vin, rentMode, 0, selectDayRent,userCardNo,activityId,couponSeq,stagingNum)
            .compose(fragment.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<OrderVehicleInfo>>() {

                override fun _onNext(infoHttpResult: HttpResult<OrderVehicleInfo>?) {
                    // The progress dialog closes before any branch runs, so every result code
                    // below starts with it closed.
                    if (view != null) {
                        view.hideProgressDialog()
                    }
                    infoHttpResult?.let {
                        if (infoHttpResult.code== 0) {
                            // Code 0 with annualInspectionStatus 1 shows the inspection notice
                            // with the server message instead of calling orderSuccess. data is
                            // read with !!, so a code 0 reply is expected to carry it.
                            if (infoHttpResult.data!!.annualInspectionStatus===1) {
                                if (view != null) {
                                    view.showInspection(infoHttpResult.message)
                                }
                            } else {
                                if (view != null) {
                                    view.orderSuccess()
                                }
                            }
                        } else if (infoHttpResult.code== 1) {
                            if (view != null) {
                                view.hideProgressDialog()
                                view.toLogin()
                            }
                        } else if (infoHttpResult.code== 20008 || infoHttpResult.code== 20034) {
                            if (view != null) {
                                view.pickedUpOrderDialog()
                            }
                        } else if (infoHttpResult.code== 10006) {
                            if(view != null) {
                                view.showMessage("请升级APP版本")
                            }
                        } else if (infoHttpResult.code== 30001 || infoHttpResult.code== 30002 || infoHttpResult.code== 30003 || infoHttpResult.code== 30004 || infoHttpResult.code== 30007
                                || infoHttpResult.code== 30008 || infoHttpResult.code== 30073 || infoHttpResult.code== 30057 || infoHttpResult.code== 30072 || infoHttpResult.code== 30071) { //需要认证
                            // Any of the ten listed codes leads to toUserInfos, which loads
                            // identity and driver-licence data for showCertification.
                            toUserInfos(infoHttpResult.code!!, infoHttpResult.message)
                        } else if (infoHttpResult.code== 60000 || infoHttpResult.code== 60003) {
                            if (view != null) {
                                view.hideProgressDialog()
                            }
                            // Both deposit code groups show the message and then pass it to
                            // toDeposit.
                            if (view != null) { view.showMessage(infoHttpResult.message)
                                view.toDeposit(infoHttpResult.message)
                            }
                        }else if (infoHttpResult.code== 60001) {
                            if (view != null) {
                                view.hideProgressDialog()
                                view.showMessage(infoHttpResult.message)
                                view.toDeposit(infoHttpResult.message)
                            }
                        } else if (infoHttpResult.code== 20006) {
                            if (view != null) {
                                view.hideProgressDialog()
                                // Code 20006 opens UnionPayDialog and then shows the message.
                                view.UnionPayDialog()
                                view.showMessage(infoHttpResult.message)
                            }
                        } else if (infoHttpResult.code== 70000) { //违章
                            if (view != null) {
                                // Code 70000 shows the message and opens the violation view with
                                // an empty string. Code 70001 instead passes the message to
                                // showMyIllegal and shows no toast.
                                view.hideProgressDialog()
                                view.showMessage(infoHttpResult.message)
                                view.showMyIllegal("")
                            }
                        } else if (infoHttpResult.code== 70001) { //违章
                            if (view != null) {
                                view.hideProgressDialog()
                                view.showMyIllegal(infoHttpResult.message)

                            }
                        } else if (infoHttpResult.code== 20003) {
                            // For 20003, an analytics dialog event is recorded through
                            // ToolsAnalysysBury before cancelOrder receives the server message.
                            ToolsAnalysysBury.dialogShow(context, "无法预约", "业务规则提示", "已达到取消次数上限", "")
                            if (view != null) {
                                view.hideProgressDialog()
                                view.cancelOrder(infoHttpResult.message)
                            }
                        }else if(infoHttpResult.code==40002){//已经预约
                            if(view != null) {
                                // 40002 goes with its code and message to alreadyBooking;
                                // appointment sends the same code to cancelOrder instead.
                                view.alreadyBooking(infoHttpResult.code,infoHttpResult.message)
                            }
                        }else if(infoHttpResult.code==30009){//需要进行活体检测
                            if(view != null) {
                                view.hideProgressDialog()
                                view.showLivenessDialog()
                            }
                        }else if(infoHttpResult.code==30063){
                            if(view != null) {
                                view.showUpdataFaceDialog()
                            }
                        }else if ( infoHttpResult.code==30074 || infoHttpResult.code==30075){
                            // For 30074 and 30075, a one-button dialog shows the server message,
                            // and its listener, set after show, only dismisses it. Without a
                            // fragment manager the dialog is created but never shown.
                            val message = infoHttpResult.message
                            val dialog = OneButtonDialog.newInstance("提示", message, "我知道了" )
                            if (fragment.fragmentManager!=null){
                                dialog.show(fragment.fragmentManager!!,"OneButtonDialog")
                            }
                            dialog.setClickListener(object : OneButtonDialog.OneButtonClickListener{
                                override fun onButtonClick() {
                                    dialog.dismiss()
                                }
                            })
                        } else {
                            if (view != null) {
                                view.hideProgressDialog()
                                view.showMessage(infoHttpResult.message)
                            }
                        }
                        if (infoHttpResult.code== 0) {
                            // On code 0 the server message is also kept in
                            // OrderConstants.order_message, after the view has been told of the
                            // result.
                            OrderConstants.order_message = infoHttpResult.message
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    if (view != null) {
                        view.hideProgressDialog()
                        // Any request error shows the fixed timeout text, whatever msg holds.
                        view.showMessage("请求超时")
                    }
                }
            })
    }

    private fun toUserInfos(lackConditionStatus: Int, s: String) {
        // Both results start null and stay null unless their reply has storeCode 0, so
        // showCertification may get either or both as null.
        var idCardIdentityBean: IdCardIdentityBean? =null
        var driverLicenseInfo: DriverLicenseInfo?=null
        if (RouteUtils.getUserModuleService()!=null){
            // The identity request runs first, and doOnNext captures its data before flatMap
            // starts the licence request. The licence request runs whatever the identity storeCode
            // was. Its result is observed on the main thread, where both values go to the view. An
            // error in either request only closes the progress dialog, with no message.
            RouteUtils.getUserModuleService().identityInfo
                .doOnNext(object :Consumer<HttpResult<IdCardIdentityBean>> {
                    override fun accept(t: HttpResult<IdCardIdentityBean>?) {
                        if (t?.storeCode==0){
                            idCardIdentityBean=t.data
                        }

                    }
                }).observeOn(Schedulers.io()).flatMap(object :
                Function<HttpResult<IdCardIdentityBean>, ObservableSource<HttpResult<DriverLicenseInfo>>> {
                override fun apply(t: HttpResult<IdCardIdentityBean>): ObservableSource<HttpResult<DriverLicenseInfo>> {

                    return RouteUtils.getUserModuleService().getDriverLicenseInfo()
                }
            }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :RxSubscribe<HttpResult<DriverLicenseInfo>>(){

                    override fun _onNext(t: HttpResult<DriverLicenseInfo>?) {
                       if (t!=null && t.storeCode == 0) {
                           driverLicenseInfo=t.data

                       }
                        if(view != null) {
                            view.showCertification(idCardIdentityBean , driverLicenseInfo)
                            view.hideProgressDialog()
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        if(view != null) {
                            view.hideProgressDialog()
                        }
                    }
                })
        }else{
            // Without the user module service, only the progress dialog closes.
            if (view!= null){
                view.hideProgressDialog()
            }
        }

    }

    //先判断车辆是否被预约
    fun getVehicleList(shopInfo: ShopInfo?, shopType:Int) {
        // A null shop is treated as the vehicle already being booked, before any request.
        if (shopInfo ==null){
            if (view != null) {
                view.cancelOrder("下手晚了,该车已被预约")
            }
            return
        }
        if (view != null) {
            view.showProgressDialog("")
        }
        // Lists the vehicles still free at the shop for the given shop type. A null reply means
        // the vehicle is gone. A non-empty list shows a one-button dialog with id 30 offering the
        // shop's other vehicles. An empty or null list keeps the progress dialog open and goes on
        // to getLastUserShop to look for the nearest shop.
        vehicleModel.getVehicleInfoList(shopInfo.shopSeq, shopType).compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<ShopVehicleInfo>() {
                    override fun _onNext(shopVehicleInfo: ShopVehicleInfo?) {
                        if (shopVehicleInfo == null) {
                            if (view != null) {
                                view.hideProgressDialog()
                                view.cancelOrder("下手晚了,该车已被预约")
                            }
                            return
                        }
                        val list = shopVehicleInfo.vehicleListInfo
                        if (list != null && list.size > 0) {
                            if (view != null) {
                                view.hideProgressDialog()
                            }
                            val dialogNoTitleOneButton = DialogNoTitleOneButton(context, "下手晚了,该车已被预约", "查看该网点其他车辆", 30)
                            dialogNoTitleOneButton.show()
                        } else {
                            getLastUserShop(shopInfo)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view.hideProgressDialog()
                            view.showMessage(msg)
                        }
                    }
                })
    }

    private fun getLastUserShop(shopInfo: ShopInfo) {
        // Reads the saved filter settings. inside and payFee become 1 only when the stored text is
        // exactly "1", so "0", "2" or an empty value all give 0. An empty carType is sent as "".
        val screening = ScreenHelper.getInstance(context).select()
        val inside = if (!TextUtils.isEmpty
                (screening.inside)) if (screening.inside == "1") 1 else 0 else 0
        val payFee = if (!TextUtils.isEmpty(screening.payFee)) if (screening.payFee == "1") 1 else 0 else 0
        val carType = if (!TextUtils.isEmpty(screening.carType)) screening.carType else ""
        // The shop's coordinates are converted with MapUtil.gpsTobaidu, then sent longitude first;
        // the fixed 2 and 1 are passed as given.
        val latLng = MapUtil.gpsTobaidu(shopInfo.latitude, shopInfo.longitude)
        vehicleModel.getLatesUseShop(latLng.longitude, latLng.latitude, 2, inside, payFee, carType, shopInfo.brandType, 1)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<LatesUseShop>() {
                    override fun _onNext(latesUseShop: LatesUseShop?) {
                        if (view != null) view.hideProgressDialog()
                        // A non-null nearest shop opens the two-button dialog with id 31; a null
                        // reply only closes the progress dialog.
                        if (latesUseShop != null) {
                            val hasTitleTowButton = DialogHasTitleTowButton(context, "下手晚了,该车已被预约", "原网点车辆已被抢光,前往最近网点看看", "取消", "去最近网点", 31)
                            hasTitleTowButton.show()
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view.hideProgressDialog()
                        }
                        // Error code 2 shows the no-vehicles-nearby one-button dialog with id 32;
                        // other errors show their message.
                        if (errorCode === 2) {
                            val dialogNoTitleOneButton = DialogNoTitleOneButton(context, "下手晚了,该车已被预约\n附近暂无可用车辆", "我知道了", 32)
                            dialogNoTitleOneButton.show()
                        } else {
                            if (view != null) {
                                view.showMessage(msg)
                            }
                        }
                    }
                })
    }

    //人脸失败更新照片 ,弹窗
    fun orderVehicleUpdateFaceRecognitionPic(liveDelta: String?, dataKey: ByteArray?, fileData: ByteArray?, secBase64: String?) {
        try {
            // Both the key and the photo bytes are required; without either, the method reports
            // failure and sends no request.
            if (dataKey ==null || fileData==null){
                if (view != null){
                    view.showMessage("人脸识别失败")
                    view.hideProgressDialog()
                }
                return
            }
            // The key is sent as Base64 text. A supplied secBase64 is used as the photo payload as
            // is; only when it is null is the photo encrypted with the key through FileCodec.
            val deskey: String = Base64Utils.encode(dataKey)
            var es64 =secBase64
            if (secBase64 == null){
                es64 = FileCodec.encryptFileToStr(fileData, dataKey)
            }
            // Code 0 reports the photo as updated. Code 2 calls checkFaceFail without closing the
            // progress dialog, and other codes show the server message.
            vehicleModel.orderVehicleUpdateFaceRecognitionPic( liveDelta, es64, deskey)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                    override fun _onNext(voidHttpResult: HttpResult<Void>?) {
                        if (voidHttpResult!!.code== 0) {
                            if (view != null) {
                                view.showMessage("照片补全成功")
                                view.hideProgressDialog()
                            }
                        } else if (voidHttpResult.code== 2) {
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
        }catch (e:Exception){
            // The catch covers exceptions thrown while encoding, encrypting or setting up the
            // request; failures of the request itself arrive in _onError.
            e.printStackTrace()
            if (view != null){
                view.showMessage("人脸识别失败")
                view.hideProgressDialog()
            }
        }
    }

    fun appointVehicleOrder(shopInfo: ShopInfo?, planPickupDate: String?, planReturnDate: String?,
                            planUseDay: Float, bookVehicleModel: BookVehicleModel?, returnShop: ShopInfo?,isSendVehService:Int,isSmqcSerivce:Int,
                            userCardNo: Long, activityId: Long, couponSeq: String,stagingNum: Int) {
        // Unlike the immediate order, this method stores the flags, discounts and instalment count
        // directly and leaves rentMode as it is. The token is checked only remotely, with no local
        // empty-token test first.
        if (view != null) {
            view.showProgressDialog("")
        }
        this.isSendVehService=isSendVehService
        this.isSmqcSerivce=isSmqcSerivce
        this.userCardNo=userCardNo
        this.activityId=activityId;
        this.couponSeq= couponSeq
        this.stagingNum=stagingNum
        vehicleModel.checkToken().compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<String>>() {
                    override fun _onNext(t: HttpResult<String>?) {
                        //验证token是否过期
                        if (view != null) {
                            view.hideProgressDialog()
                        }
                        // Only code 0 continues; a null reply or any other code, not just 1, goes
                        // to login. The progress dialog is closed first in every case.
                        if (t!=null && t.code==0 ){
                            checkHealthCodeAuthByAppointment(shopInfo,planPickupDate,planReturnDate,planUseDay,bookVehicleModel,returnShop)

                        }else{
                            if (view != null) {
                                view.toLogin()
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
    }

    private fun checkHealthCodeAuthByAppointment(shopInfo: ShopInfo?, planPickupDate: String?, planReturnDate: String?, planUseDay: Float, bookVehicleModel: BookVehicleModel?, returnShop: ShopInfo?) {
        // shopInfo must not be null, since the !! throws before the request is built. An empty vin
        // and the shop number are sent, and on code 0 both authFlag branches continue to the
        // appointment service-fee step.
        vehicleModel.checkUserNeedHealthCodeAuth("",shopInfo?.shopSeq!!) .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<HealthCodeAuthInfo>>(){
                override fun _onNext(t: HttpResult<HealthCodeAuthInfo>?) {
                    if (t?.code==0){
                        var healthAuthInfo = t.data
                        if ( healthAuthInfo != null && healthAuthInfo.authFlag ==1 ){
                            isShowServiceFeeDialog(shopInfo,planPickupDate,planReturnDate,planUseDay,bookVehicleModel,returnShop)
                        }else{
                            isShowServiceFeeDialog(shopInfo,planPickupDate,planReturnDate,planUseDay,bookVehicleModel,returnShop)
                        }
                    }else if (t?.code==1){
                        if (view != null){
                            view.hideProgressDialog()
                            view.toLogin()
                        }
                    }else{
                        if (view!= null){
                            view.showMessage(t?.message)
                            view.hideProgressDialog()
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view != null) {
                        view.showMessage(msg)
                        view.hideProgressDialog()
                    }
                }

            })
    }

    fun queryUserHealthInfo(shopInfo: ShopInfo?, planPickupDate: String?, planReturnDate: String?, planUseDay: Float, bookVehicleModel: BookVehicleModel?, returnShop: ShopInfo?) {
        // Same decrypt-and-store steps as the private vehicle variant, but bound to the fragment
        // lifecycle. It does not close the progress dialog on success or on a non-zero code; only
        // errors close it.
        val userModuleService = RouteUtils.getUserModuleService()
        val observable = userModuleService.queryUserInfo()
        observable.compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<String>>(){

                override fun _onNext(userInfoResultHttpResult: HttpResult<String>?) {
                    if (userInfoResultHttpResult?.code==0){
                        val responseData = AesUtil.Decrypt(userInfoResultHttpResult.data)
                        val gson = Gson()
                        val result: UserInfoResult = gson.fromJson(responseData, UserInfoResult::class.java)
                        CommonConfig.supplier=result.supplier
                        ApiUtils.setSharedPreferencesValue(context, "authorizeHealthCode",result.authorize.toString())
                        isShowServiceFeeDialog(shopInfo,planPickupDate,planReturnDate,planUseDay,bookVehicleModel,returnShop)
                    }else{
                        if (view != null) {
                            view.showMessage(userInfoResultHttpResult?.message)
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
    }

    fun isShowServiceFeeDialog(shopInfo: ShopInfo?, planPickupDate: String?, planReturnDate: String?, planUseDay: Float, bookVehicleModel: BookVehicleModel?, returnShop: ShopInfo?) {
        // Builds one dialog entry for each fee with checkStatus 1 and a non-empty purchaseDesc,
        // carrying its unit price and planUseDay as the day count. For example, A (status 1, with
        // text), B (status 1, empty text) and C (status 0) give a list with only A, so the dialog
        // opens and appointment is not called here.
        val list = ArrayList<ServiceFeeDialogBean>()
        val dayRentAmountDetails: List<DayRentAmountInfo>? = bookVehicleModel?.dayRentAmountDetail
        if (dayRentAmountDetails!=null && dayRentAmountDetails.isNotEmpty()){
            for ( bean in dayRentAmountDetails){
                if (bean.checkStatus == 1){
                    if (!TextUtils.isEmpty(bean.purchaseDesc)){
                        val serviceFeeDialogBean =ServiceFeeDialogBean()
                        serviceFeeDialogBean.checkStatus=1
                        serviceFeeDialogBean.type=bean.type
                        serviceFeeDialogBean.day=planUseDay
                        serviceFeeDialogBean.unitPrice=bean.unitPrice
                        serviceFeeDialogBean.description=bean.purchaseDesc
                        list.add(serviceFeeDialogBean)
                    }
                }
            }
            if (list.isEmpty()){//如果list为空，即没有提示框，则进入appointment（预约确定接口）
                appointment(shopInfo,planPickupDate,planReturnDate,planUseDay,bookVehicleModel,returnShop)
            }else{
                if (view != null) {
                    view.hideProgressDialog()
                }
                // Without a fragment manager nothing is shown, and the flow stops here with the
                // progress dialog already closed.
                val fragmentManager = fragment.fragmentManager
                if (fragmentManager != null) {
                    ServiceFeeDialog(list).show(fragmentManager, "")
                }
            }
        }else{
            // Having no fee details at all also goes straight to appointment.
            appointment(shopInfo,planPickupDate,planReturnDate,planUseDay,bookVehicleModel,returnShop)
        }
    }

    /**
     * Saves the chosen fee types, then sends the appointment with the flags, discounts and
     * instalment count stored by appointVehicleOrder.
     */
    fun appointment(shopInfo: ShopInfo?, planPickupDate: String?, planReturnDate: String?,
                    planUseDay: Float, bookVehicleModel: BookVehicleModel?, returnShop: ShopInfo?) {
        // 先将服务费选择id存起来
        if(bookVehicleModel != null){
            // A null dayRentAmountDetail is treated the same as an empty one.
            if(bookVehicleModel.dayRentAmountDetail != null && bookVehicleModel.dayRentAmountDetail.size > 0){
                // Builds the same "1,5," style list as chooseServiceFeeId in
                // queryOrderPackagePrepaidInfo. When there is no model or no entries, the saved
                // serviceFeeId is not overwritten and keeps its earlier value.
                var type = ""
                for(i in 0 until bookVehicleModel.dayRentAmountDetail.size){
                    if (bookVehicleModel.dayRentAmountDetail[i].checkStatus===0||
                            bookVehicleModel.dayRentAmountDetail[i].checkStatus===2){
                        type = type+bookVehicleModel.dayRentAmountDetail[i].type+","
                    }
                }
                ApiUtils.setSharedPreferencesValue(context,"serviceFeeId",type)
            }
        }
        vehicleModel.appointmentCar(isSendVehService, isSmqcSerivce, shopInfo, planPickupDate, planReturnDate,
                planUseDay, bookVehicleModel, returnShop,userCardNo,activityId,couponSeq,stagingNum)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<OrderVehicleInfo>>() {
                    override fun _onNext(t: HttpResult<OrderVehicleInfo>?) {
                        if( view != null) {
                            // The progress dialog closes as soon as a reply arrives, before any
                            // code is checked.
                            view.hideProgressDialog()
                        }
                        if (t != null) {
                            if (t.code== 0) {
                                if (t.data!!.annualInspectionStatus===1) {
                                    if (view != null) {
                                        view.showInspection(t.message)
                                    }
                                } else {
                                    if (view != null) {
                                        view.orderSuccess()
                                    }
                                }
                            } else if (t.code== 1) {
                                if (view != null) {
                                    view.toLogin()
                                }
                            } else if (t.code== 20009 || t.code== 20034) {
                                if (view != null) {
                                    // Codes 20009 and 20034 open pickedUpOrderDialog; submitOrder
                                    // uses 20008 in place of 20009.
                                    view.pickedUpOrderDialog()
                                }
                            } else if (t.code== 10006) {
                                if (view != null) {
                                    view.showMessage("请升级APP版本")
                                }
                            } else if (t.code== 30001 || t.code== 30002 || t.code== 30003 || t.code== 30004 || t.code== 30007 || t.code== 30008
                                    || t.code== 30057 || t.code== 30072 || t.code== 30073 || t.code== 30071) { //需要认证
                                // The same ten certification codes as in submitOrder lead to
                                // toUserInfos.
                                toUserInfos(t.code!!, t.message)
                            } else if (t.code== 60000 || t.code== 60003) {
                                if (view != null) {
                                    view.showMessage(t.message)
                                    view.toDeposit(t.message)
                                }
                            }  else if (t.code== 60001) {
                                view?.showMessage(t.message)
                                view?.toDeposit(t.message)

                            } else if (t.code== 20006) {
                                if (view != null) {
                                    view.UnionPayDialog()
                                    view.showMessage(t.message)
                                }
                            } else if (t.code== 70000) { //违章
                                if (view != null) {
                                    view.showMessage(t.message)
                                    view.showMyIllegal("")
                                }
                            } else if (t.code== 70001) { //违章
                                if (view != null) {
                                    view.showMyIllegal(t.message)
                                }
                            } else if (t.code== 20003|| t.code== 40002) {
                                // 20003 and 40002 both go to cancelOrder, and only 20003 records
                                // the analytics dialog event first.
                                if (t.code== 20003) {
                                    ToolsAnalysysBury.dialogShow(context, "无法预约", "业务规则提示", "已达到取消次数上限", "")
                                }
                                if (view != null) {
                                    view.cancelOrder(t.message)
                                }
                            }else if(t.code== 30009){//需要进行活体检测
                                view?.let{
                                    view.showLivenessDialog()
                                }
                            }else if(t.code==30063){//需要补充照片
                                view?.let {
                                    view.showUpdataFaceDialog()
                                }
                            }else if(t.code==30074||t.code==30075){
                                // 30074 and 30075 show the message in a one-button dialog that
                                // only dismisses itself; without a fragment manager it is not
                                // shown.
                                val message = t.message
                                val dialog = OneButtonDialog.newInstance("提示", message, "我知道了" )
                                val fragmentManager = fragment.fragmentManager
                                if (fragmentManager!=null){
                                    dialog.show(fragmentManager,"OneButtonDialog")
                                }
                                dialog.setClickListener(object : OneButtonDialog.OneButtonClickListener{
                                    override fun onButtonClick() {
                                        dialog.dismiss()
                                    }
                                })
                            } else {
                                if (view != null) {
                                    view.showMessage(t.message)
                                }
                            }
                        }

                    }

                    // On error only the message is shown; this handler makes no progress dialog
                    // call.
                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view.showMessage(msg)
                        }
                    }
                })
    }

    /**
     * 获取附近可还网点费用
     */
    fun queryNearbyReturnShopDetail(pickUpShopSeq: Int, returnShopSeq: Int, vin: String, vehicleModelSeq: Int) {
        // Subscribes on the io scheduler and reports on the main thread, with no progress dialog.
        // A failure passes null to showCrossRegionFee and shows no message, so the view must treat
        // null as no fee data.
        vehicleModel.queryNearbyReturnShopDetail(pickUpShopSeq, returnShopSeq, vin, vehicleModelSeq)
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<NearbyReturnBean>() {
                    override fun _onNext(nearbyReturnBean: NearbyReturnBean?) {
                        view?.showCrossRegionFee(nearbyReturnBean)
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.let {
                            view.showCrossRegionFee(null)
                        }

                    }
                })
    }

    /**
     * 初始化预付信息
     */
    fun queryDailyOrderPrepaidInfo(chooseServiceFeeId: String?, vin: String?, vehicleModelSeq: Int, rentMode: Int,pickUpShopSeq: Int,
                                   planreturnstoreseq: Int, planReturnupdatetime: String?,
                                   planpickupdatetime: String?, packageId: Long,userCardNo: Long, activityId: Long, couponSeq: String?,isSendVehService:Int,
                                   planPickPointDistance:Float,isSmqcSerivce:Int,planReturnPointDistance:Float){

        // Passes every argument through to queryDailyOrderPrepaidInfo2 in order. On code 0 the
        // data is shown only when it is not null, so a null payload leaves the view unchanged.
        // Other codes and errors show the message, and no progress dialog is opened or closed.
        vehicleModel.queryDailyOrderPrepaidInfo2(chooseServiceFeeId,vin,vehicleModelSeq,rentMode,pickUpShopSeq,planreturnstoreseq, planReturnupdatetime,planpickupdatetime,packageId,userCardNo,activityId,couponSeq,
                isSendVehService,planPickPointDistance,isSmqcSerivce,planReturnPointDistance)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<PrepaidInfo>>() {
                    override fun _onNext(dailyPackAgeInfo: HttpResult<PrepaidInfo>) {
                        if (dailyPackAgeInfo.code== 0) {
                            dailyPackAgeInfo.data?.let {
                                view?.showPrepaidInfo(dailyPackAgeInfo.data)
                            }
                        } else {
                            view?.showMessage(dailyPackAgeInfo.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                    }
                })
    }

    fun getHuaBeiStagingFee(payAmount: Float) {
        // Requests the staging fees for payAmount. Every outcome closes the progress dialog. Code
        // 0 passes the list to setHuaBeiStagingFee, and other codes or errors show the message.
        val observable: Observable<HttpResult<List<HuaBeiList>>>? = vehicleModel.getHuaBeiStagingFee(payAmount).compose(fragment.bindToLifecycle())
        observable?.subscribe(object : RxSubscribe<HttpResult<List<HuaBeiList>>>() {
            override fun _onNext(httpResult: HttpResult<List<HuaBeiList>>) {
                if(httpResult.code==0) {
                    view?.hideProgressDialog()
                    view?.setHuaBeiStagingFee(httpResult.data)
                } else {
                    view?.hideProgressDialog()
                    view?.showMessage(httpResult.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String) {
                view?.hideProgressDialog()
                view?.showMessage(msg)
            }
        })
    }
}
