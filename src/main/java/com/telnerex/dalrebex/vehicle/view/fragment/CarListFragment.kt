/*
 * Shows the vehicle models that can be rented for a chosen pickup and return and a rental period,
 * in one of two modes: store mode (currentCityModel 0), driven by pickShopInfo, returnShopInfo and
 * the plan dates, and channel mode (1), driven by a RentVehicleInfo. initView reads the arguments.
 * onViewCreated then picks the mode and runs initRecycleList, initLiveData, initData and initEvent
 * in that order, because the later steps use the adapters and view models the earlier ones create.
 * Responses come back through LiveData. setAvailableGoodsModelList stores the categories,
 * recommendations and tags, and sortModelList rebuilds availableList for the current tab, tag
 * filter and search text before handing it to StoreVehicleModelAdapter. Each whole-screen state
 * calls setResetStatus before showing its own layout, and navigation and reloads go through events
 * posted and received over BusManager.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.entity.VehicleTagBean
import com.telnerex.dalrebex.vehicle.view.adapter.CarListTypeAdapter
import com.telnerex.dalrebex.vehicle.view.adapter.FilterVehicleTagAdapter
import com.telnerex.dalrebex.vehicle.view.adapter.FilterVehicleTypeAdapter
import com.telnerex.dalrebex.vehicle.view.adapter.RecommendCityAdapter
import com.telnerex.dalrebex.vehicle.view.adapter.RecommendStoreAdapter
import com.telnerex.dalrebex.vehicle.view.adapter.StoreVehicleModelAdapter
import com.telnerex.dalrebex.vehicle.view.adapter.TopVehicleTagAdapter
import com.telnerex.dalrebex.vehicle.viewmodel.CarListVm
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.GoodsVehicleModelCategory
import com.telnerex.module_base.entity.GoodsVehicleModelCategoryItem
import com.telnerex.module_base.entity.RecommendedCityInfo
import com.telnerex.module_base.entity.RecommendedStoreInfo
import com.telnerex.module_base.entity.RecommendedVehicleInfo
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreAvailableInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.StoreInfo
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.event.AppointReturnDateEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.ChooseCarEvent
import com.telnerex.module_base.event.GoBackCarListChannelEvent
import com.telnerex.module_base.event.GoBackCarListEvent
import com.telnerex.module_base.event.GoBackCarListNoCanUseVehicleEvent
import com.telnerex.module_base.event.GoBackHomePageEvent
import com.telnerex.module_base.event.JumpStoreVehicleDetailFragmentEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.ViewMoreVehicleEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.ClearEditText
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_base.widget.ShadowLayout
import com.telnerex.module_base.widget.itemdecoration.GridSpaceItemDecoration
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.Permission
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.mylibrary.util.NetworkUtil
import com.telnerex.mylibrary.util.ToastUtil
import io.reactivex.functions.Consumer
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe

/**
 * Holds the current query (stores, dates, mode) and the last response in mutable fields. Bus
 * events and LiveData callbacks rewrite these fields, and every later sort or request reads them
 * back, so they must stay consistent with what is on screen.
 */
class CarListFragment : BaseFragment() {

    /**
     * Created only in initLiveData, so both stay null when onViewCreated returns early for lack of
     * network. Every use goes through ?., so requests made in that state do nothing.
     */
    private var carListVm: CarListVm? = null
    private var commonVM: CommonVm? = null
    /**
     * Drives the horizontal category tab row; changeData(position, typeData) is how the selected
     * tab is marked when it is changed from outside a tab click.
     */
    private var storeVehicleTypeAdapter: CarListTypeAdapter? = null
    /**
     * Shows the same categories inside the filter pop-up. A click there only records
     * filterSelectPosition; nothing is re-sorted until the user confirms with tvFilterView.
     */
    private var filterVehicleTypeAdapter: FilterVehicleTypeAdapter? = null
    /**
     * Shows topVehicleTagList above the list. Unlike the pop-up tag grid, toggling a tag here
     * re-sorts at once.
     */
    private var topVehicleTagAdapter: TopVehicleTagAdapter? = null
    /**
     * Shows filterVehicleTagList, the working copy edited inside the filter pop-up.
     */
    private var filterVehicleTagAdapter: FilterVehicleTagAdapter? = null
    private var recommendCityAdapter: RecommendCityAdapter? = null
    private var recommendStoreAdapter: RecommendStoreAdapter? = null
    private var storeVehicleModelAdapter: StoreVehicleModelAdapter? = null
    /**
     * In store mode both infos must be non-null for any list request. Several handlers dereference
     * them with !!, and setSendPickUpInfo makes both point to the same object.
     */
    private var pickShopInfo: SendPickUpInfo? = null
    private var returnShopInfo: SendPickUpInfo? = null
    /**
     * Pickup and return times passed to DateNewUtil, Tools and the view model.
     * AppointReturnDateEvent and the go-back events replace them.
     */
    private var planPickupDate: String = ""
    private var planReturnDate: String = ""
    /**
     * Copied from pickShopInfo whenever it changes; they are passed to getEarliestOrderCalendar.
     */
    private var orgCode: String = ""
    private var storeId: Long = 0
    private var storeType: Int = 0
    private var shopSeq: Long = 0
    /**
     * Used as the day-count label ("N天") only when Tools.dateDiff returns empty text.
     */
    private var totalDay: Int = 0
    private var canUseVehicle = false
    /**
     * The ordered output of the last sortModelList. It is cleared at the start of every sort and
     * handed to the model adapter again by viewMoreVehicleEvent.
     */
    private var availableList: MutableList<GoodsVehicleModelCategoryItem> = mutableListOf()
    /**
     * Index into typeData of the category tab currently shown; only sortModelList assigns it, and
     * only for an in-range index.
     */
    private var selectPosition: Int = 0
    /**
     * The tab picked inside the filter pop-up and not yet applied; tvFilterView compares it with
     * selectPosition.
     */
    private var filterSelectPosition: Int = 0
    /**
     * Index of the category titled "新能源", or 0 when there is none; recomputed on every sort and
     * passed to the model adapter.
     */
    private var newEnergyPosition: Int = 0
    /**
     * Categories from the last response. Each category carries its item list, and sortModelList
     * indexes this by tab position.
     */
    private var typeData: MutableList<GoodsVehicleModelCategory> = mutableListOf()
    /**
     * Whether this list is empty selects which ordering branch sortModelList uses.
     */
    private var recommendedVehicleInfo: MutableList<RecommendedVehicleInfo> = mutableListOf()
    /**
     * Items from the response that sortModelList always puts near the top, flagged as non-stock,
     * whatever tab or tag filter is active.
     */
    private var nonStockVehicleInfo: MutableList<GoodsVehicleModelCategoryItem> = mutableListOf()
    private var recommendedCityInfo: MutableList<RecommendedCityInfo> = mutableListOf()
    private var recommendedStoreInfo: MutableList<RecommendedStoreInfo> = mutableListOf()
    /**
     * Set when a recommended store row is clicked. setSendPickUpInfo (handleType 1) and
     * jumpCalendarStoreFragment read its goodsModelId with !!, so those paths need a prior click.
     */
    private var recommendedStoreDetail: RecommendedStoreInfo? = null
    /**
     * Passed to getStoreDetailInfoForApp, and read again by the pickUpVehicleInfo observer when it
     * calls setSendPickUpInfo. In this class it is only ever reassigned to 2.
     */
    private var handleType: Int = 1//1车辆继续预约 2门店继续预约
    /**
     * Store details used by the no-vehicle panel for its phone numbers; setSendPickUpInfo
     * refreshes it from the StorePickupAndReturnInfo singleton.
     */
    private var pickStoreInfo: StoreBaseInfoForApp? = null
    /**
     * The model from the last ChooseCarEvent that carried one. Event types 10 and 11 and
     * jumpStoreVehicleDetailFragmentEvent reuse it instead of reading a model from their own
     * event.
     */
    private var goodsVehicleModel: GoodsVehicleModel? = null
    /**
     * True only when the last action in the filter pop-up was Reset. In that case closing the
     * pop-up applies the reset instead of discarding it.
     */
    private var isLastClickFilterReset = false
    /**
     * The applied tag selection; sortModelList filters on the entries whose isSelect is true.
     */
    private var topVehicleTagList: MutableList<VehicleTagBean> = mutableListOf()
    /**
     * A copy of topVehicleTagList made when the pop-up opens, holding new VehicleTagBean objects
     * so that edits stay local until they are confirmed.
     */
    private var filterVehicleTagList: MutableList<VehicleTagBean> = mutableListOf()
    /**
     * Compared against two fragment names in sortModelList to decide whether the first sort shows
     * only the brand-matched leading items.
     */
    private var enterType: String = ""
    /**
     * Set true in onViewCreated and cleared only after the brand-limited first view has been
     * shown.
     */
    private var isFirstEnter: Boolean = true
    /**
     * Current search text. A non-empty value filters by model name only in channel mode, but in
     * both modes it keeps an empty filter result from taking the early return.
     */
    private var edSearchVehicleStr = ""

    /**
     * Set to 1 when a response carries recommended stores; no code in this class resets it to 0.
     */
    var is_re_branch = 0 //门店是否推荐(1:推荐 0:不推荐)
    /**
     * Set to 1 when a response carries recommended cities; no code in this class resets it to 0.
     */
    var is_re_city = 0//城市是否推荐(1:推荐 0:不推荐)
    override fun getLayoutId(): Int {
        return R.layout.fragment_car_list
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Only reads arguments into fields. Views and requests are set up later, in onViewCreated.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Analytics page-view calls; they have no effect on the screen.
        ToolsAnalysysBury.pageView(_mActivity, "请选择车型", "全部")
        ToolsAnalysysBury.pageview("车型列表", "")
        // Without arguments every field keeps its default. onViewCreated then picks store mode,
        // and initData sends no request because pickShopInfo is null.
        if (arguments != null) {
            //出车门店信息
            pickShopInfo = arguments?.getSerializable("pickShopInfo") as SendPickUpInfo?
            //还车门店信息
            returnShopInfo = arguments?.getSerializable("returnShopInfo") as SendPickUpInfo?
            //取车时间
            planPickupDate = arguments?.getString("takeTime", "") ?: ""
            //还车时间
            planReturnDate = arguments?.getString("returnTime", "") ?: ""
            //租期天数
            totalDay = arguments?.getInt("totalDay", 0) ?: 0
            //门店是否可以取还车
            canUseVehicle = arguments?.getBoolean("canUseVehicle", false) ?: false
            // Used later by the no-vehicle panel, which only opens when this is non-null.
            pickStoreInfo = arguments?.getSerializable("pickStoreInfo") as StoreBaseInfoForApp?

            enterType = arguments?.getString("enterType", "") ?: ""

            // Missing pickShopInfo gives "" and 0 here, not a failure.
            orgCode = pickShopInfo?.operOrgCode ?: ""
            storeId = pickShopInfo?.id ?: 0
            storeType = pickShopInfo?.storeType ?: 0
            shopSeq = pickShopInfo?.shopSeq ?: 0

            // Its presence alone selects channel mode in onViewCreated.
            rentVehicleInfo = arguments?.getSerializable("rentVehicleInfo") as RentVehicleInfo?
        }
    }

