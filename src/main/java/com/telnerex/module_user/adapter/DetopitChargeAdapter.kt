/*
 * Shows the selectable deposit (recharge) amounts in a RecyclerView. Each row gets a level badge,
 * the amount split into a "+integer" text and a separate decimal text, and a chosen/unchecked icon
 * taken from the item's isIscheck flag. Taps are not handled here: the row and the car-model link
 * each post a DetopitRechargeEvent on BusManager's bus, with "1" or "2" and the bound position.
 * The adapter never changes selection or the list itself, so the receiver of those events must
 * update listPageDtoList and notify the adapter.
 */
package com.telnerex.module_user.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.entity.ListPageDtoNew
import com.telnerex.module_base.event.DetopitRechargeEvent
import com.telnerex.module_user.R
import com.telnerex.mylibrary.event.BusManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.item_detopit.view.*

import java.math.BigDecimal

/**
 * 充值额度列表
 */
class DetopitChargeAdapter : RecyclerView.Adapter<DetopitChargeAdapter.ViewHolder>() {

    /**
     * Public and mutable; it is read only when binding, and nothing here calls notify, so whoever
     * replaces or edits it must notify the adapter.
     */
    var listPageDtoList = arrayListOf<ListPageDtoNew>()

    /**
     * context is kept only to reach the assets for the amount font.
     */
    class ViewHolder(itemView: View, val context: Context) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(listPageDtoList: List<ListPageDtoNew>, position: Int) {
            val listPageDtoNew = listPageDtoList[position]
            // Levels 1 to 4 choose the badge and link text; any other level sets neither, so a
            // recycled row keeps the previous row's badge and text.
            if (listPageDtoNew.depositLevel == 1) {
                itemView.img_lvl.setImageResource(R.drawable.lv1)
                itemView.tv_use_car.text = "查看可用车型 > "
            } else if (listPageDtoNew.depositLevel == 2) {
                itemView.img_lvl.setImageResource(R.drawable.lv2)
                itemView.tv_use_car.text = "查看专享车型 > "
            } else if (listPageDtoNew.depositLevel == 3) {
                itemView.img_lvl.setImageResource(R.drawable.lv3)
                itemView.tv_use_car.text = "查看专享车型 > "
            } else if (listPageDtoNew.depositLevel == 4) {
                itemView.img_lvl.setImageResource(R.drawable.lv4)
                itemView.tv_use_car.text = "查看专享车型 > "
            }
            // A new Typeface is created from the asset on every bind, for both amount views.
            itemView.tv_amount.typeface =
                Typeface.createFromAsset(context?.getAssets(), "fonts/DINPro-Medium.otf")
            itemView.tv_amount2.typeface =
                Typeface.createFromAsset(context?.getAssets(), "fonts/DINPro-Medium.otf")
            // The integer value is compared with the full value, and compareTo ignores scale, so
            // they match only when there is no fractional part: 100.0 gives "+100" and an empty
            // decimal text.
            if (BigDecimal(listPageDtoNew.depositAmount.toInt())
                    .compareTo(BigDecimal(listPageDtoNew.depositAmount.toString())) == 0
            ) {
                itemView.tv_amount.text = "+" + BigDecimal(listPageDtoNew.depositAmount.toString()).stripTrailingZeros().toPlainString()
                itemView.tv_amount2?.text = ""
            } else {
                // With a fraction, the first view shows only the integer part and the second shows
                // the rest from the dot: 99.5 gives "+99" and ".5".
                itemView.tv_amount.text = "+" + BigDecimal(listPageDtoNew.depositAmount.toInt()).stripTrailingZeros().toPlainString()
                var value: String = listPageDtoNew.depositAmount.toString()
                var value2: String = value.substring(value.indexOf("."), value.length)
                // A length of 2 means the dot plus one digit, so a "0" is appended to show two
                // decimals (".5" becomes ".50").
                if (value2.length == 2) {
                    itemView.tv_amount2?.text = "$value2" + "0"
                } else {
                    itemView.tv_amount2?.text = value2
                }
            }
            if (listPageDtoNew.isIscheck) {
                itemView.img_choose.setImageResource(R.drawable.base_pay_method_chose)
            } else {
                itemView.img_choose.setImageResource(R.drawable.base_pay_method_check)
            }
            // The position is captured when the row is bound and is sent with type "1", so the
            // receiver looks up the item by that index.
            itemView.item_detopit_view.setOnClickListener { view ->
                BusManager.getBus()
                    .post(DetopitRechargeEvent("1", position))
                // The analytics click is recorded after the event has been posted.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            // The car-model link sends type "2" with the same position.
            itemView.tv_use_car.setOnClickListener { view ->
                BusManager.getBus()
                    .post(DetopitRechargeEvent("2", position))
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }


    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent's context is passed to the holder so it can load the font asset.
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_detopit, parent, false), parent.context
        )
    }

    /**
     * 获取数据的数量
     */
    override fun getItemCount(): Int {
        return listPageDtoList.size
    }

    /**
     * 绑定ViewHolder
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The whole list is passed in, and the holder picks its element by position.
        holder.bind(listPageDtoList, position)
    }


}
