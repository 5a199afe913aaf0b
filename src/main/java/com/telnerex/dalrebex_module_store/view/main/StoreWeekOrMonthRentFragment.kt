package com.telnerex.dalrebex_module_store.view.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.StoreWeekOrMonthRentVM
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ChooseCityFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.BLUtils
import com.telnerex.mylibrary.util.ToastUtil

class StoreWeekOrMonthRentFragment : BaseFragment() {

    var mViewModel: StoreWeekOrMonthRentVM? = null

    private var permissonDialog: DialogHasTitleTowButton? = null

    private var commonVM: CommonVm? = null
    private var isSelectTime = false
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null
    private var enterType = ""//页面状态

    private var currentLatitude = 31.2304153
    private var currentLongitude = 121.473701

    private var pickAndReturnStore = true//到点还取点
    private var sendAndTake = false//上取下还
    var sendVehicle = false//上门送取,门店还车
    var takeVehicle = false
    var pickByStore = false//门店取车
    var returnByStore = false //门店还车

    var pickVehicleTime = ""//取车时间
    var returnVehicleTime = ""//还车时间

    /**
     * Routes the single storeBaseInfoLiveData result: 1 means pick-up shop, 2 means return shop, 3
     * means cross-store, and 0 means no request is pending.
     */
    private var storeFetchType = 0//用来标记请求门店返回数据应该给哪个地方用
    var pickShopInfo: StoreBaseInfoForApp? = null//取车门店
    var returnShopInfo: StoreBaseInfoForApp? = null//还车门店
    var sendPoiInfo: SendPickUpInfo? = null//上门地址
    var takePoiInfo: SendPickUpInfo? = null//还车地址
    private var selectPlanUseDay = 0//用来标记记录选择时间的类型，天还是月
    private var planUseDay = 1//记录预定时长
    private var pickUpVehicleInfo = SendPickUpInfo()
    private var returnVehicleInfo = SendPickUpInfo()
    private var isInitShowReturnCity = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_week_or_month_rent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments this yields the string "null", which matches neither branch below.
        enterType = arguments?.getString("enterType", "").toString()
        val mLatitude: Any = BLUtils.getStringValue(context, "currentLatitude", "031.2304153")
        currentLatitude = mLatitude.toString().toDouble()
        val mLongitude: Any = BLUtils.getStringValue(context, "currentLongitude", "0121.473701")
        currentLongitude = mLongitude.toString().toDouble()
        val cityName = BLUtils.getStringValue(_mActivity, "select_city", "上海市")

        // Any other enterType keeps the layout's default title and images and sends no pageview.
        when (enterType) {
            "MonthRent" -> {
                requireView().findViewById<ComTitleView>(R.id.titleView)
                    .setTitle("月租用车")
                requireView().findViewById<ImageView>(R.id.ivBg)
                    .setBackgroundResource(R.mipmap.icon_month_bg)
                requireView().findViewById<ImageView>(R.id.ivWeekOrMonthFavor)
                    .setBackgroundResource(R.mipmap.icon_month_favor)
                ToolsAnalysysBury.pageview("月租用车", cityName)
            }

            "WeekRent" -> {
                requireView().findViewById<ComTitleView>(R.id.titleView)
                    .setTitle("周租用车")
                requireView().findViewById<ImageView>(R.id.ivBg)
                    .setBackgroundResource(R.mipmap.icon_week_bg)
                requireView().findViewById<ImageView>(R.id.ivWeekOrMonthFavor)
                    .setBackgroundResource(R.mipmap.icon_week_favor)
                ToolsAnalysysBury.pageview("周租用车", cityName)
            }
        }
        initData()
        initListener()
        initLiveData()

