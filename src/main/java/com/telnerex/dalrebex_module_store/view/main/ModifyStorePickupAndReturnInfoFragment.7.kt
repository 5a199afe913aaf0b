package com.telnerex.dalrebex_module_store.view.main

import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.ModifyReturnStoreDialogFragment
import com.telnerex.dalrebex_module_store.dialog.UniversalDoubleButtonDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.ModifyReturnStoreCallBack
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager

class ModifyStorePickupAndReturnInfoFragment : BaseFragment(){
    /**
     * Filled from the cached state in loadCacheData.
     */
    private var selectPlanUseDay: Int = 0
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null
    internal var pickShopInfo: StoreBaseInfoForApp? = null
    internal var returnShopInfo: StoreBaseInfoForApp? = null
    internal var sendPoiInfo: SendPickUpInfo? = null
    internal var takePoiInfo: SendPickUpInfo? = null
    private var pickAndReturnStore: Boolean = true
    internal var pickByStore: Boolean = false
    private var sendAndTake: Boolean = false
    internal var sendVehicle: Boolean = false
    internal var takeVehicle: Boolean = false
    internal var returnByStore: Boolean = false
    internal var pickVehicleTime: String = ""
    internal var returnVehicleTime: String = ""

    /**
     * Starts as an empty object, which loadCacheData replaces with the cached value.
     */
    private var pickUpVehicleInfo:SendPickUpInfo ?= SendPickUpInfo()
    private var returnVehicleInfo:SendPickUpInfo ?= SendPickUpInfo()
    /**
     * 取还车时间不在服务时间范围内
     * @param takeReturnTimeStatus 取还车时间状态  1:已选取车时间不在送车上门服务时间范围内
     * 2:已选取车时间不在取车门店服务时间范围内
     * 3:已选还车时间不在上门取车服务时间范围内
     * 4:已选还车时间不在还车门店服务时间范围内
     *
     */
    fun noTakeReturnTime(takeReturnTimeStatus :Int) {


        val showMsg:String  //dialog 弹窗提示
        val btnText:String  //dialog 按钮文字
        // Codes 1 and 2 concern the pickup time, and 3 and 4 the return time. Any other value
        // still shows the dialog, but with an empty message and an empty button label.
        when(takeReturnTimeStatus){
            1->{
                showMsg= "已选取车时间不在送车上门服务时间范围内"
                btnText="修改取车时间"
            }
            2->{
                showMsg= "已选取车时间不在取车门店服务时间范围内"
                btnText="修改取车时间"
            }
            3->{
                showMsg= "已选还车时间不在上门取车服务时间范围内"
                btnText="修改还车时间"
            }
            4->{
                showMsg= "已选还车时间不在还车门店服务时间范围内"
                btnText="修改还车时间"
            }
            else ->{
                showMsg= ""
                btnText=""
            }
        }
        val startDialogFragment = UniversalDoubleButtonDialogFragment.newInstance(
            false,
            showMsg,
            btnText,
            "取消",
            false
        )
        // The dialog is shown only while a fragment manager is attached. Both buttons only dismiss
        // it, so the chosen time is left unchanged here.
        fragmentManager?.let { startDialogFragment.show(it, "UniversalDoubleButtonDialogFragment") }
        startDialogFragment.setCallBack(object : UniversalDoubleButtonCallBack {
            override fun goEvent() {
                startDialogFragment.dismiss()

            }

            override fun cancelEvent() {
                startDialogFragment.dismiss()

            }
        })
    }

    /**
     * 不支持还车车辆
     */
    fun noCanReturnVehicle() {
        // The single button only dismisses the dialog. The return store is not changed here.
        val dialogFragment = ModifyReturnStoreDialogFragment.newInstance(
            "取车门店车辆暂不支持此\n门店还车",
            "",
            false,
            "修改还车门店"
        )
        fragmentManager?.let {
            dialogFragment.show(it, "ModifyReturnStoreDialogFragment")
        }
        dialogFragment.setCallBack(object : ModifyReturnStoreCallBack {
            override fun updateCallBack() {
                dialogFragment.dismiss()
            }
        })
    }

    /**
     * 跳转登录
     */
    fun toLogin() {
        // The login screen is opened by posting an event on the shared bus rather than by starting
        // it from this fragment.
        val switchFragmentEvent = StartMainBrotherFragmentEvent(
            RouteUtils.showLoginFragment(false, false)
        )
        BusManager.getBus().post(switchFragmentEvent)
    }


