package com.telnerex.dalrebex_module_store.view.main

import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.dalrebex_module_store.utils.StoreDateUtil
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.StoreBaseTimeInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible

/**
 * MVP view for choosing how the car is picked up and returned: at a store or by delivery to a
 * point. setCacheUi rebuilds that choice from cached data.
 */
class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(), StoreMainView {

    /**
     * Store fields are kept apart from the delivery points because the cross modes (3 and 4) mix
     * one store with one point.
     */
    private var returnShopInfo: StoreBaseInfoForApp? = null;//还车门店
    private var pickShopInfo: StoreBaseInfoForApp? = null; //取车门店
    private var sendPoiInfo: SendPickUpInfo? = null; //送取车上门地点
    private var takePoiInfo: SendPickUpInfo? = null; //送取车上门地点
    private var selectPlanUseDay: Int = 0; //持续时间
    private var pickByStore: Boolean = false; //门店自取
    private var sendVehicle: Boolean = false; //上门送车
    private var takeVehicle: Boolean = false; //上门取车
    private var sendAndTake: Boolean = false; //上门取送车
    private var returnByStore: Boolean = false; //门店还车
    /**
     * Defaults to true; in the shown code it is set only by modelType 0.
     */
    private var pickAndReturnStore: Boolean = true; //门店取还车
    private var pickVehicleTime: String = ""
    private var returnVehicleTime: String = ""


