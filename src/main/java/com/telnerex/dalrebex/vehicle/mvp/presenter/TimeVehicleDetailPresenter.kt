/*
 * Drives a rental vehicle detail screen. It calls VehicleModel and the user module service, and
 * hands each result to TimeVehicleDetailView, usually after hiding the progress dialog. Booking
 * runs in order: checkToken stores the rent mode and day rent. setVehicleOrder stores the chosen
 * card, activity, coupon and vehicle. A health-code check then leads either to the service fee
 * dialog or to sureOrder. sureOrder goes through orderVehicle to submitOrder for user type 0, or
 * to qiyeOrderVehicle for types 1 and 2. The other methods fetch prices, server time, vehicle
 * lists, a nearby shop and prepaid info, and upload face data. Most streams are tied to the
 * fragment through bindToLifecycle.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter

import android.content.Context
import android.text.TextUtils
import com.telnerex.dalrebex.vehicle.dialog.OneButtonDialog
import com.telnerex.dalrebex.vehicle.dialog.ServiceFeeDialog
import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel
import com.telnerex.dalrebex.vehicle.mvp.view.TimeVehicleDetailView
import com.telnerex.dalrebex.vehicle.view.vehicleDetail.TimeVehicleDetailFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.aes.AesUtil
import com.telnerex.module_base.aes.Base64Utils
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.db.DbHelp.ScreenHelper
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.HealthCodeAuthInfo
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.LatesUseShop
import com.telnerex.module_base.entity.OrderVehicleInfo
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.ServiceFeeDialogBean
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.ShopVehicleInfo
import com.telnerex.module_base.entity.SystemTime
import com.telnerex.module_base.entity.TransferStation
import com.telnerex.module_base.entity.UserInfoResult
import com.telnerex.module_base.entity.Vehicle
import com.telnerex.module_base.entity.VehicleDetail
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.FileCodec
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.OrderConstants
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.mylibrary.util.NetworkUtil
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * The context is used for token and org-user lookups, preferences, the network check and plain
 * dialogs. The fragment supplies bindToLifecycle and the fragmentManager that fragment dialogs are
 * shown on.
 */
