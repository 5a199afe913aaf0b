/*
 * Shows advance-payment detail rows, each with a title, an explanation, a formatted price and an
 * optional info icon. Tapping the icon either opens an explanation page or posts a fee-loading
 * event. The owner sets details and rentMethod and then notifies the adapter, because
 * onBindViewHolder passes both into ViewHolder.bind and the click listener keeps the values it had
 * at bind time.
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
import com.telnerex.dalrebex.order.entity.AdvanceDetails
import com.telnerex.module_base.event.LoadServiceFeeEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager

class AdvancePackageItemDetailsAdapter: RecyclerView.Adapter<AdvancePackageItemDetailsAdapter.ViewHolder>(){

    /**
     * Rows to show; a null list counts as empty in getItemCount.
     */
    var details: List<AdvanceDetails>? = null
    /**
     * Read only when an item of titleType 3 is tapped; any value other than 2 or 3 makes that tap
     * do nothing.
     */
    var rentMethod: Int? = 0

    class ViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {

        /**
         * Loaded once per holder and reused for the price on every bind of that holder.
         */
        private var mediumTypeFace: Typeface? = Typeface.createFromAsset(context.assets, "fonts/DINPro-Medium.otf")

        fun bind(payItemDtoList: List<AdvanceDetails>?, position: Int, rentMethod: Int?) {
            // The position is in range because getItemCount uses the same list, but the entry must
            // be non-null, since the price line dereferences it with !!.
            val payItemDtoBean = payItemDtoList?.get(position)
            itemView.findViewById<TextView>(R.id.detail_item_type).text = payItemDtoBean?.title
            itemView.findViewById<TextView>(R.id.detail_item_day).text = payItemDtoBean?.titleExplanation
            itemView.findViewById<TextView>(R.id.detail_item_price)?.typeface = mediumTypeFace
            itemView.findViewById<TextView>(R.id.detail_item_price).text =
                Tools.getDecimalF(payItemDtoBean!!.price) + "元"

            // titleType 0 hides the info icon; any other value shows it, though only 1 to 4 give
            // the tap an action.
            val titleType = payItemDtoBean.titleType
            if (titleType != 0) {
                itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.detail_item_info).visibility = View.GONE
            }
            // The listener is replaced on every bind, so a recycled holder never keeps the
            // previous row's action.
            itemView.findViewById<ImageView>(R.id.detail_item_info).setOnClickListener {
                when (titleType) {
                    1 ->
                        RouteUtils.startProvisionExpActivity(context, "", "车辆整备费", "?localtion=CLZBFSM")
                    2 -> {
                        RouteUtils.startProvisionExpActivity(context, "", "畅行服务费说明", "?localtion=rizuchangxingfuwufei")
                    }
                    3 -> {
                        when (rentMethod) {
                            2 -> {
                                RouteUtils.startProvisionExpActivity(context, "", "日租服务费说明", "?localtion=LJYCRZJFSM")
                            }
                            3 -> {
                                RouteUtils.startProvisionExpActivity(context, "", "日租服务费说明", "?localtion=YYYCRZJFSM")
                            }
                        }
                    }
                    4 -> {
                        // Posts to the shared bus instead of navigating, leaving the response to
                        // whichever subscriber listens for LoadServiceFeeEvent.
                        BusManager.getBus().post(LoadServiceFeeEvent())
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pay_details_item, parent, false)
        return ViewHolder(view,parent.context)
    }

    override fun getItemCount(): Int {
        return details?.size?:0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(details, position, rentMethod)
    }

}
