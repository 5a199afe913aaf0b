package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.StoreBaseTimeInfo
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.DistributionInfoEvent
import com.telnerex.module_base.event.JumpCarListFragmentEvent
import com.telnerex.module_base.event.LocationInfoEvent
import com.telnerex.module_base.event.RefreshStoreRentChannelEvent
import com.telnerex.module_base.event.RefreshStoreRentEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiStoreCacheUtils
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.google.gson.Gson
import java.text.ParseException
import org.greenrobot.eventbus.Subscribe

class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(), StoreMainView {

    private var pickShopInfo: StoreBaseInfoForApp? = null
    private var returnShopInfo: StoreBaseInfoForApp? = null
    private var sendPoiInfo: SendPickUpInfo? = null
    private var takePoiInfo: SendPickUpInfo? = null
    private var pickUpVehicleInfo: SendPickUpInfo = SendPickUpInfo()
    private var returnVehicleInfo: SendPickUpInfo = SendPickUpInfo()
    private var pickAndReturnStore: Boolean = true
    private var pickByStore: Boolean = false
    private var returnByStore: Boolean = false
    private var sendAndTake: Boolean = false
    private var sendVehicle: Boolean = false
    private var takeVehicle: Boolean = false

    private var pickVehicleTime = ""
    private var returnVehicleTime = ""
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null
    /**
     * This is the fallback for the total-days label when the two times give no difference.
     */
    private var selectPlanUseDay = 0

    // 1: 渠道城市
    private var currentCityModel = 1

    private var rentVehicleInfo: RentVehicleInfo = RentVehicleInfo()

