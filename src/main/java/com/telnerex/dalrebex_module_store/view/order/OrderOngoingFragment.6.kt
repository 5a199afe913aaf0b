package com.telnerex.dalrebex_module_store.view.order

import android.view.View
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.CheckMapTool
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.jakewharton.rxbinding3.view.clicks

class OrderOngoingFragment : BaseFragment() {
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null

    private var storeDetail: GetStoreDetailInfoForAppRes? = null

    private var pickUpBaiduLatitude = ""
    private var pickUpBaiduLongitude = ""
    private var baiduLatitude = ""
    private var baiduLongitude = ""

    private fun initEvent() {
        view!!.findViewById<View>(R.id.text_buy_return_service).clicks().subscribe {
            // The discount text is recorded only while its view is visible; otherwise an empty
            // label is sent.
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "用车中页面",
                if (view!!.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.visibility == View.VISIBLE) view!!.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.text.toString() else "",
                "购买上门取车服务"
            )
            // Describes the planned return store and is handed to whichever picker is opened
            // below. Coordinates stay unset when no current location is available.
            val mSendPickUpInfo = SendPickUpInfo().apply {
                // Type 1 only when the shop sequence is exactly 0. A null contract or sequence
                // compares unequal to 0L and gives type 2.
                storeType = if (currentStoreContractRes?.planReturnShopSeq == 0L) 1 else 2
                id = currentStoreContractRes?.planReturnStoreId ?: 0L
                shopSeq = currentStoreContractRes?.planReturnShopSeq ?: 0L
                MapUtil.getCurrentLocation()?.let {
                    baidu_lat = it.latitude
                    baidu_lng = it.longitude
                }
            }
            // Each branch posts from inside apply, so "this" there is the newly built pick-up
            // object, not the fragment. Mode 2 passes a StoreBaseInfoForApp in the first object
            // slot and mode 1 a SendPickUpInfo in the second. Any other value posts nothing.
            if (currentStoreContractRes?.chooseSendService == 2) {
                StoreBaseInfoForApp().apply {
                    storeType = if (currentStoreContractRes?.planPickUpShopSeq == 0L) 1 else 2
                    id = currentStoreContractRes?.planPickUpStoreId ?: 0L
                    shopSeq = currentStoreContractRes?.planPickUpShopSeq ?: 0L
                    // String conversion of a nullable id yields "null" when the contract or city
                    // id is absent.
                    cityCode = currentStoreContractRes?.planPickUpCityId.toString()
                    cityName = currentStoreContractRes?.planPickUpCityName
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getPickStoreCarFragment(
                                5, currentStoreContractRes?.planReturnDateTime, this, null, mSendPickUpInfo, currentStoreContractRes, getStoreId()
                            )
                        )
                    )
                }
            } else if (currentStoreContractRes?.chooseSendService == 1) {
                SendPickUpInfo().apply {
                    storeType = if (currentStoreContractRes?.planPickUpShopSeq == 0L) 1 else 2
                    id = currentStoreContractRes?.planPickUpStoreId ?: 0L
                    shopSeq = currentStoreContractRes?.planPickUpShopSeq ?: 0L
                    cityId = currentStoreContractRes?.planPickUpCityId.toString()

                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getPickStoreCarFragment(
                                5, currentStoreContractRes?.planReturnDateTime, null, this, mSendPickUpInfo, currentStoreContractRes, getStoreId()
                            )
                        )
                    )
                }
            }

        }

        view!!.findViewById<View>(R.id.et_oof_return_service_address).setOnClickListener {
            // Every branch below reads the contract, so taps are ignored until it has been loaded.
            if (currentStoreContractRes == null) return@setOnClickListener
            // The label of the change button decides between editing the return store and cancelling the service
            if (view!!.findViewById<TextView>(R.id.tv_oof_card_change)?.text.toString() == "修改") {
                ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "还车门店", "修改")
                // Built before the branch so both service modes open the return-store list with
                // the same return store.
                val storeBaseInfoForApp = StoreBaseInfoForApp()
                storeBaseInfoForApp.apply {
                    storeType = if (currentStoreContractRes?.planReturnShopSeq == 0L) 1 else 2
                    id = currentStoreContractRes?.planReturnStoreId ?: 0L
                    shopSeq = currentStoreContractRes?.planReturnShopSeq ?: 0L
                    cityCode = currentStoreContractRes?.planReturnCityId.toString()
                    cityName = currentStoreContractRes?.planReturnCityName
                }
                // The pick-up object is posted as the receiver "this": the first slot for mode 2,
                // the second for mode 1.
                if (currentStoreContractRes?.chooseSendService == 2) {
                    StoreBaseInfoForApp().apply {
                        storeType = if (currentStoreContractRes?.planPickUpShopSeq == 0L) 1 else 2
                        id = currentStoreContractRes?.planPickUpStoreId ?: 0L
                        shopSeq = currentStoreContractRes?.planPickUpShopSeq ?: 0L
                        cityCode = currentStoreContractRes?.planPickUpCityId.toString()
                        cityName = currentStoreContractRes?.planPickUpCityName
                        operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(RouteUtils.getStoreReturnListFragment(5,
                                this,
                                null,
                                storeBaseInfoForApp,
                                currentStoreContractRes?.planReturnDateTime))
                        )
                    }
                } else if (currentStoreContractRes?.chooseSendService == 1) {
                    SendPickUpInfo().apply {
                        storeType = if (currentStoreContractRes?.planPickUpShopSeq == 0L) 1 else 2
                        id = currentStoreContractRes?.planPickUpStoreId ?: 0L
                        shopSeq = currentStoreContractRes?.planPickUpShopSeq ?: 0L
                        cityId = currentStoreContractRes?.planPickUpCityId.toString()
                        operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(RouteUtils.getStoreReturnListFragment(5,
                                null,
                                this,
                                storeBaseInfoForApp,
                                currentStoreContractRes?.planReturnDateTime))
                        )
                    }
                }
            } else if (view!!.findViewById<TextView>(R.id.tv_oof_card_change)?.text.toString() == "取消服务") {
                // The contract is non-null here because of the early return above.
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(CancelServiceStoreFragment.newInstance(6, currentStoreContractRes))
                )
            }

        }


        view!!.findViewById<View>(R.id.iv_oof_return_service_navi).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", "导航")
            var returnClickDesc = ""
            var returnId = ""
            // A return shop sequence of 0 selects the store id as the navigation id; otherwise the
            // sequence is used. With no contract the comparison is false, so this takes the else
            // branch and returnId becomes the text "null".
            if (currentStoreContractRes?.planReturnShopSeq == 0L) {
                returnClickDesc = "实体门店"
                returnId = (currentStoreContractRes?.planReturnStoreId).toString()
            } else {
                returnClickDesc = "虚拟门店"
                returnId = (currentStoreContractRes?.planReturnShopSeq).toString()
            }

            // With pick-up service 1 the route goes to the pick-up point coordinates and its name.
            // Otherwise it goes to the store coordinates and the store name.
            if (currentStoreContractRes?.choosePickUpService == 1) {
                CheckMapTool.getSendCarNavigation(_mActivity,
                    ComUtility.objectToDouble(pickUpBaiduLatitude), ComUtility.objectToDouble(pickUpBaiduLongitude), 1, currentStoreContractRes?.contractId,
                    returnId, "实体网点", currentStoreContractRes?.pickUpPointName)
            } else {
                CheckMapTool.getSendCarNavigation(_mActivity,
                    ComUtility.objectToDouble(baiduLatitude), ComUtility.objectToDouble(baiduLongitude), 1, currentStoreContractRes?.contractId,
                    returnId, returnClickDesc, storeDetail?.storeName)
            }

        }

        // Navigates to the return address from the distribution info with an empty navigation id.
        view!!.findViewById<View>(R.id.iv_oof_return_pickpoint_navi).setOnClickListener {
            CheckMapTool.getSendCarNavigation(_mActivity,
                ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude),
                ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude),
                1,
                currentStoreContractRes?.contractId,
                "",
                "哈啰还车地址",
                storeDetail?.storeName)
        }
    }

}
