package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreCalendarActAdapter
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.event.GoBackCarListEvent
import com.telnerex.module_base.event.GoBackCarListNoCanUseVehicleEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.tmall.ultraviewpager.UltraViewPager
import org.greenrobot.eventbus.EventBus

class ModifyStorePickupAndReturnInfoFragment : BaseFragment() {
    private var rentVehicleInfo: RentVehicleInfo? = null

    internal var pickShopInfo: StoreBaseInfoForApp? = null
    private var pickAndReturnStore = true
    internal var pickByStore = false
    internal var returnByStore = false
    internal var sendVehicle = false
    internal var takeVehicle = false
    internal var sendAndTake = false
    internal var sendPoiInfo: SendPickUpInfo? = null
    internal var takePoiInfo: SendPickUpInfo? = null
    internal var returnShopInfo: StoreBaseInfoForApp? = null
    private var currentCityModel = 0

    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null
    private var selectPlanUseDay = 0 //最早取还车时间天数
    internal var pickVehicleTime: String? = ""
    internal var returnVehicleTime: String? = ""
    private var pickUpVehicleInfo = SendPickUpInfo()
    private var returnVehicleInfo = SendPickUpInfo()


    /**
     * Views are looked up through requireView(), which throws if the view does not exist yet, so
     * this must run after the view is created.
     */
    private fun initChannelData() {
        if (rentVehicleInfo != null) {
            currentCityModel = 1

            // With channel data present the pick and return choices are hidden and only the preset
            // point names are shown.
            requireView().findViewById<TextView>(R.id.tvPointDesc).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPickByStore).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbSAT).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbSendCar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.pickPioName).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvReturnPointDesc).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbTakeCar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvReturnPioName).visibility = View.VISIBLE


            if (!TextUtils.isEmpty(rentVehicleInfo?.pickCity)) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity).text =
                    rentVehicleInfo?.pickCity
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.pickPoiName)) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).text =
                    rentVehicleInfo?.pickPoiName
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnCity)) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).text =
                    rentVehicleInfo?.returnCity
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnPoiName)) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName).text =
                    rentVehicleInfo?.returnPoiName
            }

            // The toggle's own checked state is read back right after this, so the cross-point
            // branch below follows rentVehicleInfo.btnCrossPointOpen.
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = null != rentVehicleInfo && rentVehicleInfo!!.btnCrossPointOpen
            if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView).visibility = View.VISIBLE
                // The return city is dimmed and its more-cities arrow hidden, so it reads as
                // fixed; INVISIBLE keeps the arrow's space in the layout.
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).alpha = 0.6F
                val mImgReturnMoreCity = requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)
                if (null != mImgReturnMoreCity) {
                    mImgReturnMoreCity.visibility = View.INVISIBLE
                }

            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.pickTime)) {

                requireView().findViewById<MediumBoldTextView>(R.id.tv_month)?.text = DateNewUtil.getMonthDay(rentVehicleInfo?.pickTime)
                requireView().findViewById<TextView>(R.id.tv_time)?.text = DateNewUtil.getTimeMin(rentVehicleInfo?.pickTime)
                requireView().findViewById<TextView>(R.id.tv_week)?.text = DateNewUtil.dateToWeek(rentVehicleInfo?.pickTime)


            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnTime)) {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)?.text = DateNewUtil.getMonthDay(rentVehicleInfo?.returnTime)
                requireView().findViewById<TextView>(R.id.tv_end_time)?.text = DateNewUtil.getTimeMin(rentVehicleInfo?.returnTime)
                requireView().findViewById<TextView>(R.id.tv_end_week)?.text = DateNewUtil.dateToWeek(rentVehicleInfo?.returnTime)
            }
            // When the difference between the two times comes back empty, the label falls back to
            // selectPlanUseDay with a fixed suffix, so a zero count shows instead of a blank.
            val preDate = Tools.dateDiff(rentVehicleInfo?.pickTime, rentVehicleInfo?.returnTime)
            //防止出现还车时间段不正常，导致天数计算不正常，进行计算判断,没正常情况出现这种异常情况则使用默认值
            if (TextUtils.isEmpty(preDate)) {
                requireView().findViewById<TextView>(R.id.tv_total_days).text = "" + selectPlanUseDay + "\u5929"
            } else {
                requireView().findViewById<TextView>(R.id.tv_total_days).text = preDate
            }

            // The elvis fallback keeps both times non-null, so an empty string rather than null is
            // cached and posted later.
            pickVehicleTime = rentVehicleInfo?.pickTime ?: ""
            returnVehicleTime = rentVehicleInfo?.returnTime ?: ""

            // Returning here means channel data replaces every other setup step, and
            // currentCityModel stays 1.
            showViewPagerReturnHintChannel()
            return
        } else {
            currentCityModel = 0
        }

    }

    /**
     * 异店还车提示
     */
    private fun showViewPagerReturnHint() {
        val viewPageDatas: MutableList<String> = ArrayList()
        if (!requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
        } else {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).visible()

            if (pickByStore && returnByStore) {
                viewPageDatas.add("\u53d6/\u8fd8\u2ed4\u5e97\u4e0d\u2f00\u81f4\uff0c\u53ef\u80fd\u4f1a\u4ea7\u2f63\u8de8\u2ed4\u5e97\u670d\u52a1\u8d39")
            } else {
                viewPageDatas.add("\u4e0a\u2ed4\u9001/\u53d6\u4e0d\u2f40\u6301\u8de8\u57ce\u8fd8\u2ecb")
            }
        }
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        val storeCalendarActAdapter = StoreCalendarActAdapter(_mActivity, viewPageDatas)
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).adapter = storeCalendarActAdapter
        // Only one text is ever added here, so looping stays off; auto scroll would advance every
        // 3000 ms.
        if (viewPageDatas.size > 1) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).setInfiniteLoop(true)
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).setAutoScroll(3000)
        } else {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).setInfiniteLoop(false)
        }
    }

    /**
     * The type is written in order, and a later match overwrites an earlier one. With pickByStore
     * true, returnByStore true and cityType 2, the type ends as 2. If no condition matches, the
     * singleton keeps whatever type it held before.
     */
    private fun setJumpStoreListCacheData(cityType: Int) {

        // The shared store cache is filled first, so both singletons hold the same state before
        // the list screen reads them.
        setCacheData()

        if (pickAndReturnStore || sendAndTake) {
            JumpStoreListInfo.getInstance().type = 0
        }
        if (pickByStore || sendVehicle) {
            //上门取
            if (cityType == 1) {
                JumpStoreListInfo.getInstance().type = 1
            }

        }

        if (returnByStore && cityType == 2 || takeVehicle && cityType == 2) {
            //上门还
            JumpStoreListInfo.getInstance().type = 2
        }
        JumpStoreListInfo.getInstance().storeBaseInfoForApp = pickShopInfo
        JumpStoreListInfo.getInstance().goodsModelId = 0
        JumpStoreListInfo.getInstance().pickUpTime = pickVehicleTime
        JumpStoreListInfo.getInstance().returnTime = returnVehicleTime
        // takeTime and pickUpTime both carry the pick time, and planReturnTime repeats returnTime.
        JumpStoreListInfo.getInstance().takeTime = pickVehicleTime
        JumpStoreListInfo.getInstance().sendPoiInfo = sendPoiInfo
        JumpStoreListInfo.getInstance().takePoiInfo = takePoiInfo
        JumpStoreListInfo.getInstance().returnShopInfo = returnShopInfo

        JumpStoreListInfo.getInstance().planReturnTime = returnVehicleTime
    }


    /**
     * This reads the toggle through requireView(), so it throws if called after the view is
     * destroyed.
     */
    private fun setCacheData() {
        StorePickupAndReturnInfo.getInstance().pickShopInfo = pickShopInfo
        StorePickupAndReturnInfo.getInstance().returnShopInfo = returnShopInfo
        StorePickupAndReturnInfo.getInstance().sendPoiInfo = sendPoiInfo
        StorePickupAndReturnInfo.getInstance().takePoiInfo = takePoiInfo
        StorePickupAndReturnInfo.getInstance().pickUpVehicleInfo = pickUpVehicleInfo
        StorePickupAndReturnInfo.getInstance().returnVehicleInfo = returnVehicleInfo
        StorePickupAndReturnInfo.getInstance().isPickAndReturnStore = pickAndReturnStore
        StorePickupAndReturnInfo.getInstance().isPickByStore = pickByStore
        StorePickupAndReturnInfo.getInstance().isReturnByStore = returnByStore
        StorePickupAndReturnInfo.getInstance().isSendAndTake = sendAndTake
        StorePickupAndReturnInfo.getInstance().isSendVehicle = sendVehicle
        StorePickupAndReturnInfo.getInstance().isTakeVehicle = takeVehicle
        StorePickupAndReturnInfo.getInstance().pickVehicleTime = pickVehicleTime
        StorePickupAndReturnInfo.getInstance().returnVehicleTime = returnVehicleTime
        StorePickupAndReturnInfo.getInstance().earliestOrderCalendarRes = earliestOrderCalendarRes
        StorePickupAndReturnInfo.getInstance().selectPlanUseDay = selectPlanUseDay
        StorePickupAndReturnInfo.getInstance().isCrossStoreOpen = requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked
    }


    /**
     * 车辆不可用时返回车辆列表
     */
    fun noCanUseVehicle(pickUpVehicleInfo: SendPickUpInfo) {
        // The fragment is popped before the event is posted, so the car list handles the event
        // with this screen already gone.
        pop()
        // The pick info comes from the argument, which shadows the field, while the return info,
        // times and shop come from fields.
        EventBus.getDefault().post(
            GoBackCarListNoCanUseVehicleEvent(
                pickUpVehicleInfo,
                returnVehicleInfo,
                pickVehicleTime,
                returnVehicleTime,
                selectPlanUseDay,
                pickShopInfo
            )
        )
    }

    fun gotoVehicleList() {
        pop()
        // Unlike noCanUseVehicle, this posts the field pickUpVehicleInfo and no shop info.
        EventBus.getDefault().post(GoBackCarListEvent(pickUpVehicleInfo, returnVehicleInfo, pickVehicleTime, returnVehicleTime, selectPlanUseDay))
    }
}