    /**
     * Order matters. initButtonState1 reads the flags that loadCacheData fills, so it must run
     * after it. If both pickShopInfo and sendPoiInfo are set, it runs twice and the sendPoiInfo
     * status decides the final state. If both are null, no button state is applied.
     */
    private fun initButtonState() {
        initDateAll()
        loadCacheData()
        pickShopInfo?.let { initButtonState1(it.crossStoreReturnStatus) }
        sendPoiInfo?.let { initButtonState1(it.crossStoreReturnStatus) }
    }

    /**
     * Every field is overwritten from the StorePickupAndReturnInfo singleton, so any change made
     * to these fields before this call is lost.
     */
    private fun loadCacheData() {
        pickShopInfo = StorePickupAndReturnInfo.getInstance().getPickShopInfo()
        returnShopInfo = StorePickupAndReturnInfo.getInstance().getReturnShopInfo()
        sendPoiInfo = StorePickupAndReturnInfo.getInstance().getSendPoiInfo()
        takePoiInfo = StorePickupAndReturnInfo.getInstance().getTakePoiInfo()

        pickUpVehicleInfo = StorePickupAndReturnInfo.getInstance().getPickUpVehicleInfo()
        returnVehicleInfo = StorePickupAndReturnInfo.getInstance().getReturnVehicleInfo()
        pickAndReturnStore = StorePickupAndReturnInfo.getInstance().getPickAndReturnStore()
        pickByStore = StorePickupAndReturnInfo.getInstance().getPickByStore()
        returnByStore = StorePickupAndReturnInfo.getInstance().getReturnByStore()
        sendAndTake = StorePickupAndReturnInfo.getInstance().getSendAndTake()
        sendVehicle = StorePickupAndReturnInfo.getInstance().getSendVehicle()
        takeVehicle = StorePickupAndReturnInfo.getInstance().getTakeVehicle()
        pickVehicleTime = StorePickupAndReturnInfo.getInstance().getPickVehicleTime()
        returnVehicleTime = StorePickupAndReturnInfo.getInstance().getReturnVehicleTime()

        earliestOrderCalendarRes = StorePickupAndReturnInfo.getInstance().getEarliestOrderCalendarRes()

        selectPlanUseDay = StorePickupAndReturnInfo.getInstance().getSelectPlanUseDay()
    }

