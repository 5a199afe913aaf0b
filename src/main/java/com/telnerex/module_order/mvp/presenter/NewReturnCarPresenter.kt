/*
 * Runs the car-return flow for a rental order. It finds the return station, confirms it with the
 * server, sends the return command to the car and plays the result animation. returnCar either
 * scans 3 seconds for a station beacon (scanShopBle, then confirmReturnShopBefore and
 * checkSameShop) or confirms the station directly (confirmReturnShopAfter); these end in a view
 * navigation, a message, or doBackCar. doBackCar picks the Quatefen key path (returnTCar), the
 * message-based Bluetooth path (bleBackCarNew) or a network request (returnVehicle). Fields such
 * as confirm, orderInfo, backResult and backCode are shared across these steps, and
 * scanCarAnimation reads backResult on every tick to choose the animation.
 */
package com.telnerex.module_order.mvp.presenter

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.telnerex.lib_ble.BleControlListener
import com.telnerex.lib_ble.QuatefenBleUtils
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.bluetooh.ble.message.ReturnCarMessage
import com.telnerex.module_base.bluetooh.ble.ui.BleControlCarCallBack
import com.telnerex.module_base.bluetooh.ble.ui.BlePresenter
import com.telnerex.module_base.db.DbHelp.ScreenHelper
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ConfirmReturn
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.VehicleInfoDto
import com.telnerex.module_base.event.ChangeScreenEvent
import com.telnerex.module_base.keyboard.utils.ResUtil
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.OrderConstants
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_order.R
import com.telnerex.module_order.ble.EVBleManager
import com.telnerex.module_order.ble.EVLeScanCallback
import com.telnerex.module_order.fragment.NewReturnCarFragment
import com.telnerex.module_order.mvp.model.OrderModel
import com.telnerex.module_order.mvp.view.NewReturnCarView
import com.telnerex.dalrebex.order.ble.bwmBle.BMWUtils
import com.telnerex.module_base.widget.FrameAnimation
import com.telnerex.module_order.widget.DrawHookView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.logger.AppLog
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.mylibrary.util.ToastUtil
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Presenter for the return-car fragment. Every server call is composed with
 * fragment.bindToLifecycle(), so requests and polling stop with the fragment's lifecycle. Every
 * view call is guarded by a null check on view, so callbacks that arrive after the view is gone
 * change only presenter state.
 */
class NewReturnCarPresenter(internal var context: Context, fragment: NewReturnCarFragment) : BasePresenter<NewReturnCarView>() {
    private var fragment: NewReturnCarFragment
    /**
     * Passed with !! to orderModel.queryCurrentOrderInfo on each polling tick, so it must not be
     * null once polling starts.
     */
    internal var rentMethod: Int? = 0
    /**
     * Read only in the success branch of scanCarAnimation, 4500 ms after success, to choose
     * between the reduction dialog and view.setOnBack().
     */
    private var overTimeReduce: Int? = 0// 0 不显示减免弹窗，1 表示显示减免弹窗
    private val orderModel: OrderModel
    /**
     * Built lazily on first use and then reused, so later successes show the same dialog instance
     * again.
     */
    private var reductionDialog: DialogNoTitleOneButton? = null

    /**
     * Written by handleReturnErrors, confirmReturnShopNeedSelfHelp and scanCarAnimation itself,
     * and read on every animation tick. The value -1 matches no branch there, so the ticker keeps
     * running without changing the animation until it holds a result or the last tick forces 3.
     */
    var backResult: Int? = -1 //还车结果：0还车中，1还车成功，2还车失败（有失败项），3还车失败（未收到结果），4需要自助还车
        set
    /**
     * The last error text built by handleReturnErrors for a non-zero code; handed to
     * view.hideViewReturnError together with backCode and failReasonSize.
     */
    var failReason = ""
    /**
     * Stays -1 until handleReturnErrors gets a non-null array; after that it holds that array's
     * size, including the one-element [0] used for "no result".
     */
    var failReasonSize = -1
    /**
     * Built by handleReturnErrors as "100" or as joined codes such as "100_107". scanCarAnimation
     * builds an array resource name from it and chooses the pause before the error view from its
     * last code.
     */
    var backCode = "" //还车失败的失败类型，用于动画回调的中间停留时长
        set
    /**
     * Set on each returnCar call and forced non-null with !! in returnVehicle.
     */
    var returnOperateType: Int? = 1

    /**
     * Turns true 1200 ms after the success animation starts. Until then the progress ring stops at
     * 8000.
     */
    var isReturnSuccess = false
    /**
     * Holds the ticker of scanCarAnimation. stopScanCar disposes it and sets it to null, so
     * scanCarAnimation does nothing until setCarCompositeAnimation creates a new one.
     */
    private var carCompositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Handle of the 10-second order polling started by queryCurrentOrderInfo; closeDisposable
     * cancels it.
     */
    private var disposable: Disposable? = null
    /**
     * Holds the 10 ms progress ticker. stopProgress disposes it but keeps the reference; in RxJava
     * a disposed CompositeDisposable disposes anything added later, so only
     * setCarCompositeAnimation makes the ring tick again.
     */
    private var progressCompositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Handle of the seven-step result polling started by getBackCarResult; closeDisposable2
     * cancels it.
     */
    private var disposable2: Disposable? = null
    private var frameAnimation: FrameAnimation? = null
    private var imgAnimation: Animation? = null
    /**
     * Collects one QueryCurrentOrderSubscriber per polling tick, so stopDisposable can cancel
     * requests still in flight.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Set by the beacon scan callback and copied into CommonConfig.backShopIdByScanBle, which is
     * the value actually sent to the server.
     */
    internal var bleReturnShopSeq = -1 //前置蓝牙盒子扫描到的站点信息，默认为-1，表示回报失败
    /**
     * Value of the progress ring. setCircularProgress adds 10 every 10 ms, and nothing in this
     * code resets it.
     */
    var mProgress = 0
    internal var bleType: Int = 0 // 1 扫描到的是第一代蓝牙 2 扫描到的是第二代蓝牙
    /**
     * Latest ConfirmReturn the server returned. reportReturnNew uses it with !!, so a Bluetooth
     * report needs a confirm call to have returned data first.
     */
    internal var confirm: ConfirmReturn? = null
    internal var orderInfo: OrderInfo? = null

    //大数据相关字段
    private var big_data_vehicle_model_seq: Int = 0
    /**
     * Together with the fields below, filled in doBackCar before a non-Quatefen return;
     * big_data_ble_error is then updated by the Bluetooth callbacks.
     */
    internal var big_data_vehicle_type: Int = 0
    private var big_data_vehicle_no: String = ""
    private var big_data_vin: String = ""
    /**
     * Reset to -1 on each non-Quatefen doBackCar. Set to the Bluetooth reason, or to
     * OrderConstants.error_code when the Bluetooth path falls back to the network.
     */
    internal var big_data_ble_error = -1  //蓝牙还车失败原因
    private var bmwUtils: BMWUtils
    /**
     * Station sequence sent with the network return request. returnVehicle sets it to -1 when the
     * beacon station differs from the confirmed one.
     */
    internal var tempSeq = -1 //还车站点的sep
    internal var returnShopName = "" //还车站点的名称
    /**
     * Phone identifier from QuatefenBleUtils, read once at construction and sent with every
     * current-order query.
     */
    private var duid: String

