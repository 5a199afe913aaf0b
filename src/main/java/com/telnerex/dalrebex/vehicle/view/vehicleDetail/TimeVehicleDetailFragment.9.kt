package com.telnerex.dalrebex.vehicle.view.vehicleDetail

import android.app.Dialog
import android.os.Build
import android.text.TextUtils
import android.widget.TextView
import android.widget.ToggleButton
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.mvp.presenter.TimeVehicleDetailPresenter
import com.telnerex.dalrebex.vehicle.mvp.view.TimeVehicleDetailView
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.BaseLoadingDialog
import com.telnerex.module_base.dialog.DialogNoTitleTowButtonHasClose
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.ServiceFeeDialogBean
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.Vehicle
import com.telnerex.module_base.entity.VehicleDetail
import com.telnerex.module_base.event.BookVehicleEvent
import com.telnerex.module_base.event.HealthAuthSuccessEvent
import com.telnerex.module_base.event.OrderVehicleEvent
import com.telnerex.module_base.event.RefreshPrepaidEvent
import com.telnerex.module_base.event.ServiceFeeDialogEvent
import com.telnerex.module_base.event.ShopCardBottomDataEvent
import com.telnerex.module_base.event.ShowLoadingEvent
import com.telnerex.module_base.event.StarFragmentEvent
import com.telnerex.module_base.event.VehicleBookedEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import me.yokeyword.fragmentation.ISupportFragment
import org.greenrobot.eventbus.Subscribe

