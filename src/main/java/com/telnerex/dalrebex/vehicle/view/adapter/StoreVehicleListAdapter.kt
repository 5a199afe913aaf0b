/*
 * Renders a list of vehicle price packages as rows of a RecyclerView, one row per
 * GoodsVehicleModelCategoryItemCapacity. The constructor takes the list, the pick-up and return
 * type names, a delay code and currentCityModel. onBindViewHolder reads them to decide each row's
 * texts, visibility and click handling. Row clicks reach the host only through the ItemClick
 * callback, which must be registered with setClick before a click, or the click is only tracked.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.entity.GoodsVehicleModelCategoryItemCapacity
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * The list is held as given, not copied, so changing it outside the adapter changes the rows only
 * after a notify call on this adapter.
 */
class StoreVehicleListAdapter (context: Context,pickUpTypeName: String?,returnTypeName: String?,listPricePackage: MutableList<GoodsVehicleModelCategoryItemCapacity>, delayAvailableTime: String = "",var currentCityModel:Int): RecyclerView.Adapter<StoreVehicleListAdapter.ViewHolder>() {
    var context: Context? = context
    var listPricePackages: List<GoodsVehicleModelCategoryItemCapacity> = listPricePackage
    var itemClick: ItemClick? = null
    /**
     * onBindViewHolder compares this to "5" to decide whether an out-of-stock package disables its
     * row.
     */
    var delayAvailableTime: String? = delayAvailableTime
    var pickUpType: String? = pickUpTypeName
    var returnType: String? = returnTypeName

