/*
 * Feeds a RecyclerView with vehicle cards, optionally preceded by a single header view that the
 * caller supplies. The adapter holds the vehicle list, the shop data and a business tag, all set
 * through setCarData. For each row it hands them to the ViewHolder, whose bind finds the vehicle
 * by taking the header offset off the adapter position and then fills in the image, range, energy
 * icon, badges, labels and prices. Prices are drawn in two passes: showPriceDesc writes text from
 * the vehicle's flat fields, then setPricePackage overwrites or hides parts of it based on the
 * price rule object and the adapter's business tag. Taps on a card go to the registered click
 * listener along with the list index, the card views and a transition name.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.interfaces.VehicleDetailItemClickListener
import com.telnerex.module_base.widget.itemdecoration.GridSpaceItemDecoration
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.Vehicle
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_base.widget.ShadowLayout
import com.telnerex.module_base.widget.WaveHelper
import com.telnerex.module_base.widget.WaveView

import java.math.BigDecimal

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * The adapter keeps the list reference it is given rather than a copy. The context may be null at
 * construction, but the holders later call context!! when they read colours, so a real context is
 * needed before any vehicle row is bound.
 */
class VehicleListAdapter(context: Context?) : RecyclerView.Adapter<VehicleListAdapter.ViewHolder>() {
    /**
     * Starts as an empty list so getItemCount has a size before any data arrives. The setter is
     * private, so only setCarData and setCarData2 replace it, and both of them assign only
     * non-null lists.
     */
    var vehicles: List<Vehicle>? = ArrayList()
        private set

    /**
     * The same context is handed to every ViewHolder, which uses it for inflation, font assets,
     * Glide requests and resource lookups.
     */
    var context: Context? = context
    /**
     * Stored by setCarData and passed, together with shopKind, into every bind call.
     */
    private var shopInfo: ShopInfo? = null
    private var shopKind = 0
    /**
     * Selects the price layout in setPricePackage (1 for the time package, 2 for the day package).
     * A value of 2 also turns on the fuel wave for orlType 3 and allows the maintenance badge.
     */
    var businessTag = 0

    /**
     * May stay null; bind calls the listener through a safe call, so taps then do nothing beyond
     * the double-click guard.
     */
    private var clickListener: VehicleDetailItemClickListener? = null

    /**
     * When set, this view takes adapter position 0 and every vehicle row moves down by one
     * position.
     */
    private var headerView: View? = null

    fun setVehicleDetailItemClickListener(vehicleDetailItemClickListener: VehicleDetailItemClickListener?) {
        clickListener = vehicleDetailItemClickListener
    }

    /**
     * Replaces only the list and leaves the shop data and tag as they were. A null argument is
     * ignored and the previous list is kept. Neither setter notifies the RecyclerView, so the
     * caller has to trigger a refresh.
     */
    fun setCarData2(carInfos: List<Vehicle>?) {
        carInfos?.let {
            vehicles = it
        }
    }

    /**
     * A null list keeps the old vehicles while the shop kind, shop info and tag are still
     * overwritten. For example, setCarData(null, 1, info, 2) switches every later bind to the
     * day-package layout over the existing rows.
     */
    fun setCarData(
        carInfos: List<Vehicle>?,
        shopKind: Int,
        shopInfo: ShopInfo?,
        tag: Int,
    ) {
        carInfos?.let {
            vehicles = it
        }
        this.shopKind = shopKind
        this.shopInfo = shopInfo
        businessTag = tag
    }

    /**
     * Passing null removes the header. The view object is used directly as the item view for type
     * 0, so it should be set before the list is displayed and must not already have a parent.
     */
    fun addHeader(view: View?) {
        headerView = view
    }

