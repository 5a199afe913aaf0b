/*
 * Binds a list of payment-record detail entries into RecyclerView rows, each showing a title, an
 * explanation line and a price, which is formatted by Tools.getDecimalF with "元" appended. Callers
 * set the public details and rentMethod fields, and onBindViewHolder passes both, together with
 * the position, to ViewHolder.bind. Tapping a row's info icon builds a clause URL from
 * ApiUtils.getClauseAddressByKey("questionUrl") plus a localtion key chosen by the row's
 * titleType, and by rentMethod for type 3. It then posts a StartMainBrotherFragmentEvent carrying
 * a web-view explain fragment on the BusManager bus.
 */
package com.telnerex.dalrebex.order.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.entity.PayOrderRecordDetail
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager

/**
 * <pre>
 *     desc   : 订单支付记录详情
 * </pre>
 */
class PayRecordItemDetailsAdapter : RecyclerView.Adapter<PayRecordItemDetailsAdapter.ViewHolder>() {
    /**
     * A null list yields zero rows through getItemCount. Assigning a new list does not notify the
     * adapter by itself, so the caller has to trigger the refresh.
     */
    var details:List<PayOrderRecordDetail>? = null
    /**
     * Only the values 2 and 3 change behaviour, picking the explain page for a titleType 3 row.
     * Any other value, including null, makes a tap on such a row do nothing.
     */
    var rentMethod:Int? = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.pay_details_item, parent, false)
        // The parent's context is kept in the holder so it can load the font asset and resolve
        // clause addresses when a row is bound or tapped.
        return ViewHolder(itemView,parent.context)
    }

    override fun getItemCount(): Int {
        return details?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(details,position,rentMethod)
    }

    class ViewHolder(itemView: View,val context: Context) : RecyclerView.ViewHolder(itemView) {
        /**
         * The typeface is loaded once per holder when it is created, not on every bind, so
         * recycled rows reuse it.
         */
        private val mediumTypeFace: Typeface = Typeface.createFromAsset(context.assets, "fonts/DINPro-Medium.otf")
        /**
         * Receives the whole list and the index rather than a single entry, so position must lie
         * within the list's bounds.
         */
        fun bind(payItemDtoList: List<PayOrderRecordDetail>? , position: Int,rentMethod:Int?) {
            // get throws for an out-of-range index. If the list is null, the entry becomes null
            // and the !! on price below throws a NullPointerException.
            val payOrderRecordDetail = payItemDtoList?.get(position)
            itemView.findViewById<TextView>(R.id.detail_item_type).text = payOrderRecordDetail?.title
            itemView.findViewById<TextView>(R.id.detail_item_day).text = payOrderRecordDetail?.titleExplanation
            itemView.findViewById<TextView?>(R.id.detail_item_price)?.typeface = mediumTypeFace
            itemView.findViewById<TextView>(R.id.detail_item_price).text = (Tools.getDecimalF(payOrderRecordDetail!!.price) + "元")
            val titleType = payOrderRecordDetail.titleType
            when (titleType) {
                0 -> itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE
                1 -> itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE
                2 -> itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE//畅行服务费
                3 -> itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE
                4 -> itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE
                5 -> itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE
                6 -> itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE
                7 -> itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE
                8 -> itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE
                9 -> itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE
                10 -> itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE
                11 -> itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE
                12 -> itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE
                else -> itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE
            }
            // The listener is replaced on every bind and captures this row's titleType. A recycled
            // holder therefore opens the page for its current row. Types other than 1, 2, 3, 8 and
            // 9 do nothing.
            itemView.findViewById<ImageView>(R.id.detail_item_info).setOnClickListener{
                when (titleType) {
                    1 -> {
                        // Each branch differs only in the localtion key appended to the question
                        // URL, the page title, the key passed again to the route, and the trailing
                        // int argument.
                        val clauseAddress = ApiUtils.getClauseAddressByKey(context, "questionUrl") + "?localtion=" + "CLZBFSM"
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(clauseAddress,"车辆准备费说明", "CLZBFSM",6)))
                    }
                    2 -> {
                        val clauseAddress = ApiUtils.getClauseAddressByKey(context, "questionUrl") + "?localtion=" + "rizuchangxingfuwufei"
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(clauseAddress,"畅行服务费说明", "rizuchangxingfuwufei",5)))
                    }
                    3 -> {
                        // Both rent methods open a page with the same title and the same trailing
                        // argument. Only the localtion key differs.
                        when(rentMethod){
                            2->{
                                val clauseAddress = ApiUtils.getClauseAddressByKey(context, "questionUrl") + "?localtion=" + "LJYCRZJFSM"
                                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(clauseAddress,"日租服务费说明", "LJYCRZJFSM",4)))
                            }
                            3->{
                                val clauseAddress = ApiUtils.getClauseAddressByKey(context, "questionUrl") + "?localtion=" + "YYYCRZJFSM"
                                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(clauseAddress,"日租服务费说明", "YYYCRZJFSM",4)))
                            }
                        }

                    }
                    8 -> {
                        val clauseAddress = ApiUtils.getClauseAddressByKey(context, "questionUrl") + "?localtion=" + "scfwf"
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(clauseAddress,"送车上门费", "scfwf",7)))
                    }
                    9 -> {
                        val clauseAddress = ApiUtils.getClauseAddressByKey(context, "questionUrl") + "?localtion=" + "qcfwf"
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(clauseAddress,"上门取车费", "qcfwf",7)))
                    }
                }
            }
        }
    }
}
