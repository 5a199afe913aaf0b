/*
 * Binds a list of the user's cards offered at payment, showing each card's name, a discount or day
 * count, its availability and any dates or holidays on which the discount does not apply. The
 * adapter holds the list and the chosen userCardNo; each ViewHolder bind reads both, and the row
 * whose userCardNo matches is drawn in green. changeData and setSelectedPosition only store values
 * without notifying, so the caller must refresh the list afterwards. Tapping a row reports the
 * row's card to the registered listener and also posts a ChooseMyCardPayListEvent on the bus.
 */
package com.telnerex.module_user.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.entity.MyCardLInfo
import com.telnerex.module_base.event.ChooseMyCardPayListEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_user.R
import com.telnerex.mylibrary.event.BusManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class MyCardListPayAdapter : RecyclerView.Adapter<MyCardListPayAdapter.ViewHolder>() {

    /**
     * Null means no rows, because getItemCount falls back to 0.
     */
    private var list: MutableList<MyCardLInfo>? = null
    var mOnItemClickListener: OnItemClickListener? = null

    //当前的选择
    private var userCardNo: Long? = 0L

    /**
     * Only stores the value, so rows already on screen keep their old highlight until rebound.
     */
    fun setSelectedPosition(userCardNo: Long?) {
        this.userCardNo = userCardNo
    }

    /**
     * Replaces the list reference and the selection together; the caller's list is kept by
     * reference, not copied here.
     */
    fun changeData(dataList: MutableList<MyCardLInfo>?, userCardNo: Long) {
        list = dataList
        this.userCardNo = userCardNo
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_use_my_card, parent, false)
        return ViewHolder(view, parent.context)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list, position, userCardNo, mOnItemClickListener)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }

    /**
     * Keeps the parent's context to load the font and colours and to inflate notice rows during
     * bind.
     */
    class ViewHolder(itemView: View, val context: Context) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(
            list: MutableList<MyCardLInfo>?,
            position: Int,
            userCardNo: Long?,
            mOnItemClickListener: OnItemClickListener?
        ) {
            val info = list?.get(position)
            val typeface = Typeface.createFromAsset(
                context.assets,
                "fonts/DINPro-Medium.otf"
            )

            // Chooses one of three layouts: the -1 row hides amount, tip and title but keeps the
            // selector; rows with availabilityFlag 0 are disabled, show the tip and hide the
            // selector icon; all other rows are enabled with amount and selector. Each branch sets
            // the same seven views, so a recycled holder never keeps state from a row of another
            // kind.
            if (info?.userCardNo == -1L) {
                //不使用我的年卡
                itemView.findViewById<TextView>(R.id.tv_is_use_my_card_title).visibility =
                    View.GONE
                itemView.findViewById<View>(R.id.view_my_card_line).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_my_card_tip).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_my_card_amount).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_my_card_amount_unit).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_choose_item).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_choose_item).isEnabled = true
            } else if (info?.availabilityFlag == 0) {
                itemView.findViewById<LinearLayout>(R.id.ll_choose_item).isEnabled = false
                itemView.findViewById<View>(R.id.view_my_card_line).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_my_card_tip).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_choose_item).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_my_card_amount).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_my_card_amount_unit).visibility =
                    View.VISIBLE
                if (info.isHasShowNotAvailable) {
                    //当前是否有不可用的
                    itemView.findViewById<TextView>(R.id.tv_is_use_my_card_title).visibility =
                        View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tv_is_use_my_card_title).visibility =
                        View.GONE
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_choose_item).isEnabled = true
                itemView.findViewById<TextView>(R.id.tv_is_use_my_card_title).visibility =
                    View.GONE
                itemView.findViewById<View>(R.id.view_my_card_line).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_my_card_tip).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_choose_item).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_my_card_amount).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_my_card_amount_unit).visibility =
                    View.VISIBLE
            }

            itemView.findViewById<TextView>(R.id.tv_my_card_title).text = info?.cardName
            if (info?.cardGroup == 4) {//日租卡
                // Day cards show the total day count and a used-days suffix; for example days 30
                // and usedDays 5 give "30" and "天 已用5天".
                itemView.findViewById<TextView>(R.id.tv_my_card_amount).text =
                    info.days.toString()
                itemView.findViewById<TextView>(R.id.tv_my_card_amount_unit).text =
                    "天 已用" + info.usedDays + "天"
                itemView.findViewById<TextView>(R.id.tvPeakSeasonDiscountDesc).gone()
            } else {
                // Other cards show the discount divided by 10 with unit "折", so a stored 85
                // becomes 8.5 before Tools.getDecimalF formats it. Because of the !!, discount
                // must be non-null for every row that is not a day card, the -1 row included.
                val fv = ComUtility.objectToFloat(
                    Tools.division(info?.discount!!, 10)
                )
                val f = Tools.getDecimalF(fv!!)

                itemView.findViewById<TextView>(R.id.tv_my_card_amount).text = f
                itemView.findViewById<TextView>(R.id.tv_my_card_amount_unit).text = "折"

                // The peak-season note uses the same scaling; a peakSeasonDiscount of 90 becomes 9
                // before formatting and is wrapped in "（旺季…折）". A value of 0 or less hides the
                // note.
                if (info!!.peakSeasonDiscount > 0) {
                    //有旺季折扣
                    itemView.findViewById<TextView>(R.id.tvPeakSeasonDiscountDesc).visible()
                    val peakDiscountF = ComUtility.objectToFloat(
                        Tools.division(info.peakSeasonDiscount, 10)
                    )
                    itemView.findViewById<TextView>(R.id.tvPeakSeasonDiscountDesc).text =
                        "（旺季" + Tools.getDecimalF(peakDiscountF!!) + "折）"
                } else {
                    itemView.findViewById<TextView>(R.id.tvPeakSeasonDiscountDesc).gone()
                }
            }
            // Applied on every bind, whichever branch filled the amount text.
            itemView.findViewById<TextView>(R.id.tv_my_card_amount).typeface = typeface

            // The tip text is set for every row but is only visible in the availabilityFlag 0
            // branch above.
            itemView.findViewById<TextView>(R.id.tv_my_card_tip).text = info!!.unAvailableDesc

            val checked = info.userCardNo

            // The highlight follows card numbers, not positions. Passing -1 as the selection
            // therefore highlights the row for not using a card, and a null selection leaves every
            // row grey.
            if ((userCardNo == null) || (checked != userCardNo)) {
                //未选中
                itemView.findViewById<FrameLayout>(R.id.fl_choose_item)
                    .setBackgroundResource(R.drawable.base_stroke_dddddd_shape_4)
                itemView.findViewById<ImageView>(R.id.iv_choose_item)
                    .setImageResource(R.drawable.base_icon_unselected)

                itemView.findViewById<TextView>(R.id.tv_my_card_amount)
                    .setTextColor(context.resources.getColor(R.color.color_333333))
                itemView.findViewById<TextView>(R.id.tv_my_card_amount_unit)
                    .setTextColor(context.resources.getColor(R.color.color_333333))
                itemView.findViewById<TextView>(R.id.tv_my_card_title)
                    .setTextColor(context.resources.getColor(R.color.color_333333))
                itemView.findViewById<TextView>(R.id.tvPeakSeasonDiscountDesc)
                    .setTextColor(context.resources.getColor(R.color.color_333333))
            } else {
                //选中
                itemView.findViewById<FrameLayout>(R.id.fl_choose_item)
                    .setBackgroundResource(R.drawable.base_stroke_38b43c_shape_4)
                itemView.findViewById<ImageView>(R.id.iv_choose_item)
                    .setImageResource(R.drawable.base_icon_selected)

                itemView.findViewById<TextView>(R.id.tv_my_card_amount)
                    .setTextColor(context.resources.getColor(R.color.color_38B43C))
                itemView.findViewById<TextView>(R.id.tv_my_card_amount_unit)
                    .setTextColor(context.resources.getColor(R.color.color_38B43C))
                itemView.findViewById<TextView>(R.id.tv_my_card_title)
                    .setTextColor(context.resources.getColor(R.color.color_38B43C))
                itemView.findViewById<TextView>(R.id.tvPeakSeasonDiscountDesc)
                    .setTextColor(context.resources.getColor(R.color.color_38B43C))
            }

            // The notice panel appears only on rows with availabilityFlag 1 that have unavailable
            // dates or holidayAvailable 2; every other row, those with flag 0 included, hides it.
            if (info.availabilityFlag == 1 && (info.unavailableDate.isNullOrEmpty() == false || info.holidayAvailable == 2)) {
                itemView.findViewById<LinearLayout>(R.id.ll_my_card_error).visibility =
                    View.VISIBLE

                // Cleared first because the holder is recycled, so notices from an earlier bind
                // would otherwise pile up.
                itemView.findViewById<LinearLayout>(R.id.ll_my_card_error).removeAllViews()

                if (info.unavailableDate.isNullOrEmpty() == false && info.availabilityFlag != 0) {
                    // Adds one notice row per date range. A date in the form YYYYMMDD becomes
                    // YYYY年MM月DD日, so values shorter than 8 characters would make substring throw.
                    // If start and end match, only one date is shown. If either is empty, the row
                    // is still added but its text is left unset.
                    for (item in info.unavailableDate!!) {
                        val empView =
                            LayoutInflater.from(context)
                                .inflate(R.layout.item_shared_card_unused, null)

                        empView.let { emp ->
                            emp.findViewById<TextView>(R.id.tv_shared_card_unused).let { view ->
                                if (!TextUtils.isEmpty(item.startDate) && !TextUtils.isEmpty(item.endDate)) {
                                    //都不为空时才展示
                                    val start =
                                        item.startDate?.substring(0, 4) + "年" + item.startDate?.substring(
                                            4,
                                            6
                                        ) + "月" + item.startDate?.substring(6, 8) + "日"

                                    val end =
                                        item.endDate?.substring(0, 4) + "年" + item.endDate?.substring(
                                            4,
                                            6
                                        ) + "月" + item.endDate?.substring(6, 8) + "日"

                                    if (start == end) {
                                        view.text = "${start}不可享受折扣"
                                    } else {
                                        view.text = "${start}-${end}不可享受折扣"
                                    }
                                }
                            }
                        }

                        itemView.findViewById<LinearLayout>(R.id.ll_my_card_error)
                            .addView(empView)
                    }
                }

                // The holiday notice is added after all date notices, so it always sits last in
                // the panel.
                if (info.holidayAvailable == 2) {//法定节假日不可用
                    val empView =
                        LayoutInflater.from(context)
                            .inflate(R.layout.item_shared_card_unused, null)

                    empView.findViewById<TextView>(R.id.tv_shared_card_unused)
                        .let { view ->
                            view.text = "法定节假日不可用"
                        }
                    itemView.findViewById<LinearLayout>(R.id.ll_my_card_error)
                        .addView(empView)
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_my_card_error).visibility = View.GONE
            }

            // On each tap the listener runs first, then the bus event with the same info, then the
            // analytics call. Rows disabled in the availabilityFlag 0 branch do not deliver these
            // taps from touch.
            itemView.findViewById<LinearLayout>(R.id.ll_choose_item).setOnClickListener {
                mOnItemClickListener?.onItemClick(
                    info
                )

                BusManager.getBus().post(ChooseMyCardPayListEvent(info))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }


    /**
     * Declared as a fun interface so callers can pass a lambda to setOnItemClickListener.
     */
    fun interface OnItemClickListener {
        fun onItemClick(bean: MyCardLInfo?)
    }
}
