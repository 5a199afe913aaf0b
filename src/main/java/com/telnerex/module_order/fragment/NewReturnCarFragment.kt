/*
 * Runs the vehicle return check screen for one order. It reads the order, the return-shop data and
 * several flags from its arguments, then draws the shop name, the fee breakdown and the action
 * buttons. A tap hands the check to the presenter's returnCar. The presenter, built with this
 * fragment as its view, drives the screen through the NewReturnCarView overrides, which switch
 * between checking, success, failure and not-charged layouts. The fields are shared state: every
 * navigate* callback and refreshView must set them before calling initConfirmData and
 * initReturnCarData. The text on the main button also acts as state, because the click handler
 * picks the return mode by matching that text exactly.
 */
package com.telnerex.module_order.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.telnerex.module_base.anim.CardPullUpAnimator
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.ConfirmReturn
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.event.ChangeBackReturnStatus
import com.telnerex.module_base.event.ShowOrderPayDetailEvent
import com.telnerex.module_base.event.ShowPayDetailEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.webview.CustomerServiceFragment
import com.telnerex.module_order.R
import com.telnerex.module_order.dialog.ReturnFreeDialogFragment
import com.telnerex.module_order.mvp.presenter.NewReturnCarPresenter
import com.telnerex.module_order.mvp.view.NewReturnCarView
import com.telnerex.module_order.widget.DrawHookView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.logger.AppLog
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

import me.yokeyword.fragmentation.anim.FragmentAnimator

import org.greenrobot.eventbus.Subscribe

/**
 * @Description : 新的还车检测
 */
class NewReturnCarFragment : BaseMvpFragment<NewReturnCarView, NewReturnCarPresenter>(),NewReturnCarView {

    /**
     * Replaced by returnCarData, startReturnCar, changeBackReturn and backSuccess, and passed to
     * every presenter.returnCar and scanCharging call.
     */
    private var orderInfo: OrderInfo? = null//订单信息
    /**
     * Loaded once from the assets font in onViewCreated and applied only to the two fee amount
     * TextViews.
     */
    private var boldTypeFace: Typeface? = null
    /**
     * Holds the shop kind, fee amounts, reduction code and self-help flag that drive both redraw
     * methods. It is swapped by the navigate* callbacks, startReturnCar, isNeedPhotoReturnCar and
     * the shop-change event.
     */
    private var confirmReturn: ConfirmReturn? = null//网点信息
    /**
     * Starts at -1 but is overwritten in onViewCreated. Bundle.getInt gives 0 for a missing key,
     * and the field becomes null when there are no arguments. It is passed unchanged to every
     * returnCar call.
     */
    private var lastReturnShopSeq: Int? = -1
    /**
     * Tri-state. initConfirmData and hideViewIncheckReturn act only on an explicit true or false,
     * so null leaves the shop-name views as they were.
     */
    private var isChangeNet :Boolean?=false
    private var checkChangeNet:Boolean?=false
    /**
     * Non-empty only after a shop change. hideViewIncheckReturn then shows the "return to this
     * shop" line instead of the generic waiting text.
     */
    private var shopName:String?=null
    /**
     * Controls the park-fee line and the stop tip. initConfirmData dereferences it with !!, so it
     * must be non-null whenever that method runs.
     */
    private var isStopRandom:Boolean?=false//是否能随机停车
    /**
     * Copied into presenter.rentMethod just before each returnCar call, and refreshed whenever
     * orderInfo is replaced.
     */
    private var rentMethod :Int? =0//取车方法
    /**
     * The value 3 hides the scan-charging entry and drops the charging item from the failure hint.
     * Null is treated like any value other than 3.
     */
    private var orlType:Int? = 0//车辆类型(3时不显示扫码充电)
    private var vin:String? = ""//车架号
    /**
     * True only when confirmReturn.isSelfHelpReturn is 1. It is recomputed in onViewCreated and
     * setIsSelfHelpReturnView, but the navigate* callbacks do not recompute it.
     */
    private var isSelfHelpReturnCar = false//是否是自助还车用户
    /**
     * Selects the reduction banner: 1, 2 and 3 each pick a text, 0 hides the row, and any other
     * value, including null, leaves the row unchanged.
     */
    private var isReductServiceFee: Int? = 0//是否减免服务费
    /**
     * Last status text sent as the page-view label, for example "还车检测中" while checking.
     */
    private var returnCarResult: String? = ""//还车结果，用来埋点统计
    /**
     * 0 or 1, set from the tapped button's text. startReturnCar reads it later to decide whether
     * img_hide_charging is shown.
     */
    private var returnOperateType:Int?  = 1//还车操作类型(0：立即还车  1：无需充电  拍照还车)
    /**
     * Read from the arguments and forwarded to the presenter and to SelfHelpReturnCarFragment. The
     * latter takes it with !!.
     */
    private var overTimeReduce: Int? = 0//是否超时减免费用
    /**
     * Rebuilt by each initConfirmData run from the visible amount texts. If they show 5 and 3, it
     * becomes "还车服务费5元，跨区服务费3元". It is the analytics label for the immediate-return tap.
     */
    private var serviceFeeDesc = ""//服务费

    /**
     * Does nothing. This screen takes its order from the arguments and from the other callbacks.
     */
    override fun getOrderInfo(orderInfo: OrderInfo?) {

    }

    /**
     * The presenter gets the host activity, which must be attached, and this fragment as its view.
     */
    override fun initPresenter(): NewReturnCarPresenter = NewReturnCarPresenter(_mActivity!!, this)

    override fun getLayoutId() = R.layout.fragment_new_return_car

    override fun initView(view: View?) {
    }

    /**
     * Presenter messages are shown as a toast.
     */
    override fun showMessage(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * The screen enters and leaves with the card pull-up transition.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CardPullUpAnimator()
    }

    /**
     * No toolbar; the layout's own back image handles navigation.
     */
    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * The order of steps matters. Arguments are read first because both redraw methods and the
     * presenter depend on those fields. Sizes are measured after the first redraw. Clicks are
     * bound last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Page-view analytics with an empty result label for the first visit.
        ToolsAnalysysBury.pageView(_mActivity,"还车检测页","")
        //DINPro 字体设置
        boldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")