    /**
     * Stays null until called; both row listeners check it and skip the callback while it is null.
     */
    fun setClick(click: ItemClick){
        this.itemClick = click
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_store_vehicle_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = listPricePackages.size

    /**
     * Every view state set here is set in both branches or reset first, because recycled holders
     * keep the state of the row they showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type= Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf")
        holder.tv_list_model.text = listPricePackages[position].modelYear ?: ""
        // A non-empty licensePlateType shows the tag: "1" picks the green line and its label, and
        // any other value picks the gray one.
        if (!TextUtils.isEmpty(listPricePackages[position].licensePlateType)){
            holder.tv_license_type.visibility = View.VISIBLE
            holder.iv_license_type.visibility = View.VISIBLE
            if (listPricePackages[position].licensePlateType == "1"){
                holder.tv_license_type.text = "沪牌"
                holder.iv_license_type.setImageResource(R.drawable.vehicle_list_line_green)
            }else{
                holder.tv_license_type.text = "普牌"
                holder.iv_license_type.setImageResource(R.drawable.vehicle_list_line_gray)
            }
        }else{
            holder.tv_license_type.visibility = View.INVISIBLE
            holder.iv_license_type.visibility = View.INVISIBLE
        }

        holder.tv_list_amount.text = listPricePackages[position].averageRent ?: ""
        holder.tv_list_amount.typeface = type
        // The strike-through text is set even when orgAverageRent is null, but then the check
        // below hides the view, so that text is never shown.
        holder.tv_list_amount_top.text = listPricePackages[position].orgAverageRent + "元"
        holder.tv_list_amount_top.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.tv_list_amount_top.paint.isAntiAlias = true
        // The original rent is shown only when it exists and differs from averageRent as a string,
        // so "100" and "100.0" count as different.
        if (listPricePackages[position].orgAverageRent!=null &&  listPricePackages[position].averageRent != listPricePackages[position].orgAverageRent){
            holder.tv_list_amount_top.visibility = View.VISIBLE
        }else{
            holder.tv_list_amount_top.visibility = View.GONE
        }
        var totalAmount = listPricePackages[position].afterTotalAmount
        if (totalAmount != null && totalAmount.isNotEmpty()){
            holder.tvTotalAmount.visible()
            holder.tvTotalAmount.text = "总价"+listPricePackages[position].afterTotalAmount+"元"
        }else{
            holder.tvTotalAmount.gone()
        }
        val totalDeductionAmount = listPricePackages[position].totalDeductionAmount
        val selfOperatedDiscountAmount = listPricePackages[position].selfOperatedDiscountAmount
        val couponDeductionAmount = listPricePackages[position].couponDeductionAmount
        val selfOperatedDiscountName = listPricePackages[position].selfOperatedDiscountName
        // toFloat is only reached for non-empty strings, and a non-numeric value there makes it
        // throw NumberFormatException.
        if(!TextUtils.isEmpty(totalDeductionAmount) && (totalDeductionAmount?.toFloat() ?: 0f)>0){
            var name = ""
            // Picks the discount label. For example, self-operated "10", coupon "5" and total "15"
            // give the discount name followed by the coupon suffix, with amount "减15".
            // Self-operated alone gives the plain name, and coupon alone gives the coupon word
            // only.
            if (!TextUtils.isEmpty(selfOperatedDiscountAmount) && (selfOperatedDiscountAmount?.toFloat() ?: 0f)>0 && !TextUtils.isEmpty(couponDeductionAmount) && (couponDeductionAmount?.toFloat() ?: 0f)>0){
                name= selfOperatedDiscountName +"+券"
            }else if (!TextUtils.isEmpty(selfOperatedDiscountAmount) && (selfOperatedDiscountAmount?.toFloat() ?: 0f)>0){
                if (selfOperatedDiscountName != null) {
                    name= selfOperatedDiscountName
                }
            }else if (!TextUtils.isEmpty(couponDeductionAmount) && (couponDeductionAmount?.toFloat() ?: 0f)>0){
                name= "券"
            }
            // With a positive total but neither part positive, the block still shows, with an
            // empty name.
            holder.ll_discount.visibility = View.VISIBLE
            holder.ll_discount_name.text = name
            holder.ll_discount_amount.text = "减"+totalDeductionAmount
        }else{
            holder.ll_discount.visibility = View.GONE
        }

        // This runs after the licence check, so its visibility wins: a single-package list always
        // hides the model and licence tag, and a longer list always shows them, even when
        // licensePlateType is empty.
        if (listPricePackages.size==1) {
            holder.viewLine.gone()
            holder.tv_list_model.visibility = View.GONE
            holder.tv_license_type.visibility = View.GONE
            holder.iv_license_type.visibility = View.GONE
        }else{
            holder.viewLine.visible()
            holder.tv_list_model.visibility = View.VISIBLE
            holder.tv_license_type.visibility = View.VISIBLE
            holder.iv_license_type.visibility = View.VISIBLE
        }



        // Resets the stock notice and row state before the out-of-stock check, so a recycled row
        // does not keep an earlier disabled look.
        holder.tv_unsue_date.visibility = View.GONE
        holder.ll_list.alpha = 1.0f
        holder.ll_list.isEnabled = true

        // A package is shown disabled only when it is out of stock and delayAvailableTime is
        // exactly "5". In that case the row is dimmed to half alpha and both click areas are
        // disabled.
        if (listPricePackages[position].isNonStock && !TextUtils.isEmpty(delayAvailableTime) && delayAvailableTime == "5"){
            holder.tv_unsue_date.visibility = View.VISIBLE
            holder.tv_unsue_date.text = "该车型太过火爆，暂无库存，换个门店试试"
            holder.ll_list.alpha = 0.5f
            holder.ll_list.isEnabled = false
            holder.rlCalendar.isEnabled = false
        }

        // When currentCityModel is 1, the row shows the pick-up and return names and removes the
        // date arrow. Any other value hides the names and puts the arrow at the end of the day
        // text.
        if (currentCityModel == 1){
            holder.tv_pick_return_type.visible()
            holder.tv_pick_return_type.text = "取·"+ pickUpType +" - 还·" + returnType

            holder.tv_list_day.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
        }else{
            holder.tv_pick_return_type.gone()

            holder.tv_list_day.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_arrow_date_price,0)
        }

        // The listener captures the bind-time position, so it reports the package at that index of
        // listPricePackages when clicked.
        holder.rlCalendar.setOnClickListener { view ->
            if(currentCityModel == 0){
                if (null !=itemClick &&null!=itemClick) {
                    itemClick?.clickCalendar(1, listPricePackages[position])
                }
            }else{
                if (null !=itemClick &&null!=itemClick) {
                    itemClick?.clickCalendar(3, listPricePackages[position])
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // Uses the same mapping as the calendar area, but sends code 2 instead of 1 when
        // currentCityModel is 0.
        holder.ll_list.setOnClickListener{ view ->
            if(currentCityModel == 0){
                if (null !=itemClick) {
                    itemClick?.clickCalendar(2,listPricePackages[position])
                }
            }else{
                if (null !=itemClick) {
                    itemClick?.clickCalendar(3,listPricePackages[position])
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Looks up each view once per holder, so the layout must contain every listed id, or
     * findViewById fails on the non-null property.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val ll_list: RelativeLayout = itemView.findViewById(R.id.ll_list)
        val viewLine: View = itemView.findViewById(R.id.viewLine)
        val tv_list_model: TextView = itemView.findViewById(R.id.tv_list_model)
        val tv_license_type: TextView = itemView.findViewById(R.id.tv_license_type)
        val iv_license_type: ImageView = itemView.findViewById(R.id.iv_license_type)
        val rlCalendar: RelativeLayout = itemView.findViewById(R.id.rlCalendar)
        val tv_list_amount: TextView = itemView.findViewById(R.id.tv_list_amount)
        val tv_list_day: TextView = itemView.findViewById(R.id.tv_list_day)
        val tv_list_amount_top: TextView = itemView.findViewById(R.id.tv_list_amount_top)
        val tvTotalAmount: TextView = itemView.findViewById(R.id.tvTotalAmount)
        val tv_unsue_date: TextView = itemView.findViewById(R.id.tv_unsue_date)
        val ll_discount: LinearLayout = itemView.findViewById(R.id.ll_discount)
        val ll_discount_name: TextView = itemView.findViewById(R.id.ll_discount_name)
        val ll_discount_amount: TextView = itemView.findViewById(R.id.ll_discount_amount)
        val tv_pick_return_type: TextView =itemView.findViewById(R.id.tv_pick_return_type)
    }

    /**
     * The code reaching the host depends on currentCityModel. When it is 0, rlCalendar sends 1 and
     * ll_list sends 2. When it is any other value, both send 3.
     */
    interface  ItemClick{
        //type：1 点击日历区域 2 点击车型条目 3 currentCityModel 不为 0 时的点击
        fun clickCalendar(type: Int, goodInfo: GoodsVehicleModelCategoryItemCapacity)
    }
}
