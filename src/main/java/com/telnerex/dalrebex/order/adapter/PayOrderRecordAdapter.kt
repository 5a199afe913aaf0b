/*
 * Shows the payment records of an order as a vertical timeline, one row per entry of realFeeList.
 * Each row's holder hosts a nested RecyclerView driven by a PayRecordItemAdapter, which gets that
 * entry's payItemDtoList and the shared rentMethod. The title strip's text and colors depend on
 * payStatus (1 or 2), on whether the entry's type is 4, and on date checks done by Tools. After
 * layout, the connecting line and dot are colored by payStatus and resized so that the last row
 * leaves room for its dot. Callers set realFeeList and rentMethod and then notify the adapter;
 * bind reads both again on every call.
 */
package com.telnerex.dalrebex.order.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.entity.PayOrderRecordRealFeeInfo
import com.telnerex.module_base.utils.Tools

class PayOrderRecordAdapter : RecyclerView.Adapter<PayOrderRecordAdapter.ViewHolder>() {
    /**
     * A null list makes getItemCount return 0, so nothing is bound.
     */
    var realFeeList: List<PayOrderRecordRealFeeInfo>? = null
    /**
     * Not read here; it is only forwarded to each row's nested PayRecordItemAdapter.
     */
    var rentMethod: Int? = 0