        // The request runs only after initLiveData, because commonVM is created there and would
        // still be null before it, so the safe call would silently skip the fetch. storeFetchType
        // is set first so the shared store observer sends the result to the cross-store branch.
        if (StorePickupAndReturnInfo.getInstance().pickShopInfo == null) {
            //是推跨店
            storeFetchType = 3
            commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
        }
    }

    //字段观察
    private fun initLiveData() {
        // Created here rather than in initData, so nothing that runs from initData can use
        // commonVM yet.
        commonVM = CommonVm(requireContext())
        commonVM?.msgTip?.observe(this, Observer { error ->
            ToastUtil.showToast(error ?: "")
        })

        commonVM?.storeBaseInfoLiveData?.observe(this, Observer {
            if (storeFetchType == 1) {//取车门店
                if (it == null) {
                    pickShopInfo = null
                } else {
                    pickShopInfo = it
                }
                showPickShop()

            } else if (storeFetchType == 2) {//还车门店
                if (it == null) {
                    returnShopInfo = null
                } else {
                    returnShopInfo = it
                }
                showReturnShop()
            } else if (storeFetchType == 3) {//推跨店
                if (it == null) {
                    pickShopInfo = null
                    // With no store found, the store pick-up and return option is selected and the
                    // user is asked to choose a store.
                    setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                    ToastNoicon.getToastView(_mActivity, "请先选择门店")
                } else {
                    pickShopInfo = it
                    // One store is used for both pick-up and return, and its cross-store status
                    // then sets the layout.
                    returnShopInfo = it
                    initButtonState1(it?.crossStoreReturnStatus ?: 0)
                }
            }
            // Reset after every delivery, so a later emission of the same LiveData with no new
            // request behind it is ignored by all three branches.
            storeFetchType = 0
        })

        commonVM?.cityListLiveData?.observe(this, Observer {
            // A null or empty list opens no city picker.
            if (!it.isNullOrEmpty()) {
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            ChooseCityFragment.newInstance<List<*>?>(
                                5,
                                it as List<*>?,
                                "StoreWeekOrMonthRentFragment"
                            )
                        )
                    )
            }
        })
    }

    private fun initData() {
        mViewModel = StoreWeekOrMonthRentVM(requireContext(), this)
        initButtonState()
    }

    /**
     * //重置状态数值
     * //获取是否跨店状态初始状态
     * //使用开启跨店与到点还车校验是否是推跨店
     * //然后展示还车城市
     */
    private fun initButtonState() {
        // The cached selections are loaded before the button state below reads pickShopInfo and
        // sendPoiInfo.
        initDateAll()
        loadCacheData()
        earliestOrderCalendarRes?.let { showTime(it) }
        if (pickShopInfo != null) {
            initButtonState1(pickShopInfo?.crossStoreReturnStatus ?: 0)
        }
        // If both are set, this call runs last, so sendPoiInfo's status decides the final layout.
        if (sendPoiInfo != null) {
            initButtonState1(sendPoiInfo?.crossStoreReturnStatus ?: 0)
        }
    }

    /**
     * Status 2 forces cross-store off and hides the return view whatever the current flags are.
     * Any other value, including 0 when the source was null, keeps the mode given by
     * pickAndReturnStore, sendAndTake and the four send, take and store flags.
     */
    private fun initButtonState1(crossStoreReturnStatus: Int) {
        if (crossStoreReturnStatus == 2) {
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = false
            requireView().findViewById<ConstraintLayout>(R.id.clReturnView).gone()
            if (sendAndTake) {
                sendAndTake = true
                setWidgetSelect(requireView().findViewById(R.id.cbSAT))
                showPickPoi()
                showReturnPoi()
            } else {
                pickAndReturnStore = true
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                showPickShop()
                showReturnShop()
                // Delivery status 2 hides the door-to-door option entirely.
                if (CommonConfig.deliveryServiceStatus == 2) {
                    //直接隐藏上门取送车服务
                    requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
                } else {
                    requireView().findViewById<TextView>(R.id.cbSAT)?.visible()
                }
            }
        } else {
            // pickAndReturnStore starts true, so a fresh page takes this branch.
            if (pickAndReturnStore) {
                requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = false
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView).gone()
                requireView().findViewById<TextView>(R.id.tvPointDesc).visible()
                requireView().findViewById<TextView>(R.id.cbSAT).visible()
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                showPickShop()
            } else {
                if (sendAndTake) {
                    requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = false
                    requireView().findViewById<ConstraintLayout>(R.id.clReturnView).gone()
                    requireView().findViewById<TextView>(R.id.tvPointDesc).visible()
                    requireView().findViewById<TextView>(R.id.cbSAT).visible()
                    setWidgetSelect(requireView().findViewById(R.id.cbSAT))
                    showPickPoi()
                } else {
                    // This is cross-store mode. The first matching pick-up and return pair below
                    // wins, and sendAndTake counts as send plus take. If no pair matches, nothing
                    // is selected and no shop or address is shown.
                    requireView().findViewById<ConstraintLayout>(R.id.clReturnView).visible()
                    requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
                    requireView().findViewById<TextView>(R.id.tvPointDesc).gone()
                    //如果默认跨店就隐藏上取下还
                    requireView().findViewById<TextView>(R.id.cbSAT).gone()

                    requireView().findViewById<TextView>(R.id.tvPickByStore).visible()
                    requireView().findViewById<TextView>(R.id.cbSendCar).visible()
                    requireView().findViewById<TextView>(R.id.cbTakeCar).visible()
                    // The flags are set again because this branch can be reached through
                    // sendAndTake alone.
                    if ((sendVehicle && takeVehicle) || sendAndTake) {
                        // 上取下还
                        sendVehicle = true
                        takeVehicle = true
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSendCar))
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbTakeCar))
                        showPickPoi()//显示上取地点
                        showReturnPoi()//显示下还地点
                        CommonNewUtils.setTvReturnCityUI(
                            _mActivity,
                            requireView().findViewById(R.id.tvReturnCity)
                        )//设置还车城市
                    } else if (sendVehicle && returnByStore) {
                        sendVehicle = true
                        returnByStore = true
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSendCar))
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
                        showPickPoi()
                        showReturnShop()
                        CommonNewUtils.setTvReturnCityUI(
                            _mActivity,
                            requireView().findViewById(R.id.tvReturnCity)
                        )
                    } else if (pickByStore && takeVehicle) {
                        pickByStore = true
                        takeVehicle = true
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbTakeCar))
                        showPickShop()
                        showReturnPoi()
                        CommonNewUtils.setTvReturnCityUI(
                            _mActivity,
                            requireView().findViewById(R.id.tvReturnCity)
                        )
                    } else if (pickByStore && returnByStore) {
                        pickByStore = true
                        returnByStore = true
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
                        showPickShop()
                        showReturnShop()
                        // The send and take options are shown or hidden only in the store-to-store
                        // pair. The other pairs leave them visible, as set above.
                        if (CommonConfig.deliveryServiceStatus == 2) {
                            requireView().findViewById<TextView>(R.id.cbSendCar)?.gone()
                            requireView().findViewById<TextView>(R.id.cbTakeCar)?.gone()
                        } else {
                            requireView().findViewById<TextView>(R.id.cbSendCar)?.visible()
                            requireView().findViewById<TextView>(R.id.cbTakeCar)?.visible()
                        }
                    }
                }
            }
        }
        // This runs after every branch, including the status 2 path.
        showViewPagerReturnHint()
    }

}