class TimeVehicleDetailFragment : BaseMvpFragment<TimeVehicleDetailView, TimeVehicleDetailPresenter>(),
    TimeVehicleDetailView {

    private var returnShop: ShopInfo? = null
    private var shopInfo: ShopInfo? = null
    private var vehicle: Vehicle? = null
    private var vehicleDetail: VehicleDetail? = null
    /**
     * -1.0 means no return point has been picked yet. The check that both values are > 0 relies on
     * this to fall back to the shop's own return coordinates.
     */
    private var returnLat = -1.0
    private var returnLon = -1.0
    private var planReturnShopSeq = 0
    private var reverseAddress: String? = null
    private var planReturnDatetime: String? = null
    private var baseCustomDialog: Dialog? = null
    private var baseLoadingDialog: BaseLoadingDialog? = null
    private var dialog: DialogNoTitleTowButtonHasClose? = null

    private val unCheckFeeList: MutableList<ServiceFeeDialogBean> = ArrayList()

    /**
     * 还车门店回调
     */
    @Subscribe
    fun setReturnShop(vehicleMoveMarkerEvent: ShopCardBottomDataEvent?) {
        // Only events with rentMethd "0" are handled here. Events for any other rent method are
        // ignored entirely.
        if (vehicleMoveMarkerEvent != null && vehicleMoveMarkerEvent.rentMethd == "0") {
            ApiUtils.setSharedPreferencesValue(_mActivity, "carVin", vehicle?.vin)
            returnLat = vehicleMoveMarkerEvent.lat
            returnLon = vehicleMoveMarkerEvent.lon
            reverseAddress = vehicleMoveMarkerEvent.reverseAddress
            if (vehicleMoveMarkerEvent.shopInfo != null) {
                // This is the pickup shop's name, read before returnShop is replaced. The
                // same-point toggle is turned off only when a known pickup shop differs from the
                // newly chosen return shop.
                val shopName = shopInfo?.shopName
                returnShop = vehicleMoveMarkerEvent.shopInfo!!
                planReturnShopSeq = if (returnShop != null) returnShop!!.shopSeq else 0
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", returnShop?.shopSeq.toString())
                ApiUtils.setSharedPreferencesValue(
                    _mActivity,
                    "returnShopName",
                    returnShop?.shopName
                )
                if (shopName != null && shopName != vehicleMoveMarkerEvent.shopInfo?.shopName) {
                    if (requireView().findViewById<ToggleButton>(R.id.tbSamePoint)?.isChecked!!) {
                        requireView().findViewById<ToggleButton>(R.id.tbSamePoint)?.isChecked = false
                    }
                }
                // A positive picked point is stored as its MapUtil.getIntLocation form. Otherwise
                // the shop's returnLat/returnLog are stored as they are, so the two keys can hold
                // values in different formats.
                if (returnLat > 0 && returnLon > 0) {
                    ApiUtils.setSharedPreferencesValue(
                        _mActivity,
                        "returnLatTime",
                        "" + MapUtil.getIntLocation(returnLat)
                    )
                    ApiUtils.setSharedPreferencesValue(
                        _mActivity,
                        "returnLogTime",
                        "" + MapUtil.getIntLocation(returnLon)
                    )
                } else {
                    ApiUtils.setSharedPreferencesValue(
                        _mActivity,
                        "returnLatTime",
                        returnShop?.returnLat.toString() + ""
                    )
                    ApiUtils.setSharedPreferencesValue(
                        _mActivity,
                        "returnLogTime",
                        returnShop?.returnLog.toString() + ""
                    )
                }
                requireView().findViewById<TextView>(R.id.tv_select_return_shop)?.text =
                    returnShop?.shopName ?: ""
                // The label, drawable and fee refresh run only when the event carries a shopInfo.
                // Coordinates and address alone update just the fields above.
                setLeftDrawable(true)
                setReturnServiceFee()
            }
        }
    }

    /**
     * 预订车辆，收集未默认勾选的服务费后下单
     */
    @Subscribe
    fun book(event: BookVehicleEvent?) {
        // The list is cleared first so that repeated booking events do not accumulate duplicate
        // fee entries.
        unCheckFeeList.clear()
        vehicleDetail?.serviceFeeList?.let {
            for (serviceFeeInfo in it) {
                // Only optional fees (defaultCheck 0) that have a purchase description are
                // offered. Each is marked type 5 and pre-checked (checkStatus 1).
                if (serviceFeeInfo.defaultCheck == 0 && !TextUtils.isEmpty(serviceFeeInfo.purchaseDesc)) {
                    val serviceFeeDialogBean = ServiceFeeDialogBean()
                    serviceFeeDialogBean.type = 5
                    serviceFeeDialogBean.feeName = serviceFeeInfo.feeName
                    serviceFeeDialogBean.configId = serviceFeeInfo.configId
                    serviceFeeDialogBean.checkStatus = 1
                    if (!TextUtils.isEmpty(serviceFeeInfo.priceNum)
                        && !TextUtils.isEmpty(serviceFeeInfo.priceDesc)
                    ) {
                        serviceFeeDialogBean.priceDesc =
                            Tools.getSpannableText3(
                                serviceFeeInfo.priceNum,
                                serviceFeeInfo.priceDesc
                            ).toString()
                    }
                    serviceFeeDialogBean.description = serviceFeeInfo.purchaseDesc
                    unCheckFeeList.add(serviceFeeDialogBean)
                }
            }
        }
        com.telnerex.module_base.CommonConfig.userPageFrom = 3
        presenter.setVehicleOrder(
            vehicle,
            shopInfo,
            0.0,
            unCheckFeeList,
            userCardNo,
            activityId,
            couponSeq
        )
    }

    /**
     * 健康码成功走异步通知
     */
    @Subscribe
    fun healthCodeAuthSuccess(authSuccessEvent: HealthAuthSuccessEvent) {
        showProgressDialog("")
        presenter.isShowServiceFeeDialog(vehicle, unCheckFeeList)
    }

    /**
     * 点击确认按钮后，判断服务费
     */
    @Subscribe
    fun sureServiceFeeDialog(serviceFeeDialogEvent: ServiceFeeDialogEvent?) {
        val list = serviceFeeDialogEvent?.serviceList
        showProgressDialog("")
        // With a null or empty list, the stored serviceFeeId/serviceFeeName keep their previous
        // values, yet sureOrder still runs.
        if (!list.isNullOrEmpty()) {
            val sbServiceFeeString = StringBuilder()
            val sbServiceFeeNameString = StringBuilder()
            vehicleDetail?.serviceFeeList?.let {
                for (serviceFeeInfo in it) {
                    // Default-checked or forced fees are always included. Optional fees are
                    // included only when the dialog list has one with the same feeName; that fee
                    // is then flagged defaultCheck = 1 on the detail itself. Both strings keep a
                    // trailing comma, e.g. ids 12 and 15 give "12,15,".
                    if (serviceFeeInfo.defaultCheck != 1 && serviceFeeInfo.isForceCharge != 1) {
                        list.forEach { serviceFeeDialogBean ->
                            if (serviceFeeDialogBean.feeName == serviceFeeInfo.feeName) {
                                sbServiceFeeString.append(serviceFeeDialogBean.configId)
                                sbServiceFeeString.append(",")
                                sbServiceFeeNameString.append(serviceFeeDialogBean.feeName)
                                sbServiceFeeNameString.append(",")
                                serviceFeeInfo.defaultCheck = 1
                            }
                        }
                    } else {
                        sbServiceFeeString.append(serviceFeeInfo.configId)
                        sbServiceFeeString.append(",")
                        sbServiceFeeNameString.append(serviceFeeInfo.feeName)
                        sbServiceFeeNameString.append(",")
                    }
                }
            }
            ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeId", sbServiceFeeString.toString())
            ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeName", sbServiceFeeNameString.toString())

        }
        presenter.sureOrder(vehicle)
    }


    /**
     * 提交订单
     */
    @Subscribe
    fun submitOrder(event: OrderVehicleEvent?) {
        presenter?.run {
            presenter.submitOrder(shopInfo!!.shopSeq, vehicle?.vin, vehicle?.vehicleModelSeq.toString() + "")
        }
    }

    /**
     * 弹窗确认事件处理
     */
    @Subscribe
    fun submitOrder(event: DialogSureEvent) {
        // Type 8 completes the order and returns before any other branch is checked.
        if (event.operationType == 8) {
            orderSuccess()
            return
        }
        if (event.operationType == 19) {
            showProgressDialog("")
            com.telnerex.module_base.CommonConfig.userPageFrom = 3
            // Type 19 repeats the order request with a null fee list instead of unCheckFeeList.
            presenter.setVehicleOrder(
                vehicle,
                shopInfo,
                0.0,
                null,
                userCardNo,
                activityId,
                couponSeq
            )
        } else if (event.operationType == 30 || event.operationType == 31 || event.operationType == 32) {
            // finishAfterTransition exists only from API 21, so older devices use plain finish.
            if (Build.VERSION.SDK_INT >= 21) {
                _mActivity.finishAfterTransition()
            } else {
                _mActivity.finish()
            }
            BusManager.getBus().post(VehicleBookedEvent().apply {
                // The explicit label is needed because inside apply a bare shopInfo would refer to
                // the event's own property.
                shopInfo = this@TimeVehicleDetailFragment.shopInfo
                dialogType = event.operationType
            })
        }
    }

    /**
     * 加载框
     *
     * @param msg  信息
     * @param type 展示类型
     */
    private fun showBaseLoading(msg: String, type: Int) {
        if (baseLoadingDialog == null) {
            baseLoadingDialog = BaseLoadingDialog()
        }

        // Only type 3 shows anything. The dialog is built once and reused, and show() is skipped
        // while it is already visible.
        if (type == 3) {
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog?.loadingDialogNoText(_mActivity)
                baseCustomDialog?.window?.attributes?.windowAnimations = R.style.dialogWindowAnims
            }
            if (!baseCustomDialog?.isShowing!!) {
                baseCustomDialog?.show()
            }
        }
    }

    private fun hideBaseLoading() {
        if (baseCustomDialog != null) {
            baseCustomDialog?.dismiss()
            // Nulling the field makes the next type-3 request build a fresh dialog.
            baseCustomDialog = null
        }
    }

    @Subscribe
    fun showLoading(event: ShowLoadingEvent) {
        if (event.operation == 1) {
            showBaseLoading(event.msg, event.type)
        } else {
            hideBaseLoading()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dialogs still open when the fragment is destroyed are dismissed so they do not outlive
        // their window.
        if (baseCustomDialog != null) {
            baseCustomDialog?.dismiss()
            baseCustomDialog = null
        }
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
    }

    @Subscribe
    fun startFragment(event: StarFragmentEvent) {
        extraTransaction().startDontHideSelf(event.fragment, ISupportFragment.SINGLETASK)
    }

    private var userCardNo: Long = 0L
    private var activityId: Long = 0L
    private var couponSeq: String = ""
    private var chooseServiceFeeId: String? = null

    @Subscribe
    fun refreshPrepaidInfo(event: RefreshPrepaidEvent) {
        // The prepaid choices are stored before the guard, so a later book() uses them even when
        // no query runs now.
        userCardNo = event.userCardNo
        activityId = event.activityId
        couponSeq = event.couponSeq
        // The prepaid query needs a pickup shop, a vehicle and a non-empty planned return time.
        // Without them it is skipped silently.
        if (presenter == null || shopInfo == null || vehicle == null || planReturnDatetime.isNullOrEmpty()) {
            return
        }
        presenter?.run {
            presenter.queryTimeOrderPrepaidInfo(
                vehicle!!.vin, planReturnDatetime ?: "",
                planReturnShopSeq, chooseServiceFeeId, userCardNo, activityId, couponSeq
            )
        }
    }

    override fun userEventBus(): Boolean {
        return true
    }
}
