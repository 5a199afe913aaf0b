package com.telnerex.dalrebex_module_store.view.main

import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.widget.MediumBoldTextView

/**
 * Holds the pick-up and return choices for a week or month rental. Its fields mirror
 * StorePickupAndReturnInfo.instance through loadCacheData.
 */
class StoreWeekOrMonthRentFragment : BaseFragment() {

    /**
     * 还车类型：true 表示可以还门店也可以还上门点
     */
    private var pickAndReturnStore: Boolean = true

    /**
     * 取车类型：true 表示门店内取车;false 表示上门取车
     */
    internal var pickByStore = false

    /**
     * true表示取上门
     * false表示不取上门
     */
    internal var sendAndTake = false

    /**
     * true表示取车点是上门，false表示取车点为门店
     */
    internal var sendVehicle = false

    /**
     * Cleared together with returnByStore in initDataReturn and initDateAll.
     */
    internal var takeVehicle = false

    /**
     * true表示还门店
     */
    internal var returnByStore = false

    /**
     * A null value means no door-to-door point is chosen. showReturnPoi branches on takePoiInfo
     * being null.
     */
    internal var sendPoiInfo: SendPickUpInfo? = null
    internal var takePoiInfo: SendPickUpInfo? = null

    internal var pickShopInfo: StoreBaseInfoForApp? = null // 取车信息 是存储在被选中的门店中的站点信息
    internal var returnShopInfo: StoreBaseInfoForApp? = null

    /**
     * 取车时间
     */
    internal var pickVehicleTime = ""

    /**
     * 还车时间
     */
    internal var returnVehicleTime = ""

    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null
    /**
     * 选择的租期天数
     */
    private var selectPlanUseDay = 0

    /**
     * 取车地址点信息
     */
    private var pickUpVehicleInfo: SendPickUpInfo = SendPickUpInfo()

    /**
     * 还车地址点信息
     */
    private var returnVehicleInfo: SendPickUpInfo = SendPickUpInfo()

    /**
     * 是否展示还车市区信息 默认为true
     */
    private var isInitShowReturnCity: Boolean = true

    /**
     * With a return point chosen, this shows its name and city. Without one, it clears the name
     * and seeds the city only the first time. It uses requireView, so it throws if the view is not
     * created.
     */
    private fun showReturnPoi() {
        //展示已选的上门还车地点
        if (null != takePoiInfo) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text =
                takePoiInfo!!.poiName

            //获取city信息
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                CommonNewUtils.getFormatCity(takePoiInfo!!.cityName)

            // These run after the text is set, so they work on the new city and name.
            CommonNewUtils.setTextViewSize(
                _mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
            )
            CommonNewUtils.setTextViewHeight(
                _mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
            )

        }

        //未选择上门还车地点
        if (takePoiInfo == null) {
            if (MapUtil.city != MapUtil.selectCity) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.hint = "请选择上门取车地点"
            } else {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.hint = "定位不在上门取车范围，请选择"
            }
            // Clearing the text lets the hint show. Otherwise a poiName shown earlier would stay.
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.setText("")


