/*
 * Binds a list of GoodsVehicleModelCategoryItem rows into item_store_vehicle_model cards and turns
 * taps on those cards into ChooseCarEvent or ViewMoreVehicleEvent posts on BusManager's bus. The
 * host creates the adapter with a context and a list, then calls changeData to swap in a new list
 * together with the currentCityModel flag and the tab counters that onBindViewHolder reads.
 * onBindViewHolder takes one of two layouts. When currentCityModel is 1 it fills a fixed
 * eight-slot tag row and a single price line. Any other value builds nested tag and model-year
 * lists, and each row's expand state is kept on its model item. Every tap path goes through
 * getBookInfo, which copies the row and one chosen capacity entry into a GoodsVehicleModel for the
 * event payload.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.GoodsVehicleModelCategoryItem
import com.telnerex.module_base.entity.GoodsVehicleModelCategoryItemCapacity
import com.telnerex.module_base.event.ChooseCarEvent
import com.telnerex.module_base.event.ViewMoreVehicleEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.loader.LoaderManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

/**
 * The constructor parameters only seed the two mutable properties in the init block below. After
 * that, the adapter reads state only from its own properties, which changeData can replace at any
 * time.
 */
class StoreVehicleModelAdapter(
    context: Context,
    listPricePackage: List<GoodsVehicleModelCategoryItem>
) : RecyclerView.Adapter<StoreVehicleModelAdapter.ViewHolder>() {
    /**
     * These are the rows currently shown. getItemCount, every bind, every tap lambda and
     * getBookInfo all index into this list by adapter position, so replacing it needs a following
     * notify call, as changeData does, to keep the RecyclerView in step.
     */
    var listPricePackages: List<GoodsVehicleModelCategoryItem>
    /**
     * The context is nullable and publicly writable. Inflation and the dp conversions pass it as
     * it stands, but building a StoreVehicleListAdapter force-unwraps it. It must therefore be
     * non-null whenever a row with capacity entries is bound outside city model 1.
     */
    var context: Context?
    private var currentCityModel = 0

    /**
     * Holds the host's selected tab index, set by changeData. Tab 0 enables the view-more footer.
     * Tab 0, or a positive tab equal to newEnergyPosition, can show the free-charging banner.
     */
    var tabPosition = 0
    /**
     * Compared against tabPosition to decide whether a non-zero tab still gets the free-charging
     * banner.
     */
    private var newEnergyPosition = 0
    /**
     * Counts the leading rows of the list; the row at index brandModelCount - 1 is the only one
     * that can show the view-more footer, and a value of 0 disables the footer entirely.
     */
    private var brandModelCount = 0 //品牌车型个数
    /**
     * Total row count as known to the host; the view-more footer appears only when this value is
     * greater than brandModelCount.
     */
    private var allCount = 0
    /**
     * A single shared listener that onBindViewHolder registers on each row's tag RecyclerView.
     * Because onInterceptTouchEvent returns false, it never takes over a gesture, so touches still
     * reach the tag items and their click listener. The other two callbacks exist only to satisfy
     * the interface and do nothing.
     */
    private val tagTouchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }
    /**
     * Replaces the whole adapter state in one call and redraws every row. The mode and tab values
     * are stored before the list, so the rebind triggered by notifyDataSetChanged reads consistent
     * state. brandModelCount and allCount default to 0, which keeps the view-more footer hidden
     * when a caller omits them.
     */
    fun changeData(
        currentCityModel: Int,
        tabPosition: Int,
        newEnergyPosition: Int,
        pricePackage: List<GoodsVehicleModelCategoryItem>,
        brandModelCount: Int = 0,  //品牌车型个数
        allCount: Int = 0
    ) {
        this.tabPosition = tabPosition
        this.newEnergyPosition = newEnergyPosition
        this.brandModelCount = brandModelCount
        this.allCount = allCount
        this.currentCityModel = currentCityModel
        // A non-empty input is kept by reference. An empty one is replaced with a fresh ArrayList.
        // Both branches notify, so passing an empty list clears any rows shown before and
        // getItemCount drops to 0.
        if (!pricePackage.isEmpty()) {
            this.listPricePackages = pricePackage
            notifyDataSetChanged()
        } else {
            this.listPricePackages = ArrayList()
            notifyDataSetChanged()
        }
    }

    /**
     * Scans for the first row whose isAvailable equals 2, the same value that getBookInfo maps to
     * available = false. For example, isAvailable values [1, 1, 2, 2] give 2, while an empty list
     * or a list with no 2 gives -1. The value is recomputed on every read.
     */
    val unAvailablePosition: Int
        get() {
            for (i in listPricePackages.indices) {
                if (listPricePackages[i].isAvailable == 2) {
                    return i
                }
            }
            return -1
        }

    /**
     * Assigns the two properties that are declared without initializers at the top of the class.
     * This block has to run before anything reads listPricePackages or context.
     */
    init {
        this.context = context
        listPricePackages = listPricePackage
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the item view itself;
     * passing parent lets the root's layout params resolve against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_store_vehicle_model, parent, false)
        return ViewHolder(view)
    }

    /**
     * The row count follows listPricePackages directly, so it changes as soon as changeData
     * assigns a new list.
     */
    override fun getItemCount(): Int {
        return listPricePackages.size
    }

    /**
     * Looks up every child view of the card once per holder, so binds only set state. Holders are
     * recycled between rows, so each bind must set the visibility, text, width limit and enabled
     * state of every view it might have changed for an earlier row.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ll_channel_info = itemView.findViewById<LinearLayout>(R.id.ll_channel_info)
        val ll_vehicle_content = itemView.findViewById<LinearLayout>(R.id.ll_vehicle_content)
        val rl_vehicle_content_left = itemView.findViewById<RelativeLayout>(R.id.rl_vehicle_content_left)
        val ll_vehicle_content_right = itemView.findViewById<LinearLayout>(R.id.ll_vehicle_content_right)
        val ivCarType = itemView.findViewById<ImageView>(R.id.ivCarType)
        val ivBrandRecommend = itemView.findViewById<ImageView>(R.id.ivBrandRecommend)
        val im_andorid_pic = itemView.findViewById<ImageView>(R.id.im_andorid_pic)
        val ivElectricity = itemView.findViewById<ImageView>(R.id.ivElectricity)
        val tv_vehicle_model = itemView.findViewById<TextView>(R.id.tv_vehicle_model)
        /**
         * Captured from the freshly inflated layout before any bind runs. onBindViewHolder uses it
         * to restore the name's width limit after an earlier row narrowed it for a
         * licensePlateType "1" entry.
         */
        val defaultModelMaxWidth = tv_vehicle_model.maxWidth
        val rlLicenseType = itemView.findViewById<RelativeLayout>(R.id.rlLicenseType)
        val tvCarDescription = itemView.findViewById<TextView>(R.id.tvCarDescription)
        val rv_model_tag = itemView.findViewById<RecyclerView>(R.id.rv_model_tag)
        val tv_available = itemView.findViewById<TextView>(R.id.tv_available)
        val rv_vehicle_list = itemView.findViewById<RecyclerView>(R.id.rv_vehicle_list)
        val tvNonStockVehicle = itemView.findViewById<TextView>(R.id.tvNonStockVehicle)
        val ll_more_vehicle = itemView.findViewById<LinearLayout>(R.id.ll_more_vehicle)
        val tv_more_vehicle = itemView.findViewById<TextView>(R.id.tv_more_vehicle)
        val iv_more_vehicle = itemView.findViewById<ImageView>(R.id.iv_more_vehicle)
        val rlChargeCareFree = itemView.findViewById<RelativeLayout>(R.id.rlChargeCareFree)
        val tvViewMoreVehicle = itemView.findViewById<TextView>(R.id.tvViewMoreVehicle)
        val tvCarDetail = itemView.findViewById<TextView>(R.id.tvCarDetail)
        val tvTagName1 = itemView.findViewById<TextView>(R.id.tv_tag_name1)
        val tvTagName2 = itemView.findViewById<TextView>(R.id.tv_tag_name2)
        val tvTagName3 = itemView.findViewById<TextView>(R.id.tv_tag_name3)
        val tvTagName4 = itemView.findViewById<TextView>(R.id.tv_tag_name4)
        val tvTagName5 = itemView.findViewById<TextView>(R.id.tv_tag_name5)
        val tvTagName6 = itemView.findViewById<TextView>(R.id.tv_tag_name6)
        val tvTagName7 = itemView.findViewById<TextView>(R.id.tv_tag_name7)
        val tvTagName8 = itemView.findViewById<TextView>(R.id.tv_tag_name8)
        val tvListAmount = itemView.findViewById<TextView>(R.id.tv_list_amount)
        val tvTotalAmount = itemView.findViewById<TextView>(R.id.tvTotalAmount)
        val tvPickPickType = itemView.findViewById<TextView>(R.id.tv_pick_pick_type)
        val tvPickReturnType = itemView.findViewById<TextView>(R.id.tv_pick_return_type)

    }

    /**
     * Builds one card in two passes. The shared parts come first: font, picture, name, type icon
     * and description text. Then the code branches on currentCityModel. A value of 1 fills the
     * fixed tag slots, the price and the pick-up/return text, and wires one tap target. Any other
     * value builds nested adapters, availability dimming, banners and several tap targets. Every
     * tap lambda captures this bind's position and reads listPricePackages again when tapped.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //设置DIN字体
        val am = context?.assets //assets目录下的fonts/DINPro-Bold.otf
        // The font is created from assets on every bind and applied to both price views, even
        // though only the city model 1 branch writes text into them here.
        val typeface = Typeface.createFromAsset(am, "fonts/DINPro-Bold.otf")
        holder.tvTotalAmount.typeface = typeface
        holder.tvListAmount.typeface = typeface

        // A non-empty androidPicUrl is loaded through LoaderManager with vehicle_new_e50 as the
        // placeholder. A null or empty URL sets that same drawable directly, so a recycled image
        // view never keeps an earlier row's picture.
        if (!TextUtils.isEmpty(listPricePackages[position].androidPicUrl)) {
            LoaderManager.getLoader().loadFromNetDisDiskCache(
                holder.im_andorid_pic,
                listPricePackages[position].androidPicUrl,
                R.drawable.vehicle_new_e50
            )
        } else {
            holder.im_andorid_pic.setImageResource(R.drawable.vehicle_new_e50)
        }
        // The picture slot is 108 dp wide in both modes. Its height is 81 dp in city model 1 and
        // 62 dp in every other mode, converted to pixels by Tools.dip2px. The cast requires the
        // image's parent in the layout to be a RelativeLayout.
        if (currentCityModel == 1) {
            val params = holder.im_andorid_pic.layoutParams as RelativeLayout.LayoutParams
            params.width = Tools.dip2px(context, 108f)
            params.height = Tools.dip2px(context, 81f)
            holder.im_andorid_pic.layoutParams = params
        } else {
            val params = holder.im_andorid_pic.layoutParams as RelativeLayout.LayoutParams
            params.width = Tools.dip2px(context, 108f)
            params.height = Tools.dip2px(context, 62f)
            holder.im_andorid_pic.layoutParams = params
        }

        //车型名称
        holder.tv_vehicle_model.text = listPricePackages[position].goodsModelName ?: ""
        // Restores the layout's original width limit on every bind. The non-city branch may set it
        // to 150 dp for a licensePlateType "1" row, and a recycled holder would otherwise keep
        // that narrower limit.
        holder.tv_vehicle_model.maxWidth = holder.defaultModelMaxWidth

        //车型描述
        val builder = StringBuilder()

        //默认纯电车
        holder.ivCarType.setImageResource(R.mipmap.icon_electricity_car)
        // Together with the line above, this starts from the electric icon and a visible
        // electricity badge, so only the else branch below needs to switch them. A recycled card
        // therefore never keeps an earlier row's oil icon.
        holder.ivElectricity.visible()
        // The first description segment comes from oilType. Only the else branch changes the
        // icons, so the values 0, 1 and 2 keep the electric defaults.
        when (listPricePackages[position].oilType) {
            0 -> {
                //0：纯电动 1：油电混 2：燃料电池 其他：燃油车
                builder.append("纯电动")
            }
            1 -> {
                builder.append("油电混")
            }
            2 -> {
                builder.append("燃料电池")
            }
            else -> {
                // Every oilType other than 0, 1 and 2 lands here, including 3, negative values and
                // any unknown code.
                builder.append("燃油车")
                holder.ivCarType.setImageResource(R.mipmap.icon_oil_car)
                holder.ivElectricity.gone()
            }
        }


        //车型描述增加车门数信息
        if (currentCityModel == 1) {
            //门数
            if (listPricePackages[position].doorsNum > 0) {
                // City model 1 joins the door count and seat count into one segment. Only doorsNum
                // is tested; approvedSeats is always appended. For example, doorsNum 4 with
                // approvedSeats 5 appends " | 4门5座". doorsNum 0 drops the door part and appends "
                // | 5座", and a seat count of 0 appends " | 0座".
                builder.append(" | " + listPricePackages[position].doorsNum + "门" + listPricePackages[position].approvedSeats + "座")
            } else {
                builder.append(" | " + listPricePackages[position].approvedSeats + "座")
            }


            // Only the first capacity entry feeds the description, adding the model year and then
            // the capacity, each only when non-empty. Trace: oilType 0, doorsNum 4, approvedSeats
            // 5, modelYear "2021款" and an empty vehicleCapacity give "纯电动 | 4门5座 | 2021款".
            if (listPricePackages[position].categoryItemCapacity != null && listPricePackages[position].categoryItemCapacity?.isNotEmpty() == true) {

                //年款：2021款
                if (!TextUtils.isEmpty(listPricePackages[position].categoryItemCapacity?.get(0)?.modelYear)) {
                    builder.append(" | " + listPricePackages[position].categoryItemCapacity?.get(0)?.modelYear)
                }
                //年款之后增加运力
                if (!TextUtils.isEmpty(listPricePackages[position].categoryItemCapacity?.get(0)?.vehicleCapacity)) {
                    builder.append(" | " + listPricePackages[position].categoryItemCapacity?.get(0)?.vehicleCapacity)
                }
            }
        } else {
            // Outside city model 1, the body style and seat count share one segment with no
            // separator. vehicleBodyStyle "SUV" with approvedSeats 5 appends " | SUV5座". A seat
            // count of 0 or less leaves only the body style. With no body style, a segment is
            // added only for a positive seat count.
            val vehicleBodyStyle = listPricePackages[position].vehicleBodyStyle
            if (!vehicleBodyStyle.isNullOrEmpty()) {
                if (listPricePackages[position].approvedSeats > 0) {
                    builder.append(" | " + listPricePackages[position].vehicleBodyStyle + listPricePackages[position].approvedSeats + "座")
                } else {
                    builder.append(" | " + listPricePackages[position].vehicleBodyStyle)
                }
            } else {
                if (listPricePackages[position].approvedSeats > 0) {
                    builder.append(" | " + listPricePackages[position].approvedSeats + "座")
                }
            }

            //燃油车显示进气方式，其他显示续航和快充时长
            if (listPricePackages[position].oilType == 3) {

                // Only oilType exactly 3 shows engineAspirateDesc, and only when it is non-empty.
                // Every other value goes to the range and charge branch, including the values that
                // the when above labels 燃油车.
                if (!TextUtils.isEmpty(listPricePackages[position].engineAspirateDesc)) {
                    builder.append(" | " + listPricePackages[position].engineAspirateDesc)
                }
            } else {
                //续航里程
                val electricMileageMax = listPricePackages[position].electricMileageMax
                // Range and charge time are strings, and each is appended only when non-empty. For
                // example, electricMileageMax "500" and batteryChargeDurationMin "0.5" append " |
                // 500km" and then "  | 快充0.5小时", the second with two spaces before its bar.
                if (!TextUtils.isEmpty(electricMileageMax)) {
                    builder.append(" | " + listPricePackages[position].electricMileageMax + "km")
                }
                //快充时长
                val batteryChargeDurationMin = listPricePackages[position].batteryChargeDurationMin
                if (!TextUtils.isEmpty(batteryChargeDurationMin)) {
                    builder.append("  | " + "快充" + listPricePackages[position].batteryChargeDurationMin + "小时")
                }
            }
        }
        // The description is written once, after both branches, so a recycled card always shows
        // this row's text, even when it is just the oil-type word.
        holder.tvCarDescription.text = builder.toString()
        // City model 1 shows the channel info block and hides the year list, the more-years row,
        // the free-charging banner and the flexible tag list. The eight fixed tag views below take
        // the place of that tag list.
        if (currentCityModel == 1) {
            holder.ll_channel_info.visibility = View.VISIBLE
            holder.rv_vehicle_list.visibility = View.GONE
            holder.ll_more_vehicle.visibility = View.GONE
            holder.rlChargeCareFree.visibility = View.GONE
            holder.rv_model_tag.visibility = View.GONE
            val itemData = listPricePackages[position].vehicleTag
            // Tags fill up to eight fixed slots in order. Slot n shows itemData[n-1] when that
            // entry is non-empty; otherwise the slot is hidden and later tags do not move up.
            // Slots beyond the list's size are hidden, and entries past the eighth are never
            // shown. A tag whose text equals 免费送取车 gets the shape_color_2048d391_corner4
            // background and its paired text color. Every other tag gets the
            // shape_color_eff2f4_corner4 pair.
            if (itemData != null && itemData.isNotEmpty()) {
                // One tag: only slot 1 can show, and slots 2 to 8 are hidden to clear whatever a
                // recycled card showed.
                if (itemData.size == 1) {
                    if (!TextUtils.isEmpty(itemData[0])) {
                        holder.tvTagName1.text = itemData[0]
                        holder.tvTagName1.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[0] == "免费送取车") {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        // TextUtils.isEmpty treats null and "" alike, so a null entry hides its
                        // slot the same way an empty string does, in this block and in every block
                        // below.
                        holder.tvTagName1.visibility = View.GONE
                    }
                    holder.tvTagName2.visibility = View.GONE
                    holder.tvTagName3.visibility = View.GONE
                    holder.tvTagName4.visibility = View.GONE
                    holder.tvTagName5.visibility = View.GONE
                    holder.tvTagName6.visibility = View.GONE
                    holder.tvTagName7.visibility = View.GONE
                    holder.tvTagName8.visibility = View.GONE
                }

                // Two tags: slots 1 and 2 follow the fill-or-hide rule, and slots 3 to 8 are
                // hidden.
                if (itemData.size == 2) {
                    if (!TextUtils.isEmpty(itemData[0])) {
                        holder.tvTagName1.text = itemData[0]
                        holder.tvTagName1.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[0] == "免费送取车") {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName1.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[1])) {
                        holder.tvTagName2.text = itemData[1]
                        holder.tvTagName2.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[1] == "免费送取车") {
                            holder.tvTagName2.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName2.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName2.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName2.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName2.visibility = View.GONE
                    }
                    holder.tvTagName3.visibility = View.GONE
                    holder.tvTagName4.visibility = View.GONE
                    holder.tvTagName5.visibility = View.GONE
                    holder.tvTagName6.visibility = View.GONE
                    holder.tvTagName7.visibility = View.GONE
                    holder.tvTagName8.visibility = View.GONE
                }

                // Three tags: slots 1 to 3 are filled or hidden per entry, and slots 4 to 8 are
                // hidden.
                if (itemData.size == 3) {
                    if (!TextUtils.isEmpty(itemData[0])) {
                        holder.tvTagName1.text = itemData[0]
                        holder.tvTagName1.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[0] == "免费送取车") {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName1.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[1])) {
                        holder.tvTagName2.text = itemData[1]
                        holder.tvTagName2.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[1] == "免费送取车") {
                            holder.tvTagName2.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName2.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName2.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName2.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName2.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[2])) {
                        holder.tvTagName3.text = itemData[2]
                        holder.tvTagName3.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[2] == "免费送取车") {
                            holder.tvTagName3.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName3.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName3.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName3.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName3.visibility = View.GONE
                    }

                    holder.tvTagName4.visibility = View.GONE
                    holder.tvTagName5.visibility = View.GONE
                    holder.tvTagName6.visibility = View.GONE
                    holder.tvTagName7.visibility = View.GONE
                    holder.tvTagName8.visibility = View.GONE
                }

                // Four tags: slots 1 to 4 are filled or hidden per entry, and slots 5 to 8 are
                // hidden.
                if (itemData.size == 4) {
                    if (!TextUtils.isEmpty(itemData[0])) {
                        holder.tvTagName1.text = itemData[0]
                        holder.tvTagName1.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[0] == "免费送取车") {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName1.visibility = View.GONE
                    }

                    if (!TextUtils.isEmpty(itemData[1])) {
                        holder.tvTagName2.text = itemData[1]
                        holder.tvTagName2.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[1] == "免费送取车") {
                            holder.tvTagName2.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName2.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName2.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName2.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName2.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[2])) {
                        holder.tvTagName3.text = itemData[2]
                        holder.tvTagName3.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[2] == "免费送取车") {
                            holder.tvTagName3.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName3.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName3.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName3.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName3.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[3])) {
                        holder.tvTagName4.text = itemData[3]
                        holder.tvTagName4.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[3] == "免费送取车") {
                            holder.tvTagName4.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName4.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName4.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName4.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName4.visibility = View.GONE
                    }
                    holder.tvTagName5.visibility = View.GONE
                    holder.tvTagName6.visibility = View.GONE
                    holder.tvTagName7.visibility = View.GONE
                    holder.tvTagName8.visibility = View.GONE
                }

                // Five tags: slots 1 to 5 are filled or hidden per entry, and slots 6 to 8 are
                // hidden.
                if (itemData.size == 5) {
                    if (!TextUtils.isEmpty(itemData[0])) {
                        holder.tvTagName1.text = itemData[0]
                        holder.tvTagName1.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[0] == "免费送取车") {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName1.visibility = View.GONE
                    }

                    if (!TextUtils.isEmpty(itemData[1])) {
                        holder.tvTagName2.text = itemData[1]
                        holder.tvTagName2.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[1] == "免费送取车") {
                            holder.tvTagName2.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName2.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName2.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName2.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName2.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[2])) {
                        holder.tvTagName3.text = itemData[2]
                        holder.tvTagName3.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[2] == "免费送取车") {
                            holder.tvTagName3.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName3.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName3.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName3.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName3.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[3])) {
                        holder.tvTagName4.text = itemData[3]
                        holder.tvTagName4.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[3] == "免费送取车") {
                            holder.tvTagName4.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName4.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName4.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName4.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName4.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[4])) {
                        holder.tvTagName5.text = itemData[4]
                        holder.tvTagName5.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[4] == "免费送取车") {
                            holder.tvTagName5.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName5.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName5.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName5.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName5.visibility = View.GONE
                    }
                    holder.tvTagName6.visibility = View.GONE
                    holder.tvTagName7.visibility = View.GONE
                    holder.tvTagName8.visibility = View.GONE
                }

                // Six tags: slots 1 to 6 are filled or hidden per entry, and slots 7 and 8 are
                // hidden.
                if (itemData.size == 6) {
                    if (!TextUtils.isEmpty(itemData[0])) {
                        holder.tvTagName1.text = itemData[0]
                        holder.tvTagName1.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[0] == "免费送取车") {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName1.visibility = View.GONE
                    }

                    if (!TextUtils.isEmpty(itemData[1])) {
                        holder.tvTagName2.text = itemData[1]
                        holder.tvTagName2.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[1] == "免费送取车") {
                            holder.tvTagName2.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName2.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName2.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName2.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName2.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[2])) {
                        holder.tvTagName3.text = itemData[2]
                        holder.tvTagName3.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[2] == "免费送取车") {
                            holder.tvTagName3.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName3.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName3.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName3.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName3.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[3])) {
                        holder.tvTagName4.text = itemData[3]
                        holder.tvTagName4.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[3] == "免费送取车") {
                            holder.tvTagName4.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName4.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName4.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName4.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName4.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[4])) {
                        holder.tvTagName5.text = itemData[4]
                        holder.tvTagName5.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[4] == "免费送取车") {
                            holder.tvTagName5.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName5.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName5.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName5.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName5.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[5])) {
                        holder.tvTagName6.text = itemData[5]
                        holder.tvTagName6.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[5] == "免费送取车") {
                            holder.tvTagName6.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName6.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName6.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName6.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName6.visibility = View.GONE
                    }
                    holder.tvTagName7.visibility = View.GONE
                    holder.tvTagName8.visibility = View.GONE
                }

                // Seven tags: slots 1 to 7 are filled or hidden per entry, and only slot 8 is
                // hidden.
                if (itemData.size == 7) {
                    if (!TextUtils.isEmpty(itemData[0])) {
                        holder.tvTagName1.text = itemData[0]
                        holder.tvTagName1.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[0] == "免费送取车") {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName1.visibility = View.GONE
                    }

                    if (!TextUtils.isEmpty(itemData[1])) {
                        holder.tvTagName2.text = itemData[1]
                        holder.tvTagName2.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[1] == "免费送取车") {
                            holder.tvTagName2.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName2.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName2.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName2.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName2.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[2])) {
                        holder.tvTagName3.text = itemData[2]
                        holder.tvTagName3.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[2] == "免费送取车") {
                            holder.tvTagName3.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName3.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName3.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName3.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName3.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[3])) {
                        holder.tvTagName4.text = itemData[3]
                        holder.tvTagName4.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[3] == "免费送取车") {
                            holder.tvTagName4.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName4.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName4.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName4.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName4.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[4])) {
                        holder.tvTagName5.text = itemData[4]
                        holder.tvTagName5.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[4] == "免费送取车") {
                            holder.tvTagName5.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName5.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName5.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName5.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName5.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[5])) {
                        holder.tvTagName6.text = itemData[5]
                        holder.tvTagName6.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[5] == "免费送取车") {
                            holder.tvTagName6.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName6.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName6.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName6.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName6.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[6])) {
                        holder.tvTagName7.text = itemData[6]
                        holder.tvTagName7.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[6] == "免费送取车") {
                            holder.tvTagName7.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName7.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName7.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName7.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName7.visibility = View.GONE
                    }
                    holder.tvTagName8.visibility = View.GONE
                }

                // Eight or more tags: all eight slots are set from the first eight entries, so no
                // explicit hide is needed after this block, and entries from the ninth on are
                // ignored.
                if (itemData.size >= 8) {
                    if (!TextUtils.isEmpty(itemData[0])) {
                        holder.tvTagName1.text = itemData[0]
                        holder.tvTagName1.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[0] == "免费送取车") {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName1.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName1.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName1.visibility = View.GONE
                    }

                    if (!TextUtils.isEmpty(itemData[1])) {
                        holder.tvTagName2.text = itemData[1]
                        holder.tvTagName2.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[1] == "免费送取车") {
                            holder.tvTagName2.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName2.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName2.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName2.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName2.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[2])) {
                        holder.tvTagName3.text = itemData[2]
                        holder.tvTagName3.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[2] == "免费送取车") {
                            holder.tvTagName3.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName3.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName3.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName3.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName3.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[3])) {
                        holder.tvTagName4.text = itemData[3]
                        holder.tvTagName4.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[3] == "免费送取车") {
                            holder.tvTagName4.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName4.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName4.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName4.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName4.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[4])) {
                        holder.tvTagName5.text = itemData[4]
                        holder.tvTagName5.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[4] == "免费送取车") {
                            holder.tvTagName5.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName5.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName5.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName5.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName5.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[5])) {
                        holder.tvTagName6.text = itemData[5]
                        holder.tvTagName6.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[5] == "免费送取车") {
                            holder.tvTagName6.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName6.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName6.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName6.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName6.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[6])) {
                        holder.tvTagName7.text = itemData[6]
                        holder.tvTagName7.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[6] == "免费送取车") {
                            holder.tvTagName7.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName7.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName7.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName7.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName7.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(itemData[7])) {
                        holder.tvTagName8.text = itemData[7]
                        holder.tvTagName8.visibility = View.VISIBLE
                        //根据标签显示不同的颜色背景等
                        if (itemData[7] == "免费送取车") {
                            holder.tvTagName8.setTextColor(Color.parseColor("#80046748"))
                            holder.tvTagName8.setBackgroundResource(R.drawable.shape_color_2048d391_corner4)
                        } else {
                            holder.tvTagName8.setTextColor(Color.parseColor("#80417090"))
                            holder.tvTagName8.setBackgroundResource(R.drawable.shape_color_eff2f4_corner4)
                        }
                    } else {
                        holder.tvTagName8.visibility = View.GONE
                    }
                }
            } else {
                // A null or empty tag list hides all eight slots.
                holder.tvTagName1.visibility = View.GONE
                holder.tvTagName2.visibility = View.GONE
                holder.tvTagName3.visibility = View.GONE
                holder.tvTagName4.visibility = View.GONE
                holder.tvTagName5.visibility = View.GONE
                holder.tvTagName6.visibility = View.GONE
                holder.tvTagName7.visibility = View.GONE
                holder.tvTagName8.visibility = View.GONE
            }

            // The price text comes only from the first capacity entry. averageRent is shown as it
            // is, with null becoming empty. afterTotalAmount is shown with 元 appended, so "320"
            // becomes "320元", and its view is hidden when the value is empty. With no capacity
            // entries, the list amount is cleared and the total is hidden.
            val priceList = listPricePackages[position].categoryItemCapacity
            if (priceList != null && !priceList.isEmpty()) {
                //车辆租金
                holder.tvListAmount.text = priceList[0].averageRent ?: ""

                if (!TextUtils.isEmpty(priceList[0].afterTotalAmount)) {
                    holder.tvTotalAmount.visible()
                    holder.tvTotalAmount.text = priceList[0].afterTotalAmount + "元"
                } else {
                    holder.tvTotalAmount.gone()
                }
            } else {
                holder.tvListAmount.text = ""
                holder.tvTotalAmount.gone()
            }


            // The pick-up and return names sit in two views, and the first gets " - " appended so
            // the pair reads as one range. For example, names A and B show as "A - B".
            holder.tvPickPickType.text = listPricePackages[position].pickUpTypeName + " - "
            holder.tvPickReturnType.text = listPricePackages[position].returnTypeName
            // City model 1 shows no type icon and no detail link, overriding the icon chosen
            // earlier from oilType.
            holder.ivCarType.setImageResource(0)
            holder.tvCarDetail.gone()
            // In this mode the content area is the only tap target wired up. It posts
            // ChooseCarEvent type 12 with the first capacity entry, or with null when there is
            // none. The payload also carries the price mark, comment, pick-up/return and store and
            // vehicle codes copied from the row. No availability check is made on this path.
            holder.ll_vehicle_content.setOnClickListener {
                val bookInfo = getBookInfo(position, priceList?.firstOrNull())
                bookInfo.priceMark = listPricePackages[position].priceMark
                bookInfo.storeCommentScore = listPricePackages[position].storeCommentScore
                bookInfo.storeCommentCount = listPricePackages[position].storeCommentCount
                bookInfo.pickUpType = listPricePackages[position].pickUpType
                bookInfo.pickUpTypeName = listPricePackages[position].pickUpTypeName
                bookInfo.returnType = listPricePackages[position].returnType
                bookInfo.returnTypeName = listPricePackages[position].returnTypeName
                bookInfo.pickUpStoreCode = listPricePackages[position].pickUpStoreCode
                bookInfo.returnStoreCode = listPricePackages[position].returnStoreCode
                bookInfo.vehicleCode = listPricePackages[position].vehicleCode
                val chooseCarEvent = ChooseCarEvent(12, position, bookInfo)
                BusManager.getBus().post(chooseCarEvent)
            }
        } else {
            // Any currentCityModel value other than 1 hides the channel block. The tag list, year
            // list, banners and tap targets below are all rebuilt on each bind.
            holder.ll_channel_info.visibility = View.GONE
            //车型标签
            val itemData = listPricePackages[position].vehicleTag
            // Each bind creates a new FlexboxLayoutManager, which lays tags out in a row from the
            // start edge, and a new CarListVehicleTagAdapter. The holder therefore never keeps an
            // earlier row's tag adapter.
            if (itemData != null && itemData.isNotEmpty()) {
                val manager = FlexboxLayoutManager(context)
                manager.flexDirection = FlexDirection.ROW
                manager.justifyContent = JustifyContent.FLEX_START
                holder.rv_model_tag.layoutManager = manager
                val mCarListVehicleTagAdapter = CarListVehicleTagAdapter()
                mCarListVehicleTagAdapter.setNewData(itemData)
                holder.rv_model_tag.adapter = mCarListVehicleTagAdapter
                holder.rv_model_tag.visibility = View.VISIBLE
                mCarListVehicleTagAdapter.setOnItemClickListener { adapter, view, pos -> //CCU 车型详情
                    if (currentCityModel == 1) {
                        val priceList =
                            listPricePackages[position].categoryItemCapacity
                        val bookInfo = getBookInfo(position, priceList?.firstOrNull())
                        if (bookInfo.available) {
                            bookInfo.priceMark = listPricePackages[position].priceMark
                            bookInfo.storeCommentScore =
                                listPricePackages[position].storeCommentScore
                            bookInfo.storeCommentCount =
                                listPricePackages[position].storeCommentCount
                            bookInfo.pickUpType = listPricePackages[position].pickUpType
                            bookInfo.pickUpTypeName = listPricePackages[position].pickUpTypeName
                            bookInfo.returnType = listPricePackages[position].returnType
                            bookInfo.returnTypeName = listPricePackages[position].returnTypeName
                            bookInfo.pickUpStoreCode = listPricePackages[position].pickUpStoreCode
                            bookInfo.returnStoreCode = listPricePackages[position].returnStoreCode
                            bookInfo.vehicleCode = listPricePackages[position].vehicleCode
                            val chooseCarEvent = ChooseCarEvent(12, position, bookInfo)
                            BusManager.getBus().post(chooseCarEvent)
                        }
                    } else {
                        // Tapping a tag posts ChooseCarEvent type 1 with the first capacity entry,
                        // but only for rows with isAvailable 1 and isDuplicate 1; for any other
                        // row the tap does nothing.
                        if (listPricePackages[position].isAvailable == 1 && listPricePackages[position].isDuplicate == 1) {
                            val priceList =
                                listPricePackages[position].categoryItemCapacity
                            val bookInfo = getBookInfo(position, priceList?.firstOrNull())
                            val chooseCarEvent = ChooseCarEvent(1, position, bookInfo)
                            BusManager.getBus().post(chooseCarEvent)
                        }
                    }
                }
            } else {
                // With no tags, the tag list is hidden so a recycled card does not keep another
                // row's tags visible.
                holder.rv_model_tag.visibility = View.GONE
            }
            // The badge shows only for isRecommendVehicle 1. Its image is still chosen below for
            // every row, shown or not.
            if (listPricePackages[position].isRecommendVehicle == 1) {
                holder.ivBrandRecommend.visible()
            } else {
                holder.ivBrandRecommend.gone()
            }

            // 车型推荐等级(品牌推荐/城市优选/低价热销/绿色低碳/品牌车辆)
            when (listPricePackages[position].topPriority) {
                1 -> {
                    holder.ivBrandRecommend.setImageResource(R.mipmap.icon_brand_recommend)
                }
                2 -> {
                    holder.ivBrandRecommend.setImageResource(R.mipmap.icon_city_sale)
                }
                3 -> {
                    holder.ivBrandRecommend.setImageResource(R.mipmap.icon_low_price)
                }
                4 -> {
                    holder.ivBrandRecommend.setImageResource(R.mipmap.icon_green_low_carbon)
                }
                5 -> {
                    holder.ivBrandRecommend.setImageResource(R.mipmap.icon_brand_vehicle)
                }
                else -> {
                    // Any topPriority outside 1 to 5 falls back to the same image as 1.
                    holder.ivBrandRecommend.setImageResource(R.mipmap.icon_brand_recommend)
                }
            }

            // Declared as var because isDuplicate rows narrow it to one entry below. The tap
            // lambdas further down capture this variable, so they see the narrowed list;
            // firstOrNull returns the same entry either way.
            var priceList = listPricePackages[position].categoryItemCapacity
            if (priceList != null && !priceList.isEmpty()) {
                // With capacity entries, the out-of-stock label and the licence badge start
                // hidden. The isNonStockVehicle check further down can show the label again.
                holder.tvNonStockVehicle.gone()
                holder.rlLicenseType.gone()

                if (priceList.isNotEmpty()) {
                    // For isDuplicate 1, subList keeps a view of only the first entry, so such
                    // rows never reach the more-years row. If that entry's licensePlateType is
                    // exactly "1", the licence badge shows and the name is limited to 150 dp
                    // (converted by Tools.dp2px) to leave room for the badge.
                    if (listPricePackages[position].isDuplicate == 1) {
                        //默认显示一辆车型
                        priceList = priceList.subList(0, 1)
                        if (!TextUtils.isEmpty(priceList[0].licensePlateType) && priceList[0].licensePlateType == "1") {
                            holder.rlLicenseType.visible()
                            holder.tv_vehicle_model.setMaxWidth(Tools.dp2px(context, 150f))
                        }
                    }
                }


                // Each bind installs a new vertical LinearLayoutManager and a new
                // StoreVehicleListAdapter. Each adapter receives the row's pick-up and return
                // names, its topPriority as a string and currentCityModel.
                val layoutManager = LinearLayoutManager(context)
                layoutManager.orientation = RecyclerView.VERTICAL
                holder.rv_vehicle_list.layoutManager = layoutManager
                holder.rv_vehicle_list.visibility = View.VISIBLE
                val modelAdapter: StoreVehicleListAdapter
                // More than three entries enable the more-years row. The row's expand flag, stored
                // on the model item so it survives recycling, chooses between two states: the full
                // list labelled 收起 with the up arrow, or the first three entries plus a count of
                // the rest with the down arrow.
                if (priceList.size > 3) {
                    holder.ll_more_vehicle.visibility = View.VISIBLE
                    if (listPricePackages[position].expand) {
                        modelAdapter = StoreVehicleListAdapter(
                            context!!,
                            listPricePackages[position].pickUpTypeName,
                            listPricePackages[position].returnTypeName,
                            priceList,
                            listPricePackages[position].topPriority.toString(),
                            currentCityModel
                        )
                        holder.rv_vehicle_list.adapter = modelAdapter
                        holder.tv_more_vehicle.text = "收起"
                        holder.iv_more_vehicle.setImageResource(R.drawable.vehicle_list_arrow_top)
                    } else {
                        // subList(0, 3) shows the first three entries and leaves the model's list
                        // whole. For example, five entries collapsed show three, and the label
                        // reads 更多2个年款.
                        val showPriceList = priceList.subList(0, 3)
                        modelAdapter = StoreVehicleListAdapter(
                            context!!,
                            listPricePackages[position].pickUpTypeName,
                            listPricePackages[position].returnTypeName,
                            showPriceList,
                            listPricePackages[position].topPriority.toString(),
                            currentCityModel
                        )
                        holder.rv_vehicle_list.adapter = modelAdapter
                        holder.tv_more_vehicle.text = "更多" + (priceList.size - 3) + "个年款"
                        holder.iv_more_vehicle.setImageResource(R.drawable.vehicle_list_arrow_bottom)
                    }
                } else {
                    // Three or fewer entries are all shown, and the more-years row is hidden.
                    modelAdapter = StoreVehicleListAdapter(
                        context!!,
                        listPricePackages[position].pickUpTypeName,
                        listPricePackages[position].returnTypeName,
                        priceList,
                        listPricePackages[position].topPriority.toString(),
                        currentCityModel
                    )
                    holder.rv_vehicle_list.adapter = modelAdapter
                    holder.ll_more_vehicle.visibility = View.GONE
                }
                // Callbacks from the nested list carry the tapped capacity entry, so getBookInfo
                // here uses that entry rather than the first one. This is the only bind path where
                // the payload's price and year fields can come from an entry other than the first.
                modelAdapter.setClick(object : StoreVehicleListAdapter.ItemClick {
                    override fun clickCalendar(
                        type: Int,
                        goodInfo: GoodsVehicleModelCategoryItemCapacity
                    ) {
                        val bookInfo = getBookInfo(position, goodInfo)
                        // The nested type 1 posts ChooseCarEvent type 2 with no availability
                        // check. Type 2 posts type 1 only when the row is available (isAvailable
                        // not 2) and otherwise shows a toast. Type 3 posts the enriched type 12
                        // event only when the row is available and otherwise does nothing. Any
                        // other type is ignored.
                        when (type) {
                            1 -> {
                                //点击预约
                                val chooseCarEvent = ChooseCarEvent(2, position, bookInfo)
                                BusManager.getBus().post(chooseCarEvent)
                            }
                            2 -> {
                                //立即用车
                                if (bookInfo.available) {
                                    val chooseCarEvent = ChooseCarEvent(1, position, bookInfo)
                                    BusManager.getBus().post(chooseCarEvent)
                                } else {
                                    ToastUtil.showToast("适当延后取车时间,有机会解锁更多车型")
                                }
                            }
                            3 -> {
                                if (bookInfo.available) {
                                    bookInfo.priceMark =
                                        listPricePackages[position].priceMark
                                    bookInfo.storeCommentScore =
                                        listPricePackages[position].storeCommentScore
                                    bookInfo.storeCommentCount =
                                        listPricePackages[position].storeCommentCount
                                    bookInfo.pickUpType = listPricePackages[position].pickUpType
                                    bookInfo.pickUpTypeName =
                                        listPricePackages[position].pickUpTypeName
                                    bookInfo.returnType = listPricePackages[position].returnType
                                    bookInfo.returnTypeName =
                                        listPricePackages[position].returnTypeName
                                    bookInfo.pickUpStoreCode =
                                        listPricePackages[position].pickUpStoreCode
                                    bookInfo.returnStoreCode =
                                        listPricePackages[position].returnStoreCode
                                    bookInfo.vehicleCode = listPricePackages[position].vehicleCode
                                    val chooseCarEvent = ChooseCarEvent(12, position, bookInfo)
                                    BusManager.getBus().post(chooseCarEvent)
                                }
                            }
                        }
                    }
                })
            } else {
                // With no capacity entries, the year list and more-years row are hidden and the
                // out-of-stock label is shown. The check below hides the label again unless
                // isNonStockVehicle is 1.
                holder.rv_vehicle_list.visibility = View.GONE
                holder.ll_more_vehicle.visibility = View.GONE
                holder.tvNonStockVehicle.visible()
            }
            // This check runs after the capacity branch, so it decides the label's final state.
            // isNonStockVehicle 1 dims the content to half alpha and disables both halves and the
            // more-years row. Otherwise, a duplicate row with isAvailable 2 is dimmed and disabled
            // the same way but without the label. Every other row is reset to full alpha and
            // enabled, so recycled cards recover.
            if (listPricePackages[position].isNonStockVehicle == 1) {
                //非在库
                holder.ll_vehicle_content.setAlpha(0.5f)
                holder.tvNonStockVehicle.visible()
                holder.rl_vehicle_content_left.setEnabled(false)
                holder.ll_vehicle_content_right.setEnabled(false)
                holder.ll_more_vehicle.setEnabled(false)
            } else {
                holder.tvNonStockVehicle.gone()
                if (listPricePackages[position].isDuplicate == 1 && listPricePackages[position].isAvailable == 2) {
                    holder.ll_vehicle_content.setAlpha(0.5f)
                    holder.rl_vehicle_content_left.setEnabled(false)
                    holder.ll_vehicle_content_right.setEnabled(false)
                    holder.ll_more_vehicle.setEnabled(false)
                } else {
                    holder.ll_vehicle_content.setAlpha(1.0f)
                    holder.rl_vehicle_content_left.setEnabled(true)
                    holder.ll_vehicle_content_right.setEnabled(true)
                    holder.ll_more_vehicle.setEnabled(true)
                }
            }
            // Flips the expand flag on the model item and rebinds every row, which rebuilds this
            // card with either three entries or all of them, following the rule above.
            holder.ll_more_vehicle.setOnClickListener {
                listPricePackages[position].expand = !listPricePackages[position].expand
                notifyDataSetChanged()
            }
            // The right-half tap posts nothing for isAvailable 2. With currentCityModel 0, only
            // isDuplicate 1 rows post ChooseCarEvent type 1. Any other mode value posts the
            // enriched type 12 event. Both cases use the first capacity entry.
            holder.ll_vehicle_content_right.setOnClickListener {
                //车辆详情
                if (listPricePackages[position].isAvailable == 2) {
                    //不可用时车辆详情按钮不响应点击
                } else if (currentCityModel == 0) {
                    if (listPricePackages[position].isDuplicate == 1) {
                        val bookInfo = getBookInfo(position, priceList?.firstOrNull())
                        val chooseCarEvent = ChooseCarEvent(1, position, bookInfo)
                        BusManager.getBus().post(chooseCarEvent)
                    }
                } else {
                    //ccu车辆详情
                    val bookInfo = getBookInfo(position, priceList?.firstOrNull())
                    bookInfo.priceMark = listPricePackages[position].priceMark
                    bookInfo.storeCommentScore = listPricePackages[position].storeCommentScore
                    bookInfo.storeCommentCount = listPricePackages[position].storeCommentCount
                    bookInfo.pickUpType = listPricePackages[position].pickUpType
                    bookInfo.pickUpTypeName = listPricePackages[position].pickUpTypeName
                    bookInfo.returnType = listPricePackages[position].returnType
                    bookInfo.returnTypeName = listPricePackages[position].returnTypeName
                    bookInfo.pickUpStoreCode = listPricePackages[position].pickUpStoreCode
                    bookInfo.returnStoreCode = listPricePackages[position].returnStoreCode
                    bookInfo.vehicleCode = listPricePackages[position].vehicleCode
                    val chooseCarEvent = ChooseCarEvent(12, position, bookInfo)
                    BusManager.getBus().post(chooseCarEvent)
                }
            }
            // Removing the listener before adding it keeps exactly one registration of the shared
            // listener, even when the same holder is bound many times.
            holder.rv_model_tag.removeOnItemTouchListener(tagTouchListener)
            holder.rv_model_tag.addOnItemTouchListener(tagTouchListener)
            // Mode 0 posts ChooseCarEvent type 3 with only getBookInfo's fields. Any other mode
            // posts type 12 after copying the row's price mark, comment, pick-up/return and store
            // and vehicle codes. Neither path checks availability.
            holder.ll_vehicle_content.setOnClickListener {
                if (currentCityModel == 0) {
                    val bookInfo = getBookInfo(position, priceList?.firstOrNull())
                    val chooseCarEvent = ChooseCarEvent(3, position, bookInfo)
                    BusManager.getBus().post(chooseCarEvent)
                } else {
                    val bookInfo = getBookInfo(position, priceList?.firstOrNull())
                    bookInfo.priceMark = listPricePackages[position].priceMark
                    bookInfo.storeCommentScore = listPricePackages[position].storeCommentScore
                    bookInfo.storeCommentCount = listPricePackages[position].storeCommentCount
                    bookInfo.pickUpType = listPricePackages[position].pickUpType
                    bookInfo.pickUpTypeName = listPricePackages[position].pickUpTypeName
                    bookInfo.returnType = listPricePackages[position].returnType
                    bookInfo.returnTypeName = listPricePackages[position].returnTypeName
                    bookInfo.pickUpStoreCode = listPricePackages[position].pickUpStoreCode
                    bookInfo.returnStoreCode = listPricePackages[position].returnStoreCode
                    bookInfo.vehicleCode = listPricePackages[position].vehicleCode
                    val chooseCarEvent = ChooseCarEvent(12, position, bookInfo)
                    BusManager.getBus().post(chooseCarEvent)
                }
            }
            // Applies the same rule as the content-area tap above, set as the left half's own
            // click listener.
            holder.rl_vehicle_content_left.setOnClickListener {
                if (currentCityModel == 0) {
                    val bookInfo = getBookInfo(position, priceList?.firstOrNull())
                    val chooseCarEvent = ChooseCarEvent(3, position, bookInfo)
                    BusManager.getBus().post(chooseCarEvent)
                } else {
                    val bookInfo = getBookInfo(position, priceList?.firstOrNull())
                    bookInfo.priceMark = listPricePackages[position].priceMark
                    bookInfo.storeCommentScore = listPricePackages[position].storeCommentScore
                    bookInfo.storeCommentCount = listPricePackages[position].storeCommentCount
                    bookInfo.pickUpType = listPricePackages[position].pickUpType
                    bookInfo.pickUpTypeName = listPricePackages[position].pickUpTypeName
                    bookInfo.returnType = listPricePackages[position].returnType
                    bookInfo.returnTypeName = listPricePackages[position].returnTypeName
                    bookInfo.pickUpStoreCode = listPricePackages[position].pickUpStoreCode
                    bookInfo.returnStoreCode = listPricePackages[position].returnStoreCode
                    bookInfo.vehicleCode = listPricePackages[position].vehicleCode
                    val chooseCarEvent = ChooseCarEvent(12, position, bookInfo)
                    BusManager.getBus().post(chooseCarEvent)
                }
            }
            // The banner is hidden first on every bind, so only the rows chosen below show it.
            holder.rlChargeCareFree.gone()
            if (currentCityModel == 1) {
                holder.rlChargeCareFree.gone()
            } else {
                //shoreHasChargeFree免费充电标识
                if (CommonConfig.shoreHasChargeFree) {
                    // Because && binds tighter than ||, this condition means tab 0, or a positive
                    // tab equal to newEnergyPosition, and it also requires the global
                    // CommonConfig.shoreHasChargeFree flag. The banner goes on index 1 when there
                    // are two or more rows, and on index 0 when there is exactly one. For example,
                    // tabPosition 2, newEnergyPosition 2 and five rows put it on the second row
                    // only.
                    if (tabPosition == 0 || tabPosition > 0 && tabPosition == newEnergyPosition) {
                        if (listPricePackages.size >= 2) {
                            if (position == 1) {
                                //不管品牌车型存不存在，免费充电都展示到第二条车型
                                holder.rlChargeCareFree.visible()
                            }
                        }
                        if (listPricePackages.size == 1) {
                            if (position == 0) {
                                //只有一条车型的展示到第一条车型
                                holder.rlChargeCareFree.visible()
                            }
                        }
                    }
                }
            }
            //ccu车型不显示车型标识和车辆详情
            if (currentCityModel == 1) {
                holder.ivCarType.setImageResource(0)
                holder.tvCarDetail.gone()
            } else {
                // Outside city model 1, the type icon follows oilType: 0, 1 and 2 get the electric
                // icon and every other value gets the oil icon. The detail link is shown.
                holder.ivCarType.setImageResource(
                    when (listPricePackages[position].oilType) {
                        0, 1, 2 -> R.mipmap.icon_electricity_car
                        else -> R.mipmap.icon_oil_car
                    }
                )
                holder.tvCarDetail.visible()
            }
            // A banner tap posts ChooseCarEvent type 4 with the first capacity entry. The listener
            // is set on every row, whether or not the banner is visible.
            holder.rlChargeCareFree.setOnClickListener {
                val bookInfo = getBookInfo(position, priceList?.firstOrNull())
                val chooseCarEvent = ChooseCarEvent(4, position, bookInfo)
                BusManager.getBus().post(chooseCarEvent)
            }
            // The footer is hidden first, then shown only on the last brand row of tab 0 when more
            // rows exist beyond the brand group. For example, brandModelCount 3 with allCount 10
            // shows it at index 2, while allCount 3 or brandModelCount 0 shows it nowhere.
            holder.tvViewMoreVehicle.gone()
            if (tabPosition == 0) {
                //品牌车型为0，则不显示更多车辆
                if (brandModelCount > 0) {
                    if (position == brandModelCount - 1) {
                        if (allCount > brandModelCount) {
                            //推荐tab 品牌车型 底部文案
                            holder.tvViewMoreVehicle.visible()
                        }
                    }
                }
            }
            // Posts a ViewMoreVehicleEvent that carries no row data; the listener is attached on
            // every card.
            holder.tvViewMoreVehicle.setOnClickListener {
                BusManager.getBus().post(ViewMoreVehicleEvent())
            }
        }
    }


    /**
     * Builds a fresh GoodsVehicleModel for event payloads from the row at position plus one chosen
     * capacity entry. The row supplies identity, type, seating, picture and flags, and goodInfo
     * supplies the price and per-year fields. Callers that need store or pick-up/return data set
     * those on the result afterwards. position must be a valid index into listPricePackages when
     * the call runs.
     */
    fun getBookInfo(position: Int, goodInfo: GoodsVehicleModelCategoryItemCapacity?): GoodsVehicleModel {
        val item = listPricePackages[position]
        val goodData = GoodsVehicleModel()
        // goodsModelId is converted with toInt to fit the payload's field.
        goodData.goodsModelId = item.goodsModelId.toInt()
        goodData.oilType = item.oilType
        goodData.goodsModelName = item.goodsModelName
        goodData.vehicleCapacity = item.vehicleCapacity
        goodData.doorsNum = item.doorsNum
        goodData.approvedSeats = item.approvedSeats
        goodData.setIsCrvalier(item.isCrvalier)
        goodData.mileage = item.mileage
        goodData.androidPicUrl = item.androidPicUrl
        // available is true for every isAvailable value except 2, so 0, 1 and unknown values all
        // count as available.
        goodData.setAvailable(item.isAvailable != 2)
        goodData.setIsDuplicate(item.isDuplicate)
        // mdModelId collects storeVehicleModelId from every capacity entry in list order, not just
        // from goodInfo. For example, ids 11, 12 and 13 give [11, 12, 13]. With no entries,
        // mdModelId is not assigned at all.
        val list = ArrayList<Long>()
        val categoryItemCapacity = item.categoryItemCapacity
        if (!categoryItemCapacity.isNullOrEmpty()) {
            for (j in categoryItemCapacity) {
                list.add(j.storeVehicleModelId)
            }
            goodData.mdModelId = list
        }
        // A null goodInfo gives storeVehicleModelId 0L and null price fields. This happens
        // whenever the caller passes firstOrNull for a row with no capacity entries.
        goodData.storeVehicleModelId = goodInfo?.storeVehicleModelId ?: 0L
        goodData.vehicleAmount = goodInfo?.dailyAverageFee
        goodData.averageRent = goodInfo?.averageRent
        goodData.orgAverageRent = goodInfo?.orgAverageRent
        // Year, capacity and licence type are copied from goodInfo only when the row has at least
        // one capacity entry. vehicleCapacityqinlu takes goodInfo's vehicleCapacity, while
        // vehicleCapacity above takes the row's.
        if (listPricePackages[position].categoryItemCapacity != null && !listPricePackages[position].categoryItemCapacity.isNullOrEmpty() ) {
            val sizeTmp = listPricePackages[position].categoryItemCapacity?.size
            if (sizeTmp != null && sizeTmp >= 1) {
                goodData.modelYear = goodInfo?.modelYear
                goodData.vehicleCapacityqinlu = goodInfo?.vehicleCapacity
                goodData.licensePlateType = goodInfo?.licensePlateType
            }
        }
        return goodData
    }


}