        // Keys match those written by newInstance. A missing Bundle leaves every field below null,
        // not at its declared default.
        orderInfo = arguments?.getSerializable("orderInfo") as OrderInfo?
        confirmReturn = arguments?.getSerializable("confirmReturn") as ConfirmReturn?
        lastReturnShopSeq = arguments?.getInt("lastReturnShopSeq")
        // getBoolean and getInt return false and 0 for a missing key, so only a null Bundle yields
        // null here.
        isChangeNet = arguments?.getBoolean("isChangeNet")
        checkChangeNet = arguments?.getBoolean("checkChangeNet")
        isStopRandom = arguments?.getBoolean("isStopRandom")
        overTimeReduce = arguments?.getInt("overTimeReduce")
        //标记是否超时减免
        presenter?.setOverTimeReduce(overTimeReduce)

        // Only existKey 0 hides the key tip. Any other value, or a missing vehicle, shows it.
        if (orderInfo?.vehicleInfoDto?.existKey == 0) {//没有爱车钥匙的车辆
            view.findViewById<TextView>(R.id.tv_vehicle_key_tip)?.visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tv_vehicle_key_tip)?.visibility = View.VISIBLE
        }

        // A null confirmReturn counts as a normal user, because null == 1 is false.
        isSelfHelpReturnCar = confirmReturn?.isSelfHelpReturn == 1

        rentMethod = orderInfo?.rentMethod
        orlType = orderInfo?.vehicleInfoDto?.orlType
        vin = orderInfo?.vehicleInfoDto?.vin

        // Both fee amount views use the bold font. initConfirmData only changes their text
        // afterwards.
        view.findViewById<TextView>(R.id.return_car_service_inter)?.typeface = boldTypeFace
        view.findViewById<TextView>(R.id.return_car_service_return)?.typeface = boldTypeFace
        // initConfirmData draws the shop name and fees, and initReturnCarData draws the buttons
        // and the park-fee line. Both read the fields set above.
        initConfirmData()
        initReturnCarData()
        //页面初始化加载View资源高度，是为了方便向上滑动动画时的高度计算
        presenter?.initViewSize(
                view.findViewById<LinearLayout>(R.id.ll_foot)
                , view.findViewById<ImageView>(R.id.img_carprinciple)
                , view.findViewById<ImageView>(R.id.img_start_return_car)
                , view.findViewById<LinearLayout>(R.id.ll_car_check)
                , view.findViewById<TextView>(R.id.tv_close_light)
                , view.findViewById<TextView>(R.id.tv_key)
                , view.findViewById<TextView>(R.id.tv_close_door)
                , view.findViewById<TextView>(R.id.tv_charging)
        )
        // Measured separately because refreshView and startReturnCar remeasure this image after
        // its visibility changes.
        presenter?.initViewHideChargingSize(view.findViewById(R.id.img_hide_charging))

        // Binding runs after the views exist. Each stream is disposed at ON_DESTROY.
        initEvent()

    }

    /**
     * 初始化还车数据
     */
    private fun initReturnCarData() {
        // With a null isStopRandom the park-fee line keeps its current state.
        if (isStopRandom == true) {
            view?.findViewById<TextView>(R.id.return_car_park_fee)?.text =
                    _mActivity.resources.getText(R.string.back_car_msg)
            view?.findViewById<TextView>(R.id.return_car_park_fee)?.visibility = View.VISIBLE
        } else if (isStopRandom == false) {
            view?.findViewById<TextView>(R.id.return_car_park_fee)?.visibility = View.GONE
        }
        // Reset to the defaults; the branches below re-show the again button or hide the contact
        // icon where needed.
        view?.findViewById<TextView>(R.id.tv_again_return_car)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.return_car_contact)?.visibility = View.VISIBLE
        // Self-help users get the photo-return layout. Normal users get the scan row unless the
        // vehicle type is 3.
        when (isSelfHelpReturnCar) {
            false -> {
                // Left empty here because the shop-kind-3 block after this when sets the button
                // and padding for every user.
                if (confirmReturn?.shopInfo?.shopKind == 3) {//自助点还车

                } else {//普通网点

                    // Scan charging is offered for any vehicle type except 3, including an unknown
                    // (null) type.
                    if (orlType == null || orlType != 3) {
                        showScanView()
                    } else {
                        hideScanView(false)
                    }
                }
            }
            // The "无需充电 拍照还车" text makes the main tap set returnOperateType 1. The again button
            // offers the retry path.
            true -> {
                //自助还车的人
                view?.findViewById<TextView>(R.id.tv_again_return_car)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_return_car)?.text = "无需充电 拍照还车"
                view?.findViewById<TextView>(R.id.return_car_park_fee)?.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.return_car_contact)?.visibility = View.GONE
                // true gives the 30dp padding of the self-help layout.
                hideScanView(true)
            }
        }
        // Runs after the when, so it overrides it. For a self-help user at a kind-3 shop, the
        // button text becomes "立即还车" or "确认费用,立即还车", padding goes back to 60dp, and the again
        // button stays visible.
        if (confirmReturn?.shopInfo?.shopKind == 3) {//自助点还车
            // The text is "立即还车" only when both fees are exactly zero. With a null confirmReturn
            // both comparisons are false, so the fee text is used.
            if (confirmReturn?.returnVehAmount == 0 && confirmReturn?.crossDistrictAmount == 0f) {
                view?.findViewById<TextView>(R.id.tv_return_car)?.text = "立即还车"
            } else {
                view?.findViewById<TextView>(R.id.tv_return_car)?.text = "确认费用,立即还车"
            }
            if (isStopRandom == true) {
                view?.findViewById<TextView>(R.id.return_car_park_fee)?.text =
                        _mActivity.resources.getText(R.string.back_car_msg)
                view?.findViewById<TextView>(R.id.return_car_park_fee)?.visibility = View.VISIBLE
            } else if (isStopRandom == false) {
                view?.findViewById<TextView>(R.id.return_car_park_fee)?.visibility = View.GONE
            }
            // false gives 60dp padding because the scan row is hidden.
            hideScanView(false)
        }

    }

    /**
     * Called only from changeBackReturn after the shop changed. It redraws the idle screen and
     * waits for a new tap instead of starting a check.
     */
    private fun refreshView(changeBackReturnStatus: ChangeBackReturnStatus) {
        //刷新页面
        presenter?.backResult = -1
        confirmReturn = changeBackReturnStatus.confirmReturn
        initConfirmData()
        initReturnCarData()
        //页面初始化加载View资源高度，是为了方便向上滑动动画时的高度计算
        presenter?.initViewHideChargingSize(view!!.findViewById(R.id.img_hide_charging))
        //再次出现提示图
        view!!.findViewById<LinearLayout>(R.id.ll_carprinciple)?.visibility = View.VISIBLE
        //隐藏提示图
        view!!.findViewById<ImageView>(R.id.img_start_return_car)?.visibility = View.GONE
        // Same rule as the kind-3 block in initReturnCarData, but applied here for every shop
        // kind. For example, 0 and 0f give "立即还车", while 0 and 2.5f give the fee text.
        if (confirmReturn?.returnVehAmount == 0) {
            if (confirmReturn?.crossDistrictAmount == 0f) {
                view?.findViewById<TextView>(R.id.tv_return_car)?.text = "立即还车"
            } else {
                view?.findViewById<TextView>(R.id.tv_return_car)?.text = "确认费用,立即还车"
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_return_car)?.text = "确认费用,立即还车"
        }
    }

    /**
     * 隐藏扫码
     */
    private fun hideScanView(isSelfReturn :Boolean) {
        view?.findViewById<LinearLayout>(R.id.ll_scan_charging)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.img_hide_charging)?.visibility = View.VISIBLE
        if (isSelfReturn){
            view?.findViewById<LinearLayout>(R.id.return_car_btn_ll)?.setPadding(
                    Tools.dp2px(_mActivity, 30f), 0, Tools.dp2px(_mActivity, 30f), 0)
        }else{
            view?.findViewById<LinearLayout>(R.id.return_car_btn_ll)?.setPadding(
                    Tools.dp2px(_mActivity, 60f), 0, Tools.dp2px(_mActivity, 60f), 0)
        }
    }

    /**
     * 显示扫码
     */
    private fun showScanView() {
        // The reverse of hideScanView. The button row always gets 30dp padding here.
        view?.findViewById<LinearLayout>(R.id.ll_scan_charging)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.img_hide_charging)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.return_car_btn_ll)?.setPadding(
                Tools.dp2px(_mActivity, 30f), 0, Tools.dp2px(_mActivity, 30f), 0)
    }


    /**
     * 页面初始化 填充页面数据
     */
    private fun initConfirmData() {
        // Clears result texts that an earlier check may have left visible.
        view?.findViewById<TextView>(R.id.tv_return_car_result)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_return_car_prompting)?.visibility = View.GONE
        // A changed shop is shown as "网点已更换为" plus the name at 20sp without the location icon. The
        // name is kept in shopName for hideViewIncheckReturn.
        if (isChangeNet == true) {
            view!!.findViewById<ImageView>(R.id.return_car_location).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.return_car_name)?.text = "网点已更换为" + confirmReturn?.shopInfo?.shopName//网点名字
            view!!.findViewById<TextView>(R.id.return_car_name)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            shopName = confirmReturn?.shopInfo?.shopName
        } else if (isChangeNet == false) {
            // An unchanged shop shows the location icon and the plain name at 24sp, and clears
            // shopName.
            view!!.findViewById<ImageView>(R.id.return_car_location)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.return_car_name)?.text = confirmReturn?.shopInfo?.shopName + ""//网点名字
            view!!.findViewById<TextView>(R.id.return_car_name)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            shopName =""
        }

        // The stop tip shows for random parking or for shop kind 1.
        if (isStopRandom!! || confirmReturn?.shopInfo?.shopKind == 1) {
            view!!.findViewById<TextView>(R.id.return_car_stop_tip)?.visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.return_car_stop_tip)?.visibility = View.GONE
        }
        // Reset first, because this method runs again on every navigate* callback and would
        // otherwise keep appending.
        serviceFeeDesc = ""
        // With no fees the frame is INVISIBLE, so it keeps its layout space, and the no-fee tip is
        // shown instead.
        if (confirmReturn?.returnVehAmount == 0 && confirmReturn?.crossDistrictAmount == 0f) {
            view!!.findViewById<FrameLayout>(R.id.fl_return_service)?.visibility = View.INVISIBLE
            view!!.findViewById<TextView>(R.id.tv_return_tip)?.visibility = View.VISIBLE
        } else {
            // The extra null check sends a null confirmReturn to the else branch, so only a real
            // zero hides the return-fee views.
            if (confirmReturn?.returnVehAmount == 0 && confirmReturn != null) {//还车服务费为0
                view!!.findViewById<TextView>(R.id.return_car_service_return_title)?.visibility = View.GONE
                view!!.findViewById<TextView>(R.id.return_car_service_return)?.visibility = View.GONE
                view!!.findViewById<TextView>(R.id.return_car_service_return_yuan)?.visibility = View.GONE

            } else {
                view!!.findViewById<TextView>(R.id.return_car_service_return_title)?.visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.return_car_service_return)?.visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.return_car_service_return_yuan)?.visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.return_car_service_return)?.text = Tools.removeAmtLastZero(Tools.getBigDecimal(confirmReturn?.returnVehAmount)).toString()
                // Built from the displayed text, so the label matches exactly what the user sees.
                serviceFeeDesc = "还车服务费" + view!!.findViewById<TextView>(R.id.return_car_service_return).text.toString().trim() + "元"
            }
            if (confirmReturn?.crossDistrictAmount == 0f) {//跨区服务费
                view!!.findViewById<TextView>(R.id.return_car_service_inter_title)?.visibility = View.GONE
                view!!.findViewById<TextView>(R.id.return_car_service_inter)?.visibility = View.GONE
                view!!.findViewById<TextView>(R.id.return_car_service_inter_yuan)?.visibility = View.GONE

            } else {
                view!!.findViewById<TextView>(R.id.return_car_service_inter_title)?.visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.return_car_service_inter)?.visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.return_car_service_inter_yuan)?.visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.return_car_service_inter)?.text = Tools.removeAmtLastZero(Tools.getBigDecimal(confirmReturn?.crossDistrictAmount)).toString()
                // Appended with a full-width comma after the return-fee part, or on its own when
                // that part was skipped.
                serviceFeeDesc += "，跨区服务费" + view!!.findViewById<TextView>(R.id.return_car_service_inter).text.toString().trim() + "元"

            }
            // Shows the fee frame 400 ms later and slides it in. The lambda uses view?. so it does
            // nothing if the view is destroyed before then.
            view!!.findViewById<FrameLayout>(R.id.fl_return_service).postDelayed({
                view?.findViewById<FrameLayout>(R.id.fl_return_service)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_return_tip)?.visibility = View.GONE
                startServiceAnimator()
            }, 400)
        }

        // Read fresh from confirmReturn on every redraw, so a shop change can switch or hide the
        // banner.
        isReductServiceFee = confirmReturn?.isReductServiceFee
        if (isReductServiceFee == 0) {
            view?.findViewById<LinearLayout>(R.id.ll_confirm_return_breaks)?.visibility = View.GONE
        } else if (isReductServiceFee == 1) {//只减免取车服务费
            view?.findViewById<LinearLayout>(R.id.ll_confirm_return_breaks)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.confirm_return_breaks)?.text = "在此网点还车，支付时可减免取车服务费"
        } else if (isReductServiceFee == 2) {//只减免还车服务费
            view!!.findViewById<LinearLayout>(R.id.ll_confirm_return_breaks).visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.confirm_return_breaks)?.text = "在此网点还车，支付时可减免还车服务费"
        } else if (isReductServiceFee == 3) {//减免取车还车服务费
            view?.findViewById<LinearLayout>(R.id.ll_confirm_return_breaks)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.confirm_return_breaks)?.text = "在此网点还车，支付时可减免取/还车服务费"
        }
    }

    /**
     * 还车流程
     */
    @SuppressLint("CheckResult")
    fun initEvent() {
        view!!.findViewById<ImageView>(R.id.return_car_back_img)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Leaves this screen.
                pop()
            }

        view!!.findViewById<ImageView>(R.id.return_car_contact)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Opens the customer-service page above this screen.
                start(CustomerServiceFragment.newInstance())
            }
        view!!.findViewById<TextView>(R.id.tv_return_car)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                //埋点使用
                //还车操作类型(0：立即还车  1：无需充电  拍照还车)
                val fText = view!!.findViewById<TextView>(R.id.tv_return_car).text.toString()
                // The mode comes from the button text. The literals must match those set in
                // initReturnCarData, refreshView, checkNoResultView, hideViewReturnError and
                // setIsSelfHelpReturnView. Any other text sends no analytics and keeps the
                // previous returnOperateType.
                when(fText){
                    "立即还车","确认费用,立即还车"-> {
                        returnOperateType= 0
                        // Only the immediate-return tap sends the fee description as its label.
                        ToolsAnalysysBury.btn_click(_mActivity,"还车检测页",serviceFeeDesc,fText)
                    }
                    "再试一次"->{
                        // A retry counts as an immediate return for the operation type.
                        returnOperateType= 0
                        ToolsAnalysysBury.btn_click(_mActivity, "还车检测页", "", fText)
                    }
                    "无需充电 拍照还车"->{
                        returnOperateType= 1
                        ToolsAnalysysBury.btn_click(_mActivity, "还车检测页", "", fText)
                    }
                    else  -> {}
                }
                //隐藏车辆钥匙提示
                if (view?.findViewById<TextView>(R.id.tv_vehicle_key_tip)?.visibility == View.VISIBLE) {
                    view?.findViewById<TextView>(R.id.tv_vehicle_key_tip)?.visibility = View.GONE
                }
                // Synced before each call because navigate* callbacks may have replaced orderInfo.
                presenter?.rentMethod = rentMethod//设置取车方法
                // The fourth argument is true only for the "再试一次" text. The third is false for
                // every tap; changeBackReturn is the caller that passes true.
                if (fText == "再试一次") {//再试一次
                    presenter?.returnCar(orderInfo, lastReturnShopSeq, false,true,returnOperateType)
                }else{
                    presenter?.returnCar(orderInfo, lastReturnShopSeq, false,false,returnOperateType)
                }
            }


        view!!.findViewById<LinearLayout>(R.id.ll_scan_charging)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Any tap here hides the key tip, as the main button does.
                if (view?.findViewById<TextView>(R.id.tv_vehicle_key_tip)?.visibility == View.VISIBLE) {
                    view?.findViewById<TextView>(R.id.tv_vehicle_key_tip)?.visibility = View.GONE
                }
                ToolsAnalysysBury.btn_click(_mActivity,"还车检测页","","扫码充电")
                // Starts scan charging for the current order.
                presenter?.scanCharging(orderInfo)
            }

       // Shown next to "无需充电 拍照还车". It always retries with operation type 0 and the same flags as
       // "再试一次", without analytics.
       view!!.findViewById<TextView>(R.id.tv_again_return_car)
           .clicks()
           .throttleFirst(1, TimeUnit.SECONDS)
           .subscribeOn(RxSchedulers.ui)
           .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
           .subscribe {
            if (view?.findViewById<TextView>(R.id.tv_vehicle_key_tip)?.visibility == View.VISIBLE) {
                view?.findViewById<TextView>(R.id.tv_vehicle_key_tip)?.visibility = View.GONE
            }
               returnOperateType=0
            presenter?.rentMethod = rentMethod//设置取车方法
            presenter?.returnCar(orderInfo, lastReturnShopSeq, false,true,returnOperateType)
        }


    }

    /**
     * Stops the presenter's scanning and progress before popping, so no callback reaches this
     * screen after it is gone.
     */
    override fun goToMainPage() {
        presenter?.stopScanCar()
        presenter?.stopProgress()
        //显示出租首页界面
        fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
    }

    /**
     * The message is ignored. The shop-confirm overlay serves as the loading state.
     */
    override fun showBaseLoading(msg: String?) {
        view?.findViewById<LinearLayout>(R.id.view_confirm_shop)?.visibility = View.VISIBLE
    }

    /**
     * Uses view!!, so it must only be called while the view exists.
     */
    override fun hideBaseLoading() {
        view!!.findViewById<LinearLayout>(R.id.view_confirm_shop).visibility = View.GONE
    }

    /**
     * @desc：还车网点检测，未在网点上
     * @param orderInfo：订单信息
     * @param confirmReturn：还车网点信息
     * @param lastReturnShopSeq：上一个网点序列号
     */
    override fun navigateNoAtShop(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn?, lastReturnShopSeq: Int?) {
        // startWithPop replaces this screen with the not-in-shop page rather than stacking on it.
        returnCarData(orderInfo, confirmReturn, lastReturnShopSeq)
        startWithPop(NotInShopNetFragment.newInstance())
    }

    /**
     * @desc：还车网点检测，没在同一个网点上，可随机停车
     * @param orderInfo：订单信息
     * @param confirmReturn：还车网点信息
     * @param lastReturnShopSeq：上一个网点序列号
     */
    override fun navigateNoAtStopRandromSameShop(orderInfo: OrderInfo?,
                                                 confirmReturn: ConfirmReturn, lastReturnShopSeq: Int) {
        // Marks the shop as changed with random parking allowed, then redraws with the new data.
        returnCarData(orderInfo, confirmReturn, lastReturnShopSeq)
        changeNetData(true, true, true)
        //刷新数据 initConfirmData initReturnCarData
        initConfirmData()
        initReturnCarData()
    }

    /**
     * @desc：还车网点检测，没在同一个网点上
     * @param orderInfo：订单信息
     * @param confirmReturn：还车网点信息
     * @param lastReturnShopSeq：上一个网点序列号
     */
    override fun navigateNoAtSameShop(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn, lastReturnShopSeq: Int) {
        returnCarData(orderInfo, confirmReturn, lastReturnShopSeq)
        // Same as the random-parking case, but with random parking off, so the park-fee line and
        // random stop tip are hidden.
        changeNetData(true, true, false)
        //刷新数据 initConfirmData initReturnCarData
        initConfirmData()
        initReturnCarData()

    }

    /**
     * @desc：还车网点检测，跟进还车网点
     * @param orderInfo：订单信息
     * @param confirmReturn：还车网点信息
     * @param lastReturnShopSeq：上一个网点序列号
     */
    override fun navigateFollowUpShop(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn,
                                      lastReturnShopSeq: Int) {
        returnCarData(orderInfo, confirmReturn, lastReturnShopSeq)
        // Clears all three flags, so the screen draws the plain shop name and no change notice.
        changeNetData(false, false, false)
        //刷新数据 initConfirmData initReturnCarData
        initConfirmData()
        initReturnCarData()
    }

    /**
     * @desc：还车网点检测，服务费
     * @param orderInfo：订单信息
     * @param confirmReturn：还车网点信息
     * @param lastReturnShopSeq：上一个网点序列号
     */
    override fun navigateServiceCharge(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn, lastReturnShopSeq: Int) {
        returnCarData(orderInfo, confirmReturn, lastReturnShopSeq)
        // Same flag reset and redraw as navigateFollowUpShop.
        changeNetData(false, false, false)
        //刷新数据 initConfirmData initReturnCarData
        initConfirmData()
        initReturnCarData()
    }

    /**
     * @desc：还车网点检测，拍照还车
     * @param orderInfo：订单信息
     * @param confirmReturn：还车网点信息
     * @param lastReturnShopSeq：上一个网点序列号
     */
    override fun navigateTakePhone(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn, lastReturnShopSeq: Int) {
        // Only stores the data; the screen is not redrawn.
        returnCarData(orderInfo, confirmReturn, lastReturnShopSeq)
    }

    /**
     * @desc：还车网点检测，还车检测
     * @param orderInfo：订单信息
     * @param confirmReturn：还车网点信息
     * @param lastReturnShopSeq：上一个网点序列号
     */
    override fun navigateReturnCar(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn, lastReturnShopSeq: Int) {
        // Only stores the data; the screen is not redrawn.
        returnCarData(orderInfo, confirmReturn, lastReturnShopSeq)
    }

    /**
     * @desc：还车网点检测，自助还车
     * @param orderInfo：订单信息
     * @param confirmReturn：还车网点信息
     * @param lastReturnShopSeq：上一个网点序列号
     */
    override fun navigateSelfHelpReturnCar(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn,
                                           lastReturnShopSeq: Int, needReturn: Boolean) {
        returnCarData(orderInfo, confirmReturn, lastReturnShopSeq)
        // rentMethod and overTimeReduce are unwrapped with !!, so both must be non-null when this
        // runs.
        start(SelfHelpReturnCarFragment.newInstance(orderInfo, confirmReturn, lastReturnShopSeq, needReturn, rentMethod!!, overTimeReduce!!))
    }

    /**
     * @desc：初始化还车数据
     * @param orderInfo：订单信息
     * @param confirmReturn：还车网点信息
     * @param lastReturnShopSeq：上一个网点序列号
     */
    private fun returnCarData(orderInfo: OrderInfo?, confirmReturn: ConfirmReturn?, lastReturnShopSeq: Int?) {
        // Stores the data without redrawing and without touching the change flags. Callers pair it
        // with changeNetData and the redraw methods as needed.
        this.orderInfo = orderInfo
        this.confirmReturn = confirmReturn
        this.lastReturnShopSeq = lastReturnShopSeq
        rentMethod = orderInfo?.rentMethod
    }

    /**
     * @desc：是否换网点参数赋值
     * @param isChangeNet ：是否更换网点
     * @param checkChangeNet ：是否检测更换网点
     * @param isStopRandom ：是否能随机停车
     */
    private fun changeNetData(isChangeNet: Boolean, checkChangeNet: Boolean, isStopRandom: Boolean) {
        // All three flags are set together, so they never mix values from different callbacks.
        this.isChangeNet = isChangeNet
        this.checkChangeNet = checkChangeNet
        this.isStopRandom = isStopRandom
    }

    /**
     * 开始还车动画，控制view显示
     */
    override fun startReturnCar(orderInfo: OrderInfo?, confirm: ConfirmReturn?) {
        // Stores the data the presenter used, so later failure layouts read the same confirmReturn
        // and vehicle type.
        this.orderInfo = orderInfo
        this.confirmReturn = confirm
        rentMethod = orderInfo?.rentMethod
        // orlType is kept as it was when the order has no vehicle info.
        orderInfo?.vehicleInfoDto?.let { orlType = it.orlType }
        //自助还车用户或自助还车网点
        if (confirm?.isSelfHelpReturn == 1 || confirm?.shopInfo?.shopKind == 3) {
            when {
                returnOperateType == 0 -> {
                    view?.findViewById<ImageView>(R.id.img_hide_charging)?.visibility = View.GONE
                }
                returnOperateType == 1 -> {
                    presenter?.initViewHideChargingSize(view!!.findViewById(R.id.img_hide_charging))
                    view?.findViewById<ImageView>(R.id.img_hide_charging)?.visibility = View.VISIBLE
                }
                else -> { }
            }
        } else {
                if (orlType == null || orlType != 3) {
                    view?.findViewById<ImageView>(R.id.img_hide_charging)?.visibility = View.GONE
                } else {
                    view?.findViewById<ImageView>(R.id.img_hide_charging)?.visibility = View.VISIBLE
                }
        }
        // Progress and the success flag are reset, so a retry starts from zero.
        presenter?.mProgress = 0
        presenter?.isReturnSuccess = false//还车还未成功
        // Switches to the checking layout before the animations start.
        hideViewIncheckReturn()
        //开始动画
        if (presenter?.backResult == -1 || presenter?.backResult == 3) {
            presenter?.setImgTranslateAnimation(view!!.findViewById<LinearLayout>(R.id.ll_carprinciple))
        }
        presenter?.backResult = 0
        Log.e("---Success--", "--开始还车")
        // The loading drawable is set as background before the presenter animates this image
        // together with the hook progress view.
        view!!.findViewById<ImageView>(R.id.img_start_return_car)?.setBackgroundResource(R.drawable.return_car_load)
        presenter?.setCarCompositeAnimation(view!!.findViewById<ImageView>(R.id.img_start_return_car), view!!.findViewById<DrawHookView>(R.id.circularProgress1))
    }



    /**
     * 检测出错时,View显示
     */
    override fun checkNoResultView() {
        view!!.findViewById<ImageView>(R.id.return_car_location)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.return_car_name)?.visibility = View.GONE
        view!!.findViewById<FrameLayout>(R.id.fl_return_service)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_return_tip)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_confirm_return_breaks)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.return_car_back_img)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_return_car_result)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.text = "还车检测失败！"
        returnCarResult="还车检测失败"
        // Logged with the failure label, so analytics records this state.
        ToolsAnalysysBury.pageView(_mActivity,"还车检测页",returnCarResult)
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.setTextColor(_mActivity.resources.getColor(R.color.return_car_error))
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        // Vehicle type 3 gets the hint without the charging item, matching the hidden scan row.
        if (orlType ==null || orlType != 3) {
            view!!.findViewById<TextView>(R.id.tv_return_car_result)?.text = "请确保车辆已熄火/关灯/弹钥匙/关门窗/已充电"
        } else {
            view!!.findViewById<TextView>(R.id.tv_return_car_result)?.text = "请确保车辆已熄火/关灯/弹钥匙/关门窗"
        }
        view!!.findViewById<ImageView>(R.id.return_car_contact)?.visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.ll_carprinciple)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.img_start_return_car)?.visibility = View.GONE

        // Picks the scan row and padding by the same shop-kind and vehicle-type rules as
        // initReturnCarData, without the placeholder image.
        when (confirmReturn?.isSelfHelpReturn == 1) {
            false -> {
                //普通还车用户
                if (confirmReturn?.shopInfo?.shopKind == 3) {//网点为自助点

                    view!!.findViewById<LinearLayout>(R.id.ll_scan_charging)?.visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.return_car_btn_ll)?.setPadding(Tools.dp2px(_mActivity, 60f), 0, Tools.dp2px(_mActivity, 60f), 0)
                } else {//普通网点
                    if (orlType == null || orlType != 3) {
                        view!!.findViewById<LinearLayout>(R.id.ll_scan_charging)?.visibility = View.VISIBLE
                        view!!.findViewById<LinearLayout>(R.id.return_car_btn_ll)?.setPadding(Tools.dp2px(_mActivity, 30f), 0, Tools.dp2px(_mActivity, 30f), 0)
                    } else {// orlType = 3 隐藏扫码充电
                        view!!.findViewById<LinearLayout>(R.id.ll_scan_charging)?.visibility = View.GONE
                        view!!.findViewById<LinearLayout>(R.id.return_car_btn_ll)?.setPadding(Tools.dp2px(_mActivity, 60f), 0, Tools.dp2px(_mActivity, 60f), 0)
                    }
                }
            }
            true -> {
                //自助还车用户
                view!!.findViewById<LinearLayout>(R.id.ll_scan_charging)?.visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.return_car_btn_ll)?.setPadding(Tools.dp2px(_mActivity, 60f), 0, Tools.dp2px(_mActivity, 60f), 0)
            }
        }
        view!!.findViewById<ImageView>(R.id.img_line)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_again_return_car)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_return_car)?.visibility = View.VISIBLE
        // This text makes the next tap pass true as the fourth returnCar argument.
        view!!.findViewById<TextView>(R.id.tv_return_car)?.text = "再试一次"
        view!!.findViewById<DrawHookView>(R.id.circularProgress1)?.visibility = View.GONE
        // Stops the progress animation that startReturnCar started.
        presenter?.stopProgress()
    }

    /**
     * 还车网点更换
     */
    @Subscribe
    fun changeBackReturn(changeBackReturnStatus: ChangeBackReturnStatus?) {
        if (changeBackReturnStatus == null) {
            return
        }
        orderInfo = changeBackReturnStatus.orderInfo
        confirmReturn = changeBackReturnStatus.confirmReturn
        // Stored before branching, so later redraws see the new flag.
        isChangeNet = changeBackReturnStatus.isChangeNet
        // A changed shop redraws the idle screen and waits for a tap. An unchanged shop clears
        // shopName and retries at once, passing true as the third argument.
        if (changeBackReturnStatus.isChangeNet) { //更换网点
            shopName = changeBackReturnStatus.confirmReturn.shopInfo.shopName
            refreshView(changeBackReturnStatus)
        } else {
            shopName =""
            presenter.returnCar(orderInfo, lastReturnShopSeq, true,false,returnOperateType)
        }
    }

    /**
     * 弹窗确认事件
     */
    @Subscribe
    fun reduction(event: DialogSureEvent) {
        // Only a confirm event with operationType 70 leaves this screen; other events are ignored.
        if (event.operationType == 70) {
            setOnBack()
        }
    }


    /**
     * 开始还车检测时的View显示
     */
    private fun hideViewIncheckReturn() {
        view!!.findViewById<ImageView>(R.id.return_car_location)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.return_car_name)?.visibility = View.GONE
        view!!.findViewById<FrameLayout>(R.id.fl_return_service)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_return_tip)?.visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_confirm_return_breaks)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.return_car_back_img)?.visibility = View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.return_car_contact)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.return_car_stop_tip)?.visibility = View.GONE
        // For random parking the hint line shows only after a shop change. Without random parking
        // it always shows, and a null flag leaves it unchanged.
        when (isStopRandom) {
            true -> {
                if (isChangeNet == true) {
                    view!!.findViewById<TextView>(R.id.tv_return_car_result)?.visibility = View.VISIBLE
                } else if (isChangeNet == false) {
                    view!!.findViewById<TextView>(R.id.tv_return_car_result)?.visibility = View.GONE
                }
            }
            false -> {
                view!!.findViewById<TextView>(R.id.tv_return_car_result)?.visibility = View.VISIBLE

            }
            else -> {}
        }

        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.text = "还车检测中…"
        returnCarResult="还车检测中"
        ToolsAnalysysBury.pageView(_mActivity,"还车检测页",returnCarResult)
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.setTextColor(_mActivity.resources.getColor(R.color.body_text_1))
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        // An empty or null shopName gives the generic waiting text. Otherwise the line names the
        // target shop, for example "将为您还到" plus the name plus "网点".
        if (TextUtils.isEmpty(shopName)) {
           view!!.findViewById<TextView>(R.id.tv_return_car_result)?.text ="车辆正在检测，请耐心等待"
        } else {
            val add = "将为您还到" + shopName + "网点"
            view!!.findViewById<TextView>(R.id.tv_return_car_result)?.text = Html.fromHtml(add)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_scan_charging)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.img_line)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.return_car_park_fee)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_again_return_car)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_return_car)?.visibility = View.GONE
        view!!.findViewById<DrawHookView>(R.id.circularProgress1)?.visibility = View.VISIBLE

    }


    /**
     * 还车成功
     */
    override fun hideViewReturnSuccess(returnFreeRemainderCount: Int?) {
        view!!.findViewById<ImageView>(R.id.return_car_contact)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.return_car_back_img)?.visibility = View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.return_car_location)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.return_car_name)?.visibility = View.GONE
        view!!.findViewById<FrameLayout>(R.id.fl_return_service)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_return_tip)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_confirm_return_breaks)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_return_car_result)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.text = "还车成功"
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        returnCarResult="还车成功"
        ToolsAnalysysBury.pageView(_mActivity,"还车检测页",returnCarResult)
        // -1 shows the payment-redirect text. Any other count, including null, hides it and opens
        // the reduction dialog with that count, using 0 for null, plus an analytics event.
        if (returnFreeRemainderCount == -1) {
            view!!.findViewById<TextView>(R.id.tv_return_car_result)?.text = "将为您跳转到支付页面"
        } else {
            view!!.findViewById<TextView>(R.id.tv_return_car_result)?.visibility = View.GONE
            //弹出车费减免提示弹框
            ReturnFreeDialogFragment.newInstance(returnFreeRemainderCount ?: 0)
                    .show(fragmentManager!!, "ReturnFreeDialogFragment")
            ToolsAnalysysBury.dialogShow(_mActivity,"车费减免提示弹窗","业务规则提示","您在5分钟内还车，本单已为您减免用车费",orderInfo?.orderSeq)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_scan_charging)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.img_line)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.return_car_park_fee)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_again_return_car)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_return_car)?.visibility = View.GONE
        view!!.findViewById<DrawHookView>(R.id.circularProgress1)?.visibility = View.VISIBLE
    }

    /**
     * Failure layout for a returned code. It shows failReason as the red headline and sets the
     * buttons from user type, shop kind and whether charging is the only problem.
     */
    override fun hideViewReturnError(backCode: String, failReason: String, failReasonSize: Int) {

        returnCarResult= failReason
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.text = failReason
        // With one reason, the headline is 24sp and the hint is chosen by backCode. An unlisted
        // code keeps whatever hint text was there. With several reasons, the headline drops to
        // 20sp and the hint is hidden.
        if (failReasonSize == 1) {
            view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            view!!.findViewById<TextView>(R.id.tv_return_car_result)?.visibility = View.VISIBLE
            when (backCode) {
                "100" -> {//点火状态
                    view!!.findViewById<TextView>(R.id.tv_return_car_result)?.text = "请确保车辆已熄火"
                }
                "101" -> {//弹钥匙状态
                    view!!.findViewById<TextView>(R.id.tv_return_car_result)?.text = "请确保车辆已弹出钥匙"
                }
                "103" -> {//关门状态
                    view!!.findViewById<TextView>(R.id.tv_return_car_result)?.text = "请确保车辆已关门窗"
                }
                "107" -> {//充电状态
                    view!!.findViewById<TextView>(R.id.tv_return_car_result)?.text = "请检查充电情况后进行还车"
                }
                "111" -> {//关灯状态
                    view!!.findViewById<TextView>(R.id.tv_return_car_result)?.text = "请确保车辆已关灯"
                }
                else -> {
                }
            }
        } else {//多个异常信息
            view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            view!!.findViewById<TextView>(R.id.tv_return_car_result)?.visibility = View.GONE
        }
        ToolsAnalysysBury.pageView(_mActivity,"还车检测页",returnCarResult)
        view!!.findViewById<ImageView>(R.id.return_car_location)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.return_car_name)?.visibility = View.GONE
        view!!.findViewById<FrameLayout>(R.id.fl_return_service)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_return_tip)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_confirm_return_breaks)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.return_car_back_img)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.setTextColor(_mActivity.resources.getColor(R.color.return_car_error))
        view!!.findViewById<ImageView>(R.id.return_car_contact)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.img_line)?.visibility = View.VISIBLE
        // The park-fee line follows isStopRandom; a null value leaves it unchanged.
        when (isStopRandom) {
            false -> view!!.findViewById<TextView>(R.id.return_car_park_fee)?.visibility = View.GONE
            true -> view!!.findViewById<TextView>(R.id.return_car_park_fee)?.visibility = View.VISIBLE
            else -> {}
        }

        when (confirmReturn?.isSelfHelpReturn == 1) {
            false -> {//正常还车用户
                //充电异常时显示无需充电拍照还车，其他都是再试一次
                if (confirmReturn?.shopInfo?.shopKind == 3) {//自助点
                    view!!.findViewById<LinearLayout>(R.id.ll_scan_charging)?.visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.return_car_btn_ll)?.setPadding(Tools.dp2px(_mActivity, 60f), 0, Tools.dp2px(_mActivity, 60f), 0)

                    // Only a single "107" failure offers photo return. For example, "107" with
                    // size 1 shows "无需充电 拍照还车", so a tap sends returnOperateType 1. "107" with
                    // size 2 falls back to "再试一次".
                    if (backCode == "107" && failReasonSize == 1) {
                        view!!.findViewById<TextView>(R.id.tv_again_return_car)?.visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_return_car)?.text = "无需充电 拍照还车"
                        view!!.findViewById<ImageView>(R.id.return_car_contact)?.visibility = View.GONE
                    } else {
                        view!!.findViewById<TextView>(R.id.tv_again_return_car)?.visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tv_return_car)?.text = "再试一次"
                    }
                } else {//普通网点
                    // Normal shops keep the scan row for every vehicle type except 3, and the
                    // button is always "再试一次".
                    if (orlType == null || orlType != 3) {
                        view!!.findViewById<LinearLayout>(R.id.ll_scan_charging)?.visibility = View.VISIBLE
                        view!!.findViewById<LinearLayout>(R.id.return_car_btn_ll)?.setPadding(Tools.dp2px(_mActivity, 30f), 0, Tools.dp2px(_mActivity, 30f), 0)
                    } else {// orlType = 3 隐藏扫码充电
                        view!!.findViewById<LinearLayout>(R.id.ll_scan_charging)?.visibility = View.GONE
                        view!!.findViewById<LinearLayout>(R.id.return_car_btn_ll)?.setPadding(Tools.dp2px(_mActivity, 60f), 0, Tools.dp2px(_mActivity, 60f), 0)
                    }
                    view!!.findViewById<TextView>(R.id.tv_again_return_car)?.visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_return_car)?.text = "再试一次"
                }
            }
            true -> {//自助还车用户
                view!!.findViewById<LinearLayout>(R.id.ll_scan_charging)?.visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.return_car_btn_ll)?.setPadding(Tools.dp2px(_mActivity, 60f), 0, Tools.dp2px(_mActivity, 60f), 0)
                // Self-help users follow the same single-"107" rule as kind-3 shops.
                if ((backCode == "107" && failReasonSize == 1)) {
                    view!!.findViewById<TextView>(R.id.tv_again_return_car)?.visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_return_car)?.text = "无需充电 拍照还车"
                    view!!.findViewById<ImageView>(R.id.return_car_contact)?.visibility = View.GONE
                } else {
                    view!!.findViewById<TextView>(R.id.tv_again_return_car)?.visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_return_car)?.text = "再试一次"
                }
            }
        }
        // Whatever text was chosen, the main button is shown and the progress view is hidden.
        view!!.findViewById<TextView>(R.id.tv_return_car)?.visibility = View.VISIBLE
        view!!.findViewById<DrawHookView>(R.id.circularProgress1)?.visibility = View.GONE
    }

    /**
     * 设置为自助还车的布局
     */
    override fun setIsSelfHelpReturnView() {
        isSelfHelpReturnCar = confirmReturn?.isSelfHelpReturn == 1
        view!!.findViewById<TextView>(R.id.return_car_name)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.return_car_location)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.return_car_stop_tip)?.visibility = View.GONE
        view!!.findViewById<FrameLayout>(R.id.fl_return_service)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_return_tip)?.visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_confirm_return_breaks)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.return_car_back_img)?.visibility = View.VISIBLE
        AppLog.e("imgClosed222", "111")
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.text = "车辆未充电！"
        returnCarResult="车辆未充电"
        ToolsAnalysysBury.pageView(_mActivity,"还车检测页",returnCarResult)
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.setTextColor(_mActivity.resources.getColor(R.color.return_car_error))
        view!!.findViewById<TextView>(R.id.tv_return_car_prompting)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)

        view!!.findViewById<TextView>(R.id.tv_return_car_result)?.text = "请检查充电情况后进行还车"
        view!!.findViewById<TextView>(R.id.tv_return_car_result)?.visibility = View.VISIBLE

        view!!.findViewById<ImageView>(R.id.return_car_contact)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_again_return_car)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_return_car)?.visibility = View.VISIBLE
        // This text makes the main tap send returnOperateType 1, while tv_again_return_car retries
        // with 0.
        view!!.findViewById<TextView>(R.id.tv_return_car)?.text = "无需充电 拍照还车"
        view!!.findViewById<TextView>(R.id.return_car_park_fee)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.img_line)?.visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.ll_scan_charging)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.img_hide_charging)?.visibility = View.GONE
        // 30dp padding, the same as the self-help layout in hideScanView.
        view!!.findViewById<LinearLayout>(R.id.return_car_btn_ll)?.setPadding(Tools.dp2px(_mActivity, 30f), 0, Tools.dp2px(_mActivity, 30f), 0)
        view!!.findViewById<DrawHookView>(R.id.circularProgress1)?.visibility = View.GONE
    }


    /**
     * Posts both payment-detail events with the current order before the activity handles back.
     */
    override fun setOnBack() {
        BusManager.getBus().post(ShowPayDetailEvent(orderInfo))
        BusManager.getBus().post(ShowOrderPayDetailEvent(orderInfo))

        _mActivity.onBackPressed()
    }

    /**
     * 隐藏提示图
     */
    override fun setCarprincipleView() {
        // The slide animation is cleared before hiding, so the picture does not keep animating.
        // refreshView reverses this.
        view!!.findViewById<LinearLayout>(R.id.ll_carprinciple)?.clearAnimation()//上滑动画
        view!!.findViewById<LinearLayout>(R.id.ll_carprinciple)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.img_start_return_car)?.visibility = View.VISIBLE
    }

    /**
     * 需要拍照还车时跳转使用
     */
    override fun isNeedPhotoReturnCar(confirmReturn: ConfirmReturn) {
        // Only stores the new shop data for the layouts drawn later.
        this.confirmReturn = confirmReturn

    }

    override fun backSuccess(orderInfo: OrderInfo?) {
        // Only stores the order that later events and returnCar calls use.
        this.orderInfo = orderInfo
    }

    companion object {
        /**
         * Writes every key that onViewCreated reads. The two types must match, because Bundle
         * getters return defaults on a mismatch.
         */
        fun newInstance(orderInfo: OrderInfo, confirmReturn: ConfirmReturn, lastReturnShopSeq: Int,
                        isChangeNet :Boolean, checkChangeNet:Boolean, isStopRandom:Boolean, parkAmount:String, overTimeReduce:Int) = NewReturnCarFragment().apply {
            arguments = Bundle().apply {
                putBoolean("isChangeNet", isChangeNet)
                putSerializable("orderInfo",orderInfo)
                putSerializable("confirmReturn", confirmReturn)
                putInt("lastReturnShopSeq",lastReturnShopSeq)
                putBoolean( "checkChangeNet",checkChangeNet)
                putBoolean( "isStopRandom",isStopRandom)
                putString( "parkAmount",parkAmount)
                putInt( "overTimeReduce", overTimeReduce)
            }
        }
    }

    /**
     * Returns true in both branches, so back is always consumed. It pops only when backResult is
     * not 0, or when there is no presenter.
     */
    override fun onBackPressedSupport():Boolean{
        return if (presenter?.backResult != 0) {
            pop()
            true
        } else {
            true
        }
    }

    /**
     * 服务费用动画
     */
    private fun startServiceAnimator() {
        val width = view!!.findViewById<FrameLayout>(R.id.fl_return_service).width
        val moveAnimator = ObjectAnimator.ofFloat(view!!.findViewById<FrameLayout>(R.id.fl_return_service), "translationX", -width.toFloat(), 0f)
        moveAnimator.duration = 500
        val alphaAnimator = ObjectAnimator.ofFloat(view!!.findViewById<LinearLayout>(R.id.ll_return_car_service), "alpha", 0f, 1f)
        alphaAnimator.duration = 600
        val animatorSet = AnimatorSet()
        // after() makes the fade begin once the slide ends, so the sequence takes 1100 ms.
        animatorSet.play(alphaAnimator).after(moveAnimator)
        animatorSet.start()
    }

    override fun userEventBus(): Boolean {
        return true
    }


    /**
     * Stops the presenter's scanning and progress when the view is destroyed, since their
     * callbacks use view!!.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.stopScanCar()
        presenter?.stopProgress()
    }

}
