package com.telnerex.dalrebex_module_store.view.main

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.ModifyStoreOrderInfoVM
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView

class ModifyStoreOrderInfoFragment : BaseFragment() {

    private var commonVM: CommonVm? = null
    var pickShopInfo: StoreBaseInfoForApp? = null
    var returnShopInfo: StoreBaseInfoForApp? = null
    private var mViewModel: ModifyStoreOrderInfoVM? = null
     var orderInfo: SearchCurrentStoreContractRes? = null

    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null


    /**
     * Same-store pick-and-return is the starting mode. Every other mode flag starts false.
     */
    private var pickAndReturnStore = true
    var pickByStore = false
    var returnByStore = false
    private var sendAndTake = false
    var sendVehicle = false
    var takeVehicle = false


    /**
     * Hiding the toggle also switches the layout to the same-store set. tvPointDesc and cbSAT are
     * shown, and the pick-by-store, send-car and return views are hidden.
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


    @SuppressLint("NewApi")
    private fun showPickShop() {

        pickShopInfo?.let {
            requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.text=it.storeName
            requireView().findViewById<MediumBoldTextView?>(R.id.tvPickCity)?.text=CommonNewUtils.getFormatCity(it.cityName)
            CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvPickCity))
            CommonNewUtils.setTextViewHeight(_mActivity,requireView().findViewById(R.id.tvPickShopName))
            commonVM?.getSupportStoreMode(it.cityCode.toInt())

            // Only status 1 offers the cross-store toggle. Any other value forces same-store
            // pick-and-return mode.
            if (pickShopInfo?.crossStoreReturnStatus==1){
                showCrossBtn(true)
                // The toggle branch leaves the current mode alone. cbSAT is shown again only while
                // same-store mode is active.
                if (pickAndReturnStore){
                    requireView().findViewById<TextView?>(R.id.cbSAT)?.visible()
                }
            }else{
                // showCrossBtn(false) makes cbSAT visible. The deliveryServiceStatus check below
                // runs after it, so it has the final say on cbSAT.
                showCrossBtn(false)
                // initDateAll clears all six mode flags, pickAndReturnStore included. The flag is
                // set back to true only after the reset, so the same-store mode ends up the sole
                // active one.
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                pickAndReturnStore=true
                if (it.deliveryServiceStatus==2){
                    requireView().findViewById<TextView?>(R.id.cbSAT)?.gone()
                }else{
                    requireView().findViewById<TextView?>(R.id.cbSAT)?.visible()
                }
            }


        }

        // This also runs when pickShopInfo exists but storeName is empty, and it clears the name
        // set above. If both flags are true, the pick-store hint wins because it is set last.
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
            // id, storeType and shopSeq must be non-null once a pick store is set, or the `!!`
            // throws. goodsModelId falls back to 0 when orderInfo or its model is absent.
            mViewModel?.getEarliestOrderCalendar(it.operOrgCode,it.id!!, it.storeType!!,it.shopSeq!!,1,0,orderInfo?.goodsModelId?:0)
        }

    }

    private fun showReturnShop() {
        returnShopInfo?.let {
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnShopName)?.text=it.storeName
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnCity)?.text=CommonNewUtils.getFormatCity(it.cityName)
            CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnCity))
            CommonNewUtils.setTextViewHeight(_mActivity,requireView().findViewById(R.id.tvReturnShopName))
        }
        // An empty store name is treated the same as no store, so the prompt hint shows.
        if (returnShopInfo==null || TextUtils.isEmpty(returnShopInfo?.storeName)) {
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnShopName)?.text=""
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnShopName)?.hint="请选择还车门店"
        }
    }


    /**
     * The calendar is kept both locally and in CommonConfig, so later readers of CommonConfig see
     * the latest result.
     */
    fun showTime(info: EarliestOrderCalendarRes) {
        initShowTime(info)
        earliestOrderCalendarRes=info
        CommonConfig.earliestOrderCalendarRes=info
    }

    /**
     * This resets flags and tab styling only. It does not change which views are visible.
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

}
