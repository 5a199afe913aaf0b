package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Typeface
import android.text.TextUtils
import com.telnerex.dalrebex.order.dialog.ChangeCarDialog
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.MainOrderViewModule
import com.telnerex.module_base.dialog.DialogRentChooseDoorToDoor
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.mqtt.MqttClient
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_base.viewmodule.UserVM
import com.telnerex.reframe.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_main_order_prompt.*
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.PickUpVehOrderInfo
import com.telnerex.module_base.entity.SendVehOrderInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit
import android.content.Intent
import android.view.View.GONE
import android.view.View.VISIBLE
import com.telnerex.dalrebex_module_store.dialog.NewContactStoreDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.FulfillmentOrderDriverInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.LoginStatusEvent
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.util.ToastUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import me.yokeyword.fragmentation.SupportFragment
import com.telnerex.dalrebex_module_store.adapter.StoreMainOrderRobotAdapter
import com.telnerex.module_base.event.ChangeVehicleEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.store_event.RemoveMainOrderEvent
import com.telnerex.module_base.store_event.StoreMainOrderInfoEvent
import com.telnerex.module_base.store_event.StoreRefreshOrderEvent
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.widget.ShadowLayout
import com.tmall.ultraviewpager.UltraViewPager
import android.text.SpannableString
import android.util.Log
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.telnerex.module_base.entity.GetCarInfoRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.SearchDrivingRecordRes
import com.telnerex.module_base.entity.deposit.QueryContractDepositStateRes
import com.telnerex.module_base.entity.user.GetSatisfactionQuestionRes
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes
import java.math.BigDecimal
import android.annotation.SuppressLint
import com.telnerex.module_base.db.DbHelp.CityInfoHelper
import com.telnerex.module_base.entity.AllCityBean
import com.telnerex.module_base.entity.CityBean
import com.telnerex.module_base.entity.vehicleUser.GetCarUserOrBuyerInfoRes
import com.telnerex.module_base.event.SelectCityEvent
import android.Manifest
import android.net.Uri
import com.telnerex.dalrebex.order.utils.DeviceUtil
import com.telnerex.module_base.entity.RefreshWaitingCarEvent
import com.telnerex.module_base.entity.SubmitEvaluateReq
import com.telnerex.module_base.event.MqttMessageEvent
import com.telnerex.module_base.store_event.CancelStoreSuccessEvent
import com.telnerex.module_base.store_event.IdsCancelStoreOrderEvent
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent
import com.telnerex.module_base.store_event.StoreStatus6
import com.telnerex.module_base.store_event.StortOrderStatusChangeEvent
import com.telnerex.module_base.store_event.SubmitEvaluateEvent
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.mylibrary.permission.RxPermissions
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.ReRentEvent
import com.telnerex.mylibrary.event.IBus
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreReRentFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.event.DialogDismissEvent
import com.telnerex.module_base.event.SendVehicleEvent
import com.telnerex.module_base.storebean.CurrentStoreContractInfo
import kotlinx.coroutines.Dispatchers
import com.telnerex.module_base.event.StoreMainShopEvent
import com.renrirex.carsharing.ui.DepositActivity

class MainOrderPromptFragment : BaseFragment() {
    /**
     * Built with a plain constructor on first use, so each fragment instance has its own view
     * module. Its subscriptions are cleared in onPause, onStop and onDestroyView, and onResume
     * starts the next contract query.
     */
    private val mainOrderViewModule by lazy { MainOrderViewModule() }
    /**
     * These three view modules take the hosting activity. They are first touched in initData when
     * their LiveData is observed, so _mActivity must be attached by then.
     */
    private val depositVM by lazy { DepositVM(_mActivity) }
    private val userVM by lazy { UserVM(_mActivity) }
    private val commonVm by lazy { CommonVm(_mActivity) }

    /**
     * Filled by the fullDriverBean observer when a delivery driver is found. The contact dialog's
     * option "1" dials it only when it is non-empty. It keeps its last value until another driver
     * is found.
     */
    private var employeePhone: String = ""
    private var orderInfo: OrderInfo? = null
    /**
     * Delivery details used when distributionType is 2. The orderDistributionInfo observer
     * overwrites it on every emission, null included, and the pick-up, return and contact click
     * handlers read it at tap time.
     */
    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null
    /**
     * The store record last returned by getStoreDetail. It feeds the contact dialog,
     * contactCallStore, getStoreId and the satisfaction flow, and the buyer-info observer does
     * nothing until it is non-null.
     */
    private var storeDetail: GetStoreDetailInfoForAppRes? = null
    /**
     * One-shot flag for contactHost. getCarInfo() also answers the routine status 3 and 4 car-info
     * requests, so the observer dials only while this is true and clears it first. A later
     * car-info response therefore never places a second call.
     */
    private var dialHostOnCarInfo = false


    /**
     * Contact-dialog type kept between showNewContactStoreDialog and the asynchronous
     * fullDriverBean result. The observer matches drivers only when it is 1 or 2 and passes it on
     * to the dialog.
     */
    private var type: Int = 0
    /**
     * Status that the card's click handlers route on. A value of 0 makes gotoOrderDetail and
     * gotoOldOrder do nothing. It is written by the store-order, old-order, contract,
     * driving-record and deposit observers, so it reflects whichever of these answered last.
     */
    private var orderStatus: Int = 0
    private var blodTypeFace: Typeface? = null
    private var mediumTypeFace: Typeface? = null
    private var changeCarDialog: ChangeCarDialog? = null
    override val layoutId: Int = R.layout.fragment_main_order_prompt
    /**
     * Latest current-contract response. It is null once the server reports no contract, and almost
     * every click and event handler below reads it.
     */
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    /**
     * Created on the first tap of rlUseRentCar that needs it and shown again on later taps.
     * dialogDismiss dismisses it and drops the reference so the next tap builds a new one.
     */
    private var dialogRentChooseDoorToDoor: DialogRentChooseDoorToDoor? = null

    /**
     * A child Kodein container that inherits every binding of parentKodein and is created only
     * when first accessed.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }

    /**
     * Loads the two number fonts from assets, sets up three scrolling messages and builds the MQTT
     * service, then registers the LiveData observers and binds the clicks. Both initData and
     * initClickEvent look views up through view!!, so they must run after the layout is inflated.
     */
    override fun initView() {
        blodTypeFace =
            Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf") //加载字体
        mediumTypeFace =
            Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Medium.otf") //加载字体
        tvAmount?.setTypeface(blodTypeFace)
        tv_pay_time?.setTypeface(mediumTypeFace)
        // A TextView marquee only animates when the text is single-line and the view is selected.
        // Setting isSelected to true starts the scroll without needing focus; the same three steps
        // follow for tvUseMsg and tvOverTimeMsg.
        tvPrepareMsg?.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvPrepareMsg?.setSingleLine(true)
        tvPrepareMsg?.isSelected = true
        tvUseMsg?.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvUseMsg?.setSingleLine(true)
        tvUseMsg?.isSelected = true
        tvOverTimeMsg?.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvOverTimeMsg?.setSingleLine(true)
        tvOverTimeMsg?.isSelected = true
        // The MQTT connection built here is closed in onDestroyView and also when the contract
        // comes back with an unrecognised status.
        MqttClient.buildMqttService(_mActivity)

        initData()
        initClickEvent()

    }