class TimeVehicleDetailPresenter(val context: Context, val fragment: TimeVehicleDetailFragment)
    : BasePresenter<TimeVehicleDetailView>() {

    /**
     * Created on first use, so the model is built with the same context the presenter was given.
     */
    private val vehicleModel by lazy { VehicleModel(context) }
    /**
     * Assigned by setVehicleOrder only after the token check passes. The health-code callback
     * reads it, rather than a parameter, when it moves on to the service fee step.
     */
    private var vehicle: Vehicle? = null
    /**
     * Set by checkToken and read by submitOrder and qiyeOrderVehicle. Until checkToken runs it
     * stays 0.
     */
    private var rentMode: Int = 0
    /**
     * Written by both checkToken and setVehicleOrder; the later call wins. It is sent with
     * immediateCar and passed to the org-user message activity.
     */
    private var selectDayRent: Double = 0.toDouble()
    /** 选择的优惠券或现金券id */
    private var userCardNo: Long = -2
    /** 选择活动的id */
    private var activityId: Long = -2
    /** 选择现金券的编号 */
    private var couponSeq: String? = "-2"
    /**
     * 获取实时的租车费用
     */
    fun queryOrderPackagePrepaidInfo(
        vin: String?,
        dataTime: String?,
        shopSeq: Int,
        rentMode: Int,
        vehicleModelSeq: Int,
        pickUpShopSeq: Int,
        pickTime: String?,
        rentDay: Double,
        chooseServiceFeeId: String?,
        packageId: Int
    ) {
        // The rentMode parameter here shadows the field and does not update it. This call only
        // reads prices and never changes booking state.
        vehicleModel.queryOrderRealFeeDetail(vin, dataTime, shopSeq, rentMode, vehicleModelSeq, pickUpShopSeq, pickTime, rentDay, chooseServiceFeeId, packageId)
            .compose(fragment.bindToLifecycle())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<PrepaidInfo>(){
                // packagePrepaidInfo is called even with a null result, so the view must accept
                // null. The reduce info is pushed only when a result exists.
                override fun _onNext(o: PrepaidInfo?) {
                    if (null != view) {
                        view.hideProgressDialog()
                        view.packagePrepaidInfo(o)
                        if (null != o) {
                            view.showOrderVehicleReduce(o.orderVehicleReduce)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    if (null != view) {
                        view.hideProgressDialog()
                        view.showMessage(msg)
                    }
                }
            })

    }

    /**
     * 获取天、时租费用
     */
    fun getDayRentPriceAndHourlyPriceInfo(vin: String, serverType: Int, canRentCarTime: Int) {
        // Locals captured by the doOnNext lambda below. They stay null when the price call is not
        // a success, and showCalendar then receives nulls for both prices.
        var dayRentPrice: Int? = null
        var hourlyPrice: Int? = null
        if (null != view) {
            view.showProgressDialog("")
        }
        // Chains two requests. The price call fills the captured locals, then flatMap swaps the
        // stream for the server-time request. Because of that order, the prices are already set
        // when _onNext or _onError runs.
        vehicleModel.getDayRentPriceAndHourlyPriceInfo(vin, serverType)
            .doOnNext { dayRentPriceAndHourlyPriceInfoHttpResult ->
                if (dayRentPriceAndHourlyPriceInfoHttpResult.isSuccess) {
                    dayRentPrice = dayRentPriceAndHourlyPriceInfoHttpResult.data.dayRentPrice
                    hourlyPrice = dayRentPriceAndHourlyPriceInfoHttpResult.data.hourlyPrice
                } else {
                    view.hideProgressDialog()
                }
            }.observeOn(Schedulers.io())
            .flatMap { vehicleModel.querySystemTimeV2() }
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : RxSubscribe<SystemTime>() {
                override fun _onNext(t: SystemTime?) {
                    if (null != view) {
                        view.hideProgressDialog()
                        // canRentCarTime is passed straight through from the caller; this method
                        // never reads it itself.
                        view.showCalendar(t, canRentCarTime, dayRentPrice, hourlyPrice)
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    if (null != view) {
                        view.hideProgressDialog()
                        // A failed time request still opens the calendar, with a null time and
                        // whatever prices were captured.
                        view.showCalendar(null, canRentCarTime, dayRentPrice, hourlyPrice)
                    }
                }
            })
    }

    /**
     * 获取服务器时间
     */
    fun querySystemTimeV2() {
        if (null != view) {
            view.showProgressDialog("")
        }
        // Both outcomes end in showCalendarCheck, with null on failure, so the view always gets a
        // call to continue or stop.
        vehicleModel.querySystemTimeV2().compose(fragment.bindToLifecycle())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<SystemTime>() {
                override fun _onNext(s: SystemTime?) {
                    if (null != view) {
                        view.hideProgressDialog()
                        view.showCalendarCheck(s)
                    }
                }
                override fun _onError(errorCode: Int, msg: String) {
                    if (null != view) {
                        view.hideProgressDialog()
                        view.showCalendarCheck(null)
                    }
                }
            })
    }

    /**
     * 获取车辆详情
     * @param shopInfo
     * @param vin
     */
    fun getVehicleDetailInfoList(shopInfo: ShopInfo, vin: String?) {
        // The offline check runs before any progress dialog is shown. The view gets type 2 here,
        // while both server failures below use type 1.
        if (!NetworkUtil.isConnected(context))  {
            view.showErrorNetWork(2, "网络不在线，神游中…")
            return
        }
        if (null != view) {
            view.showProgressDialog("")
        }
        vehicleModel.getVehicleDetailInfoList(shopInfo.shopSeq, vin)
            .compose(fragment.bindToLifecycle())
            .subscribe(object :RxSubscribe<HttpResult<List<VehicleDetail>>>(){

                override fun _onNext(result: HttpResult<List<VehicleDetail>>) {
                    // Only code 0 counts as success. Any other code is shown the same way as a
                    // transport error.
                    if (result.code == 0) {
                        if (null != view) {
                            view.hideProgressDialog()
                            view.showVehicleDetailView(result.data)
                        }
                    } else {
                        if (null != view) {
                            view.hideProgressDialog()
                            view.showErrorNetWork(1, "小E已经尽力了，信息获取失败！")
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    if (null != view) {
                        view.hideProgressDialog()
                        view.showErrorNetWork(1, "小E已经尽力了，信息获取失败！")
                    }
                }
            })
    }

    fun checkToken(rentMode: Int, selectDayRent: Double) {
        // These are stored before the token check so that they are set even when the user is sent
        // to login first. submitOrder and qiyeOrderVehicle read them later.
        this.rentMode = rentMode
        this.selectDayRent = selectDayRent
        // An empty stored token skips the server round trip and goes straight to login.
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            view?.toLogin()
            return
        }

        if (null != view) {
            view.showProgressDialog("提交中...")
        }

        vehicleModel.checkToken().compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<String>>() {
                override fun _onNext(tokenBeanHttpResult: HttpResult<String>) {
                    // On success the progress dialog is left open for the next step
                    // (setVehicleOrder and the order calls), which hides it. Code 1 means login is
                    // needed.
                    if (tokenBeanHttpResult.code == 0) {
                        if (null != view) {
                            view.checkTokenSuccess()
                        }
                    } else if (tokenBeanHttpResult.code == 1) {
                        if (null != view) {
                            view.toLogin()
                            view.hideProgressDialog()
                        }
                    } else {
                        if (null != view) {
                            view.hideProgressDialog()
                            view.showMessage(tokenBeanHttpResult.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    if (null != view) {
                        view.hideProgressDialog()
                        // Errors whose text equals this exact parameter-check message only hide
                        // the progress dialog. Every other error text is shown.
                        if (msg != "检查参数正确及完整性") {
                            view.showMessage(msg)
                        }
                    }
                }
            })
    }
    /**
     * All selections are stored before the token check, so they persist even when login is
     * required. submitOrder later sends userCardNo, activityId and couponSeq from these fields.
     * sList decides whether a service fee dialog comes before ordering.
     */
    fun setVehicleOrder(vehicle: Vehicle?, shopInfo: ShopInfo?, selectDayRent: Double, sList: List<ServiceFeeDialogBean>?, userCardNo: Long, activityId: Long, couponSeq: String?) {
        /** 计划时间选择的租车费 */
        this.selectDayRent = selectDayRent
        /** 选择的活动Id */
        this.activityId = activityId
        /** 选择的现金券Id */
        this.couponSeq = couponSeq
        /** 选择的优惠券或现金券Id */
        this.userCardNo = userCardNo
        // Unlike checkToken, this hides the progress dialog before redirecting, because checkToken
        // may already have shown it.
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            if (null != view) {
                view.hideProgressDialog()
                view.toLogin()
            }
            return
        }
        // Must be assigned before the health-code request, because its success callback passes the
        // field, not a parameter, to isShowServiceFeeDialog.
        this.vehicle = vehicle
        // 先校验健康码，再决定是否弹出服务费
        checkHealthCodeAuthByOrder(vehicle?.vin,sList)

    }

    private fun checkHealthCodeAuthByOrder(vin: String?, sList: List<ServiceFeeDialogBean>?) {
        // The second argument is a fixed -1. Only code 0 continues the booking flow; code 1 goes
        // to login; anything else shows the server message.
        vehicleModel.checkUserNeedHealthCodeAuth(vin, -1)
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<HealthCodeAuthInfo?>?>() {
                override fun _onNext(t: HttpResult<HealthCodeAuthInfo?>?) {
                    // t is nullable here. A null result falls to the last branch, which shows a
                    // null message.
                    if (t != null && t.code==0){
                        val data = t.data
                        // Whether authFlag is 1 or not, the flow continues the same way to
                        // isShowServiceFeeDialog.
                        if (data != null && data.authFlag==1){
                            // 需要授权也走服务费展示
                            isShowServiceFeeDialog(vehicle, sList)
                        }else{
                            //不需要授权
                            isShowServiceFeeDialog(vehicle, sList)
                        }
                    }else if (t != null && t.code==1) {
                        if (null != view) {
                            view.hideProgressDialog()
                            view.toLogin()
                        }
                    }else{
                        if (null != view) {
                            view?.showMessage(t?.message)
                            view?.hideProgressDialog()
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (null != view) {
                        view?.showMessage(msg)
                        view?.hideProgressDialog()
                    }
                }

            })
    }
    /**
     * Fetches the user info from the user module service, decrypts and parses it, and stores the
     * authorize flag. It then continues to isShowServiceFeeDialog just as the health-code check
     * does.
     */
    private fun queryUserHealthInfo(vehicle: Vehicle?, sList: List<ServiceFeeDialogBean>?) {
        val queryUserInfo =
            RouteUtils.getUserModuleService().queryUserInfo()
        // When the service returns no observable, the progress dialog is hidden and the booking
        // flow stops here.
        if (queryUserInfo == null){
            if (null != view) {
                view.hideProgressDialog()
            }
            return
        }
        queryUserInfo.subscribe(object :
            RxSubscribe<HttpResult<String>>(){
            override fun _onNext(userInfoResultHttpResult: HttpResult<String>) {
                if (null != view) {
                    view.hideProgressDialog()
                }
                if (userInfoResultHttpResult.code == 0) {
                    if (userInfoResultHttpResult.data != null) {
                        // The payload arrives as a string. It is passed through AesUtil.Decrypt
                        // and then parsed by Gson into UserInfoResult.
                        val infoResult = AesUtil.Decrypt(userInfoResultHttpResult.data)
                        val json = Gson()
                        val result = json.fromJson(
                            infoResult,
                            UserInfoResult::class.java
                        )
                        // Stored as a string under the key "authorizeHealthCode"; for example, an
                        // authorize value of 1 is saved as "1".
                        ApiUtils.setSharedPreferencesValue(this@TimeVehicleDetailPresenter.context, "authorizeHealthCode",result.authorize.toString()+"")
                        //校验是否弹出服务费相关的页面dialog
                        isShowServiceFeeDialog(vehicle,sList)
                    }
                } else {
                    if (null != view) {
                        view.showMessage(userInfoResultHttpResult.message)
                    }
                }
            }

            override fun _onError(errorCode: Int, msg: String) {
                if (null != view) {
                    view.showMessage(msg)
                    view.hideProgressDialog()
                }
            }
        })
    }


    /**
     * This is the branch point after the health-code check. A non-empty list shows the fee dialog
     * and places no order here. A null or empty list goes straight to sureOrder when a vehicle is
     * set.
     */
    fun isShowServiceFeeDialog(vehicle: Vehicle?, sList: List<ServiceFeeDialogBean>?) {
        if (sList != null) {
            if (sList.size != 0) {
                if (null != view) {
                    view.hideProgressDialog()
                }
                // The progress dialog is hidden first because the fee dialog needs user input. If
                // the fragment has no fragmentManager, nothing is shown.
                val dialog = ServiceFeeDialog(sList)
                if (fragment.fragmentManager != null) {
                    dialog.show(fragment.fragmentManager!!, "ServiceFeeDialog")
                }
            } else {
                // If the vehicle is null, no order call is made and the progress dialog is not
                // hidden here.
                if (vehicle != null) {
                    sureOrder(vehicle)
                }
            }
        } else {
            if (vehicle != null) {
                sureOrder(vehicle)
            }
        }
    }


    /**
     * 立即预定下单
     */
    fun sureOrder(vehicle: Vehicle?) {

        // The null guard also hides the progress dialog, so the flow does not stop with the
        // spinner still showing.
        if (vehicle == null) {
            if (null != view) {
                view.hideProgressDialog()
            }
            return
        }
        // Each order attempt stamps CommonConfig.EVENTID with the current time in milliseconds.
        CommonConfig.EVENTID = Date().time
        // getOrgUser is read up to three times. Values other than 0, 1 and 2 fall through with no
        // action.
        if (ApiUtils.getOrgUser(context) == 0) {
            //普通用户(保存已选择的车辆信息)
            vehicleModel.setVehicleNo(vehicle.vehicleNo, vehicle)
            // The vehicle is saved under its vehicleNo before the order pre-check. The model seq
            // is turned into a string, so 12 becomes "12".
            orderVehicle(vehicle.shopSeq, vehicle.vin, vehicle.vehicleModelSeq.toString() + "")
        } else if (ApiUtils.getOrgUser(context) == 1 || ApiUtils.getOrgUser(context) == 2) {
            //企业用户  临时用户
            if (null != view) {
                view.hideProgressDialog()
            }
            // The progress dialog is hidden before this call because qiyeOrderVehicle makes no
            // network call of its own.
            qiyeOrderVehicle(vehicle)
        }

    }

    /**
     * 立即用车
     */
    private fun orderVehicle(shopSeq: Int, vin: String, vehicleModelSeq: String) {
        // A pre-check runs before the real order. Only code 0 goes on to submitOrder. Codes 2, 3
        // and 4 pass both the returned station data and the code to hintShop.
        vehicleModel.checkTsOrderVehicle(shopSeq, vin)
            .compose(fragment.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<TransferStation>>() {
                override fun _onNext(transferStationHttpResult: HttpResult<TransferStation>) {

                    if (transferStationHttpResult.code == 0) {
                        submitOrder(shopSeq, vin,vehicleModelSeq)
                    } else if (transferStationHttpResult.code == 2||transferStationHttpResult.code == 3||transferStationHttpResult.code == 4) {
                        // The code is passed along, so the view can tell these three cases apart.
                        if (null != view) {
                            view.hideProgressDialog()
                            view.hintShop(transferStationHttpResult.data,transferStationHttpResult.code)
                        }
                    } else if (transferStationHttpResult.code == -1) {
                        if (null != view) {
                            view.hideProgressDialog()
                            view.showMessage(transferStationHttpResult.message)
                        }
                    } else if (transferStationHttpResult.code == 1) {
                        if (null != view) {
                            view.hideProgressDialog()
                            view.toLogin()
                        }
                    } else {
                        if (null != view) {
                            view.hideProgressDialog()
                            view.showMessage(transferStationHttpResult.message)
                        }
                    }

                }

                override fun _onError(errorCode: Int, msg: String) {
                    if (null != view) {
                        view.hideProgressDialog()
                        view.showMessage(msg)
                    }
                }
            })
    }

    /**
     * 企业用户 预约
     */
    fun qiyeOrderVehicle(vehicle: Vehicle) {
        // The refusal applies only when the org user value is 1 and grade is 30 or 35. Value 2
        // with grade 30, or value 1 with grade 20, goes to the activity.
        if (ApiUtils.getOrgUser(context) == 1 && vehicle.grade == 30
        ||ApiUtils.getOrgUser(context) == 1 && vehicle.grade == 35) {
            if (null != view) {
                view.showMessage("抱歉，企业用户暂未开通高端车服务功能")
            }
        } else {
            if (null != view) {
                view.toVipSuccess()
            }
            // The vehicle's vin and shopSeq, a fixed 0, and the stored rentMode and selectDayRent
            // are passed on.
            RouteUtils.startOrgUserMeaageActivity(context, vehicle.vin, vehicle.shopSeq, 0, rentMode, selectDayRent)

        }
    }

    /**
     * 提交订单
     */
    fun submitOrder(shopSeq: Int, vin: String?, vehicleModelSeq: String?) {

        // Besides shopSeq and vin, every value comes from the fields set by checkToken and
        // setVehicleOrder. The vehicleModelSeq parameter is not sent.
        vehicleModel.immediateCar(shopSeq, vin, rentMode, 0, selectDayRent, userCardNo, activityId, couponSeq, 0)
            .compose(fragment.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<OrderVehicleInfo>>() {
                override fun _onNext(infoHttpResult: HttpResult<OrderVehicleInfo>?) {
                    // The progress dialog is hidden before the response is examined, so later
                    // branches calling it again just repeat the hide.
                    if (null != view) {
                        view.hideProgressDialog()
                    }
                    // A null response only hides the progress dialog.
                    if (infoHttpResult != null) {
                        // 成功逻辑
                        if (infoHttpResult.code == 0) {
                            // Code 0 with annualInspectionStatus 1 shows the inspection notice
                            // instead of orderSuccess. Both cases still store the message below.
                            if (infoHttpResult.data.annualInspectionStatus == 1) {
                                /**年检中提示*/
                                if (null != view) {
                                    view.showInspection(infoHttpResult.message)
                                }
                            } else {
                                /**返回成功*/
                                if (null != view) {
                                    view.orderSuccess()
                                }
                            }
                        }
                        else if (infoHttpResult.code == 1) {
                            if (null != view) {
                                view.hideProgressDialog()
                                view.toLogin()
                            }
                        }
                        else if (infoHttpResult.code == 20008) {
                            // Codes 20008 and 20034 are handled the same way.
                            if (null != view) {
                                view.pickedUpOrderDialog()
                            }
                        }
                        else if (infoHttpResult.code == 20034) {
                            if (null != view) {
                                view.pickedUpOrderDialog()
                            }
                        }
                        else if (infoHttpResult.code == 10006) {
                            view.showMessage("请升级APP版本")
                        }
                        // 展示证件认证信息
                        else if (infoHttpResult.code == 30001
                            || infoHttpResult.code == 30002
                            || infoHttpResult.code == 30003
                            || infoHttpResult.code == 30004
                            || infoHttpResult.code == 30007
                            || infoHttpResult.code == 30008
                            || infoHttpResult.code == 30073
                            || infoHttpResult.code == 30057
                            || infoHttpResult.code == 30072
                            || infoHttpResult.code == 30071){
                            // Each of these ten codes leads to toUserInfos, which loads the
                            // identity and licence data before showing the certification view.
                            toUserInfos(infoHttpResult.code, infoHttpResult.message)
                        }
                        else if (infoHttpResult.code == 60000 || infoHttpResult.code == 60003) {
                            if (null != view) {
                                view.hideProgressDialog()
                            }
                            if (view != null) {
                                view.showMessage(infoHttpResult.message)
                                // The message is shown as a toast and also passed to toDeposit.
                                view.toDeposit(infoHttpResult.message)
                            }
                        }
                        else if (infoHttpResult.code == 60001) {
                            if (null != view) {
                                view.hideProgressDialog()
                                /**弹窗提示*/
                                view.showMessage(infoHttpResult.message)
                                view.toDeposit(infoHttpResult.message)
                            }
                        }
                        //请授权押金
                        else if (infoHttpResult.code == 20006) {
                            if (null != view) {
                                view.hideProgressDialog()
                                // The deposit dialog opens first, then the message is shown.
                                view.UnionPayDialog()
                                view.showMessage(infoHttpResult.message)
                            }
                        }
                        else if (infoHttpResult.code == 70000) {
                            if (null != view) {
                                view.hideProgressDialog()
                                view.showMessage(infoHttpResult.message)
                                // Code 70000 shows the message and calls showMyIllegal with an
                                // empty argument; 70001 passes the message to showMyIllegal
                                // instead.
                                view.showMyIllegal("")
                            }
                        }
                        else if (infoHttpResult.code == 70001) {
                            if (null != view) {
                                view.hideProgressDialog()
                                view.showMyIllegal(infoHttpResult.message)
                            }
                        }
                        //已达上限
                        else if (infoHttpResult.code == 20003) {
                            /**埋点*/
                            ToolsAnalysysBury.dialogShow(this@TimeVehicleDetailPresenter.context,"无法预约", "业务规则提示","已达到取消次数上限", "")
                            // An analytics event is recorded before the view is told, with the
                            // fixed texts given here.
                            if (null != view) {
                                view.hideProgressDialog()
                                view.cancelOrder(infoHttpResult.message)
                            }
                        }
                        //已经预定
                        else if (infoHttpResult.code == 40002) {
                            if (null != view) {
                                view.alreadyBooking(infoHttpResult.code, infoHttpResult.message)
                            }
                        }else if (infoHttpResult.code.equals(30009)){
                            if (null != view) {
                                view.hideProgressDialog()
                                view.showLivenessDialog()
                            }
                        }else if (infoHttpResult.code.equals(30063)){
                            if (null != view) {
                                view.showUpdataFaceDialog()
                            }
                        }else if (infoHttpResult.code.equals(30074) || infoHttpResult.code.equals(30075)){
                            val confirmationTips= infoHttpResult.message
                            // Codes 30074 and 30075 show the server message in a fragment dialog
                            // created here rather than through the view. Its only button just
                            // dismisses it.
                            val oneButtonDialog = OneButtonDialog.newInstance("提示", confirmationTips, "我知道了")
                            if (fragment.fragmentManager != null) {
                                oneButtonDialog.show(fragment.fragmentManager!!, "OneButtonDialog")
                            }
                            // The listener is attached after show. The button can only be tapped
                            // after the dialog is on screen, so the click is still handled.
                            oneButtonDialog.setClickListener(object :
                                OneButtonDialog.OneButtonClickListener {
                                override fun onButtonClick() {
                                    oneButtonDialog.dismiss()
                                }
                            })
                        } else {
                            if (null != view) {
                                view.hideProgressDialog()
                                view.showMessage(infoHttpResult.message)
                            }
                        }

                        // A second code check that runs after the branch above. Any successful
                        // reply, inspection or not, saves its message in
                        // OrderConstants.order_message.
                        if (infoHttpResult.code == 0) {
                            /**预定时 传递订单信息*/
                            OrderConstants.order_message = infoHttpResult.message
                        }
                    }

                }

                override fun _onError(errorCode: Int, msg: String) {
                    if (null != view) {
                        view.hideProgressDialog()
                        // Every transport error shows the same fixed timeout text; msg is ignored.
                        view.showMessage("请求超时")
                    }
                }
            })
    }

    /**
     * 用户信息拼接 弹框提示
     */
    private fun toUserInfos(lackConditionStatus: Int, message: String) {
        // Filled by the two chained calls below. Either stays null when its call's storeCode is
        // not 0, and showCertification then gets null for it.
        var bean:IdCardIdentityBean ?=null
        var driver:DriverLicenseInfo?=null
        if (RouteUtils.getUserModuleService() != null) {
            // The identity request runs first. doOnNext keeps its data, then flatMap replaces the
            // stream with the licence request. A failed identity call skips the licence call and
            // goes to _onError.
            RouteUtils.getUserModuleService().identityInfo
                .doOnNext { idCardIdentityBeanResult ->
                    if (idCardIdentityBeanResult.storeCode == 0) {
                        bean = idCardIdentityBeanResult.data
                    }
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    RouteUtils.getUserModuleService().driverLicenseInfo
                }
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : RxSubscribe<HttpResult<DriverLicenseInfo?>?>() {
                    override fun _onNext(info: HttpResult<DriverLicenseInfo?>?) {
                        // info is nullable; a null reply or a nonzero storeCode leaves driver
                        // null.
                        if (info != null&&info.storeCode==0) {
                            driver = info.data
                        }
                        if (null != view) {
                            // Called even when both are null, so the view must handle missing
                            // data.
                            view.showCertification(bean, driver)
                            view.hideProgressDialog()
                        }
                    }

                    // Errors only hide the progress dialog; no certification view or message is
                    // shown.
                    override fun _onError(errorCode: Int, msg: String?) {
                        if (null != view) {
                            view.hideProgressDialog()
                        }
                    }

                })
        } else {
            if (null != view) {
                view.hideProgressDialog()
            }
        }
    }

    /**
     * 获取车辆
     * @param shopInfo
     */
    fun getVehicleList(shopInfo: ShopInfo?, shopType: Int) {

        // A null shop is handled like a taken vehicle: the same cancelOrder text is shown and no
        // request is made.
        if (shopInfo == null) {
            if (null != view) {
                view.cancelOrder("下手晚了,该车已被预约")
            }
            return
        }
        if (null != view) {
            view.showProgressDialog("")
        }
        // A null reply means the car was taken. A non-empty list offers the shop's other vehicles.
        // A null or empty list goes on to search for the nearest shop.
        vehicleModel.getVehicleInfoList(shopInfo.shopSeq, shopType).compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<ShopVehicleInfo>() {
                override fun _onNext(shopVehicleInfo: ShopVehicleInfo?) {
                    if (shopVehicleInfo == null) {
                        if (null != view) {
                            view.hideProgressDialog()
                            view.cancelOrder("下手晚了,该车已被预约")
                        }
                        return
                    }
                    val vehicleList = shopVehicleInfo.vehicleListInfo
                    if (vehicleList != null && vehicleList.size > 0) {
                        if (null != view) {
                            view.hideProgressDialog()
                        }
                        // Shown with dialog type 30; the type number is passed through to
                        // DialogNoTitleOneButton.
                        val dialogNoTitleOneButton = DialogNoTitleOneButton(this@TimeVehicleDetailPresenter.context, "下手晚了,该车已被预约", "查看该网点其他车辆", 30)
                        dialogNoTitleOneButton.show()
                    } else {
                        // The progress dialog stays up here; getLastUserShop hides it when its
                        // request ends.
                        getLastUserShop(shopInfo)
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    if (null != view) {
                        view.hideProgressDialog()
                        view.showMessage(msg)
                    }
                }

            })

    }

    /**
     * 获取最近使用网点
     */
    private fun getLastUserShop(shopInfo: ShopInfo) {
        // Default filter values are sent when nothing is stored. inside and payFee become 1 only
        // when the stored string is exactly "1", so "0", "2" or empty all give 0.
        var inside = 0
        var payFee = 0
        var carType = ""
        val screening = ScreenHelper.getInstance(context).select()
        if (!TextUtils.isEmpty(screening.inside) && screening.inside == "1") {
            inside = 1
        }
        if (!TextUtils.isEmpty(screening.payFee) && screening.payFee == "1") {
            payFee = 1
        }
        // An empty stored carType keeps the empty default instead of being copied.
        if (!TextUtils.isEmpty(screening.carType)) {
            carType = screening.carType
        }

        // The shop's latitude and longitude are converted with MapUtil.gpsTobaidu before the
        // search.
        val mlatlng = MapUtil.gpsTobaidu(shopInfo.latitude, shopInfo.longitude)
        // The converted longitude is passed before latitude. The fixed 2 and 1 and the shop's
        // brandType are passed through along with the filter values.
        vehicleModel.getLatesUseShop(mlatlng.longitude, mlatlng.latitude, 2, inside, payFee, carType, shopInfo.brandType, 1)
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<LatesUseShop>() {
                override fun _onNext(latesUseShop: LatesUseShop?) {
                    if (null != view) {
                        view.hideProgressDialog()
                    }
                    if (latesUseShop != null) {
                        val dialogHasTitleTowButton = DialogHasTitleTowButton(this@TimeVehicleDetailPresenter.context, "下手晚了,该车已被预约", "原网点车辆已被抢光,前往最近网点看看", "取消", "去最近网点", 31)
                        dialogHasTitleTowButton.show()
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    if (null != view) {
                        view.hideProgressDialog()
                    }
                    // errorCode 2 gets its own dialog (type 32) with no toast. Any other error
                    // shows msg through the view.
                    if (errorCode == 2) {
                        val dialogNoTitleOneButton = DialogNoTitleOneButton(this@TimeVehicleDetailPresenter.context, "下手晚了,该车已被预约\n附近暂无可用车辆", "我知道了", 32)
                        dialogNoTitleOneButton.show()
                    } else if (null != view) {
                        view.showMessage(msg)
                    }
                }
            })
    }
   fun orderVehicleUpdateFaceRecognitionPic(liveDelta: String?, dataKey: ByteArray?, fileData: ByteArray?){
        try {
            // Without both the key and the file bytes nothing is encoded or sent, and the failure
            // text is shown.
            if (dataKey==null||fileData==null){
                if (null != view) {
                    view.showMessage("人脸识别失败")
                    view?.hideProgressDialog()
                }
                return
            }
            // The key is Base64-encoded. The file is encrypted with that same key, and both are
            // sent in one request.
            val faceKey = Base64Utils.encode(dataKey)
            // Exceptions thrown while encoding, encrypting or building the request are caught
            // below. Errors from the request itself arrive in _onError instead.
            val faceData = FileCodec.encryptFileToStr(fileData, dataKey)
            vehicleModel.orderVehicleUpdateFaceRecognitionPic(liveDelta, faceData, faceKey)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<Void?>>() {
                    override fun _onNext(voidHttpResult: HttpResult<Void?>) {
                        if (voidHttpResult.code == 0) {
                            if (null != view) {
                                view.showMessage("照片补全成功")
                                view.hideProgressDialog()
                            }
                        } else if (voidHttpResult.code == 2) {
                            // Code 2 calls checkFaceFail without hiding the progress dialog,
                            // unlike the other branches.
                            if (null != view) {
                                view.checkFaceFail()
                            }
                        } else {
                            if (null != view) {
                                view.showMessage(voidHttpResult.message)
                                view.hideProgressDialog()
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (null != view) {
                            view.showMessage(msg)
                            view.hideProgressDialog()
                        }
                    }
                })
        }catch (e:Exception){
            // A synchronous failure shows the same text as the null-input case.
            e.printStackTrace()
            if (null != view) {
                view.showMessage("人脸识别失败")
                view?.hideProgressDialog()
            }
        }
    }

    /**
     * The card, activity and coupon values are taken as parameters and sent as given. The fields
     * used by submitOrder are not changed.
     */
    fun queryTimeOrderPrepaidInfo(
        vin: String,
        planreturndatetime: String,
        planreturnstoreseq: Int,
        chooseServiceFeeId: String?,
        userCardNo: Long,
        activityId: Long,
        couponSeq: String?
    ) {
        if (null != view) {
            view.showProgressDialog("")
        }
        // The return datetime and return store seq are passed as received, together with the
        // chosen service fee id.
        vehicleModel.queryTimeOrderPrepaidInfo(
            vin,
            planreturndatetime,
            planreturnstoreseq,
            chooseServiceFeeId,
            userCardNo,
            activityId,
            couponSeq
        )
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<PrepaidInfo?>() {
                override fun _onNext(o: PrepaidInfo?) {
                    if (null != view) {
                        view.hideProgressDialog()
                    }
                    if (null != view) {
                        // A null result is still passed to showPrepaidInfo, so the view must
                        // handle null.
                        view.showPrepaidInfo(o)
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    if (null != view) {
                        view.hideProgressDialog()
                        view.showMessage(msg)
                    }
                }
            })
    }
}
