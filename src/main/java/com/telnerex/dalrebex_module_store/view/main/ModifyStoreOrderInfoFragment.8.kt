package com.telnerex.dalrebex_module_store.view.main

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.ModifyStoreOrderInfoVM
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.widget.MediumBoldTextView

class ModifyStoreOrderInfoFragment : BaseFragment() {

    private var mViewModel: ModifyStoreOrderInfoVM? = null
    private var orderInfo: SearchCurrentStoreContractRes? = null
    private var pickByStore = false
    private var pickShopInfo: StoreBaseInfoForApp? = null
    /**
     * 终点门店
     */
    private var returnByStore = false
    /**
     * 上门送取车
     */
    private var sendAndTake = false;
    private var sendPoiInfo: SendPickUpInfo? = null
    /**
     * 送车
     */
    private var sendVehicle = false
    private var takePoiInfo: SendPickUpInfo? = null
    /**
     * 取车
     */
    private var takeVehicle = false
    /**
     * Starts true, unlike the other mode flags, until the first reset clears it.
     */
    private var pickAndReturnStore = true
    private var isInitShowReturnCity = true



    /**
     * 重置取车方式选项
     */
    private fun initDatePick() {
        // Clears the pick-side flags and grays every pick tab, but keeps pickShopInfo and the
        // point fields.
        pickAndReturnStore = false
        pickByStore = false
        sendAndTake = false
        sendVehicle = false
        // requireView throws if the fragment has no view yet, so these resets must run after the
        // view exists.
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
        // Clears only the return-side flags and tabs; the pick side is left as it is.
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
        // Type 0 applies one point to both delivery and pickup, 1 only to delivery, and any other
        // value only to pickup; each branch redraws just the side it changed.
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
        // Stores the points the same way as the overload above but redraws no point text; only the
        // button state is refreshed afterwards.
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
        if(null!=sendPoiInfo){
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = sendPoiInfo!!.poiName
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.text = CommonNewUtils.getFormatCity(sendPoiInfo!!.cityName)
            CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity))
            CommonNewUtils.setTextViewHeight(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName))
            // When the delivery point does not report crossStoreReturnStatus 1, the cross-store
            // button is hidden, every option is reset and send-and-take is forced on, since door
            // service may not return at another store.
            if(null==sendPoiInfo||sendPoiInfo!!.crossStoreReturnStatus!=1){//上门服务不允许跨店还车
                showCrossBtn(false)
                initDateAll()
                setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSAT)!!)
                sendAndTake=true
            }else{
                showCrossBtn(true)
            }
        }
        // With no delivery point, a hint is set only when send-and-take or delivery is selected;
        // when the located city equals the selected city the hint says the location is out of
        // service range.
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
            // The !! calls throw if the point lacks id, storeType, shopSeq or deliveryServiceId;
            // goodsModelId falls back to 0 when no order is held.
            mViewModel?.getEarliestOrderCalendar(sendPoiInfo?.operOrgCode,sendPoiInfo?.id!!,sendPoiInfo?.storeType!!,sendPoiInfo?.shopSeq!!, 2, sendPoiInfo?.deliveryServiceId!!,orderInfo?.goodsModelId?:0)
        }
    }

    /**
     * 展示还车点位信息
     */
    private fun showReturnPoi() {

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
            // Only the first empty pickup redraw fills the return city, from the delivery point if
            // set, else from the pickup store, else with an empty name; later redraws leave it
            // alone.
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
}