    /**
     * modelType picks the restored mode: 0 same store, 1 one delivery point for both legs, 2 store
     * to store, 3 store pickup with delivery return, 4 delivery out with store return, 5 separate
     * delivery points. Any other value only copies the fields, then calls setCacheData. Each mode
     * sets its own flags to true, and this method clears none of them.
     */
    override fun setCacheUi(
        needRefreshEarliest: Boolean,
        modelType: Int,
        storeTime: StoreBaseTimeInfo?,
        pickShop: StoreBaseInfoForApp?,
        returnShop: StoreBaseInfoForApp?,
        sendPoi: SendPickUpInfo?,
        takePoi: SendPickUpInfo?,
        storeEarliest: EarliestOrderCalendarRes?
    ) {
        // A null storeTime skips every mode, but setCacheData still runs at the end.
        if (null != storeTime) {
            // Null times become empty strings before the day count. The return time is passed
            // first, the pick time second.
            selectPlanUseDay = StoreDateUtil.getTotalDayInt(storeTime.returnTime?:"", storeTime.pickTime?:"").toInt()
            pickShopInfo = pickShop
            returnShopInfo = returnShop
            sendPoiInfo = sendPoi
            takePoiInfo = sendPoi

            // Modes 1, 3, 4 and 5 return early when deliveryServiceStatus is 2. That return also
            // skips setCacheData, though the fields above are already overwritten.
            when (modelType) {
                0 -> {
                    // Without a pickup store, mode 0 restores nothing but the fields; returnShop
                    // may still be null here.
                    if(pickShop != null){
                        initDateAll()
                        initView()
                        // A selected tab takes both the selected background and the dark text
                        // colour; every mode repeats this pair.
                        requireView().findViewById<TextView>(R.id.tvPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                        requireView().findViewById<TextView>(R.id.tvPointDesc)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));

                        pickAndReturnStore = true

                        pickShopInfo = pickShop
                        returnShopInfo = returnShop
                        // needRefreshEarliest true calls the show methods with their default
                        // argument and keeps no cached times. False passes false to the pickup
                        // call and restores the cached times.
                        if (needRefreshEarliest) {
                            showPickShop()
                            showReturnShop();
                        } else {
                            showPickShop(false)
                            showReturnShop()
                            // Times are assigned after the show calls, so setPickTime reads the
                            // cached values.
                            pickVehicleTime = storeTime.pickTime ?: ""
                            returnVehicleTime = storeTime.returnTime ?: ""
                            setPickTime();
                        }
                    }
                }
                1 -> {
                    if (CommonConfig.deliveryServiceStatus == 2) {
                        return
                    }
                    initDateAll()
                    initView()
                    requireView().findViewById<TextView>(R.id.cbSAT)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                    requireView().findViewById<TextView>(R.id.cbSAT)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                    sendAndTake = true;
                    // One point serves both legs in this mode, so takePoiInfo also gets sendPoi.
                    sendPoiInfo = sendPoi
                    takePoiInfo = sendPoi
                    if (needRefreshEarliest) {
                        showPickPoi();
                        showReturnPoi();
                    } else {
                        showPickPoi(false)
                        showReturnPoi()
                        pickVehicleTime = storeTime.pickTime ?: ""
                        returnVehicleTime = storeTime.returnTime ?: ""
                        setPickTime();
                    }

                }
                2 -> {
                    // Store to store needs both stores; if either is null, this mode draws
                    // nothing.
                    if(pickShop !=null && returnShop != null){
                        // Modes 2 to 5 check the cross-point toggle before initDateAll and do not
                        // call initView; modes 0 and 1 do the reverse.
                        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true;
                        initDateAll()
                        requireView().findViewById<TextView>(R.id.tvPointDesc)?.visibility = View.GONE;
                        requireView().findViewById<TextView>(R.id.cbSAT)?.visibility = View.GONE;
                        // Mode 2 does not return when delivery is off; it hides the delivery tabs
                        // instead.
                        if (CommonConfig.deliveryServiceStatus == 2) {
                            requireView().findViewById<TextView>(R.id.cbTakeCar)?.visibility = View.GONE;
                            requireView().findViewById<TextView>(R.id.cbSendCar)?.visibility = View.GONE;
                        } else {
                            requireView().findViewById<TextView>(R.id.cbTakeCar)?.visibility = View.VISIBLE;
                            requireView().findViewById<TextView>(R.id.cbSendCar)?.visibility = View.VISIBLE;
                        }
                        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                        pickByStore = true;
                        requireView().findViewById<TextView>(R.id.tvPickByStore)?.visibility = View.VISIBLE;
                        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                        returnByStore = true;
                        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.visibility = View.VISIBLE;
                        requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE;
                        pickShopInfo = pickShop
                        returnShopInfo = returnShop
                        if (needRefreshEarliest) {
                            showPickShop();
                            showReturnShop();
                        } else {
                            showPickShop(false)
                            showReturnShop()
                            pickVehicleTime = storeTime.pickTime ?: ""
                            returnVehicleTime = storeTime.returnTime ?: ""
                            setPickTime();
                        }
                    }

                }
                3 -> {
                    if (CommonConfig.deliveryServiceStatus == 2) {
                        return
                    }
                    // Only the pickup store is required; takePoi is stored even if null.
                    if(pickShop !=null){
                        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true;
                        initDateAll()
                        requireView().findViewById<TextView>(R.id.tvPointDesc).gone();
                        requireView().findViewById<TextView>(R.id.cbSAT).gone();
                        requireView().findViewById<TextView>(R.id.cbSendCar).visible();
                        requireView().findViewById<TextView>(R.id.tvPickByStore).visible();
                        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                        pickByStore = true;
                        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                        requireView().findViewById<TextView>(R.id.cbTakeCar).visible();
                        requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE;
                        takeVehicle = true;
                        pickShopInfo = pickShop
                        takePoiInfo = takePoi
                        if (needRefreshEarliest) {
                            showPickShop();
                            showReturnPoi();
                        } else {
                            showPickShop(false)
                            showReturnPoi()
                            pickVehicleTime = storeTime.pickTime ?: ""
                            returnVehicleTime = storeTime.returnTime ?: ""
                            setPickTime();
                        }
                    }

                }
                4 -> {
                    if (CommonConfig.deliveryServiceStatus == 2) {
                        return
                    }
                    // Only the return store is required; sendPoi is stored even if null.
                    if(returnShop != null){
                        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true;
                        initDateAll()
                        requireView().findViewById<TextView>(R.id.tvPointDesc).gone();
                        requireView().findViewById<TextView>(R.id.cbSAT).gone();
                        requireView().findViewById<TextView>(R.id.cbSendCar).visible();
                        requireView().findViewById<TextView>(R.id.tvPickByStore).visible();
                        // Here cbSendCar is the selected pickup tab, while cbTakeCar stays visible
                        // but unselected.
                        requireView().findViewById<TextView>(R.id.cbSendCar)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                        requireView().findViewById<TextView>(R.id.cbSendCar)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                        sendVehicle = true;
                        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                        requireView().findViewById<TextView>(R.id.cbTakeCar).visible();
                        requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE;
                        returnByStore = true;
                        sendPoiInfo = sendPoi
                        returnShopInfo = returnShop
                        if (needRefreshEarliest) {
                            showPickPoi();
                            showReturnShop();
                        } else {
                            showPickPoi(false)
                            showReturnShop()
                            pickVehicleTime = storeTime.pickTime ?: ""
                            returnVehicleTime = storeTime.returnTime ?: ""
                            setPickTime();
                        }
                    }

                }
                5 -> {
                    if (CommonConfig.deliveryServiceStatus == 2) {
                        return
                    }
                    // Mode 5 has no null check, so both points may be stored as null.
                    requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true;
                    initDateAll()
                    requireView().findViewById<TextView>(R.id.cbSAT)?.visibility = View.GONE;
                    requireView().findViewById<TextView>(R.id.tvPointDesc)?.visibility = View.GONE;
                    requireView().findViewById<TextView>(R.id.tvPickByStore)?.visibility = View.VISIBLE;
                    requireView().findViewById<TextView>(R.id.cbTakeCar)?.visibility = View.VISIBLE;
                    requireView().findViewById<TextView>(R.id.cbSendCar)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                    requireView().findViewById<TextView>(R.id.cbSendCar)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                    sendVehicle = true;
                    requireView().findViewById<TextView>(R.id.cbSendCar)?.visibility = View.VISIBLE;
                    requireView().findViewById<TextView>(R.id.cbTakeCar)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                    requireView().findViewById<TextView>(R.id.cbTakeCar)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                    takeVehicle = true;
                    requireView().findViewById<TextView>(R.id.cbTakeCar)?.visibility = View.VISIBLE;
                    requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE;
                    sendPoiInfo = sendPoi
                    takePoiInfo = takePoi
                    if (needRefreshEarliest) {
                        showPickPoi();
                        showReturnPoi();
                    } else {
                        showPickPoi(false)
                        showReturnPoi()
                        pickVehicleTime = storeTime.pickTime ?: ""
                        returnVehicleTime = storeTime.returnTime ?: ""
                        setPickTime();
                    }
                }
            }
        }
        // Runs after every mode, and when storeTime is null, but not after an early return.
        setCacheData()
    }
}