    /**
     * Decides the mode and, when online, wires the screen. Offline, only the header and the back
     * button are set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Offline path: it shows the no-network layout and returns before the adapters and view
        // models exist, so later bus events find them null.
        if (!NetworkUtil.isConnected(context)) {
            setResetStatus()
            requireView().findViewById<LinearLayout>(R.id.llNoNetWork).visible()
            setDateView()
            requireView().findViewById<ImageView>(R.id.img_back).click {
                pop()
            }
            return
        }
        // Re-armed on each view creation so the brand-limited first view can show again.
        isFirstEnter = true
        // Channel mode hides the tag row, the recommendations, the category bar and the pop-up tag
        // grid. The search field stays as laid out until sortModelList shows it.
        if (rentVehicleInfo != null) {
            currentCityModel = 1
            requireView().findViewById<RecyclerView>(R.id.rcvVehicleTag).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rcvRecommendCity).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rcvRecommendStore).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llVehicleType).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rcvFilterVehicleTag).visibility = View.GONE
        } else {
            // Store mode shows those rows and hides the search field.
            currentCityModel = 0
            requireView().findViewById<RecyclerView>(R.id.rcvVehicleTag).visibility = View.VISIBLE
            requireView().findViewById<ClearEditText>(R.id.edSearchVehicle).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rcvRecommendCity).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rcvRecommendStore).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llVehicleType).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rcvFilterVehicleTag).visibility = View.VISIBLE
        }
        // The order matters. initEvent attaches listeners to adapters built by initRecycleList,
        // and initData needs the carListVm that initLiveData creates.
        initRecycleList()
        initLiveData()
        initData()
        initEvent()
    }

    /**
     * Set to 0 by GoBackCarListEvent and to 1 by GoBackCarListChannelEvent, as well as here in
     * onViewCreated.
     */
    private var currentCityModel = 0//0  城市版切换  1  适合支路城市的版本
    /**
     * The channel-mode query; setDateView and initData read its names and times.
     */
    private var rentVehicleInfo: RentVehicleInfo? = null