            // The flag is cleared before the city is filled, so the return city is seeded only
            // once per fragment instance. Later calls with no return point leave tvReturnCity as
            // it is.
            if (isInitShowReturnCity) {
                isInitShowReturnCity = false
                //首次展示时，还车城市取自取车地点
                if (null != sendPoiInfo) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                        CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")

                    CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                        CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(pickShopInfo, null)
                }
            }

        }


    }

    /**
     * Passing false hides the toggle and its description, forces tvPointDesc and cbSAT visible,
     * and hides the store pick-up, send-car and return views. Passing true only shows the toggle
     * and its description again; it does not restore the views that false hid.
     */
    private fun showCrossBtn(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<TextView>(R.id.tvBtnDesc)?.visibility = View.VISIBLE
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvBtnDesc)?.visibility = View.GONE
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPointDesc)?.visible()
            requireView().findViewById<TextView>(R.id.cbSAT)?.visible()

            requireView().findViewById<TextView>(R.id.tvPickByStore)?.gone()
            requireView().findViewById<TextView>(R.id.cbSendCar)?.gone()
            requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.gone()
        }
    }

    /**
     * A null widget does nothing. context!! throws if the fragment is not attached.
     */
    private fun setWidgetSelect(widget: TextView?) {
        widget?.setBackgroundResource(R.drawable.appoint_tab_selected)
        widget?.setTextColor(ContextCompat.getColor(context!!, R.color.color_2c4155))
    }

    /**
     * Every field, including pickUpVehicleInfo and returnVehicleInfo, is overwritten from the
     * shared singleton. No view is touched, so the screen must be refreshed afterwards.
     */
    private fun loadCacheData() {
        pickShopInfo = StorePickupAndReturnInfo.instance.pickShopInfo
        returnShopInfo = StorePickupAndReturnInfo.instance.returnShopInfo
        sendPoiInfo = StorePickupAndReturnInfo.instance.sendPoiInfo
        takePoiInfo = StorePickupAndReturnInfo.instance.takePoiInfo
        pickUpVehicleInfo = StorePickupAndReturnInfo.instance.pickUpVehicleInfo
        returnVehicleInfo = StorePickupAndReturnInfo.instance.returnVehicleInfo

        pickAndReturnStore = StorePickupAndReturnInfo.instance.pickAndReturnStore
        pickByStore = StorePickupAndReturnInfo.instance.pickByStore
        returnByStore = StorePickupAndReturnInfo.instance.returnByStore
        sendAndTake = StorePickupAndReturnInfo.instance.sendAndTake
        sendVehicle = StorePickupAndReturnInfo.instance.sendVehicle
        takeVehicle = StorePickupAndReturnInfo.instance.takeVehicle

        pickVehicleTime = StorePickupAndReturnInfo.instance.pickVehicleTime
        returnVehicleTime = StorePickupAndReturnInfo.instance.returnVehicleTime

        earliestOrderCalendarRes = StorePickupAndReturnInfo.instance.earliestOrderCalendarRes
        selectPlanUseDay = StorePickupAndReturnInfo.instance.selectPlanUseDay
    }

    /**
     * Resets all six pick-up and return flags and puts both the pick-up and the return tabs in the
     * unselected style. The return city view is also reset with true.
     */
    private fun initDateAll() {
        pickAndReturnStore = false
        pickByStore = false
        returnByStore = false
        sendAndTake = false
        sendVehicle = false
        takeVehicle = false

        requireView().findViewById<TextView>(R.id.tvPointDesc)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPointDesc)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_992c4155))
        requireView().findViewById<TextView>(R.id.tvPickByStore)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPickByStore)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_992c4155))
        requireView().findViewById<TextView>(R.id.cbSAT)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSAT)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_992c4155))
        requireView().findViewById<TextView>(R.id.cbSendCar)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSendCar)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_992c4155))

        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_992c4155))
        requireView().findViewById<TextView>(R.id.cbTakeCar)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbTakeCar)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_992c4155))

        CommonNewUtils.setTvReturnCityUI(
            _mActivity,
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
            true
        )

    }

    /**
     * Resets only the pick-up side: four flags, including pickAndReturnStore, and the four pick-up
     * tabs. returnByStore and takeVehicle keep their values.
     */
    private fun initDatePick() {
        pickAndReturnStore = false
        pickByStore = false
        sendAndTake = false
        sendVehicle = false

        requireView().findViewById<TextView>(R.id.tvPointDesc)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPointDesc)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.cloor_992c4155))
        requireView().findViewById<TextView>(R.id.tvPickByStore)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPickByStore)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.cloor_992c4155))
        requireView().findViewById<TextView>(R.id.cbSAT)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSAT)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.cloor_992c4155))
        requireView().findViewById<TextView>(R.id.cbSendCar)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSendCar)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.cloor_992c4155))

        CommonNewUtils.setTvReturnCityUI(
            _mActivity,
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
            true
        )

    }

    /**
     * Resets only the return side: returnByStore and takeVehicle, and the two return tabs.
     */
    private fun initDataReturn() {
        returnByStore = false
        takeVehicle = false
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.cloor_992c4155))
        requireView().findViewById<TextView>(R.id.cbTakeCar)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbTakeCar)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.cloor_992c4155))

        CommonNewUtils.setTvReturnCityUI(
            _mActivity,
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
            true
        )

    }
}