    /**
     * Stores the fragment for lifecycle binding and builds the order model and helper objects from
     * the same context.
     */
    init {
        this.fragment = fragment
        this.duid = QuatefenBleUtils.getPhoneUUID()
        orderModel = OrderModel(context)
        bmwUtils = BMWUtils(context)
    }

    /**
     * Sets fixed dp sizes and margins on the return-car layout. Each view's layoutParams is cast
     * to its parent's type (RelativeLayout, LinearLayout, FrameLayout), so the views must sit in
     * parents of those types or the cast throws ClassCastException.
     */
    fun initViewSize(llFoot: LinearLayout, imgCarprinciple: ImageView, imgStartReturnCar: ImageView, llCarCheck: LinearLayout,
                     tvCloselight: TextView, tvKey: TextView, tvCloseDoor: TextView, tvCharging: TextView) {
        val layoutParamsWitch = Tools.dip2px(context, 230f)
        val layoutParamsHeight = Tools.dip2px(context, 297f)
        val Pad = Tools.dip2px(context, 25f)
        //拼接底部
        var params = llFoot.layoutParams as RelativeLayout.LayoutParams
        params.height = Tools.dip2px(context, 135f)
        llFoot.layoutParams = params
        //tip
        var imgCarprincipleParam = imgCarprinciple.layoutParams as LinearLayout.LayoutParams
        imgCarprincipleParam.width = layoutParamsWitch
        imgCarprincipleParam.height = layoutParamsHeight
        imgCarprincipleParam.setMargins(Tools.dip2px(context, 50f), 0, 0, 0)
        imgCarprinciple.layoutParams = imgCarprincipleParam
        // start
        var imgReturnCar = imgStartReturnCar.layoutParams as FrameLayout.LayoutParams
        imgReturnCar.width = layoutParamsWitch
        imgReturnCar.height = layoutParamsHeight
        imgReturnCar.setMargins(Tools.dip2px(context, 98f), 0, 0, 0)
        imgStartReturnCar.layoutParams = imgReturnCar
        // item  check
        var params1 = llCarCheck.layoutParams as LinearLayout.LayoutParams
        params1.setMargins(Tools.dip2px(context, 10f), Tools.dip2px(context, 2f), 0, 0)
        llCarCheck.layoutParams = params1

        // Copying the current params keeps width and height but resets the other margins to zero,
        // so only the top margin of each footer text is set.
        val paramsLLFoot1 = LinearLayout.LayoutParams(tvCloselight.layoutParams)
        paramsLLFoot1.setMargins(0, Tools.dip2px(context, 21f), 0, 0)
        tvCloselight.layoutParams = paramsLLFoot1
        val paramsLLFoot2 = LinearLayout.LayoutParams(tvKey.layoutParams)
        paramsLLFoot2.setMargins(0, Pad, 0, 0)
        tvKey.layoutParams = paramsLLFoot2
        val paramsLLFoot3 = LinearLayout.LayoutParams(tvCloseDoor.layoutParams)
        paramsLLFoot3.setMargins(0, Pad, 0, 0)
        tvCloseDoor.layoutParams = paramsLLFoot3
        val paramsLLFoot4 = LinearLayout.LayoutParams(tvCharging.layoutParams)
        paramsLLFoot4.setMargins(0, Pad, 0, 0)
        tvCharging.layoutParams = paramsLLFoot4

    }

    /**
     * 初始化 现在请充电按钮的大小
     *
     * @param imgHideCharging
     */
    fun initViewHideChargingSize(imgHideCharging: ImageView) {
        var params = imgHideCharging.layoutParams as FrameLayout.LayoutParams
        params.width = Tools.dip2px(context, 100f)
        params.height = Tools.dip2px(context, 30f)
        params.setMargins(Tools.dip2px(context, 255f), Tools.dip2px(context, 85f), 0, 0)
        imgHideCharging.layoutParams = params
    }

