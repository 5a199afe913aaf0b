package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ChooseCityFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.tmall.ultraviewpager.UltraViewPager
import me.yokeyword.fragmentation.SupportFragment

/**
 * Fragment for changing the pick-up and return arrangement of an existing order. The boolean
 * fields record which mode is active, and the store and point fields hold the current selections.
 */
class ModifyStoreOrderInfoFragment : BaseFragment()
{

    var orderInfo: SearchCurrentStoreContractRes? = null

    var pickShopInfo: StoreBaseInfoForApp? = null //取车门店

    var returnShopInfo: StoreBaseInfoForApp? =
        null //还车门店

    var sendPoiInfo: SendPickUpInfo? = null       //送车上门地址信息
    var takePoiInfo: SendPickUpInfo? = null      //取车上门信息

    var pickByStore = false                           //由门店选车过来

    var returnByStore =
        false                         //由门店选车过来

    private var sendAndTake = false                          //由送一一过来

    var sendVehicle = false                              //由送车过来

    var takeVehicle =
        false                              //由取车过来

    var pickVehicleTime = "" //取车时间

    var returnVehicleTime = "" //还车时间

    private var storeFetchType = 0
    private var commonVM: CommonVm? = null
    /**
     * Defaults to true, so the store-to-store mode is active before any option is tapped.
     */
    private var pickAndReturnStore: Boolean = true  /** 由门店取车还车过来 **/
    private var pickUpVehicleInfo = SendPickUpInfo()     /** 取车信息 **/
    private var returnVehicleInfo = SendPickUpInfo()     /** 还车信息 **/
    private var isInitTime: Boolean = true;

