package com.telnerex.dalrebex_module_store.view.order

import android.text.TextUtils
import com.baidu.mapapi.model.LatLng
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.ReRentEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.event.IBus
import com.telnerex.reframe.base.view.fragment.BaseFragment
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.Subscribe

// Handles re-rent events by building the pick-up and return store information and
// opening the matching fragment.
class MainOrderPromptFragment : BaseFragment() {
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    /**
     * With no thread mode given, EventBus runs this on the thread that posted the event. Types
     * other than 1 and 2 do nothing beyond the refresh call.
     */
    @Subscribe
    fun rerentEvent(event: ReRentEvent) {
        val mainOrderViewModule = getMainOrderViewModule()
        //刷新下单数据
        mainOrderViewModule?.searchCurrentStoreContract()
        if (event.rerentType == 1) //续租
        {
            if (currentStoreContractRes?.chooseSendService== 1) {//送车
                //续租 送车服务 取车
                if (null != currentStoreContractRes) {
                    var mPickUpInfo =
                        SendPickUpInfo()
                    // Pick-up type rule: a shop sequence of 0 gives type 1, and any other value
                    // gives type 2.
                    if (0L != currentStoreContractRes?.realPickUpShopSeq!!) {
                        mPickUpInfo.setStoreType(2)
                    } else {
                        mPickUpInfo.setStoreType(1)
                    }
                    // Each !! here throws NullPointerException if that contract field is null.
                    mPickUpInfo.setId(currentStoreContractRes?.realPickUpStoreId!!)
                    mPickUpInfo.setShopSeq(currentStoreContractRes?.realPickUpShopSeq!!)
                    mPickUpInfo.setStoreName(currentStoreContractRes?.realPickUpStoreName)
                    mPickUpInfo.setOperOrgCode(currentStoreContractRes?.realPickUpOrgCode)
                    mPickUpInfo.setDeliveryServiceId(currentStoreContractRes?.sendServiceId!!)
                    mPickUpInfo.setPoiName(currentStoreContractRes?.sendPointName)
                    mPickUpInfo.setPoiAddress(currentStoreContractRes?.sendPointAddress)
                    if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLatitude)) {
                        mPickUpInfo.setBaidu_lat(
                            (currentStoreContractRes?.sendBaiduLatitude)!!.toDouble()
                        )
                    }
                    if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLongitude)) {
                        mPickUpInfo.setBaidu_lng(
                            (currentStoreContractRes?.sendBaiduLongitude)!!.toDouble()
                        )
                    }
                    
