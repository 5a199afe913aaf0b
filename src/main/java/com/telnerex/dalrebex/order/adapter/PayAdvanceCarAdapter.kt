/*
 * Shows each advance-use service fee from the list given at construction as a row with a name, a
 * day text and a formatted price, each in a DIN font. When a row's titleType is 1, 2 or 3, an info
 * icon is shown. Tapping the icon opens a provision explanation screen whose title and location
 * query depend on that type.
 */
package com.telnerex.dalrebex.order.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.entity.AdvanceDetails
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools

/**
 *  解决提前用车页面 的 服务费 adapter
 */
class PayAdvanceCarAdapter(private val list: List<AdvanceDetails>) : RecyclerView.Adapter<PayAdvanceCarAdapter.ViewHolder>() {

    /**
     * Every row uses the same package layout, so viewType is not read.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(
                R.layout.item_pay_advance_car_package,
                parent,
                false)
        return ViewHolder(inflater, parent.context)
    }

    /**
     * Gives the same result as list.size; an empty list yields zero rows.
     */
    override fun getItemCount(): Int {
        return if (list.isNotEmpty()) {
            list.size
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list, position)
    }

    /**
     * The context is used to load the two typefaces, which are created once per holder and reused
     * on every bind.
     */
    class ViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {

        /**
         * Regular weight comes from an asset file, while the medium weight comes from a font
         * resource.
         */
        private val regularTypeFace: Typeface? = Typeface.createFromAsset(context.assets, "fonts/DINPro-Regular.otf")
        private val w3TypeFace: Typeface? = ResourcesCompat.getFont(context, R.font.dinpromedium)

        fun bind(infoList: List<AdvanceDetails>, position: Int) {
            // position comes from the adapter and must lie within infoList; each view is looked up
            // again with findViewById on every bind.
            val details = infoList[position]
            itemView.findViewById<TextView>(R.id.tv_package_name).typeface = w3TypeFace
            itemView.findViewById<TextView>(R.id.tv_day).typeface = w3TypeFace
            itemView.findViewById<TextView>(R.id.tv_price).typeface = regularTypeFace
            itemView.findViewById<TextView>(R.id.tv_yuan).typeface = regularTypeFace
            //title
            itemView.findViewById<TextView>(R.id.tv_package_name).text = details.title
            // 0-无 1-车辆整备费提示 2-畅行提示 3-服务费提示标题
            if (details.titleType == 1 || details.titleType == 2 || details.titleType == 3) {
                // Visibility is set in both branches, so a reused holder does not keep the icon
                // from an earlier row.
                itemView.findViewById<ImageView>(R.id.iv_hint).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_hint).visibility = View.GONE
            }
            //titleExplanation
            itemView.findViewById<TextView>(R.id.tv_day).text = details.titleExplanation
            //价格
            itemView.findViewById<TextView>(R.id.tv_price).text = (Tools.getDecimalF(details.price))
            //点击事件
            itemView.findViewById<ImageView>(R.id.iv_hint).setOnClickListener {
                // The listener is attached for every row, but only types 1 to 3 have a branch, and
                // for other types the icon is gone, so there is nothing to tap.
                when (details.titleType) {
                    1 -> {
                        // Each branch passes an empty second argument, a screen title and a
                        // location query specific to its type.
                        RouteUtils.startProvisionExpActivity(
                                itemView.context,
                                "",
                                "车辆整备费",
                                "?localtion=CLZBFSM"
                        )
                    }
                    2 -> {
                        RouteUtils.startProvisionExpActivity(
                                itemView.context,
                                "",
                                "服务费说明",
                                "?localtion=rizuchangxingfuwufei"
                        )
                    }
                    3 -> {
                        RouteUtils.startProvisionExpActivity(
                                itemView.context,
                                "",
                                "日租服务费说明",
                                "?localtion=rizufuwufei"
                        )
                    }
                }

            }

        }

    }
}
