/*
 * Binds a list of ShopInfo records to rows of vehicle_item_shop_list, one shop per row, for
 * choosing a pick-up or return shop. onBindViewHolder fills each row from shopInfos by position:
 * name, address, distance, opening hours and fee tags, a recommendation header and a limit tag. In
 * rentMode 2, rows also get map and detail buttons that post navigation events on the BusManager
 * bus. A tap on a selectable row goes to the listener set through setOnItemClickListener.
 * shopInfos and selectCity are set from outside and only read at bind time.
 */
package com.telnerex.dalrebex.vehicle.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.utils.FilterShopUtils
import com.telnerex.module_base.adapter.SearchShopTagAdapter
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.keyboard.utils.ResUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager

/**
 * rentMode 2 selects the booking layout and booking fees, and any other value selects the
 * time-share and daily fees. whichPoint, shopSeq, pickShopInfo and returnShopInfo are only passed
 * on to the map route, and fromPage 3 hides the map buttons.
 */
class SearchListShopAdapter(
    var rentMode: Int,
    private val whichPoint: Int,
    private val fromPage: Int,
    private val shopSeq: Int?,
    val context: Context,
    val pickShopInfo: ShopInfo?,
    val returnShopInfo: ShopInfo?
 ) : RecyclerView.Adapter<SearchListShopAdapter.ViewHolder>() {

    /**
     * While this is null the list has zero rows, and binding reads it by position.
     */
    var shopInfos: List<ShopInfo>? = null
    /**
     * Compared with MapUtil.getCity() to decide whether distances are shown, and the check is
     * skipped while either value is empty.
     */
    var selectCity: String = ""
    private var mOnItemClickListener: OnItemClickListener? = null
    private var regularTypeFace: Typeface?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.vehicle_item_shop_list, parent, false)
        // Reloaded from the asset each time a holder is created, so every later bind uses the most
        // recently loaded instance.
        regularTypeFace=Typeface.createFromAsset(parent.context.assets, "fonts/DINPro-Regular.otf")
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return shopInfos?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvShopDistance.typeface = regularTypeFace
        val shopInfo = shopInfos?.get(position)

        // Backgrounds and visibilities are set in both branches because recycled holders keep the
        // state of the shop they showed before.
        if (rentMode == 2){
            // fromPage 3 hides the map and detail buttons, though their click listeners are still
            // attached below.
            if (fromPage==3){
                holder.ll_PointMap.visibility = View.GONE
            }else{
                holder.ll_PointMap.visibility = View.VISIBLE
            }
            if (shopInfo!=null&&shopInfo.isCheck()){
                holder.item_shop_list_cl.setBackgroundResource(R.drawable.round_38b43c_8)
            }else{
                holder.item_shop_list_cl.setBackgroundResource(0)
            }
            holder.tv_to_map.setOnClickListener {
                ToolsAnalysysBury.btn_click(context, "预约用车网点列表", "${shopInfo?.getShopSeq()}", "地图模式")
                // A null shopSeq is passed as 0, and the first argument 0 with null is what this
                // route call receives for the map mode.
                val honeModeMapEvent = StartMainBrotherFragmentEvent(RouteUtils.getSelectPickShop2(0,shopInfo, null,whichPoint,shopSeq?:0,pickShopInfo,returnShopInfo))
                BusManager.getBus().post(honeModeMapEvent)
            }
            holder.tv_to_shop.setOnClickListener {
                ToolsAnalysysBury.btn_click(context, "预约用车网点列表", "${shopInfo?.getShopSeq()}", "网点详情")
                val shopDetailEvent = StartMainBrotherFragmentEvent(RouteUtils.getShopDetailFragment(1,shopInfo,0, null,null))
                BusManager.getBus().post(shopDetailEvent)
            }
        }else{
            // Clears any compound drawables on the name, so icons set on a recycled row do not
            // carry over.
            holder.ll_PointMap.visibility = View.GONE
            holder.tvShopName.setCompoundDrawables(null,null,null,null)
        }
        // Only canReturn 0 shows the row at full opacity, and any other value, or a null shop,
        // dims it to 0.4; the click handler below uses the same test.
        if (shopInfo?.getCanReturn() == 0){
            holder.item_shop_list_cl.alpha = 1f
        }else{
            holder.item_shop_list_cl.alpha = 0.4f
        }
        holder.tvShopName.text = shopInfo?.getShopName()
        holder.tvShopAddress.text = shopInfo?.getAddress()
        // A missing or zero distance shows blank text, and other values are formatted by
        // FilterShopUtils.getKilometre.
        if (shopInfo?.getDistance() == null || shopInfo.getDistance() == 0) {
            holder.tvShopDistance.text = ""
        } else {
            holder.tvShopDistance.text = FilterShopUtils.getKilometre(shopInfo.getDistance() ?: 0)
        }
        // A new layout manager and tag adapter are created on every bind, so no tags from a
        // previous shop remain.
        holder.rvTag.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val shopTagAdapter = SearchShopTagAdapter()
        holder.rvTag.adapter = shopTagAdapter
        val labels: MutableList<String> = ArrayList()
        val open = shopInfo?.getShopOpenTime() ?: ""
        val close = shopInfo?.getShopCloseTime() ?: ""
        // Both times missing gives the 24-hour label. Otherwise each time must have at least four
        // characters, as in "0830" and "2200", which become "08:30-22:00". If only one is usable,
        // no hours label is added.
        if (TextUtils.isEmpty(open) && TextUtils.isEmpty(close)) {
            labels.add("24小时营业")
        } else if (open.length >= 4 && close.length >= 4) {
            val openStr = open.substring(0, 2) + ":" + open.substring(2, 4)
            val closeStr = close.substring(0, 2) + ":" + close.substring(2, 4)
            labels.add("$openStr-$closeStr")
        }
        // Each fee is added only when it is above zero, and null counts as zero.
        if (rentMode != 2) {
            val pickAmount = shopInfo?.getPickVehAmount() ?: 0f
            if (pickAmount > 0) {
                labels.add("分时取" + Tools.getDecimalF(pickAmount) + "元")
            }
            val returnAmount = shopInfo?.getReturnVehAmount() ?: 0f
            if (returnAmount > 0) {
                labels.add("分时还" + Tools.getDecimalF(returnAmount) + "元")
            }
            val dailyPickAmount = shopInfo?.getDailyPickvehAmount() ?: 0f
            if (dailyPickAmount > 0) {
                labels.add("日租取" + Tools.getDecimalF(dailyPickAmount) + "元")
            }
            val dailyReturnAmount = shopInfo?.getDailyReturnvehAmount() ?: 0f
            if (dailyReturnAmount > 0) {
                labels.add("日租还" + Tools.getDecimalF(dailyReturnAmount) + "元")
            }
        } else {
            val bookingPickAmount = shopInfo?.getBookingPickvehAmount() ?: 0f
            if (bookingPickAmount > 0) {
                labels.add("取" + Tools.getDecimalF(bookingPickAmount) + "元")
            }
            val bookingReturnAmount = shopInfo?.getBookingReturnvehAmount() ?: 0f
            if (bookingReturnAmount > 0) {
                labels.add("还" + Tools.getDecimalF(bookingReturnAmount) + "元")
            }
        }
        // Drive-in and drive-out amounts are integers and are appended without decimal formatting.
        val driverInAmount = shopInfo?.getDriverInAmount() ?: 0
        if (driverInAmount > 0) {
            labels.add("驶入" + driverInAmount + "元")
        }
        val driverOutAmount = shopInfo?.getDriverOutAmount() ?: 0
        if (driverOutAmount > 0) {
            labels.add("驶离" + driverOutAmount + "元")
        }
        // Adds both charging-stake counts, so 3 and 2 give "充电桩5个".
        val stakeNumTotal = (shopInfo?.getStackNum() ?: 0) + (shopInfo?.getRentStakeNum() ?: 0)
        if (stakeNumTotal > 0) {
            labels.add("充电桩" + stakeNumTotal + "个")
        }
        // More than four tags shows the "more" marker, but all labels are still handed to the tag
        // adapter.
        if (labels.size > 4) {
            holder.tvlabMore.visibility = View.VISIBLE
        } else {
            holder.tvlabMore.visibility = View.GONE
        }
        shopTagAdapter.setNewData(labels)
        if (shopInfo?.getRestrict() == 1){
            holder.tvLimitTag.visibility = View.VISIBLE
        }else{
            holder.tvLimitTag.visibility = View.GONE
        }
        // The listener gets the shop's latitude and longitude converted by MapUtil.gpsTobaidu into
        // a Baidu LatLng. With no listener set, a selectable row does nothing, and an unselectable
        // row shows a toast instead.
        holder.item_shop_list_cl.setOnClickListener {
            if (shopInfo != null && shopInfo.getCanReturn()==0){
                if (mOnItemClickListener != null) {
                    mOnItemClickListener?.onItemClick(shopInfo.getShopSeq(), MapUtil.gpsTobaidu(shopInfo.getLatitude(),shopInfo.getLongitude()),shopInfo)
                }
            }else{
                ToastNoicon.getToastView(context, "该网点暂不可选择")
            }
        }
        // A null shop gives a null type, which is not 0, so the header stays visible.
        if (shopInfo?.getRecommendType() == 0){
            holder.ll_type.visibility = View.GONE
        }else{
            holder.ll_type.visibility = View.VISIBLE
            if (shopInfo?.getRecommendType() == 1){
                holder.tv_type.text = "离你最近"
            }else if (shopInfo?.getRecommendType() == 2){
                holder.tv_type.text = "常用网点"
            }else if (shopInfo?.getRecommendType() == 3){
                holder.tv_type.text = "交通枢纽"
            }
            //与上一项推荐类型相同时不再重复显示
            if (shopInfos?.size!! >= 2 && position > 0){
                // Position 0 always shows its header, so types 1, 1, 2 put headers on rows 0 and 2
                // only.
                val shopmyinfo = shopInfos?.get(position - 1)
                if (shopInfo?.getRecommendType() == shopmyinfo?.getRecommendType()){
                    holder.ll_type.visibility = View.GONE
                }
            }
        }
        // Distance is hidden when the chosen city differs from the city MapUtil reports. If either
        // city is empty, visibility is left as it was.
        if (!TextUtils.isEmpty(selectCity)&&!TextUtils.isEmpty(MapUtil.getCity())){
            if (selectCity != MapUtil.getCity()) {
                holder.tvShopDistance.visibility = View.GONE
            } else {
                holder.tvShopDistance.visibility = View.VISIBLE
            }
        }
    }

    interface OnItemClickListener {
        /**
         * Receives the shop's sequence number, its Baidu-converted position and the shop itself.
         */
        fun onItemClick(shopSeq: Int?, latLng: LatLng,shopInfo: ShopInfo)
    }

    /**
     * Holds a single listener, and each call replaces the previous one.
     */
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    /**
     * Loads the drawable, gives it an explicit size because setCompoundDrawables uses the bounds
     * as set, and places it on the right side, which clears the other three sides.
     */
    private fun setRightDrawable(
        serviceFeeIcon: Int,
        width: Int,
        height: Int,
        leftIcon: TextView
    ) {
        val drawable = ResUtil.getResources().getDrawable(serviceFeeIcon)
        drawable.setBounds(0, 0, width, height) //前两个0是距左、距上的距离，后两个是宽高
        leftIcon.setCompoundDrawables(null, null, drawable, null) //只放右边
    }

    /**
     * Looks up each view once per holder, so binds reuse these references instead of searching the
     * row again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item_shop_list_cl: ConstraintLayout = itemView.findViewById(R.id.item_shop_list_cl)
        val tvShopName: TextView = itemView.findViewById(R.id.tvShopName)
        val tvShopDistance: TextView = itemView.findViewById(R.id.tvShopDistance)
        val tvShopAddress: TextView = itemView.findViewById(R.id.tvShopAddress)
        val tvLimitTag: TextView = itemView.findViewById(R.id.tvLimitTag)
        val tvlabMore: TextView = itemView.findViewById(R.id.tvlabMore)
        val rvTag: RecyclerView = itemView.findViewById(R.id.rvTag)
        val ll_PointMap: LinearLayout = itemView.findViewById(R.id.ll_PointMap)
        val tv_to_map: TextView = itemView.findViewById(R.id.tv_to_map)
        val tv_to_shop: TextView = itemView.findViewById(R.id.tv_to_shop)
        val ll_type: LinearLayout = itemView.findViewById(R.id.ll_type)
        val tv_type: TextView = itemView.findViewById(R.id.tv_type)


    }
}