    /**
     * Creates both view models and binds every observer to this fragment as lifecycle owner, so
     * callbacks stop when the fragment is destroyed.
     */
    private fun initLiveData() {
        carListVm = CarListVm(_mActivity)

        commonVM = CommonVm(requireContext())
        // Either view model's message is shown as a toast; null becomes an empty toast.
        commonVM?.msgTip?.observe(this) {
            ToastUtil.showToast(it ?: "")
        }
        carListVm?.msgTip?.observe(this) {
            ToastUtil.showToast(it ?: "")
        }

        // Any emission opens the login screen through the bus, whatever the value.
        carListVm?.toLoginLiveData?.observe(this) {
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, false)))
        }

        // true and false post different BaseLoadingEvent forms to show or hide the shared loading
        // state.
        carListVm?.showProgressDialogLiveData?.observe(this) {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        }
        // Only true is handled. Store mode shows the no-vehicle panel when both pickShopInfo and
        // pickStoreInfo exist; channel mode shows llFieryChannel.
        carListVm?.noCarListInfoLiveData?.observe(this) {
            if (it) {
                if (pickShopInfo != null && pickStoreInfo != null) {
                    setNoCanUseVehicleInfo(pickShopInfo!!, pickStoreInfo!!)
                }
                if (rentVehicleInfo != null) {
                    requireView().findViewById<LinearLayout>(R.id.llFieryChannel).visibility = View.VISIBLE
                }
            }
        }

        // The integer code picks one of the messages in setUnavailableTime.
        carListVm?.unavailableTimeLiveData?.observe(this) {
            setUnavailableTime(it)
        }

        carListVm?.restTimeLiveData?.observe(this) {
            setRestTime(it)
        }
        // Each list response replaces the stored data and triggers a fresh sort.
        carListVm?.carListInfoLiveData?.observe(this) { it ->
            setAvailableGoodsModelList(it)
        }
        // Uses the current handleType field, which is 2 after a recommended-store click.
        carListVm?.pickUpVehicleInfoLiveData?.observe(this) {
            setSendPickUpInfo(it, handleType)
        }
        carListVm?.jumpCalendarStoreFragmentLiveData?.observe(this) {
            if (it) jumpCalendarStoreFragment()
        }

        //请求失败的状态
        carListVm?.failureLiveData?.observe(this) {
            // A non-null failure value replaces whatever state is on screen with the failure
            // layout; tvReload can then repeat the request.
            it?.let {
                setResetStatus()
                requireView().findViewById<LinearLayout>(R.id.llFailure).visible()
            }
        }
    }

    /**
     * Binds all click and text handlers. It must run after initRecycleList, because it sets
     * listeners on adapters that are null before that.
     */
    private fun initEvent() {
        requireView().findViewById<ImageView>(R.id.img_back).click {
            pop()
        }
        // Clearing the text fires afterTextChanged below, which re-sorts the current tab with no
        // search filter.
        requireView().findViewById<TextView>(R.id.tvClearSearch).click {
            Tools.hideInput(requireView().findViewById<TextView>(R.id.tvClearSearch), _mActivity)
            requireView().findViewById<ClearEditText>(R.id.edSearchVehicle).text?.clear()
        }

        requireView().findViewById<ClearEditText>(R.id.edSearchVehicle).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Every edit re-sorts the current tab. Empty text also drops focus and hides the
            // keyboard.
            override fun afterTextChanged(s: Editable?) {
                edSearchVehicleStr = s.toString()
                if (TextUtils.isEmpty(edSearchVehicleStr)) {
                    requireView().findViewById<ClearEditText>(R.id.edSearchVehicle).clearFocus()
                    Tools.hideInput(
                        requireView().findViewById<TextView>(R.id.tvClearSearch),
                        _mActivity
                    )
                }
                sortModelList(selectPosition)
            }
        })
        // Channel mode opens the modify screen with rentVehicleInfo. Store mode acts only once
        // CommonConfig.earliestOrderCalendarRes is set, and first normalises both stores' hours in
        // place: delivery hours when deliveryServiceId is not -1, shop hours otherwise. Both infos
        // must be non-null here.
        requireView().findViewById<ConstraintLayout>(R.id.cl_aclf_time).click {
            requireView().findViewById<LinearLayout>(R.id.flFilterPop).gone()
            if (currentCityModel == 1) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getModifyStorePickupAndReturnInfoFragment(rentVehicleInfo)))
            } else {
                if (CommonConfig.earliestOrderCalendarRes != null) {
                    if (pickShopInfo!!.deliveryServiceId == -1L) {
                        setShopTime(pickShopInfo!!)
                    } else {
                        setDeliverTime(pickShopInfo!!)
                    }

                    if (returnShopInfo!!.deliveryServiceId == -1L) {
                        setShopTime(returnShopInfo!!)
                    } else {
                        setDeliverTime(returnShopInfo!!)
                    }
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getModifyStorePickupAndReturnInfoFragment()))

                }
            }
        }
        // Same behaviour as the time header above, reached from the modify-time label.
        requireView().findViewById<TextView>(R.id.tvModifyTime).click {
            requireView().findViewById<LinearLayout>(R.id.flFilterPop).gone()
            if (currentCityModel == 1) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getModifyStorePickupAndReturnInfoFragment(rentVehicleInfo)))
            } else {
                if (CommonConfig.earliestOrderCalendarRes != null) {
                    if (pickShopInfo!!.deliveryServiceId == -1L) {
                        setShopTime(pickShopInfo!!)
                    } else {
                        setDeliverTime(pickShopInfo!!)
                    }

                    if (returnShopInfo!!.deliveryServiceId == -1L) {
                        setShopTime(returnShopInfo!!)
                    } else {
                        setDeliverTime(returnShopInfo!!)
                    }
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getModifyStorePickupAndReturnInfoFragment()))

                }
            }
        }
        // Repeats only the store-mode list request, and only when both stores are known.
        requireView().findViewById<TextView>(R.id.tvReload).click {
            if (pickShopInfo != null && returnShopInfo != null) {
                carListVm?.availableGoodsModelListNew(
                    pickShopInfo!!, returnShopInfo!!, planPickupDate, planReturnDate
                )
            }
        }

        // Toggles the first applied tag whose text equals the clicked one, re-submits the list and
        // re-sorts the current tab at once.
        topVehicleTagAdapter?.setOnItemClickListener { adapter, view, position ->
            val itemData = adapter.data[position] as VehicleTagBean
            for (topVehicleTag in topVehicleTagList) {
                if (topVehicleTag.tag.equals(itemData.tag)) {
                    topVehicleTag.isSelect = !topVehicleTag.isSelect
                    break
                }
            }
            topVehicleTagAdapter?.setNewData(topVehicleTagList)
            sortModelList(selectPosition)
        }

        // Changes only the pop-up copy; the list is not re-sorted until tvFilterView. Any tag
        // click cancels a pending Reset.
        filterVehicleTagAdapter?.setOnItemClickListener { adapter, view, position ->
            val itemData = adapter.data[position] as VehicleTagBean
            for (topVehicleTag in filterVehicleTagList) {
                if (topVehicleTag.tag.equals(itemData.tag)) {
                    topVehicleTag.isSelect = !topVehicleTag.isSelect
                    break
                }
            }
            filterVehicleTagAdapter?.setNewData(filterVehicleTagList)
            isLastClickFilterReset = false
        }
        // Acts only when sxCardId is non-empty. A value that toLong cannot parse throws, and the
        // catch turns the click into a no-op.
        recommendCityAdapter?.setOnItemClickListener { adapter, view, position ->
            try {
                val itemData = adapter.data[position] as RecommendedCityInfo
                if(!TextUtils.isEmpty(itemData.sxCardId)){
                    RouteUtils.toLandPage(_mActivity,itemData.sxCardId!!.toLong())
                    ToolsAnalysysBury.btn_click(_mActivity, "请选择车型", itemData.cardBaseId, "去预约")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Child clicks: rlLeft opens the vehicle configuration for the row's goodsModelId, while
        // the store name or label opens that store's detail page through start().
        recommendStoreAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (
                R.id.rlLeft == view.id
            ) {
                try {
                    val itemData = adapter.data[position] as RecommendedStoreInfo
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getVehicleConfiguration(
                                "", itemData.goodsModelId
                            )
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (R.id.tvRecommendStoreName == view.id || R.id.llStoreLabel == view.id) {
                try {
                    val itemData = adapter.data[position] as RecommendedStoreInfo
                    storeInfo = itemData.store
                    storeInfo?.let {
                        start(
                            RouteUtils.getStoreDetailFragment(
                                1,
                                it?.storeId ?: 0, 0, 0, 0
                            )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // A row click remembers the row as recommendedStoreDetail and its store as storeInfo. Rows
        // without a store do nothing.
        recommendStoreAdapter?.setOnItemClickListener { adapter, view, position ->
            try {
                val itemData = adapter.data[position] as RecommendedStoreInfo
                recommendedStoreDetail = itemData
                storeInfo = recommendedStoreDetail?.store
                if (storeInfo != null) {
                    //最低连租天数
                    val minRentDay = Tools.getDays(planPickupDate, planReturnDate) < storeInfo!!.minRentDay.toInt()
                    //是否在营业时间内
                    val inStoreBusinessTime = DateNewUtil.isInStoreBusiness(planPickupDate, storeInfo?.businessStartTime, storeInfo?.businessEndTime)
                    //是否在营业时间内
                    val inStoreBusinessTimeReturn = DateNewUtil.isInStoreBusiness(planReturnDate, storeInfo?.businessStartTime, storeInfo?.businessEndTime)
                    //是否在休息时间
                    var isInRestTime = false
                    if (storeInfo?.restTime != null && storeInfo?.restTime!!.size > 0) {
                        for (restTimeItem in storeInfo?.restTime!!) {
                            val isInRestTimePickup = DateNewUtil.isInRestTime(planPickupDate, restTimeItem.restStartTime, restTimeItem.restEndTime)
                            val isInRestTimeReturn = DateNewUtil.isInRestTime(planReturnDate, restTimeItem.restStartTime, restTimeItem.restEndTime)
                            if (isInRestTimePickup || isInRestTimeReturn) {
                                isInRestTime = true
                                break
                            } else {
                                continue
                            }
                        }
                    }
                    // With handleType 2, the store info that comes back through
                    // pickUpVehicleInfoLiveData makes setSendPickUpInfo reload the list for that
                    // store with the current dates, instead of opening the calendar.
                    handleType = 2
                    carListVm?.getStoreDetailInfoForApp(1, storeInfo?.storeId!!.toInt(), 0, handleType)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Opens the pop-up seeded from the applied state: the pending tab starts at the current
        // tab and the tags are copied into new objects. Pop-up edits therefore cannot touch
        // topVehicleTagList until they are confirmed.
        requireView().findViewById<RelativeLayout>(R.id.rlFiltration).click {
            requireView().findViewById<LinearLayout>(R.id.flFilterPop).visible()
            filterSelectPosition = selectPosition
            isLastClickFilterReset = false
            filterVehicleTypeAdapter?.changeData(selectPosition, typeData)
            filterVehicleTagList.clear()
            filterVehicleTagList =
                topVehicleTagList.map { VehicleTagBean(it.tag, it.isSelect) }.toMutableList()
            filterVehicleTagAdapter?.setNewData(filterVehicleTagList)
        }
        // Resets only the pending state (tab 0, no tags) and sets the flag so that closing the
        // pop-up still applies it.
        requireView().findViewById<TextView>(R.id.tvFilterReset).click {
            filterSelectPosition = 0
            filterVehicleTypeAdapter?.changeData(filterSelectPosition, typeData)
            filterVehicleTagList.forEach {
                it.isSelect = false
            }
            filterVehicleTagAdapter?.setNewData(filterVehicleTagList)
            isLastClickFilterReset = true
        }
        // Applies the pop-up. Tag lists are compared with List equality, so the result depends on
        // VehicleTagBean.equals. When the tags differ, they are copied in and the sort uses the
        // pending tab. When only the tab differs, e.g. pending 2 and current 0, the tab bar moves
        // and sortModelList(2) runs. When neither differs, nothing re-sorts.
        requireView().findViewById<TextView>(R.id.tvFilterView).click {
            requireView().findViewById<LinearLayout>(R.id.flFilterPop).gone()
            if (topVehicleTagList != filterVehicleTagList) {
                topVehicleTagList.clear()
                topVehicleTagList.addAll(filterVehicleTagList)
                topVehicleTagAdapter?.setNewData(topVehicleTagList)
                if (selectPosition != filterSelectPosition) {
                    storeVehicleTypeAdapter?.changeData(filterSelectPosition, typeData)
                    sortModelList(filterSelectPosition)
                } else {
                    sortModelList(selectPosition)
                }
            } else if (selectPosition != filterSelectPosition) {
                storeVehicleTypeAdapter?.changeData(filterSelectPosition, typeData)
                sortModelList(filterSelectPosition)
            }
        }

        // Closing discards pending edits, except after Reset, where it moves the tab bar to 0,
        // clears every applied tag and sorts tab 0.
        requireView().findViewById<TextView>(R.id.tvFilterClose).click {
            requireView().findViewById<LinearLayout>(R.id.flFilterPop).gone()
            if (isLastClickFilterReset) {
                storeVehicleTypeAdapter?.changeData(0, typeData)
                topVehicleTagList.forEach {
                    it.isSelect = false
                }
                topVehicleTagAdapter?.setNewData(topVehicleTagList)
                sortModelList(0)
            }
        }

        // Drops every filter at once: tab 0, no tags, then a re-sort.
        requireView().findViewById<TextView>(R.id.tvClearFilter).click {
            storeVehicleTypeAdapter?.changeData(0, typeData)
            topVehicleTagList.forEach {
                it.isSelect = false
            }
            topVehicleTagAdapter?.setNewData(topVehicleTagList)
            sortModelList(0)
        }
    }

    /**
     * The parameter shadows the field and may be the pickup or the return info. Times are compared
     * as integers; when the start is later than the end, the end becomes "235900". Example: start
     * "200000", end "080000" gives 200000 > 80000, so the end is replaced.
     */
    private fun setShopTime(pickShopInfo: SendPickUpInfo) {
        //营业时间开始时间
        if (!TextUtils.isEmpty(pickShopInfo.businessTimeStart) && !TextUtils.isEmpty(pickShopInfo.businessTimeEnd)) {
            val businessTimeStart = ComUtility.objectToInteger(pickShopInfo.businessTimeStart)
            val businessTimeEnd = ComUtility.objectToInteger(pickShopInfo.businessTimeEnd)
            if (businessTimeStart > businessTimeEnd) {
                pickShopInfo.businessTimeEnd = "235900"
            }
        }
    }

    /**
     * When both delivery times exist, they overwrite the business times before the same
     * start-after-end check. Otherwise it falls back to the shop-time check. The change is
     * permanent on the object, and jumpCalendarStoreFragment and setUnavailableTime later read it.
     */
    private fun setDeliverTime(pickShopInfo: SendPickUpInfo) {
        //营业时间开始时间
        if (!TextUtils.isEmpty(pickShopInfo.deliveryServiceOpenTime) && !TextUtils.isEmpty(
                pickShopInfo.deliveryServiceCloseTime
            )
        ) {
            pickShopInfo.businessTimeStart = pickShopInfo.deliveryServiceOpenTime
            pickShopInfo.businessTimeEnd = pickShopInfo.deliveryServiceCloseTime
            val businessTimeStart = ComUtility.objectToInteger(pickShopInfo.businessTimeStart)
            val businessTimeEnd = ComUtility.objectToInteger(pickShopInfo.businessTimeEnd)
            if (businessTimeStart > businessTimeEnd) {
                pickShopInfo.businessTimeEnd = "235900"
            }
        } else if (!TextUtils.isEmpty(pickShopInfo.businessTimeStart) && !TextUtils.isEmpty(pickShopInfo.businessTimeEnd)) {
            val businessTimeStart = ComUtility.objectToInteger(pickShopInfo.businessTimeStart)
            val businessTimeEnd = ComUtility.objectToInteger(pickShopInfo.businessTimeEnd)
            if (businessTimeStart > businessTimeEnd) {
                pickShopInfo.businessTimeEnd = "235900"
            }
        }
    }

    /**
     * Shows the content layout first, then requests data for the current mode. Store mode needs
     * both stores and also fetches the battery service fee for the pickup store id. The go-back
     * events call this again to reload.
     */
    private fun initData() {
        setResetStatus()
        requireView().findViewById<LinearLayout>(R.id.llContent).visible()
        setDateView()
        if (currentCityModel == 0) {
            if (pickShopInfo != null && returnShopInfo != null) {
                carListVm?.availableGoodsModelListNew(
                    pickShopInfo!!, returnShopInfo!!, planPickupDate, planReturnDate
                )
                commonVM?.getBatteryServiceFee(pickShopInfo?.id ?: 0)
            }
        } else {
            //支路城市版本
            if (rentVehicleInfo != null) {
                carListVm?.getChannelVehicleListNew(rentVehicleInfo!!)
            }
        }
    }

    /**
     * Fills the header from the current mode's data. When the required data is missing, the header
     * keeps its previous text.
     */
    private fun setDateView() {
        if (currentCityModel == 0) {
            if (pickShopInfo != null && returnShopInfo != null) {
                val sendPoiInfo: SendPickUpInfo?
                val takePoiInfo: SendPickUpInfo?
                val isPickAndReturnStore = StorePickupAndReturnInfo.instance.pickAndReturnStore
                // Flags from the shared StorePickupAndReturnInfo singleton decide whether each
                // side shows a store name or a delivery address name.
                val isPickByStore = StorePickupAndReturnInfo.instance.pickByStore
                val isReturnByStore = StorePickupAndReturnInfo.instance.returnByStore
                val isSendAndTake = StorePickupAndReturnInfo.instance.sendAndTake
                val isSendVehicle = StorePickupAndReturnInfo.instance.sendVehicle
                val isTakeVehicle = StorePickupAndReturnInfo.instance.takeVehicle
                // The pickup label uses the store name for store pickup and the send address for
                // delivery. A label is left unchanged when no flag matches or the name is empty.
                if (isPickAndReturnStore || isPickByStore) {
                    if (!TextUtils.isEmpty(pickShopInfo!!.storeName)) {
                        requireView().findViewById<TextView>(R.id.tvPickupShopName).text =
                            pickShopInfo!!.storeName
                    }
                } else if (isSendAndTake || isSendVehicle) {
                    sendPoiInfo = StorePickupAndReturnInfo.instance.sendPoiInfo
                    if (sendPoiInfo != null) {
                        if (!TextUtils.isEmpty(sendPoiInfo.poiName)) {
                            requireView().findViewById<TextView>(R.id.tvPickupShopName).text =
                                sendPoiInfo.poiName
                        }
                    }
                }

                // The return label follows the same rule, using the take address for collection.
                if (isPickAndReturnStore || isReturnByStore) {
                    if (!TextUtils.isEmpty(returnShopInfo!!.storeName)) {
                        requireView().findViewById<TextView>(R.id.tvReturnShopName).text =
                            returnShopInfo!!.storeName
                    }
                } else if (isSendAndTake || isTakeVehicle) {
                    takePoiInfo = StorePickupAndReturnInfo.instance.takePoiInfo
                    if (takePoiInfo != null) {
                        if (!TextUtils.isEmpty(takePoiInfo.poiName)) {
                            requireView().findViewById<TextView>(R.id.tvReturnShopName).text =
                                takePoiInfo.poiName
                        }
                    }
                }
                //取车时间
                requireView().findViewById<TextView>(R.id.tv_aclf_start_month_time).text =
                    "${DateNewUtil.getMonthDay(planPickupDate)} ${DateNewUtil.getTimeMin(planPickupDate)}"
                // Both times are shown as month-day plus hour-minute, through DateNewUtil.
                requireView().findViewById<TextView>(R.id.tv_aclf_end_month_time).text =
                    "${DateNewUtil.getMonthDay(planReturnDate)} ${DateNewUtil.getTimeMin(planReturnDate)}"

                // Tools.dateDiff text is preferred; when it is empty, the label falls back to
                // totalDay followed by "天".
                val timeDiff = Tools.dateDiff(planPickupDate, planReturnDate)

                if (TextUtils.isEmpty(timeDiff)) {
                    requireView().findViewById<TextView>(R.id.tv_total_days).text = "${totalDay}天"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_total_days).text = timeDiff
                }
            }
        } else {
            // Channel mode takes the names and times directly from rentVehicleInfo, with the same
            // day-count fallback.
            if (rentVehicleInfo != null) {
                //出发门店
                requireView().findViewById<TextView>(R.id.tvPickupShopName).text =
                    rentVehicleInfo?.pickPoiName
                //结束门店
                requireView().findViewById<TextView>(R.id.tvReturnShopName).text =
                    rentVehicleInfo?.returnPoiName

                //取车时间
                requireView().findViewById<TextView>(R.id.tv_aclf_start_month_time).text =
                    "${DateNewUtil.getMonthDay(rentVehicleInfo?.pickTime)} ${
                        DateNewUtil.getTimeMin(rentVehicleInfo?.pickTime)
                    }"
                // Return time label, built the same way as the pickup label above.
                requireView().findViewById<TextView>(R.id.tv_aclf_end_month_time).text =
                    "${DateNewUtil.getMonthDay(rentVehicleInfo?.returnTime)} ${
                        DateNewUtil.getTimeMin(rentVehicleInfo?.returnTime)
                    }"

                // Same fallback rule as store mode, using the channel times.
                val timeDiff = Tools.dateDiff(rentVehicleInfo?.pickTime, rentVehicleInfo?.returnTime)

                if (TextUtils.isEmpty(timeDiff)) {
                    requireView().findViewById<TextView>(R.id.tv_total_days).text = "${totalDay}天"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_total_days).text = timeDiff
                }
            }
        }

    }

    /**
     * Shows the no-vehicle panel with the pickup store's hours and a call button. Hours are read
     * as characters 0-1 for the hour and 2-3 for the minute, e.g. "083000" becomes "08:30". An
     * empty start or "000000" shows "00:00", and an empty end or "235959" shows "23:59".
     */
    private fun setNoCanUseVehicleInfo(pickUpVehicleInfo: SendPickUpInfo, pickStoreInfo: StoreBaseInfoForApp) {
        setResetStatus()
        requireView().findViewById<LinearLayout>(R.id.llFiery).visible()
        val startStr = if (TextUtils.isEmpty(pickUpVehicleInfo.businessTimeStart) || pickUpVehicleInfo.businessTimeStart == "000000") {
            "00:00"
        } else {
            "${pickUpVehicleInfo.businessTimeStart!!.substring(0, 2)}:${
                pickUpVehicleInfo.businessTimeStart!!.substring(
                    2, 4
                )
            }"
        }
        val endStr = if (TextUtils.isEmpty(pickUpVehicleInfo.businessTimeEnd) || pickUpVehicleInfo.businessTimeEnd == "235959") {
            "23:59"
        } else {
            "${pickUpVehicleInfo.businessTimeEnd!!.substring(0, 2)}:${
                pickUpVehicleInfo.businessTimeEnd!!.substring(
                    2, 4
                )
            }"
        }

        val businessTimeStr = "- 门店营业时间 $startStr-$endStr -"
        requireView().findViewById<TextView>(R.id.tvBusinessTime).text = businessTimeStr
        // Each call of this method replaces the button's listener. The dial intent only runs after
        // CALL_PHONE is granted; a denial shows a toast and opens the app settings page.
        requireView().findViewById<TextView>(R.id.tvContactStore).setOnClickListener {
            RxPermissions(_mActivity as Activity).requestEach(Manifest.permission.CALL_PHONE).subscribe(Consumer<Permission> { permission ->
                if (permission!!.granted) {
                    var phoneNum: String?
                    if (!TextUtils.isEmpty(pickStoreInfo.storePhone)) {
                        // storePhone wins over storeTel, and only the first comma-separated number
                        // is dialled: "111,222" dials "111". When both are empty, a fixed fallback
                        // number is used.
                        phoneNum = if (pickStoreInfo.storePhone!!.contains(",")) {
                            pickStoreInfo.storePhone!!.split(",".toRegex()).toTypedArray()[0]
                        } else {
                            pickStoreInfo.storePhone
                        }
                    } else if (!TextUtils.isEmpty(pickStoreInfo.storeTel)) {
                        phoneNum = if (pickStoreInfo.storeTel!!.contains(",")) {
                            pickStoreInfo.storeTel!!.split(",".toRegex()).toTypedArray()[0]
                        } else {
                            pickStoreInfo.storeTel
                        }
                    } else {
                        phoneNum = "4000000000"
                    }
                    if (!TextUtils.isEmpty(phoneNum)) {
                        // ACTION_DIAL opens the dialer with the number filled in. A failure to
                        // start it is caught and only logged.
                        val call = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum"))
                        call.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        try {
                            startActivity(call)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                    DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                }
            })
        }
    }

    /**
     * Entry point for every list response. It resets the screen to content, stores the
     * recommendations, categories and tags, picks the initial tab and sorts it. A null response
     * leaves only the empty content layout.
     */
    fun setAvailableGoodsModelList(res: AvailableGoodsModelListNewRes?) {
        setResetStatus()
        requireView().findViewById<LinearLayout>(R.id.llContent).visible()
        if (res != null) {
            //推荐城市
            recommendedCityInfo.clear()
            if (res.recommendedCityInfo != null && res.recommendedCityInfo!!.size > 0) {
                recommendedCityInfo = res.recommendedCityInfo ?: arrayListOf()
                requireView().findViewById<RecyclerView>(R.id.rcvRecommendCity).visibility = View.VISIBLE
                recommendCityAdapter?.setNewData(res.recommendedCityInfo)
                is_re_city = 1
            } else {
                requireView().findViewById<RecyclerView>(R.id.rcvRecommendCity).visibility = View.GONE
            }
            //推荐门店
            recommendedStoreInfo.clear()
            if (res.recommendedStoreInfo != null && res.recommendedStoreInfo!!.size > 0) {
                recommendedStoreInfo = res.recommendedStoreInfo ?: arrayListOf()
                requireView().findViewById<RecyclerView>(R.id.rcvRecommendStore).visibility = View.VISIBLE
                recommendStoreAdapter?.setNewData(res.recommendedStoreInfo)
                is_re_branch = 1
            } else {
                requireView().findViewById<RecyclerView>(R.id.rcvRecommendStore).visibility = View.GONE
            }
            //车辆类型
            typeData = res.goodsVehicleModelCategory ?: arrayListOf()
            recommendedVehicleInfo.clear()
            if (res.recommendedVehicleInfo != null && res.recommendedVehicleInfo!!.size > 0) {
                recommendedVehicleInfo.addAll(res.recommendedVehicleInfo ?: arrayListOf())
            }
            nonStockVehicleInfo.clear()
            if (res.nonStockVehicleInfo != null && res.nonStockVehicleInfo!!.size > 0) {
                nonStockVehicleInfo.addAll(res.nonStockVehicleInfo ?: arrayListOf())
            }
            // Clears old tag selections before the sort below, so new categories are not filtered
            // by tags from the previous response. The tag list itself is rebuilt afterwards.
            if (!res.vehicleTagOptions.isNullOrEmpty()) {
                topVehicleTagList.forEach { it.isSelect = false }
            }
            if (typeData.size > 0) {
                requireView().findViewById<ShadowLayout>(R.id.slType).visible()
                // The filter button shows with more than four categories. The tag-count check
                // further down can override this when tag options are present.
                if (typeData.size > 4) {
                    requireView().findViewById<RelativeLayout>(R.id.rlFiltration).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rlFiltration).visibility = View.GONE
                }
                // Starts at tab 0, or once at the "新能源" tab when CommonConfig.carListShowNewEnergy
                // is set, e.g. titles [全部, 新能源] select 1. The flag is cleared so later responses
                // start at 0. This local shadows the field, which sortModelList then sets.
                var selectPosition = 0
                if (CommonConfig.carListShowNewEnergy) {
                    run {
                        typeData.forEachIndexed { index, item ->
                            if (item.title.equals("新能源")) {
                                selectPosition = index
                                return@run
                            }
                        }
                    }
                    CommonConfig.carListShowNewEnergy = false
                }
                // The filter pop-up's pending tab is synced to the tab shown, so opening the
                // pop-up starts from it.
                storeVehicleTypeAdapter?.changeData(selectPosition, typeData)
                filterSelectPosition = selectPosition
                sortModelList(selectPosition)
            } else {
                requireView().findViewById<ShadowLayout>(R.id.slType).gone()
                //车型数量为空时，所显示的车辆
                storeVehicleTypeAdapter?.changeData(selectPosition, arrayListOf())
                storeVehicleModelAdapter?.changeData(
                    currentCityModel,
                    selectPosition,
                    newEnergyPosition,
                    arrayListOf()
                )
            }
            //车辆标签列表
            if (res.vehicleTagOptions != null && res.vehicleTagOptions!!.size > 0) {
                if (res.vehicleTagOptions!!.size > 4) {
                    requireView().findViewById<RelativeLayout>(R.id.rlFiltration).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rlFiltration).visibility = View.GONE
                }
                requireView().findViewById<RecyclerView>(R.id.rcvVehicleTag).visible()
                topVehicleTagList.clear()
                for (item in res.vehicleTagOptions!!) {
                    topVehicleTagList.add(VehicleTagBean(item, false))
                }
                topVehicleTagAdapter?.setNewData(topVehicleTagList)
            } else {
                requireView().findViewById<RecyclerView>(R.id.rcvVehicleTag).gone()
            }
        }
    }

    /**
     * Creates every adapter with an empty list, to be filled later by responses. Two of them get
     * click callbacks: a tab click re-sorts at once, while a pop-up category click only records
     * the pending tab.
     */
    private fun initRecycleList() {
        val linearLayoutManager = LinearLayoutManager(_mActivity)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.view_car_type)
            .setLayoutManager(linearLayoutManager)
        //车辆类型
        storeVehicleTypeAdapter = CarListTypeAdapter(_mActivity, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.view_car_type)
            .setAdapter(storeVehicleTypeAdapter)
        storeVehicleTypeAdapter?.setClick(object : CarListTypeAdapter.VehicleClick {
            override fun refresh(position: Int) {
                sortModelList(position)
            }
        })

        // The applied tag row scrolls horizontally; its item clicks are set in initEvent.
        val topVehicleTagLayoutManager = LinearLayoutManager(_mActivity)
        topVehicleTagLayoutManager.orientation = RecyclerView.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rcvVehicleTag)
            .setLayoutManager(topVehicleTagLayoutManager)
        topVehicleTagAdapter = TopVehicleTagAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rcvVehicleTag)
            .setAdapter(topVehicleTagAdapter)

        //推荐城市
        val linearLayoutCityType = LinearLayoutManager(_mActivity)
        // Recommended cities and stores are vertical lists placed above the model list.
        linearLayoutCityType.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rcvRecommendCity)
            .setLayoutManager(linearLayoutCityType)
        recommendCityAdapter = RecommendCityAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rcvRecommendCity)
            .setAdapter(recommendCityAdapter)
        //推荐门店
        val linearLayoutStoreType = LinearLayoutManager(_mActivity)
        linearLayoutStoreType.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rcvRecommendStore)
            .setLayoutManager(linearLayoutStoreType)
        recommendStoreAdapter = RecommendStoreAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rcvRecommendStore)
            .setAdapter(recommendStoreAdapter)

        //车辆详情
        val linearLayoutManager2 = LinearLayoutManager(_mActivity)
        linearLayoutManager2.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.view_car_detail)
            .setLayoutManager(linearLayoutManager2)
        //车辆
        storeVehicleModelAdapter = StoreVehicleModelAdapter(_mActivity, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.view_car_detail)
            .setAdapter(storeVehicleModelAdapter)

        //车辆类型
        val flType =
            GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rcvFilterVehicleType).layoutManager = flType
        requireView().findViewById<RecyclerView>(R.id.rcvFilterVehicleType).addItemDecoration(
            GridSpaceItemDecoration(
                4, Tools.dp2px(context, 12f), Tools.dp2px(context, 12f)
            )
        )
        filterVehicleTypeAdapter = FilterVehicleTypeAdapter(_mActivity, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rcvFilterVehicleType)
            .setAdapter(filterVehicleTypeAdapter)
        // Also cancels a pending Reset, so closing the pop-up afterwards discards everything.
        filterVehicleTypeAdapter?.setClick(object : FilterVehicleTypeAdapter.VehicleClick {
            override fun refresh(position: Int) {
                filterSelectPosition = position
                isLastClickFilterReset = false
            }
        })


        val flTag = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rcvFilterVehicleTag).layoutManager = flTag
        requireView().findViewById<RecyclerView>(R.id.rcvFilterVehicleTag).addItemDecoration(
            GridSpaceItemDecoration(
                4, Tools.dp2px(context, 12f), Tools.dp2px(context, 12f)
            )
        )

        // Receives its data from the rlFiltration handler each time the pop-up opens.
        filterVehicleTagAdapter =
            FilterVehicleTagAdapter(ArrayList<VehicleTagBean>())
        requireView().findViewById<RecyclerView>(R.id.rcvFilterVehicleTag)
            .setAdapter(filterVehicleTagAdapter)
    }

    /**
     * Counts items flagged for the brand-limited first view. It is reset on every sort and is used
     * as the length of the subList shown on first entry.
     */
    private var brandModelCount = 0

    /**
     * Rebuilds availableList for the tab at position and hands it to the model adapter. A position
     * outside typeData's indices returns without any change. Resulting order: matched
     * recommendations (in recommendedVehicleInfo order), then non-stock items, then items with
     * available == 1, then the rest. When there are no recommendations, non-stock items come
     * first.
     */
    private fun sortModelList(position: Int) {
        // An out-of-range position leaves selectPosition and the list untouched; with empty
        // typeData every call returns here.
        if (position !in typeData.indices) return
        this.selectPosition = position
        val codeList = StringBuilder()
        brandModelCount = 0
        availableList.clear()
        //可用车列表
        val pickupUnavailable: MutableList<GoodsVehicleModelCategoryItem> = mutableListOf()
        //不可用车列表
        val returnUnavailable: MutableList<GoodsVehicleModelCategoryItem> = mutableListOf()
        // May be null; the no-tag branch below then adds nothing.
        val filterList = typeData[position].goodsVehicleModelCategoryItem

        val modelList = mutableListOf<GoodsVehicleModelCategoryItem>()
        // Recommended cities and stores appear only on tab 0, and only when their lists are
        // non-empty.
        if (position > 0) {
            requireView().findViewById<RecyclerView>(R.id.rcvRecommendCity).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rcvRecommendStore).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcvRecommendCity).visibility = View.GONE
            if (recommendedCityInfo.size > 0) {
                requireView().findViewById<RecyclerView>(R.id.rcvRecommendCity).visibility = View.VISIBLE
            }
            requireView().findViewById<RecyclerView>(R.id.rcvRecommendStore).visibility = View.GONE
            if (recommendedStoreInfo.size > 0) {
                requireView().findViewById<RecyclerView>(R.id.rcvRecommendStore).visibility = View.VISIBLE
            }
        }
        // Collects the text of each selected applied tag; a null tag counts as "".
        val tempTags = mutableListOf<String>()
        topVehicleTagList.forEach {
            if (it.isSelect) {
                tempTags.add(it?.tag ?: "")
            }
        }
        // The filter label is highlighted when any tag is selected or the tab is not the first.
        if (tempTags.isEmpty() && position <= 0) {
            requireView().findViewById<TextView>(R.id.tvFiltration)
                .setTextColor(_mActivity.resources.getColor(R.color.color_2c4155));
        } else {
            requireView().findViewById<TextView>(R.id.tvFiltration)
                .setTextColor(_mActivity.resources.getColor(R.color.color_48D391));
        }
        //若请求返回的列表中包含搜索条件里的所有标签，则返回
        if (!filterList.isNullOrEmpty() && tempTags.isNotEmpty()) {
            // An item passes when its tags, plus derived tags, contain every selected tag.
            // Selecting "两年内新车" also matches any tag containing "年内新车", and "一年内新车" also matches
            // "半年内新车". Example: item ["半年内新车","自动挡"] with ["一年内新车"] selected passes. Items with
            // null or empty tags never pass.
            filterList.forEach { goodsVehicleModelCategoryItem ->
                if (goodsVehicleModelCategoryItem.vehicleTag != null && !goodsVehicleModelCategoryItem.vehicleTag.isNullOrEmpty()) {
                    val tags = mutableListOf<String>()
                    for (vehicleTagItem in goodsVehicleModelCategoryItem.vehicleTag!!) {
                        tags.add(vehicleTagItem)
                    }
                    for (vehicleTagOneItem in tempTags) {
                        if (vehicleTagOneItem == "两年内新车") {
                            for (item in goodsVehicleModelCategoryItem.vehicleTag!!) {
                                if (item?.contains("年内新车") == true) {
                                    tags.add("两年内新车")
                                    break
                                }
                            }
                        } else if (vehicleTagOneItem == "一年内新车") {
                            for (item in goodsVehicleModelCategoryItem.vehicleTag!!) {
                                if (item == "一年内新车" || item == "半年内新车") {
                                    tags.add("一年内新车")
                                    break
                                }
                            }
                        }
                    }
                    // Compared as a set, so duplicate tags make no difference, and each item is
                    // added at most once.
                    if (tags.toSet().containsAll(tempTags)) {
                        if (!modelList.contains(goodsVehicleModelCategoryItem)) {
                            modelList.add(goodsVehicleModelCategoryItem)
                        }
                    }
                }
            }
        } else {
            // With no tags selected, the whole category passes.
            filterList?.let {
                modelList.addAll(it)
            }
        }
        // An empty result with no search text shows the empty state for the current mode and
        // returns. availableList stays cleared, the adapter is not updated, and
        // selectedBrandModelId is not reset. With search text, the sort continues on an empty
        // list.
        if (modelList.isEmpty()) {
            if (TextUtils.isEmpty(edSearchVehicleStr)) {
                if (currentCityModel == 1) {
                    requireView().findViewById<LinearLayout>(R.id.llFieryChannel).visible()
                    requireView().findViewById<LinearLayout>(R.id.llFilterContent).gone()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llFilterNoContent).visible()
                    requireView().findViewById<LinearLayout>(R.id.llFilterContent).gone()
                }
                return
            }

        } else {
            requireView().findViewById<LinearLayout>(R.id.llFilterNoContent).gone()
            requireView().findViewById<LinearLayout>(R.id.llFilterContent).visible()
        }
        //排序后最后处理
        if (recommendedVehicleInfo.size == 0) {
            if (nonStockVehicleInfo.size > 0) {
                nonStockVehicleInfo.forEach {
                    it.isRecommendVehicle = 1
                    it.isAvailable = 2
                    it.isNonStockVehicle = 1
                    it.topPriority = 1
                    availableList.add(it)
                    if (!it.categoryItemCapacity.isNullOrEmpty()) {
                        for (node in it.categoryItemCapacity!!) {
                            // Matching is a substring test on the
                            // CommonConfig.selectedBrandModelId string. An item counts at most
                            // once, at its first matching capacity node.
                            if (CommonConfig.selectedBrandModelId.contains(node.storeVehicleModelId.toString())) {
                                brandModelCount += 1
                                break
                            }
                        }
                    }
                }
            }
            if (modelList.size > 0) {
                for (index in 0..modelList.size - 1) {
                    if (modelList[index].isAvailable == 1) {
                        pickupUnavailable.add(modelList[index])
                    } else {
                        returnUnavailable.add(modelList[index])
                    }
                }
            }
            if (pickupUnavailable.size > 0) {
                availableList.addAll(pickupUnavailable)
            }
            if (returnUnavailable.size > 0) {
                availableList.addAll(returnUnavailable)
            }
        } else {
            // Only runs when the filter left items. In this branch an empty modelList leaves
            // availableList empty, non-stock items included.
            if (modelList.size > 0) {//源系统下有对应的推荐车辆，系统优先处理

                var goodsModelId: Long
                var recommendedTopPriority: Int
                val topPriorityList = mutableListOf<GoodsVehicleModelCategoryItem>()
                val topPriorityListTmp =
                    mutableListOf<GoodsVehicleModelCategoryItem>()//优先级高的车辆
                val noTopPriorityList = mutableListOf<GoodsVehicleModelCategoryItem>()//优先级低的车辆
                val recommendPriorityList =
                    mutableListOf<GoodsVehicleModelCategoryItem>()//热门推荐车辆

                // Recommendations are walked in their own order. Each model item with the same
                // goodsModelId is tagged with the recommendation's priority and appended; only
                // priority-5 matches add to brandModelCount.
                for (vehicleTemp in recommendedVehicleInfo) {
                    goodsModelId = vehicleTemp.component3()
                    recommendedTopPriority = vehicleTemp.component5()
                    for (itemVehicle in modelList) {
                        if (goodsModelId == itemVehicle.goodsModelId) {
                            if (TextUtils.isEmpty(codeList)) {
                                codeList.append(itemVehicle.goodsModelName)
                            } else {
                                codeList.append(",").append(itemVehicle.goodsModelName)
                            }
                            //开启推荐车辆展示
                            itemVehicle.isRecommendVehicle = 1
                            itemVehicle.topPriority = recommendedTopPriority
                            topPriorityList.add(itemVehicle)
                            if (recommendedTopPriority == 5) {
                                if (!itemVehicle.categoryItemCapacity.isNullOrEmpty()) {
                                    for (node in itemVehicle.categoryItemCapacity!!) {
                                        if (CommonConfig.selectedBrandModelId
                                                .contains(node.storeVehicleModelId.toString())
                                        ) {
                                            brandModelCount++
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                //推荐无车
                if (nonStockVehicleInfo.size > 0) {
                    nonStockVehicleInfo.forEach {
                        it.isRecommendVehicle = 1
                        it.isAvailable = 2
                        it.isNonStockVehicle = 1
                        it.topPriority = 1
                        recommendPriorityList.add(it)
                        if (!it.categoryItemCapacity.isNullOrEmpty()) {
                            for (node in it.categoryItemCapacity!!) {
                                if (CommonConfig.selectedBrandModelId
                                        .contains(node.storeVehicleModelId.toString())
                                ) {
                                    brandModelCount += 1
                                    break
                                }
                            }
                        }
                    }
                }
                // Example: modelList [A(1), B(0), C(1)], recommendations [C], non-stock [N] gives
                // [C, N, A, B]. Items outside the matches have isRecommendVehicle reset to 0,
                // because flags set by an earlier sort stay on the shared objects.
                if (topPriorityList.size > 0) {
                    topPriorityListTmp.addAll(topPriorityList)
                    if (recommendPriorityList.size > 0) {
                        topPriorityListTmp.addAll(recommendPriorityList)
                    }
                    for (item in modelList) {
                        if (!topPriorityList.contains(item)) {//不在优先级内的车辆
                            noTopPriorityList.add(item)
                        }
                    }
                    for (item in noTopPriorityList) {
                        item.isRecommendVehicle = 0
                        if (item.isAvailable == 1) {
                            pickupUnavailable.add(item)
                        } else {
                            returnUnavailable.add(item)
                        }
                    }
                } else {
                    // No recommendation matched this tab, so the non-stock items lead, followed by
                    // every model item split by isAvailable.
                    if (recommendPriorityList.size > 0) {
                        topPriorityListTmp.addAll(recommendPriorityList)
                    }
                    for (item in modelList) {
                        item.isRecommendVehicle = 0
                        if (item.isAvailable == 1) {
                            pickupUnavailable.add(item)
                        } else {
                            returnUnavailable.add(item)
                        }
                    }
                }
                if (topPriorityListTmp.size > 0) {
                    availableList.addAll(topPriorityListTmp)
                }
                if (pickupUnavailable.size > 0) {
                    availableList.addAll(pickupUnavailable)
                }
                if (returnUnavailable.size > 0) {
                    availableList.addAll(returnUnavailable)
                }
            }
        }

        // Recomputed on every sort from the current typeData; it is 0 when no category is titled
        // "新能源".
        newEnergyPosition = 0
        run {
            typeData.forEachIndexed { index, item ->
                if (item.title.equals("新能源")) {
                    newEnergyPosition = index
                    return@run
                }
            }
        }

        // Only on the first sort with brand matches, and when entered from one of the two named
        // fragments: the adapter gets the first brandModelCount entries plus the count and the
        // full size. Clearing isFirstEnter then makes later sorts show the whole list.
        if (isFirstEnter && brandModelCount > 0) {
            if (!TextUtils.isEmpty(enterType) && (enterType == "BrandDetailFragment" || enterType == "SelectCityBrandCarFragment")) {
                isFirstEnter = false
                storeVehicleModelAdapter!!.changeData(
                    currentCityModel,
                    selectPosition,
                    newEnergyPosition,
                    availableList.subList(0, brandModelCount),
                    brandModelCount,
                    availableList.size
                )
            } else {
                // Other entry types on first entry are handled exactly like the later sorts in the
                // else branch below.
                if (currentCityModel == 1) {
                    if (!TextUtils.isEmpty(edSearchVehicleStr)) {
                        val newAvailableList = mutableListOf<GoodsVehicleModelCategoryItem>()
                        availableList.forEach {
                            it.goodsModelName?.let { name ->
                                if (name.contains(edSearchVehicleStr)) {
                                    newAvailableList.add(it)
                                }
                            }
                        }

                        if (newAvailableList.size > 0) {
                            var showList = newAvailableList
                            if (showList.size > 100) {
                                showList = newAvailableList.subList(0, 100)
                            }
                            storeVehicleModelAdapter?.changeData(
                                currentCityModel,
                                selectPosition,
                                newEnergyPosition,
                                showList
                            )
                            requireView().findViewById<LinearLayout>(R.id.llFieryChannelSearch)
                                .gone()
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.llFieryChannelSearch)
                                .visible()
                        }

                    } else {
                        if (availableList.size > 0) {
                            if (availableList.size > 100) {
                                availableList = availableList.subList(0, 100)
                            }
                            requireView().findViewById<LinearLayout>(R.id.llFieryChannelSearch)
                                .gone()
                        }
                        storeVehicleModelAdapter?.changeData(
                            currentCityModel,
                            selectPosition,
                            newEnergyPosition,
                            availableList
                        )
                    }
                } else {
                    storeVehicleModelAdapter?.changeData(
                        currentCityModel,
                        selectPosition,
                        newEnergyPosition,
                        availableList
                    )
                }

            }
        } else {
            // In channel mode, non-empty search text keeps the items whose name contains it
            // (case-sensitive) and caps the result at 100. When nothing matches,
            // llFieryChannelSearch is shown and the adapter keeps its previous list.
            if (currentCityModel == 1) {
                if (!TextUtils.isEmpty(edSearchVehicleStr)) {
                    val newAvailableList = mutableListOf<GoodsVehicleModelCategoryItem>()
                    availableList.forEach {
                        it.goodsModelName?.let { name ->
                            if (name.contains(edSearchVehicleStr)) {
                                newAvailableList.add(it)
                            }
                        }
                    }

                    if (newAvailableList.size > 0) {
                        var showList = newAvailableList
                        if (showList.size > 100) {
                            showList = newAvailableList.subList(0, 100)
                        }
                        storeVehicleModelAdapter?.changeData(
                            currentCityModel,
                            selectPosition,
                            newEnergyPosition,
                            showList
                        )
                        requireView().findViewById<LinearLayout>(R.id.llFieryChannelSearch).gone()
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llFieryChannelSearch)
                            .visible()
                    }

                } else {
                    // Without search text the list is capped at 100 by replacing availableList
                    // with its first 100 entries, e.g. 150 items become 100.
                    if (availableList.size > 0) {
                        if (availableList.size > 100) {
                            availableList = availableList.subList(0, 100)
                        }
                        requireView().findViewById<LinearLayout>(R.id.llFieryChannelSearch).gone()
                    }
                    storeVehicleModelAdapter?.changeData(
                        currentCityModel,
                        selectPosition,
                        newEnergyPosition,
                        availableList
                    )
                }

            } else {
                // Store mode shows the full ordered list, with no search filter or cap.
                storeVehicleModelAdapter?.changeData(
                    currentCityModel,
                    selectPosition,
                    newEnergyPosition,
                    availableList
                )
            }
        }

        // The search field is visible only in channel mode.
        if (currentCityModel == 1) {
            (requireView().findViewById<ClearEditText>(R.id.edSearchVehicle))?.setVisibility(View.VISIBLE)
        } else {
            (requireView().findViewById<ClearEditText>(R.id.edSearchVehicle))?.setVisibility(View.GONE)
        }
        // The brand selection is consumed here, so it only affects the first sort that gets this
        // far after it was set.
        CommonConfig.selectedBrandModelId = ""

    }

    /**
     * Points both sides at the given store and refreshes the derived ids; operOrgCode must be
     * non-null. handleType 1 requests the earliest order calendar for recommendedStoreDetail's
     * model, which must already be set. Any other value refreshes the header and reloads the list
     * and the battery fee.
     */
    fun setSendPickUpInfo(
        sendPickUpInfo: SendPickUpInfo, handleType: Int,
    ) {
        canUseVehicle = true
        pickShopInfo = sendPickUpInfo
        returnShopInfo = sendPickUpInfo
        orgCode = sendPickUpInfo.operOrgCode!!
        storeId = pickShopInfo!!.id
        storeType = pickShopInfo!!.storeType
        shopSeq = pickShopInfo!!.shopSeq
        pickStoreInfo = StorePickupAndReturnInfo.instance.pickShopInfo
        if (handleType == 1) {
            carListVm?.getEarliestOrderCalendar(
                orgCode,
                storeId,
                storeType,
                shopSeq,
                1,
                0,
                recommendedStoreDetail!!.goodsModelId.toInt()
            )
        } else {
            setDateView()
            carListVm?.availableGoodsModelListNew(
                pickShopInfo!!, returnShopInfo!!, planPickupDate, planReturnDate
            )
            commonVM?.getBatteryServiceFee(pickShopInfo?.id ?: 0)
        }
    }

    /**
     * Opens the store calendar with both stores' hours, as possibly rewritten by setShopTime or
     * setDeliverTime. It needs both stores and recommendedStoreDetail to be non-null.
     */
    fun jumpCalendarStoreFragment() {
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getCalendarStoreFragment(
                    planPickupDate,
                    planReturnDate,
                    pickShopInfo!!.businessTimeStart,
                    pickShopInfo!!.businessTimeEnd,
                    returnShopInfo!!.businessTimeStart,
                    returnShopInfo!!.businessTimeEnd,
                    pickShopInfo!!.operOrgCode,
                    returnShopInfo!!.operOrgCode,
                    pickShopInfo!!.storeType,
                    pickShopInfo!!.id,
                    pickShopInfo!!.shopSeq,
                    returnShopInfo!!.storeType,
                    returnShopInfo!!.id,
                    returnShopInfo!!.shopSeq,
                    recommendedStoreDetail!!.goodsModelId.toInt()
                )
            )
        )
    }

    /**
     * A null value changes nothing. Otherwise the unavailable-time layout is shown. Status 3 fills
     * in that side's rest period, and when both sides are 3 the return text wins because it is
     * written second. Other statuses keep whatever text was there before.
     */
    private fun setRestTime(it: StoreAvailableInfo?) {
        it?.let {
            setResetStatus()
            requireView().findViewById<LinearLayout>(R.id.llUnavailableTime).visible()
            if (it.takeStoreTimeStatus == 3) {
                requireView().findViewById<TextView>(R.id.tvTip).text =
                    "已选用车时间，门店暂停营业"
                requireView().findViewById<MediumBoldTextView>(R.id.tvTime).text =
                    "暂停营业时间: \n ${
                        DateNewUtil.getMonthDay(it.takeStoreRestTime.restStartTime)
                    } ${
                        DateNewUtil.getTimeMin(it.takeStoreRestTime.restStartTime)
                    } - ${DateNewUtil.getMonthDay(it.takeStoreRestTime.restEndTime)} ${
                        DateNewUtil.getTimeMin(it.takeStoreRestTime.restEndTime)
                    }"
            }
            if (it.returnStoreTimeStatus == 3) {
                requireView().findViewById<TextView>(R.id.tvTip).text =
                    "已选用车时间，门店暂停营业"
                requireView().findViewById<MediumBoldTextView>(R.id.tvTime).text =
                    "暂停营业时间: \n ${
                        DateNewUtil.getMonthDay(it.returnStoreRestTime.restStartTime)
                    } ${
                        DateNewUtil.getTimeMin(it.returnStoreRestTime.restStartTime)
                    } - ${DateNewUtil.getMonthDay(it.returnStoreRestTime.restEndTime)} ${
                        DateNewUtil.getTimeMin(it.returnStoreRestTime.restEndTime)
                    }"
            }

        }
    }

    /**
     * Formats both stores' business and delivery hours, then picks the message by code. Codes: 1
     * pickup delivery, 2 pickup business, 3 return delivery, 4 return business, 5 both delivery, 6
     * pickup delivery with return business, 7 pickup business with return delivery, 8 both
     * business. Any other code, or null, leaves the texts unchanged.
     */
    fun setUnavailableTime(it: Int?) {
        setResetStatus()
        requireView().findViewById<LinearLayout>(R.id.llUnavailableTime).visible()
        // A missing store or empty time gives the full-day default, because
        // TextUtils.isEmpty(null) is true. For example, a businessTimeStart of "090000" becomes
        // "09:00".
        val pickStartStr = if (TextUtils.isEmpty(pickShopInfo?.businessTimeStart) || pickShopInfo?.businessTimeStart.equals(
                "000000"
            )
        ) {
            "00:00"
        } else {
            "${pickShopInfo?.businessTimeStart?.substring(0, 2)}:${
                pickShopInfo?.businessTimeStart?.substring(2, 4)
            }"
        }
