package com.telnerex.dalrebex_module_store.view.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.ModifyStoreOrderInfoVM
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ChooseCityFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.BLUtils
import com.telnerex.mylibrary.util.ToastUtil

class ModifyStoreOrderInfoFragment : BaseFragment() {

    var mViewModel: ModifyStoreOrderInfoVM? = null

    var storePickViewModel: StorePickViewModel? = null

    private var commonVM: CommonVm? = null

    private var permissonDialog: DialogHasTitleTowButton? = null

    // 间隔用车天数
    private var selectPlanUseDay = 0

    // 是否选择日历
    private var isSelectTime = false

    //计划用车天数
    private var planUseDay = 1

    //记录发车方式
    internal var sendVehicle: Boolean = false

    //记录收车方式
    internal var takeVehicle: Boolean = false

    private var storeFetchType: Int = 0//1:取车网点 2:还车网点 3:取车门店跨店还车状态

    //记录发车位置
    internal var sendPoiInfo: SendPickUpInfo? = null

    //记录收车位置
    internal var takePoiInfo: SendPickUpInfo? = null

    //取车门店信息
    internal var pickShopInfo: StoreBaseInfoForApp? = null

    //还车门店信息
    internal var returnShopInfo: StoreBaseInfoForApp? = null

    //是否同地还车
    private var pickAndReturnStore: Boolean = true

    //取车时间
    internal var pickVehicleTime = ""

    //还车时间
    internal var returnVehicleTime = ""

    private var sendAndTake = false

    internal var pickByStore = false

    internal var returnByStore = false

    internal var orderInfo: SearchCurrentStoreContractRes? = null

    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null

    /**
     * Start as empty objects, so these are never null.
     */
    private var pickUpVehicleInfo: SendPickUpInfo = SendPickUpInfo()
    private var returnVehicleInfo: SendPickUpInfo = SendPickUpInfo()

    private var pickType: Int = 1

    private var returnType: Int = 2

    private var vehicleDetailInfo: GoodsVehicleModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_modify_store_order_info
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The saved selection is stored as a string; the default coordinates are used when no
        // value is saved.
        currentLatitude =
            java.lang.Double.parseDouble(BLUtils.getStringValue(context, "select_lat",
                "31.2304153"));
        currentLongitude =
            java.lang.Double.parseDouble(BLUtils.getStringValue(context, "select_lon",
                "121.473701"));
        // commonVM is only created in initLiveData, so it stays null during the earlier init
        // steps.
        initView1()
        initData()
        initListener()
        initLiveData()
    }

    /**
     * Replaced in onViewCreated by the saved selection when one exists.
     */
    private var currentLatitude = 31.2304153 //默认位置

    private var currentLongitude = 121.473701 //默认位置

    private var isInitTime: Boolean = true
    private var isInitShowReturnCity: Boolean = true

    private fun initLiveData() {
        commonVM = CommonVm(requireContext())
        // A null message is shown as an empty toast.
        commonVM?.getMsgTip()?.observe(this, Observer<String> { u ->
            ToastUtil.showToast(if (u == null) "" else u)
        })

        commonVM?.getStoreBaseInfoLiveData()?.observe(this, Observer<StoreBaseInfoForApp> { t ->

            when (storeFetchType) {
                1 -> {
                    if (t == null) {
                        pickShopInfo = null
                    } else {
                        pickShopInfo = t
                    }
                    showPickShop()
                }
                2 -> {
                    if (t == null) {
                        returnShopInfo = null
                    } else {
                        returnShopInfo = t
                    }
                    showReturnShop()
                }

                // A null result clears the pick store, highlights the point description and asks
                // the user to pick a store first. Otherwise the store's cross-store return status
                // drives the button state.
                3 -> {
                    if (t == null) {
                        pickShopInfo = null
                        setWidgetSelect(view!!.findViewById<TextView>(R.id.tvPointDesc))
                        ToastNoicon.getToastView(_mActivity, "请先选择门店")
                    } else {
                        pickShopInfo = t
                        initButtonState1(if (t == null) 0 else t!!.getCrossStoreReturnStatus())
                    }
                }
            }
            // Reset after every delivery so a later emission that no fetch asked for matches no
            // branch and changes nothing.
            storeFetchType = 0
        })

        // A null or empty city list opens nothing; only a non-empty list posts the city chooser.
        commonVM?.cityListLiveData?.observe(this, Observer<List<*>?> {
            if (it != null && it.isNotEmpty()) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(ChooseCityFragment.newInstance(5, it, "ModifyStoreOrderInfoFragment")))
            }
        })
    }

}