    private fun setPickTime() {
        requireView().findViewById<MediumBoldTextView>(R.id.tv_month)?.text =
            DateNewUtil.getMonthDay(pickVehicleTime)
        requireView().findViewById<TextView>(R.id.tv_time)?.text =
            DateNewUtil.getTimeMin(pickVehicleTime)
        requireView().findViewById<TextView>(R.id.tv_week)?.text =
            DateNewUtil.dateToWeek(pickVehicleTime)
        requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)?.text =
            DateNewUtil.getMonthDay(returnVehicleTime)
        requireView().findViewById<TextView>(R.id.tv_end_time)?.text =
            DateNewUtil.getTimeMin(returnVehicleTime)
        requireView().findViewById<TextView>(R.id.tv_end_week)?.text =
            DateNewUtil.dateToWeek(returnVehicleTime)
        val day = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
        // When dateDiff returns empty, the previous total-days text and unit stay as they were.
        // Otherwise the unit label is blanked so only the returned text shows.
        if (!TextUtils.isEmpty(day)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_total_days).text = day
            requireView().findViewById<TextView>(R.id.tv_total_unit).text = ""
        }

        // The chosen times are also written to the shared CommonConfig before the analytics super
        // properties are registered.
        CommonConfig.pickUpTime = pickVehicleTime
        CommonConfig.returnTime = returnVehicleTime

        ToolsAnalysysBury.setRegisterSuperProperty(context)
    }

    override fun showProgressDialog(msg: String?) {
        // The message is not used; loading is shown by posting a BaseLoadingEvent on the bus.
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }

    @Subscribe
    fun refreshStoreRentEvent(event: RefreshStoreRentEvent?) {
        event?.apply {
            // Fields are refreshed from the StorePickupAndReturnInfo singleton first, because
            // every flag and time read below comes from them.
            loadCacheData()
            var storeRentType = 0
            var renByLocation = true
            var totalAmountShow = false

            // storeRentType stays 0 and totalAmountShow stays false when pickAndReturnStore is
            // true or when no flag combination below matches.
            if (!pickAndReturnStore) {
                if (sendAndTake) {
                    // 送 和 取
                    storeRentType = 1
                    totalAmountShow = false
                } else if (pickByStore && returnByStore) {
                    // 同站 同站
                    storeRentType = 2
                    totalAmountShow = true

                } else if (pickByStore && takeVehicle) {
                    // 同站取 和 取
                    storeRentType = 3
                    totalAmountShow = true
                } else if (sendVehicle && returnByStore) {
                    // 送 和 同站还
                    storeRentType = 4
                    totalAmountShow = true
                } else if (sendVehicle && takeVehicle) {
                    // 送 和 取
                    storeRentType = 5
                    totalAmountShow = true
                }
            }

            // This check runs after the rent-type branch on purpose: crossStoreReturnStatus 2 on
            // the pickup store forces both renByLocation and totalAmountShow to false, whatever
            // the branch chose.
            if (pickShopInfo != null && pickShopInfo!!.crossStoreReturnStatus == 2) {
                renByLocation = false
                totalAmountShow = false
            }

            // The same override applies when the delivery point has crossStoreReturnStatus 2, so
            // either source alone can hide the total amount.
            if (sendPoiInfo != null && sendPoiInfo!!.crossStoreReturnStatus == 2) {
                renByLocation = false
                totalAmountShow = false
            }

            setCacheUi(
                false,
                storeRentType,
                StoreBaseTimeInfo(
                    pickVehicleTime.toString(), returnVehicleTime.toString(), renByLocation,
                    totalAmountShow, storeRentType,
                    MapUtil.getSelectCity()
                ),
                pickShopInfo,
                returnShopInfo,
                sendPoiInfo,
                takePoiInfo,
                earliestOrderCalendarRes
            )
        }
    }

    @Subscribe
    fun refreshStoreRentEvent(event: RefreshStoreRentChannelEvent?) {
        event?.apply {
            val gson = Gson()
            ApiStoreCacheUtils.getRentValue(
                _mActivity, "rentVehicleInfo"
            )?.apply {
                rentVehicleInfo = gson.fromJson(
                    this,
                    RentVehicleInfo::class.java
                )
                rentVehicleInfo.apply {
                    val currentPickCity = pickCity
                    val currentReturnCity = returnCity
                    val currentPickShopName = pickPoiName
                    val currentReturnShopName = returnPoiName

                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity).text =
                        CommonNewUtils.getFormatCity(currentPickCity!!)
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).text =
                        currentPickShopName
                    showChannelReturnInfo()
                    // Missing cached times become empty strings before setPickTime formats them.
                    pickVehicleTime = pickTime ?: ""
                    returnVehicleTime = returnTime ?: ""
                    setPickTime()

                    // 是否 开启 了跨点还车
                    if (btnCrossPointOpen) {
                        // The toggle state and the return section's visibility are always set
                        // together, so the return view is shown only while cross-point return is
                        // checked.
                        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
                        requireView().findViewById<ConstraintLayout>(R.id.clReturnView).visibility = View.VISIBLE
                        showViewPagerReturnHintChannel()
                    } else {
                        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = false
                        requireView().findViewById<ConstraintLayout>(R.id.clReturnView).visibility = View.GONE
                    }
                }
            }
        }
    }

    @Subscribe
    fun jumpCarListFragmentEvent(event: JumpCarListFragmentEvent?) {
        event?.apply {
            // Mode 1 is the channel city, which routes through the car list with rentVehicleInfo;
            // any other mode goes to toChooseVehicle.
            if (currentCityModel == 1) {
                // The current times and the cross-point toggle state are copied into
                // rentVehicleInfo just before it goes to the car list, so the list sees what is on
                // screen.
                rentVehicleInfo.pickTime = pickVehicleTime
                rentVehicleInfo.returnTime = returnVehicleTime
                rentVehicleInfo.btnCrossPointOpen =
                    requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getCarListFragment(
                            null, null, "", "", 0,
                            null, "StoreRentFragment", rentVehicleInfo
                        )
                    )
                )
            } else {
                toChooseVehicle()
            }
        }
    }


    @Subscribe
    @Throws(ParseException::class)
    fun setLocationEvent(event: LocationInfoEvent) {
        rentVehicleInfo = event.rentVehicleInfo
        // distributionType 1 maps to currentCityModel 0 and CommonConfig.distributionType 1; any
        // other value maps to model 1 and type 2. The model is persisted under "currentCityModel"
        // in both branches.
        if (CommonConfig.distributionInfo.distributionType == 1) {
            currentCityModel = 0
            ApiStoreCacheUtils.setSharedPreferencesValue(
                _mActivity,
                "currentCityModel", currentCityModel
            )
            CommonConfig.distributionType = 1
        } else {
            currentCityModel = 1
            ApiStoreCacheUtils.setSharedPreferencesValue(
                _mActivity,
                "currentCityModel", currentCityModel
            )
            CommonConfig.distributionType = 2
            // Only the channel branch redraws the channel views and reloads the store cache.
            channelCityView()
            loadStoreCacheData()
        }
    }

    @Subscribe
    fun setChannelView(event: DistributionInfoEvent) {
        // This applies the same mode mapping as setLocationEvent, but it leaves rentVehicleInfo
        // and the views untouched. A null distributionInfo changes nothing.
        event.distributionInfo?.let {
            if (it.distributionType == 1) {
                CommonConfig.distributionType = 1
                currentCityModel = 0
                ApiStoreCacheUtils.setSharedPreferencesValue(
                    _mActivity,
                    "currentCityModel", currentCityModel
                )
            } else {
                CommonConfig.distributionType = 2
                currentCityModel = 1
                ApiStoreCacheUtils.setSharedPreferencesValue(
                    _mActivity,
                    "currentCityModel", currentCityModel
                )
            }
        }
    }

    /**
     * This copies every cached pickup and return field from the singleton, replacing the non-null
     * defaults of pickUpVehicleInfo and returnVehicleInfo with whatever the singleton holds.
     */
    private fun loadCacheData() {
        // 加载取、还 店铺缓存数据
        pickShopInfo = StorePickupAndReturnInfo.getInstance().pickShopInfo
        returnShopInfo = StorePickupAndReturnInfo.getInstance().returnShopInfo
        sendPoiInfo = StorePickupAndReturnInfo.getInstance().sendPoiInfo
        takePoiInfo = StorePickupAndReturnInfo.getInstance().takePoiInfo

        pickUpVehicleInfo = StorePickupAndReturnInfo.getInstance().pickUpVehicleInfo
        returnVehicleInfo = StorePickupAndReturnInfo.getInstance().returnVehicleInfo

        pickAndReturnStore = StorePickupAndReturnInfo.getInstance().pickAndReturnStore

        pickByStore = StorePickupAndReturnInfo.getInstance().pickByStore
        returnByStore = StorePickupAndReturnInfo.getInstance().returnByStore

        sendAndTake = StorePickupAndReturnInfo.getInstance().sendAndTake
        sendVehicle = StorePickupAndReturnInfo.getInstance().sendVehicle
        takeVehicle = StorePickupAndReturnInfo.getInstance().takeVehicle

        pickVehicleTime = StorePickupAndReturnInfo.getInstance().pickVehicleTime
        returnVehicleTime = StorePickupAndReturnInfo.getInstance().returnVehicleTime
        earliestOrderCalendarRes =
            StorePickupAndReturnInfo.getInstance().earliestOrderCalendarRes
        selectPlanUseDay = StorePickupAndReturnInfo.getInstance().selectPlanUseDay

    }

    fun setHomePickupAndReturnInfo(
        tvPickupShopName: TextView,
        tvStartTime: TextView,
        tvTotalDays: TextView,
        textReturnShopName: TextView,
        tvEndTime: TextView
    ) {
        // Channel mode takes names from rentVehicleInfo. Store mode takes them from the shop and
        // POI fields filled by loadCacheData.
        if (currentCityModel == 1) {
            // 渠道城市

            if (!TextUtils.isEmpty(rentVehicleInfo.pickPoiName)) {
                tvPickupShopName.text = rentVehicleInfo.pickPoiName
            }
            if (!TextUtils.isEmpty(rentVehicleInfo.returnPoiName)) {
                textReturnShopName.text = rentVehicleInfo.returnPoiName
            }

            tvStartTime.text =
                DateNewUtil.getMonthDay(pickVehicleTime) + " " + DateNewUtil.getTimeMin(pickVehicleTime)
            tvEndTime.text =
                DateNewUtil.getMonthDay(returnVehicleTime) + " " + DateNewUtil.getTimeMin(
                    returnVehicleTime
                )

            val day = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
            // An empty date difference falls back to the planned day count, for example
            // selectPlanUseDay 3 shows "3天".
            if (TextUtils.isEmpty(day)) {
                tvTotalDays.text = "$selectPlanUseDay天"
            } else {
                tvTotalDays.text = day
            }
        } else {
            // The pickup name comes from the store when either store flag is set. Otherwise it
            // comes from the send POI only under sendAndTake or sendVehicle, and in all other
            // cases the text is left unchanged.
            if (pickAndReturnStore || pickByStore) {
                if (!TextUtils.isEmpty(pickShopInfo?.storeName)) {
                    tvPickupShopName.text = pickShopInfo!!.storeName
                }
            } else {
                if (sendAndTake || sendVehicle) {
                    if (sendPoiInfo != null && !TextUtils.isEmpty(sendPoiInfo!!.poiName)) {
                        tvPickupShopName.text = sendPoiInfo!!.poiName
                    }
                }
            }

            if (pickAndReturnStore || returnByStore) {
                if (returnShopInfo != null && !TextUtils.isEmpty(returnShopInfo!!.storeName)) {
                    textReturnShopName.text = returnShopInfo!!.storeName
                } else {
                    if (!TextUtils.isEmpty(pickShopInfo?.storeName)) {
                        textReturnShopName.text = pickShopInfo!!.storeName
                    }
                }
            } else {
                if (sendAndTake || takeVehicle) {
                    if (takePoiInfo != null && !TextUtils.isEmpty(takePoiInfo!!.poiName)) {
                        textReturnShopName.text = takePoiInfo!!.poiName
                    } else {
                        if (sendPoiInfo != null && !TextUtils.isEmpty(sendPoiInfo!!.poiName)) {
                            textReturnShopName.text = sendPoiInfo!!.poiName
                        }
                    }
                }
            }

            tvStartTime.text =
                DateNewUtil.getMonthDay(pickVehicleTime) + " " + DateNewUtil.getTimeMin(pickVehicleTime)
            tvEndTime.text =
                DateNewUtil.getMonthDay(returnVehicleTime) + " " + DateNewUtil.getTimeMin(
                    returnVehicleTime
                )

            val day = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
            if (TextUtils.isEmpty(day)) {
                tvTotalDays.text = "$selectPlanUseDay天"
            } else {
                tvTotalDays.text = day
            }
        }

    }
}
