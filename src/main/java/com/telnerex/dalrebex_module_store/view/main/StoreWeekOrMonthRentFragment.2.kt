package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.StoreWeekOrMonthRentVM
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView

/**
 * Fills the pick-up and return fields from whichever of pickShopInfo, sendPoiInfo and
 * returnShopInfo is set, and requests the earliest-order calendar for the chosen pick-up point.
 */
class StoreWeekOrMonthRentFragment:BaseFragment() {

    private var mViewModel: StoreWeekOrMonthRentVM?=null
    private var commonVM: CommonVm?=null

    private var pickAndReturnStore = true //true:取还门店 false:送取车
    private var sendAndTake = false
    private var sendVehicle = false
    private var pickByStore = false

    /**
     * 最早可下单日历信息
     */
    private var earliestOrderCalendarRes:EarliestOrderCalendarRes?=null
    /**
     * 取车门店信息
     */
    private var pickShopInfo:StoreBaseInfoForApp?=null
    /**
     * 送车/上门取车 自选POI信息
     */
    private var sendPoiInfo: SendPickUpInfo?=null
    /**
     * 还车门店信息
     */
    private var returnShopInfo:StoreBaseInfoForApp?=null

    /**
     * 更新取车门店信息
     */
    private fun showPickShop(){
        pickShopInfo?.let {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = it.storeName
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.text = CommonNewUtils.getFormatCity(it.cityName)
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById(R.id.tvPickCity))
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById(R.id.tvPickShopName))
            // Integer.parseInt throws NumberFormatException if cityCode is not a plain integer.
            commonVM?.getSupportStoreMode(Integer.parseInt( it.cityCode )) //获取门店支持方式
            //门店是否支持跨店还
            if(it.crossStoreReturnStatus != 1){
                showCrossBtn(false)
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                pickAndReturnStore = true
                if(it.deliveryServiceStatus == 2){
                    requireView().findViewById<TextView?>(R.id.cbSAT)?.gone()
                }else{
                    requireView().findViewById<TextView?>(R.id.cbSAT)?.visible()
                }
            }else{
                showCrossBtn(true)
                // Without braces, this if guards only the next line.
                if(pickAndReturnStore)
                requireView().findViewById<TextView?>(R.id.cbSAT)?.visible()
            }
        }
        // This also runs when a store is set but its storeName is empty. If both flags are true,
        // the pickByStore hint is set last and wins.
        if(pickShopInfo==null || TextUtils.isEmpty(pickShopInfo!!.storeName)){
            requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.text = ""
            if(pickAndReturnStore){
                requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.hint = "请选择取还门店"
            }
            if(pickByStore){
                requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.hint = "请选择取车门店"
            }
        }
        pickShopInfo?.let {
            // id, storeType and shopSeq must be non-null here, or !! throws. The store path passes
            // 1 and zeros.
            mViewModel?.getEarliestOrderCalendar(
                it.operOrgCode ,
                it.id!! ,
                it.storeType!! ,
                pickShopInfo?.shopSeq!! ,
                1,
                0,
                0)
        }
    }

    /**
     * 更新还车门店信息
     */
    private fun showReturnShop(){
        returnShopInfo?.let {
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnShopName)?.text = it.storeName
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(it.cityName)
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById(R.id.tvReturnCity))
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById(R.id.tvReturnShopName))
        }
        if(returnShopInfo==null || TextUtils.isEmpty(returnShopInfo!!.storeName)){
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnShopName)?.text = ""
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnShopName)?.hint = "请选择还车门店"
        }
    }

    /**
     * 更新上门取车/送车上门 位置信息
     */
    private fun showPickPoi(){
        sendPoiInfo?.let {
            requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.text = it.poiName
            requireView().findViewById<MediumBoldTextView?>(R.id.tvPickCity)?.text = CommonNewUtils.getFormatCity(it.cityName)
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById(R.id.tvPickCity))
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById(R.id.tvPickShopName))
            // A POI without cross-store return selects cbSAT and sets sendAndTake, but leaves the
            // other mode flags as they are.
            if(sendPoiInfo?.crossStoreReturnStatus != 1){
                showCrossBtn(false)
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.cbSAT))
                sendAndTake = true
            }else{
                showCrossBtn(true)
            }
        }
        if(sendPoiInfo==null){
            requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.text = ""
            if(sendAndTake){
                // If the located city differs from the selected city, the plain prompt is shown.
                // Otherwise the out-of-range prompt is shown.
                if(MapUtil.getCity() != MapUtil.getSelectCity()) {
                    requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.hint =
                        "请选择上门送取车地点"
                }else {
                    requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.hint =
                        "定位不在上门送取车范围，请选择"

                }
            }
            // When sendAndTake and sendVehicle are both true, this hint overwrites the one above.
            if(sendVehicle){
                if(MapUtil.getCity() != MapUtil.getSelectCity()){
                    requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.hint = "请选择送车上门地点"
                }else{
                    requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.hint = "定位不在送车上门范围，请选择"
                }
            }
            // With the POI cleared, the city falls back to the pick-up store's city. The cached
            // calendar is shown again without a new request.
            if(pickShopInfo!=null){
                requireView().findViewById<MediumBoldTextView?>(R.id.tvPickCity)?.text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName?:"")
                earliestOrderCalendarRes?.let {
                    showTime(it)
                }
            }
        }else{
            // Null POI fields default to 0 instead of throwing. The POI path passes 2 and
            // deliveryServiceId.
            mViewModel?.getEarliestOrderCalendar(
                sendPoiInfo?.operOrgCode ,
                sendPoiInfo?.id ?: 0 ,
                sendPoiInfo?.storeType ?: 0 ,
                sendPoiInfo?.shopSeq ?: 0 ,
                2,
                sendPoiInfo?.deliveryServiceId?:0,
                0)
        }
    }


}
