/*
 * Renders each store as a list row and works out its labels, status message, area header, distance
 * text and selection highlight from the store record plus the context passed in through
 * setAllData. convert reads that context (choose mode, neighbour list, city pair, selected store)
 * on every bind, so setAllData has to run before the rows are bound, or refreshed afterwards. Rows
 * are recycled, so convert first resets the status text and the row alpha and clears the label
 * container before it applies item-specific state. The status message comes from a single branch
 * chain: unableStatus 1, then unableStatus 2, then canReturnStatus 2.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.Tools

class StoreListAdapter : BaseQuickAdapter<StoreBaseInfoForApp, BaseViewHolder>(R.layout.item_store_list) {

    /**
     * Values above 1 dim unavailable rows to 0.4 alpha and swap the unableStatus 2 message for a
     * fixed notice.
     */
    private  var chooseType = 0

    /**
     * Indexed by layoutPosition to compare each row's area with the previous row's, so it must
     * match the displayed rows one-to-one and in order.
     */
    private  var allInfo:List<StoreBaseInfoForApp> = ArrayList()

    /**
     * Compared with selectCity; the distance is shown only when the two are equal, which includes
     * both being null.
     */
    private  var  city:String? = null

    private  var selectCity:String? = null

    private  var selectStoreType = 0

    /**
     * Matched against id for storeType 1 and against shopSeq for any other type.
     */
    private  var selectStoreShopSeq:Long = 0

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: StoreBaseInfoForApp?) {

        // Registers these child views so the owner's item-child-click listener gets taps on them.
        helper?.addOnClickListener(R.id.ll_store_item)
        helper?.addOnClickListener(R.id.rl_dot)
        helper?.addOnClickListener(R.id.iv_dot)
        helper?.addOnClickListener(R.id.ll_store_pop)
        // True only when both business times are present and are exactly 000000 and 235959, a
        // whole-day span; such rows get the "24h" label.
        var flag = false
        if (!(item?.businessStartTime.isNullOrEmpty()|| item?.businessEndTime.isNullOrEmpty())){
             if(item?.businessStartTime == "000000" && item?.businessEndTime == "235959"){
                 flag = true
             }
        }
        val storeSubLabelId = item?.storeSubLabelId

        val labelDicts = item?.labelDict
        // With no sub-label ids the label row shows only the "24h" tag, or is hidden when flag is
        // false.
        if (storeSubLabelId.isNullOrEmpty()){
            if (flag){
                helper?.setGone(R.id.ll_label,true)
                val llLable = helper?.getView<LinearLayout>(R.id.ll_label)
                // Recycled rows keep their earlier children, so without this clear the labels
                // would pile up across binds.
                llLable?.removeAllViews()
                addLabelView("24h",llLable)
            }else{
                helper?.setGone(R.id.ll_label,false)
            }

        }else{
            // The ids are comma-separated, e.g. "2,3". Only dictionary values "2" and "3" add a
            // label, labels follow the order of the split, and a repeated id adds its label again.
            val split = storeSubLabelId.split(",")

            if (split.isNotEmpty() && !labelDicts.isNullOrEmpty()) {
                helper?.setGone(R.id.ll_label,true)
                val llLable = helper?.getView<LinearLayout>(R.id.ll_label)
                llLable?.removeAllViews()
                for (label in split) {
                    for (dict in labelDicts) {
                        if (label == dict.value) {
                            val iv_label_view = ImageView(mContext)
                            if (dict.value == "2") {
                                addLabelView("机场", llLable)
                            } else if (dict.value == "3") {
                                addLabelView("火车站", llLable)
                            }
                        }
                    }
                }
                if (flag){
                    addLabelView("24h",llLable)
                }
            }else{
                helper?.setGone(R.id.ll_label,false)
            }
        }

        // Store type 1 hides the duty text; every other type shows it.
        if (item?.storeType == 1) {
            helper?.setText(
                R.id.tv_duty,
                "有人值守"
            )?.setGone(R.id.tv_duty, false)
        } else {
            helper?.setText(
                R.id.tv_duty,
                "无人值守"
            )?.setGone(R.id.tv_duty, true)
        }
        // Resets the suspend text and the alpha to defaults before the status branches run, since
        // a reused holder may carry the previous item's state.
        helper?.setGone(R.id.tv_suspend_business, false)?.setGone(R.id.ll_service_time,true)
        helper?.setAlpha(R.id.ll_item, 1f)
        if (item?.unableStatus == 1) {
            val restStartTime = item.restStartTime
            val restEndTime = item.restEndTime
            if (restStartTime.isNullOrEmpty() || restEndTime.isNullOrEmpty()) {

            } else {
                // Separators are removed so the value reads as digits in yyyyMMddHHmm order.
                // Characters 4–6, 6–8, 8–10 and 10–12 then give month, day, hour and minute.
                val startTime =
                    restStartTime.replace("-", "").replace(":", "").replace(" ", "")
                val endTime =
                    restEndTime.replace("-", "").replace(":", "").replace(" ", "")
                // Fewer than 12 digits on either side leaves the suspend message hidden and the
                // row undimmed.
                if (startTime.isNotEmpty() && startTime.length >= 12 && endTime.isNotEmpty() && endTime.length >= 12) {
                    val startTime1 = startTime.substring(4, 6)
                    val startTime2 = startTime.substring(6, 8)
                    val startTime3 = startTime.substring(8, 10)
                    val startTime4 = startTime.substring(10, 12)
                    val endTime1 = endTime.substring(4, 6)
                    val endTime2 = endTime.substring(6, 8)
                    val endTime3 = endTime.substring(8, 10)
                    val endTime4 = endTime.substring(10, 12)
                    val time =
                        startTime1 + "月" + startTime2 + "日" + startTime3 + ":" + startTime4 + "-" + endTime1 + "月" + endTime2 + "日" + endTime3 + ":" + endTime4 + "  暂停营业"
                    helper?.setGone(R.id.tv_suspend_business, true)?.setText(
                        R.id.tv_suspend_business,
                        time
                    )
                    if (chooseType > 1) {
                        helper?.setAlpha(R.id.ll_item, 0.4f)
                    }

                }
            }
        } else if (item?.unableStatus == 2) {
            val businessStartTime = item.businessStartTime
            val businessEndTime = item.businessEndTime
            if (businessStartTime.isNullOrEmpty() || businessEndTime.isNullOrEmpty()) {

            } else {
                if (businessStartTime.isNullOrEmpty() || businessStartTime .length< 6) {

                } else if (businessEndTime.isNullOrEmpty() || businessEndTime.length < 6) {

                } else {
                    // The HHmmss strings are compared as integers. For start 080000 and end 220000
                    // the start is smaller, so the rest runs from 22:00 to 08:00 the next day. For
                    // overnight hours such as 220000–060000 the rest runs 06:00–22:00 on the same
                    // day.
                    val startTime1 = ComUtility.objectToInteger(businessStartTime)
                    val endTime1 = ComUtility.objectToInteger(businessEndTime)
                    val time: String = if (startTime1 < endTime1) {
                        val endTime2 = businessEndTime.substring(0, 2)
                        val endTime3 = businessEndTime.substring(2, 4)
                        val startTime2 = businessStartTime.substring(0, 2)
                        val startTime3 = businessStartTime.substring(2, 4)
                        "每日$endTime2:$endTime3-次日$startTime2:$startTime3 休息"
                    } else {
                        val endTime2 = businessEndTime.substring(0, 2)
                        val endTime3 = businessEndTime.substring(2, 4)
                        val startTime2 = businessStartTime.substring(0, 2)
                        val startTime3 = businessStartTime.substring(2, 4)
                        "每日$endTime2:$endTime3-$startTime2:$startTime3 休息"
                    }
                    // When chooseType is above 1, a fixed notice replaces the rest text and is
                    // shown. Otherwise the rest text is set but the view stays gone.
                    if (chooseType > 1) {
                        helper?.setAlpha(R.id.ll_item, 0.4f)
                        helper?.setGone(R.id.tv_suspend_business, true)
                            ?.setText(R.id.tv_suspend_business, "还车时间不在门店营业时间内")
                    } else {
                        helper?.setGone(R.id.tv_suspend_business, false)
                            ?.setText(R.id.tv_suspend_business, time)
                    }

                }
            }
        }else if (item?.canReturnStatus == 2) {
            // Checked only when unableStatus is neither 1 nor 2.
            helper?.setAlpha(R.id.ll_item, 0.4f)
            helper?.setGone(R.id.tv_suspend_business, true)
                ?.setText(R.id.tv_suspend_business, "不支持在此门店还车")
        }

        helper?.setText(R.id.tv_store_area, item?.areaName)
        helper?.setText(R.id.tv_store_name, item?.storeName)
        helper?.setText(R.id.tv_address, item?.detailAddress)

        helper?.setGone(R.id.tv_store_area, false)
        // The area header shows on the first row and wherever the area differs from the previous
        // row; the divider line is hidden whenever the header shows.
        val position = helper?.layoutPosition
        if (position != null && allInfo.isNotEmpty()) {
            if (position > 0) {
                val lastAreaName = allInfo[position - 1].areaName
                val currentAreaName = allInfo[position].areaName
                if (currentAreaName == "离你最近"  && currentAreaName == "不可还车门店"&& currentAreaName == "常用门店"&& currentAreaName == "不可取车门店") {
                    helper?.setGone(R.id.tv_store_area, true)
                } else if (lastAreaName != currentAreaName) {
                    helper?.setGone(R.id.tv_store_area, true)
                    helper?.setVisible(R.id.view_line, false)
                } else {
                    helper?.setGone(R.id.tv_store_area, false)
                    helper?.setVisible(R.id.view_line, true)
                }
            } else {
                helper?.setGone(R.id.tv_store_area, true)
                helper?.setVisible(R.id.view_line, false)
            }
        }
        val businessStartTime = item?.businessStartTime
        val businessEndTime = item?.businessEndTime
        var timeStr = ""
        // When both times are empty the row reads as a 24-hour store. When only one is present, or
        // either is shorter than 4 characters, timeStr stays empty.
        if (businessStartTime.isNullOrEmpty() && businessEndTime.isNullOrEmpty()) {
            timeStr = "营业时间: 24小时"
        } else {
            if (businessStartTime != null && businessEndTime != null && businessStartTime.length >= 4 && businessEndTime.length >= 4 ){
                // Only the first four characters, HHmm, are used, so "083000" shows as "08:30".
                val startHour = businessStartTime.substring(0, 2)
                val startMinute = businessStartTime.substring(2, 4)
                val startTime = "$startHour:$startMinute"

                // 结束时间
                val endHour = businessEndTime.substring(0, 2)
                val endMinute = businessEndTime.substring(2, 4)
                val endTime = "$endHour:$endMinute"
                timeStr = "营业时间: $startTime - $endTime"
            }

        }
        helper?.setText(R.id.tv_time, timeStr)
        val distance = item?.distanceKm!!
        // Below 1000 the value is printed with "m". From 1000 to 9999 it is divided by 1000.0 and
        // formatted by Tools.getDecimalOneZero before "km" is added, so 2350 gives 2.35 before
        // formatting. At 10000 and above it is divided by 1000 and printed with "km".
        if (distance < 1000) {
            helper?.setText(R.id.tv_store_km, distance.toString() + "m")
        } else if (distance < 10000) {
            helper?.setText(R.id.tv_store_km, Tools.getDecimalOneZero((distance / 1000.0).toFloat()) + "km")
        } else {
            helper?.setText(R.id.tv_store_km, (distance / 1000).toString() + "km")
        }
        // Distance and its divider are hidden whenever the list's city differs from the selected
        // city.
        if (city != selectCity){
            helper?.setGone(R.id.tv_store_km,false)
            helper?.setGone(R.id.view_km_line,false)
        } else {
            helper?.setGone(R.id.tv_store_km,true)
            helper?.setGone(R.id.view_km_line,true)
        }


        // The highlight needs a matching store type and a matching key: id for type 1, shopSeq for
        // other types. Every other row gets its background cleared, so a recycled highlight does
        // not linger.
        if (item?.storeType == 1){
            if (item.storeType == selectStoreType && item.id == selectStoreShopSeq){
                helper?.setBackgroundRes(R.id.ll_item, R.drawable.store_round_38b43c)
            }else{
                helper?.setBackgroundRes(R.id.ll_item, 0)
            }
        }else{
            if (item?.storeType == selectStoreType && item.shopSeq == selectStoreShopSeq){
                helper?.setBackgroundRes(R.id.ll_item, R.drawable.store_round_38b43c)
            }else{
                helper?.setBackgroundRes(R.id.ll_item, 0)
            }
        }

        // The popup view shows only on the first row, and only while the stored "storeCount" is
        // zero or less.
        val mapTypeStr = ApiUtils.getIntValue(mContext,"storeCount")
        helper?.setGone(R.id.ll_store_pop, mapTypeStr<= 0 && position!= null && position == 0)
    }

    @SuppressLint("InflateParams")
    fun addLabelView(text: String, ll_label_view: LinearLayout?) {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.item_store_detail_label_view, null)
        val tv_station = view.findViewById<TextView>(R.id.tv_station)
        tv_station.text = text
        ll_label_view?.addView(view)
    }


    /**
     * Only stores the values and triggers no redraw, so rows already bound keep their old state
     * until the adapter is notified.
     */
    fun setAllData(
        chooseType: Int,
        allData: List<StoreBaseInfoForApp>,
        selectCity:String?,
        city: String?,
        selectStoreType:Int,
        selectStoreShopSeq:Long
    ) {
        this.chooseType = chooseType
        this.allInfo = allData
        this.selectCity = selectCity
        this.city = city
        this.selectStoreType = selectStoreType
        this.selectStoreShopSeq =  selectStoreShopSeq
    }


}
