/*
 * Binds one recommended-vehicle card: the picture, a description joined with " | " from energy
 * type, body style, seats and range, charging or engine data, the model and store names, and a row
 * of store labels. A "24h" label is added when the store's hours span the whole day. Three child
 * views are registered for clicks, so the adapter's child-click listener receives taps on them.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.entity.RecommendedStoreInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import kotlinx.android.synthetic.main.item_recommend_store.view.*

class RecommendStoreAdapter(data: List<RecommendedStoreInfo>) : BaseQuickAdapter<RecommendedStoreInfo, BaseViewHolder>(R.layout.item_recommend_store,data){


    override fun convert(helper: BaseViewHolder?, item: RecommendedStoreInfo?) {

        val contentView = helper?.itemView
        if (helper == null || contentView == null)return
        item?.let { bindInfo(helper, contentView, it) }
    }

    private fun bindInfo(helper: BaseViewHolder, contentView: View, item: RecommendedStoreInfo) {

        val position = helper.layoutPosition


        Glide.with(contentView.context)
            .load(item.androidPicUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.vehicle_big_car)
            .error(R.drawable.vehicle_big_car)
            .into(contentView.ivVehiclePic)

        // The electric icon and the visible battery icon are the defaults for every bind; the
        // fuel-car branch below overrides them. Resetting them each time keeps a recycled view
        // from showing the previous item's state.
        val sb = StringBuilder()
        contentView.ivCarType.setImageResource(R.mipmap.icon_electricity_car)
        contentView.ivVr.gone()
        contentView.ivElectricity.visible()

        // Only oilType values 0, 1 and 2 keep the electric icons. Any other value, including null
        // or 3, is labelled and shown as a fuel car.
        when(item.oilType){
            0 ->{
                sb.append("纯电动")
            }
            1 ->{
                sb.append("油电混动")
            }
            2 ->{
                sb.append("燃料电池")
            }
            else ->{
                sb.append("燃油车")
                contentView.ivCarType.setImageResource(R.mipmap.icon_oil_car)
                contentView.ivElectricity.gone()
            }
        }

        // Body style "SUV" with 5 seats appends " | SUV5座"; a null or empty body style appends " |
        // 5座".
        if (!item.vehicleBodyStyle.isNullOrEmpty()) {
            sb.append(" | " + item.vehicleBodyStyle + item.approvedSeats + "座")
        } else {
            sb.append(" | " + item.approvedSeats + "座")
        }

        // Only oilType 3 adds the engine aspiration text; every other value adds range and
        // fast-charge time when present. Example: oilType 0, 5 seats, "400" and "0.5" give "纯电动 |
        // 5座 | 400km  | 快充0.5小时".
        if (item.oilType == 3) {
            if (!TextUtils.isEmpty(item.engineAspirateDesc)) {
                sb.append(" | " + item.engineAspirateDesc)
            }
        } else {
            if (!TextUtils.isEmpty(item.electricMileageMax)) {
                sb.append(" | " + item.electricMileageMax + "km")
            }
            if (!TextUtils.isEmpty(item.batteryChargeDurationMin)) {
                sb.append("  | 快充" + item.batteryChargeDurationMin + "小时")
            }
        }

        contentView.tvCarDescription.text = sb.toString()
        contentView.tvVehicleModelName.text = item.goodsModelName ?:""
        contentView.tvRecommendStoreName.text = item.store?.storeName ?:""

        // is24H is true only when the start time is exactly "000000" and the end time is exactly
        // "235959".
        var is24H = false
        if (!TextUtils.isEmpty(item.store?.businessStartTime) && !TextUtils.isEmpty(item.store?.businessEndTime)) {
            if (item.store?.businessStartTime == "000000" && item.store?.businessEndTime == "235959") {
                is24H = true
            }
        }


        // Labels are appended on each bind, so the row is cleared first to stop a recycled view
        // from stacking old labels.
        contentView.llStoreLabel.removeAllViews()

        //添加网点标签
        var storeLabel = item.store?.storeLabel
        // Store labels come first and "24h" is added last. With only 24-hour hours, the row shows
        // just "24h". With neither, the row is hidden.
        if ((storeLabel?.size?:0)>0){
            contentView.llStoreLabel.visible()
            for (s in storeLabel.orEmpty()) {
                addLabelView(s, contentView.llStoreLabel)
            }
            if(is24H){
                addLabelView("24h", contentView.llStoreLabel)
            }
        }else if (is24H) {
            contentView.llStoreLabel.visible()
            contentView.llStoreLabel?.removeAllViews()
            addLabelView("24h", contentView.llStoreLabel)
        }else{
            contentView.llStoreLabel.gone()
        }


        helper.addOnClickListener(R.id.rlLeft)
        helper.addOnClickListener(R.id.tvRecommendStoreName)
        helper.addOnClickListener(R.id.llStoreLabel)
    }

    // Inflates one label using the adapter's mContext with no parent, then adds it to the given
    // row; a null row means the label is created but not attached.
    fun addLabelView(text: String, llStoreLabel: LinearLayout?) {
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.item_store_detail_label_view, null)
        val tvLabel = inflate.findViewById<TextView>(R.id.tv_station)
        tvLabel.text = text
        llStoreLabel?.addView(inflate)
    }
}
