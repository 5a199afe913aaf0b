package com.telnerex.dalrebex_module_store.view.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.ModifyStorePickupReturnInfoVM
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ChooseCityFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.BLUtils
import com.telnerex.mylibrary.util.ToastUtil
import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

class ModifyStorePickupAndReturnInfoFragment : BaseFragment() {
    var mViewModel: ModifyStorePickupReturnInfoVM? = null
    private var currentCityModel = 0
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null
    private var isSelectTime = false
    private var permissonDialog: DialogHasTitleTowButton? = null
    var pickByStore = false
    var pickShopInfo: StoreBaseInfoForApp? = null
    private var rentVehicleInfo: RentVehicleInfo? = null
    var returnByStore = false
    var returnShopInfo: StoreBaseInfoForApp? = null
    private var selectPlanUseDay = 0
    private var sendAndTake = false
    var sendPoiInfo: SendPickUpInfo? = null
    var sendVehicle = false

    // 1: pick-up store, 2: return store, 3: pick-up store check before choosing the return store
    private var storeFetchType = 0
    var takePoiInfo: SendPickUpInfo? = null
    var takeVehicle = false
    /**
     * Defaults used until onViewCreated reads the stored selection.
     */
    private var currentLatitude = 31.2304153
    private var currentLongitude = 121.473701
    private var planUseDay = 1
    private var pickUpVehicleInfo = SendPickUpInfo()
    private var returnVehicleInfo = SendPickUpInfo()
    private var isInitTime = true
    private var isInitShowReturnCity = true


    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultNoAnimator()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_modify_store_pickup_return_info
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        view?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            val bundle = arguments
            // The nullable cast gives null when the key is absent, but throws ClassCastException
            // if the key holds another type.
            rentVehicleInfo = bundle?.getSerializable("rentVehicleInfo") as RentVehicleInfo?
        }
        currentLatitude = BLUtils.getStringValue(context, "select_lat", "31.2304153").toDouble()
        currentLongitude = BLUtils.getStringValue(context, "select_lon", "121.473701").toDouble()
        initView1()
        initData()
        initListener()
        initLiveData()
        initChannelData()
    }

    private fun initView1() {
        // Only called from onViewCreated, where view is non-null.
        val titleView = view!!.findViewById<ComTitleView>(R.id.titleView)
        titleView.setBackImageResource(R.drawable.icon_web_close)
    }

    private fun initData() {
        mViewModel = ModifyStorePickupReturnInfoVM(requireContext(), this)
        initButtonState()
    }

    private var commonVM: CommonVm? = null

    private fun initLiveData() {
        commonVM = CommonVm(requireContext())
        // A null message is shown as an empty toast rather than skipped.
        commonVM?.msgTip?.observe(this, Observer<String?> { s -> ToastUtil.showToast(s?:"") })
        commonVM?.storeBaseInfoLiveData
            ?.observe(this, Observer<StoreBaseInfoForApp?> { shop ->
                if (storeFetchType == 1) {
                    // A null result clears any earlier pick-up store before the view is redrawn.
                    if (shop == null) {
                        pickShopInfo  = null
                    }else{
                        pickShopInfo = shop
                    }
                    showPickShop()
                } else if (storeFetchType == 2) {
                    // A null result clears any earlier return store before the view is redrawn.
                    if (shop == null) {
                        returnShopInfo = null
                    }else{
                        returnShopInfo = shop
                    }
                    showReturnShop()
                } else if (storeFetchType == 3) {
                    // Type 3 checks the pick-up store before the return store is chosen. With no
                    // store, the selection is cleared, tvPointDesc is highlighted and the user is
                    // told to choose a store first. Otherwise the button state follows the store's
                    // crossStoreReturnStatus.
                    if (shop == null) {
                        pickShopInfo = null
                        val tvPointDesc = view!!.findViewById<TextView>(R.id.tvPointDesc)
                        setWidgetSelect(tvPointDesc)
                        ToastNoicon.getToastView(_mActivity, "请先选择门店")
                    } else {
                        pickShopInfo  = shop
                        initButtonState1(shop.crossStoreReturnStatus)
                    }
                }
                // Reset after every result so later emissions, not requested through a new
                // storeFetchType, fall through all three branches and change nothing.
                storeFetchType = 0
            })
        commonVM?.cityListLiveData
            ?.observe(this, Observer { list ->
                if (list != null && list.isNotEmpty()) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            ChooseCityFragment.newInstance(
                                5,
                                list,
                                "ModifyStorePickupAndReturnInfoFragment"
                            )
                        )
                    )
                }
            })
    }

    private var pickAndReturnStore = true
    var returnVehicleTime = ""
    var pickVehicleTime = ""

}