     /**
      * Keeps its nested adapter and typeface across rebinds, since RecyclerView reuses holders for
      * different positions.
      */
     class ViewHolder(
        itemView: View,
        val context: Context,
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Created on this holder's first bind and reused afterwards; later binds only replace its
         * data.
         */
        private var payRecordItemAdapter: PayRecordItemAdapter? = null

        //DINPro-Medium.otf
        private var mediumTypeFace: Typeface =
            Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Medium.otf")

        fun bind(realFeeList: List<PayOrderRecordRealFeeInfo>?, position: Int, rentMethod: Int?) {
            // Position comes from onBindViewHolder and stays below getItemCount, so get does not
            // go out of range while the list is non-null.
            val item = realFeeList?.get(position)
            val payStatus= item?.payStatus

            val mDayRent= item?.dayNum
            Tools.removeAmtLastZero(Tools.getBigDecimal(mDayRent))


            // Planned pickup and return times are passed with yyyyMMddHHmmss as the source pattern
            // and MM/dd HH:mm as the target pattern.
            val stringPickupTime = Tools.getFormatDate(
                item?.planpickupdatetime,
                "yyyyMMddHHmmss",
                "MM/dd HH:mm"
            )
            val stringReturnTime = Tools.getFormatDate(
                item?.planreturndatetime,
                "yyyyMMddHHmmss",
                "MM/dd HH:mm"
            )
            // The pay time is passed with a different source pattern from the planned times, but
            // it ends up in the same target pattern.
            val stringPayTime = Tools.getFormatDate(item?.payTime, "MM月dd日 HH:mm", "MM/dd HH:mm")


            // Status 1: type 4 entries for which Tools.getAfterDate reports true get the orange
            // strip and a title from pickup to 当前时间; all other status 1 entries get the green
            // strip with white text. Any other payStatus, including null, leaves the strip as it
            // was last set on this recycled view.
            if (payStatus != null && payStatus == 1) {
                // 如果是变更订单，需要改为之前的时间到当前时间
                if(item != null && item.type == 4) {
                    // Only the planned return time is checked; the pickup time plays no part in
                    // choosing the branch.
                    val isAfter = Tools.getAfterDate(item?.planreturndatetime)
                    if (isAfter) {
                        this.itemView.findViewById<LinearLayout>(R.id.ll_item_title)
                            .setBackgroundResource(R.drawable.base_right_ffa635_corners_18)

                        this.itemView.findViewById<TextView>(R.id.tv_record_title)
                            .setTextColor(context.resources.getColor(R.color.color_FFFFFF))
                        this.itemView.findViewById<TextView>(R.id.tv_record_title)
                            .setText("$stringPickupTime-当前时间")

                    } else {
                        this.itemView.findViewById<TextView>(R.id.tv_record_title).text = "$stringPickupTime-$stringReturnTime"

                        this.itemView.findViewById<LinearLayout>(R.id.ll_item_title)
                            .setBackgroundResource(R.drawable.base_right_38b43c_corners_18)
                        this.itemView.findViewById<TextView>(R.id.tv_record_title)
                            .setTextColor(context.resources.getColor(R.color.color_FFFFFF))
                    }
                }else{
                    this.itemView.findViewById<TextView>(R.id.tv_record_title).text = "$stringPickupTime-$stringReturnTime"

                    this.itemView.findViewById<LinearLayout>(R.id.ll_item_title)
                        .setBackgroundResource(R.drawable.base_right_38b43c_corners_18)
                    this.itemView.findViewById<TextView>(R.id.tv_record_title)
                        .setTextColor(context.resources.getColor(R.color.color_FFFFFF))
                }


            } else if (payStatus != null && payStatus == 2) {
                // 如果是变更订单，需要改为之前的时间到当前时间
                if(item != null && item.type == 4) {
                    // Status 2 reuses the type 4 split from status 1, but its green case below
                    // uses dark text instead of white.
                    val isAfter = Tools.getAfterDate(item?.planreturndatetime)
                    if (isAfter) {
                        this.itemView.findViewById<LinearLayout>(R.id.ll_item_title)
                            .setBackgroundResource(R.drawable.base_right_ffa635_corners_18)

                        this.itemView.findViewById<TextView>(R.id.tv_record_title)
                            .setTextColor(context.resources.getColor(R.color.color_FFFFFF))
                        this.itemView.findViewById<TextView>(R.id.tv_record_title)
                            .setText("$stringPickupTime-当前时间")

                    } else {
                        this.itemView.findViewById<TextView>(R.id.tv_record_title).text = "$stringPickupTime-$stringReturnTime"

                        this.itemView.findViewById<LinearLayout>(R.id.ll_item_title)
                            .setBackgroundResource(R.drawable.base_right_38b43c_corners_18)
                        // This dark text color is the only difference from the matching status 1
                        // branch.
                        this.itemView.findViewById<TextView>(R.id.tv_record_title)
                            .setTextColor(context.resources.getColor(R.color.color_2c4155))
                    }
                }else{
                    // For paid entries that are not type 4, the strip is green when
                    // Tools.getBetweenDate is true for the pay time against the formatted pickup
                    // and return strings, and grey otherwise.
                    if (Tools.getBetweenDate(stringPayTime, stringPickupTime, stringReturnTime)) {
                        // 绿色
                        this.itemView.findViewById<LinearLayout>(R.id.ll_item_title)
                            .setBackgroundResource(R.drawable.base_right_3cbd3f_corners_18)
                        this.itemView.findViewById<TextView>(R.id.tv_record_title)
                            .setTextColor(context.resources.getColor(R.color.color_2c4155))
                    } else {
                        this.itemView.findViewById<LinearLayout>(R.id.ll_item_title)
                            .setBackgroundResource(R.drawable.base_right_eeeeee_corners_18)
                        this.itemView.findViewById<TextView>(R.id.tv_record_title)
                            .setTextColor(context.resources.getColor(R.color.color_333333))
                    }
                    this.itemView.findViewById<TextView>(R.id.tv_record_title).text = "$stringPickupTime-$stringReturnTime"

                }


            }


            // Unlike the nested rows, the total amount is shown without the 元 suffix.
            val myTextView = this.itemView.findViewById<TextView?>(R.id.tv_record_cost)
            myTextView?.setTypeface(mediumTypeFace)
            myTextView!!.text = Tools.getDecimalF(item!!.totalAmount) + ""

            // 处理最后一个圆点的颜色
            if (payStatus != null && payStatus == 1) {
                //未支付
                this.itemView.findViewById<View>(R.id.view_record_line_0)
                    .setBackgroundResource(R.color.color_EEEEEE)
                this.itemView.findViewById<View>(R.id.view_record_oval)
                    .setBackgroundResource(R.drawable.base_eeeeee_oval_5)

            } else if (payStatus != null && payStatus == 2) {
                //已支付
                this.itemView.findViewById<View>(R.id.view_record_line_0)
                    .setBackgroundResource(R.color.color_38B43C)
                this.itemView.findViewById<View>(R.id.view_record_oval)
                    .setBackgroundResource(R.drawable.base_38b43c_oval_5)
            }


            // 只有一条记录时隐藏时间线和圆点
            if (realFeeList != null && realFeeList.size == 1) {
                // With exactly one record there is no timeline, so both the line and the dot are
                // removed.
                this.itemView.findViewById<View>(R.id.view_record_line_0).visibility = View.GONE
                this.itemView.findViewById<View>(R.id.view_record_oval).visibility = View.GONE
            } else {
                // The line must be made visible again explicitly, because a recycled holder may
                // have hidden it for a one-item list.
                this.itemView.findViewById<View>(R.id.view_record_line_0).visibility = View.VISIBLE
                // Posted so that ll_item_content has been measured; reading its height during bind
                // could return 0 on the first layout. For example, if the content is 200px tall
                // and 40dp is 80px at density 2, the last row's line becomes 120px.
                this.itemView.findViewById<LinearLayout>(R.id.ll_item_content).post {
                    val height =
                        this.itemView.findViewById<LinearLayout>(R.id.ll_item_content).height
                    //获取上下文LayoutParams
                    val params =
                        this.itemView.findViewById<View>(R.id.view_record_line_0).layoutParams as LinearLayout.LayoutParams
                    //来源获取的是最后一个view
                    if (position == realFeeList!!.size - 1) {
                        //LinearLayout 最后一个高度留出圆点的高度
                        params.height = height - Tools.dip2px(context, 40f)
                        // Only the last row shows the dot, which marks the end of the timeline.
                        this.itemView.findViewById<View>(R.id.view_record_oval).visibility =
                            View.VISIBLE
                    } else {
                        // Rows that are not last get a line as tall as their content, so the lines
                        // of neighbouring rows join.
                        params.height = height
                        this.itemView.findViewById<View>(R.id.view_record_oval).visibility =
                            View.GONE
                    }
                    // The params are reassigned so that the changed height is applied and triggers
                    // a new layout pass.
                    this.itemView.findViewById<View>(R.id.view_record_line_0).layoutParams = params
                }
            }

            // The first bind sets up the layout manager and adapter once; every bind then replaces
            // the item list and rentMethod, and notifyDataSetChanged redraws all nested rows.
            if (null == payRecordItemAdapter) {
                this.itemView.findViewById<RecyclerView?>(R.id.rc_pay_item_list)
                    ?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
                payRecordItemAdapter = PayRecordItemAdapter()
                this.itemView.findViewById<RecyclerView?>(R.id.rc_pay_item_list)
                    ?.setAdapter(payRecordItemAdapter)
                payRecordItemAdapter?.payItemDtoList = item?.payItemDtoList
                payRecordItemAdapter?.rentMethod = rentMethod
                payRecordItemAdapter?.notifyDataSetChanged()
            } else {
                payRecordItemAdapter?.payItemDtoList = item?.payItemDtoList
                payRecordItemAdapter?.rentMethod = rentMethod
                payRecordItemAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent's context is passed to the holder, which uses it for colors, the typeface
        // asset and the nested layout manager.
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.pay_order_item_record, parent, false), parent.context
        )
    }

    override fun getItemCount(): Int {
        return if (realFeeList != null) realFeeList!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(realFeeList, position, rentMethod)
    }

}