    /**
     * Binds every tap on the card. Rx-bound views use throttleFirst(1 s), so taps at 0 ms and 400
     * ms open one screen, not two. AutoDispose ends each subscription at ON_DESTROY. Views bound
     * with click have no throttle. No handler copies state at bind time; each one reads the
     * fragment's fields when tapped.
     */
    private fun initClickEvent() {
        view!!.findViewById<TextView>(R.id.tvPickAndReturnTime)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    // The first argument is 2 when the contract allows service ordering
                    // (isSmqcSerivcePlaceOrder == 1) and 1 otherwise. The city prefers the
                    // delivery pick-up city and falls back to the contract's cityName, for example
                    // when distribution info has not loaded.
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(ChooseReservePeriodFragment.newInstance(if (currentStoreContractRes?.isSmqcSerivcePlaceOrder == 1) 2
                    else 1, "3", orderDistributionInfoRes?.pickUpInfo?.city ?: currentStoreContractRes?.cityName), true))
                }
        view!!.findViewById<TextView>(R.id.tvPayAdvance)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    // tvPayRentAdvance opens the same screen with the same two arguments, so a
                    // change to one handler usually needs the other.
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(ChoosePayAdvanceAmountFragment.newInstance(currentStoreContractRes, 1), true))
                }
        // The same OrderDetailFragment call is bound to llUseOrderDetail, llOtherOrderDetail and
        // llOverTimeOrderDetail. Each passes the contractId current at tap time.
        view!!.findViewById<RelativeLayout>(R.id.llOrderDetail)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(OrderDetailFragment.newInstance(currentStoreContractRes?.contractId, true), true))
                }
        // distributionType 2 (delivery) opens the point page built from
        // orderDistributionInfoRes.pickUpInfo; any other type opens the pick-up store's detail
        // page.
        view!!.findViewById<LinearLayout>(R.id.llPickupInfo)?.click {
            if (currentStoreContractRes?.distributionType == 2) {
                var sendVehOrderInfo = SendVehOrderInfo()
                // Maps the delivery pick-up type to its label. A type other than 1, 2 or 3, or a
                // missing pickUpInfo, leaves planPickPointName unset.
                when (orderDistributionInfoRes?.pickUpInfo?.type) {
                    1 -> {
                        sendVehOrderInfo.planPickPointName = "自行到店取车"
                    }
                    2 -> {
                        sendVehOrderInfo.planPickPointName = "商家送车上门"
                    }
                    3 -> {
                        sendVehOrderInfo.planPickPointName = "免费接至门店取车"
                    }
                }
                sendVehOrderInfo.planPickPointAddress = "取车地址：" + orderDistributionInfoRes?.pickUpInfo?.address
                sendVehOrderInfo.planPickPointLatitude = ComUtility.objectToDouble(orderDistributionInfoRes?.pickUpInfo?.latitude).toDouble()
                sendVehOrderInfo.planPickPointLongitude = ComUtility.objectToDouble(orderDistributionInfoRes?.pickUpInfo?.longitude).toDouble()
                val myLatLng = MapUtil.getCurrentLocation()
                val storeLatLng: LatLng = LatLng(ComUtility.objectToDouble(orderDistributionInfoRes?.pickUpInfo?.latitude).toDouble(), ComUtility.objectToDouble(orderDistributionInfoRes?.pickUpInfo?.longitude).toDouble())
                // The distance is only filled when the device location is known; otherwise
                // hubDistance stays unset on the page.
                if (myLatLng != null) {
                    val value = MapUtil.getDistanceFromAToB(myLatLng, storeLatLng)
                    // Under 1000 the value is shown in metres, e.g. 850 gives "850m". From 1000 up
                    // it is divided by 1000 without rounding, e.g. 1234 gives "1.234km". The
                    // send-car handler below rounds instead and caps at ">99km".
                    if (value < 1000) {
                        sendVehOrderInfo.hubDistance = "${value}m"
                    } else {
                        sendVehOrderInfo.hubDistance = "${value.toDouble() / 1000}km"
                    }
                }
                // The first argument selects the page mode. This class passes 3 for a delivery
                // pick-up point, 4 for a delivery return point, 1 for a send-car point and 2 for a
                // take-car point. Only mode 2 fills the third argument instead of the second.
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getSendCarFinishFragment(3, sendVehOrderInfo, null)))
            } else {
                BusManager.getBus()
                        .post(
                                StartMainBrotherFragmentEvent(
                                        StoreDetailFragment.newInstance(
                                                if (currentStoreContractRes?.planPickUpShopSeq == 0L) {//当前门店不可下单
                                                    1
                                                } else {//当前门店可下单
                                                    2
                                                },
                                                //可去，不可去
                                                currentStoreContractRes?.planPickUpStoreId!!, currentStoreContractRes?.planPickUpShopSeq!!,
                                                0,
                                                1)
                                )
                        )
            }
        }
        // Shows the point where the car will be delivered, taken from the contract's send fields
        // rather than from distribution info. Coordinates go through ComUtility.objectToDouble
        // before the distance is computed.
        view!!.findViewById<LinearLayout>(R.id.llSendCarPickupInfo)?.click {
            var sendCarFinishFragment = SendVehOrderInfo()
            sendCarFinishFragment.planPickPointName = currentStoreContractRes?.sendPointName
            sendCarFinishFragment.planPickPointAddress = currentStoreContractRes?.sendPointAddress
            sendCarFinishFragment.planPickPointLatitude = ComUtility.objectToDouble(currentStoreContractRes?.sendBaiduLatitude).toDouble()
            sendCarFinishFragment.planPickPointLongitude = ComUtility.objectToDouble(currentStoreContractRes?.sendBaiduLongitude).toDouble()
            val myLatLng = MapUtil.getCurrentLocation()
            val storeLatLng: LatLng = LatLng(ComUtility.objectToDouble(currentStoreContractRes?.sendBaiduLatitude).toDouble(), ComUtility.objectToDouble(currentStoreContractRes?.sendBaiduLongitude).toDouble())
            if (myLatLng != null) {
                val value = MapUtil.getDistanceFromAToB(myLatLng, storeLatLng)
                if (value < 1000) {
                    sendCarFinishFragment.hubDistance = "${value}m"
                } else {
                    // Distances above 99000 show ">99km". Between 1000 and 99000 the value is
                    // divided by 1000.0f, e.g. 12345 gives 12.345, and is formatted by
                    // Tools.getDecimalOneZero before "km" is appended.
                    if (value > 99000) {
                        sendCarFinishFragment.hubDistance = ">99km"
                    } else {
                        sendCarFinishFragment.hubDistance = Tools.getDecimalOneZero(value / 1000.0f) + "km"
                    }
                }
            }
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getSendCarFinishFragment(1, sendCarFinishFragment, null)))
        }
        // For a store contract (distributionType 1) this opens the contact dialog with type 1; the
        // other contact buttons pass the default type 2. A delivery contract instead dials the
        // pick-up store's mobile from distribution info, which is null until that info has loaded.
        view!!.findViewById<LinearLayout>(R.id.llContactStore)?.click {
            if (currentStoreContractRes?.distributionType == 1) {
                showNewContactStoreDialog(1)
            } else {
                callPhone(orderDistributionInfoRes?.pickUpInfo?.storeMobile)
            }
        }
        view!!.findViewById<RelativeLayout>(R.id.rlPickupEssential).click {
            // Pick-up handover guide; the return guide in goRetrunGuide opens the same address
            // with type=2.
            BusManager.getBus().post(StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance("车辆交接指南", ApiUtils.getClauseAddressByKey(_mActivity, "handoverGuide") + "?type=" + "1", "", 0.0, 0.0, 0, "", 0, "", "", "", 0, 0)))
        }
        view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    // While clause addresses are missing, the tap asks the activity to reload
                    // them, and the user taps again afterwards. The cast needs the host to be a
                    // BaseActivity; any other host throws ClassCastException.
                    if (ComUtility.isClauseUrlEmpty()) {
                        (activity as BaseActivity<*>).getData(1, false)
                    } else {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(ChooseReasonFragment.newInstance(currentStoreContractRes)))
                    }
                }
        view!!.findViewById<MediumBoldTextView>(R.id.tv_pay_service_fee)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(ServicePayFeeFragment.newInstance()))
                }
        view!!.findViewById<ImageView>(R.id.img_to_order)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    RouteCarPrepareDialogUtils.showOfficialCarPrepareHintDialog(_mActivity)
                }
        // Opens the return-time picker with the same 2/1 ordering mode as the pick-up picker. It
        // also passes the reserved return time from distribution info, which is null for store
        // contracts or before that info arrives, and the whole contract.
        view!!.findViewById<TextView>(R.id.tvRentReturnTime)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(ChooseReserveReturnPeriodFragment.newInstance(if (currentStoreContractRes?.isSmqcSerivcePlaceOrder == 1) 2
                    else 1, orderDistributionInfoRes?.addressInfo?.returnInfo?.reservedReturnTime, currentStoreContractRes), true))
                }
        view!!.findViewById<TextView>(R.id.tvPayRentAdvance)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(ChoosePayAdvanceAmountFragment.newInstance(currentStoreContractRes, 1), true))
                }
        view!!.findViewById<RelativeLayout>(R.id.llUseOrderDetail)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(OrderDetailFragment.newInstance(currentStoreContractRes?.contractId, true), true))
                }
        // Return-side twin of llPickupInfo. Delivery contracts open page mode 4 built from
        // returnInfo; other contracts open the return store's detail page with arguments 1 and 2.
        // The same block is bound to llOtherReturnCarInfo and llOverTimeReturnCarInfo, so edits
        // must be copied to all three.
        view!!.findViewById<LinearLayout>(R.id.llUseReturnCarInfo)?.click {
            if (currentStoreContractRes?.distributionType == 2) {
                var sendVehOrderInfo = SendVehOrderInfo()
                when (orderDistributionInfoRes?.returnInfo?.type) {
                    1 -> {
                        sendVehOrderInfo.planPickPointName = "自行到店还车"
                    }
                    2 -> {
                        sendVehOrderInfo.planPickPointName = "商家上门取车"
                    }
                    3 -> {
                        sendVehOrderInfo.planPickPointName = "还车至门店后免费接送"
                    }
                }
                sendVehOrderInfo.planPickPointAddress = "还车地址：" + orderDistributionInfoRes?.returnInfo?.address
                sendVehOrderInfo.planPickPointLatitude = ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude).toDouble()
                sendVehOrderInfo.planPickPointLongitude = ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude).toDouble()
                val myLatLng = MapUtil.getCurrentLocation()
                val storeLatLng: LatLng = LatLng(ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude).toDouble(), ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude).toDouble())
                if (myLatLng != null) {
                    val value = MapUtil.getDistanceFromAToB(myLatLng, storeLatLng)
                    if (value < 1000) {
                        sendVehOrderInfo.hubDistance = "${value}m"
                    } else {
                        sendVehOrderInfo.hubDistance = "${value.toDouble() / 1000}km"
                    }
                }
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getSendCarFinishFragment(4, sendVehOrderInfo, null)))
            } else {
                BusManager.getBus()
                        .post(
                                StartMainBrotherFragmentEvent(
                                        StoreDetailFragment.newInstance(
                                                if (currentStoreContractRes?.planReturnShopSeq == 0L) {//当前门店不可下单
                                                    1
                                                } else {//当前门店可下单
                                                    2
                                                },
                                                //可去，不可去
                                                currentStoreContractRes?.planReturnStoreId!!, currentStoreContractRes?.planReturnShopSeq!!,
                                                1,
                                                2)
                                )
                        )
            }
        }
        // Shows the point where the car will be collected (pick-up service). It fills
        // PickUpVehOrderInfo rather than SendVehOrderInfo, so it goes in the third argument of
        // getSendCarFinishFragment with mode 2.
        view!!.findViewById<LinearLayout>(R.id.llUseTakeCarInfo)?.click {
            val sendCarFinishFragment = PickUpVehOrderInfo()
            sendCarFinishFragment.planReturnPointName = currentStoreContractRes?.pickUpPointName
            sendCarFinishFragment.planReturnPointAddress = currentStoreContractRes?.pickUpPointAddress
            sendCarFinishFragment.planReturnPointLatitude = ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLatitude).toDouble()
            sendCarFinishFragment.planReturnPointLongitude = ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLongitude).toDouble()
            val myLatLng = MapUtil.getCurrentLocation()
            val storeLatLng: LatLng = LatLng(ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLatitude).toDouble(), ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLongitude).toDouble())
            if (myLatLng != null) {
                val value = MapUtil.getDistanceFromAToB(myLatLng, storeLatLng)
                if (value < 1000) {
                    sendCarFinishFragment.hubDistance = "${value}m"
                } else {
                    if (value > 99000) {
                        sendCarFinishFragment.hubDistance = ">99km"
                    } else {
                        sendCarFinishFragment.hubDistance = Tools.getDecimalOneZero(value / 1000.0f) + "km"
                    }
                }
            }
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getSendCarFinishFragment(2, null, sendCarFinishFragment)))
        }
        // Here, unlike on the pick-up card, the call fallback uses the return store's mobile. This
        // click has no throttle, while the same action on the other and overtime panels does.
        view!!.findViewById<LinearLayout>(R.id.llUseContactStore)?.click {
            if (currentStoreContractRes?.distributionType == 1) {
                showNewContactStoreDialog()
            } else {
                callPhone(orderDistributionInfoRes?.returnInfo?.storeMobile)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llUseReturnGuide).click {
            goRetrunGuide()
        }
        view!!.findViewById<RelativeLayout>(R.id.rlUseRentCar).click {
            // All four combinations are handled. With the pick-up service chosen
            // (choosePickUpService 1), both branches open renewal for the contract, with an empty
            // id if it is missing. Without it, an orderable store shows the door-to-door choice
            // dialog. A non-orderable store runs the operation-171 re-rent flow.
            if (currentStoreContractRes?.isSmqcSerivcePlaceOrder == 1) {//可下单
                if (currentStoreContractRes?.choosePickUpService == 1) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RenewalStoreFragment.newInstance(currentStoreContractRes?.contractId.orEmpty(), 1)))
                } else {
                    if (dialogRentChooseDoorToDoor == null) {
                        dialogRentChooseDoorToDoor = DialogRentChooseDoorToDoor(_mActivity)
                    }
                    dialogRentChooseDoorToDoor?.show()
                }

            } else {//门店不可下单
                if (currentStoreContractRes?.choosePickUpService == 1) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RenewalStoreFragment.newInstance(currentStoreContractRes?.contractId.orEmpty(), 1)))
                } else {
                    // Calls the bus handler directly instead of posting, so only this fragment
                    // reacts. The handler forces several contract fields with !!, so it needs a
                    // loaded contract.
                    dialogDismissEvent(DialogSureEvent(171))
                }
            }
        }
        // Same return-point logic as llUseReturnCarInfo, bound to the card's other panel.
        view!!.findViewById<LinearLayout>(R.id.llOtherReturnCarInfo).click {
            if (currentStoreContractRes?.distributionType == 2) {
                var sendVehOrderInfo = SendVehOrderInfo()
                when (orderDistributionInfoRes?.returnInfo?.type) {
                    1 -> {
                        sendVehOrderInfo.planPickPointName = "自行到店还车"
                    }
                    2 -> {
                        sendVehOrderInfo.planPickPointName = "商家上门取车"
                    }
                    3 -> {
                        sendVehOrderInfo.planPickPointName = "还车至门店后免费接送"
                    }
                }
                sendVehOrderInfo.planPickPointAddress = "还车地址：" + orderDistributionInfoRes?.returnInfo?.address
                sendVehOrderInfo.planPickPointLatitude = ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude).toDouble()
                sendVehOrderInfo.planPickPointLongitude = ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude).toDouble()
                val myLatLng = MapUtil.getCurrentLocation()
                val storeLatLng: LatLng = LatLng(ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude).toDouble(), ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude).toDouble())
                if (myLatLng != null) {
                    val value = MapUtil.getDistanceFromAToB(myLatLng, storeLatLng)
                    if (value < 1000) {
                        sendVehOrderInfo.hubDistance = "${value}m"
                    } else {
                        sendVehOrderInfo.hubDistance = "${value.toDouble() / 1000}km"
                    }
                }
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getSendCarFinishFragment(4, sendVehOrderInfo, null)))
            } else {
                BusManager.getBus()
                        .post(
                                StartMainBrotherFragmentEvent(
                                        StoreDetailFragment.newInstance(
                                                if (currentStoreContractRes?.planReturnShopSeq == 0L) {//当前门店不可下单
                                                    1
                                                } else {//当前门店可下单
                                                    2
                                                },
                                                //可去，不可去
                                                currentStoreContractRes?.planReturnStoreId!!, currentStoreContractRes?.planReturnShopSeq!!,
                                                1,
                                                2)
                                )
                        )
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llOtherOrderDetail)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(OrderDetailFragment.newInstance(currentStoreContractRes?.contractId, true), true))
                }
        // Contact on the other panel: dialog type 2 for store contracts, return store mobile for
        // delivery contracts.
        view!!.findViewById<LinearLayout>(R.id.llOtherContactStore)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    if (currentStoreContractRes?.distributionType == 1) {
                        showNewContactStoreDialog()
                    } else {
                        callPhone(orderDistributionInfoRes?.returnInfo?.storeMobile)
                    }
                }
        view!!.findViewById<LinearLayout>(R.id.llOtherReturnGuide).click {
            goRetrunGuide()
        }
        //        已超时的更多功能
        view!!.findViewById<LinearLayout>(R.id.llOverTimeReturnCarInfo).click {
            if (currentStoreContractRes?.distributionType == 2) {
                var sendVehOrderInfo = SendVehOrderInfo()
                when (orderDistributionInfoRes?.returnInfo?.type) {
                    1 -> {
                        sendVehOrderInfo.planPickPointName = "自行到店还车"
                    }
                    2 -> {
                        sendVehOrderInfo.planPickPointName = "商家上门取车"
                    }
                    3 -> {
                        sendVehOrderInfo.planPickPointName = "还车至门店后免费接送"
                    }
                }
                sendVehOrderInfo.planPickPointAddress = "还车地址：" + orderDistributionInfoRes?.returnInfo?.address
                sendVehOrderInfo.planPickPointLatitude = ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude).toDouble()
                sendVehOrderInfo.planPickPointLongitude = ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude).toDouble()
                val myLatLng = MapUtil.getCurrentLocation()
                val storeLatLng: LatLng = LatLng(ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude).toDouble(), ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude).toDouble())
                if (myLatLng != null) {
                    val value = MapUtil.getDistanceFromAToB(myLatLng, storeLatLng)
                    if (value < 1000) {
                        sendVehOrderInfo.hubDistance = "${value}m"
                    } else {
                        sendVehOrderInfo.hubDistance = "${value.toDouble() / 1000}km"
                    }
                }
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getSendCarFinishFragment(4, sendVehOrderInfo, null)))
            } else {
                BusManager.getBus()
                        .post(
                                StartMainBrotherFragmentEvent(
                                        StoreDetailFragment.newInstance(
                                                if (currentStoreContractRes?.planReturnShopSeq == 0L) {//当前门店不可下单
                                                    1
                                                } else {//当前门店可下单
                                                    2
                                                },
                                                //可去，不可去
                                                currentStoreContractRes?.planReturnStoreId!!, currentStoreContractRes?.planReturnShopSeq!!,
                                                1,
                                                2)
                                )
                        )
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llOverTimeOrderDetail)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(OrderDetailFragment.newInstance(currentStoreContractRes?.contractId, true), true))
                }
        view!!.findViewById<LinearLayout>(R.id.llOverTimeContactStore)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    if (currentStoreContractRes?.distributionType == 1) {
                        showNewContactStoreDialog()
                    } else {
                        callPhone(orderDistributionInfoRes?.returnInfo?.storeMobile)
                    }
                }
        view!!.findViewById<LinearLayout>(R.id.llOverTimeReturnGuide).click {
            goRetrunGuide()
        }
        view!!.findViewById<View>(R.id.orderCollectView)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(CollectionAdviceFragment()))
                }
        //预约单
        view!!.findViewById<LinearLayout>(R.id.llAppointOrder)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    // Mode 2 when service ordering is allowed, else 1, plus the whole contract for
                    // the reservation screen.
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(ReservePeriodFragment.newInstance(if (currentStoreContractRes?.isSmqcSerivcePlaceOrder == 1) 2
                    else 1, currentStoreContractRes), true))
                }
        // (from piece 3)
        // Status 1 goes to the store order detail; every other status goes to the old order.
        tvPaymentAmount1.click {
            // orderStatus is read at tap time, so the target follows the latest response, not the
            // state when the click was bound.
            if (orderStatus == 1){
                gotoOrderDetail()
            }else {
                gotoOldOrder()
            }
        }
        tvSuggestFormula1.click {
            // Only status 3 (in use) goes to the store order detail here; any other non-zero
            // status opens the old order.
            if (orderStatus == 3){
                gotoOrderDetail()
            }else {
                gotoOldOrder()
            }
        }
        tvContent.click {
            // In status 1 the tap opens the store prepayment screen for the contract with mode 0
            // and logs a "pay" click for analytics. The driving-record observer also writes this
            // view's text.
            when (orderStatus) {
                1 -> {//门店待支付
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreOrderAdvanceFragment.newInstance(currentStoreContractRes?.contractId, 0)))
                    ToolsAnalysysBury.btn_click(
                        _mActivity,
                        "门店首页",
                        currentStoreContractRes?.contractId,
                        "去支付"
                    )
                }
                else -> gotoOldOrder()
            }
        }
        tvOrderPeriodTitle.click {
            // The same rule is bound to the four period views: status 2 opens the store order
            // detail, any other non-zero status the old order.
            when (orderStatus) {
                2 -> {
                    gotoOrderDetail()
                }
                else -> gotoOldOrder()
            }
        }
        tvOrderPeriodMoney.click {
            when (orderStatus) {
                2 -> {
                    gotoOrderDetail()
                }
                else -> gotoOldOrder()
            }
        }
        tvOrderPeriodModelName.click {
            when (orderStatus) {
                2 -> {
                    gotoOrderDetail()
                }
                else -> gotoOldOrder()
            }
        }
        tvOrderPeriodPayDeposit.click {
            when (orderStatus) {
                2 -> {
                    gotoOrderDetail()
                }
                else -> gotoOldOrder()
            }
        }
        tvOrderPeriodTipsRemind.click {
            // In status 3 the tap opens the in-use prepayment screen for the contract; other
            // statuses open the old order.
            when (orderStatus) {
                3 -> {//门店租车中
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreOrderRentAdvanceFragment.newInstance(currentStoreContractRes?.contractId)))
                }
                else -> gotoOldOrder()
            }
        }
        tvOrderPeriodPayNow.click {
            when (orderStatus) {
                3 -> {
                    gotoOrderDetail()
                }
                else -> gotoOldOrder()
            }
        }
        // Always opens the store order detail, whatever the status, unless orderStatus is 0.
        ivTimeAlsoCarRightQuery.click {
            //门店行驶中途暂停
            gotoOrderDetail()
        }
        rlNormal.click {
            //门店行驶中
            gotoOrderDetail()
        }
        // Always opens the old order, unless orderStatus is 0.
        rlProxyPayingValue.click {//待支付代扣款流程
            gotoOldOrder()
        }
        tvOrderPeriodTipsRemindExpired.click {
            ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "已超时", "联系E管家还车")
            // This local type hides the field of the same name. The field is only set inside
            // showNewContactStoreDialog, here to 2 when the contract's distributionType is 1.
            // Otherwise, including when no contract is loaded, the return store mobile is dialled.
            var type = 1
            currentStoreContractRes?.let {
                if (it.distributionType == 1) type = 2 //非当前门店
            }
            if (type == 2)
                showNewContactStoreDialog(type)
            else callPhone(orderDistributionInfoRes?.returnInfo?.storeMobile)
        }
        tvButton.click {
            // Same action as tvOrderPeriodTipsRemindExpired: log the overtime contact click, then
            // open the dialog for store contracts or call the return store for others.
            ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "已超时", "联系E管家还车")

            var type = 1

            currentStoreContractRes?.let {
                if (it.distributionType == 1) type = 2 //非当前门店
            }

            if (type == 2)
                showNewContactStoreDialog(type)
            else callPhone(orderDistributionInfoRes?.returnInfo?.storeMobile)
        }
        btnGoBackCar.click {
            gotoOldOrder()
        }
        // Dials the number returned by getCarInfo() through the dialHostOnCarInfo flag, so nothing
        // happens until that response arrives.
        btnContractHost.click {
            //老订单，联系管家
            contactHost()
        }
        tvTips.click {
            // Status 6 starts the payment check for the old order; any other non-zero status opens
            // the old order.
            when (orderStatus) {
                6 -> {//老订单，去补缴
                    toPay()
                }
                else -> gotoOldOrder()
            }
        }
        btnGoDealPay.click {
            //老订单,6 补缴欠款
            toPay()
        }
    }

    /**
     * 主页订单提示
     */




    private fun initData() {
        // Posting LoginStatusEvent(0) also reaches this fragment's loginStatusChange, which
        // removes the card before the login screen opens.
        mainOrderViewModule.toLoginFragment.observe(this) {
            //退出登录了
            BusManager.getBus().post(LoginStatusEvent(0))
            BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, false)))
        }
        mainOrderViewModule.vehicleEvaluateLiveData.observe(this) {
            it
        }
        // Answer to queryFulfillmentDriverList. It keeps the last entry with ffOrderType 2, since
        // the loop never breaks, and only while type is 1 or 2. A non-null result always opens the
        // dialog, with the driver option only when a match was found. A null result opens nothing.
        mainOrderViewModule.fullDriverBean.observe(this) {
            var bean: FulfillmentOrderDriverInfo? = null
            if (it != null) {
                if (it.ffOrderInfo != null && it.ffOrderInfo.isNotEmpty()) {
                    for (driverInfo in it.ffOrderInfo) {
                        if (type == 1 && driverInfo.ffOrderType == 2) {
                            bean = driverInfo //联系到家还车
                        }
                        if (type == 2 && driverInfo.ffOrderType == 2) {
                            bean = driverInfo //联系到家还车
                        }
                    }
                }
                if (bean != null) {
                    employeePhone = bean.employeePhone
                    showNewContactStoreDialog(type, true)
                } else {
                    showNewContactStoreDialog(type, false)
                }
            }
        }

        mainOrderViewModule.messageLiveData.observe(this) {
            ToastNoicon.getToastView(_mActivity, it)
        }
        // Shows or hides a loading overlay through the event bus rather than a dialog owned by
        // this fragment.
        mainOrderViewModule.showProgressDialogLiveData.observe(this) {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        }
        // Stored even when null, so a failed lookup clears the previous delivery info.
        // onOrderDistributionInfo then only touches views for a non-null result.
        mainOrderViewModule.orderDistributionInfo.observe(this) {
            orderDistributionInfoRes = it
            onOrderDistributionInfo(this, it)
        }
        // The lambda parameter hides the field of the same name, which is why the field is written
        // through this@MainOrderPromptFragment. A null response falls back to the old-order query
        // below.
        mainOrderViewModule.storeOrderLiveData.observe(this) { currentStoreContractRes: SearchCurrentStoreContractRes? ->
            if (currentStoreContractRes != null) {//门店订单
                orderStatus = currentStoreContractRes.orderStatus
                this@MainOrderPromptFragment.currentStoreContractRes = currentStoreContractRes
                // Status 1 shows the amount due and hides the formula. Any other status hides the
                // amount and shows the formula name, but only when currentPayAmount is non-null.
                if (currentStoreContractRes.orderStatus == 1) {//待支付
                    tvPaymentAmount.let {
                        it.text = "NT$${CommonUtil.formatting(currentStoreContractRes.currentPayAmount)}"
                        it.visibility = VISIBLE
                    }
                    tvSuggestFormula.let {
                        it.visibility = GONE
                    }
                } else {
                    tvPaymentAmount.visibility = GONE
                    if (null != currentStoreContractRes.currentPayAmount) {
                        tvSuggestFormula.apply {
                            text = currentStoreContractRes.currentPayFormulaName
                            visibility = View.VISIBLE
                        }
                    } else {
                        tvSuggestFormula.visibility = View.GONE
                    }
                }
                // Visibility is set on each constraint set instead of on the views. A constraint
                // set applies its own visibility when its state is entered, so changing the view
                // alone would be undone by the next transition. For a store order, llStorePeriod
                // appears only in the end and middle_small states.
                clMainOrderPrompt.getConstraintSet(R.id.start).apply {
                    setVisibility(R.id.llOrderPeriod, GONE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.rlCarInfo, GONE)
                    setVisibility(R.id.llCarInfo, GONE)
                    setVisibility(R.id.rlTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, GONE)
                }
                clMainOrderPrompt.getConstraintSet(R.id.end).apply {
                    setVisibility(R.id.llOrderPeriod, GONE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.rlCarInfo, GONE)
                    setVisibility(R.id.llCarInfo, GONE)
                    setVisibility(R.id.rlTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, VISIBLE)
                }
                clMainOrderPrompt.getConstraintSet(R.id.start_small).apply {
                    setVisibility(R.id.tvOrderPeriodComeBack, GONE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, GONE)
                }
                clMainOrderPrompt.getConstraintSet(R.id.middle_small).apply {
                    setVisibility(R.id.tvOrderPeriodComeBack, GONE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, VISIBLE)
                }
                llStorePeriod.apply {
                    findViewById<TextView>(R.id.tvStoreName)?.text = currentStoreContractRes.planPickUpStoreName
                    findViewById<TextView>(R.id.tvUseDayHour)?.text = currentStoreContractRes.useDayHour//"1小时"
                    findViewById<TextView>(R.id.tvTakeCarTime)?.text = currentStoreContractRes.usePickUpTimeTips//"1月4日 12:00"
                    findViewById<TextView>(R.id.tvComeBackCarTime)?.text = currentStoreContractRes.useReturnTimeTips//"1月4日 15:00"

                    // Falls back from plate number to carControlCode, and then to a fixed
                    // placeholder text when both are null or empty. The small card repeats the
                    // same chain.
                    var carNumber = currentStoreContractRes.carNumber
                    if (carNumber.isNullOrEmpty()) carNumber = currentStoreContractRes.carControlCode
                    if (carNumber.isNullOrEmpty()) carNumber = "老订单，暂无车牌号"
                    findViewById<TextView>(R.id.tvCarNumber)?.text = carNumber
                }

                smallStorePeriodDriveTv.apply {
                    // Builds "duration pickup/return", with each part passed through
                    // limitLength(6) so the small card stays on one line.
                    text = "${currentStoreContractRes.useDayHour.limitLength(6)} ${currentStoreContractRes.usePickUpTimeTips.limitLength(6)}/${currentStoreContractRes.useReturnTimeTips.limitLength(6)}"
                }
                smallStorePeriodNumberTv.apply {
                    var carNumber = currentStoreContractRes.carNumber
                    if (carNumber.isNullOrEmpty())
                        carNumber = currentStoreContractRes.carControlCode
                    if (carNumber.isNullOrEmpty())
                        carNumber = "老订单，暂无车牌号"
                    text = carNumber
                }

            } else {
                mainOrderViewModule.getOldStoreOrderPara(ApiUtils.getTimeStamp())
            }
        }
        // Old-order fallback. It routes clicks by orderState and switches the constraint sets to
        // show the old-order period and car info instead of the store period.
        mainOrderViewModule.oldOrderLiveData.observe(this) { oldOrderInfo ->
            //老订单信息
            if (oldOrderInfo != null) {
                orderStatus = oldOrderInfo.orderState
                //显示上期门店订单提示状态--门店
                clMainOrderPrompt.getConstraintSet(R.id.start).apply {
                    setVisibility(R.id.llOrderPeriod, VISIBLE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.rlCarInfo, VISIBLE)
                    setVisibility(R.id.llCarInfo, VISIBLE)
                    setVisibility(R.id.rlTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, GONE)
                }
                clMainOrderPrompt.getConstraintSet(R.id.end).apply {
                    setVisibility(R.id.llOrderPeriod, VISIBLE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.rlCarInfo, VISIBLE)
                    setVisibility(R.id.llCarInfo, VISIBLE)
                    setVisibility(R.id.rlTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, GONE)
                }
                clMainOrderPrompt.getConstraintSet(R.id.start_small).apply {
                    setVisibility(R.id.tvOrderPeriodComeBack, VISIBLE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, VISIBLE)
                }
                clMainOrderPrompt.getConstraintSet(R.id.middle_small).apply {
                    setVisibility(R.id.tvOrderPeriodComeBack, VISIBLE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, GONE)
                }
                llOrderPeriod.apply {
                    findViewById<TextView>(R.id.tvCarName)?.text = oldOrderInfo.carModelName
                    findViewById<TextView>(R.id.tvCarDeposit)?.apply {
                        text = "保证金 NT$${oldOrderInfo.planPayAmount}"
                    }
                    findViewById<TextView>(R.id.tvUseDayHour)?.text = oldOrderInfo.useDayHour//"1小时"
                    findViewById<TextView>(R.id.tvTakeCarTime)?.text = oldOrderInfo.useStartTimeTips//"1月4日 12:00"
                    findViewById<TextView>(R.id.tvComeBackCarTime)?.text = oldOrderInfo.useFinishTimeTips//"1月4日 15:00"

                    var carNumber = oldOrderInfo.carNumber
                    if (carNumber.isNullOrEmpty()) carNumber = oldOrderInfo.carControlCode
                    if (carNumber.isNullOrEmpty()) carNumber = "老订单，暂无车牌号"
                    findViewById<TextView>(R.id.tvCarNumber)?.text = carNumber
                }
                tvOrderPeriodComeBack.apply {
                    // Statuses 2 and 4 show the coupon discount, 3 a handover hint, 6 an amount
                    // still owed, and anything else an empty tip. The small card's tip uses the
                    // same mapping.
                    text = when (orderStatus) {
                        2 -> "优惠券可享折扣${CommonUtil.formatting(oldOrderInfo.couponAmount)}"
                        3 -> "流程已开始，在小程序完成交接车"
                        4 -> "优惠券可享折扣${CommonUtil.formatting(oldOrderInfo.couponAmount)}"
                        6 -> "账单需补缴，请完成补缴"
                        else -> ""
                    }
                }
                smallOrderPeriodDriveTv.apply {
                    text = "${oldOrderInfo.useDayHour.limitLength(6)} ${oldOrderInfo.useStartTimeTips.limitLength(6)}/${oldOrderInfo.useFinishTimeTips.limitLength(6)}"
                }
                smallOrderPeriodTipsTv.apply {
                    text = when (orderStatus) {
                        2 -> "优惠券可享折扣${CommonUtil.formatting(oldOrderInfo.couponAmount)}"
                        3 -> "流程已开始，在小程序完成交接车"
                        4 -> "优惠券可享折扣${CommonUtil.formatting(oldOrderInfo.couponAmount)}"
                        6 -> "账单需补缴，请完成补缴"
                        else -> ""
                    }
                }
                smallOrderPeriodNumberTv.apply {
                    var carNumber = oldOrderInfo.carNumber
                    if (carNumber.isNullOrEmpty())
                        carNumber = oldOrderInfo.carControlCode
                    if (carNumber.isNullOrEmpty())
                        carNumber = "老订单，暂无车牌号"
                    text = carNumber
                }
            }
        }
        mainOrderViewModule.searchDrivingRecordResLiveData.observe(this) {
            //行驶中途暂停
            if ((orderStatus == 5 || orderStatus == 8) && null != it) {
                orderStatus = 8
                // A null endTimeTick shows the paused-drive timer with the used drive time.
                // Otherwise the small states go back to the come-back tip.
                if (it.endTimeTick == null) {
                    clMainOrderPrompt.getConstraintSet(R.id.start_small).apply {
                        setVisibility(R.id.tvOrderPeriodComeBack, GONE)
                        setVisibility(R.id.llTimeAlsoCar, VISIBLE)
                        setVisibility(R.id.llStorePeriod, GONE)
                    }
                    clMainOrderPrompt.getConstraintSet(R.id.middle_small).apply {
                        setVisibility(R.id.tvOrderPeriodComeBack, GONE)
                        setVisibility(R.id.llTimeAlsoCar, VISIBLE)
                        setVisibility(R.id.llStorePeriod, GONE)
                    }
                    llTimeAlsoCar.apply {
                        findViewById<TextView>(R.id.tv_time)?.text = it.usedDriveTime
                        findViewById<TextView>(R.id.tvGotoGuide)?.setOnClickListener { v ->
                            //进入车辆交接指南
                            goRetrunGuide()
                        }
                    }
                    smallTimeAlsoCarTv.apply {
                        text = it.usedDriveTime
                    }
                } else {
                    clMainOrderPrompt.getConstraintSet(R.id.start_small).apply {
                        setVisibility(R.id.tvOrderPeriodComeBack, VISIBLE)
                        setVisibility(R.id.llTimeAlsoCar, GONE)
                        setVisibility(R.id.llStorePeriod, VISIBLE)
                    }
                    clMainOrderPrompt.getConstraintSet(R.id.middle_small).apply {
                        setVisibility(R.id.tvOrderPeriodComeBack, VISIBLE)
                        setVisibility(R.id.llTimeAlsoCar, GONE)
                        setVisibility(R.id.llStorePeriod, GONE)
                    }
                }
                tvContent.apply {
                    // The pause message appears only when the pause ended more than 2 minutes ago
                    // by TimeUtils.howLongToMin. For example, 5 minutes shows the past-time text,
                    // while 2 minutes or less hides it.
                    if (TimeUtils.howLongToMin(it.endTime) > 2) {
                        val pastTimeString = TimeUtils.getPastTimeString(it.endTime)
                        this.text = "${pastTimeString}前行驶途中暂停"
                        this.visibility = View.VISIBLE
                    } else {
                        this.visibility = View.GONE
                    }
                }
                tvTitleWay.apply {
                    text = "行驶中途暂停"
                    setOnClickListener { v ->
                    }
                }
            }
        }
        mainOrderViewModule.storeOrderPrepaymentInfoResLiveData.observe(this) {
            //预扣款
            onPrepayment(it)
            // After the prepayment views are filled, a response allowing proxy deduction
            // immediately triggers the old-store prepayment with the returned prepayMentAmount.
            if (it != null && it.canUseProxyDeduction) {
                mainOrderViewModule.oldStorePrepayment(ApiUtils.getTimeStamp(), it.prepayMentAmount)
            }
        }
        mainOrderViewModule.vehicleDetailInfoLiveData.observe(this) { res ->
            onVehicle(res)
        }
        mainOrderViewModule.carInfoResLiveData.observe(this) {
            onCarInfo(it)
            //e管家
            if (dialHostOnCarInfo) {
                // Cleared before dialling, so a car-info response for another purpose does not
                // call again.
                dialHostOnCarInfo = false
                val mobile = it?.mobile
                dialPhone(_mActivity, mobile)
            }
        }
        mainOrderViewModule.storeDetailInfo.observe(this) {
            storeDetail = it
            onStoreDetail(it)
        }
        depositVM.depositStateResp.observe(this) {
            // Only a deposit the user has to pay (onDepositState: 4 guarantee failed, 5 to make
            // up) opens DepositActivity; the card asks on every resume, so any other state would
            // reopen it each time the user leaves it. That response replaces orderStatus before
            // DepositActivity is opened. contractId comes from the current store order, if any.
            if (it.depositInfo?.depositStatus != 4 && it.depositInfo?.depositStatus != 5) return@observe
            // orderStatus is only replaced when the deposit must be paid; every other deposit
            // response leaves the card's routing unchanged.
            orderStatus = it.orderStatus
            val intent = Intent(_mActivity, DepositActivity::class.java).apply {
                putExtra(PayHelper.PAY_FROM, PayHelper.PAY_FORM_MAIN_ORDER)
                putExtra(SetDepositFragment.DEPOSIT_TYPE, SetDepositFragment.TYPE_REPLACE)
                // contractId is parsed with toLong, so it must be numeric. With no contract
                // loaded, the extra is null.
                putExtra("contractId", currentStoreContractRes?.contractId?.toLong())
                putExtra("lastDepositStatus", it.contractOrderId)
                putExtra("depositStateResp", it.depositStateEnum)
                putExtra("orderNo", it.orderNo)
            }
            startActivity(intent)
        }
        userVM.msgTip.observe(this) {
            // Blank messages are dropped so no empty toast is shown.
            if (it.isNotBlank()) ToastNoicon.getToastView(_mActivity, it)
        }
        userVM.satisfactionQuestionResLiveData.observe(this) {
            // Passes storeDetail as it stands when the questions arrive, which is null if the
            // store lookup has not answered yet.
            FindCarService.start(
                _activity = _mActivity,
                response = it,
                storeDetailInfoForAppRes = storeDetail,
                carList = ApiUtils.getDispatchCar(_mActivity),
            )
        }
        commonVm.getCarUserOrBuyerInfoResLiveData.observe(this) {
            // Both the store and the contract must already be loaded, otherwise the response is
            // ignored. An empty rpSubNo opens the normal order screen; a non-empty one opens the
            // boutique order screen. Both receive the contract's vehicle choice tips.
            if (null != storeDetail && null != currentStoreContractRes) {

                //特派订单需要验证车主状态
                val supportFragment: SupportFragment
                val rpSubNo = currentStoreContractRes?.rpSubNo
                if (TextUtils.isEmpty(rpSubNo)) {
                    supportFragment = StoreOrderNormalFragment.getInstance(currentStoreContractRes?.useVehicleChoiceTips)
                } else {
                    supportFragment = StoreBoutiqueOrderNormalFragment.getInstance(currentStoreContractRes?.useVehicleChoiceTips)
                }
                BusManager.getBus().post(StartMainBrotherFragmentEvent(supportFragment))

            }
        }
        // (from piece 5)
        // Runs on every emission, null included. StoreRefreshOrderEvent is posted before anything
        // else, so listeners get it even when the contract turns out to be gone and the fragment
        // removes itself below.
        mainOrderViewModule.getSearchCurrentStoreContractRes.observe(this, {
            BusManager.getBus().post(StoreRefreshOrderEvent())
            currentStoreContractRes = it
            // Delivery contracts also fetch distribution info. Its observer fills the pick-up and
            // return labels independently of the status branch below.
            if (currentStoreContractRes?.distributionType == 2) {
                mainOrderViewModule.getOrderDistributionInfo(currentStoreContractRes?.contractId)
            }
            // initViewShow hides all nine status panels first, so each branch below only has to
            // show its own panel.
            if (currentStoreContractRes != null) {
                BusManager.getBus().post(ChangeVehicleEvent(currentStoreContractRes?.modifyGoodsModelMsg))
                initViewShow()
                // Status 1 is split by payOrderNo. An empty payOrderNo is treated as waiting for
                // pick-up (orderStatus 2), with vehicle, deposit and satisfaction (1, 1) requests.
                // A present payOrderNo is waiting for payment (orderStatus 1), with prepayment and
                // vehicle requests.
                if (currentStoreContractRes?.contractStatus == 1) {
                    requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE
                    if (TextUtils.isEmpty(currentStoreContractRes?.payOrderNo)) {
                        orderStatus = 2
                        requireView().findViewById<View>(R.id.orderWaitPickupView)
                            ?.visibility = View.VISIBLE
                        mainOrderViewModule.getVehicleDetailInfoForApp(it?.goodsModelId ?: 0, it?.planPickUpOrgCode
                                ?: "",
                            it?.vehicleModelId ?: 0)
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_pay_service_fee)?.visibility = View.GONE
                        depositVM.queryContractDepositState(currentStoreContractRes?.contractId ?: "")
                        userVM.getSatisfactionQuestion(currentStoreContractRes?.contractId ?: "", 1, 1)
                        requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE
                        // Month-day, weekday and time of the planned pick-up, joined by two
                        // spaces, as shown on the pick-up rows.
                        val sb = StringBuilder()
                        sb.append(DateNewUtil.getMonthDay(currentStoreContractRes?.planPickUpDateTime))
                            .append("  ")
                            .append(DateNewUtil.dateToWeek(currentStoreContractRes?.planPickUpDateTime))
                            .append("  ")
                            .append(DateNewUtil.getTimeMin(currentStoreContractRes?.planPickUpDateTime))
                        // A store contract shows either the send-car row (delivery service chosen)
                        // or the store pick-up row, then looks up the pick-up store for addresses.
                        // A delivery contract only sets the time, because onOrderDistributionInfo
                        // writes its labels.
                        if (currentStoreContractRes?.distributionType == 1) {
                            if (currentStoreContractRes?.chooseSendService == 1) {
                                //送车上门
                                requireView().findViewById<LinearLayout>(R.id.llSendCarPickupInfo)
                                    .visible()
                                requireView().findViewById<LinearLayout>(R.id.llPickupInfo).gone()
                                requireView().findViewById<TextView>(R.id.tvSendCarPickupTime).text = sb.toString()
                                requireView().findViewById<TextView>(R.id.tvSendCarPickupAddress).text =
                                    "送车上门：" + currentStoreContractRes?.sendPointAddress
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.llSendCarPickupInfo)
                                    .gone()
                                requireView().findViewById<LinearLayout>(R.id.llPickupInfo).visible()
                                requireView().findViewById<TextView>(R.id.tvPickupTime).text = sb.toString()
                                requireView().findViewById<TextView>(R.id.tvPickupStoreName).text =
                                    "取车门店: " + currentStoreContractRes?.planPickUpStoreName
                            }
                            getStoreDetail(1)
                        } else {
                            requireView().findViewById<TextView>(R.id.tvPickupTime).text = sb.toString()
                        }

                        // A non-empty roll-message list fills a vertical pager. With more than one
                        // message it loops and auto-scrolls every 3000 ms; with exactly one,
                        // looping is turned off. An empty or null list hides the pager.
                        if (currentStoreContractRes?.rollMessage != null && currentStoreContractRes?.rollMessage!!.size > 0) {
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.visible()
                            val adapter = StoreMainOrderRobotAdapter(_mActivity, currentStoreContractRes?.rollMessage!!, currentStoreContractRes?.contractId)
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setInfiniteLoop(true)
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.adapter = adapter
                            if (currentStoreContractRes?.rollMessage!!.size > 1) {
                                requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setInfiniteLoop(true)
                                requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setAutoScroll(3000)
                            } else {
                                requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setInfiniteLoop(false)
                                requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setAutoScroll(3000)
                            }
                        } else {
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.gone()
                        }

                        // Lateness is judged against the response's currentTime, not the device
                        // clock. A late pick-up gets the late label in the orange colour;
                        // otherwise the label shows the time left from DateNewUtil.getHomeTime.
                        if (DateNewUtil.isOverTime(currentStoreContractRes?.planPickUpDateTime, currentStoreContractRes?.currentTime)) {
                            requireView().findViewById<TextView>(R.id.tvPickCity)?.text =
                                "用户迟到 | " + CommonNewUtils.getFormatCity(currentStoreContractRes?.planPickUpCityName
                                    ?: "") + "取车"
                            requireView().findViewById<TextView>(R.id.tvPickCity)?.setTextColor(_mActivity.getColor(R.color.color_F4914F));
                        } else {
                            requireView().findViewById<TextView>(R.id.tvPickCity)?.text =
                                DateNewUtil.getHomeTime(
                                    currentStoreContractRes?.planPickUpDateTime,
                                    currentStoreContractRes?.currentTime,
                                    "yyyyMMddHHmmss") + " | " + CommonNewUtils.getFormatCity(
                                    currentStoreContractRes?.planPickUpCityName
                                        ?: "") + "取车"
                        }
                    } else {
                        // Waiting for payment. The pick-up and return times are shown as one
                        // range, and prepayment info is requested with mode 0 so onPrepayment can
                        // fill the amount and deadline.
                        orderStatus = 1
                        requireView().findViewById<View>(R.id.orderWaitPayView)
                            ?.visibility = View.VISIBLE
                        val sb = StringBuilder()
                        sb.append(DateNewUtil.getMonthDay(currentStoreContractRes?.planPickUpDateTime))
                            .append("  ")
                            .append(DateNewUtil.getTimeMin(currentStoreContractRes?.planPickUpDateTime))
                        val sbb = StringBuilder()
                        sbb.append(DateNewUtil.getMonthDay(currentStoreContractRes?.planReturnDateTime))
                            .append("  ")
                            .append(DateNewUtil.getTimeMin(currentStoreContractRes?.planReturnDateTime))
                        requireView().findViewById<TextView>(R.id.tvPickAndReturnTime).text =
                            "取还车：" + sb.toString() + "－" + sbb.toString()
                        mainOrderViewModule.getStoreOrderPrepaymentInfo(it?.contractId, 0)
                        mainOrderViewModule.getVehicleDetailInfoForApp(it?.goodsModelId ?: 0, it?.planPickUpOrgCode
                                ?: "",
                            it?.vehicleModelId ?: 0)
                    }
                } else if (currentStoreContractRes?.contractStatus == 2) {
                    // Status 2 is waiting for pick-up. The survey icon is hidden for delivery
                    // contracts. The rest matches the empty-payOrderNo case of status 1, except
                    // tvPickupTime is set for every distribution type.
                    requireView().findViewById<View>(R.id.orderWaitPickupView)
                        ?.visibility = View.VISIBLE
                    if (currentStoreContractRes?.distributionType == 2) {
                        requireView().findViewById<ImageView>(R.id.ivPickupSatisfactionSurvey)
                            ?.visibility = View.GONE
                    } else {
                        requireView().findViewById<ImageView>(R.id.ivPickupSatisfactionSurvey)
                            ?.visibility = View.VISIBLE
                    }
                    mainOrderViewModule.getVehicleDetailInfoForApp(it?.goodsModelId ?: 0,
                        it?.planPickUpOrgCode ?: "",
                        it?.vehicleModelId ?: 0)
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pay_service_fee)?.visibility = View.GONE
                    depositVM.queryContractDepositState(currentStoreContractRes?.contractId ?: "")
                    userVM.getSatisfactionQuestion(currentStoreContractRes?.contractId ?: "", 1, 1)
                    orderStatus = 2
                    requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE
                    val sb = StringBuilder()
                    sb.append(DateNewUtil.getMonthDay(currentStoreContractRes?.planPickUpDateTime))
                        .append("  ")
                        .append(DateNewUtil.dateToWeek(currentStoreContractRes?.planPickUpDateTime))
                        .append("  ")
                        .append(DateNewUtil.getTimeMin(currentStoreContractRes?.planPickUpDateTime))
                    requireView().findViewById<TextView>(R.id.tvPickupTime).text =
                        sb.toString()
                    if (currentStoreContractRes?.distributionType == 1) {
                        if (currentStoreContractRes?.chooseSendService == 1) {
                            //送车上门
                            requireView().findViewById<LinearLayout>(R.id.llSendCarPickupInfo)
                                .visible()
                            requireView().findViewById<LinearLayout>(R.id.llPickupInfo).gone()
                            requireView().findViewById<TextView>(R.id.tvSendCarPickupTime).text = sb.toString()
                            requireView().findViewById<TextView>(R.id.tvSendCarPickupAddress).text =
                                "送车上门：" + currentStoreContractRes?.sendPointAddress
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.llSendCarPickupInfo)
                                .gone()
                            requireView().findViewById<LinearLayout>(R.id.llPickupInfo).visible()
                            requireView().findViewById<TextView>(R.id.tvPickupStoreName).text =
                                "取车门店: " + currentStoreContractRes?.planPickUpStoreName
                        }
                        getStoreDetail(1)
                    }

                    if (currentStoreContractRes?.rollMessage != null && currentStoreContractRes?.rollMessage!!.size > 0) {
                        requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.visible()
                        val adapter = StoreMainOrderRobotAdapter(_mActivity, currentStoreContractRes?.rollMessage!!, currentStoreContractRes?.contractId)
                        requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
                        requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setInfiniteLoop(true)
                        requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.adapter = adapter
                        if (currentStoreContractRes?.rollMessage!!.size > 1) {
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setInfiniteLoop(true)
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setAutoScroll(3000)
                        } else {
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setInfiniteLoop(false)
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setAutoScroll(3000)
                        }
                    } else {
                        requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.gone()
                    }

                    if (DateNewUtil.isOverTime(currentStoreContractRes?.planPickUpDateTime, currentStoreContractRes?.currentTime)) {
                        requireView().findViewById<TextView>(R.id.tvPickCity)?.text =
                            "用户迟到 | " + CommonNewUtils.getFormatCity(currentStoreContractRes?.planPickUpCityName
                                ?: "") + "取车"
                        requireView().findViewById<TextView>(R.id.tvPickCity)?.setTextColor(_mActivity.getColor(R.color.color_F4914F));
                    } else {
                        requireView().findViewById<TextView>(R.id.tvPickCity)?.text =
                            DateNewUtil.getHomeTime(currentStoreContractRes?.planPickUpDateTime,
                                currentStoreContractRes?.currentTime,
                                "yyyyMMddHHmmss") + " | " + CommonNewUtils.getFormatCity(currentStoreContractRes?.planPickUpCityName
                                ?: "") + "取车"
                    }
                } else if (currentStoreContractRes?.contractStatus == 3) {
                    // Status 3 is in use. It requests car info (plate numbers), vehicle detail and
                    // the satisfaction questions (1, 2), then shows one of the renewal, overtime,
                    // other or use panels.
                    orderStatus = 3
                    requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE
                    mainOrderViewModule.getCarInfo(currentStoreContractRes?.contractId, currentStoreContractRes?.vin)
                    mainOrderViewModule.getVehicleDetailInfoForApp(it?.goodsModelId ?: 0,
                        it?.planPickUpOrgCode ?: "",
                        it?.vehicleModelId ?: 0)
                    userVM.getSatisfactionQuestion(currentStoreContractRes?.contractId ?: "", 1, 2)
                    // billingTagType 2 shows the renewal panel with the renewal time and the
                    // return city, and requests prepayment so the rent amount appears.
                    if (currentStoreContractRes?.billingTagType == 2) {
                        requireView().findViewById<View>(R.id.orderRentView)?.visibility = View.VISIBLE
                        val sb = StringBuilder()
                        sb.append(DateNewUtil.getMonthDay(currentStoreContractRes?.renewTime))
                            .append("  ")
                            .append(DateNewUtil.getTimeMin(currentStoreContractRes?.renewTime))
                        requireView().findViewById<TextView>(R.id.tvRentReturnTime).text =
                            "计划续租至  " + sb.toString()
                        requireView().findViewById<TextView>(R.id.tvRentReturnCity)?.text =
                            DateNewUtil.getHomeTime(
                                currentStoreContractRes?.planReturnDateTime,
                                currentStoreContractRes?.currentTime,
                                "yyyyMMddHHmmss") + " | " + CommonNewUtils.getFormatCity(currentStoreContractRes?.planReturnCityName
                                ?: "") + "还车"
                        mainOrderViewModule.getStoreOrderPrepaymentInfo(currentStoreContractRes?.contractId, 0)
                    } else if (currentStoreContractRes?.dueTagType == 2) {
                            // A missing returnTimeType counts as 0 and falls through to
                            // setUseView. Only values above 1 show an overtime panel: forceRenew 2
                            // picks the forced-renewal variant, any other value the overtime
                            // variant.
                            if ((currentStoreContractRes?.returnTimeType ?: 0) > 1) {
                                if (currentStoreContractRes?.forceRenew == 2) {
                                    //埋点
                                    ToolsAnalysysBury.pageView(_mActivity, "门店首页", "已超时")
                                    requireView().findViewById<View>(R.id.orderUseOverTimeView)?.visibility = View.VISIBLE
                                    val sb = StringBuilder()
                                    sb.append(DateNewUtil.getMonthDay(currentStoreContractRes?.planReturnDateTime))
                                        .append("  ")
                                        .append(DateNewUtil.dateToWeek(currentStoreContractRes?.planReturnDateTime))
                                        .append("  ")
                                        .append(DateNewUtil.getTimeMin(currentStoreContractRes?.planReturnDateTime))
                                    // Store contracts pick the take-car row (pick-up service) or
                                    // the return store row and look up the return store. Delivery
                                    // contracts only set the time, because distribution info fills
                                    // their labels.
                                    if (currentStoreContractRes?.distributionType == 1) {
                                        if (currentStoreContractRes?.choosePickUpService == 1) {
                                            //上门取车
                                            requireView().findViewById<LinearLayout>(R.id.llOverTimeTakeCarInfo)
                                                .visible()
                                            requireView().findViewById<LinearLayout>(R.id.llOverTimeReturnCarInfo)
                                                .gone()
                                            requireView().findViewById<TextView>(R.id.tvOverTimeTakeCarTime).text =
                                                sb.toString()
                                            requireView().findViewById<TextView>(R.id.tvOverTimeTakeCarAddress).text =
                                                "上门取车：" + currentStoreContractRes?.pickUpPointName
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.llOverTimeTakeCarInfo)
                                                .gone()
                                            requireView().findViewById<LinearLayout>(R.id.llOverTimeReturnCarInfo)
                                                .visible()
                                            requireView().findViewById<TextView>(R.id.tvOverTimeReturnCarTime)
                                                .text =
                                                sb.toString()
                                            requireView().findViewById<TextView>(R.id.tvOverTimeReturnCarStoreName)?.text =
                                                "还车门店: " + currentStoreContractRes?.planReturnStoreName
                                        }
                                        getStoreDetail(2)
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tvOverTimeReturnCarTime)
                                            .text =
                                            sb.toString()
                                    }
                                    requireView().findViewById<TextView>(R.id.tvOverTimeReturnCity)
                                        ?.text =
                                        "强行续租 | " + CommonNewUtils.getFormatCity(currentStoreContractRes?.planReturnCityName
                                            ?: "") + "还车"
                                    if (currentStoreContractRes?.rollMessage != null && currentStoreContractRes?.rollMessage!!.size > 0) {
                                        requireView().findViewById<TextView>(R.id.tvOverTimePrepareMsg)?.text = currentStoreContractRes?.rollMessage!![0].message
                                    }
                                } else {
                                    requireView().findViewById<View>(R.id.orderOtherView)
                                        ?.visibility = View.VISIBLE
                                    //埋点
                                    ToolsAnalysysBury.pageView(_mActivity, "门店首页", "已超时")
                                    val sb = StringBuilder()
                                    sb.append(DateNewUtil.getMonthDay(currentStoreContractRes?.planReturnDateTime))
                                        .append("  ")
                                        .append(DateNewUtil.dateToWeek(currentStoreContractRes?.planReturnDateTime))
                                        .append("  ")
                                        .append(DateNewUtil.getTimeMin(currentStoreContractRes?.planReturnDateTime))
                                    if (currentStoreContractRes?.distributionType == 1) {
                                        if (currentStoreContractRes?.choosePickUpService == 1) {
                                            //上门取车
                                            requireView().findViewById<LinearLayout>(R.id.llOtherTakeCarInfo)
                                                .visible()
                                            requireView().findViewById<LinearLayout>(R.id.llOtherReturnCarInfo)
                                                .gone()
                                            requireView().findViewById<TextView>(R.id.tvOtherTakeCarTime).text =
                                                sb.toString()
                                            requireView().findViewById<TextView>(R.id.tvOtherTakeCarAddress).text =
                                                "上门取车：" + currentStoreContractRes?.pickUpPointName
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.llOtherTakeCarInfo)
                                                .gone()
                                            requireView().findViewById<LinearLayout>(R.id.llOtherReturnCarInfo)
                                                .visible()
                                            requireView().findViewById<TextView>(R.id.tvOtherReturnCarTime).text =
                                                sb.toString()
                                            requireView().findViewById<TextView>(R.id.tvOtherReturnCarStoreName)?.text =
                                                "还车门店: " + currentStoreContractRes?.planReturnStoreName
                                        }
                                        getStoreDetail(2)
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tvOtherReturnCarTime).text =
                                            sb.toString()
                                    }
                                    requireView().findViewById<TextView>(R.id.tvOtherReturnCity)
                                        ?.text =
                                        "已超时 | " + CommonNewUtils.getFormatCity(currentStoreContractRes?.planReturnCityName
                                            ?: "") + "还车"
                                    if (currentStoreContractRes?.rollMessage != null && currentStoreContractRes?.rollMessage!!.size > 0) {
                                        requireView().findViewById<TextView>(R.id.tvUseMsg)?.text = currentStoreContractRes?.rollMessage!![0].message
                                    }
                                }
                            } else {
                                setUseView()
                            }
                    } else {
                        setUseView()
                    }
                    // Runs after whichever status 3 panel was chosen. Delivery contracts always
                    // show the return guide and hide the renew row.
                    if (currentStoreContractRes?.distributionType == 2) {
                        requireView().findViewById<LinearLayout>(R.id.llUseReturnGuide)
                            ?.visible()
                        requireView().findViewById<RelativeLayout>(R.id.rlUseRentCar)
                            ?.gone()
                    }
                } else if (currentStoreContractRes?.contractStatus == 4) {
                    // Status 4 is waiting for collection. Car info and vehicle detail fill the
                    // plate number and picture on the collect panel.
                    orderStatus = 4
                    requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.orderCollectView)
                        ?.visibility = View.VISIBLE
                    mainOrderViewModule.getCarInfo(currentStoreContractRes?.contractId, currentStoreContractRes?.vin)
                    mainOrderViewModule.getVehicleDetailInfoForApp(it?.goodsModelId ?: 0,
                        it?.planPickUpOrgCode ?: "",
                        it?.vehicleModelId ?: 0)
                } else if (currentStoreContractRes?.contractStatus == 5) {
                    // Status 5 hands the contract to listeners through StoreMainOrderInfoEvent,
                    // announces removal with the contractId and removes this fragment.
                    // commitAllowingStateLoss lets the removal go through even after the host's
                    // state has been saved.
                    requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.GONE
                    BusManager.getBus()
                        .post(StoreMainOrderInfoEvent(null, it))
                    BusManager.getBus()
                        .post(RemoveMainOrderEvent(currentStoreContractRes?.contractId))
                    val fragmentManager = this.fragmentManager
                    if (fragmentManager != null) {
                        val fragmentTransaction =
                            fragmentManager.beginTransaction()
                        fragmentTransaction?.remove(this)?.commitAllowingStateLoss()
                    }
                } else {
                    // Any unrecognised status also closes the MQTT connection before removing the
                    // card. Status 5 leaves the connection open.
                    MqttClient.disconnect()
                    MqttClient.close()
                    requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.GONE
                    BusManager.getBus()
                        .post(RemoveMainOrderEvent(currentStoreContractRes?.contractId))
                    val fragmentManager = this.fragmentManager
                    if (fragmentManager != null) {
                        val fragmentTransaction =
                            fragmentManager.beginTransaction()
                        fragmentTransaction?.remove(this)?.commitAllowingStateLoss()
                    }
                }

            } else {
                // No contract: RemoveMainOrderEvent carries an empty id, and the card removes
                // itself.
                requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.GONE
                BusManager.getBus()
                    .post(RemoveMainOrderEvent(""))
                val fragmentManager = this.fragmentManager
                if (fragmentManager != null) {
                    val fragmentTransaction =
                        fragmentManager.beginTransaction()
                    fragmentTransaction?.remove(this)?.commitAllowingStateLoss()
                }
            }
        })
    }

    /**
     * 需要配送司机信息时先查询履约司机，结果在 fullDriverBean 中弹出联系门店弹窗
     */
    private fun showNewContactStoreDialog(type: Int = 2) {
        // Stores type for the fullDriverBean observer, which runs later. A contract without
        // pick-up service (choosePickUpService 2) returning to a store with shop sequence 0 skips
        // the driver lookup and opens the dialog at once. With no contract loaded, nothing is
        // shown.
        this.type = type
        if (currentStoreContractRes?.choosePickUpService == 2 && currentStoreContractRes?.planReturnShopSeq == 0L) {
            showNewContactStoreDialog(type, false)
            return
        }
        if (currentStoreContractRes != null) {
            mainOrderViewModule.queryFulfillmentDriverList(currentStoreContractRes?.contractId)
        }
    }

    private fun showNewContactStoreDialog(type: Int, isShowDriver: Boolean) {
        // Dialog results are string codes: "1" calls the found driver, only when a phone is known;
        // "2" calls the store; "3" opens the WeChat mini program. The dialog is shown through the
        // activity's fragment manager, not this fragment's.
        NewContactStoreDialog(type, isShowDriver, storeDetail, callback = {
            if (it == "1" && !TextUtils.isEmpty(employeePhone))
                callPhone(employeePhone)
            if (it == "2")
                contactCallStore()
            if (it == "3")
                toWechatApp()
        }).show(_mActivity.supportFragmentManager, "NewContactStoreDialog")
    }

    private fun goRetrunGuide() {
        val handoverGuide = ApiUtils.getClauseAddressByKey(_mActivity, "handoverGuide")
        val path = "$handoverGuide?type=2"
        BusManager.getBus()
                .post(StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance("车辆交接指南", path, "", 0.0, 0.0, 0, "", 0, "", "", "", 0, 0)))
    }

    /**
     * @describe 拨打门店电话
     */
    private fun contactCallStore() {
        // Prefers the store mobile, then the landline, then the fixed hotline. A comma-separated
        // list dials only its first entry, e.g. "a,b" gives "a". With no store detail loaded, an
        // empty number is passed on.
        val phone: String? = storeDetail?.let {
            if (!TextUtils.isEmpty(it.storePhone)) {//门店手机号
                if (storeDetail?.storePhone!!.contains(",")) storeDetail?.storePhone!!.split(",")[0] else storeDetail?.storePhone
            } else if (!TextUtils.isEmpty(it.storeTel)) {//门店固定电话
                if (storeDetail?.storeTel!!.contains(",")) storeDetail?.storeTel!!.split(",")[0] else storeDetail?.storeTel
            }
            // 全国客服
            else "4000000000"
        } ?: ""
        callPhone(phone)
    }

    //进入联系门店页面
    private fun toWechatApp() {
        ApiUtils.getToken(_mActivity)
        val wxapi = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID")
        // When WeChat is missing, the user gets a toast and no request is sent. Otherwise the
        // mini-program page for the contract's pick-up store opens in its release build.
        if (wxapi != null && !wxapi.isWXAppInstalled) {
            ToastUtil.showToast("请先安装微信")
            return
        }
        val storeId = currentStoreContractRes?.planPickUpStoreId

        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
        req.path = "/pages/store/detail/weComContact/weComContact?storeId=$storeId"
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
        wxapi.sendReq(req)
    }


    /**
     * Does nothing while orderStatus is 0, so the card's taps only navigate once some response has
     * set a status.
     */
    private fun gotoOrderDetail() {
        if (orderStatus!=0) {
            pushTarget(PATH_STORE_ORDER_DETAIL, orderStatus)
        }
    }

    private fun gotoOldOrder() {
        if (orderStatus!=0){
            pushTarget(PATH_OLD_ORDER_DETAIL, orderStatus)
        }
    }

    private fun contactHost() {
        // The flag must be set before the request, because the carInfoResLiveData observer checks
        // it when the response arrives.
        dialHostOnCarInfo = true
        mainOrderViewModule.getCarInfo()
    }

    /**
     * Kotlin picks this overload for nullable numbers, so store calls go through dialPhone. A
     * non-null String, such as employeePhone, resolves to the permission-checking callPhone below
     * instead.
     */
    private fun callPhone(phone: String?) {
        dialPhone(_mActivity, phone)
    }

    private fun toPay() {
        // Acts only when an old order has already been loaded into oldOrderLiveData; otherwise the
        // tap does nothing.
        mainOrderViewModule.oldOrderLiveData.value?.apply { PayHelper.checkPayState(_mActivity, contractOrderId) }
    }

    private fun pushTarget(orderTarget: String, orderStatus: Int) {
        // Every card navigation is logged with the status description before the screen opens.
        ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "", ConstantsSchema.getOrderStatusDesc(orderStatus))
        //门店首页点击，租赁中.等待车辆交接
        var orderTypeStr = ""
        // The orderType extra stays empty unless orderTarget equals PATH_STORE_ORDER or
        // PATH_OLD_ORDER_DETAIL.
        if (orderTarget == PATH_STORE_ORDER) {
            orderTypeStr = "门店预约/行程详情界面"
        } else if (orderTarget == PATH_OLD_ORDER_DETAIL) { //老订单
            orderTypeStr = "过度期间的老行程详情界面"
        }
        // The activity is opened by its action string. A fast second tap, as judged by
        // ToolsUtil.isFastDoubleClick, is dropped.
        if (!ToolsUtil.isFastDoubleClick()) {
            startActivity(Intent(orderTarget).putExtra("orderType", orderTypeStr))
        }
    }



    // Applies fetched order distribution info to the pickup, return and vehicle number views.
    private fun onOrderDistributionInfo(
        mainOrderPromptFragment: MainOrderPromptFragment,
        orderDistributionInfoRes: GetOrderDistributionInfoRes?
    ) {
        // Only a non-null result touches the views. The pick-up row always wins over the send-car
        // row, and in the use, overtime and other panels the return row replaces the take-car row.
        // Type labels, addresses and the plate number in five views follow. A type outside 1 to 3
        // leaves that label unchanged.
        if (orderDistributionInfoRes != null) {
            mainOrderPromptFragment.orderDistributionInfoRes = orderDistributionInfoRes

            // 取车
            val llPickupInfo =
                mainOrderPromptFragment.requireView().findViewById<LinearLayout?>(R.id.llPickupInfo)
            llPickupInfo?.visibility = View.VISIBLE

            val llSendCarPickupInfo =
                mainOrderPromptFragment.requireView()
                    .findViewById<LinearLayout?>(R.id.llSendCarPickupInfo)
            llSendCarPickupInfo?.visibility = View.GONE

            when (orderDistributionInfoRes.pickUpInfo.type) {
                1 -> {
                    val pickupStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvPickupStoreName)
                    pickupStoreName?.text = "取车方式：自行到店取车"
                }

                2 -> {
                    val pickupStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvPickupStoreName)
                    pickupStoreName?.text = "取车方式：商家送车上门"
                }


                3 -> {
                    val pickupStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvPickupStoreName)
                    pickupStoreName?.text = "取车方式：免费接至门店取车"
                }
            }
            val pickupStoreAddress =
                mainOrderPromptFragment.requireView().findViewById<TextView?>(R.id.tvPickupStoreAddress)
            pickupStoreAddress?.text = "取车地址：" + orderDistributionInfoRes.pickUpInfo.address

            // 使用中
            val llUseReturnCarInfo =
                mainOrderPromptFragment.requireView()
                    .findViewById<LinearLayout?>(R.id.llUseReturnCarInfo)
            llUseReturnCarInfo?.visibility = View.VISIBLE

            val llUseTakeCarInfo =
                mainOrderPromptFragment.requireView()
                    .findViewById<LinearLayout?>(R.id.llUseTakeCarInfo)
            llUseTakeCarInfo?.visibility = View.GONE

            // 超时
            val llOverTimeReturnCarInfo =
                mainOrderPromptFragment.requireView()
                    .findViewById<LinearLayout?>(R.id.llOverTimeReturnCarInfo)
            llOverTimeReturnCarInfo?.visibility = View.VISIBLE

            val llOverTimeTakeCarInfo =
                mainOrderPromptFragment.requireView()
                    .findViewById<LinearLayout?>(R.id.llOverTimeTakeCarInfo)
            llOverTimeTakeCarInfo?.visibility = View.GONE

            // 其他
            val llOtherReturnCarInfo =
                mainOrderPromptFragment.requireView()
                    .findViewById<LinearLayout?>(R.id.llOtherReturnCarInfo)
            llOtherReturnCarInfo?.visibility = View.VISIBLE

            val llOtherTakeCarInfo =
                mainOrderPromptFragment.requireView()
                    .findViewById<LinearLayout?>(R.id.llOtherTakeCarInfo)
            llOtherTakeCarInfo?.visibility = View.GONE

            // One return type updates all three return-store labels (use, overtime and other), so
            // they always agree.
            when (orderDistributionInfoRes.returnInfo.type) {
                1 -> {
                    val tvUseReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvUseReturnCarStoreName)
                    tvUseReturnCarStoreName?.text = "还车方式：自行到店还车"

                    val tvOverTimeReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvOverTimeReturnCarStoreName)
                    tvOverTimeReturnCarStoreName?.text = "还车方式：自行到店还车"

                    val tvOtherReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvOtherReturnCarStoreName)
                    tvOtherReturnCarStoreName?.text = "还车方式：自行到店还车"
                }

                2 -> {
                    val tvUseReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvUseReturnCarStoreName)
                    tvUseReturnCarStoreName?.text = "还车方式：商家上门取车"

                    val tvOverTimeReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvOverTimeReturnCarStoreName)
                    tvOverTimeReturnCarStoreName?.text = "还车方式：商家上门取车"

                    val tvOtherReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvOtherReturnCarStoreName)
                    tvOtherReturnCarStoreName?.text = "还车方式：商家上门取车"
                }

                3 -> {
                    val tvUseReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvUseReturnCarStoreName)
                    tvUseReturnCarStoreName?.text = "还车方式：还车至门店后免费接送"

                    val tvOverTimeReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvOverTimeReturnCarStoreName)
                    tvOverTimeReturnCarStoreName?.text = "还车方式：还车至门店后免费接送"

                    val tvOtherReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvOtherReturnCarStoreName)
                    tvOtherReturnCarStoreName?.text = "还车方式：还车至门店后免费接送"
                }
            }

            // 使用中
            val tvUseReturnCarStoreAddress =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvUseReturnCarStoreAddress)
            tvUseReturnCarStoreAddress?.text =
                "还车地址：" + orderDistributionInfoRes.returnInfo.address

            // 其他
            val tvOtherReturnCarStoreAddress =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvOtherReturnCarStoreAddress)
            tvOtherReturnCarStoreAddress?.text =
                "还车地址：" + orderDistributionInfoRes.returnInfo.address

            // 超时
            val tvOverTimeReturnCarStoreAddress =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvOverTimeReturnCarStoreAddress)
            tvOverTimeReturnCarStoreAddress?.text =
                "还车地址：" + orderDistributionInfoRes.returnInfo.address

            // 使用中
            val useVehicleNo =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvUseVehicleNo)
            useVehicleNo?.text = orderDistributionInfoRes.vehicleNo
            // 其他
            val otherVehicleNo =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvOtherVehicleNo)
            otherVehicleNo?.text = orderDistributionInfoRes.vehicleNo
            // 超时
            val overTimeVehicleNo =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvOverTimeVehicleNo)
            overTimeVehicleNo?.text = orderDistributionInfoRes.vehicleNo
            val collectVehicleNo =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvCollectVehicleNo)
            collectVehicleNo?.text = orderDistributionInfoRes.vehicleNo
            val overVehicleNo =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvOverVehicleNo)
            overVehicleNo?.text = orderDistributionInfoRes.vehicleNo
        }
    }



    //当前合同

    //1待支付；2待取车；3用车中；4待收车




    /**
     * 处理订单回参信息
     */
    private fun handleOrderInfo(orderInfo: OrderInfo?) {
        // Resets orderStatus to 0 and never sets it again, so the card's routing taps do nothing
        // after this handler. A non-null order hides all panels, then shows one panel chosen by
        // rentMethod, orderStatus, bills and the overtime flags.
        this.orderInfo = orderInfo
        orderStatus = 0
        if (orderInfo != null) {
            initViewShow()

            // Only rent methods 2 and 3 get the status 1 panels. A status 1 order with another
            // rent method reaches none of the branches below and the card is removed.
            if (orderInfo.rentMethod == 3 || orderInfo.rentMethod == 2) {

                view!!.findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE

                if (orderInfo.orderStatus == 1) {
                    var payAmount = 0f

                    if (orderInfo.billInfoDto != null) {
                        // The first bill with billStatus 1 sets the amount due. If no bill
                        // matches, the amount stays 0 and the preparing panel is shown instead.
                        for (billInfo in orderInfo.billInfoDto.billInfos) {
                            if (billInfo.billStatus == 1) {
                                payAmount = billInfo.billAmount
                                break
                            }
                        }
                        if (payAmount != 0f) {
                            val strAmount = SpannableString(Tools.subZeroAndDot(payAmount))
                            view!!.findViewById<TextView>(R.id.tvAmount)?.text = strAmount
                            view!!.findViewById<View>(R.id.orderWaitPayView)?.visibility = View.VISIBLE
                        } else {
                            //显示是否备车
                            if(orderInfo.orderVehicleDetail.readyOverTime == 0){
                                //备车开始
                                view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                                view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "备车中"
                                view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155))
                                view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getReadPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                            }else{
                                //备车结束
                                var tempOtaTime = (orderInfo.orderVehicleDetail.overTime/60000).toInt()
                                if(tempOtaTime == 0){
                                    tempOtaTime = 1
                                }
                                if(tempOtaTime<=10){
                                    //以超过时间
                                    view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                                    view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "送车延迟，请耐心等待"
                                    view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_F4914F))
                                    view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getReadPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                                }else{
                                    view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                                    view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "送车延迟，您将获得权益赔偿"
                                    view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_F4914F))
                                    view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getReadPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                                }
                            }
                        }
                    } else {
                        //显示是否备车
                        if(orderInfo.orderVehicleDetail.readyOverTime == 0){
                            //备车开始
                            view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                            view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "备车中"
                            view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155))
                            view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getReadPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                        }else{
                            //备车结束
                            var tempOtaTime = (orderInfo.orderVehicleDetail.overTime/60000).toInt()
                            if(tempOtaTime == 0){
                                tempOtaTime = 1
                            }
                            if(tempOtaTime<=10){
                                //以超过时间
                                view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                                view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "送车延迟，请耐心等待"
                                view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_F4914F))
                                view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getReadPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                            }else{
                                view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                                view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "送车延迟，您将获得权益赔偿"
                                view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_F4914F))
                                view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getReadPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                            }
                        }
                    }
                    // Returns so the status checks below cannot also run for a status 1 order and
                    // override its panel.
                    return
                }
            }

            // Status 2 shows the amount due when an unpaid bill exists; otherwise, and also when
            // there is no bill info, it shows the waiting-for-pick-up panel.
            if (orderInfo.orderStatus == 2) {
                view!!.findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE

                if (orderInfo.billInfoDto != null) {
                    var payAmount = 0f
                    for (billInfo in orderInfo.billInfoDto.billInfos) {
                        if (billInfo.billStatus == 1) {
                            payAmount = billInfo.billAmount
                            break
                        }
                    }
                    if (payAmount != 0f) {
                        //没有支付成功
                        val strAmount = SpannableString(Tools.subZeroAndDot(payAmount))
                        view!!.findViewById<TextView>(R.id.tvAmount)?.text = strAmount
                        view!!.findViewById<View>(R.id.orderWaitPayView)?.visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                        view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "待取车"
                        view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155))
                        view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getOldPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                    }
                } else {
                    view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                    view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "待取车"
                    view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155))
                    view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getOldPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                }

            } else if (orderInfo.orderStatus == 3 || orderInfo.orderStatus == 4) {
                view!!.findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.orderRentView)?.visibility = View.GONE

                // Statuses 3 and 4: an unpaid bill shows the rent amount. Otherwise overTime 1
                // shows the overtime panel and any other value the use panel with roll messages.
                // The same logic repeats below for orders whose bill list is missing or empty.
                if (orderInfo.billInfoDto != null && orderInfo.billInfoDto.billInfos.isNotEmpty()) {
                    view!!.findViewById<TextView>(R.id.tvVehicleNo)?.text = orderInfo.vehicleInfoDto.vehicleNo
                    var payAmount = 0f
                    for (billInfo in orderInfo.billInfoDto.billInfos) {
                        if (billInfo.billStatus == 1) {
                            payAmount = billInfo.billAmount
                            break
                        }
                    }
                    if (payAmount != 0f) {
                        val strAmount = SpannableString(Tools.subZeroAndDot(payAmount))
                        view!!.findViewById<TextView>(R.id.tvRentAmount)?.text = strAmount
                        view!!.findViewById<View>(R.id.orderRentView)?.visibility = View.VISIBLE
                    } else {
                        if (orderInfo.overTime == 1) {
                            //超时用车
                            view!!.findViewById<View>(R.id.appointOrderOverTimeView)?.visibility = View.VISIBLE
                            view!!.findViewById<TextView>(R.id.tvOverVehicleNo)?.text = orderInfo.vehicleInfoDto.vehicleNo
                            // An empty overTimeDesc falls back to a fixed overtime prompt.
                            if (TextUtils.isEmpty(orderInfo.overTimeDesc)) {
                                view!!.findViewById<TextView>(R.id.tvOverTimeMsg)?.text = "您已用车超时，请及时续租或还车"
                            } else {
                                view!!.findViewById<TextView>(R.id.tvOverTimeMsg)?.text = orderInfo.overTimeDesc
                            }
                        } else {
                            view!!.findViewById<View>(R.id.orderUseView)?.visibility = View.VISIBLE
                            view!!.findViewById<TextView>(R.id.tvUseVehicleNo)?.text = orderInfo.vehicleInfoDto.vehicleNo
                            if (orderInfo.rollMessage?.size ?: 0 > 0) {
                                val robotAdapter = StoreMainOrderRobotAdapter(
                                    _mActivity,
                                    orderInfo.rollMessage!!,
                                    currentStoreContractRes?.contractId
                                )
                                view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
                                view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(true)
                                view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.adapter = robotAdapter
                                //开启自动滚屏
                                if (orderInfo.rollMessage!!.size > 1) {
                                    view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(true)
                                    view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setAutoScroll(3000)
                                } else {
                                    view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(false)
                                    view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setAutoScroll(3000)
                                }
                            }
                        }
                    }
                } else {
                    if (orderInfo.overTime == 1) {
                        //超时用车
                        view!!.findViewById<View>(R.id.appointOrderOverTimeView)?.visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tvOverVehicleNo)?.text = orderInfo.vehicleInfoDto.vehicleNo
                        if (TextUtils.isEmpty(orderInfo.overTimeDesc)) {
                            view!!.findViewById<TextView>(R.id.tvOverTimeMsg)?.text = "您已用车超时，请及时续租或还车"
                        } else {
                            view!!.findViewById<TextView>(R.id.tvOverTimeMsg)?.text = orderInfo.overTimeDesc
                        }
                    } else {
                        view!!.findViewById<View>(R.id.orderUseView)?.visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tvUseVehicleNo)?.text = orderInfo.vehicleInfoDto.vehicleNo
                        if (orderInfo.rollMessage?.size ?: 0 > 0) {
                            val robotAdapter = StoreMainOrderRobotAdapter(
                                _mActivity,
                                orderInfo.rollMessage!!,
                                currentStoreContractRes?.contractId
                            )
                            view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
                            view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(true)
                            view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.adapter = robotAdapter
                            //开启自动滚屏
                            if (orderInfo.rollMessage!!.size > 1) {
                                view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(true)
                                view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setAutoScroll(3000)
                            } else {
                                view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(false)
                                view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setAutoScroll(3000)
                            }
                        }
                    }
                }
            } else if (orderInfo.orderStatus == 5) {
                // Status 5 hands the order to listeners, announces removal with its orderSeq and
                // removes the card. Any other status also removes the card, but without the info
                // event.
                view!!.findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.GONE

                //刷新数据
                BusManager.getBus().post(StoreMainOrderInfoEvent(orderInfo, null))

                //通知删除视图
                BusManager.getBus().post(RemoveMainOrderEvent(orderInfo.orderSeq))
                val fragmentManager = fragmentManager
                if (fragmentManager != null) {
                    val transaction = fragmentManager.beginTransaction()
                    if (transaction != null) {
                        val fragment = transaction.remove(this@MainOrderPromptFragment)
                        fragment?.commitAllowingStateLoss()
                    }
                }
            } else {
                view!!.findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.GONE
                BusManager.getBus().post(RemoveMainOrderEvent(orderInfo.orderSeq))
                val fragmentManager = fragmentManager
                if (fragmentManager != null) {
                    val transaction = fragmentManager.beginTransaction()
                    if (transaction != null) {
                        val fragment = transaction.remove(this@MainOrderPromptFragment)
                        fragment?.commitAllowingStateLoss()
                    }
                }
            }
        } else {
            view!!.findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.GONE
            BusManager.getBus().post(RemoveMainOrderEvent(""))
            val fragmentManager = fragmentManager
            if (fragmentManager != null) {
                val transaction = fragmentManager.beginTransaction()
                if (transaction != null) {
                    val fragment = transaction.remove(this@MainOrderPromptFragment)
                    fragment?.commitAllowingStateLoss()
                }
            }
            Log.e("订单查询", "remove")
        }
    }

    // Handlers that fill the order prompt views with data from the store, vehicle, contract and deposit results.

    // 门店信息
    // 存在车辆信息，合同码

    private fun onStoreDetail(storeDetail: GetStoreDetailInfoForAppRes?) {
        // Store detail is only requested on distributionType 1 paths, and distribution info only
        // for type 2. So these four store addresses and the distribution addresses do not compete
        // for the same contract.
        if (storeDetail != null) {
            this.storeDetail = storeDetail

            view!!.findViewById<TextView>(R.id.tvPickupStoreAddress).text =
                "门店地址: ${storeDetail.detailAddress}"
            view!!.findViewById<TextView>(R.id.tvUseReturnCarStoreAddress).text =
                "门店地址: ${storeDetail.detailAddress}"
            view!!.findViewById<TextView>(R.id.tvOtherReturnCarStoreAddress).text =
                "门店地址: ${storeDetail.detailAddress}"
            view!!.findViewById<TextView>(R.id.tvOverTimeReturnCarStoreAddress).text =
                "门店地址: ${storeDetail.detailAddress}"
        }
    }

    private fun onDepositState(res: QueryContractDepositStateRes?) {
        if (res != null && res.depositInfo != null) {
            val depositPayable = res.depositInfo?.depositStatus != null
                    && res.depositInfo?.depositStatus == 4
            if (depositPayable || res.depositInfo?.depositStatus == 5) {
            }
        }
        if (currentStoreContractRes?.modifyGoodsModelInfo != null && currentStoreContractRes?.baserServiceInfo != null) {
            return
        }
        if (currentStoreContractRes?.modifyGoodsModelInfo == null
            && currentStoreContractRes?.baserServiceInfo == null
        ) {
            return
        }
    }

    private fun onVehicle(app: GetVehicleDetailInfoForApp?) {
        if (app != null) {
            // Status 1 may show either the waiting-for-payment or the waiting-for-pick-up panel,
            // so the picture and name go into both. Status 3 fills all four in-use panels. Any
            // load failure shows the default car drawable.
            if (currentStoreContractRes?.contractStatus == 1) {
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivWaitPayVehiclePic))
                view!!.findViewById<TextView>(R.id.tvWaitPayVehicleName).text = app.goodsModelName
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivWaitPickupVehiclePic))
                view!!.findViewById<TextView>(R.id.tvWaitPickupVehicleName).text = app.goodsModelName
            } else if (currentStoreContractRes?.contractStatus == 2) {
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivWaitPickupVehiclePic))
                view!!.findViewById<TextView>(R.id.tvWaitPickupVehicleName).text = app.goodsModelName
            } else if (currentStoreContractRes?.contractStatus == 3) {
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivRentWaitPayVehiclePic))
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivUseVehiclePic))
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivOtherVehiclePic))
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivOverTimeVehiclePic))
            } else if (currentStoreContractRes?.contractStatus == 4) {
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivCollectVehiclePic))
            }
        }
    }

    private fun onPrepayment(res: GetStoreOrderPrepaymentInfoRes?) {
        if (res != null) {
            // Both discount labels are hidden first, so a stale discount never survives a response
            // without one.
            view!!.findViewById<TextView>(R.id.tvAmountDetail).gone()
            view!!.findViewById<TextView>(R.id.tvRentAmountDetail).gone()
            if (!TextUtils.isEmpty(res.discountAmount) && (res.discountAmount?.toFloat() ?: 0f) > 0) {
                view!!.findViewById<TextView>(R.id.tvAmountDetail).text =
                    "已优惠${res.discountAmount}元"
                view!!.findViewById<TextView>(R.id.tvAmountDetail).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvRentAmountDetail).text =
                    "已优惠${res.discountAmount}元"
                view!!.findViewById<TextView>(R.id.tvRentAmountDetail).visible()
            }
            // tvAmount is reset to "0" first, so an empty or non-positive total shows 0 while
            // waiting for payment.
            view!!.findViewById<TextView>(R.id.tvAmount)?.text = "0"
            if (!TextUtils.isEmpty(res.totalAmount)) {
                // compareTo returns 1 only for a total above zero, e.g. "12.50" passes while
                // "0.00" does not. A positive total goes to tvAmount with the deadline in status
                // 1, or to tvRentAmount in status 3.
                if (BigDecimal(res.totalAmount).compareTo(BigDecimal.ZERO) == 1) {
                    if (currentStoreContractRes?.contractStatus == 1) {
                        view!!.findViewById<TextView>(R.id.tvAmount)?.text = res.totalAmount
                        view!!.findViewById<TextView>(R.id.tv_pay_time)?.text =
                            "请于${DateNewUtil.getTimeMin(res.stopPayTime)}前完成预付款支付，如超时，订单自动取消"
                    } else if (currentStoreContractRes?.contractStatus == 3) {
                        view!!.findViewById<TextView>(R.id.tvRentAmount)?.text = res.totalAmount
                    }
                } else {
                    if (currentStoreContractRes?.contractStatus == 3) {
                        view!!.findViewById<TextView>(R.id.tvRentAmount)?.text = "0"
                    }
                }

            }
            // The deadline line is only written when stopPayTime has at least 12 characters,
            // enough for DateNewUtil.getTimeMin to read a time.
            if (!TextUtils.isEmpty(res.stopPayTime) && res.stopPayTime.length >= 12) {
                view!!.findViewById<TextView>(R.id.tvPayTime)?.text =
                    "请于${DateNewUtil.getTimeMin(res.stopPayTime)}前完成预付款支付，如超时，订单自动取消"
            }
        }
    }


    private fun onCarInfo(res: GetCarInfoRes?) {
        // A response without a plate leaves the plate views unchanged. tvOverVehicleNo is not
        // written here; onOrderDistributionInfo and handleOrderInfo set it.
        if (res != null && !TextUtils.isEmpty(res.vehicleNo)) {
            // 写入车牌号
            view!!.findViewById<TextView>(R.id.tvVehicleNo)?.text = res.vehicleNo
            view!!.findViewById<TextView>(R.id.tvUseVehicleNo)?.text = res.vehicleNo
            view!!.findViewById<TextView>(R.id.tvOtherVehicleNo)?.text = res.vehicleNo
            view!!.findViewById<TextView>(R.id.tvOverTimeVehicleNo)?.text = res.vehicleNo
            view!!.findViewById<TextView>(R.id.tvCollectVehicleNo)?.text = res.vehicleNo
        }
    }

    private fun onDrivingRecord(res: SearchDrivingRecordRes?) {
        if (res != null && !TextUtils.isEmpty(res.forceRenewAmount)) {

        }
    }

    private fun onSatisfaction(res: GetSatisfactionQuestionRes?) {
        // Requests buyer and user info for the current contract, or for an empty id when none is
        // loaded.
        commonVm.getCarUserOrBuyerInfo(currentStoreContractRes?.contractId ?: "")
    }

    private fun onToast(s: String?) {
        // Shows the message, or an empty toast for null, then requests buyer and user info like
        // onSatisfaction.
        ToastUtil.showToast(s ?: "")
        commonVm.getCarUserOrBuyerInfo(currentStoreContractRes?.contractId ?: "")
    }



    /**
     * 查询用车人或买家信息成功 [GetCarUserOrBuyerInfoRes]
     */
    private fun onUserInfoLoaded(res: GetCarUserOrBuyerInfoRes?) {
        // 满意度调查
        with(userVM) {
            // Runs only when satisfaction questions have already been loaded. The survey icons
            // show only for a store contract with at least one question, counting a null totalNum
            // as 0.
            satisfactionQuestionResLiveData.value?.run {
                if ((totalNum ?: 0) > 0 && !questions.isNullOrEmpty() && currentStoreContractRes?.distributionType == 1) {
                    findViewById<ImageView>(R.id.ivPickupSatisfactionSurvey).visible()
                    findViewById<ImageView>(R.id.ivUseSatisfactionSurvey).visible()
                } else {
                    findViewById<ImageView>(R.id.ivPickupSatisfactionSurvey).gone()
                    findViewById<ImageView>(R.id.ivUseSatisfactionSurvey).gone()
                }
            }
        }
        // 买家与用车人分离时按当前用户角色调整视图（角色为空时按1处理）
        if (null != res) {
            // Only a separated buyer and driver (isSeparate 2) changes the views. A buyer loses
            // the in-use survey icon. A driver loses the pick-up survey, the renew row and the
            // pay-advance button, and sees the return guide and the tip that the order creator
            // pays.
            if (res.isSeparate != null && res.isSeparate == 2) {
                if ((res.currentUserRole ?: 1) == 1) {//买家用户
                    findViewById<ImageView?>(R.id.ivUseSatisfactionSurvey)?.gone()
                } else if (res.currentUserRole == 2) {//用车人
                    findViewById<ImageView?>(R.id.ivPickupSatisfactionSurvey)?.gone()
                    findViewById<LinearLayout?>(R.id.llUseReturnGuide)?.visible()
                    findViewById<RelativeLayout?>(R.id.rlUseRentCar)?.gone()
                    findViewById<TextView?>(R.id.tvPayRentAdvance)?.gone()
                    findViewById<TextView?>(R.id.tvCreateOrderPersonToPay)?.visible()
                    // 没有查看费用权限
                    if (res.buyerFeeAuth == 2) {
                        findViewById<RelativeLayout?>(R.id.rl_amount_view)?.gone()
                        findViewById<TextView?>(R.id.tvNoPermissionLookFeeTip)?.visible()
                    }
                }
            }
        }
    }

    /**
     * 设置用车阶段view内容
     */
    @SuppressLint("SetTextI18n")
    private fun setUseView() {
        //显示用车阶段view
        findViewById<View?>(R.id.orderUseView)?.visibility = View.VISIBLE

        //还车城市标题设置
        findViewById<TextView?>(R.id.tvUseReturnCity)
            ?.text =
            DateNewUtil.getHomeTime(currentStoreContractRes?.planReturnDateTime, currentStoreContractRes?.currentTime, "yyyyMMddHHmmss") + " | " + CommonNewUtils.getFormatCity(currentStoreContractRes?.planReturnCityName ?: "") + "还车"

        //还车时间
        val time =
            "${DateNewUtil.getMonthDay(currentStoreContractRes?.planReturnDateTime)}  ${
                DateNewUtil.dateToWeek(
                    currentStoreContractRes?.planReturnDateTime
                )
            } ${DateNewUtil.getTimeMin(currentStoreContractRes?.planReturnDateTime)}"

        // Store contracts show either the take-car row with the pick-up point (pick-up service) or
        // the return store row, then look up the return store for its address. Delivery contracts
        // only set the time here.
        if (currentStoreContractRes?.distributionType == 1) {
            if (currentStoreContractRes?.choosePickUpService == 1) {//取车
                findViewById<LinearLayout>(R.id.llUseTakeCarInfo).visible()
                findViewById<LinearLayout>(R.id.llUseReturnCarInfo).gone()
                findViewById<TextView>(R.id.tvUseTakeCarTime).text = time
                findViewById<TextView>(R.id.tvUseTakeCarAddress).text = "上门取车：".plus(currentStoreContractRes?.pickUpPointName)
            } else {//还车
                findViewById<LinearLayout>(R.id.llUseTakeCarInfo).gone()
                findViewById<LinearLayout>(R.id.llUseReturnCarInfo).visible()
                findViewById<TextView>(R.id.tvUseReturnCarTime).text = time
                findViewById<TextView?>(R.id.tvUseReturnCarStoreName)?.text = "还车门店: ".plus(currentStoreContractRes?.planReturnStoreName)
            }

            getStoreDetail(2)
        } else {
            findViewById<TextView>(R.id.tvUseReturnCarTime).text = time
        }

        //提示板
        if (currentStoreContractRes?.rollMessage != null && currentStoreContractRes?.rollMessage!!.size > 0) {
            //设置适配器
            val adapter = StoreMainOrderRobotAdapter(
                _mActivity,
                currentStoreContractRes?.rollMessage!!,
                currentStoreContractRes?.contractId
            )
            findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setScrollMode(
                UltraViewPager.ScrollMode.VERTICAL
            )
            findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(true)
            findViewById<UltraViewPager>(R.id.uvpOofRobot)?.adapter = adapter
            // With two or more messages the pager loops and auto-scrolls every 3000 ms; with one,
            // looping is off.
            if (currentStoreContractRes?.rollMessage!!.size > 1) {
                findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(true)
                findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setAutoScroll(3000)
            } else {
                findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(false)
                findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setAutoScroll(3000)
            }
        }
        findViewById<TextView>(R.id.tv_pay_ongoing_fee).visibility = View.GONE
        // The deposit-state observer may open DepositActivity when this response says a deposit is
        // due.
        depositVM.queryContractDepositState(currentStoreContractRes?.contractId ?: "")
    }

    /**
     * 进入订单详情
     */


    // Fragment that handles the main order prompts:
    // store detail lookup, phone calls, evaluation, status refresh and MQTT messages.

    private var storatus: Int = 0

    /**
     * Type 1 looks up the pick-up store and any other value the return store. A positive shop
     * sequence sends ptype 2; 0 or a missing value sends ptype 1. For example, sequence 0 with
     * store id 5 requests (1, 5, 0). The answer reaches onStoreDetail through storeDetailInfo.
     */
    private fun getStoreDetail(type: Int) {
        var storeId: Long = 0
        var storeSeq: Long = 0
        var ptype: Int = 0
        if (type == 1) {
            storeId = currentStoreContractRes?.planPickUpStoreId ?: 0L
            storeSeq = currentStoreContractRes?.planPickUpShopSeq ?: 0L
        } else {
            storeId = currentStoreContractRes?.planReturnStoreId ?: 0L
            storeSeq = currentStoreContractRes?.planReturnShopSeq ?: 0L
        }
        if (storeSeq > 0) {
            ptype = 2
        } else {
            ptype = 1
        }
        mainOrderViewModule.getStoreDetailInfoForApp(ptype, storeId, storeSeq)
    }


    /**
     * Both callPhone overloads take a String parameter and would clash on the JVM, so this one
     * gets its own JVM name.
     */
    @JvmName("callPhoneWithPermission")
    private fun callPhone(phone: String) {
        try {
            // Each permission result is handled on arrival. Granted places the call directly with
            // ACTION_CALL. Denied shows a toast and opens this app's settings page so the user can
            // allow calls. Any exception is only printed.
            RxPermissions(_mActivity)
                .requestEach(Manifest.permission.CALL_PHONE)
                .subscribe {
                    if (it.granted) {
                        val intent =
                            Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
                        try {
                            _mActivity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        ToastNoicon.getToastView(
                            _mActivity,
                            "请授权电话权限！"
                        )
                        DeviceUtil.gotoAppDetailSetting(
                            _mActivity,
                            "com.renrirex.carsharing"
                        )
                    }
                }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun getVehicleEvaluate() {
        // 去评价
        findFragment(StoreOrderFragment::class.java)
            ?: run {
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            StoreOrderFragment.newInstance(
                                storatus,
                                currentStoreContractRes?.contractId.orEmpty(),
                            )
                        )
                    )
            }
    }


    /** A view of this card's layout by id (the pieces look views up on the fragment itself). */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> findViewById(id: Int): T = requireView().findViewById<View>(id) as T

    /**
     * 初始化MainOrderPromptFragment的View显示状态
     */
    private fun initViewShow() {
        // Every status branch calls this first, so at most one of these nine panels is visible at
        // a time.
        requireView().findViewById<View>(R.id.orderWaitPayView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.orderPrepareView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.orderWaitPickupView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.orderUseView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.orderRentView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.orderOtherView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.orderUseOverTimeView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.orderCollectView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.appointOrderOverTimeView)?.visibility = View.GONE
    }


    @Subscribe
    fun loginStatusChange(loginStatusEvent: LoginStatusEvent) {
        // Status 0, which the toLoginFragment observer posts, removes the card with an empty order
        // id.
        if (loginStatusEvent.status == 0) {
            BusManager.getBus().post(RemoveMainOrderEvent(""))
            val fragmentManager = fragmentManager
            if (fragmentManager != null) {
                val transaction = fragmentManager.beginTransaction()
                if (transaction != null) {
                    transaction.remove(this)?.commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Status change events re-query the contract, and the observer then redraws or removes the
     * card.
     */
    @Subscribe
    fun getOrderStatusChange(stortOrderStatusChangeEvent: StortOrderStatusChangeEvent) {
        // 短租行程状态
        mainOrderViewModule.searchCurrentStoreContract()
    }

    /**
     * A cancelled order re-queries the contract; with no contract left, the observer removes the
     * card.
     */
    @Subscribe
    fun cancelStoreSuccess(cancelStoreSuccessEvent: CancelStoreSuccessEvent) {
        // 短租行程状态
        mainOrderViewModule.searchCurrentStoreContract()
    }

    /**
     * Waits one second, then re-queries the contract. The task runs on the Timer's own thread, and
     * timer.cancel ends that thread after this single run.
     */
    @Subscribe
    fun payStoreOrderSuccess(payStoreOrderSuccessEvent: PayStoreOrderSuccessEvent) {
        // 延时1秒
        val timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                Log.e("刷新订单", "---1111")
                mainOrderViewModule.searchCurrentStoreContract()
                timer.cancel()
            }
        }
        timer.schedule(task, 1000)
    }

    /**
     * A pick-up change re-queries the contract like the other refresh events.
     */
    @Subscribe
    fun refresh(refreshWaitingCarEvent: RefreshWaitingCarEvent) {
        // 短租行程状态
        mainOrderViewModule.searchCurrentStoreContract()
    }

    @Subscribe
    fun submitEvaluate(submitEvaluateEvent: SubmitEvaluateEvent) {
        // 提交短租订单评价
        Log.e("评价", "---1111")
        // contractId is forced with !!, so an evaluation event needs a loaded contract. The other
        // arguments are fixed values.
        var submitEvaluateReq = SubmitEvaluateReq(
            currentStoreContractRes?.contractId!!,
            2,
            "",
            1,
            "",
            "",
            "",
            ""
        )
        mainOrderViewModule.submitEvaluate(submitEvaluateReq)
    }

    /**
     * "orderStatusChange" with a non-empty code waits one second on the IO scope, then posts
     * StoreStatus6 and re-queries both the contract and the detail for data.orderSeq.
     * "idsCancelOrder" with a code forwards its message. Any other type is only logged.
     */
    @Subscribe
    fun mqttMessageArrived(mqttMessageEvent: MqttMessageEvent) {
        val mqttInfo = mqttMessageEvent.info
        mqttInfo?.let {
            val msgType = it.msgType
            Log.e("MQTT消息", msgType.toString())
            if (!TextUtils.isEmpty(msgType)) {
                if (msgType == "orderStatusChange") {
                    val data =
                        it.data
                    if (data != null && !TextUtils.isEmpty(data.code)) {
                        IOUtils.ioScope.launch {
                            delay(1000)
                            BusManager.getBus().post(StoreStatus6())
                            mainOrderViewModule.searchCurrentStoreContract()
                            mainOrderViewModule.searchContractDetailInfo(data.orderSeq)
                        }
                    }
                } else if (msgType == "idsCancelOrder") {
                    val data =
                        it.data
                    if (data != null && !TextUtils.isEmpty(data.code)) {
                        BusManager.getBus().post(IdsCancelStoreOrderEvent(data.message))
                    }
                }
            }
        }
    }


    // Handles re-rent events by building the pick-up and return store information and
    // opening the matching fragment.

    @Subscribe
    fun rerentEvent(event: ReRentEvent) {
        // The refresh is asynchronous, so everything below still uses the contract loaded before
        // this event.
        val mainOrderViewModule = this.mainOrderViewModule
        //刷新下单数据
        mainOrderViewModule?.searchCurrentStoreContract()
        // Type 1 renews and type 2 changes the car. Renewal starts at the current planned return
        // time; both forms build a return entry from the planned return store and a pick-up entry
        // chosen by chooseSendService.
        if (event.rerentType == 1) //续租
        {
            if (currentStoreContractRes?.chooseSendService== 1) {//送车
                //续租 送车服务 取车
                if (null != currentStoreContractRes) {
                    var mPickUpInfo =
                        SendPickUpInfo()
                    // Store type 2 marks a real pick-up shop sequence other than 0 and type 1
                    // marks 0. The same rule is used for every store entry built in this class.
                    if (0L != currentStoreContractRes?.realPickUpShopSeq!!) {
                        mPickUpInfo.setStoreType(2)
                    } else {
                        mPickUpInfo.setStoreType(1)
                    }
                    mPickUpInfo.setId(currentStoreContractRes?.realPickUpStoreId!!)
                    mPickUpInfo.setShopSeq(currentStoreContractRes?.realPickUpShopSeq!!)
                    mPickUpInfo.setStoreName(currentStoreContractRes?.realPickUpStoreName)
                    mPickUpInfo.setOperOrgCode(currentStoreContractRes?.realPickUpOrgCode)
                    mPickUpInfo.setDeliveryServiceId(currentStoreContractRes?.sendServiceId!!)
                    mPickUpInfo.setPoiName(currentStoreContractRes?.sendPointName)
                    mPickUpInfo.setPoiAddress(currentStoreContractRes?.sendPointAddress)
                    if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLatitude)) {
                        mPickUpInfo.setBaidu_lat(
                            (currentStoreContractRes?.sendBaiduLatitude)!!.toDouble()
                        )
                    }
                    if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLongitude)) {
                        mPickUpInfo.setBaidu_lng(
                            (currentStoreContractRes?.sendBaiduLongitude)!!.toDouble()
                        )
                    }
                    
                    val startPickDateTime =
                        currentStoreContractRes?.planReturnDateTime
                    val mReturnInfo =
                        SendPickUpInfo()
                    if (null != currentStoreContractRes && currentStoreContractRes?.planReturnShopSeq == 0L) {
                        mReturnInfo.setStoreType(1)
                    } else {
                        mReturnInfo.setStoreType(2)
                    }
                    mReturnInfo.setId(currentStoreContractRes?.planReturnStoreId?:0)
                    mReturnInfo.setShopSeq(currentStoreContractRes?.planReturnShopSeq?:0)
                    // The return entry's coordinates come from the contract's pick-up point, where
                    // the car is collected, not from the return store.
                    val returnLatLng =
                        LatLng(
                            ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLatitude)
                                .toDouble(),
                            ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLongitude)
                                .toDouble()
                        )
                    mReturnInfo.setBaidu_lat(returnLatLng.latitude)
                    mReturnInfo.setBaidu_lng(returnLatLng.longitude)


                    val pickStoreCarFragment: SupportFragment =
                        RouteUtils.getPickStoreCarFragment(
                            3  /*startType续约*/,
                            startPickDateTime,  /*storeBaseInfoForApp*/
                            null,  /*pickUpInfo*/
                            mPickUpInfo,  /*returnInfo*/mReturnInfo,  /*searchCurrentStoreContractRes*/
                            currentStoreContractRes,
                            getStoreId())
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                pickStoreCarFragment
                            )
                        )
                }
            } else {//不送车
                //续租 送门店服务 
                
                
                
                val mPickUpStoreInfo =
                    StoreBaseInfoForApp()
                // Without delivery the pick-up side is a store entry, with its id and sequence
                // forced with !!, and the pick-up argument of the route is null.
                mPickUpStoreInfo.setId(currentStoreContractRes?.realPickUpStoreId!!)
                mPickUpStoreInfo.setShopSeq(currentStoreContractRes?.realPickUpShopSeq!!)
                mPickUpStoreInfo.setOperOrgCode(currentStoreContractRes?.realPickUpOrgCode)
                if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) {
                    mPickUpStoreInfo.setStoreType(2)
                } else {
                    mPickUpStoreInfo.setStoreType(1)
                }

                
                val startPickDateTime =
                    currentStoreContractRes?.planReturnDateTime
                val mReturnInfo =
                    SendPickUpInfo()
                if (null != currentStoreContractRes && currentStoreContractRes?.planReturnShopSeq == 0L) {
                    mReturnInfo.setStoreType(1)
                } else {
                    mReturnInfo.setStoreType(2)
                }
                mReturnInfo.setId(currentStoreContractRes?.planReturnStoreId?:0)
                mReturnInfo.setShopSeq(currentStoreContractRes?.planReturnShopSeq?:0)
                val returnLatLng =
                    LatLng(
                        ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLatitude)
                            .toDouble(),
                        ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLongitude)
                            .toDouble()
                    )
                mReturnInfo.setBaidu_lat(returnLatLng.latitude)
                mReturnInfo.setBaidu_lng(returnLatLng.longitude)
                
                val pickStoreCarFragment: SupportFragment =
                    RouteUtils.getPickStoreCarFragment(
                        3,
                        startPickDateTime,
                        mPickUpStoreInfo,null,
                        mReturnInfo,
                        currentStoreContractRes,
                        getStoreId()
                    )
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            pickStoreCarFragment
                        )
                    )
            }
        } else if (event.rerentType == 2) { //换车
            // Exactly one of these two ends up non-null. Delivery keeps the send-point entry and
            // drops the store. Store pick-up keeps the store built from the planned pick-up side
            // and drops the point.
            var mPickUpInfo: SendPickUpInfo? =
                SendPickUpInfo()
            var mPickUpStoreInfo: StoreBaseInfoForApp? =
                StoreBaseInfoForApp()
            if (currentStoreContractRes?.chooseSendService == 1) {//送车
                //换车 送车服务 取车
                if (null != currentStoreContractRes) {
                    if (0L != currentStoreContractRes?.realPickUpShopSeq!!) {
                        mPickUpInfo?.setStoreType(2)
                    } else {
                        mPickUpInfo?.setStoreType(1)
                    }
                    mPickUpInfo?.setId(currentStoreContractRes?.realPickUpStoreId!!)
                    mPickUpInfo?.setShopSeq(currentStoreContractRes?.realPickUpShopSeq!!)
                    mPickUpInfo?.setStoreName(currentStoreContractRes?.realPickUpStoreName)
                    mPickUpInfo?.setOperOrgCode(currentStoreContractRes?.realPickUpOrgCode)
                    mPickUpInfo?.setDeliveryServiceId(currentStoreContractRes?.sendServiceId!!)
                    mPickUpInfo?.setPoiName(currentStoreContractRes?.sendPointName)
                    mPickUpInfo?.setPoiAddress(currentStoreContractRes?.sendPointAddress)
                    if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLatitude)) {
                        mPickUpInfo?.setBaidu_lat(
                            (currentStoreContractRes?.sendBaiduLatitude)!!.toDouble()
                        )
                    }
                    if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLongitude)) {
                        mPickUpInfo?.setBaidu_lng(
                            (currentStoreContractRes?.sendBaiduLongitude)!!.toDouble()
                        )
                    }
                    //不需要门店信息
                    mPickUpStoreInfo = null
                }
                
            } else {//不送车
                //换车 门店取车
                mPickUpStoreInfo?.setStoreType(if (currentStoreContractRes?.planPickUpShopSeq!= 0L) 2 else 1)
                mPickUpStoreInfo?.setId(currentStoreContractRes?.planPickUpStoreId?:0)
                mPickUpStoreInfo?.setShopSeq(currentStoreContractRes?.planPickUpShopSeq?:0)
                mPickUpStoreInfo?.setCityCode(currentStoreContractRes?.planPickUpCityId.toString())
                mPickUpStoreInfo?.setCityName(currentStoreContractRes?.planPickUpCityName)
                mPickUpStoreInfo?.setOperOrgCode(currentStoreContractRes?.realPickUpOrgCode)
                //换车无送车，没有送车点信息
                mPickUpInfo = null
            }
            
            //还车
            val mReturnStoreInfo =
                StoreBaseInfoForApp()
            if (null != currentStoreContractRes && currentStoreContractRes?.planReturnShopSeq == 0L) {
                mReturnStoreInfo.setStoreType(1)
            } else {
                mReturnStoreInfo.setStoreType(2)
            }
            mReturnStoreInfo.setId(currentStoreContractRes?.planReturnStoreId?:0)
            mReturnStoreInfo.setShopSeq(currentStoreContractRes?.planReturnShopSeq?:0)
            mReturnStoreInfo.setCityCode(currentStoreContractRes?.planReturnCityId.toString())
            mReturnStoreInfo.setCityName(currentStoreContractRes?.planReturnCityName)
            val instance: IBus = BusManager.getBus()
            // The car-change flow opens the return store list with mode 3. It passes the pick-up
            // store or point, the planned return store and the current planned return time.
            val storeReturnListFragment: SupportFragment =
                RouteUtils.getStoreReturnListFragment(
                    3, /*startType续约*/mPickUpStoreInfo,  /*pickedUpInfo*/
                    mPickUpInfo,  /*mReturnStoreInfo */
                    mReturnStoreInfo,  /*mPlanReturnDateTime */
                    currentStoreContractRes?.planReturnDateTime
                )
            instance.post(
                StartMainBrotherFragmentEvent(
                    storeReturnListFragment
                )
            )
        }
    }
    
    





    @Subscribe
    fun dialogDismissEvent(event: DialogSureEvent) {
        // Operation 170 runs the renewal flow directly; operation 171 prepares the re-rent
        // calendar. Any other operation code is ignored.
        if (event.operationType == 170) {
            rerentEvent(ReRentEvent(1))
        } else
            if (event.operationType == 171) {
                var pickShopInfo: StoreBaseInfoForApp? = null
                var returnShopInfo: StoreBaseInfoForApp? = null
                var takePoiInfo: SendPickUpInfo? = null
                var sendPoiInfo: SendPickUpInfo? = null
                var currentStoreContractInfo: CurrentStoreContractInfo? = null

                // Delivery contracts fill sendPoiInfo and store contracts fill pickShopInfo, so
                // exactly one is non-null. takePoiInfo always stays null here.
                if (currentStoreContractRes?.chooseSendService==1){
                    sendPoiInfo = SendPickUpInfo()
                    sendPoiInfo.id = currentStoreContractRes?.realPickUpStoreId!!
                    sendPoiInfo.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
                    sendPoiInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode

                }else {
                    pickShopInfo = StoreBaseInfoForApp()
                    pickShopInfo.id = currentStoreContractRes?.realPickUpStoreId!!
                    pickShopInfo.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
                    pickShopInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                }

                returnShopInfo=StoreBaseInfoForApp()
                returnShopInfo.id=currentStoreContractRes?.planReturnStoreId!!
                returnShopInfo.shopSeq=currentStoreContractRes?.planReturnShopSeq!!
                returnShopInfo.operOrgCode=currentStoreContractRes?.planReturnOrgCode
                currentStoreContractInfo = CurrentStoreContractInfo()
                currentStoreContractInfo.contractId = currentStoreContractRes?.contractId
                currentStoreContractInfo.goodsModelId = currentStoreContractRes?.goodsModelId!!
                currentStoreContractInfo.vehicleModelId =currentStoreContractRes?.vehicleModelId?:0L
                currentStoreContractInfo.planPickUpDateTime = currentStoreContractRes?.realPickUpTime
                // Store type 1 when the return shop sequence is 0, otherwise 2, which includes a
                // missing sequence.
                currentStoreContractInfo.storeType = if (currentStoreContractRes!=null&&currentStoreContractRes?.planReturnShopSeq==0L) 1 else 2
                currentStoreContractInfo.storeId = currentStoreContractRes?.planReturnStoreId?:0L
                currentStoreContractInfo.shopSeq = currentStoreContractRes?.planReturnShopSeq?:0L
                currentStoreContractInfo.businessFree = currentStoreContractRes?.businessFree?:1
                currentStoreContractInfo.latestReturnTime=currentStoreContractRes?.planReturnDateTime
                // The contract data is handed to the calendar through CommonConfig rather than
                // fragment arguments; newInstance only receives the mode, here 0.
                CommonConfig.sendPoiInfo=sendPoiInfo
                CommonConfig.pickShopInfo=pickShopInfo
                CommonConfig.takePoiInfo=takePoiInfo
                CommonConfig.returnShopInfo=returnShopInfo
                CommonConfig.currentStoreContractInfo=currentStoreContractInfo
                val fragment = CalendarStoreReRentFragment.newInstance(0) as SupportFragment
                BusManager.getBus().post(StartMainBrotherFragmentEvent(fragment))
            }
    }

    @Subscribe
    fun dialogDismiss(event: DialogDismissEvent){
        // Drops the reference after dismissing so the next renew tap builds a fresh dialog.
        if (dialogRentChooseDoorToDoor!=null){
            if (dialogRentChooseDoorToDoor!=null)
                dialogRentChooseDoorToDoor?.dismiss()
            dialogRentChooseDoorToDoor=null
        }
    }

    /**
     * 选择送取车网点信息
     */
    @Subscribe
    fun chooseSendCarPoi(event: SendVehicleEvent) {
            // Only type 3 with a chosen point proceeds. The 200 ms delay on the main dispatcher
            // lets the screen that posted the event finish before the calendar opens.
            val sendPickUpInfo = event.sendPickUpInfo ?: return
            if (event.type == 3) {
                IOUtils.ioScope.launch(Dispatchers.Main) {
                    delay(200)
                    // Delivery contracts rebuild the send point from the contract. Store contracts
                    // rebuild the pick-up store. In both cases the chosen point becomes
                    // takePoiInfo and the return store is left null.
                    if (currentStoreContractRes!=null&&currentStoreContractRes?.chooseSendService == 1) {
                        if (currentStoreContractRes != null) {
                            val sendPoiInfo = SendPickUpInfo()
                            val currentStoreContractInfo = CurrentStoreContractInfo()
                            if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) {
                                sendPoiInfo.storeType = 2
                            } else {
                                sendPoiInfo.storeType = 1
                            }
                            //送车上门

                            sendPoiInfo.id= currentStoreContractRes?.realPickUpStoreId!!
                            sendPoiInfo.shopSeq= currentStoreContractRes?.realPickUpShopSeq!!
                            sendPoiInfo.storeName= currentStoreContractRes?.realPickUpStoreName
                            sendPoiInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                            sendPoiInfo.deliveryServiceId = currentStoreContractRes?.sendServiceId!!
                            sendPoiInfo.poiName = currentStoreContractRes?.sendPointName
                            sendPoiInfo.poiAddress = currentStoreContractRes?.sendPointAddress
                            if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLatitude)) {
                                sendPoiInfo.baidu_lat = currentStoreContractRes?.sendBaiduLatitude!!.toDouble()
                            }
                            if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLongitude)) {
                                sendPoiInfo.baidu_lng = currentStoreContractRes?.sendBaiduLongitude!!.toDouble()
                            }
                            currentStoreContractInfo.contractId = currentStoreContractRes?.contractId
                            currentStoreContractInfo.goodsModelId = currentStoreContractRes?.goodsModelId!!
                            currentStoreContractInfo.vehicleModelId =currentStoreContractRes?.vehicleModelId?:0L
                            currentStoreContractInfo.planPickUpDateTime = currentStoreContractRes?.realPickUpTime
                            // The contract's store fields take the chosen point, e.g. shopSeq 0
                            // gives store type 1, and its delivery opening hours become the
                            // business window, with empty strings when they are blank.
                            currentStoreContractInfo.storeType = if (sendPickUpInfo.shopSeq == 0L) 1 else 2
                            currentStoreContractInfo.storeId = sendPickUpInfo.id
                            currentStoreContractInfo.shopSeq = sendPickUpInfo.shopSeq
                            currentStoreContractInfo.businessFree = currentStoreContractRes?.businessFree?:1
                            currentStoreContractInfo.latestReturnTime=currentStoreContractRes?.planReturnDateTime

                            //上下门服务的服务网点配送服务开放时间
                            currentStoreContractInfo.businessTimeStart = if (TextUtils.isEmpty(sendPickUpInfo.deliveryServiceOpenTime)) "" else sendPickUpInfo.deliveryServiceOpenTime
                            currentStoreContractInfo.businessTimeEnd = if (TextUtils.isEmpty(sendPickUpInfo.deliveryServiceCloseTime)) "" else sendPickUpInfo.deliveryServiceCloseTime
                            CommonConfig.sendPoiInfo=sendPoiInfo
                            CommonConfig.pickShopInfo=null
                            CommonConfig.takePoiInfo=sendPickUpInfo
                            CommonConfig.returnShopInfo=null
                            CommonConfig.currentStoreContractInfo=currentStoreContractInfo
                            // Mode 1 is the choose-a-service-point variant of the re-rent
                            // calendar.
                            val fragment = CalendarStoreReRentFragment.newInstance(1) as SupportFragment
                            BusManager.getBus().post(StartMainBrotherFragmentEvent(fragment))
                        }

                    } else {
                        val pickShopInfo = StoreBaseInfoForApp()
                        val currentStoreContractInfo = CurrentStoreContractInfo()
                        pickShopInfo.id = currentStoreContractRes?.realPickUpStoreId!!
                        pickShopInfo.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
                        pickShopInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                        if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) {
                            pickShopInfo.storeType = 2
                        } else {
                            pickShopInfo.storeType = 1
                        }
                        currentStoreContractInfo.contractId = currentStoreContractRes?.contractId
                        currentStoreContractInfo.goodsModelId = currentStoreContractRes?.goodsModelId!!
                        currentStoreContractInfo.vehicleModelId =currentStoreContractRes?.vehicleModelId?:0L
                        currentStoreContractInfo.planPickUpDateTime = currentStoreContractRes?.realPickUpTime
                        currentStoreContractInfo.storeType = if (sendPickUpInfo.shopSeq == 0L) 1 else 2
                        currentStoreContractInfo.storeId = sendPickUpInfo.id
                        currentStoreContractInfo.shopSeq = sendPickUpInfo.shopSeq
                        currentStoreContractInfo.businessFree = currentStoreContractRes?.businessFree?:1
                        currentStoreContractInfo.latestReturnTime=currentStoreContractRes?.planReturnDateTime

                        //上下门服务的服务网点配送服务开放时间
                        currentStoreContractInfo.businessTimeStart = if (TextUtils.isEmpty(sendPickUpInfo.deliveryServiceOpenTime)) "" else sendPickUpInfo.deliveryServiceOpenTime
                        currentStoreContractInfo.businessTimeEnd = if (TextUtils.isEmpty(sendPickUpInfo.deliveryServiceCloseTime)) "" else sendPickUpInfo.deliveryServiceCloseTime
                        CommonConfig.sendPoiInfo=null
                        CommonConfig.pickShopInfo=pickShopInfo
                        CommonConfig.takePoiInfo=sendPickUpInfo
                        CommonConfig.returnShopInfo=null
                        CommonConfig.currentStoreContractInfo=currentStoreContractInfo
                        val fragment = CalendarStoreReRentFragment.newInstance(1) as SupportFragment
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(fragment))
                    }
                }
            }
    }


 // Re-rent: fills in the pick-up or delivery details of the current contract and opens the re-rent calendar
 @Subscribe public fun cancelService(event:StoreMainShopEvent){
  // Only type 3 proceeds. The chosen store becomes returnShopInfo, while the pick-up side is
  // rebuilt from the contract as a send point or a store. It then opens the calendar in mode 2
  // after a 200 ms delay on the main dispatcher.
  if(event.type==3){
   event.storeBaseInfoForApp.let {
    IOUtils.getIoScope().launch(Dispatchers.Main) {
     delay(200)
     if(currentStoreContractRes?.chooseSendService==1){//选择了送
      currentStoreContractRes?.run {
       val poi= SendPickUpInfo()
       val currentStoreContractInfo=CurrentStoreContractInfo()
       poi.storeType = if (realPickUpShopSeq!= 0L) 2 else 1
       poi.id = realPickUpStoreId
       poi.shopSeq = realPickUpShopSeq
       poi.storeName = realPickUpStoreName
       poi.operOrgCode = realPickUpOrgCode
       poi.deliveryServiceId = sendServiceId
       poi.poiName = sendPointName
       poi.poiAddress = sendPointAddress
       if(!TextUtils.isEmpty(sendBaiduLatitude)){
        poi.baidu_lat = sendBaiduLatitude!!.toDouble()
       }
       if(!TextUtils.isEmpty(sendBaiduLongitude)){
        poi.baidu_lng = sendBaiduLongitude!!.toDouble()
       }

       currentStoreContractInfo.contractId=contractId
       currentStoreContractInfo.goodsModelId=goodsModelId
       currentStoreContractInfo.vehicleModelId= vehicleModelId?:0
       currentStoreContractInfo.planPickUpDateTime=realPickUpTime
       // The contract's store fields keep the planned return store; the newly chosen store is only
       // handed over as returnShopInfo.
       currentStoreContractInfo.storeType=if(planReturnShopSeq==0L) 1 else 2
       currentStoreContractInfo.storeId=planReturnStoreId?:0
       currentStoreContractInfo.shopSeq=planReturnShopSeq?:0
       currentStoreContractInfo.businessFree= businessFree?:1
       currentStoreContractInfo.latestReturnTime=planReturnDateTime
       CommonConfig.sendPoiInfo=poi
       CommonConfig.pickShopInfo=null
       CommonConfig.takePoiInfo=null
       CommonConfig.returnShopInfo=it
       CommonConfig.currentStoreContractInfo=currentStoreContractInfo

       val calendarStoreReRentFragment=
        CalendarStoreReRentFragment.newInstance(2)
       BusManager.getBus().post(StartMainBrotherFragmentEvent(calendarStoreReRentFragment))
      }
     }else{//非送
      val storeBaseInfoForApp=StoreBaseInfoForApp()
      val currentStoreContractInfo=CurrentStoreContractInfo()
      storeBaseInfoForApp.id = currentStoreContractRes?.realPickUpStoreId!!
      storeBaseInfoForApp.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
      storeBaseInfoForApp.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
      // Pick-up store type 2 when the real pick-up shop sequence is not 0, otherwise 1.
      val storeType = if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) 2 else 1
      storeBaseInfoForApp.storeType = storeType

      currentStoreContractInfo.contractId=currentStoreContractRes?.contractId
      currentStoreContractInfo.goodsModelId=currentStoreContractRes?.goodsModelId!!
      currentStoreContractInfo.vehicleModelId= currentStoreContractRes?.vehicleModelId?:0
      currentStoreContractInfo.planPickUpDateTime=currentStoreContractRes?.realPickUpTime
      currentStoreContractInfo.storeType=if(currentStoreContractRes?.planReturnShopSeq==0L) 1 else 2
      currentStoreContractInfo.storeId=currentStoreContractRes?.planReturnStoreId?:0
      currentStoreContractInfo.shopSeq=currentStoreContractRes?.planReturnShopSeq?:0
      currentStoreContractInfo.businessFree=currentStoreContractRes?.businessFree?:1
      currentStoreContractInfo.latestReturnTime=currentStoreContractRes?.planReturnDateTime

      CommonConfig.sendPoiInfo=null
     CommonConfig. pickShopInfo=storeBaseInfoForApp
      CommonConfig.takePoiInfo=null
      CommonConfig.returnShopInfo=it
      CommonConfig.currentStoreContractInfo=currentStoreContractInfo

      val calendarStoreReRentFragment=
       CalendarStoreReRentFragment.newInstance(2)
      BusManager.getBus().post(StartMainBrotherFragmentEvent(calendarStoreReRentFragment))
     }
    }

   }
  }
 }
 override fun onResume() {
  super.onResume()
  // Every return to the screen re-queries the contract. The response observer redraws the card or
  // removes it, so this call drives all of its content.
  mainOrderViewModule.searchCurrentStoreContract()
 }
 override fun onPause() {
  super.onPause()
  // Pending requests are dropped when the screen leaves the foreground; onResume issues a fresh
  // query.
  mainOrderViewModule.clearCompositeDisposable()
 }

 override fun onStop() {
  super.onStop()
  mainOrderViewModule.clearCompositeDisposable()
 }

 override fun onDestroy() {
  super.onDestroy()
 }

 override fun onDestroyView() {
  super.onDestroyView()
  // The MQTT connection built in initView is closed together with the view, and pending requests
  // are cleared.
  MqttClient.disconnect()
  MqttClient.close()
  mainOrderViewModule.clearCompositeDisposable()
  Log.e("订单查询","onDestroy")
 }




 private fun getStoreId(): Long {
  var id = 0L
  // The store id is only used for cross-store return (status 2); otherwise 0 is returned,
  // including before the store lookup answers.
  if (storeDetail != null && storeDetail!!.crossStoreReturnStatus == 2) {
   id = storeDetail!!.id
  }
  return id
 }

 override fun hasToolbar(): Boolean {
  return false
 }

 override fun userEventBus(): Boolean {
  // Returns true; the @Subscribe handlers in this class only receive events while the fragment is
  // registered on the bus.
  return true
 }

}
