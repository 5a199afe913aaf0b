package com.telnerex.dalrebex_module_store.view.order

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.dialog.DialogRentChooseDoorToDoor
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.PickUpVehOrderInfo
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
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
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit

class MainOrderPromptFragment : BaseFragment() {
    private var dialogRentChooseDoorToDoor: DialogRentChooseDoorToDoor? = null
    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null

    /**
     * The handlers read this and `orderDistributionInfoRes` when a tap happens, not when the
     * handlers are wired. Values assigned after `initClickEvent` are therefore still seen by them.
     */
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    /**
     * Wires every tappable view on the order prompt. The `view!!` calls require the fragment's
     * view to exist already, so call this only after the layout is inflated. Rx streams drop extra
     * taps within one second with `throttleFirst`, so a double tap does not push the same page
     * twice. AutoDispose ends these streams at ON_DESTROY.
     */
    private fun initClickEvent() {
        view!!.findViewById<TextView>(R.id.tvPickAndReturnTime)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    // The first argument is 2 when `isSmqcSerivcePlaceOrder` is 1, otherwise 1.
                    // The city falls back from the distribution pickup city to the contract's
                    // cityName when distribution info is absent.
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(ChooseReservePeriodFragment.newInstance(if (currentStoreContractRes?.isSmqcSerivcePlaceOrder == 1) 2
                    else 1, "3", orderDistributionInfoRes?.pickUpInfo?.city ?: currentStoreContractRes?.cityName), true))
                }
        view!!.findViewById<TextView>(R.id.tvPayAdvance)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(ChoosePayAdvanceAmountFragment.newInstance(currentStoreContractRes, 1), true))
                }
        view!!.findViewById<RelativeLayout>(R.id.llOrderDetail)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(OrderDetailFragment.newInstance(currentStoreContractRes?.contractId, true), true))
                }
        // A distributionType of 2 builds the pickup point from
        // `orderDistributionInfoRes.pickUpInfo`. Any other value, including null, opens the store
        // detail page from the contract's planned pickup store.
        view!!.findViewById<LinearLayout>(R.id.llPickupInfo)?.click {
            if (currentStoreContractRes?.distributionType == 2) {
                var sendVehOrderInfo = SendVehOrderInfo()
                // A pickup type outside 1..3, or null, leaves `planPickPointName` unset. The page
                // then opens without a name.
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
                // With no current location, `hubDistance` stays unset. The distance is only shown
                // when a fix is available.
                if (myLatLng != null) {
                    val value = MapUtil.getDistanceFromAToB(myLatLng, storeLatLng)
                    // Below 1000 the value is shown in metres, e.g. 850 gives "850m". Otherwise it
                    // is divided by 1000 with no rounding, e.g. 2345 gives "2.345km". This differs
                    // from the send/pickup-point handlers, which cap and format the value.
                    if (value < 1000) {
                        sendVehOrderInfo.hubDistance = "${value}m"
                    } else {
                        sendVehOrderInfo.hubDistance = "${value.toDouble() / 1000}km"
                    }
                }
                // Mode 3 is paired with a SendVehOrderInfo and a null third argument. Modes 1 and
                // 3 use the second slot, and mode 2 uses the third.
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
        // The send point comes from the contract's own send* fields and Baidu coordinates, not
        // from `orderDistributionInfoRes`, so it works even when distribution info is null.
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
                    // Distances above 99000 show as ">99km". Exactly 99000 still goes through the
                    // formatted branch. For example, 12345 passes 12.345f to
                    // `Tools.getDecimalOneZero`.
                    if (value > 99000) {
                        sendCarFinishFragment.hubDistance = ">99km"
                    } else {
                        sendCarFinishFragment.hubDistance = Tools.getDecimalOneZero(value / 1000.0f) + "km"
                    }
                }
            }
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getSendCarFinishFragment(1, sendCarFinishFragment, null)))
        }
        // Distribution type 1 opens the contact dialog with argument 1 on the pickup side. The
        // return-side handlers call it with no argument. Other types dial the pickup store's
        // mobile directly.
        view!!.findViewById<LinearLayout>(R.id.llContactStore)?.click {
            if (currentStoreContractRes?.distributionType == 1) {
                showNewContactStoreDialog(1)
            } else {
                callPhone(orderDistributionInfoRes?.pickUpInfo?.storeMobile)
            }
        }
        // This lookup, like several below, has no `?.`, so the layout must contain this id.
        view!!.findViewById<RelativeLayout>(R.id.rlPickupEssential).click {
            // The handover guide URL is the clause address for "handoverGuide" with "?type=1"
            // appended. The remaining arguments are passed as empty or zero.
            BusManager.getBus().post(StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance("车辆交接指南", ApiUtils.getClauseAddressByKey(_mActivity, "handoverGuide") + "?type=" + "1", "", 0.0, 0.0, 0, "", 0, "", "", "", 0, 0)))
        }
        view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    // When the clause URL is empty, the tap only asks the host activity to fetch
                    // data again. It does not open the reason page, so the user has to tap again.
                    // The cast requires the host to be a BaseActivity.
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
        view!!.findViewById<TextView>(R.id.tvRentReturnTime)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    // Uses the same 2/1 rule as the pickup period. It also passes the reserved
                    // return time from `addressInfo.returnInfo`, which is a different path from
                    // the `returnInfo` used elsewhere.
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(ChooseReserveReturnPeriodFragment.newInstance(if (currentStoreContractRes?.isSmqcSerivcePlaceOrder == 1) 2
                    else 1, orderDistributionInfoRes?.addressInfo?.returnInfo?.reservedReturnTime, currentStoreContractRes), true))
                }
        // Opens the same page with the same arguments as `tvPayAdvance`. The two views lead to one
        // flow.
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
        // The same return-point logic appears here, for `llOtherReturnCarInfo` and for
        // `llOverTimeReturnCarInfo`. Changes must be made in all three places.
        view!!.findViewById<LinearLayout>(R.id.llUseReturnCarInfo)?.click {
            if (currentStoreContractRes?.distributionType == 2) {
                var sendVehOrderInfo = SendVehOrderInfo()
                // A return type outside 1..3, or null, leaves `planPickPointName` unset.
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
                // Mode 4 is the return-side counterpart of mode 3 and uses the same slot layout.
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
        // The pickup point fills a PickUpVehOrderInfo and passes it in the third slot with mode 2.
        // The second slot is null here.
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
                    // Uses the same ">99km" cap and `getDecimalOneZero` formatting as the
                    // send-point handler.
                    if (value > 99000) {
                        sendCarFinishFragment.hubDistance = ">99km"
                    } else {
                        sendCarFinishFragment.hubDistance = Tools.getDecimalOneZero(value / 1000.0f) + "km"
                    }
                }
            }
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getSendCarFinishFragment(2, null, sendCarFinishFragment)))
        }
        // Return side: type 1 opens the dialog without an argument, and other types dial
        // `returnInfo.storeMobile`.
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
            // If `choosePickUpService` is 1, renewal opens directly whether or not the store can
            // take orders. Otherwise the choice depends on `isSmqcSerivcePlaceOrder`.
            if (currentStoreContractRes?.isSmqcSerivcePlaceOrder == 1) {//可下单
                if (currentStoreContractRes?.choosePickUpService == 1) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RenewalStoreFragment.newInstance(currentStoreContractRes?.contractId, 1)))
                } else {
                    // The dialog is created once, on first need, from `_mActivity` and reused on
                    // later taps.
                    if (dialogRentChooseDoorToDoor == null) {
                        dialogRentChooseDoorToDoor = DialogRentChooseDoorToDoor(_mActivity)
                    }
                    dialogRentChooseDoorToDoor?.show()
                }

            } else {//门店不可下单
                if (currentStoreContractRes?.choosePickUpService == 1) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RenewalStoreFragment.newInstance(currentStoreContractRes?.contractId, 1)))
                } else {
                    // Instead of showing a dialog, this feeds the dismiss handler the same event a
                    // dialog confirmation with code 171 would produce.
                    dialogDismissEvent(DialogSureEvent(171))
                }
            }
        }
        // Repeats the return-point handler above for this state's layout.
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
        // Order detail opens with the same contract id and flag from each of the use, other and
        // overtime states.
        view!!.findViewById<LinearLayout>(R.id.llOtherOrderDetail)?.clicks()?.throttleFirst(1L, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(OrderDetailFragment.newInstance(currentStoreContractRes?.contractId, true), true))
                }
        // Unlike the `click` handlers for the same action above, this contact tap is throttled.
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
            // Overtime state: the same return-point handling as the in-use and other states.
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
                    // Overtime contact falls back to the return store's mobile, like the other
                    // return-side handlers.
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
                    // Applies the same 2/1 rule from `isSmqcSerivcePlaceOrder` as the period
                    // pickers and passes the whole contract.
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(ReservePeriodFragment.newInstance(if (currentStoreContractRes?.isSmqcSerivcePlaceOrder == 1) 2
                    else 1, currentStoreContractRes), true))
                }
    }
}