                    // The re-rent starts where the current contract is planned to end.
                    val startPickDateTime =
                        currentStoreContractRes?.planReturnDateTime
                    val mReturnInfo =
                        SendPickUpInfo()
                    // A null contract or a non-zero return shop sequence gives type 2. Only a
                    // sequence of exactly 0 gives type 1.
                    if (null != currentStoreContractRes && currentStoreContractRes?.planReturnShopSeq == 0L) {
                        mReturnInfo.setStoreType(1)
                    } else {
                        mReturnInfo.setStoreType(2)
                    }
                    // A missing return store id or shop sequence is sent as 0.
                    mReturnInfo.setId(currentStoreContractRes?.planReturnStoreId?:0)
                    mReturnInfo.setShopSeq(currentStoreContractRes?.planReturnShopSeq?:0)
                    // The return point's coordinates come from the contract's pick-up Baidu
                    // fields, not from plan-return fields. objectToDouble turns each value into a
                    // number before it is stored.
                    val returnLatLng =
                        LatLng(
                            ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLatitude)
                                .toDouble(),
                            ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLongitude)
                                .toDouble()
                        )
                    mReturnInfo.setBaidu_lat(returnLatLng.latitude)
                    mReturnInfo.setBaidu_lng(returnLatLng.longitude)


                    // Delivery re-rent passes null store info and a filled pick-up point. Store
                    // re-rent passes the opposite, so exactly one of the two is non-null. The 3 is
                    // the re-rent start type, and the start time is the current contract's planned
                    // return time.
                    val pickStoreCarFragment: SupportFragment =
                        RouteUtils.getPickStoreCarFragment(
                            3  /*startType续约*/,
                            startPickDateTime,  /*storeBaseInfoForApp*/
                            null,  /*pickUpInfo*/
                            mPickUpInfo,  /*returnInfo*/mReturnInfo,  /*searchCurrentStoreContractRes*/
                            currentStoreContractRes,
                            getStoreId())
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                pickStoreCarFragment
                            )
                        )
                }
            } else {//不送车
                //续租 送门店服务 
                
                
                
                val mPickUpStoreInfo =
                    StoreBaseInfoForApp()
                mPickUpStoreInfo.setId(currentStoreContractRes?.realPickUpStoreId!!)
                mPickUpStoreInfo.setShopSeq(currentStoreContractRes?.realPickUpShopSeq!!)
                mPickUpStoreInfo.setOperOrgCode(currentStoreContractRes?.realPickUpOrgCode)
                // The same rule as the delivery case: a sequence of 0 gives type 1, and otherwise
                // type 2.
                if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) {
                    mPickUpStoreInfo.setStoreType(2)
                } else {
                    mPickUpStoreInfo.setStoreType(1)
                }

                
                val startPickDateTime =
                    currentStoreContractRes?.planReturnDateTime
                val mReturnInfo =
                    SendPickUpInfo()
                if (null != currentStoreContractRes && currentStoreContractRes?.planReturnShopSeq == 0L) {
                    mReturnInfo.setStoreType(1)
                } else {
                    mReturnInfo.setStoreType(2)
                }
                mReturnInfo.setId(currentStoreContractRes?.planReturnStoreId?:0)
                mReturnInfo.setShopSeq(currentStoreContractRes?.planReturnShopSeq?:0)
                val returnLatLng =
                    LatLng(
                        ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLatitude)
                            .toDouble(),
                        ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLongitude)
                            .toDouble()
                    )
                mReturnInfo.setBaidu_lat(returnLatLng.latitude)
                mReturnInfo.setBaidu_lng(returnLatLng.longitude)
                
                val pickStoreCarFragment: SupportFragment =
                    RouteUtils.getPickStoreCarFragment(
                        3,
                        startPickDateTime,
                        mPickUpStoreInfo,null,
                        mReturnInfo,
                        currentStoreContractRes,
                        getStoreId()
                    )
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            pickStoreCarFragment
                        )
                    )
            }
        } else if (event.rerentType == 2) { //换车
            // Both objects start non-null, and each branch below clears the one it does not use.
            // The return-list screen can then tell delivery from store pick-up by which one is
            // null.
            var mPickUpInfo: SendPickUpInfo? =
                SendPickUpInfo()
            var mPickUpStoreInfo: StoreBaseInfoForApp? =
                StoreBaseInfoForApp()
            if (currentStoreContractRes?.chooseSendService == 1) {//送车
                //换车 送车服务 取车
                if (null != currentStoreContractRes) {
                    if (0L != currentStoreContractRes?.realPickUpShopSeq!!) {
                        mPickUpInfo?.setStoreType(2)
                    } else {
                        mPickUpInfo?.setStoreType(1)
                    }
                    mPickUpInfo?.setId(currentStoreContractRes?.realPickUpStoreId!!)
                    mPickUpInfo?.setShopSeq(currentStoreContractRes?.realPickUpShopSeq!!)
                    mPickUpInfo?.setStoreName(currentStoreContractRes?.realPickUpStoreName)
                    mPickUpInfo?.setOperOrgCode(currentStoreContractRes?.realPickUpOrgCode)
                    mPickUpInfo?.setDeliveryServiceId(currentStoreContractRes?.sendServiceId!!)
                    mPickUpInfo?.setPoiName(currentStoreContractRes?.sendPointName)
                    mPickUpInfo?.setPoiAddress(currentStoreContractRes?.sendPointAddress)
                    if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLatitude)) {
                        mPickUpInfo?.setBaidu_lat(
                            (currentStoreContractRes?.sendBaiduLatitude)!!.toDouble()
                        )
                    }
                    if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLongitude)) {
                        mPickUpInfo?.setBaidu_lng(
                            (currentStoreContractRes?.sendBaiduLongitude)!!.toDouble()
                        )
                    }
                    //不需要门店信息
                    mPickUpStoreInfo = null
                }
                
            } else {//不送车
                //换车 门店取车
                mPickUpStoreInfo?.setStoreType(if (currentStoreContractRes?.planPickUpShopSeq!= 0L) 2 else 1)
                // Car change builds the store from the planned pick-up fields, unlike the real
                // pick-up fields used for re-rent. The type follows the same rule: a non-zero
                // sequence gives type 2.
                mPickUpStoreInfo?.setId(currentStoreContractRes?.planPickUpStoreId?:0)
                mPickUpStoreInfo?.setShopSeq(currentStoreContractRes?.planPickUpShopSeq?:0)
                // toString on a null Long gives the text "null", not an empty string.
                mPickUpStoreInfo?.setCityCode(currentStoreContractRes?.planPickUpCityId.toString())
                mPickUpStoreInfo?.setCityName(currentStoreContractRes?.planPickUpCityName)
                // The org code comes from the real pick-up fields, while the other store fields
                // come from the planned ones.
                mPickUpStoreInfo?.setOperOrgCode(currentStoreContractRes?.realPickUpOrgCode)
                //换车无送车，没有送车点信息
                mPickUpInfo = null
            }
            
            //还车
            val mReturnStoreInfo =
                StoreBaseInfoForApp()
            // The same null and 0 rule as the re-rent return info.
            if (null != currentStoreContractRes && currentStoreContractRes?.planReturnShopSeq == 0L) {
                mReturnStoreInfo.setStoreType(1)
            } else {
                mReturnStoreInfo.setStoreType(2)
            }
            mReturnStoreInfo.setId(currentStoreContractRes?.planReturnStoreId?:0)
            mReturnStoreInfo.setShopSeq(currentStoreContractRes?.planReturnShopSeq?:0)
            // A null planned return city id becomes the text "null".
            mReturnStoreInfo.setCityCode(currentStoreContractRes?.planReturnCityId.toString())
            mReturnStoreInfo.setCityName(currentStoreContractRes?.planReturnCityName)
            val instance: IBus = BusManager.getBus()
            // Car change opens the return-store list instead of the pick-store-car screen. It gets
            // start type 3, the pick-up store or point, the return store and the planned return
            // time.
            val storeReturnListFragment: SupportFragment =
                RouteUtils.getStoreReturnListFragment(
                    3, /*startType续约*/mPickUpStoreInfo,  /*pickedUpInfo*/
                    mPickUpInfo,  /*mReturnStoreInfo */
                    mReturnStoreInfo,  /*mPlanReturnDateTime */
                    currentStoreContractRes?.planReturnDateTime
                )
            instance.post(
                StartMainBrotherFragmentEvent(
                    storeReturnListFragment
                )
            )
        }
    }
    
    
}
