package com.telnerex.dalrebex_module_store.view.main

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreCalendarActAdapter
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.tmall.ultraviewpager.UltraViewPager

class ModifyStorePickupAndReturnInfoFragment : BaseFragment() {
    // 取车时间
    internal var pickVehicleTime: String = ""

    // 还车时间
    internal var returnVehicleTime: String = ""
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null

    private var pickAndReturnStore: Boolean = true
    internal var returnByStore: Boolean = false
    internal var pickByStore: Boolean = false
    private var sendAndTake: Boolean = false
    //送车上门
    internal var sendVehicle: Boolean = false
    //接车上门
    internal var takeVehicle: Boolean = false
    // 用车天数（取还车时间差为空时显示）
    private var selectPlanUseDay: Int = 0

    /**
     * Both the labels and the stored response are refreshed on every call. The same response is
     * also kept in CommonConfig, where code outside this fragment can read it.
     */
    fun showTime(info: EarliestOrderCalendarRes) {
        initShowTime(info)
        earliestOrderCalendarRes = info
        CommonConfig.earliestOrderCalendarRes = info
    }

    @SuppressLint("SetTextI18n")
    private fun initShowTime(info: EarliestOrderCalendarRes) {
        // When dateDiff returns an empty result, the label falls back to selectPlanUseDay with the
        // 天 suffix added, for example 3 gives "3天". Otherwise the returned text is shown as it is,
        // with no suffix added.
        var singleUseDays = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
        if (TextUtils.isEmpty(singleUseDays)) {
            requireView().findViewById<TextView>(R.id.tv_total_days).text = "${selectPlanUseDay}天";//用车天数
        } else {
            requireView().findViewById<TextView>(R.id.tv_total_days).text = "$singleUseDays";//用车天数
        }
        // Each label group changes only when its time string is non-empty, so an empty time leaves
        // the previous month, time and week text on screen.
        if (!TextUtils.isEmpty(pickVehicleTime)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_month)?.text =
                DateNewUtil.getMonthDay(pickVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_time)?.text =
                DateNewUtil.getTimeMin(pickVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_week)?.text =
                DateNewUtil.dateToWeek(pickVehicleTime)
        }
        if (!TextUtils.isEmpty(returnVehicleTime)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)?.text =
                DateNewUtil.getMonthDay(returnVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_end_time)?.text =
                DateNewUtil.getTimeMin(returnVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_end_week)?.text =
                DateNewUtil.dateToWeek(returnVehicleTime)
        }

    }

    /**
     * Showing the toggle changes only the toggle and its description. Hiding it also moves the
     * pickup row to tvPointDesc and cbSAT and hides the return panel, and passing true does not
     * undo that.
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
     * This is the selected style. The init methods below restore the unselected background and the
     * 99-alpha text colour.
     */
    private fun setWidgetSelect(view: TextView?) {
        view?.setBackgroundResource(R.drawable.appoint_tab_selected)
        view?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_2c4155))
    }

    /**
     * This resets both the pickup and the return side: all six mode flags are cleared and every
     * tab goes back to its unselected style.
     */
    private fun initDateAll() {
        pickAndReturnStore = false
        pickByStore = false
        returnByStore = false
        sendAndTake = false
        sendVehicle = false
        takeVehicle = false
        //恢复各个按钮默认样式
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
            requireView().findViewById(R.id.tvReturnCity),
            true,
            requireView().findViewById(
                R.id.imgReturnMoreCity
            )
        )
    }

    /**
     * Only the pickup-side flags and tabs are reset. returnByStore and takeVehicle are left alone,
     * so the return choice survives a pickup change, while pickAndReturnStore is still cleared.
     */
    private fun initDatePick() {
        pickAndReturnStore = false
        pickByStore = false
        sendAndTake = false
        sendVehicle = false
        //恢复各个按钮默认样式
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
            requireView().findViewById(R.id.tvReturnCity),
            true,
            requireView().findViewById(
                R.id.imgReturnMoreCity
            )
        )
    }

    /**
     * Only the return-side flags and tabs are reset. The pickup flags, including
     * pickAndReturnStore, are left unchanged.
     */
    private fun initDataReturn() {
        returnByStore = false
        takeVehicle = false
        //恢复各个按钮默认样式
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
            requireView().findViewById(R.id.tvReturnCity),
            true,
            requireView().findViewById(
                R.id.imgReturnMoreCity
            )
        )
    }

    /**
     * This mode is exclusive: pickAndReturnStore becomes true and every other mode flag is
     * cleared. The store and delivery tabs are hidden and only the point names stay visible.
     */
    private fun channelCityView() {
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.cbSAT)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.cbSendCar)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.pickPioName)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility =
            View.GONE
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
        // Unchecking the cross-point toggle keeps it consistent with the hidden hint pager.
        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = false

        requireView().findViewById<TextView>(R.id.cbTakeCar)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvReturnPioName)?.visibility = View.VISIBLE
        // The return city is dimmed and its arrow is made INVISIBLE rather than GONE, so the row
        // keeps its layout width.
        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).alpha=0.6f
        requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)?.visibility = View.INVISIBLE
        pickAndReturnStore = true
        pickByStore = false
        returnByStore = false
        sendAndTake = false
        sendVehicle = false
        takeVehicle = false
    }

    /**
     * 异地还车 展示文案
     */
    private fun showViewPagerReturnHintChannel() {
        // The list holds one hint when the toggle is checked and none otherwise.
        val strDataList = ArrayList<String>()
        if (!requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
        } else {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).visible()
            strDataList.add("如取/还地点不一致,可能产生异地还车费")
        }

        // The adapter is replaced even when the pager is hidden, so a hidden pager is left holding
        // an empty list.
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            .setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        val sizePServeretailAdapter = StoreCalendarActAdapter(_mActivity, strDataList)
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            .setAdapter(sizePServeretailAdapter)
        // Looping and the 3000 ms auto-scroll only start with two or more hints. With the single
        // hint added above, looping is turned off.
        if (strDataList.size > 1) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setInfiniteLoop(true)
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setAutoScroll(3000)
        } else {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setInfiniteLoop(false)
        }
    }


}