//门店服务开始时间，门店服务结束时间
        val pickStoreStartStr =
            if (TextUtils.isEmpty(pickShopInfo?.deliveryServiceOpenTime) || pickShopInfo?.deliveryServiceOpenTime.equals(
                    "000000"
                )
            ) {
                "00:00"
            } else {
                "${pickShopInfo?.deliveryServiceOpenTime?.substring(0, 2)}:${
                    pickShopInfo?.deliveryServiceOpenTime?.substring(2, 4)
                }"
            }

        val pickEndStr = if (TextUtils.isEmpty(pickShopInfo?.businessTimeEnd) || pickShopInfo?.businessTimeEnd.equals(
                "235959"
            )
        ) {
            "23:59"
        } else {
            "${pickShopInfo?.businessTimeEnd?.substring(0, 2)}:${
                pickShopInfo?.businessTimeEnd?.substring(2, 4)
            }"
        }
//门店服务开始时间，门店服务结束时间
        val pickStoreEndStr =
            if (TextUtils.isEmpty(pickShopInfo?.deliveryServiceCloseTime) || pickShopInfo?.deliveryServiceCloseTime.equals(
                    "235959"
                )
            ) {
                "23:59"
            } else {
                "${pickShopInfo?.deliveryServiceCloseTime?.substring(0, 2)}:${
                    pickShopInfo?.deliveryServiceCloseTime?.substring(2, 4)
                }"
            }
        //还车门店营业时间，
        val returnStartStr =
            if (TextUtils.isEmpty(returnShopInfo?.businessTimeStart) || returnShopInfo?.businessTimeStart.equals(
                    "000000"
                )
            ) {
                "00:00"
            } else {
                "${returnShopInfo?.businessTimeStart?.substring(0, 2)}:${
                    returnShopInfo?.businessTimeStart?.substring(2, 4)
                }"
            }
        val returnStartStr1 =
            if (TextUtils.isEmpty(returnShopInfo?.deliveryServiceOpenTime) || returnShopInfo?.deliveryServiceOpenTime.equals(
                    "000000"
                )
            ) {
                "00:00"
            } else {
                "${returnShopInfo?.deliveryServiceOpenTime?.substring(0, 2)}:${
                    returnShopInfo?.deliveryServiceOpenTime?.substring(2, 4)
                }"
            }
        val returnEndStr =
            if (TextUtils.isEmpty(returnShopInfo?.businessTimeEnd) || returnShopInfo?.businessTimeEnd.equals(
                    "235959"
                )
            ) {
                "23:59"
            } else {
                "${returnShopInfo?.businessTimeEnd?.substring(0, 2)}:${
                    returnShopInfo?.businessTimeEnd?.substring(2, 4)
                }"
            }

        val returnEndStr1 =
            if (TextUtils.isEmpty(returnShopInfo?.deliveryServiceCloseTime) || returnShopInfo?.deliveryServiceCloseTime.equals(
                    "235959"
                )
            ) {
                "23:59"
            } else {
                "${returnShopInfo?.deliveryServiceCloseTime?.substring(0, 2)}:${
                    returnShopInfo?.deliveryServiceCloseTime?.substring(2, 4)
                }"
            }
        // Each branch sets both the tip line and the hours line; the two-line cases join them with
        // "\n".
        when (it) {
            1 -> {
                requireView().findViewById<TextView>(R.id.tvTip).text = "已选取车时间不在送车上门服务时段"
                requireView().findViewById<MediumBoldTextView>(R.id.tvTime).text =
                    "送车上门时间: $pickStoreStartStr-$pickStoreEndStr"
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tvTip).text = "已选取⻋时间不在⻔店营业时间内"
                requireView().findViewById<MediumBoldTextView>(R.id.tvTime).text =
                    "取⻋⻔店营业时间: $pickStartStr-$pickEndStr"
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tvTip).text = "已选还车时间不在上门取车服务时段"
                requireView().findViewById<MediumBoldTextView>(R.id.tvTime).text =
                    "上门取车时间: $returnStartStr1-$returnEndStr1"
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.tvTip).text = "已选还车时间不在⻔店营业时间内"
                requireView().findViewById<MediumBoldTextView>(R.id.tvTime).text =
                    "还⻋⻔店营业时间: $returnStartStr-$returnEndStr"
            }
            5 -> {
                requireView().findViewById<TextView>(R.id.tvTip).text = "已选用车时间不在上门送/取服务时段"
                requireView().findViewById<MediumBoldTextView>(R.id.tvTime).text =
                    "送车上门时间: $pickStoreStartStr-$pickStoreEndStr\n上门取车时间: $returnStartStr1-$returnEndStr1"
            }
            6 -> {
                requireView().findViewById<TextView>(R.id.tvTip).text = "已选取还时间不在门店营业服务时段"
                requireView().findViewById<MediumBoldTextView>(R.id.tvTime).text =
                    "送车上门时间: $pickStoreStartStr-$pickStoreEndStr\n还⻋⻔店营业时间: $returnStartStr-$returnEndStr"
            }
            7 -> {
                requireView().findViewById<TextView>(R.id.tvTip).text = "已选取还时间不在门店营业服务时段"
                requireView().findViewById<MediumBoldTextView>(R.id.tvTime).text =
                    "取⻋⻔店营业时间: $pickStartStr-$pickEndStr\n上门取车时间: $returnStartStr1-$returnEndStr1"
            }
            8 -> {
                requireView().findViewById<TextView>(R.id.tvTip).text =
                    "已选⽤⻋时间不在取/还⻋⻔店营业时间内"
                requireView().findViewById<MediumBoldTextView>(R.id.tvTime).text =
                    "取⻋⻔店营业时间: $pickStartStr-$pickEndStr\n还⻋⻔店营业时间: $returnStartStr-$returnEndStr"
            }
        }
    }

    /**
     * Opens the detail page for the last remembered goodsVehicleModel: store mode passes the
     * stores, dates and day count, channel mode passes rentVehicleInfo.
     */
    @Subscribe
    fun jumpStoreVehicleDetailFragmentEvent(event: JumpStoreVehicleDetailFragmentEvent) {
        if (currentCityModel == 0) {
            //门店城市版
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getStoreVehicleDetailFragment(
                        goodsVehicleModel,
                        pickShopInfo,
                        returnShopInfo,
                        planPickupDate,
                        planReturnDate,
                        totalDay
                    )
                )
            )
        } else {
            //支路城市版
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getStoreVehicleDetailChannelFragment(
                        rentVehicleInfo,
                        goodsVehicleModel
                    )
                )
            )
        }
    }

    /**
     * Dispatches on event.type; unlisted types are ignored. Types 1, 10 and 12 first check for a
     * token and open login when it is empty, recording this fragment in enterLoginFragmentType.
     * Types 2, 11 and 12 must find a non-null model, event or remembered, as the !! and null
     * checks require.
     */
    @Subscribe
    fun clickItem(event: ChooseCarEvent) {
        if (event.type == 1) {
            goodsVehicleModel = event.goodsVehicleModel
            // A missing token sends the user to login, but the model is already remembered for
            // types 10 and 11 to reuse.
            if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                CommonConfig.enterLoginFragmentType = "CarListFragment"
                BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, true)))
            } else {
                if (event.goodsVehicleModel != null) {
                    val carModelDetailFragment = RouteUtils.getStoreVehicleDetailFragment(
                        event.goodsVehicleModel,
                        pickShopInfo,
                        returnShopInfo,
                        planPickupDate,
                        planReturnDate,
                        totalDay
                    )
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(carModelDetailFragment))
                }
            }
        } else if (event.type == 2) {
            goodsVehicleModel = event.goodsVehicleModel
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getCalendarPriceStoreFragment(
                        totalDay, pickShopInfo, returnShopInfo, planPickupDate, planReturnDate,
                        event.goodsVehicleModel!!.goodsModelId, event.goodsVehicleModel!!.storeVehicleModelId, event.goodsVehicleModel
                    )
                )
            )
        } else if (event.type == 3) {
            //车辆配置
            goodsVehicleModel = event.goodsVehicleModel
            goodsVehicleModel?.vehicleAmount
            // A missing model falls back to id 0 and an empty name.
            RouteUtils.toVehicleDetailUniApp(_mActivity, (goodsVehicleModel?.goodsModelId ?: 0).toLong(), goodsVehicleModel?.goodsModelName ?: "")
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "选择车型",
                goodsVehicleModel?.goodsModelName,
                "车辆配置"
            )
        } else if (event.type == 4) {
            val filterFragment =
                RouteUtils.getChargeCareFreeDetailFragment(0, "", "")
            BusManager.getBus().post(StartMainBrotherFragmentEvent(filterFragment))
        } else if (event.type == 10) {
            if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                CommonConfig.enterLoginFragmentType = "CarListFragment"
                BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, true)))
            } else {
                if (goodsVehicleModel != null) {
                    val carModelDetailFragment =
                        RouteUtils.getStoreVehicleDetailFragment(
                            goodsVehicleModel,
                            pickShopInfo,
                            returnShopInfo,
                            planPickupDate,
                            planReturnDate,
                            totalDay
                        )
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(carModelDetailFragment))
                }
            }

        } else if (event.type == 11) {
            // Opens the price calendar for the remembered model, without passing the model object
            // itself.
            if (goodsVehicleModel != null) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getCalendarPriceStoreFragment(
                            totalDay, pickShopInfo, returnShopInfo, planPickupDate, planReturnDate,
                            goodsVehicleModel?.goodsModelId ?: 0, goodsVehicleModel?.storeVehicleModelId ?: 0,
                        )
                    )
                )
            }
        } else if (event.type == 12) {
            //车辆配置
            goodsVehicleModel = event.goodsVehicleModel
            if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                CommonConfig.enterLoginFragmentType = "CarListFragment"
                BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, true)))
            } else {
                val carModelDetailFragment = RouteUtils.getStoreVehicleDetailChannelFragment(
                    rentVehicleInfo,
                    goodsVehicleModel
                )
                BusManager.getBus().post(StartMainBrotherFragmentEvent(carModelDetailFragment))
            }
        }
    }

    @Subscribe
    fun getPickTime(event: AppointReturnDateEvent?) {
        if (event != null) {
            planPickupDate = event.appointStartTime
            planReturnDate = event.appointEndTime
            totalDay = event.dailyNum.toInt()
            setDateView()
            carListVm?.availableGoodsModelListNew(
                pickShopInfo!!, returnShopInfo!!, planPickupDate, planReturnDate
            )
        }
    }

    @Subscribe
    fun goBackCarListEvent(event: GoBackCarListEvent?) {
        if (event != null) {
            currentCityModel = 0
            canUseVehicle = true
            pickShopInfo = event.pickShopInfo
            returnShopInfo = event.returnShopInfo
            planPickupDate = event.takeTime
            planReturnDate = event.returnTime
            totalDay = event.totalDay
            orgCode = pickShopInfo!!.operOrgCode!!
            storeId = pickShopInfo!!.id
            storeType = pickShopInfo!!.storeType
            shopSeq = pickShopInfo!!.shopSeq
        }
        initData()
    }

    @Subscribe
    fun goBackCarListChannelEvent(event: GoBackCarListChannelEvent) {
        rentVehicleInfo = event.rentVehicleInfo
        currentCityModel = 1
        initData()
    }

    @Subscribe
    fun goBackHomePageEvent(event: GoBackHomePageEvent?) {
        // Pops the activity's back stack down to the entry with the main fragment's id; flag 0
        // keeps that entry itself.
        _mActivity.supportFragmentManager.popBackStack(RouteUtils.getMainFragment().id, 0)
    }

    @Subscribe
    fun viewMoreVehicleEvent(event: ViewMoreVehicleEvent) {
        storeVehicleModelAdapter!!.changeData(
            currentCityModel,
            selectPosition,
            newEnergyPosition,
            availableList
        )
    }

    @Subscribe
    fun GoBackCarListNoCanUseVehicleEvent(event: GoBackCarListNoCanUseVehicleEvent?) {
        if (event != null) {
            pickShopInfo = event.pickUpVehicleInfo
            returnShopInfo = event.returnVehicleInfo
            planPickupDate = event.takeTime
            planReturnDate = event.returnTime
            totalDay = event.totalDay
            setDateView()
            setNoCanUseVehicleInfo(event.pickUpVehicleInfo, event.pickShopInfo!!)
        }
    }

    /**
     * The store of the last clicked recommended row; its hours and id drive the row-click handler.
     */
    private var storeInfo: StoreInfo? = null

    /**
     * Hides the seven full-screen state layouts, so callers can show exactly one of them next. The
     * filter content and empty-filter layouts are not touched.
     */
    private fun setResetStatus() {
        requireView().findViewById<LinearLayout>(R.id.llContent).gone()
        requireView().findViewById<LinearLayout>(R.id.llFiery).gone()
        requireView().findViewById<LinearLayout>(R.id.llUnavailableTime).gone()
        requireView().findViewById<LinearLayout>(R.id.llFailure).gone()
        requireView().findViewById<LinearLayout>(R.id.llNoNetWork).gone()
        requireView().findViewById<LinearLayout>(R.id.llFieryChannel).gone()
        requireView().findViewById<LinearLayout>(R.id.llFieryChannelSearch).gone()
    }
}