    /**
     * Type 0 is returned only for position 0 while a header exists; every other position is 1.
     * With a header and three vehicles, positions 0..3 give the types 0, 1, 1, 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (headerView != null && position == 0) {
            0
        } else {
            1
        }
    }

    /**
     * Type 0 reuses the header view instead of inflating anything. Type 1 inflates the card layout
     * against the parent with attachToRoot false, because the RecyclerView attaches item views
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var itemView: View? = null
        if (viewType == 0) {
            if (headerView != null) {
                itemView = headerView
            }
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_immediate_vehicle_list, parent, false)
        }
        return ViewHolder(itemView, context)
    }

    /**
     * The count adds one slot for the header. For example, five vehicles with a header give 6 and
     * without one give 5.
     */
    override fun getItemCount(): Int {
        return if (headerView != null) {
            vehicles?.size!! + 1
        } else {
            vehicles?.size!!
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The header row is never bound. Vehicle rows take their list index as position minus the
        // header offset.
        if (headerView != null && position == 0) return
        // Set on every bind because a recycled holder keeps the offset from its last use and its
        // default is 1. Writing it here keeps the index in bind and in the click callback in step
        // with the current header state.
        holder.headerOffset = if (headerView != null) 1 else 0
        if (vehicles != null) {
            holder.bind(vehicles!!, shopInfo, shopKind, businessTag, clickListener)
        }
    }

    /**
     * itemView is forced non-null, so onCreateViewHolder must always supply a view. Each holder
     * loads its own typefaces when it is created.
     */
    class ViewHolder(itemView: View?, context: Context?) : RecyclerView.ViewHolder(itemView!!) {
        val context: Context? = context

        /**
         * Defaults to 1, but onBindViewHolder overwrites it with 0 or 1 before each bind.
         */
        var headerOffset = 1

        private var blackTypeFace: Typeface? = null
        private var boldTypeFace: Typeface? = null
        private var mediumTypeFace: Typeface? = null
        private var regularTypeFace: Typeface? = null

        /**
         * Reads four typefaces from the app assets once per holder instance. Only the bold one is
         * applied in bind.
         */
        init {
            blackTypeFace = Typeface.createFromAsset(this.context?.assets, "fonts/DINPro-Black.otf")
            boldTypeFace = Typeface.createFromAsset(this.context?.assets, "fonts/DINPro-Bold.otf")
            mediumTypeFace = Typeface.createFromAsset(this.context?.assets, "fonts/DINPro-Medium.otf")
            regularTypeFace = Typeface.createFromAsset(this.context?.assets, "fonts/DINPro-Regular.otf")
        }

        /**
         * Reads the holder's current position, so with a header, position 3 maps to vehicles[2].
         * Most views have their visibility set on both sides of each condition, so a recycled card
         * does not keep badges or panels from the vehicle it showed before. Price texts that a
         * branch leaves alone, however, keep their earlier content.
         */
        fun bind(
            vehicles: List<Vehicle>, shopInfo: ShopInfo?, shopKind: Int,
            businessTag: Int,
            clickListener: VehicleDetailItemClickListener?,
        ) {
            val vehicle = vehicles[position - headerOffset]
            //typeFace
            itemView.findViewById<TextView>(R.id.tv_vla_mileage)?.typeface = boldTypeFace
            itemView.findViewById<TextView>(R.id.tv_vla_price_minute)?.typeface = boldTypeFace
            itemView.findViewById<TextView>(R.id.tvTimePrice)?.typeface = boldTypeFace
            // transitionName exists only from API 21. Every card gets the same name, while the
            // per-item name goes to the click listener instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.findViewById<ImageView>(R.id.iv_vla_car_pic).transitionName = "transitionImg"
            }
            // The item index passed on is position - headerOffset. The "bg_transition" name carries
            // that index, so with a header row 3 gets "bg_transition2".
            itemView.findViewById<ShadowLayout>(R.id.sl_trf_bg)?.setOnClickListener {
                // Tools.setUnDoubleClick receives the tapped view before the listener is called.
                Tools.setUnDoubleClick(it)
                // position is read when the tap happens, not when the row was bound, while vehicle
                // is captured at bind time. The car image view is passed in two of the argument
                // slots.
                clickListener?.onItemClick(
                    position - headerOffset,
                    it,
                    itemView.findViewById<ImageView>(R.id.iv_vla_car_pic),
                    vehicle.vehicleNo,
                    vehicle.vin,
                    itemView.findViewById<ImageView>(R.id.iv_vla_car_pic),
                    "bg_transition" + (position - headerOffset)
                )
            }

            //荣威E50
            if (vehicle.vehicleModelName != null && vehicle.vehicleModelName == "荣威E50") {
                // Every branch loads vehicleModelImg with full disk caching. The branches differ
                // only in the placeholder and error drawables, which are chosen by an exact match
                // on the model name. Any name that matches none of them, including null, falls
                // through to the generic car drawable in the last branch.
                Glide.with(context)
                    .load(vehicle.vehicleModelImg)
                    .diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                    .placeholder(R.drawable.vehicle_new_e50)
                    .error(R.drawable.vehicle_new_e50)
                    .into(itemView.findViewById<ImageView>(R.id.iv_vla_car_pic))
            } else if (vehicle.vehicleModelName != null && vehicle.vehicleModelName == "之诺1E") {

                // For this model the placeholder also depends on bodyColor: 0 or 3 gives one
                // drawable and 1 or 2 gives the other. Both use the generic car drawable on error.
                if (vehicle.bodyColor == 0 || vehicle.bodyColor == 3) {
                    Glide.with(context)
                        .load(vehicle.vehicleModelImg)
                        .diskCacheStrategy(
                            DiskCacheStrategy.ALL
                        )
                        .placeholder(R.drawable.vehicle_new_bmw_silver)
                        .error(R.drawable.vehicle_big_car)
                        .into(itemView.findViewById<ImageView>(R.id.iv_vla_car_pic))
                } else if (vehicle.bodyColor == 1 || vehicle.bodyColor == 2) {
                    Glide.with(context)
                        .load(vehicle.vehicleModelImg)
                        .diskCacheStrategy(
                            DiskCacheStrategy.ALL
                        )
                        .placeholder(R.drawable.vehicle_new_bmw_blue)
                        .error(R.drawable.vehicle_big_car)
                        .into(itemView.findViewById<ImageView>(R.id.iv_vla_car_pic))
                }

            } else if (vehicle.vehicleModelName != null && vehicle.vehicleModelName == "奇瑞EQ") {
                Glide.with(context)
                    .load(vehicle.vehicleModelImg)
                    .diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                    .placeholder(R.drawable.vehicle_new_eq)
                    .error(R.drawable.vehicle_big_car)
                    .into(itemView.findViewById<ImageView>(R.id.iv_vla_car_pic))
            } else if (vehicle.vehicleModelName != null && vehicle.vehicleModelName == "普力马EV") {
                Glide.with(context)
                    .load(vehicle.vehicleModelImg)
                    .diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                    .placeholder(R.drawable.vehicle_haimabig)
                    .error(R.drawable.vehicle_big_car)
                    .into(itemView.findViewById<ImageView>(R.id.iv_vla_car_pic))
            } else if (vehicle.vehicleModelName != null && vehicle.vehicleModelName == "北汽EV160") {
                Glide.with(context)
                    .load(vehicle.vehicleModelImg)
                    .diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                    .placeholder(R.drawable.vehicle_bjcarbig)
                    .error(R.drawable.vehicle_big_car)
                    .into(itemView.findViewById<ImageView>(R.id.iv_vla_car_pic))
            } else if (vehicle.vehicleModelName != null && vehicle.vehicleModelName == "众泰E200") {
                Glide.with(context)
                    .load(vehicle.vehicleModelImg)
                    .diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                    .placeholder(R.drawable.vehicle_ztbig)
                    .error(R.drawable.vehicle_big_car)
                    .into(itemView.findViewById<ImageView>(R.id.iv_vla_car_pic))
            } else if (vehicle.vehicleModelName != null && vehicle.vehicleModelName == "宝马i3") {
                Glide.with(context)
                    .load(vehicle.vehicleModelImg)
                    .diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                    .placeholder(R.drawable.vehicle_bmw_i3)
                    .error(R.drawable.vehicle_big_car)
                    .into(itemView.findViewById<ImageView>(R.id.iv_vla_car_pic))
            } else if (vehicle.vehicleModelName != null && vehicle.vehicleModelName == "长安新奔奔EV") {
                Glide.with(context)
                    .load(vehicle.vehicleModelImg)
                    .diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                    .placeholder(R.drawable.vehicle_big_car)
                    .error(R.drawable.vehicle_big_car)
                    .into(itemView.findViewById<ImageView>(R.id.iv_vla_car_pic))
            } else if (vehicle.vehicleModelName != null && vehicle.vehicleModelName == "荣威ERX5") {
                Glide.with(context)
                    .load(vehicle.vehicleModelImg)
                    .diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                    .placeholder(R.drawable.vehicle_big_car)
                    .error(R.drawable.vehicle_big_car)
                    .into(itemView.findViewById<ImageView>(R.id.iv_vla_car_pic))
            } else {
                Glide.with(context)
                    .load(vehicle.vehicleModelImg)
                    .diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                    .placeholder(R.drawable.vehicle_big_car)
                    .error(R.drawable.vehicle_big_car)
                    .into(itemView.findViewById<ImageView>(R.id.iv_vla_car_pic))
            }
            // Shows the driving range as a bare number, with the unit set in a separate view next
            // to it.
            itemView.findViewById<TextView>(R.id.tv_vla_mileage).text = vehicle.drivingRange.toString()
            itemView.findViewById<MediumBoldTextView>(R.id.tv_vla_mileage2).text = "km"

            val mileage = vehicle.drivingRange
            val vehicleMileage = ComUtility.objectToInteger(vehicle.mileage).toFloat()
            // orlType picks the icon and the range colours. With 0, the wave is hidden and status
            // 0 gives a grey charging icon with dark text, while any other status gives a green
            // icon and text. With 3, a fuel icon is shown and the wave appears only under
            // businessTag 2. Any other orlType hides the wave and shows a generic icon.
            if (vehicle.orlType == 0) {
                itemView.findViewById<FrameLayout>(R.id.fy_waveProgressbar).visibility = View.GONE
                if (vehicle.status == 0) {

                    itemView.findViewById<ImageView>(R.id.iv_vla_charing).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_vla_charing)
                        .background = this.context?.resources?.getDrawable(R.drawable.car_charging_gray_icon)

                    itemView.findViewById<TextView>(R.id.tv_vla_mileage)
                        .setTextColor(this.context!!.resources.getColor(R.color.color_2c4155))
                    itemView.findViewById<MediumBoldTextView>(R.id.tv_vla_mileage2)
                        .setTextColor(this.context!!.resources.getColor(R.color.color_50cc2c4155))
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_vla_charing).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_vla_charing)
                        .background = this.context?.resources?.getDrawable(R.drawable.icon_vehicle_charge)

                    itemView.findViewById<TextView>(R.id.tv_vla_mileage)
                        .setTextColor(this.context!!.resources.getColor(R.color.color_38B43C))
                    itemView.findViewById<MediumBoldTextView>(R.id.tv_vla_mileage2)
                        .setTextColor(this.context!!.resources.getColor(R.color.color_5038B43C))
                }


            } else if (vehicle.orlType == 3) {
                if(businessTag==2){
                    itemView.findViewById<FrameLayout>(R.id.fy_waveProgressbar).visibility = View.VISIBLE
                    // The fade animation is loaded and started again on every bind, so it replays
                    // each time the card is rebound.
                    val animation = AnimationUtils.loadAnimation(context, R.anim.base_load_alp)
                    val set = AnimationSet(true)
                    set.addAnimation(animation)
                    itemView.findViewById<WaveView>(R.id.waveProgressbar).startAnimation(set)
                    itemView.findViewById<WaveView>(R.id.waveProgressbar).setBorder(0, 0)
                    // b is the driving range as a fraction of oilMileage, and it becomes 0 when
                    // oilMileage is 0 so the division is skipped.
                    val b =
                        if (vehicle.oilMileage!= 0) vehicle.drivingRange.toFloat() / vehicle.oilMileage.toFloat() else (0).toFloat()
                    // Picks the wave level from b. Exactly 1 becomes 0.9, anything above 0.5 is
                    // used as is, and everything else becomes 0.5. For example, 300/400 gives
                    // 0.75, 100/400 gives 0.5, and 400/400 gives 0.9. A new WaveHelper is created
                    // and started on each bind.
                    if (b == 1f) {
                        WaveHelper(itemView.findViewById<WaveView>(R.id.waveProgressbar), 0.9f).start()
                    } else if (b > 0.5) {
                        WaveHelper(itemView.findViewById<WaveView>(R.id.waveProgressbar), b).start()
                    } else {
                        WaveHelper(itemView.findViewById<WaveView>(R.id.waveProgressbar), 0.5f).start()
                    }
                    // vehicleOil is truncated toward zero by toInt before it is shown, so 37.8
                    // displays as 37.
                    itemView.findViewById<TextView>(R.id.tv_oil_number)?.text=vehicle.vehicleOil.toInt().toString()
                }else{
                    itemView.findViewById<FrameLayout>(R.id.fy_waveProgressbar).visibility = View.GONE
                }

                itemView.findViewById<ImageView>(R.id.iv_vla_charing).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_vla_charing)
                    .background = this.context?.resources?.getDrawable(R.drawable.appointment_oil_vehicle_icon)

                itemView.findViewById<TextView>(R.id.tv_vla_mileage)
                    .setTextColor(this.context!!.resources.getColor(R.color.color_2c4155))
                itemView.findViewById<MediumBoldTextView>(R.id.tv_vla_mileage2)
                    .setTextColor(this.context!!.resources.getColor(R.color.color_50cc2c4155))
            } else {
                itemView.findViewById<FrameLayout>(R.id.fy_waveProgressbar).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_vla_charing).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_vla_charing)
                    .background = this.context?.resources?.getDrawable(R.drawable.icon_others)

                itemView.findViewById<TextView>(R.id.tv_vla_mileage)
                    .setTextColor(this.context!!.resources.getColor(R.color.color_2c4155))
                itemView.findViewById<MediumBoldTextView>(R.id.tv_vla_mileage2)
                    .setTextColor(this.context!!.resources.getColor(R.color.color_50cc2c4155))
            }

            //[补充]：红包车标识iv_vla_red_envelopes，随愿停标识iv_vla_stop_at_will
            if (vehicle.activityType == 1) {
                itemView.findViewById<ImageView>(R.id.iv_vla_red_envelopes).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_vla_red_envelopes).visibility = View.GONE
            }
            if (vehicle.activityType == 2) {
                itemView.findViewById<ImageView>(R.id.iv_vla_stop_at_will).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_vla_stop_at_will).visibility = View.GONE
            }
            // This badge needs all three conditions: the adapter tag is 2, readyState is 1 and the
            // maintenance price is positive. priceRuleDto is dereferenced here without a null
            // check.
            if (businessTag == 2 && vehicle.readyState == 1 && vehicle.priceRuleDto.vehMaintenancePrice > 0) {
                itemView.findViewById<ImageView>(R.id.iv_vla_enjoy).visibility = View.VISIBLE    ///車險標識
            } else {
                itemView.findViewById<ImageView>(R.id.iv_vla_enjoy).visibility = View.GONE    ///車險標識

            }
            // Concatenating with an empty string turns each field into a String for the TextView.
            itemView.findViewById<MediumBoldTextView>(R.id.tv_vla_car_no).text = vehicle.vehicleNo + ""
            itemView.findViewById<MediumBoldTextView>(R.id.tv_vla_car_name).text = vehicle.vehicleModelName + ""
            itemView.findViewById<TextView>(R.id.tv_vla_seat_number).text = vehicle.seat + ""

            // The type label is hidden when the description is null or empty, and shown with its
            // text otherwise.
            if (TextUtils.isEmpty(vehicle.orlTypeDesc)) {
                itemView.findViewById<TextView>(R.id.tv_vla_car_type).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_vla_car_type).text = vehicle.orlTypeDesc + ""
                itemView.findViewById<TextView>(R.id.tv_vla_car_type).visibility = View.VISIBLE
            }


            //标签
            if (vehicle.vehicleLabelList != null && !vehicle.vehicleLabelList!!.isEmpty()) {
                itemView.findViewById<RecyclerView>(R.id.rv_vehicle_tag)
                    .setLayoutManager(
                        LinearLayoutManager(
                            context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                    )
                val adapter =
                    VehicleTagAdapter(1)
                adapter.setNewData(vehicle.vehicleLabelList)
                itemView.findViewById<RecyclerView>(R.id.rv_vehicle_tag).setAdapter(adapter)
                itemView.findViewById<RecyclerView>(R.id.rv_vehicle_tag).visibility = View.VISIBLE
            } else {
                itemView.findViewById<RecyclerView>(R.id.rv_vehicle_tag).visibility = View.GONE
            }

            // The order matters: showPriceDesc fills the flat prices first, then setPricePackage
            // replaces the panel visibility and texts for tag 1 or 2. Under any other adapter tag,
            // the output of showPriceDesc stands.
            showPriceDesc(vehicle)

            setPricePackage(vehicle,businessTag)
        }

        /**
         * Branches on the vehicle's own businessTag, not the adapter's. A value of 2 or 3 shows
         * the day panel with dayPrice; for example, with dayPrice 99 and timeEntranceDaysNum 3,
         * the second line reads per day, from 3 days. Any other value shows the time panel.
         */
        private fun showPriceDesc(vehicle: Vehicle){
            if (vehicle.businessTag == 3 || vehicle.businessTag == 2) { //即时租按天租
                itemView.findViewById<RelativeLayout>(R.id.rlDayPackage)?.visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(R.id.rlTimePackage)?.visibility = View.GONE
                // The day price goes through Tools.getBigDecimal and Tools.removeAmtLastZero and
                // is printed with toPlainString, so it never shows in exponent form.
                var price = Tools.getBigDecimal(vehicle.dayPrice)
                price = Tools.removeAmtLastZero(price)
                itemView.findViewById<TextView>(R.id.tv_vla_price_minute)?.setText(price.toPlainString())
                itemView.findViewById<TextView>(R.id.tv_vla_price_day)?.setText(
                    "元/天，" + vehicle.timeEntranceDaysNum.toString() + "天起租"
                )
            } else {
                itemView.findViewById<RelativeLayout>(R.id.rlDayPackage)?.visibility = View.GONE //即时租按时租
                itemView.findViewById<RelativeLayout>(R.id.rlTimePackage)?.visibility = View.VISIBLE
                // When timeUnitPrice is zero or less, none of the time texts or the mileage line
                // are touched here, so they keep whatever an earlier bind or the layout set.
                if (vehicle.timeUnitPrice > 0) {
                    itemView.findViewById<TextView>(R.id.tvTimePrice)?.setText(Tools.getDecimalF(vehicle.timeUnitPrice))
                    // The suffix is per minute alone, or per minute followed by the
                    // Tools.getDecimalF day price when timeDayPrice is positive.
                    if (vehicle.timeDayPrice > 0) {
                        itemView.findViewById<TextView>(R.id.tvTimeDayPrice)
                            ?.setText("元/分钟，" + Tools.getDecimalF(vehicle.timeDayPrice) + "元/天")
                    } else {
                        itemView.findViewById<TextView>(R.id.tvTimeDayPrice)?.setText("元/分钟")
                    }
                    // Shows the per-kilometre charge line only when mileageUnitPrice is positive,
                    // and hides it otherwise.
                    if (vehicle.mileageUnitPrice > 0) {
                        val mileageUnitPrice =
                            Tools.removeAmtLastZero(Tools.getBigDecimal(vehicle.mileageUnitPrice))
                        itemView.findViewById<TextView>(R.id.tv_vla_mileageUnitPrice)?.setText("里程费另计" + mileageUnitPrice + "元/公里")
                        itemView.findViewById<TextView>(R.id.tv_vla_mileageUnitPrice)?.visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_vla_mileageUnitPrice)?.visibility = View.GONE
                    }
                }
            }
        }
        /**
         * Uses the adapter's tag that bind passes in. Tag 1 builds the time package and tag 2 the
         * day package; any other value changes nothing.
         */
        private fun setPricePackage(vehicle: Vehicle,businessTag: Int) {
            val priceRuleDto = vehicle.priceRuleDto
            // 显示时租
            if (businessTag== 1) {

                itemView.findViewById<RelativeLayout>(R.id.rlDayPackage)
                    ?.setBackgroundResource(R.drawable.icon_day_package_bg2)
                itemView.findViewById<RelativeLayout>(R.id.rlTimePackage)
                    ?.setBackgroundResource(R.drawable.icon_day_package_bg2)
                itemView.findViewById<RelativeLayout>(R.id.rlDayPackage)?.visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.rlTimePackage)?.visibility = View.VISIBLE
                // Both panels get the same background and the time panel is shown. If priceRuleDto
                // or its startPrice is null, no text below is touched, which includes the
                // over-price and mileage lines.
                if ((priceRuleDto != null) && (priceRuleDto?.startPrice != null)) {
                    // With a positive start price, that price is the headline figure, and the
                    // suffix names startMinute when it is positive. For example, startPrice 10.00
                    // with startMinute 30 shows "10" with a suffix saying the start price covers
                    // 30 minutes.
                    if (priceRuleDto?.startPrice!! > BigDecimal.ZERO) {
                        itemView.findViewById<TextView>(R.id.tvTimePrice)?.setText(
                            priceRuleDto?.startPrice?.stripTrailingZeros()?.toPlainString()
                        )
                        if ((priceRuleDto?.startMinute ?: 0) > 0) {
                            itemView.findViewById<TextView>(R.id.tvTimeDayPrice)?.setText("元起步价（含" + priceRuleDto?.startMinute + "分钟）")
                        } else {
                            itemView.findViewById<TextView>(R.id.tvTimeDayPrice)?.setText("元起步价")
                        }
                        // Builds the over-price text. A positive timeUnitPrice gives a
                        // per-minimumTimeUnit rate, with the daily rate added when dayUnitPrice is
                        // positive; for example, 0.50, 1 and 199.00 give "超出按0.5元/1分钟，199元/天". A
                        // non-null timeUnitPrice that is not positive gives only the daily rate,
                        // and only if that rate is positive. A null timeUnitPrice leaves the text
                        // empty.
                        var overPriceDesc = ""
                        if ((priceRuleDto?.timeUnitPrice != null) && (priceRuleDto?.timeUnitPrice!! > BigDecimal.ZERO)) {
                            if ((priceRuleDto?.dayUnitPrice != null) && (priceRuleDto?.dayUnitPrice!! > BigDecimal.ZERO)) {
                                overPriceDesc =
                                    "超出按" + priceRuleDto?.timeUnitPrice?.stripTrailingZeros()?.toPlainString() +
                                        "" + "元/" + priceRuleDto?.minimumTimeUnit + "分钟，" +
                                        "" + priceRuleDto?.dayUnitPrice?.stripTrailingZeros()?.toPlainString() + "元/天"
                            } else {
                                overPriceDesc =
                                    "超出按" + priceRuleDto?.timeUnitPrice?.stripTrailingZeros()?.toPlainString() +
                                        "" + "元/" + priceRuleDto?.minimumTimeUnit + "分钟"
                            }
                        } else if (priceRuleDto?.timeUnitPrice != null) {
                            if ((priceRuleDto?.dayUnitPrice != null) && (priceRuleDto?.dayUnitPrice!! > BigDecimal.ZERO)) {
                                overPriceDesc =
                                    "超出按" + priceRuleDto?.dayUnitPrice?.stripTrailingZeros()?.toPlainString() +
                                        "元/天"
                            }
                        }
                        // An empty description hides the line so no bare label is left showing.
                        if (overPriceDesc.length > 0) {
                            itemView.findViewById<TextView>(R.id.tvOverPriceDesc)?.setText(overPriceDesc)
                            itemView.findViewById<TextView>(R.id.tvOverPriceDesc)?.visibility = View.VISIBLE
                        } else {
                            itemView.findViewById<TextView>(R.id.tvOverPriceDesc)?.visibility = View.GONE
                        }
                    } else {
                        // Without a start price, the headline falls back to timeUnitPrice and,
                        // failing that, to dayUnitPrice. If neither is positive, the price texts
                        // keep their previous content. The over-price line is always hidden in
                        // this case.
                        if ((priceRuleDto?.timeUnitPrice != null) && (priceRuleDto?.timeUnitPrice!! > BigDecimal.ZERO)) {
                            itemView.findViewById<TextView>(R.id.tvTimePrice)?.setText(
                                priceRuleDto?.timeUnitPrice?.stripTrailingZeros()?.toPlainString()
                            )
                            if ((priceRuleDto?.dayUnitPrice != null) && (priceRuleDto?.dayUnitPrice!! > BigDecimal.ZERO)) {
                                itemView.findViewById<TextView>(R.id.tvTimeDayPrice)?.setText(
                                    "元/" + priceRuleDto?.minimumTimeUnit + "分钟，" +
                                                "" + priceRuleDto?.dayUnitPrice?.stripTrailingZeros()?.toPlainString() + "元/天"
                                )
                            } else {
                                itemView.findViewById<TextView>(R.id.tvTimeDayPrice)?.setText("元/" + priceRuleDto?.minimumTimeUnit + "分钟")
                            }
                        } else if ((priceRuleDto?.dayUnitPrice != null) && (priceRuleDto?.dayUnitPrice!! > BigDecimal.ZERO)) {
                            itemView.findViewById<TextView>(R.id.tvTimePrice)?.setText(
                                priceRuleDto?.dayUnitPrice?.stripTrailingZeros()?.toPlainString()
                            )
                            itemView.findViewById<TextView>(R.id.tvTimeDayPrice)?.setText("元/天")
                        }
                        itemView.findViewById<TextView>(R.id.tvOverPriceDesc)?.visibility = View.GONE
                    }
                    // Shown for any non-null rule with a start price, whichever branch ran above.
                    // stripTrailingZeros turns 1.50 into "1.5", and this text puts a space before
                    // the amount, unlike the one in showPriceDesc.
                    if ((priceRuleDto?.mileageUnitPrice != null) && (priceRuleDto?.mileageUnitPrice!! > BigDecimal.ZERO)) {
                        itemView.findViewById<TextView>(R.id.tv_vla_mileageUnitPrice)
                            ?.setText("里程费另计 " + priceRuleDto?.mileageUnitPrice?.stripTrailingZeros()
                                ?.toPlainString() + "元/公里")
                        itemView.findViewById<TextView>(R.id.tv_vla_mileageUnitPrice)?.visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_vla_mileageUnitPrice)?.visibility = View.GONE
                    }
                }
            } else if (businessTag == 2) { // 即时租展示包日

                // The day package uses a different background on both panels and shows the day
                // panel in place of the time panel.
                itemView.findViewById<RelativeLayout>(R.id.rlDayPackage)?.setBackgroundResource(R.drawable.icon_day_package_bg)
                itemView.findViewById<RelativeLayout>(R.id.rlTimePackage)
                    ?.setBackgroundResource(R.drawable.icon_day_package_bg)
                itemView.findViewById<RelativeLayout>(R.id.rlDayPackage)?.visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(R.id.rlTimePackage)?.visibility = View.GONE
                if (priceRuleDto != null) {
                    // The daily price is written only when dayUnitPrice is above zero. Otherwise
                    // the day texts keep what showPriceDesc or an earlier bind left there.
                    if (priceRuleDto?.getDayUnitPrice() != null && priceRuleDto?.getDayUnitPrice()!!.compareTo(
                            BigDecimal.ZERO
                        ) > 0
                    ) {
                        itemView.findViewById<TextView>(R.id.tv_vla_price_minute)
                            ?.setText(
                                priceRuleDto?.getDayUnitPrice()!!.stripTrailingZeros().toPlainString()
                            )
                        itemView.findViewById<TextView>(R.id.tv_vla_price_day)
                            ?.setText(
                                "元/天，" + vehicle.timeEntranceDaysNum.toString() + "天起租"
                            )
                    }
                    // getListPricePackage() is forced non-null, so the rule must carry a list,
                    // which may be empty. A non-empty list is laid out in a vertical grid of 3
                    // columns.
                    if (!priceRuleDto?.getListPricePackage()!!.isEmpty()) {
                        itemView.findViewById<RecyclerView>(R.id.rv_vehicle_day_package)?.setVisibility(View.VISIBLE)
                        itemView.findViewById<RecyclerView>(R.id.rv_vehicle_day_package)?.setLayoutManager(
                            GridLayoutManager(
                                context,
                                3,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                        )
                        // recycled rows already carry the spacing decoration
                        val dayPackageView = itemView.findViewById<RecyclerView>(R.id.rv_vehicle_day_package)
                        // The spacing passed in is converted from dp to pixels with AutoSizeUtils,
                        // so it scales with the screen.
                        if (dayPackageView != null && dayPackageView.itemDecorationCount == 0) {
                            dayPackageView.addItemDecoration(
                                GridSpaceItemDecoration(
                                    3,
                                    0,
                                    AutoSizeUtils.dp2px(context, 4f)
                                )
                            )
                        }
                        // A new package adapter is built on every bind and needs a non-null
                        // context.
                        val adapter =
                            VehicleLIstPackageAdapter(
                                context!!,
                                priceRuleDto?.getListPricePackage()!!
                            )
                        itemView.findViewById<RecyclerView>(R.id.rv_vehicle_day_package)?.setAdapter(adapter)
                    } else {
                        // An empty package list hides the grid, so a recycled card does not show
                        // the previous vehicle's packages.
                        itemView.findViewById<RecyclerView>(R.id.rv_vehicle_day_package)?.setVisibility(View.GONE)
                    }
                }
            }
        }
    }

}