    /**
     * 申请相机权限后扫码
     *
     * @param orderInfo
     */
    fun scanCharging(orderInfo: OrderInfo?) {
        // The context must be an Activity for this cast. requestEach emits one Permission result
        // for CAMERA. Granted opens the scanner with the order's sequence and VIN, but only while
        // external storage is mounted. A denial with "don't ask again" shows a toast and opens the
        // app settings. A plain denial does nothing.
        RxPermissions(context as Activity)
                .requestEach(Manifest.permission.CAMERA)
                .subscribe { permission ->
                    if (permission.granted) {// 用户已经同意该权限
                        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                            val orderSeq = orderInfo?.orderSeq
                            RouteUtils.startScan(context, orderSeq, orderInfo?.vehicleInfoDto?.vin)
                        }
                    } else if (!permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        ToastUtil.showToast("请授权相机权限！")
                        DeviceUtil.gotoAppDetailSetting(context, "com.renrirex.carsharing")

                    }
                }
    }

    /**
     * After this call carCompositeDisposable is null, so later scanCarAnimation calls do nothing
     * until setCarCompositeAnimation builds a new one.
     */
    fun stopScanCar() {
        if (null != carCompositeDisposable) {
            carCompositeDisposable!!.dispose()
            carCompositeDisposable = null
        }
    }

    /**
     * Stops the progress ticker but leaves the disposed container in place; see
     * progressCompositeDisposable.
     */
    fun stopProgress() {
        if (null != progressCompositeDisposable) {
            progressCompositeDisposable!!.dispose()
        }
    }

    /**
     * Passes the value on with !!, so a null argument throws NullPointerException after the field
     * has already been set to null.
     */
    fun setRentMethod(rentMethod: Int?) {
        this.rentMethod = rentMethod
        orderModel.setRentMethod(this.rentMethod!!)
    }

    /**
     * @param overTimeReduce 0 不显示减免弹窗，1 表示显示减免弹窗
     */
    fun setOverTimeReduce(overTimeReduce: Int?) {
        this.overTimeReduce = overTimeReduce
    }

    /**
     * 上次还车站点为-1时先扫描蓝牙信标，否则直接确认还车站点
     */
    fun returnCar(orderInfo: OrderInfo?, lastReturnShopSeq: Int?, isFromSeltReturn: Boolean,
                  again: Boolean, returnOperateType: Int?) {
        // Kept in fields because the scan and confirm callbacks, and the later return request,
        // read them after this call returns.
        this.orderInfo = orderInfo
        this.returnOperateType = returnOperateType
        // Only an explicit -1 starts a beacon scan; a null last station goes to the direct
        // confirmation like any known station.
        if (lastReturnShopSeq != null && lastReturnShopSeq == -1) {
            scanShopBle(orderInfo)
        } else {
            confirmReturnShopAfter(orderInfo, lastReturnShopSeq, isFromSeltReturn, again)
        }
    }

    /**
     * Clears both the local and the global beacon station before scanning, so a scan that finds
     * nothing confirms with -1. With no order, Bluetooth off or no coarse-location permission, it
     * skips the scan and goes straight to confirmReturnShopBefore; with no order that ends in a
     * connection-failure message. The scan runs with a 3000 ms argument, and onLeStoppedScan moves
     * on to the confirmation.
     */
    private fun scanShopBle(orderInfo: OrderInfo?) {
        bleReturnShopSeq = -1
        CommonConfig.backShopIdByScanBle = -1
        if (view != null) {
            view.showBaseLoading("")
        }
        if (orderInfo == null) {
            confirmReturnShopBefore(null)
            return
        }
        if (!Tools.BleIsOpen(context)) {
            confirmReturnShopBefore(orderInfo)
            return
        }
        if (ContextCompat.checkSelfPermission(context as Activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            confirmReturnShopBefore(orderInfo)
            return
        }
        AppLog.d("开始扫描蓝牙信标")
        EVBleManager.getInstance().init(context)
        EVBleManager.getInstance().scanDevices(object : EVLeScanCallback {
            override fun onLeScan(bluetoothDevice: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {
                if (bluetoothDevice.name == null) {
                    return
                }
                // Names with 11 or fewer characters after trimming are ignored. The first 9
                // characters of the raw name must match the pattern; for example "e123456v1abc"
                // gives station 123456 and bleType 1.
                if (bluetoothDevice.name.trim { it <= ' ' } != "" && bluetoothDevice.name.trim { it <= ' ' }.length >= 11) {
                    // 名称前9位形如 e + 6位站点编号 + v + 版本号
                    val substringName = bluetoothDevice.name.substring(0, 9)
                    val patternName = Pattern.compile("^e\\d{6}v[1|2]$")
                    if (patternName.matcher(substringName).matches()) {
                        if (!TextUtils.isEmpty(substringName)) {
                            if (substringName.substring(8, 9) == "1") {  // 第一代蓝牙盒子
                                bleReturnShopSeq = substringName.substring(1, 7).toInt()
                                bleType = 1
                            }
                            if (substringName.substring(8, 9) == "2") {  // 第二代蓝牙盒子
                                bleReturnShopSeq = substringName.substring(1, 7).toInt()
                                bleType = 2
                            }
                            // The first matching beacon wins: its station is published globally
                            // and the scan is told to stop.
                            CommonConfig.backShopIdByScanBle = bleReturnShopSeq
                            EVBleManager.getInstance().stopScanDevices()
                        } else {
                            bleReturnShopSeq = -1
                            bleType = 0
                        }
                    }
                }
            }

            // Confirmation always follows the end of the scan, whether or not a beacon was
            // matched.
            override fun onLeStoppedScan() {
                confirmReturnShopBefore(orderInfo)
            }
        }, 3000)
    }

    /**
     * Direct confirmation path. An order status of 5 sends the user to the main page without a
     * request. The request carries CommonConfig.backShopIdByScanBle, not lastReturnShopSeq;
     * lastReturnShopSeq is only compared with the station the server returns. Codes 0 and 4 mean
     * the station accepts returns, 2 and 5 mean it does not, 1 and 3 only hide the loading state,
     * and any other code shows the server message.
     */
    private fun confirmReturnShopAfter(orderInfo: OrderInfo?, lastReturnShopSeq: Int?, isFromSeltReturn: Boolean, again: Boolean) {
        //订单状态为5时，跳转到首页
        if (CommonConfig.orderStatus == 5) {
            if (view != null) {
                view.goToMainPage()
            }
            return
        }
        if (view != null) {
            view.showBaseLoading("")
        }
        orderModel.confirmReturnShop(orderInfo?.orderSeq, CommonConfig.backShopIdByScanBle)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<ConfirmReturn>>() {
                    // confirm is overwritten whenever data is present, whatever the code, so later
                    // steps use the newest server answer.
                    override fun _onNext(confirmReturnHttpResult: HttpResult<ConfirmReturn>) {
                        if (confirmReturnHttpResult.data != null) {
                            confirm = confirmReturnHttpResult.data
                        }
                        when {
                            confirmReturnHttpResult.code == 0 || confirmReturnHttpResult.code == 4 -> {
                                //网点还车
                                if (view != null) {
                                    view.hideBaseLoading()
                                }
                                if (confirmReturnHttpResult.data != null) {
                                    // A different station than last time, or no previous station,
                                    // leads to a station screen instead of returning: shopKind 3
                                    // uses its own screen. For example last 12 and returned 15
                                    // navigates; last 15 and returned 15 continues below.
                                    if (lastReturnShopSeq == null || lastReturnShopSeq != confirmReturnHttpResult.data.shopSeq) {
                                        if (confirmReturnHttpResult.data.shopInfo.shopKind == 3) {
                                            if (view != null) {
                                                view.navigateNoAtStopRandromSameShop(orderInfo, confirmReturnHttpResult.data,
                                                        confirmReturnHttpResult.data.shopSeq)
                                            }
                                        } else {
                                            if (view != null) {
                                                view.navigateNoAtSameShop(orderInfo, confirmReturnHttpResult.data,
                                                        confirmReturnHttpResult.data.shopSeq)
                                            }
                                        }

                                    } else {
                                        //equal to last time shop 继续还车
                                        if (again) {
                                            doBackCar(orderInfo, confirmReturnHttpResult.data, isFromSeltReturn)
                                        } else if (!isFromSeltReturn && confirmReturnHttpResult.data.isSelfHelpReturn == 1) {
                                            if (view != null) {
                                                view.navigateSelfHelpReturnCar(orderInfo, confirmReturnHttpResult.data,
                                                        confirmReturnHttpResult.data.shopSeq, false)
                                            }
                                        } else {
                                            doBackCar(orderInfo, confirmReturnHttpResult.data, isFromSeltReturn)
                                        }

                                    }

                                }
                            }
                            confirmReturnHttpResult.code == 1 -> if (view != null) {
                                view.hideBaseLoading()
                            }
                            confirmReturnHttpResult.code == 2 || confirmReturnHttpResult.code == 5 -> {
                                //网点不可还车
                                if (view != null) {
                                    view.hideBaseLoading()
                                }
                                if (view != null) {
                                    // Unlike the other navigations, this passes the caller's
                                    // lastReturnShopSeq, not the station the server returned.
                                    view.navigateNoAtShop(orderInfo, confirmReturnHttpResult.data, lastReturnShopSeq)
                                }
                            }
                            confirmReturnHttpResult.code == 3 -> if (view != null) {
                                view.hideBaseLoading()
                            }
                            else -> {
                                if (view != null) {
                                    view.hideBaseLoading()
                                }
                                if (view != null) {
                                    view.showMessage(confirmReturnHttpResult.message)
                                }
                            }
                        }

                    }

                    // A failed request hides the loading state and shows the error text; no
                    // navigation happens.
                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view.hideBaseLoading()
                        }
                        if (view != null) {
                            view.showMessage(msg)
                        }
                    }
                })
    }

    /**
     * Confirms the station found by the scan, if any. A null order, a failed request or a
     * successful reply without data all end without starting a return: the first two show "连接失败"
     * through checkSameShop, the last only hides the loading state.
     */
    fun confirmReturnShopBefore(orderInfo: OrderInfo?) {
        if (orderInfo == null) {
            checkSameShop(null, null)
            return
        }
        orderModel.confirmReturnShop(orderInfo.orderSeq, CommonConfig.backShopIdByScanBle)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<ConfirmReturn>>() {
                    override fun _onNext(confirmReturnHttpResult: HttpResult<ConfirmReturn>) {
                        if (confirmReturnHttpResult.data != null) {
                            confirm = confirmReturnHttpResult.data
                            checkSameShop(orderInfo, confirmReturnHttpResult.data)
                        } else {
                            if (view != null) {
                                view.hideBaseLoading()
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        checkSameShop(orderInfo, null)
                    }
                })
    }

    /**
     * 根据还车站点状态跳转对应页面
     *
     * @param orderInfo
     * @param confirmReturnInfo
     */
    private fun checkSameShop(orderInfo: OrderInfo?, confirmReturnInfo: ConfirmReturn?): Int {
        if (confirmReturnInfo == null) {
            if (view != null) {
                view.hideBaseLoading()
            }
            if (view != null) {
                view.showMessage("连接失败")
            }
            return 0
        }
        val shopInfo = confirmReturnInfo.shopInfo
        // Status 0 or 4: a shopKind 3 station goes to the follow-up screen. Otherwise any
        // cross-district or return-vehicle amount above 0 goes to the service-charge screen before
        // the photo check. Example: status 0, shopKind 1, photo required, both amounts 0 gives
        // navigateTakePhone.
        if (confirmReturnInfo.status == 0 || confirmReturnInfo.status == 4) {
            //网点还车
            if (view != null) {
                view.hideBaseLoading()
            }
            if (shopInfo != null && shopInfo.shopKind == 3) {//流动车位站点
                if (view != null) {
                    view.navigateFollowUpShop(orderInfo, confirmReturnInfo, confirmReturnInfo.shopSeq)
                }
            } else {
                // A null order or null vehicle info counts as "no photo needed".
                var vehicleInfoDto: VehicleInfoDto? = null
                if (orderInfo != null) {
                    vehicleInfoDto = orderInfo.vehicleInfoDto
                }

                if (orderInfo != null && vehicleInfoDto != null && vehicleInfoDto.isNeedTakePhoto == 1) {
                    //需要拍照
                    if (confirmReturnInfo.crossDistrictAmount > 0 || confirmReturnInfo.returnVehAmount > 0) {
                        //存在跨区还车
                        if (view != null) {
                            view.navigateServiceCharge(orderInfo, confirmReturnInfo, confirmReturnInfo.shopSeq)
                        }
                    } else {
                        if (view != null) {
                            view.navigateTakePhone(orderInfo, confirmReturnInfo, confirmReturnInfo.shopSeq)
                        }
                    }
                } else {
                    if (confirmReturnInfo.crossDistrictAmount > 0 || confirmReturnInfo.returnVehAmount > 0) {
                        //存在跨区还车
                        if (view != null) {
                            view.navigateServiceCharge(orderInfo, confirmReturnInfo, confirmReturnInfo.shopSeq)
                        }
                    } else {
                        //不需要拍照
                        if (view != null) {
                            view.navigateReturnCar(orderInfo, confirmReturnInfo, confirmReturnInfo.shopSeq)
                        }
                    }
                }
            }
        } else if (confirmReturnInfo.status == 2 || confirmReturnInfo.status == 5) {
            //网点不可还车
            if (view != null) {
                view.hideBaseLoading()
            }
            if (view != null) {
                view.navigateNoAtShop(orderInfo, confirmReturnInfo, confirmReturnInfo.shopSeq)
            }
        } else {
            //网点状态不可知
            if (view != null) {
                view.hideBaseLoading()
            }
            if (view != null) {
                // The template turns a null message into the text "null".
                view.showMessage("${confirmReturnInfo.message}")
            }
        }
        return 0

    }


    /**
     * 发起车辆还车
     *
     * @param orderInfo
     * @param confirm
     * @param isFromSeltReturn
     */
    fun doBackCar(orderInfo: OrderInfo?, confirm: ConfirmReturn, isFromSeltReturn: Boolean) {
        // A null order returns without hiding the loading state or changing the view.
        if (orderInfo == null) {
            return
        }

        // Vehicles of type 2 that have Bluetooth data use the Quatefen key path and skip the steps
        // below, including the reset of the big-data fields and the assist flags.
        if (orderInfo.bluetoothInfoDto != null && orderInfo.vehicleInfoDto.vehicleType == 2) {
            // When Bluetooth is off, the network path runs with bleError false, so the view's
            // start-return state is shown there; when on, the return condition from the
            // confirmation goes to the key path.
            if (!Tools.BleIsOpen(context)) {
                returnVehicle(orderInfo.orderSeq, confirm.shopSeq,
                        confirm.shopInfo.shopName, orderInfo.vehicleInfoDto.vin, isFromSeltReturn, false)
            } else {
                returnTCar(orderInfo, confirm.returnCondition, isFromSeltReturn)
            }
            return
        }
        big_data_vehicle_type = orderInfo.vehicleInfoDto.vehicleType
        // The !! casts require vehicleNo and vin to be non-null; a null value throws here before
        // any return command is sent.
        big_data_vehicle_no = orderInfo.vehicleInfoDto.vehicleNo!!
        big_data_vehicle_model_seq = orderInfo.vehicleInfoDto.vehicleModelSeq
        big_data_vin = orderInfo.vehicleInfoDto.vin!!
        big_data_ble_error = -1
        // These shared flags are cleared before each such return attempt, so values from an
        // earlier attempt do not carry over.
        OrderConstants.assist1 = 0
        OrderConstants.assist2 = 0
        OrderConstants.assist3 = 0
        //有蓝牙
        if (orderInfo != null && orderInfo.bluetoothInfoDto != null && orderInfo.bluetoothInfoDto.bluetoothName.isNotEmpty()) {
            if (Tools.BleIsOpen(context)) {
                bleBackCarNew(orderInfo, confirm, isFromSeltReturn)
            } else {
                returnVehicle(orderInfo.orderSeq, confirm.shopSeq,
                        confirm.shopInfo.shopName, orderInfo.vehicleInfoDto.vin, isFromSeltReturn, false)
            }
        } else {
            returnVehicle(orderInfo.orderSeq, confirm.shopSeq,
                    confirm.shopInfo.shopName, orderInfo.vehicleInfoDto.vin, isFromSeltReturn, false)
        }
    }

    /**
     * 上报车辆还车结果
     *
     * @param orderSeq
     * @param time
     * @param result
     * @param reason
     * @param returnCarType
     * @param reasonCode
     */
    fun reportReturnNew(orderSeq: String, time: String, result: Int, reason: Int,
                        isFromSeltReturn: Boolean, returnCarType: Int, reasonCode: Int) {
        orderModel.reportReturnVehicle(confirm!!.shopSeq, orderSeq, time, result, reasonCode)
                .compose(fragment.bindToLifecycle<HttpResult<Void>>())
                .subscribe(ReportReturnSubscriber(result, this, isFromSeltReturn, returnCarType, reason))
    }

    /**
     * 蓝牙还车指令
     */
    private fun bleBackCarNew(orderInfo: OrderInfo, confirm: ConfirmReturn, isFromSeltReturn: Boolean) {
        if (view != null) {
            view.startReturnCar(orderInfo, confirm)
        }
        val returnCarMessage = ReturnCarMessage()
        val msg = returnCarMessage.msgHeader

        msg.msgId = 0x0102.toShort()
        msg.secretKey = orderInfo.bluetoothInfoDto.secretKey
        msg.secretKeyCode = orderInfo.bluetoothInfoDto.dynamicCode
        msg.orderTimeHex = orderInfo.bluetoothInfoDto.orderTimeHex
        // toShort() keeps only the low 16 bits, so a station above 32767 wraps: 40000 becomes
        // -25536.
        returnCarMessage.setShopSEQ(confirm.shopSeq.toShort())
        val condition = confirm.returnCondition
        returnCarMessage.setCondition(condition.toShort())
        returnCarMessage.setCardId(orderInfo.bluetoothInfoDto.cardID)
        // The message is encoded before it is stored in the BlePresenter and sent.
        returnCarMessage.encodeMsg()

        val presenter = BlePresenter(context, orderInfo, confirm, object : BleControlCarCallBack {
            override fun operationCar() {

            }

            // Only params 3 and 6 are acted on. The local screen records are updated and a
            // ChangeScreenEvent is posted before the result is reported, with reason used for both
            // the reason and the reason code.
            override fun succeed(param: Int, msg: String, time: String, result: Int, reason: Int) {
                if (3 == param || 6 == param) {
                    // 成功
                    this@NewReturnCarPresenter.big_data_ble_error = reason
                    //修改手机信令
                    val helper = ScreenHelper(this@NewReturnCarPresenter.context)
                    helper.uodateHaveOrder("3")
                    helper.uodateOrderType("")
                    BusManager.getBus().post(ChangeScreenEvent())
                    reportReturnNew(orderInfo.orderSeq, time, result, reason, isFromSeltReturn, param, reason)
                }
            }

            // For params 3 and 6 the failure is reported with its own reason code. For param 4,
            // vehicles other than type 1 fall back to the network with bleError true, so
            // startReturnCar is not repeated. Type 1 shows "未扫描到相关设备..." and goes through
            // handleReturnErrors with [0], which sets backResult to 3.
            override fun failed(param: Int, msgs: String, time: String, result: Int, reason: Int, reasonCode: Int) {
                if (3 == param || 6 == param) {
                    // 失败
                    big_data_ble_error = reason
                    reportReturnNew(orderInfo.orderSeq, time, result, reason, isFromSeltReturn, param, reasonCode)
                } else if (4 == param) {
                    if (orderInfo.vehicleInfoDto.vehicleType != 1) {
                        big_data_ble_error = OrderConstants.error_code
                        returnVehicle(orderInfo.orderSeq, confirm.shopSeq, confirm.shopInfo.shopName, orderInfo.vehicleInfoDto.vin, isFromSeltReturn, true)
                    } else {
                        ToastNoicon.getToastView(context, "未扫描到相关设备...")
                        handleReturnErrors(arrayOf(0), confirm.shopSeq)
                    }
                }
            }

            override fun scanDevice(shopSeq: Int, type: Int) {

            }
        }, null)
        presenter.setBleMessage(returnCarMessage)
        presenter.connectNameDevice(3, orderInfo.bluetoothInfoDto.bluetoothName, 12000L, returnCarMessage, orderInfo)
    }

    /**
     * Asks again about the given station after a single "not charging" error. isSelfHelpReturn ==
     * 1 sets backResult 4 and asks the view for the photo-return flow; any other value sets
     * backResult 2 with backCode "107". A reply without data or an error leaves backResult
     * unchanged.
     */
    private fun confirmReturnShopNeedSelfHelp(orderInfo: OrderInfo?, shopSeq: Int) {
        if (orderInfo == null) {
            return
        }
        orderModel.confirmReturnShop(orderInfo.orderSeq, shopSeq)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<ConfirmReturn>>() {
                    override fun _onNext(confirmReturnHttpResult: HttpResult<ConfirmReturn>) {
                        if (confirmReturnHttpResult.data != null) {
                            confirm = confirmReturnHttpResult.data
                            if (view != null) {
                                view.hideBaseLoading()
                            }
                            if (confirmReturnHttpResult.data.isSelfHelpReturn == 1) {
                                backResult = 4
                                if (view != null) {
                                    view.isNeedPhotoReturnCar(confirmReturnHttpResult.data)
                                }
                            } else {
                                backResult = 2
                                backCode = "107"
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view.hideBaseLoading()
                        }
                    }
                })
    }

    /**
     * Shows the start-return view, then uses the order's virtual key with the Quatefen library. If
     * the order or its Bluetooth data is null, nothing is sent after the view update.
     */
    private fun returnTCar(orderInfo: OrderInfo?, condition: Int, isFromSeltReturn: Boolean) {
        if (view != null) {
            view.startReturnCar(orderInfo, confirm)
        }
        if (orderInfo != null && orderInfo.bluetoothInfoDto != null) {
            val virtualKey = orderInfo.bluetoothInfoDto.virtualKey
            // Without a virtual key the Quatefen path cannot run, so the return goes over the
            // network at once.
            if (virtualKey == null || virtualKey.isEmpty()) {
                // Ble can't use
                returnVehicle(orderInfo.orderSeq, confirm?.shopSeq,
                        confirm?.shopInfo?.shopName, orderInfo.vehicleInfoDto.vin, isFromSeltReturn, true)
                return
            }
            // Success reports return type 3 with an empty time. On error, reasons from 100 to 111
            // inclusive are reported like a result from the car; for example 107 is reported,
            // while 200 falls back to the network request with bleError true.
            QuatefenBleUtils.returnCarByQuatefen(virtualKey, condition, object : BleControlListener {
                override fun onScanConnectSendSuccess(result: Int, reason: Int) {
                    reportReturnNew(orderInfo.orderSeq, "", result, reason, isFromSeltReturn, 3, reason)
                }

                override fun onScanConnectSendError(result: Int, reason: Int) {
                    if (reason >= 100 && reason <= 111) {
                        reportReturnNew(orderInfo.orderSeq, "", result, reason, isFromSeltReturn, 3, reason)
                    } else {
                        returnVehicle(orderInfo.orderSeq, confirm?.shopSeq,
                                confirm?.shopInfo?.shopName, orderInfo.vehicleInfoDto.vin, isFromSeltReturn, true)
                    }
                }
            })
        }
    }

    /**
     * Network return request. bleError true means a Bluetooth path has already shown the
     * start-return view, so it is not shown again. The station is sent only if it equals the
     * beacon station: beacon 1234 and confirmed 1234 sends 1234, while beacon -1 and confirmed
     * 1234 sends -1 with an empty shop name.
     */
    fun returnVehicle(orderSeq: String, shopSeq: Int?, shopName: String?, vin: String, isFromSeltReturn: Boolean, bleError: Boolean) {
        if (!bleError) {
            if (view != null) {
                view.startReturnCar(orderInfo, confirm)
            }
        }

        // Analytics events are recorded before the station check and again before the request,
        // each with a yyyyMMddHHmmss timestamp.
        val time = DateNewUtil.getFormatDateStr(Date(), "yyyyMMddHHmmss")
        val map0 = mutableMapOf<String, Any?>("orderSeq" to orderSeq, "time" to time, "shopSeq" to shopSeq)
        MobclickAgent.onEventObject(context, "click_return", map0)

        // shopSeq and shopName must be non-null here. When confirm is null on the Quatefen fallback,
        // these lines throw.
        tempSeq = shopSeq!!
        returnShopName = shopName!!
        //如果前置获取到的蓝牙站点，和网络获取的站点不相同，以网络获取为准
        if (CommonConfig.backShopIdByScanBle != shopSeq) {
            tempSeq = -1
            returnShopName = ""
        }

        val time2 = DateNewUtil.getFormatDateStr(Date(), "yyyyMMddHHmmss")
        val map = mutableMapOf<String, Any?>("orderSeq" to orderSeq, "time" to time2)
        MobclickAgent.onEventObject(context, "returnVehicle", map)
        // returnOperateType!! throws if returnCar was given null.
        orderModel.returnVehicle(orderSeq, tempSeq, returnOperateType!!)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                    override fun _onNext(voidHttpResult: HttpResult<Void>) {

                        val time = DateNewUtil.getFormatDateStr(Date(), "yyyyMMddHHmmss")
                        val map = mutableMapOf<String, Any?>("orderSeq" to orderInfo?.orderSeq, "time" to time, "code" to voidHttpResult.code,
                                "msg" to voidHttpResult.message)
                        MobclickAgent.onEventObject(context, "return_vehicle_success", map)

                        // Code 0 starts result polling. Code 1 only shows the message and leaves
                        // backResult as it was. Every other code goes through handleReturnErrors
                        // with [0], so backResult becomes 3 and the no-result view follows.
                        if (voidHttpResult.code == 0) {
                            getBackCarResult(isFromSeltReturn)
                        } else if (voidHttpResult.code == 1) {
                            if (view != null) {
                                view.showMessage(voidHttpResult.message)
                            }
                        } else if (voidHttpResult.code == 3) {
                            handleReturnErrors(arrayOf(0), confirm?.shopSeq)
                            if (view != null) {
                                view.showMessage(voidHttpResult.message)
                            }
                        } else if (voidHttpResult.code == 2) {
                            handleReturnErrors(arrayOf(0), confirm?.shopSeq)
                            if (view != null) {
                                view.showMessage(voidHttpResult.message)
                            }
                        } else {
                            handleReturnErrors(arrayOf(0), confirm?.shopSeq)
                            if (view != null) {
                                view.showMessage(voidHttpResult.message)
                            }
                        }
                    }

                    // A failed request is treated like "no result": the message is shown and
                    // backResult becomes 3.
                    override fun _onError(errorCode: Int, msg: String) {
                        val map = mutableMapOf<String, Any?>("orderSeq" to orderInfo?.orderSeq, "msg" to msg)
                        MobclickAgent.onEventObject(context, "return_vehicle_success", map)

                        if (view != null) {
                            view.showMessage(msg)
                        }
                        handleReturnErrors(arrayOf(0), confirm?.shopSeq)
                    }
                })
    }

    /**
     * 轮询查询还车结果
     */
    fun getBackCarResult(isFromSeltReturn: Boolean) {
        closeDisposable2()
        queryCurrentOrderInfo(0)
        disposable2 = Observable.intervalRange(1, 7, 0, 5, TimeUnit.SECONDS)
                .compose(fragment.bindToLifecycle())
                .subscribe {

                    val time = DateNewUtil.getFormatDateStr(Date(), "yyyyMMddHHmmss")
                    val map = mutableMapOf<String, Any?>("orderSeq" to orderInfo?.orderSeq, "time" to time)
                    MobclickAgent.onEventObject(context, "get_back_result", map)

                    orderModel.queryCurrentOrderInfo(duid, rentMethod!!)
                            .compose(fragment.bindToLifecycle())
                            .subscribe(BackCarResultSubscriber(this@NewReturnCarPresenter, it))
                }
    }

    /**
     * Safe to call repeatedly; the handle is nulled after disposal.
     */
    internal fun closeDisposable2() {
        if (null != disposable2) {
            disposable2!!.dispose()
            disposable2 = null
        }
    }

    /**
     * Safe to call repeatedly; the handle is nulled after disposal.
     */
    internal fun closeDisposable() {
        if (null != disposable) {
            disposable!!.dispose()
            disposable = null
        }
    }

    /**
     * clear() disposes the queued query subscribers but leaves the container usable, so later
     * polling ticks can add new ones.
     */
    fun stopDisposable() {
        if (null != compositeDisposable) {
            compositeDisposable!!.clear()
        }
    }

    /**
     * Turns a status string into return-error codes. Null gives an empty array. Five characters
     * are used as they are, six or more use characters 1 to 5, and shorter strings become "00000",
     * which yields nothing. Each position holding '2' adds one code in this order: 0 gives 100, 4
     * gives 111, 1 gives 101, 2 gives 103, 3 gives 107. Example: "22002" gives [100, 111, 101].
     */
    internal fun parseReturnErrorByApi(error: String?): Array<Int?> = when (error) {
        null -> emptyArray()
        else -> {
            val returnError =
                    when {
                        error.length == 5 -> error
                        error.length >= 6 -> error.substring(1, 6)
                        else -> "00000"
                    }
            var errorArr = emptyArray<Int?>()
            if (returnError.length == 5) {
                if (returnError.substring(0, 1) == "2")
                    errorArr += arrayOf(100)
                if (returnError.substring(4, 5) == "2")
                    errorArr += arrayOf(111)
                if (returnError.substring(1, 2) == "2")
                    errorArr += arrayOf(101)
                if (returnError.substring(2, 3) == "2")
                    errorArr += arrayOf(103)
                if (returnError.substring(3, 4) == "2")
                    errorArr += arrayOf(107)
            }
            errorArr
        }
    }

    /**
     * Restarts order polling: the previous timer and any requests in flight are cancelled first.
     * The first query runs after delayTime seconds and then every 10 seconds until disposed or the
     * lifecycle binding ends.
     */
    fun queryCurrentOrderInfo(delayTime: Int) {
        closeDisposable()
        stopDisposable()
        disposable = Observable.interval(delayTime.toLong(), 10, TimeUnit.SECONDS)
                .compose(fragment.bindToLifecycle())
                .subscribe {
                    val querySubscriber = QueryCurrentOrderSubscriber(this@NewReturnCarPresenter)
                    if (null != compositeDisposable) {
                        compositeDisposable!!.add(querySubscriber)
                    }
                    orderModel.queryCurrentOrderInfo(duid, rentMethod!!)
                            .compose(fragment.bindToLifecycle())
                            .subscribe(querySubscriber)
                }
    }

    /**
     * Reads an array resource of drawable ids for FrameAnimation. Entries that are not resources
     * become -1, and the TypedArray is recycled before returning.
     */
    private fun getRes(id: Int): IntArray {
        val array: TypedArray = ResUtil.getResources().obtainTypedArray(id)
        val len = array.length()
        val resIds = IntArray(len)
        (0 until len).forEach { i -> resIds[i] = array.getResourceId(i, -1) }
        array.recycle()
        return resIds
    }


    /**
     * Adds 10 every 10 ms, so the ring reaches 8000 after 800 ticks, about 8 seconds, and holds
     * there until isReturnSuccess turns true; after that it keeps rising. Does nothing while the
     * container is null.
     */
    private fun setCircularProgress(mCircularProgress: DrawHookView) {
        if (null != progressCompositeDisposable) {
            progressCompositeDisposable!!.add(
                    Observable.interval(10, 10, TimeUnit.MILLISECONDS)
                            .subscribe {
                                if (mProgress == 8000 && !isReturnSuccess) {
                                    mProgress = 8000
                                } else {
                                    mProgress += 10
                                }
                                mCircularProgress.setProgress(mProgress)
                            }
            )
        }
    }

    /**
     * Runs 17 ticks 2800 ms apart on the main thread: tick 1 at once and tick 17 at 44.8 s. Each
     * tick stops the previous frame animation and then acts on backResult. Tick 17 forces 3, so
     * with no answer the no-result view appears after about 45 s. States 1 to 4 call stopScanCar,
     * so a result ends the ticker.
     */
    private fun scanCarAnimation(imgStartReturnCar: ImageView) {
        if (null != carCompositeDisposable) {
            carCompositeDisposable!!.add(
                    Observable.intervalRange(1, 2 * 9 - 1, 0, 2800, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                if (null != frameAnimation) {
                                    frameAnimation!!.pauseAnimation()
                                    frameAnimation = null
                                }
                                if (it.toInt() == 17) {
                                    backResult = 3
                                }
                                when {
                                    // While a return is in progress the loading animation restarts
                                    // on every tick.
                                    backResult == 0 -> {
                                        frameAnimation = FrameAnimation(imgStartReturnCar, getRes(R.array.return_car_load),
                                                10, false)
                                        frameAnimation!!.play(0)
                                    }
                                    backResult == 1 -> {
                                        frameAnimation = FrameAnimation(imgStartReturnCar,getRes(R.array.return_car_success),
                                                10, false)
                                        frameAnimation!!.play(0)
                                        stopScanCar()

                                        // Three delayed steps on the main looper: release the
                                        // progress ring at 1200 ms, show the success view at 2000
                                        // ms, then the reduction dialog or setOnBack at 4500 ms.
                                        Handler(Looper.getMainLooper()).postDelayed(Runnable {
                                            isReturnSuccess = true
                                        }, 1200
                                        )
                                        Handler(Looper.getMainLooper()).postDelayed(Runnable {
                                            // A free return passes the remaining free count to the
                                            // view; otherwise -1 is passed.
                                            if (null != orderInfo?.returnVehicleInfoDto && orderInfo?.returnVehicleInfoDto?.isReturnFree == 1) {
                                                if (view != null) {
                                                    view.hideViewReturnSuccess(orderInfo?.returnVehicleInfoDto?.returnFreeRemainderCount)
                                                }
                                            } else {
                                                if (view != null) {
                                                    view.hideViewReturnSuccess(-1)
                                                }
                                            }
                                        }, 2000
                                        )
                                        Handler(Looper.getMainLooper()).postDelayed(Runnable {
                                            if (overTimeReduce == 1) {
                                                if (reductionDialog == null) {
                                                    reductionDialog = DialogNoTitleOneButton(context, "亲爱的用户,小E已为您减免掉\n本次超时费用",
                                                            "开心接受", 70)
                                                }
                                                if (null != reductionDialog) {
                                                    reductionDialog!!.show()
                                                }
                                                ToolsAnalysysBury.dialogShow(context, "用车提示弹窗", "系统提示",
                                                        "亲爱的用户，小E已为您减免掉本次超时费用", "")
                                            } else {
                                                if (view != null) {
                                                    view.setOnBack()
                                                }
                                            }
                                        }, 4500
                                        )

                                    }
                                    backResult == 2 -> {
                                        // The name is "return_car_error_" plus backCode, for
                                        // example "return_car_error_100_107". getIdentifier
                                        // returns 0 when no such array exists, so a resource is
                                        // needed for every combination handleReturnErrors can
                                        // build.
                                        val errorMsgRId = ResUtil.getResources().getIdentifier("return_car_error_$backCode",
                                                "array", context.packageName)
                                        frameAnimation = FrameAnimation(imgStartReturnCar, getRes(errorMsgRId), 10,
                                                false)
                                        frameAnimation!!.play(0)
                                        stopScanCar()
                                        // The pause before the error view depends on the last code
                                        // in backCode: "100_107" ends with 107 and waits 3500 ms.
                                        // An empty or unknown code waits 0 ms.
                                        var delayTime = 0
                                        if (!TextUtils.isEmpty(backCode)) {
                                            when {
                                                backCode.endsWith("100") -> delayTime = 2500
                                                backCode.endsWith("111") -> delayTime = 2700
                                                backCode.endsWith("101") -> delayTime = 3000
                                                backCode.endsWith("103") -> delayTime = 3200
                                                backCode.endsWith("107") -> delayTime = 3500
                                                else -> delayTime = 0
                                            }
                                        }
                                        // Handler() binds to the current thread's looper, which is
                                        // the main thread here because of observeOn.
                                        Handler().postDelayed(Runnable {
                                            if (view != null) {
                                                view.hideViewReturnError(backCode, failReason, failReasonSize)
                                            }
                                        }, delayTime.toLong()
                                        )

                                    }
                                    backResult == 3 -> {
                                        stopScanCar()
                                        Handler(Looper.getMainLooper()).postDelayed(Runnable {
                                            if (view != null) {
                                                view.checkNoResultView()
                                            }
                                        }, 10
                                        )

                                    }
                                    // Self-help return reuses the "not charging" animation and
                                    // opens the self-help view after 1500 ms.
                                    backResult == 4 -> {
                                        frameAnimation = FrameAnimation(imgStartReturnCar,getRes(R.array.return_car_error_107),
                                                10, false)
                                        frameAnimation!!.play(0)
                                        stopScanCar()
                                        Handler(Looper.getMainLooper()).postDelayed(Runnable {
                                            if (view != null) {
                                                view.setIsSelfHelpReturnView()
                                            }
                                        }, 1500
                                        )


                                    }
                                    else -> {
                                    }
                                }
                            }
            )
        }
    }

    /**
     * Slides the layout 48 dp right over 290 ms and tells the view when the slide ends. fillAfter
     * is not set, so Android draws the layout back at its start position afterwards.
     */
    fun setImgTranslateAnimation(llCarprinciple: LinearLayout) {
        val imgLeft = Tools.dip2px(context, 48f)
        imgAnimation = TranslateAnimation(0f, imgLeft.toFloat(), 0f, 0f)
        imgAnimation!!.duration = 290
        imgAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                if (view != null) {
                    view.setCarprincipleView()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        llCarprinciple.startAnimation(imgAnimation)
    }

    /**
     * Starts both the result animation ticker and the progress ring on new containers, disposing
     * any old ones first. mProgress, backResult and isReturnSuccess are not reset here.
     */
    fun setCarCompositeAnimation(imgStartReturnCar: ImageView, mCircularProgress: DrawHookView) {
        if (null != carCompositeDisposable) {
            carCompositeDisposable!!.dispose()
            carCompositeDisposable = null
        }
        carCompositeDisposable = CompositeDisposable()
        scanCarAnimation(imgStartReturnCar)
        progressCompositeDisposable?.dispose()
        progressCompositeDisposable = CompositeDisposable()
        setCircularProgress(mCircularProgress)
    }


    /**
     * Turns error codes into a message and backCode, sets backResult and saves the message in
     * shared preferences under "error". A null array gives backResult 3 with the default message.
     * Element 0 gives backResult 3. Known codes give backResult 2: the first code sets the text
     * and code, later codes add "/text" and "_code", and the last one adds "！". Example: [100,
     * 107] gives "车辆未熄火/未充电！", backCode "100_107" and backResult 2.
     */
    internal fun handleReturnErrors(error: Array<Int?>?, shopSeq: Int?): String {
        var errorMsg = "未检测到还车结果！"
        if (error != null) {
            errorMsg = ""
            for (i in error.indices) {
                println("$i->" + error[i])
                if (error[i] == 0) {
                    backResult = 3
                    ApiUtils.setSharedPreferencesValue(context, "error", "未检测到还车结果！")
                    errorMsg = "未检测到还车结果！"
                } else {
                    if (error[i] == 100) {
                        if (error.size == 1) {
                            backCode = "100"
                            errorMsg = "车辆未熄火！"
                        } else {
                            if (i == 0) {
                                backCode = "100"
                                errorMsg = "车辆未熄火"
                            } else {
                                if (i == error.size - 1) {
                                    errorMsg += "/未熄火！"
                                    backCode += "_100"
                                } else {
                                    errorMsg += "/未熄火"
                                    backCode += "_100"
                                }
                            }
                        }
                        backResult = 2
                    }
                    // Codes 101, 102 and 109 share backCode "101".
                    if (error[i] == 101 || error[i] == 102 || error[i] == 109) {
                        if (error.size == 1) {
                            backCode = "101"
                            errorMsg = "车辆未弹出钥匙！"
                        } else {
                            if (i == 0) {
                                backCode = "101"
                                errorMsg = "车辆未弹出钥匙"
                            } else {
                                if (i == error.size - 1) {
                                    errorMsg += "/未弹出钥匙！"
                                    backCode += "_101"

                                } else {
                                    errorMsg += "/未弹出钥匙"
                                    backCode += "_101"

                                }
                            }
                        }
                        backResult = 2
                    }
                    // Codes 103 to 106 and 108 share backCode "103". The text depends on
                    // orderInfo.doorStatus, with 0 used when there is no order.
                    if (error[i] == 103 || error[i] == 104 || error[i] == 105 || error[i] == 106 || error[i] == 108) {
                        if (error.size == 1) {
                            errorMsg = getDoorErrorMsg(orderInfo?.doorStatus ?: 0) + "！"
                            backCode = "103"
                        } else {
                            if (i == 0) {
                                errorMsg = getDoorErrorMsg(orderInfo?.doorStatus ?: 0)
                                backCode = "103"
                            } else {
                                if (i == error.size - 1) {
                                    errorMsg += "/" + getDoorErrorMsg(orderInfo?.doorStatus ?: 0) + "！"
                                    backCode += "_103"
                                } else {
                                    errorMsg += "/" + getDoorErrorMsg(orderInfo?.doorStatus ?: 0)
                                    backCode += "_103"
                                }
                            }
                        }
                        backResult = 2
                    }
                    if (error[i] == 107) {
                        // A lone 107 does not set backResult here. It asks the server again with
                        // shopSeq!!, and that reply sets 4 (self-help) or 2 later, so shopSeq must
                        // be non-null in this case.
                        if (error.size == 1) {
                            backCode = "107"
                            confirmReturnShopNeedSelfHelp(orderInfo, shopSeq!!)
                            errorMsg = "车辆未充电！"
                        } else {
                            if (i == 0) {
                                backCode = "107"
                                errorMsg = "车辆未充电"
                            } else {
                                if (i == error.size - 1) {
                                    errorMsg += "/未充电！"
                                    backCode += "_107"
                                } else {
                                    errorMsg += "/未充电"
                                    backCode += "_107"
                                }
                            }
                            backResult = 2
                        }
                    }
                    if (error[i] == 111) {
                        if (error.size == 1) {
                            backCode = "111"
                            errorMsg = "车辆未关灯！"
                        } else {
                            if (i == 0) {
                                backCode = "111"
                                errorMsg = "车辆未关灯"
                            } else {
                                if (i == error.size - 1) {
                                    errorMsg += "/未关灯！"
                                    backCode += "_111"
                                } else {
                                    errorMsg += "/未关灯"
                                    backCode += "_111"
                                }
                            }
                        }
                        backResult = 2
                    }
                    // failReason is updated only for non-zero codes, while failReasonSize is set
                    // for every element.
                    failReason = errorMsg
                }
                failReasonSize = error.size
            }
        } else {
            backResult = 3
            ApiUtils.setSharedPreferencesValue(context, "error", "未检测到还车结果！")
        }

        // The message is saved under "error"; only the exact text "在网点" is saved as an empty
        // string.
        if (errorMsg == "在网点") {
            ApiUtils.setSharedPreferencesValue(context, "error", "")
        } else {
            ApiUtils.setSharedPreferencesValue(context, "error", errorMsg)
        }
        Log.e("errorMsg", "---------------errorMsg---------------$errorMsg")
        Log.e("errorMsg", "---------------backCode---------------$backCode")
        return errorMsg
    }

    /**
     * Maps door status 1 to 6 to a specific open door, hood or trunk. Any other value, including
     * the 0 used when no order is present, gives the general "check four doors and trunk" text.
     */
    private fun getDoorErrorMsg(doorStatus: Int): String {
        when (doorStatus) {
            1 ->
                return "主驾驶门未关"
            2 ->
                return "副驾驶门未关"
            3 ->
                return "主驾驶后门未关"
            4 ->
                return "副驾驶门后门未关"
            5 ->
                return "后备箱未关"
            6 ->
                return "引擎盖未关"
            else ->
                return "车门未关（请检查四门+后备箱）"
        }
    }

}
