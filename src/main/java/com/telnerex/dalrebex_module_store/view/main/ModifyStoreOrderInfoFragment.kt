/*
 * Lets the user change where and when an existing store rental order is picked up and returned,
 * then passes the result on to the vehicle detail screen. The current contract is loaded first.
 * Its send and pick-up service codes decide which store details and area checks are requested, and
 * the answers come back through setStoreDetailInfo, showTime and showLocalPoiInfo, which redraw
 * the mode buttons. Six boolean mode flags describe the chosen pick-up and return methods, and the
 * initDateAll, initDatePick and initDataReturn helpers clear them before a click sets new ones.
 * Choices made on other screens come back as EventBus events, and shared singletons are filled
 * before each navigation.
 */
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
import com.telnerex.module_base.entity.CityBean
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
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ToggleButton
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.module_base.widget.MediumBoldTextView
import com.tmall.ultraviewpager.UltraViewPager
import me.yokeyword.fragmentation.SupportFragment
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.Tools
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.adapter.StoreCalendarActAdapter
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo
import com.telnerex.module_base.ktx.visible
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import android.content.Context
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.dalrebex_module_store.dialog.ModifyReturnStoreDialogFragment
import com.telnerex.dalrebex_module_store.dialog.UniversalDoubleButtonDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.ModifyReturnStoreCallBack
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.event.AppointReturnDateEvent
import com.telnerex.module_base.event.StoreMainShopEvent
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.baidu.mapapi.model.LatLng
import com.telnerex.module_base.event.CancelModifyOrderEvent
import com.telnerex.module_base.event.SendVehicleEvent
import java.math.BigDecimal
import java.math.RoundingMode

class ModifyStoreOrderInfoFragment : BaseFragment() {

    /**
     * Created in initData with this fragment passed in. Its calls here load the contract
     * (searchCurrentStoreContract), run isSendOrPickUpArea, and fetch store details and the
     * earliest order calendar.
     */
    var mViewModel: ModifyStoreOrderInfoVM? = null

    /**
     * Created in initData. It supplies the vehicle model details that are copied into
     * vehicleDetailInfo, and an error message LiveData that is shown as a toast.
     */
    var storePickViewModel: StorePickViewModel? = null

    /**
     * Created in initLiveData, which runs last in onViewCreated. The click handlers reach it only
     * when a click happens, and always through ?. calls. Its message, store and city list LiveData
     * are observed in initLiveData.
     */
    private var commonVM: CommonVm? = null

    /**
     * Built the first time a location permission check fails, then reused, so later failed checks
     * show the same dialog instance again instead of building a new one.
     */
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

    /**
     * Set just before each getHubStoreByCity call so that the single storeBaseInfoLiveData
     * observer knows which slot the answer fills. The observer resets it to 0 afterwards, so an
     * emission with no pending request matches no branch.
     */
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

    /**
     * Combined door-to-door mode. One point serves both delivery and collection. The type 0
     * handlers set sendPoiInfo and takePoiInfo to the same object.
     */
    private var sendAndTake = false

    /**
     * Store pick-up, one of the split modes shown while the cross-point toggle is on. The store
     * itself is held in pickShopInfo.
     */
    internal var pickByStore = false

    /**
     * Store return, one of the split modes shown while the cross-point toggle is on. The store
     * itself is held in returnShopInfo.
     */
    internal var returnByStore = false

    /**
     * The contract being modified, set when storeOrderLiveData emits. Its vehicle model id, goods
     * model id, contract id and service codes feed the requests and navigation below.
     */
    internal var orderInfo: SearchCurrentStoreContractRes? = null

    /**
     * Set by showTime. chooseDataTime will not open the calendar while this is null; it shows a
     * toast instead.
     */
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null

    /**
     * Both location objects are rebuilt on each press of the confirm button and filled from the
     * chosen store or point. gotoStoreVehicleDetailModifyOrder hands them to the next screen as
     * the pick-up and return locations.
     */
    private var pickUpVehicleInfo: SendPickUpInfo = SendPickUpInfo()
    private var returnVehicleInfo: SendPickUpInfo = SendPickUpInfo()

    /**
     * Tag passed to getStoreDetailInfo for the pick-up store. setStoreDetailInfo matches it again
     * to decide which field receives the answer. returnType plays the same role for the return
     * store, so the two values must differ for the answers to be routed correctly.
     */
    private var pickType: Int = 1

    private var returnType: Int = 2