    // 设置选中状态
    private fun initButtonState1(crossStoreReturnStatus: Int) {
        // Status 2 forces the same-store layout whatever the cached flags say: the cross-store
        // toggle is cleared and the separate return section is hidden.
        if (crossStoreReturnStatus == 2) {
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setChecked(false)
            val clReturnView:ConstraintLayout = requireView().findViewById(R.id.clReturnView)
            gone(clReturnView)
            if (sendAndTake) {
                sendAndTake = true
                val cbSAT: TextView? = view?.findViewById(R.id.cbSAT)
                setWidgetSelect(cbSAT!!)
                showPickPoi()
                showReturnPoi()
            } else {
                // When status 2 arrives without send-and-take, same-store pickup is forced on as
                // the fallback mode.
                pickAndReturnStore=true
                val tvPointDesc: TextView? = view?.findViewById(R.id.tvPointDesc)
                setWidgetSelect(tvPointDesc!!)
                showPickShop()
                showReturnShop()
                // A deliveryServiceStatus of 2 hides the send-and-take option. Any other value
                // shows it.
                if (CommonConfig.deliveryServiceStatus == 2 ){
                    val cbSAT: TextView? = view?.findViewById(R.id.cbSAT)
                    cbSAT?.let { gone(it) }
                }else{
                    val cbSAT: TextView? = view?.findViewById(R.id.cbSAT)
                    cbSAT?.let { visible(it) }
                }
            }
        } else if (pickAndReturnStore) {
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setChecked(false)
            val clReturnView:ConstraintLayout = requireView().findViewById(R.id.clReturnView)
            gone(clReturnView)
            val tvPointDesc: TextView = requireView().findViewById(R.id.tvPointDesc)
            visible(tvPointDesc)
            val cbSAT: TextView = requireView().findViewById(R.id.cbSAT)
            visible(cbSAT)
            setWidgetSelect(tvPointDesc)
            showPickShop()
        } else if (sendAndTake) {
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setChecked(false)
            val clReturnView:ConstraintLayout = requireView().findViewById(R.id.clReturnView)
            gone(clReturnView)
            val tvPointDesc: TextView = requireView().findViewById(R.id.tvPointDesc)
            visible(tvPointDesc)
            val cbSAT: TextView = requireView().findViewById(R.id.cbSAT)
            visible(cbSAT)
            setWidgetSelect(cbSAT)
            showPickPoi()
        } else {
            val clReturnView:ConstraintLayout = requireView().findViewById(R.id.clReturnView)
            visible(clReturnView)
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setChecked(true)
            val tvPointDesc: TextView = requireView().findViewById(R.id.tvPointDesc)
            gone(tvPointDesc)
            val cbSAT: TextView = requireView().findViewById(R.id.cbSAT)
            gone(cbSAT)

            val tvPickByStore: TextView = requireView().findViewById(R.id.tvPickByStore)
            visible(tvPickByStore)

            val cbSendCar: TextView = requireView().findViewById(R.id.cbSendCar)
            visible(cbSendCar)

            val cbTakeCar: TextView = requireView().findViewById(R.id.cbTakeCar)
            visible(cbTakeCar)

            // Because && binds tighter than ||, this reads as (sendVehicle && takeVehicle) ||
            // sendAndTake. A cached send-and-take choice is therefore shown here as both delivery
            // and collection.
            if (sendVehicle && takeVehicle || sendAndTake) {
                sendVehicle = true
                takeVehicle = true
                val cbSendCar: TextView? = view?.findViewById(R.id.cbSendCar)
                cbSendCar?.let { setWidgetSelect(it) }
                val cbTakeCar: TextView? = view?.findViewById(R.id.cbTakeCar)
                cbTakeCar?.let { setWidgetSelect(it) }
                showPickPoi()
                showReturnPoi()
                CommonNewUtils.setTvReturnCityUI(
                    _mActivity,
                    requireView().findViewById(R.id.tvReturnCity),
                    false,
                    requireView().findViewById(R.id.imgReturnMoreCity)
                )
            } else if (sendVehicle && returnByStore) {
                sendVehicle = true
                returnByStore = true
                val cbSendCar: TextView? = view?.findViewById(R.id.cbSendCar)
                cbSendCar?.let { setWidgetSelect(it) }
                val tvReturnPointDesc: TextView? = view?.findViewById(R.id.tvReturnPointDesc)
                tvReturnPointDesc?.let { setWidgetSelect(it) }
                showPickPoi()
                showReturnShop()
                CommonNewUtils.setTvReturnCityUI(
                    _mActivity,
                    requireView().findViewById(R.id.tvReturnCity),
                    false,
                    requireView().findViewById(R.id.imgReturnMoreCity)
                )
            } else if (pickByStore && takeVehicle) {
                pickByStore = true
                takeVehicle = true
                val tvPickByStore: TextView? = view?.findViewById(R.id.tvPickByStore)
                tvPickByStore?.let { setWidgetSelect(it) }
                val cbTakeCar: TextView? = view?.findViewById(R.id.cbTakeCar)
                cbTakeCar?.let { setWidgetSelect(it) }
                showPickShop()
                showReturnPoi()
                CommonNewUtils.setTvReturnCityUI(
                    _mActivity,
                    requireView().findViewById(R.id.tvReturnCity),
                    false,
                    requireView().findViewById(R.id.imgReturnMoreCity)
                )
            } else if (pickByStore && returnByStore) {
                pickByStore = true
                returnByStore = true
                val tvPickByStore: TextView? = view?.findViewById(R.id.tvPickByStore)
                tvPickByStore?.let { setWidgetSelect(it) }
                val tvReturnPointDesc: TextView? = view?.findViewById(R.id.tvReturnPointDesc)
                tvReturnPointDesc?.let { setWidgetSelect(it) }
                showPickShop()
                showReturnShop()
                // Same rule as the same-store branch: delivery status 2 hides the delivery and
                // collection options.
                if (CommonConfig.deliveryServiceStatus == 2 ){
                    val cbSendCar: TextView? = view?.findViewById(R.id.cbSendCar)
                    cbSendCar?.let { gone(it) }
                    val cbTakeCar: TextView? = view?.findViewById(R.id.cbTakeCar)
                    cbTakeCar?.let { gone(it) }
                }else{
                    val cbSendCar: TextView? = view?.findViewById(R.id.cbSendCar)
                    cbSendCar?.let { visible(it) }
                    val cbTakeCar: TextView? = view?.findViewById(R.id.cbTakeCar)
                    cbTakeCar?.let { visible(it) }
                }

            }
        }
        // This runs after every branch, including the status 2 path.
        showViewPagerReturnHint()
    }

}