    /**
     * Every lookup goes through requireView(), so this must be called only after the fragment's
     * view exists.
     */
    private fun initListener()
    {
        requireView().findViewById<ComTitleView>(R.id.titleView).setBackClick { pop(); }
        requireView().findViewById<TextView>(R.id.tvPointDesc).click {
            // After the user taps this view, isInitTime is false for the rest of this fragment's
            // life.
            this.isInitTime = false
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
                    // cityId is parsed with toInt(), so it must be numeric. A missing cityId
                    // becomes 0.
                    commonVM?.getHubStoreByCity((sendPoiInfo?.cityId ?: "0").toInt(), pickVehicleTime)
                    showP = false
                }
            }
            // Runs when the old mode was not sendAndTake, or when the pick-up store already
            // matches the target city. In that case both store views are shown at once with no
            // refetch.
            if(showP) {
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                pickAndReturnStore = true
                showPickShop()
                showReturnShop()
            }
            val viewReturn = requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            // The return hint pager is hidden on every tap of this option, whichever branch ran.
            viewReturn.gone()
        }
        //取车 门店取车
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setOnClickListener { view->pickByStoreClick(this, view) }
        //还车 门店还车
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setOnClickListener { view->returnPointDescClick(this, view) }
        //送车 上门
        requireView().findViewById<TextView>(R.id.cbSAT)?.setOnClickListener { view->satClick(this, view) }
        //送车 上门
        requireView().findViewById<TextView>(R.id.cbSendCar)?.setOnClickListener { view->sendCarClick(this, view) }
        //取车 上门
        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setOnClickListener { view->takeCarClick(this, view) }
        //跨点选车按钮
        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setOnClickListener { view->crossPointClick(this, view) }
        //取车门店
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).click {
            // Taps on the pick-up side pass 1 here, and taps on the return side pass 2. This runs
            // before any screen is posted.
            setJumpStoreListCacheData(1)
            // These flags are checked independently, so each one that is true posts its own
            // screen. The store list uses type 0 for pick-and-return-at-store and type 1 for
            // pick-up only. A missing vehicleModelId becomes 0.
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
                // The send-point picker uses type 0 for sendAndTake and type 1 for sendVehicle,
                // matching the checks in the confirm handler.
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
            setJumpStoreListCacheData(2)
            // sendVehicle is checked before pickByStore. Each posts exactly one store list and
            // returns, so the takeVehicle navigation below never also fires for a store-based
            // return.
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
            // The collection-point picker gets either the delivery point or the pick-up store as
            // origin, never both.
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
            // The pick-up city picker shares cache slot 1 with the pick-up store list.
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
            // The hint text of the return-city view is read as a marker, not shown text. A value
            // of "2" blocks changing the return city.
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
            if (pickAndReturnStore || pickByStore)
                // The return city list is keyed by the pick-up store's realCityCode. If that is
                // absent, the fixed code 310100 is used. If flags overlap, both requests below can
                // be sent.
                commonVM?.getAllCityStoreReturnList(
                        pickShopInfo?.realCityCode?.toInt()
                                ?: "310100".toInt(),
                        pickShopInfo?.operOrgCode
                )
            // For home delivery, the city comes from the delivery point instead of a store.
            if (sendAndTake || sendVehicle)
                commonVM?.getAllCityStoreReturnList(
                        sendPoiInfo?.realCityId?.toInt()
                                ?: "310100".toInt(),
                        sendPoiInfo?.operOrgCode
                )
        }

        //查询对应车型
        requireView().findViewById<FrameLayout>(R.id.btnChooseVehicle).click {
            // Both records are reset on every tap so nothing from an earlier tap carries over.
            // Each active mode flag below fills or replaces one of them. Later branches win: for
            // example, sendVehicle replaces the pick-up record built from a store.
            pickUpVehicleInfo = SendPickUpInfo()
            returnVehicleInfo = SendPickUpInfo()
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "修改订单",
                orderInfo?.contractId,
                "确定，下一步"
            )
            if (pickAndReturnStore) {
                /** 门店一体 **/
                if (pickShopInfo == null) {
                    ToastNoicon.getToastView(_mActivity, "请先选择取车门店")
                    return@click
                }
                // The local val gives one snapshot for the whole apply block. id, storeType and
                // shopSeq are unwrapped with !!, so a store without them throws here. Store-based
                // records always get deliveryServiceId = -1.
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
                // In this mode the return store is optional. If it is null, returnVehicleInfo
                // stays the empty record created above.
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

            if (sendAndTake) {
                /** 选择送取一体服务上门点 **/
                if (sendPoiInfo == null) {
                    ToastNoicon.getToastView(_mActivity, "请先选择送车上门点")

                    // A missing delivery point opens the send-point picker (type 0, as on the
                    // pick-up shop tap) and stops before the detail step.
                    BusManager.getBus()
                            .post(
                                    StartMainBrotherFragmentEvent(
                                            RouteUtils.getSendStoreCarFragment(0, pickVehicleTime, sendPoiInfo, pickShopInfo, orderInfo?.vehicleModelId?.toInt() ?: 0
                                                    , pickVehicleTime, returnVehicleTime, "ModifyStoreOrderInfoFragment"
                                            ))
                            )

                    return@click
                } else {
                    // Here the delivery point objects themselves are assigned, not field copies.
                    pickUpVehicleInfo = sendPoiInfo as SendPickUpInfo
                    returnVehicleInfo = takePoiInfo as SendPickUpInfo
                }
            }
            if (sendVehicle) {
                /** 选择上门送车服务上门点 **/
                if (sendPoiInfo == null) {
                    ToastNoicon.getToastView(_mActivity, "请先选择送车上门点")

                    // Same as the sendAndTake case, but the picker gets type 1.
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
            if (takeVehicle) {
                /**  选择上门取车服务上门点 **/
                if (takePoiInfo == null) {
                    ToastNoicon.getToastView(_mActivity, "请先选择送车上门点")
                    // When a collection point is missing, the picker needs the pick-up origin. The
                    // delivery point is passed for sendVehicle and the pick-up store for
                    // pickByStore, with the other left null.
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

            // Reached only if every active mode has passed its required selection check.
            gotoStoreVehicleDetailModifyOrder()
        }
    }
}