    /**
     * Built from the vehicle detail LiveData. It stays null until that request answers, and
     * gotoStoreVehicleDetailModifyOrder passes it on as it is, null included.
     */
    private var vehicleDetailInfo: GoodsVehicleModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_modify_store_order_info
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The last chosen coordinates are stored as strings. When no value is saved, the literal
        // defaults are parsed instead. A stored text that is not a number makes parseDouble throw
        // NumberFormatException.
        currentLatitude =
            java.lang.Double.parseDouble(BLUtils.getStringValue(context, "select_lat",
                "31.2304153"));
        currentLongitude =
            java.lang.Double.parseDouble(BLUtils.getStringValue(context, "select_lon",
                "121.473701"));
        // The order matters. initView1 writes default times into the views, initData creates
        // mViewModel and starts loading the contract, initListener attaches the click handlers,
        // and initLiveData creates commonVM, which the handlers only reach later through ?. calls.
        initView1()
        initData()
        initListener()
        initLiveData()
    }

    /**
     * Coordinates passed to isSendOrPickUpArea when a door-to-door mode is chosen before any point
     * exists. They are overwritten from saved preferences at start, from the order's delivery
     * coordinates, and from the pick-up store's coordinates in setStoreDetailInfo.
     */
    private var currentLatitude = 31.2304153 //默认位置

    private var currentLongitude = 121.473701 //默认位置

    private var isInitTime: Boolean = true
    /**
     * Lets showReturnPoi fill the return city label only the first time it runs without a
     * collection point. Later calls keep whatever label the user or the other handlers have set.
     */
    private var isInitShowReturnCity: Boolean = true

    /**
     * Creates commonVM and observes its message, store and city list LiveData with this fragment
     * as lifecycle owner, so the observers are removed when the fragment is destroyed.
     */
    private fun initLiveData() {
        commonVM = CommonVm(requireContext())
        // A null message is not skipped; it is shown as an empty toast.
        commonVM?.msgTip?.observe(this, Observer<String> { u ->
            ToastUtil.showToast(if (u == null) "" else u)
        })

        // Answers to getHubStoreByCity arrive here. storeFetchType, set by the caller just before
        // the request, routes the store into the pick-up slot, the return slot or the cross-return
        // check.
        commonVM?.storeBaseInfoLiveData?.observe(this, Observer<StoreBaseInfoForApp> { t ->

            when (storeFetchType) {
                // A null answer clears pickShopInfo, so showPickShop falls back to its empty text
                // and hint instead of keeping a store from another city.
                1 -> {
                    if (t == null) {
                        pickShopInfo = null
                    } else {
                        pickShopInfo = t
                    }
                    showPickShop()
                }
                // The return slot is handled the same way, and redrawn through showReturnShop.
                2 -> {
                    if (t == null) {
                        returnShopInfo = null
                    } else {
                        returnShopInfo = t
                    }
                    showReturnShop()
                }

                // A null store marks the combined store tab and asks the user to choose a store
                // first. A real store re-runs initButtonState1 with that store's cross-store
                // return status, which rebuilds the toggle and the mode buttons.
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
            // Reset after every answer, so a later emission with no pending request falls through
            // the when unhandled.
            storeFetchType = 0
        })

        // Opens the city chooser with the fetched list only when that list is non-null and not
        // empty. An empty result leaves the screen unchanged. The chooser gets the same type and
        // tag as the pick city handler uses.
        commonVM?.cityListLiveData?.observe(this, Observer<List<CityBean>?> {
            if (it != null && it.isNotEmpty()) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(ChooseCityFragment.newInstance(5, it, "ModifyStoreOrderInfoFragment")))
            }
        })
    }















    /**
     * Wires every tab, label and button on the screen. A mode tab calls a reset helper, marks its
     * own tab and sets its flag. A store or city label first copies the state into the shared
     * singletons through setJumpStoreListCacheData, then posts a navigation event through
     * BusManager.
     */
    private fun initListener()
    {
        requireView().findViewById<ComTitleView>(R.id.titleView).setBackClick { pop(); }
        // Combined store tab. It switches to one store for both pick-up and return, and on every
        // path it hides the return hint pager.
        requireView().findViewById<TextView>(R.id.tvPointDesc).click {
            this.isInitTime = false
            // Stays true unless a hub store request is sent. In that case the answer redraws the
            // pick-up store through storeFetchType 1.
            var showP= true
            if (sendAndTake){
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                pickAndReturnStore = true
                showReturnShop()
                //取车门店不在对应城市时，重新获取该城市门店
                if (sendPoiInfo==null  && (pickShopInfo==null || !pickShopInfo?.cityCode.equals(MapUtil.getSelectCityId().toString()))){
                    storeFetchType = 1
                    commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
                    showP = false
                } else if (sendPoiInfo!=null  && (pickShopInfo==null || !pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId?:"0"))){
                    storeFetchType = 1
                    commonVM?.getHubStoreByCity((sendPoiInfo?.cityId ?: "0").toInt(), pickVehicleTime)
                    showP = false
                }
            }
            // Reached when no refetch was started, which includes every click made while not in
            // combined door-to-door mode. The stores already held are redrawn directly.
            if(showP) {
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                pickAndReturnStore = true
                showPickShop()
                showReturnShop()
            }
            val viewReturn = requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            viewReturn.gone()
        }
        //取车 门店取车
        val fl_send_pick_up = requireView().findViewById<TextView>(R.id.tvPickByStore)
        //还车 门店还车
        val fl_send_take = requireView().findViewById<TextView>(R.id.tvReturnPointDesc)
        //送车 上门
        val fl_st_and_sr = requireView().findViewById<TextView>(R.id.cbSAT)
        //送车 上门
        val fl_sr_and_st = requireView().findViewById<TextView>(R.id.cbSendCar)
        //取车 上门
        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setOnClickListener { view->onTakeCarClick(view) }
        //跨点选车按钮
        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setOnClickListener { view->onCrossPointClick(view) }
        //取车门店
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).click {
            // The shared singletons are filled first, with the pick-up side type. Each check that
            // follows is an independent if, so every pick-side flag that is true posts its own
            // screen. The first route argument is 0 for the combined store mode and 1 for store
            // pick-up, and likewise 0 and 1 for the combined and one-way delivery screens.
            setJumpStoreListCacheData(1)
            if(pickAndReturnStore)
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                            RouteUtils.getStoreListFragment(0,
                            pickShopInfo, orderInfo?.vehicleModelId?.toInt() ?: 0, pickVehicleTime, returnVehicleTime, pickVehicleTime, "ModifyStoreOrderInfoFragment" ))
            )

            if (pickByStore)
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                            RouteUtils.getStoreListFragment(1,
                            pickShopInfo, orderInfo?.vehicleModelId?.toInt() ?: 0, pickVehicleTime, returnVehicleTime, pickVehicleTime, "ModifyStoreOrderInfoFragment" ))
            )
             //sendAndTake 送取一体
             if (sendAndTake)
                BusManager.getBus()
                        .post(StartMainBrotherFragmentEvent(
                                RouteUtils.getSendStoreCarFragment(0, pickVehicleTime, sendPoiInfo, pickShopInfo, orderInfo?.vehicleModelId?.toInt() ?: 0
                                        , pickVehicleTime, returnVehicleTime, "ModifyStoreOrderInfoFragment"
                                ))
                        )
             //sendVehicle 上门送车
             if (sendVehicle)
                BusManager.getBus()
                        .post(StartMainBrotherFragmentEvent(
                                RouteUtils.getSendStoreCarFragment(1, pickVehicleTime, sendPoiInfo, pickShopInfo, orderInfo?.vehicleModelId?.toInt() ?: 0
                                        , pickVehicleTime, returnVehicleTime, "ModifyStoreOrderInfoFragment"
                                ))
                )
        }

       //还车门店
        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName).click {
            // Return label. With store return, the return store list opens anchored on the
            // delivery point when sendVehicle is set, or on the pick-up store when pickByStore is
            // set, and return@click stops any further routing. With neither flag set, control
            // continues to the door collection check below.
            setJumpStoreListCacheData(2)
            if (returnByStore) {//还车门店
                if (sendVehicle) {  //接送车
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getStoreReturnListRentFragment(
                                    2, null,
                                    sendPoiInfo,
                                    (returnShopInfo),
                                    returnVehicleTime
                                )
                            )
                        )
                    return@click
                } else if (pickByStore) {//门店取车
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getStoreReturnListRentFragment(
                                    2,
                                    pickShopInfo,
                                    null,
                                    (returnShopInfo),
                                    returnVehicleTime
                                )
                            )
                        )
                    return@click
                }
            }
            // Door collection opens the collection point screen with the same anchor choice: the
            // delivery point when sendVehicle is set, the pick-up store when pickByStore is set.
            // If neither flag is set, nothing opens.
            if(takeVehicle) {//上门取车
                if (sendVehicle) {
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getPickStoreCarFragment(
                                    2, returnVehicleTime, null, sendPoiInfo, takePoiInfo,
                                    (orderInfo?.vehicleModelId?.toInt() ?: 0), pickVehicleTime, returnVehicleTime
                                )
                            )
                        )
                } else if (pickByStore) {
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getPickStoreCarFragment(
                                    2, returnVehicleTime, pickShopInfo, null, takePoiInfo,
                                    (orderInfo?.vehicleModelId?.toInt() ?: 0), pickVehicleTime, returnVehicleTime
                                )
                            )
                        )
                }
            }
        }

        //更改时间
        requireView().findViewById<RelativeLayout>(R.id.ry_choose_time).click {
            chooseDataTime()
        }
        //取车城市
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity).click {
            // Opens the city chooser at once with an empty list. The cityListLiveData observer, by
            // contrast, opens it only with a non-empty list.
            setJumpStoreListCacheData(1)
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                        ChooseCityFragment.newInstance(
                                5, ArrayList(), "ModifyStoreOrderInfoFragment"
                        ) as SupportFragment
                )
            )
        }
        //还车城市
        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).click {
            // The hint text of the return city label doubles as a flag. When it reads "2", the
            // user is told that only same-city return is allowed and nothing is fetched. Any other
            // hint, or an empty one, continues.
            val returnSelectedTypeInfo =
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).hint.toString()
            if(!TextUtils.isEmpty(returnSelectedTypeInfo)){
                if(returnSelectedTypeInfo == "2"){
                    //仅限市内
                    ToastNoicon.getToastView(_mActivity, "仅支持本城市还车")
                    return@click
                }
            }
            setJumpStoreListCacheData(2)
            // The return city list is requested for the pick-up store's real city when a store is
            // the pick-up place, and for the delivery point's real city in the door-to-door modes.
            // The fixed code is used when that value is missing, and a non-numeric code makes
            // toInt throw. The two ifs are independent, so both requests go out if both flags are
            // true.
            if (pickAndReturnStore || pickByStore)
                commonVM?.getAllCityStoreReturnList(
                        pickShopInfo?.realCityCode?.toInt()
                                ?: "310100".toInt(),
                        pickShopInfo?.operOrgCode
                )
            if (sendAndTake || sendVehicle)
                commonVM?.getAllCityStoreReturnList(
                        sendPoiInfo?.realCityId?.toInt()
                                ?: "310100".toInt(),
                        sendPoiInfo?.operOrgCode
                )
        }

        //查询对应车型
        requireView().findViewById<FrameLayout>(R.id.btnChooseVehicle).click {
            // Fresh objects on every press. The apply blocks below mutate whatever these fields
            // point to, and a previous press may have pointed them at sendPoiInfo or takePoiInfo
            // themselves. Reusing them would therefore write store data into the chosen points.
            pickUpVehicleInfo = SendPickUpInfo()
            returnVehicleInfo = SendPickUpInfo()
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "修改订单",
                orderInfo?.contractId,
                "确定，下一步"
            )
            // The blocks run in a fixed order, and later ones can overwrite earlier ones. The
            // pick-up side is set by the store modes or replaced by sendPoiInfo. The return side
            // is set from the return store or replaced by takePoiInfo. A missing required
            // selection shows a toast and ends the press, in some cases after opening the screen
            // where it can be chosen.
            if (pickAndReturnStore) {
                /** 门店一体 **/
                if (pickShopInfo == null) {
                    ToastNoicon.getToastView(_mActivity, "请先选择取车门店")
                    return@click
                }
                val pickShopInfo = pickShopInfo
                pickUpVehicleInfo.apply {
                    // The !! operators throw NullPointerException if the store lacks id, storeType
                    // or shopSeq. Store entries get deliveryServiceId -1, whereas the door-to-door
                    // branches copy the whole point, including its own value.
                    id = pickShopInfo?.id!!
                    storeType = pickShopInfo?.storeType!!
                    shopSeq = pickShopInfo?.shopSeq!!
                    operOrgCode = pickShopInfo?.operOrgCode
                    storeName = pickShopInfo?.storeName
                    deliveryServiceId = -1
                    businessTimeStart =
                        pickShopInfo?.businessStartTime// 营业时间
                    businessTimeEnd = pickShopInfo?.businessEndTime
                    baiduLatitude = pickShopInfo?.baiduLatitude //门店坐标
                    baiduLongitude = pickShopInfo?.baiduLongitude
                    cityName = pickShopInfo?.cityName
                    cityId = pickShopInfo?.cityCode
                    realCityId = pickShopInfo?.realCityCode
                }
                // In combined store mode the return side copies returnShopInfo when it exists. If
                // it is null, returnVehicleInfo stays the empty object created at the top.
                returnShopInfo?.let {
                    returnVehicleInfo.apply {
                        id = it.id!!
                        storeType = it.storeType!!
                        shopSeq = it.shopSeq!!
                        operOrgCode = it.operOrgCode
                        storeName = it.storeName
                        deliveryServiceId = -1
                        businessTimeStart = it.businessStartTime
                        businessTimeEnd = it.businessEndTime
                        baiduLatitude = it.baiduLatitude
                        baiduLongitude = it.baiduLongitude
                        cityName = it.cityName
                        cityId = it.cityCode
                        realCityId = it.realCityCode
                    }
                }
            }
            // Store pick-up copies the pick-up store with the same field mapping but leaves the
            // return side to the branches below.
            if(pickByStore){
                /** 单取门店 **/
                if (pickShopInfo == null) {
                    ToastNoicon.getToastView(_mActivity, "请先选择取车门店")
                    return@click
                }


                val pickShopInfo = pickShopInfo
                pickUpVehicleInfo.apply {
                    id = pickShopInfo?.id!!
                    storeType = pickShopInfo?.storeType!!
                    shopSeq = pickShopInfo?.shopSeq!!
                    operOrgCode = pickShopInfo?.operOrgCode
                    storeName = pickShopInfo?.storeName
                    deliveryServiceId = -1
                    businessTimeStart =
                        pickShopInfo?.businessStartTime// 营业时间
                    businessTimeEnd = pickShopInfo?.businessEndTime
                    baiduLatitude = pickShopInfo?.baiduLatitude //门店坐标
                    baiduLongitude = pickShopInfo?.baiduLongitude
                    cityName = pickShopInfo?.cityName
                    cityId = pickShopInfo?.cityCode
                    realCityId = pickShopInfo?.realCityCode
                }
            }

            //门店还车时，必须选择门店
            if (returnByStore) {
                /** 单还门店 **/
                if (returnShopInfo == null) {
                    ToastNoicon.getToastView(_mActivity, "请先选择取车门店")
                    return@click
                }

                // Store return copies returnShopInfo into returnVehicleInfo with the same mapping
                // as the pick-up side.
                val returnAtShopInfo = returnShopInfo
                returnVehicleInfo.apply {
                    id = returnAtShopInfo?.id!!
                    storeType = returnAtShopInfo?.storeType!!
                    shopSeq = returnAtShopInfo?.shopSeq!!
                    operOrgCode = returnAtShopInfo?.operOrgCode
                    storeName = returnAtShopInfo?.storeName
                    deliveryServiceId = -1
                    businessTimeStart =
                        returnAtShopInfo?.businessStartTime// 营业时间
                    businessTimeEnd = returnAtShopInfo?.businessEndTime
                    baiduLatitude = returnAtShopInfo?.baiduLatitude //门店坐标
                    baiduLongitude = returnAtShopInfo?.baiduLongitude
                    cityName = returnAtShopInfo?.cityName
                    cityId = returnAtShopInfo?.cityCode
                    realCityId = returnAtShopInfo?.realCityCode
                }
            }

            // Combined door-to-door. With no point chosen, the delivery point screen opens and the
            // press ends. Otherwise the pick-up side is sendPoiInfo itself, and the return side is
            // takePoiInfo, or sendPoiInfo when no separate collection point exists.
            if (sendAndTake) {
                /** 选择送取一体服务上门点 **/
                if (sendPoiInfo == null) {
                    ToastNoicon.getToastView(_mActivity, "请先选择送车上门点")

                    BusManager.getBus()
                            .post(
                                    StartMainBrotherFragmentEvent(
                                            RouteUtils.getSendStoreCarFragment(0, pickVehicleTime, sendPoiInfo, pickShopInfo, orderInfo?.vehicleModelId?.toInt() ?: 0
                                                    , pickVehicleTime, returnVehicleTime, "ModifyStoreOrderInfoFragment"
                                            ))
                            )

                    return@click
                } else {
                    pickUpVehicleInfo = sendPoiInfo as SendPickUpInfo
                    returnVehicleInfo = (takePoiInfo ?: sendPoiInfo) as SendPickUpInfo
                }
            }
            // One-way delivery replaces only the pick-up side with sendPoiInfo. The return side
            // comes from the store return or door collection branch.
            if (sendVehicle) {
                /** 选择上门送车服务上门点 **/
                if (sendPoiInfo == null) {
                    ToastNoicon.getToastView(_mActivity, "请先选择送车上门点")

                    BusManager.getBus()
                            .post(
                                    StartMainBrotherFragmentEvent(
                                            RouteUtils.getSendStoreCarFragment(1, pickVehicleTime, sendPoiInfo, pickShopInfo, orderInfo?.vehicleModelId?.toInt() ?: 0
                                                    , pickVehicleTime, returnVehicleTime, "ModifyStoreOrderInfoFragment"
                                            ))
                            )

                    return@click
                } else pickUpVehicleInfo = sendPoiInfo as SendPickUpInfo
            }
            // Door collection. Without a point, the collection screen opens, anchored on the
            // delivery point or the pick-up store, and the press ends. Otherwise the return side
            // becomes takePoiInfo.
            if (takeVehicle) {
                /**  选择上门取车服务上门点 **/
                if (takePoiInfo == null) {
                    ToastNoicon.getToastView(_mActivity, "请先选择送车上门点")
                    if (sendVehicle) {
                        BusManager.getBus()
                                .post(
                                        StartMainBrotherFragmentEvent(
                                                RouteUtils.getPickStoreCarFragment(
                                                        2, returnVehicleTime, null, sendPoiInfo, takePoiInfo,
                                                        (orderInfo?.vehicleModelId?.toInt() ?: 0), pickVehicleTime, returnVehicleTime
                                                )
                                        )
                                )
                        return@click
                    } else if (pickByStore) {
                        BusManager.getBus()
                                .post(
                                        StartMainBrotherFragmentEvent(
                                                RouteUtils.getPickStoreCarFragment(
                                                        2, returnVehicleTime, pickShopInfo, null, takePoiInfo,
                                                        (orderInfo?.vehicleModelId?.toInt() ?: 0), pickVehicleTime, returnVehicleTime
                                                )
                                        )
                                )
                        return@click
                    }
                } else returnVehicleInfo = takePoiInfo as SendPickUpInfo
            }

            // Opens the vehicle detail screen with the two location objects built above and the
            // current times.
            gotoStoreVehicleDetailModifyOrder()
        }
        // (from piece 3)
        //门店取车
        fl_send_pick_up!!.setOnClickListener { view: View? ->
            isInitTime = false
            // Store pick-up tab. When switching from one-way delivery, the held pick-up store is
            // checked. With no delivery point it is compared to MapUtil.getSelectCityId(); with
            // one, to the point's cityId. A missing or mismatched store triggers getHubStoreByCity
            // with storeFetchType 1, so the answer fills pickShopInfo through the observer.
            // Otherwise, and whenever delivery was not selected, the held store is shown directly.
            if (sendVehicle) {
                initDatePick()
                // Here view is the clicked tab. View.findViewById returns the view itself when its
                // own id matches, so this marks the tab that was clicked.
                setWidgetSelect(view!!.findViewById(R.id.tvPickByStore))
                pickByStore = true
                if (sendPoiInfo == null && ((pickShopInfo != null && !pickShopInfo!!.cityCode.equals(MapUtil.getSelectCityId().toString())) || pickShopInfo == null)) {
                    storeFetchType = 1
                    if (commonVM != null) commonVM!!.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
                } else {
                    if (sendPoiInfo != null) {
                        if ((pickShopInfo != null && !pickShopInfo!!.cityCode.equals(if (sendPoiInfo?.cityId != null) sendPoiInfo?.cityId else "0")) || pickShopInfo == null) {
                            storeFetchType = 1
                            if (commonVM != null) commonVM!!.getHubStoreByCity(sendPoiInfo?.cityId?.toInt() ?: 0, pickVehicleTime)
                        } else {
                            initDatePick()
                            setWidgetSelect(view!!.findViewById(R.id.tvPickByStore))
                            pickByStore = true
                            showPickShop()
                        }
                    } else {
                        initDatePick()
                        setWidgetSelect(view!!.findViewById(R.id.tvPickByStore))
                        pickByStore = true
                        showPickShop()
                    }
                }
            } else {
                initDatePick()
                setWidgetSelect(view!!.findViewById(R.id.tvPickByStore))
                pickByStore = true
                showPickShop()
            }
            // initDatePick leaves takeVehicle set, so door collection stays selected, and the
            // return city label is restyled for it.
            if (takeVehicle) CommonNewUtils.setTvReturnCityUI(_mActivity, this.view!!.findViewById<View>(R.id.tvReturnCity) as MediumBoldTextView)
            showViewPagerReturnHint()
        }

        //门店还车
        fl_send_take!!.setOnClickListener { view: View? ->
            if (takeVehicle) {
                // Store return tab, mirroring the pick-up tab. When switching from door
                // collection, a return store that is missing, or in another city than the
                // collection point (or the selected city when there is no point), is refetched
                // with storeFetchType 2 for returnVehicleTime. Otherwise the held store is shown.
                initDataReturn()
                setWidgetSelect(this.view!!.findViewById(R.id.tvReturnPointDesc))
                returnByStore = true
                if (takePoiInfo == null && ((returnShopInfo != null && !returnShopInfo!!.cityCode.equals(MapUtil.getSelectCityId().toString())) || returnShopInfo == null)) {
                    storeFetchType = 2
                    if (commonVM != null) commonVM!!.getHubStoreByCity(MapUtil.getSelectCityId(), returnVehicleTime)
                } else {
                    if (takePoiInfo != null) {
                        if ((returnShopInfo != null && !returnShopInfo!!.cityCode.equals(if (takePoiInfo?.cityId != null) takePoiInfo?.cityId else "0")) || returnShopInfo == null) {
                            storeFetchType = 2
                            if (commonVM != null) commonVM!!.getHubStoreByCity(takePoiInfo?.cityId?.toInt() ?: 0, returnVehicleTime)
                        } else {
                            initDataReturn()
                            setWidgetSelect(this.view!!.findViewById(R.id.tvReturnPointDesc))
                            returnByStore = true
                            showReturnShop()
                        }
                    } else {
                        initDataReturn()
                        setWidgetSelect(this.view!!.findViewById(R.id.tvReturnPointDesc))
                        returnByStore = true
                        showReturnShop()
                    }
                }
            } else {
                initDataReturn()
                setWidgetSelect(this.view!!.findViewById(R.id.tvReturnPointDesc))
                returnByStore = true
                showReturnShop()
            }
            // initDataReturn leaves sendVehicle set, so while delivery is still chosen the return
            // city label is restyled.
            if (sendVehicle) CommonNewUtils.setTvReturnCityUI(_mActivity, this.view!!.findViewById<View>(R.id.tvReturnCity) as MediumBoldTextView)
            showViewPagerReturnHint()
        }
        //送取全包
        fl_st_and_sr!!.setOnClickListener { view: View? ->
            isInitTime = false
            // Combined door-to-door tab. A delivery point in another city than the current pick-up
            // store is dropped before switching.
            if (pickAndReturnStore && sendPoiInfo != null && pickShopInfo != null && !pickShopInfo!!.cityCode.equals(sendPoiInfo?.cityId)) {
                sendPoiInfo = null
            }
            //先判断位置权限是否拥有，没有提示用户前往开启
            if (Tools.lacksPermissions(_mActivity)) {
                if (permissonDialog == null) permissonDialog = DialogHasTitleTowButton(_mActivity, "权限申请", "未取得您的定位权限，请前往应用设置中打开权限", "取消", "前往设置", 101)
                permissonDialog?.show()
                return@setOnClickListener
            }
            initDateAll()
            setWidgetSelect(this.view!!.findViewById(R.id.cbSAT))
            sendAndTake = true
            // With no points yet, the area check runs only when the selected city is the located
            // city (MapUtil.getSelectCity() equals MapUtil.getCity()), using currentLatitude and
            // currentLongitude. The last argument is 0 here, 1 in the delivery tab and 2 in the
            // collection handler. Otherwise the empty placeholders are shown.
            if (sendPoiInfo == null && takePoiInfo == null) {
                if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                    mViewModel?.isSendOrPickUpArea(currentLongitude, currentLatitude, 0)
                } else {
                    //所选城市非定位城市
                    showPickPoi()
                    showReturnPoi()
                }
            } else {
                //已经选择了
                showPickPoi()
                showReturnPoi()
            }
            showViewPagerReturnHint()
        }
        //送车上门
        fl_sr_and_st!!.setOnClickListener { view: View? ->
            isInitTime = false
            // One-way delivery tab. A delivery point in another city than the pick-up store is
            // dropped first, but only when store pick-up was active.
            if (pickByStore && sendPoiInfo != null && pickShopInfo != null && !pickShopInfo!!.cityCode.equals(sendPoiInfo?.cityId)) {
                sendPoiInfo = null
            }
            //先判断位置权限是否拥有，没有提示用户前往开启
            if (Tools.lacksPermissions(_mActivity)) {
                if (permissonDialog == null) permissonDialog = DialogHasTitleTowButton(_mActivity, "权限申请", "未取得您的定位权限，请前往应用设置中打开权限", "取消", "前往设置", 101)
                permissonDialog?.show()
                return@setOnClickListener
            }
            // Only the pick-up side is reset, so the previously chosen return mode stays.
            initDatePick()
            setWidgetSelect(this.view!!.findViewById(R.id.cbSendCar))
            sendVehicle = true
            // A return store in another city than the delivery point is replaced by a hub store of
            // the point's city. storeFetchType 2 sends the answer to returnShopInfo.
            if (returnByStore && returnShopInfo != null && sendPoiInfo != null && !returnShopInfo!!.cityCode.equals(sendPoiInfo?.cityId)) {
                storeFetchType = 2
                if (sendPoiInfo == null) {
                    if (commonVM != null) commonVM!!.getHubStoreByCity(pickShopInfo?.cityCode?.toInt() ?: 0, returnVehicleTime)
                } else {
                    if (commonVM != null) commonVM!!.getHubStoreByCity(if (sendPoiInfo?.cityId != null) sendPoiInfo?.cityId?.toInt() ?: 0 else 0, returnVehicleTime)
                }
            }
            // A collection point that is missing, or in another city than the delivery point, is
            // cleared. The return city label then falls back to the delivery point's city, or to
            // the pick-up store's city when no point is chosen, and setSelectCityData receives the
            // same source.
            if (takeVehicle && (takePoiInfo == null || !takePoiInfo?.cityId.equals(sendPoiInfo?.cityId))) {
                takePoiInfo = null
                showReturnPoi()
                if (sendPoiInfo == null) {
                    this.view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(pickShopInfo, null)
                } else {
                    this.view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                }
            }
            // Area check type 1 covers the delivery side only. It runs only in the located city;
            // elsewhere the placeholder is shown.
            if (sendPoiInfo == null) {
                if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                    mViewModel?.isSendOrPickUpArea(currentLongitude, currentLatitude, 1)
                } else {
                    //所选城市非定位城市
                    showPickPoi()
                }
            } else {
                //已经选择了
                showPickPoi()
            }
            CommonNewUtils.setTvReturnCityUI(_mActivity, this.view!!.findViewById<View>(R.id.tvReturnCity) as MediumBoldTextView)
            showViewPagerReturnHint()
        }
    }

    /**
     * 车辆取还
     */





    // Click handler for the "take car" (door-to-door return) option
    private fun onTakeCarClick(view: View?) {
        // Door collection option. A collection point from another city than the return store is
        // dropped when store return was active. The click is reported to
        // SensorsDataAutoTrackHelper on both the permission exit and the normal end.
        isInitTime = false
        if (returnByStore && takePoiInfo != null && returnShopInfo != null && !returnShopInfo?.cityCode.equals(takePoiInfo?.cityId)) {
            takePoiInfo = null
        }
        if (Tools.lacksPermissions(_mActivity)) {
            if (permissonDialog == null) {
                permissonDialog = DialogHasTitleTowButton(_mActivity, "权限申请", "未取得您的定位权限，请前往应用设置中打开权限", "取消", "前往设置", 101)
            }
            permissonDialog?.show()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }


        initDataReturn()
        setWidgetSelect(requireView().findViewById(R.id.cbTakeCar))
        takeVehicle = true
        // With store pick-up, a collection point that does not share the pick-up store's city is
        // cleared. A null point never matches a non-null cityCode, so it takes this branch too,
        // and the return city label is set to the pick-up store's city.
        if (pickByStore && pickShopInfo != null && !pickShopInfo?.cityCode.equals(takePoiInfo?.cityId)) {
            takePoiInfo = null
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
            CommonNewUtils.setSelectCityData(pickShopInfo, null)
        }
        // Area check type 2 covers the collection side. It runs only when the selected city is the
        // located city.
        if (takePoiInfo == null) {
            if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                mViewModel?.isSendOrPickUpArea(currentLongitude, currentLatitude, 2)
            } else {
                showReturnPoi()
            }
        } else {
            showReturnPoi()
        }
        CommonNewUtils.setTvReturnCityUI(_mActivity, requireView().findViewById(R.id.tvReturnCity))
        showViewPagerReturnHint()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    // Click handler for the cross-point toggle
    private fun onCrossPointClick(view: View?) {
        // Cross-point toggle. isChecked already holds the new state when this runs. Turning it on
        // splits the combined mode into two halves: one store becomes store pick-up plus store
        // return, and one point becomes delivery plus collection.
        // CommonConfig.deliveryServiceStatus 2 hides the door-to-door options in the store split.
        isInitTime = false
        if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            if (pickAndReturnStore) {
                initDateAll()
                requireView().findViewById<TextView>(R.id.tvPointDesc)?.gone()

                requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
                if (CommonConfig.deliveryServiceStatus == 2) {
                    requireView().findViewById<TextView>(R.id.cbSendCar)?.gone()
                    requireView().findViewById<TextView>(R.id.cbTakeCar)?.gone()
                } else {
                    requireView().findViewById<TextView>(R.id.cbSendCar)?.visible()
                    requireView().findViewById<TextView>(R.id.cbTakeCar)?.visible()
                }

                // returnShopInfo is left unchanged, so the return tab shows whatever return store
                // is already held.
                setWidgetSelect(requireView().findViewById(R.id.tvPickByStore))
                pickByStore = true

                requireView().findViewById<TextView>(R.id.tvPickByStore)?.visible()
                setWidgetSelect(requireView().findViewById(R.id.tvReturnPointDesc))
                returnByStore = true
                requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.visible()
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visible()

                showPickShop()
                showReturnShop()
            } else if (sendAndTake) {
                initDateAll()
                requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
                requireView().findViewById<TextView>(R.id.tvPointDesc)?.gone()
                requireView().findViewById<TextView>(R.id.tvPickByStore)?.visible()
                requireView().findViewById<TextView>(R.id.cbTakeCar)?.visible()


                // setWidgetSelect only restyles. Each flag is set by hand right after its call,
                // and initDateAll has already cleared the others.
                setWidgetSelect(requireView().findViewById(R.id.cbSendCar))
                sendVehicle = true
                requireView().findViewById<TextView>(R.id.cbSendCar)?.visible()

                setWidgetSelect(requireView().findViewById(R.id.cbTakeCar))
                takeVehicle = true
                requireView().findViewById<TextView>(R.id.cbTakeCar)?.visible()
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visible()


                showPickPoi()
                showReturnPoi()
                CommonNewUtils.setTvReturnCityUI(_mActivity, requireView().findViewById(R.id.tvReturnCity))
            }

        } else {
            // Turning the toggle off restores the combined layout. Store pick-up collapses into
            // the combined store mode, with the return store replaced by the pick-up store.
            // Delivery collapses into combined door-to-door, with the collection point replaced by
            // the delivery point. Any other state keeps its flags.
            requireView().findViewById<TextView>(R.id.tvPointDesc)?.visible()
            if (CommonConfig.deliveryServiceStatus == 2) {
                requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
            } else {
                requireView().findViewById<TextView>(R.id.cbSAT)?.visible()
            }
            requireView().findViewById<TextView>(R.id.tvPickByStore)?.gone()
            requireView().findViewById<TextView>(R.id.cbSendCar)?.gone()
            requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.gone()
            requireView().findViewById<TextView>(R.id.cbTakeCar)?.gone()

            if (pickByStore) {
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                pickAndReturnStore = true

                returnShopInfo = pickShopInfo

                showPickShop()
                showReturnShop()
            } else if (sendVehicle) {
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.cbSAT))
                sendAndTake = true
                takePoiInfo = sendPoiInfo

                showPickPoi();
                showReturnPoi()
            }
        }
        // Both paths end by refreshing the hint pager and reporting the click.
        showViewPagerReturnHint()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    /**
     * Rebuilds the return hint pager from the toggle state. When the toggle is on, one message is
     * chosen: store pick-up plus store return gives the cross-store fee note, and any other
     * combination gives the no-cross-city note. When it is off, the pager is hidden and given an
     * empty list. The list never holds more than one entry here, so the size check takes the else
     * branch and looping stays off.
     */
    private fun showViewPagerReturnHint() {
        val list = ArrayList<String>()
        if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.visible()
            if (pickByStore && returnByStore) {
                list.add("取/还⻔店不⼀致，可能会产⽣跨⻔店服务费")
            } else { list.add("上⻔送/取不⽀持跨城还⻋") }
        } else { requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.gone() }
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.adapter = StoreCalendarActAdapter(_mActivity, list)
        if (list.size > 1) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.setInfiniteLoop(true)
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.setAutoScroll(3000)
        } else { requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.setInfiniteLoop(false) }
    }



    /**
     * Fills JumpStoreListInfo for the list screens opened next. cityType is 1 for the pick-up side
     * and 2 for the return side. The type checks run in order and the last match wins: sendAndTake
     * with cityType 1 gives 0, and returnByStore with cityType 2 gives 2. If none matches, type
     * keeps the value the singleton already held.
     */
    private fun setJumpStoreListCacheData(cityType: Int) {
        setCacheData()
        if (pickAndReturnStore || sendAndTake) {
            JumpStoreListInfo.instance.type = 0
        }

        if ((pickByStore || sendVehicle) && cityType == 1) {
            JumpStoreListInfo.instance.type = 1
        }

        if ((returnByStore && cityType == 2) || (takeVehicle && cityType == 2)) {
            JumpStoreListInfo.instance.type = 2
        }

        JumpStoreListInfo.instance.storeBaseInfoForApp = pickShopInfo
        JumpStoreListInfo.instance.goodsModelId = orderInfo?.vehicleModelId?.toInt() ?: 0
        JumpStoreListInfo.instance.pickUpTime = pickVehicleTime
        JumpStoreListInfo.instance.returnTime = returnVehicleTime
        JumpStoreListInfo.instance.takeTime = pickVehicleTime
        JumpStoreListInfo.instance.sendPoiInfo = sendPoiInfo
        JumpStoreListInfo.instance.takePoiInfo = takePoiInfo
        JumpStoreListInfo.instance.returnShopInfo = returnShopInfo
        JumpStoreListInfo.instance.planReturnTime = returnVehicleTime
    }





    /**
     * Copies the whole selection state into the StorePickupAndReturnInfo singleton: the six mode
     * flags, the stores, points, location objects, times and calendar answer, plus the toggle
     * state as crossStoreOpen. It uses view!!, so it must run while the fragment has a view.
     */
    private fun setCacheData() {
        StorePickupAndReturnInfo.instance.pickShopInfo = pickShopInfo
        StorePickupAndReturnInfo.instance.returnShopInfo = returnShopInfo
        StorePickupAndReturnInfo.instance.sendPoiInfo = sendPoiInfo
        StorePickupAndReturnInfo.instance.takePoiInfo = takePoiInfo
        StorePickupAndReturnInfo.instance.pickUpVehicleInfo = pickUpVehicleInfo
        StorePickupAndReturnInfo.instance.returnVehicleInfo = returnVehicleInfo
        StorePickupAndReturnInfo.instance.pickAndReturnStore = pickAndReturnStore
        StorePickupAndReturnInfo.instance.pickByStore = pickByStore
        StorePickupAndReturnInfo.instance.returnByStore = returnByStore
        StorePickupAndReturnInfo.instance.sendAndTake = sendAndTake
        StorePickupAndReturnInfo.instance.sendVehicle = sendVehicle
        StorePickupAndReturnInfo.instance.takeVehicle = takeVehicle
        StorePickupAndReturnInfo.instance.pickVehicleTime = pickVehicleTime// 取车时间
        StorePickupAndReturnInfo.instance.returnVehicleTime = returnVehicleTime// 还车时间
        StorePickupAndReturnInfo.instance.earliestOrderCalendarRes = earliestOrderCalendarRes
        StorePickupAndReturnInfo.instance.selectPlanUseDay = selectPlanUseDay
        StorePickupAndReturnInfo.instance.crossStoreOpen =
            view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked

    }

    /**
     * Styles one tab as selected. It changes neither the flags nor the other tabs, so callers
     * reset first with initDateAll, initDatePick or initDataReturn and then set the matching flag.
     * A null view is ignored.
     */
    private fun setWidgetSelect(textView: TextView?) {
        //选中
        textView?.setBackgroundResource(R.drawable.appoint_tab_selected)
        textView?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_2c4155))
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    private fun initData() {
        // Creates both view models, requests the current contract, and observes the order, vehicle
        // detail and error answers. The fragment itself is passed to ModifyStoreOrderInfoVM.
        mViewModel =
            ModifyStoreOrderInfoVM(_mActivity, this)
        storePickViewModel =
            StorePickViewModel(_mActivity)
        mViewModel?.searchCurrentStoreContract()
        // When the contract arrives it becomes orderInfo and the vehicle details are requested.
        // The pair (chooseSendService, choosePickUpService) then picks the follow-up calls. Code 1
        // on a side runs isSendOrPickUpArea with that side's coordinates (type 1 for delivery, 2
        // for collection). Code 2 runs getStoreDetailInfo for that side's store. Any other pair
        // requests nothing more.
        mViewModel?.storeOrderLiveData?.observe(this, Observer {
            orderInfo = it
            storePickViewModel?.getVehicleDetailInfoForApp(it.goodsModelId, it.planPickUpOrgCode ?: "", it.billingType, it.vehicleModelId)
            // For delivery orders, the saved delivery coordinates replace the preference values in
            // currentLatitude and currentLongitude. A missing value becomes 0.0.
            if (orderInfo?.chooseSendService == 1) {
                currentLatitude = orderInfo?.sendBaiduLatitude?.toDouble() ?: 0.0
                currentLongitude = orderInfo?.sendBaiduLongitude?.toDouble() ?: 0.0
            }
            if (orderInfo?.chooseSendService == 1 && orderInfo?.choosePickUpService == 1) {
                //派送与取车都是上门的，检查我的送还地址是否在取还车点的服务范围内
                mViewModel?.isSendOrPickUpArea(it, orderInfo?.sendBaiduLongitude?.toDouble() ?: 0.0, orderInfo?.sendBaiduLatitude?.toDouble() ?: 0.0, 1)
                mViewModel?.isSendOrPickUpArea(it, orderInfo?.pickUpBaiduLongitude?.toDouble() ?: 0.0, orderInfo?.pickUpBaiduLatitude?.toDouble() ?: 0.0, 2)
            } else if (orderInfo?.chooseSendService == 1 && orderInfo?.choosePickUpService == 2) {
                //派送为上门，取车为还门店取车,需要检查我的送还地址是否在原来门店的服务范围内；
                mViewModel?.isSendOrPickUpArea(it, orderInfo?.sendBaiduLongitude?.toDouble() ?: 0.0, orderInfo?.sendBaiduLatitude?.toDouble() ?: 0.0, 1)
                // 获取门店详情(还车)
                val isStore = if ((orderInfo?.planReturnShopSeq == 0L)) 1 else 2
                // isStore is 1 when the store's shop sequence is 0, and 2 otherwise. For example,
                // planReturnShopSeq 0 gives getStoreDetailInfo(returnType, 1, planReturnStoreId,
                // 0). Missing ids fall back to 0.
                mViewModel?.getStoreDetailInfo(returnType, isStore, orderInfo?.planReturnStoreId
                        ?: 0, orderInfo?.planReturnShopSeq ?: 0L)

            } else if (orderInfo?.chooseSendService == 2 && orderInfo?.choosePickUpService == 1) {
                //派送为门店送车，取车为上门; 需要检查获取取车端的位置是否在原来门店的服务范围内
                // 获取门店详情(取车)
                val isStore = if ((orderInfo?.planPickUpShopSeq == 0L)) 1 else 2
                mViewModel?.getStoreDetailInfo(pickType, isStore, orderInfo?.planPickUpStoreId
                        ?: 0, orderInfo?.planPickUpShopSeq ?: 0L)
                mViewModel?.isSendOrPickUpArea(it, orderInfo?.pickUpBaiduLongitude?.toDouble() ?: 0.0, orderInfo?.pickUpBaiduLatitude?.toDouble() ?: 0.0, 2)
            } else if (orderInfo?.chooseSendService == 2 && orderInfo?.choosePickUpService == 2) {
                //派送取车都是门店送车取车
                //获取门店详情(取车)
                val isStore2 = if ((orderInfo?.planPickUpShopSeq == 0L)) 1 else 2
                mViewModel?.getStoreDetailInfo(pickType, isStore2, orderInfo?.planPickUpStoreId
                        ?: 0, orderInfo?.planPickUpShopSeq ?: 0L)
                // 获取门店详情(还车)
                val isStore = if ((orderInfo?.planReturnShopSeq == 0L)) 1 else 2
                mViewModel?.getStoreDetailInfo(returnType, isStore, orderInfo?.planReturnStoreId
                        ?: 0, orderInfo?.planReturnShopSeq ?: 0L)
            }
        })
        // Copies the fields this screen passes on into a new GoodsVehicleModel.
        // vehicleCapacityqinlu takes vehicleCapacity, and licensePlateType becomes a string. A
        // null emission keeps the previous vehicleDetailInfo.
        storePickViewModel?.getVehicleDetailInfoForApp?.observe(this, Observer {
            if (it != null) {
                val vo = GoodsVehicleModel().apply {
                    this.goodsModelId = it.goodsModelId
                    this.goodsModelName = it.goodsModelName
                    this.approvedSeats = it.approvedSeats
                    this.doorsNum = it.doorsNum
                    this.mileage = it.mileage
                    this.oilType = it.oilType
                    this.grade = it.grade
                    this.iosPicUrl = it.iosPicUrl
                    this.androidPicUrl = it.androidPicUrl
                    this.vehicleModelType = it.vehicleModelType
                    this.vehicleModelZhiMaIntegral = it.vehicleModelZhiMaIntegral
                    this.vehicleHelpUrl = it.vehicleHelpUrl
                    this.isCrvalier = it.isCrvalier
                    this.vehicleTag = it.vehicleTag
                    this.vehicleCapacity = it.vehicleCapacity
                    this.modelYear = it.modelYear
                    this.vehicleCapacityqinlu = it.vehicleCapacity
                    this.licensePlateType = it.licensePlateType.toString()
                }
                vehicleDetailInfo = vo
            }

        })

        // Null or empty messages are skipped.
        storePickViewModel?.errorMsg?.observe(this, Observer {
            if (!TextUtils.isEmpty(it)) {
                ToastUtil.showToast(it)
            }
        })
    }

















    /**
     * Converts a store detail answer into StoreBaseInfoForApp and stores it in the pick-up or
     * return slot, chosen by comparing pickOrReturnType with pickType and returnType. Any other
     * tag stores nothing but still rebuilds the buttons through initButtonState.
     */
    fun setStoreDetailInfo(pickOrReturnType: Int, info: GetStoreDetailInfoForAppRes) {
        when (pickOrReturnType) {
            pickType -> {
                pickShopInfo = StoreBaseInfoForApp().apply {
                    storeType = info.storeType
                    id = info.id
                    shopSeq = info.shopSeq
                    storeName = info.storeName
                    operOrgCode = info.operOrgCode
                    businessStartTime = info.businessStartTime
                    businessEndTime = info.businessEndTime
                    cityCode = info.cityCode
                    cityName = info.cityName
                    areaCode = info.areaCode
                    areaName = info.areaName
                    detailAddress = info.detailAddress
                    navigationAddress = info.navigationAddress
                    locationDes = info.locationDes
                    baiduLongitude = info.baiduLongitude
                    baiduLatitude = info.baiduLatitude
                    deliveryServiceStatus = info.deliveryServiceStatus
                    crossStoreReturnStatus = info.crossStoreReturnStatus
                    storePhone = info.storePhone
                    storeTel = info.storeTel
                    crossRegionReturnCar = info.crossRegionReturnCar
                    crossStoreReturnCar = info.crossStoreReturnCar
                }
                // A pick-up store also becomes the reference point for later area checks. Missing
                // coordinates give 0.0.
                currentLatitude = info?.baiduLatitude?.toDouble() ?: 0.toDouble()
                currentLongitude = info?.baiduLongitude?.toDouble() ?: 0.toDouble()
            }
            returnType -> {
                returnShopInfo = StoreBaseInfoForApp().apply {
                    storeType = info.storeType
                    id = info.id
                    shopSeq = info.shopSeq
                    storeName = info.storeName
                    operOrgCode = info.operOrgCode
                    businessStartTime = info.businessStartTime
                    businessEndTime = info.businessEndTime
                    cityCode = info.cityCode
                    cityName = info.cityName
                    areaCode = info.areaCode
                    areaName = info.areaName
                    detailAddress = info.detailAddress
                    navigationAddress = info.navigationAddress
                    locationDes = info.locationDes
                    baiduLongitude = info.baiduLongitude
                    baiduLatitude = info.baiduLatitude
                    deliveryServiceStatus = info.deliveryServiceStatus
                    crossStoreReturnStatus = info.crossStoreReturnStatus
                    storePhone = info.storePhone
                    storeTel = info.storeTel
                    crossRegionReturnCar = info.crossRegionReturnCar
                    crossStoreReturnCar = info.crossStoreReturnCar
                }
            }
        }

        initButtonState()
    }

    /**
     * Clears every mode, then derives the layout from the pick-up store's crossStoreReturnStatus
     * and, when a delivery point is held, from that point's status as well. The point's call runs
     * second, so its view changes are applied last. A missing status is passed as 0.
     */
    private fun initButtonState() {

        initDateAll()

        /**是否可以交叉*/
        if (pickShopInfo != null) {
            initButtonState1(pickShopInfo?.crossStoreReturnStatus ?: 0)
        }
        if (sendPoiInfo != null) {
            initButtonState1(sendPoiInfo?.crossStoreReturnStatus ?: 0)
        }


    }

    /**
     * Only status 2 turns cross return off; every other value, including the 0 fallback, turns the
     * toggle on. With cross return off, delivery code 1 gives combined door-to-door and anything
     * else gives the combined store mode. With it on, the split buttons appear, and the pair
     * (chooseSendService, choosePickUpService) selects: 1/1 delivery plus collection, 1/2 delivery
     * plus store return, 2/1 store pick-up plus collection, 2/2 store pick-up plus store return.
     */
    private fun initButtonState1(crossStoreReturnStatus: Int) {
        /**不可以交叉*/
        if (crossStoreReturnStatus == 2) {
            val clReturnView = requireView().findViewById<ConstraintLayout>(R.id.clReturnView)
            val btnCrossPoint = requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)


            //不可交叉
            btnCrossPoint.isChecked = false
            gone(clReturnView)

            //判断送取车
            if (orderInfo != null && orderInfo!!.chooseSendService == 1) {


                sendAndTake = true

                //显示送取车界面
                setWidgetSelect(requireView().findViewById(R.id.cbSAT));

                showPickPoi();


                showReturnPoi();

            } else {
                pickAndReturnStore = true

                //显示门店界面
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc));

                showPickShop();


                showReturnShop();
            }


        } else {
            val clReturnView = requireView().findViewById<ConstraintLayout>(R.id.clReturnView)
            val btnCrossPoint = requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)

            visible(clReturnView)
            btnCrossPoint.isChecked = true

            gone(requireView().findViewById<TextView>(R.id.tvPointDesc))

            gone(requireView().findViewById<TextView>(R.id.cbSAT))

            visible(requireView().findViewById<TextView>(R.id.tvPickByStore))

            visible(requireView().findViewById<TextView>(R.id.cbSendCar))

            visible(requireView().findViewById<TextView>(R.id.cbTakeCar))

            // The first three cases refresh the hint pager themselves and return. The 2/2 case and
            // unmatched pairs reach the final refresh at the end.
            when {
                orderInfo != null && orderInfo!!.chooseSendService == 1 && orderInfo != null && orderInfo!!.choosePickUpService == 1 -> {

                    sendVehicle = true
                    takeVehicle = true

                    //显示送取车界面
                    setWidgetSelect(requireView().findViewById(R.id.cbSendCar));
                    setWidgetSelect(requireView().findViewById(R.id.cbTakeCar));

                    showPickPoi();


                    showReturnPoi();

                    CommonNewUtils.setTvReturnCityUI(_mActivity as Context, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity))
                    showViewPagerReturnHint();
                    return
                }

                orderInfo != null && orderInfo!!.chooseSendService == 1 && orderInfo != null && orderInfo!!.choosePickUpService == 2 -> {

                    sendVehicle = true
                    returnByStore = true
                    //送车上门 门店还车
                    setWidgetSelect(requireView().findViewById(R.id.cbSendCar));
                    setWidgetSelect(requireView().findViewById(R.id.tvReturnPointDesc));

                    showPickPoi();
                    showReturnShop();

                    CommonNewUtils.setTvReturnCityUI(_mActivity as Context, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity))
                    showViewPagerReturnHint()
                    return

                }

                orderInfo != null && orderInfo!!.chooseSendService == 2 && orderInfo != null && orderInfo!!.choosePickUpService == 1 -> {

                    pickByStore = true
                    takeVehicle = true

                    //门店取车 上门取车
                    setWidgetSelect(requireView().findViewById(R.id.tvPickByStore));
                    setWidgetSelect(requireView().findViewById(R.id.cbTakeCar));

                    showPickShop();
                    showReturnPoi();

                    CommonNewUtils.setTvReturnCityUI(_mActivity as Context, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity))
                    showViewPagerReturnHint()
                    return

                }

                orderInfo != null && orderInfo!!.chooseSendService == 2 && orderInfo != null && orderInfo!!.choosePickUpService == 2 -> {

                    pickByStore = true
                    returnByStore = true

                    //门店取还
                    setWidgetSelect(requireView().findViewById(R.id.tvPickByStore));
                    setWidgetSelect(requireView().findViewById(R.id.tvReturnPointDesc));

                    showPickShop();
                    showReturnShop();

                    // In the 2/2 case the delivery and collection options also follow
                    // CommonConfig.deliveryServiceStatus: 2 hides them, and any other value shows
                    // them.
                    when (CommonConfig.deliveryServiceStatus) {
                        2 -> {
                            /**送取车服务状态为2 隐藏送取车选项*/
                            requireView().findViewById<TextView>(R.id.cbSendCar)?.let { gone(it) }
                            requireView().findViewById<TextView>(R.id.cbTakeCar)?.let { gone(it) }
                        }

                        else -> {
                            requireView().findViewById<TextView>(R.id.cbSendCar)?.let { visible(it) }
                            requireView().findViewById<TextView>(R.id.cbTakeCar)?.let { visible(it) }
                        }

                    }


                }
            }
        }

        showViewPagerReturnHint()
    }

    /**
     * Shows the order's planned duration and times. When planUseHoursNew is above 0, the day count
     * is rounded up: 2 days 3 hours gives planUseDay 3 and the label 2天3小时, while 0 days 5 hours
     * gives 1 and the label 5小时. With no hours, planUseDay equals the day count. selectPlanUseDay
     * takes the same value.
     */
    fun initShowTime(info: EarliestOrderCalendarRes) {
        if ((orderInfo?.planUseHoursNew ?: 0) > 0) {
            /**有小时的*/
            planUseDay = (orderInfo?.planUseDaysNew ?: 0) + 1
            if ((orderInfo?.planUseDaysNew ?: 0) > 0) {
                /**有天有小时*/
                requireView().findViewById<TextView>(com.telnerex.dalrebex_module_store.R.id.tv_total_days)
                    ?.text = "${orderInfo?.planUseDaysNew ?: 0}天${orderInfo?.planUseHoursNew ?: 0}小时"
            } else {
                /**只有小时*/
                requireView().findViewById<TextView>(com.telnerex.dalrebex_module_store.R.id.tv_total_days)
                    ?.text = "${orderInfo?.planUseHoursNew ?: 0}小时"
            }

        } else {
            /**有天+0小时*/
            planUseDay = orderInfo?.planUseDaysNew ?: 0
            requireView().findViewById<TextView>(com.telnerex.dalrebex_module_store.R.id.tv_total_days)
                ?.text = "${orderInfo?.planUseDaysNew ?: 0}天"
        }
        selectPlanUseDay = planUseDay

        //取车时间
        if (!TextUtils.isEmpty(orderInfo?.planPickUpDateTime)) {
            // Non-empty order times replace the defaults written by initDateView. An empty time
            // keeps the default.
            pickVehicleTime = orderInfo?.planPickUpDateTime!!
            requireView().findViewById<MediumBoldTextView>(com.telnerex.dalrebex_module_store.R.id.tv_month)?.text = DateNewUtil.getMonthDay(pickVehicleTime)
            requireView().findViewById<TextView>(com.telnerex.dalrebex_module_store.R.id.tv_time)?.text = DateNewUtil.getTimeMin(pickVehicleTime)
            requireView().findViewById<TextView>(com.telnerex.dalrebex_module_store.R.id.tv_week)?.text = DateNewUtil.dateToWeek(pickVehicleTime)
        }
        //还车时间
        if (!TextUtils.isEmpty(orderInfo?.planReturnDateTime)) {
            returnVehicleTime = orderInfo?.planReturnDateTime!!
            requireView().findViewById<MediumBoldTextView>(com.telnerex.dalrebex_module_store.R.id.tv_end_data)?.text = DateNewUtil.getMonthDay(returnVehicleTime)
            requireView().findViewById<TextView>(com.telnerex.dalrebex_module_store.R.id.tv_end_time)?.text = DateNewUtil.getTimeMin(returnVehicleTime)
            requireView().findViewById<TextView>(com.telnerex.dalrebex_module_store.R.id.tv_end_week)?.text = DateNewUtil.dateToWeek(returnVehicleTime)
        }


    }









    /**
     * Showing only reveals the toggle and its label. Hiding also returns the tabs to the combined
     * layout: the combined tabs are shown, and the split pick-up tab, the delivery tab and the
     * return area are hidden.
     */
    private fun showCrossBtn(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<TextView?>(R.id.tvBtnDesc)?.visibility=View.VISIBLE
            requireView().findViewById<ToggleButton?>(R.id.btnCrossPoint)?.visibility=View.VISIBLE
        } else {
            requireView().findViewById<TextView?>(R.id.tvBtnDesc)?.visibility=View.GONE
            requireView().findViewById<ToggleButton?>(R.id.btnCrossPoint)?.visibility=View.GONE
            requireView().findViewById<TextView?>(R.id.tvPointDesc)?.visible()
            requireView().findViewById<TextView?>(R.id.cbSAT)?.visible()
            requireView().findViewById<TextView?>(R.id.tvPickByStore)?.gone()
            requireView().findViewById<TextView?>(R.id.cbSendCar)?.gone()
            requireView().findViewById<ConstraintLayout?>(R.id.clReturnView)?.gone()
        }
    }


    /**
     * Shows the pick-up store and derives the cross-return layout from it. Only
     * crossStoreReturnStatus 1 enables the toggle. Any other value, null included, hides it,
     * resets all modes and forces the combined store mode, hiding the combined door-to-door tab
     * when the store's deliveryServiceStatus is 2. It also requests the supported store modes for
     * the store's city and the earliest order calendar for the store.
     */
    @SuppressLint("NewApi")
    private fun showPickShop() {

        pickShopInfo?.let {
            requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.text=it.storeName
            requireView().findViewById<MediumBoldTextView?>(R.id.tvPickCity)?.text=CommonNewUtils.getFormatCity(it.cityName)
            CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvPickCity))
            CommonNewUtils.setTextViewHeight(_mActivity,requireView().findViewById(R.id.tvPickShopName))
            // cityCode must be numeric, or toInt throws.
            commonVM?.getSupportStoreMode(it.cityCode.toInt())

            if (pickShopInfo?.crossStoreReturnStatus==1){
                showCrossBtn(true)
                if (pickAndReturnStore){
                    requireView().findViewById<TextView?>(R.id.cbSAT)?.visible()
                }
            }else{
                showCrossBtn(false)
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                pickAndReturnStore=true
                if (it.deliveryServiceStatus==2){
                    requireView().findViewById<TextView?>(R.id.cbSAT)?.gone()
                }else{
                    requireView().findViewById<TextView?>(R.id.cbSAT)?.visible()
                }
            }
            Unit

        }

        // Without a store or store name, the label is cleared and the hint names the active store
        // mode. With neither store flag set, the old hint stays.
        if (pickShopInfo==null || TextUtils.isEmpty(pickShopInfo?.storeName)){
            requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.text=""
            if (pickAndReturnStore){
                requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.hint="请选择取还门店"
            }
            if(pickByStore){
                requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.hint="请选择取车门店"
            }

        }

        pickShopInfo?.let {
            // The calendar is requested with mode 1 and deliveryServiceId 0 for a store, whereas
            // showPickPoi uses mode 2 with the point's deliveryServiceId. The !! operators throw
            // if id, storeType or shopSeq is missing.
            mViewModel?.getEarliestOrderCalendar(it.operOrgCode,it.id!!, it.storeType!!,it.shopSeq!!,1,0,orderInfo?.goodsModelId?:0)
        }

    }

    /**
     * Shows the return store's name and city. With no store, the label is cleared and given the
     * return store hint. Unlike showPickShop, it changes no modes and requests nothing.
     */
    private fun showReturnShop() {
        returnShopInfo?.let {
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnShopName)?.text=it.storeName
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnCity)?.text=CommonNewUtils.getFormatCity(it.cityName)
            CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnCity))
            CommonNewUtils.setTextViewHeight(_mActivity,requireView().findViewById(R.id.tvReturnShopName))
        }
        if (returnShopInfo==null || TextUtils.isEmpty(returnShopInfo?.storeName)) {
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnShopName)?.text=""
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnShopName)?.hint="请选择还车门店"
        }
    }


    /**
     * Applies an earliest order calendar answer. It fills the duration and times from the order,
     * then keeps the answer both in this fragment and in CommonConfig. chooseDataTime needs both
     * to be set before it opens the calendar.
     */
    fun showTime(info: EarliestOrderCalendarRes) {
        initShowTime(info)
        earliestOrderCalendarRes=info
        CommonConfig.earliestOrderCalendarRes=info
    }

    /**
     * Full reset. It clears all six mode flags, greys all six tabs, then restyles the return city
     * label through setTvReturnCityUI with true. Callers select a tab and set a flag right after.
     */
    private fun initDateAll() {
        pickAndReturnStore=false
        pickByStore=false
        returnByStore=false
        sendAndTake=false
        sendVehicle=false
        takeVehicle=false

        requireView().findViewById<TextView?>(R.id.tvPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView?>(R.id.tvPointDesc)
            ?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_992c4155))

        requireView().findViewById<TextView?>(R.id.tvPickByStore)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView?>(R.id.tvPickByStore)
            ?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_992c4155))

        requireView().findViewById<TextView?>(R.id.cbSAT)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView?>(R.id.cbSAT)
            ?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_992c4155))

        requireView().findViewById<TextView?>(R.id.cbSendCar)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView?>(R.id.cbSendCar)
            ?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_992c4155))

        requireView().findViewById<TextView?>(R.id.tvReturnPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView?>(R.id.tvReturnPointDesc)
            ?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_992c4155))

        requireView().findViewById<TextView?>(R.id.cbTakeCar)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView?>(R.id.cbTakeCar)
            ?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_992c4155))

        CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),true)
    }



    /**
     * 终点门店
     */
    /**
     * 上门送取车
     */
    /**
     * 送车
     */
    /**
     * 取车
     */



    /**
     * 重置取车方式选项
     */
    private fun initDatePick() {
        // Resets only the pick-up side. The two combined modes count as pick-up here, so they are
        // cleared together with store pick-up and delivery, while returnByStore and takeVehicle
        // keep their values.
        pickAndReturnStore = false
        pickByStore = false
        sendAndTake = false
        sendVehicle = false
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_992c4155)) // 透明度 60%
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_992c4155)) // 透明度 60%
        requireView().findViewById<TextView>(R.id.cbSAT)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSAT)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_992c4155)) // 透明度 60%
        requireView().findViewById<TextView>(R.id.cbSendCar)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSendCar)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_992c4155)) // 透明度 60%
        CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity), true)
    }

    /**
     * 重置还车方式选项
     */
    private fun initDataReturn() {
        // Resets only the return side. The pick-up flags, including the combined modes, keep their
        // values.
        returnByStore = false
        takeVehicle = false
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_992c4155)) // 透明度 60%
        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_992c4155)) // 透明度 60%
        CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity), true)
    }

    /**
     * 选择位置之后，赋值
     * @param localPoiInfo SendPickUpInfo
     */
    fun showLocalPoiInfo(localPoiInfo: SendPickUpInfo?, type:Int) {
        // Type 0 stores the same point as both delivery and collection, type 1 only as delivery,
        // and any other value only as collection. The matching labels are then redrawn.
        when(type){
            0->{
                sendPoiInfo=localPoiInfo
                takePoiInfo=localPoiInfo
                showPickPoi()
                showReturnPoi()
            }
            1->{
                sendPoiInfo=localPoiInfo
                showPickPoi()
            }
            else->{
                takePoiInfo=localPoiInfo
                showReturnPoi()
            }
        }
    }
    /**
     * 选择位置之后，赋值
     * @param localPoiInfo SendPickUpInfo
     */
    fun showLocalPoiInfo(orderInfo : SearchCurrentStoreContractRes?,localPoiInfo: SendPickUpInfo?, type:Int) {
        // Same split as the overload above, but instead of redrawing labels it calls
        // initButtonState, which clears all modes and rebuilds the whole layout from the stores
        // and points.
        when(type){
            0->{
                sendPoiInfo=localPoiInfo
                takePoiInfo=localPoiInfo
            }
            1->{
                sendPoiInfo=localPoiInfo
            }
            else->{
                takePoiInfo=localPoiInfo
            }
        }
        initButtonState()
    }

    /**
     * 展示取车信息
     */
    private fun showPickPoi() {
        // With a delivery point, its name and city fill the pick-up labels. A point whose
        // crossStoreReturnStatus is not 1 hides the toggle and forces combined door-to-door.
        // Status 1 shows the toggle and keeps the current modes.
        if(null!=sendPoiInfo){
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = sendPoiInfo!!.poiName
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.text = CommonNewUtils.getFormatCity(sendPoiInfo!!.cityName)
            CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity))
            CommonNewUtils.setTextViewHeight(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName))
            if(null==sendPoiInfo||sendPoiInfo!!.crossStoreReturnStatus!=1){//上门服务不允许跨店还车
                showCrossBtn(false)
                initDateAll()
                setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSAT)!!)
                sendAndTake=true
            }else{
                showCrossBtn(true)
            }
        }
        // Without a point, the label is cleared, and the hint depends on the mode and on whether
        // the located city (MapUtil.getCity()) differs from the selected one. With a point, the
        // earliest calendar is requested with mode 2 and its deliveryServiceId, and a missing id,
        // storeType, shopSeq or deliveryServiceId throws through !!.
        if(sendPoiInfo==null){
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = ""

            if(sendAndTake){
                if(MapUtil.getCity() != MapUtil.getSelectCity()){
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint="请选择上门送取车地点"
                }else{
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint="定位不在上门送取车范围，请选择"
                }
            }
            if(sendVehicle){
                if(MapUtil.getCity() != MapUtil.getSelectCity()){
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint="请选择送车上门地点"
                }else{
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint="定位不在送车上门范围，请选择"
                }
            }
        }else{
            mViewModel?.getEarliestOrderCalendar(sendPoiInfo?.operOrgCode,sendPoiInfo?.id!!,sendPoiInfo?.storeType!!,sendPoiInfo?.shopSeq!!, 2, sendPoiInfo?.deliveryServiceId!!,orderInfo?.goodsModelId?:0)
        }
    }

    /**
     * 展示还车点位信息
     */
    private fun showReturnPoi() {

        // Fills the return labels from the collection point. Without one, the label is cleared and
        // given a hint chosen the way the delivery hint is. On the first such call only, the
        // return city label falls back to the delivery point's city, or to the pick-up store's
        // city, and setSelectCityData receives the same source.
        if(null!=takePoiInfo){
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text = takePoiInfo!!.poiName

            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(takePoiInfo!!.cityName)
            CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity))
            CommonNewUtils.setTextViewHeight(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName))
        }
        if(takePoiInfo==null){
            if(MapUtil.getCity() != MapUtil.getSelectCity()){
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.hint="请选择上门取车地点"
            }else{
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.hint="定位不在上门取车范围，请选择"
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text = ""
            if(isInitShowReturnCity){//第一次，有可能显示城市信息
                isInitShowReturnCity=false
                if(sendPoiInfo!=null){
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(null,sendPoiInfo)
                }else{
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(pickShopInfo,null)
                }
            }
        }
    }




    /**
     * 选择日历
     */
    fun chooseDataTime() {

        // Collects the calendar parameters from the active modes. The pick-up side uses opOrgCode,
        // type, shopId, shopSeq, startTaskTime and endTaskTime; the return side uses the pre
        // values and the Return times. The combined modes fill both sides from one store or point.
        // A mode whose store or point is missing shows a toast and stops. With no mode set, the
        // empty defaults are passed on.
        if(earliestOrderCalendarRes!= null) {
            var opOrgCode: String? = ""
            var preOpOrgCode: String? = ""
            var type = 0
            var shopId = 0L
            var shopSeq = 0L
            var preType = 0
            var preShopId = 0L
            var preShopSeq = 0L

            var startTaskTime: String? = ""
            var endTaskTime: String? = ""
            var startTaskTimeReturn: String? = ""
            var endTaskTimeReturn: String? = ""

            var startTime1: String? = ""
            var endTime1: String? = ""
            var startTime2: String? = ""
            var endTime2: String? = ""
            if (pickAndReturnStore) {//我要取还车--取还车都是同一个门店
                if(pickShopInfo == null){
                    ToastNoicon.getToastView(_mActivity, "请选择取还门店")
                    return
                }

                startTime1 = pickShopInfo?.businessStartTime
                endTime1 = pickShopInfo?.businessEndTime
                // Hours are HHmmss strings compared as integers, and a start later than the end is
                // treated as hours running past midnight. For example, start 220000 and end 060000
                // give 220000 > 60000, so the end becomes 235900. A non-numeric value makes toInt
                // throw.
                if (!TextUtils.isEmpty(startTime1) && !TextUtils.isEmpty(endTime1)
                    && (startTime1?.toInt() ?: 0) > (endTime1?.toInt() ?: 0)) {//营业时间跨天时，结束时间取235900
                    endTime1 = "235900"
                }
                opOrgCode = pickShopInfo?.operOrgCode
                preOpOrgCode = pickShopInfo?.operOrgCode
                type = pickShopInfo?.storeType ?: 0
                shopId = pickShopInfo?.id ?: 0L
                shopSeq = pickShopInfo?.shopSeq ?: 0L
                preType = pickShopInfo?.storeType ?: 0
                preShopId = pickShopInfo?.id ?: 0L
                preShopSeq = pickShopInfo?.shopSeq ?: 0L
                startTaskTime = startTime1
                endTaskTime = endTime1
                startTaskTimeReturn = startTime1
                endTaskTimeReturn = endTime1
            }


            if(pickByStore){
                if(pickShopInfo == null){
                    ToastNoicon.getToastView(_mActivity, "请选择取车门店")
                    return
                }

                startTime1 = pickShopInfo?.businessStartTime
                endTime1 = pickShopInfo?.businessEndTime
                if (!TextUtils.isEmpty(startTime1) && !TextUtils.isEmpty(endTime1)
                    && (startTime1?.toInt() ?: 0) > (endTime1?.toInt() ?: 0)) {
                    endTime1 = "235900"//营业时间跨天时，结束时间取235900
                }

                opOrgCode = pickShopInfo?.operOrgCode
                type = pickShopInfo?.storeType ?: 0
                shopId = pickShopInfo?.id ?: 0L
                shopSeq = pickShopInfo?.shopSeq ?: 0L

                startTaskTime = startTime1
                endTaskTime = endTime1
            }

            if(returnByStore){

                if(returnShopInfo == null){
                    ToastNoicon.getToastView(_mActivity, "请选择还车门店")
                    return
                }

                startTime2 = returnShopInfo?.businessStartTime
                endTime2 = returnShopInfo?.businessEndTime
                if (!TextUtils.isEmpty(startTime2) && !TextUtils.isEmpty(endTime2)
                    && (startTime2?.toInt() ?: 0) > (endTime2?.toInt() ?: 0)) {//营业时间跨天时，结束时间取235900
                    endTime2 = "235900"
                }
                // Store return writes only the return side, so with store pick-up the two sides
                // can come from different stores.
                preOpOrgCode = returnShopInfo?.operOrgCode
                preType = returnShopInfo?.storeType ?: 0
                preShopId = returnShopInfo?.id ?: 0L
                preShopSeq = returnShopInfo?.shopSeq ?: 0L


                startTaskTimeReturn = startTime2
                endTaskTimeReturn = endTime2
            }

            if (sendAndTake) {
                if(sendPoiInfo == null){
                    ToastNoicon.getToastView(_mActivity, "请选择上门送取点")
                    return
                }
                //先判断送车服务时间，如果是null则用门店营业时间
                if(TextUtils.isEmpty(sendPoiInfo?.deliveryServiceOpenTime) || TextUtils.isEmpty(sendPoiInfo?.deliveryServiceCloseTime)){
                    startTime1 = sendPoiInfo?.businessTimeStart
                    endTime1 = sendPoiInfo?.businessTimeEnd
                    startTime2 = sendPoiInfo?.businessTimeStart
                    endTime2 = sendPoiInfo?.businessTimeEnd
                }else{
                    //上车点运力开始结束时间
                    startTime1 = sendPoiInfo?.deliveryServiceOpenTime
                    endTime1 = sendPoiInfo?.deliveryServiceCloseTime
                    startTime2 = sendPoiInfo?.deliveryServiceOpenTime
                    endTime2 = sendPoiInfo?.deliveryServiceCloseTime
                }

                // Only the pick-up pair is checked. Both pairs hold the same values in this mode,
                // so both ends are cut together.
                if (!TextUtils.isEmpty(startTime1) && !TextUtils.isEmpty(endTime1)
                    && (startTime1?.toInt() ?: 0) > (endTime1?.toInt() ?: 0)) {//营业时间跨天时，结束时间取235900
                    endTime1 = "235900"
                    endTime2 = "235900"
                }
                opOrgCode = sendPoiInfo?.operOrgCode
                preOpOrgCode = sendPoiInfo?.operOrgCode
                type = sendPoiInfo?.storeType ?: 0
                shopId = sendPoiInfo?.id ?: 0L
                shopSeq = sendPoiInfo?.shopSeq ?: 0L
                preType = sendPoiInfo?.storeType ?: 0
                preShopId = sendPoiInfo?.id ?: 0L
                preShopSeq = sendPoiInfo?.shopSeq ?: 0L

                startTaskTime =startTime1
                endTaskTime = endTime1
                startTaskTimeReturn =startTime2
                endTaskTimeReturn =endTime2
            }

            // One-way delivery fills only the pick-up side. Its hours come from the point's
            // delivery window when both ends exist, otherwise from its business hours.
            if (sendVehicle) {//送到上门点
                if(sendPoiInfo == null){
                    ToastNoicon.getToastView(_mActivity, "请先选择送车上门点")
                    return
                }

                //送车到上门点
                //先判断送车服务时间，如果是null则用门店营业时间
                if(TextUtils.isEmpty(sendPoiInfo?.deliveryServiceOpenTime) || TextUtils.isEmpty(sendPoiInfo?.deliveryServiceCloseTime)){
                    startTime1 = sendPoiInfo?.businessTimeStart
                    endTime1 = sendPoiInfo?.businessTimeEnd
                }else{
                    //上车点运力开始结束时间
                    startTime1 = sendPoiInfo?.deliveryServiceOpenTime
                    endTime1 = sendPoiInfo?.deliveryServiceCloseTime
                }

                if(!TextUtils.isEmpty(startTime1) && !TextUtils.isEmpty(endTime1)
                    && (startTime1?.toInt() ?: 0) > (endTime1?.toInt() ?: 0)){//营业时间跨天时，结束时间取235900
                    endTime1 = "235900"
                }

                opOrgCode = sendPoiInfo?.operOrgCode
                type = sendPoiInfo?.storeType ?: 0
                shopId = sendPoiInfo?.id ?: 0L
                shopSeq = sendPoiInfo?.shopSeq ?: 0L
                startTaskTime = startTime1
                endTaskTime = endTime1
            }

            // Door collection fills only the return side, with the same choice between delivery
            // window and business hours.
            if(takeVehicle){//取车到上门点
                if(takePoiInfo == null){
                    ToastNoicon.getToastView(_mActivity, "请先选择上门取车点")
                    return
                }
                //先判断送车服务时间，如果是null则用门店营业时间
                if(TextUtils.isEmpty(takePoiInfo?.deliveryServiceOpenTime) || TextUtils.isEmpty(takePoiInfo?.deliveryServiceCloseTime)){
                    startTime2 = takePoiInfo?.businessTimeStart
                    endTime2 = takePoiInfo?.businessTimeEnd
                }else{
                    //上车点运力开始结束时间
                    startTime2 = takePoiInfo?.deliveryServiceOpenTime
                    endTime2 = takePoiInfo?.deliveryServiceCloseTime
                }

                if(!TextUtils.isEmpty(startTime2) && !TextUtils.isEmpty(endTime2)
                    && (startTime2?.toInt() ?: 0) > (endTime2?.toInt() ?: 0)){//营业时间跨天时，结束时间取235900
                    endTime2 = "235900"
                }

                preOpOrgCode = takePoiInfo?.operOrgCode
                preType = takePoiInfo?.storeType ?: 0
                preShopId = takePoiInfo?.id ?: 0L
                preShopSeq = takePoiInfo?.shopSeq ?: 0L
                startTaskTimeReturn = startTime2
                endTaskTimeReturn = endTime2
            }


            // The calendar opens only when CommonConfig also holds a calendar answer. Once the
            // user has picked times (isSelectTime), those times are passed on unchanged. Before
            // that, a pick-up time on the same date as the calendar start is replaced by the
            // calendar's start date joined to startTime's time of day.
            if (CommonConfig.earliestOrderCalendarRes != null) {
                if (isSelectTime) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getCalendarStoreFragment(pickVehicleTime,returnVehicleTime,startTaskTime,endTaskTime,
                        startTaskTimeReturn,endTaskTimeReturn,opOrgCode,preOpOrgCode,type,shopId,shopSeq,preType,preShopId,preShopSeq,
                        orderInfo?.goodsModelId?:0
                    )))
                } else {
                    if (Tools.isSameDate(DateNewUtil.getDateStr(pickVehicleTime, "yyyyMMddHHmmss"),
                            DateNewUtil.getDateStr(earliestOrderCalendarRes?.getCalendarStartTime(), "yyyyMMddHHmmss")
                        ) ) {
                        if (orderInfo != null && earliestOrderCalendarRes != null) {
                            val startTime: String = earliestOrderCalendarRes?.getStartTime()?:""
                            val calendarStartTime: String = earliestOrderCalendarRes?.getCalendarStartTime()?:""
                            // Both strings need at least 14 characters. The first 8 characters of
                            // calendarStartTime (yyyyMMdd) are joined with characters 8 to 13 of
                            // startTime (HHmmss). Shorter strings open nothing.
                            if(startTime.length >= 14 && calendarStartTime.length >=14){
                                val stringBuilder = calendarStartTime.substring(0, 8) +
                                        startTime.subSequence(8, 14)
                                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getCalendarStoreFragment(stringBuilder,returnVehicleTime,startTaskTime,endTaskTime,
                                    startTaskTimeReturn,endTaskTimeReturn,opOrgCode,preOpOrgCode,type,shopId,shopSeq,preType,preShopId,preShopSeq,
                                    orderInfo?.goodsModelId?:0
                                )))
                            }
                        }
                    } else {
                        // On a different date, the held pick-up and return times are passed on as
                        // they are.
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getCalendarStoreFragment(pickVehicleTime,returnVehicleTime,startTaskTime,endTaskTime,
                            startTaskTimeReturn,endTaskTimeReturn,opOrgCode,preOpOrgCode,type,shopId,shopSeq,preType,preShopId,preShopSeq,
                            orderInfo?.goodsModelId?:0
                        )))
                    }
                }

            }


        }else{
            ToastNoicon.getToastView(context, "该门店暂未配置运力，请更换用车点")
        }
    }



    //是否需要带车反回


    //是否为时间选择


    private fun initView1() {
        initDateView()


    }


    //打开登录页面
    fun toLogin() {
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.showLoginFragment(
                    false,
                    false
                )
            )
        )
    }

    //该门店暂不支持还车
    fun noCanReturnVehicle() {
        // The dialog is shown only when fragmentManager is non-null. The callback is attached
        // after show() in either case, with the dialog and this fragment passed to it.
        var storeReturnDialog = ModifyReturnStoreDialogFragment.newInstance(
            "取车门店车辆暂不支持此\n门店还车",
            "", false, "修改还车门店"
        )
        fragmentManager?.let { storeReturnDialog.show(it, "ModifyReturnStoreDialogFragment") }
        storeReturnDialog.setCallBack(
            NoCanReturnVehicleCallBack(storeReturnDialog, this)
        )
    }

    //取还车时间不在上下门店服务时间范围内
    fun noTakeReturnTime(takeReturnTimeStatus: Int) {
        var title = ""
        var rightTitle = ""
        // Statuses 1 and 2 concern the pick-up time (delivery service hours, then pick-up store
        // hours), and 3 and 4 the return time. Any other status leaves the title and button text
        // empty.
        when (takeReturnTimeStatus) {
            1 -> {
                title = "已选取车时间不在送车上门服务时间范围内"
                rightTitle = "修改取车时间"
            }
            2 -> {
                title = "已选取车时间不在取车门店服务时间范围内"
                rightTitle = "修改取车时间"
            }
            3 -> {
                title = "已选还车时间不在上门取车服务时间范围内"
                rightTitle = "修改还车时间"
            }
            4 -> {
                title = "已选还车时间不在还车门店服务时间范围内"
                rightTitle = "修改还车时间"
            }
        }
        var storeReturnDialog = UniversalDoubleButtonDialogFragment.newInstance(
            false,
            title, rightTitle, "取消", false
        )
        fragmentManager?.let { storeReturnDialog.show(it, "UniversalDoubleButtonDialogFragment") }
        storeReturnDialog.setCallBack(
            NoTakeReturnTimeCallBack(storeReturnDialog, this)
        )
    }

    //所选时间过于火爆
    fun noCanUseVehicle(pickUpVehicleInfo: SendPickUpInfo) {
        // Turns HHmmss business hours into HH:mm for the subtitle: 083000 becomes 08:30. An empty
        // value or 000000 gives 00:00 at the start, and an empty value or 235959 gives 23:59 at
        // the end. A value shorter than 4 characters makes substring throw.
        var businessTimeStart = if (pickUpVehicleInfo.businessTimeStart.isNullOrEmpty()
            || pickUpVehicleInfo.businessTimeStart == "000000"
        ) {
            "00:00"
        } else {
            pickUpVehicleInfo.businessTimeStart?.substring(0, 2) + ":" + pickUpVehicleInfo.businessTimeStart?.substring(
                2,
                4
            )
        }
        var businessTimeEnd = if (pickUpVehicleInfo.businessTimeEnd.isNullOrEmpty()
            || pickUpVehicleInfo.businessTimeEnd == "235959"
        ) {
            "23:59"
        } else {
            pickUpVehicleInfo.businessTimeEnd?.substring(0, 2) + ":" + pickUpVehicleInfo.businessTimeEnd?.substring(
                2,
                4
            )
        }
        var subTitle = "门店营业时间 $businessTimeStart-$businessTimeEnd"
        var storeReturnDialog = ModifyReturnStoreDialogFragment.newInstance(
            "您所选时间过于火爆，\n请联系门店预定",
            subTitle, true, "联系门店"
        )
        fragmentManager?.let { storeReturnDialog.show(it, "ModifyReturnStoreDialogFragment") }
        storeReturnDialog.setCallBack(
            NoCanUseVehicleCallBack(storeReturnDialog, this)
        )
    }

    //跳转到用车页面
    fun gotoStoreVehicleDetailModifyOrder() {
        // billingType 1 sets qinluType 0 and copies the order's vehicle model id and duplicate
        // flag into vehicleDetailInfo; a duplicate flag of 1 also blanks modelYear,
        // vehicleCapacityqinlu and licensePlateType. Any other billing type sets qinluType 1. If
        // vehicleDetailInfo is still null, nothing changes and null is passed on.
        if (orderInfo?.billingType == 1) {
            vehicleDetailInfo?.qinluType = 0
            vehicleDetailInfo?.storeVehicleModelId = orderInfo?.vehicleModelId ?: 0
            vehicleDetailInfo?.isDuplicate = orderInfo?.mdModelIsDuplicate ?: 0
            if (orderInfo?.mdModelIsDuplicate == 1) {
                vehicleDetailInfo?.modelYear = ""
                vehicleDetailInfo?.vehicleCapacityqinlu = ""
                vehicleDetailInfo?.licensePlateType = ""
            }
        }else{
            vehicleDetailInfo?.qinluType = 1
        }
        // chooseServiceIds is cast unchecked to java.util.ArrayList<Int>?, so it must be that
        // class or null.
        BusManager.getBus()
            .post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getStoreVehicleDetailModifyOrderFragment(
                        vehicleDetailInfo, pickUpVehicleInfo, returnVehicleInfo,
                        pickVehicleTime, returnVehicleTime, selectPlanUseDay, orderInfo?.contractId,
                        orderInfo?.chooseServiceIds as java.util.ArrayList<Int>?,
                        orderInfo
                    )
                )
            )
    }

    //选择的用车天数

    private fun initDateView() {
        // Default times before the order arrives: pick-up is now, formatted by DateNewUtil, and
        // return is one day later, with the total label 1天起租. A null result from afterDayByStr
        // throws through !!. initShowTime later replaces these with the order's non-empty times.
        val timeStamp: String? = DateNewUtil.getFormatDateStr(Date(), "yyyyMMddHHmmss")
        pickVehicleTime = DateNewUtil.getFormatTime(timeStamp)
        returnVehicleTime =
            DateNewUtil.afterDayByStr(pickVehicleTime, 1, "yyyyMMddHHmmss")!!//加一天
        //设置取还车时间的显示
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
        requireView().findViewById<TextView>(R.id.tv_total_days)?.text = "1天起租"
    }

    //是否为初始时间

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun getPickTime(event: AppointReturnDateEvent?) {
        // Receives the times chosen in the calendar. isSelectTime becomes true, so later calendar
        // opens pass these times unchanged. The total label uses Tools.dateDiff and falls back to
        // dailyNum followed by 天 when that is empty. selectPlanUseDay takes dailyNum, which must
        // be numeric for toInt.
        if (event != null) {
            isSelectTime = true
            pickVehicleTime = event.appointStartTime
            returnVehicleTime = event.appointEndTime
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
            var totalDayStr = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
            if (TextUtils.isEmpty(totalDayStr)) {
                requireView().findViewById<TextView>(R.id.tv_total_days)?.text =
                    event.dailyNum + "天"
            } else {
                requireView().findViewById<TextView>(R.id.tv_total_days).text = totalDayStr ?: ""
            }
            selectPlanUseDay = event.dailyNum.toInt()
        }
        // Cancelling stops lower-priority subscribers from receiving the same event. greenrobot
        // EventBus allows this only from a POSTING-mode subscriber, which every handler in this
        // class is.
        EventBus.getDefault().cancelEventDelivery(event)
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun chooseShop(event: StoreMainShopEvent) {
        // Applies a store chosen on the list screen. Type 0 sets one store for both sides, 1 sets
        // the pick-up store and 2 the return store. Other types, or a null store, change nothing.
        // The event is cancelled on every path.
        isInitTime = false
        if (event.storeBaseInfoForApp != null) {
            when (event.type) {
                0 -> {
                    pickShopInfo = event.storeBaseInfoForApp
                    returnShopInfo = event.storeBaseInfoForApp as StoreBaseInfoForApp
                    showPickShop()
                    showReturnShop()
                }
                1 -> {
                    pickShopInfo = event.storeBaseInfoForApp

                    showPickShop()
                    // With door collection, a collection point in the same city as the new pick-up
                    // store is kept. A missing or different-city point is cleared, and the return
                    // city label moves to the store's city.
                    if (takeVehicle) {
                        if (takePoiInfo != null) {
                            if (takePoiInfo == null) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                            if (takePoiInfo?.cityId.equals(pickShopInfo?.cityCode)) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                        }
                        //初始化还车点
                        takePoiInfo = null
                        showReturnPoi()
                        requireView().findViewById<MediumBoldTextView>(
                            R.id.tvReturnCity
                        )?.text = CommonNewUtils.getFormatCity(
                            pickShopInfo?.cityName ?: ""
                        )
                        CommonNewUtils.setSelectCityData(
                            pickShopInfo,
                            null
                        )
                    }
                }
                2 -> {
                    returnShopInfo = event.storeBaseInfoForApp as StoreBaseInfoForApp
                    showReturnShop()
                }
            }
        }
        EventBus.getDefault().cancelEventDelivery(event)
    }




    //取车城市 我的位置


    /**
     * 选择取车点
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun chooseSendCarPoi(event: SendVehicleEvent) {
        // Applies a point chosen on the delivery or collection screen. Type 0 uses the same object
        // for delivery and collection, 1 sets delivery only, and anything else sets collection
        // only.
        val sendPoiInfo = event.sendPickUpInfo
        isInitTime = false
        if (sendPoiInfo != null) {
            when (event.type) {
                0 -> {
                    // The distance is MapUtil.getDistanceFromAToB between the point's
                    // baidu_lat/baidu_lng and its baiduLatitude/baiduLongitude, divided by 1000
                    // and cut to one decimal with RoundingMode.DOWN: 2567 becomes 2.567, then 2.5.
                    // A null result turns into the text null, which BigDecimal rejects with
                    // NumberFormatException.
                    val distance = MapUtil.getDistanceFromAToB(LatLng(sendPoiInfo.baidu_lat,
                        sendPoiInfo.baidu_lng), LatLng(sendPoiInfo.baiduLatitude.toDouble(), sendPoiInfo.baiduLongitude.toDouble()))
                        ?.div(1000f)
                    val storeDistance = BigDecimal(distance.toString())
                    val distanceStr = storeDistance.setScale(1, RoundingMode.DOWN)
                    this.sendPoiInfo = sendPoiInfo
                    sendPoiInfo.distance = distanceStr.toString()
                    // takePoiInfo is the same object as sendPoiInfo, so the second distance write
                    // repeats the first.
                    this.takePoiInfo = sendPoiInfo
                    this.takePoiInfo?.distance = distanceStr.toString()
                    showPickPoi()
                    showReturnPoi()
                }
                1 -> {
                    val distance = MapUtil.getDistanceFromAToB(LatLng(sendPoiInfo.baidu_lat,
                        sendPoiInfo.baidu_lng), LatLng(sendPoiInfo.baiduLatitude.toDouble(), sendPoiInfo.baiduLongitude.toDouble()))
                        ?.div(1000f)
                    val storeDistance = BigDecimal(distance.toString())
                    val distanceStr = storeDistance.setScale(1, RoundingMode.DOWN)
                    this.sendPoiInfo = sendPoiInfo
                    sendPoiInfo.distance = distanceStr.toString()
                    showPickPoi()
                    // With store return, a return store in another city than the new point is
                    // refetched for the point's city, and storeFetchType 2 routes the answer to
                    // returnShopInfo.
                    if (returnByStore && returnShopInfo != null
                        && !returnShopInfo?.cityCode.equals(this.sendPoiInfo?.cityId)) {
                        storeFetchType = 2
                        commonVM?.getHubStoreByCity(
                            (this.sendPoiInfo?.cityId ?: "0").toInt(),
                            returnVehicleTime
                        )
                    }
                    // With door collection, a collection point in the delivery point's city is
                    // kept. Otherwise it is cleared, and the return city label follows the
                    // delivery point.
                    if (takeVehicle) {
                        if (takePoiInfo != null) {
                            if (takePoiInfo == null) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                            if (takePoiInfo?.cityId.equals(this.sendPoiInfo?.cityId)) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                        }
                        //不同城市
                        takePoiInfo = null
                        showReturnPoi()
                        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                            CommonNewUtils.getFormatCity(this.sendPoiInfo?.cityName ?: "")
                        CommonNewUtils.setSelectCityData(null, this.sendPoiInfo)
                    }
                }
                else -> {
                    // Collection only: the distance is computed the same way, and only the return
                    // labels are redrawn.
                    val distance = MapUtil.getDistanceFromAToB(LatLng(sendPoiInfo.baidu_lat,
                        sendPoiInfo.baidu_lng), LatLng(sendPoiInfo.baiduLatitude.toDouble(), sendPoiInfo.baiduLongitude.toDouble()))
                        ?.div(1000f)
                    val storeDistance = BigDecimal(distance.toString())
                    val distanceStr = storeDistance.setScale(1, RoundingMode.DOWN)
                    this.takePoiInfo = sendPoiInfo
                    this.takePoiInfo?.distance = distanceStr.toString()
                    showReturnPoi()
                }
            }
        }
        EventBus.getDefault().cancelEventDelivery(event)
    }

    /**
     * 返回主界面
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun toMain(cancelModifyOrderEvent: CancelModifyOrderEvent) {
        // Cancels the event first, then pops the back stack to the identifier taken from
        // RouteUtils.getMainFragment(). Flags 0 keep that entry itself. fragmentManager!! throws
        // if the fragment is no longer attached.
        EventBus.getDefault().cancelEventDelivery(cancelModifyOrderEvent)
        fragmentManager!!.popBackStack(RouteUtils.getMainFragment().getId(), 0)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    override fun userEventBus() = true // 使用EventBus
}
