/*
 * Binds shop search results into RecyclerView rows, with room for one footer row after them. The
 * host sets searchShops, searchKeyword and the click listener. getItemCount decides whether the
 * footer slot exists. onBindViewHolder fills each shop row: icon and tags chosen by result type
 * and rentMode, name and address with the keyword coloured, distance to MapUtil.currentLocation,
 * and a restriction label. A row click goes to ListItemClickListener and also posts a
 * SearchHistoryEvent on the BusManager bus; assigning searchShops or searchKeyword notifies
 * nothing, so the caller must refresh the view.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.entity.SearchShopInfo
import com.telnerex.dalrebex.vehicle.utils.StringFormatUtil
import com.telnerex.module_base.adapter.SearchShopTagAdapter
import com.telnerex.module_base.event.SearchHistoryEvent
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.jakewharton.rxbinding3.view.clicks
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class SearchShopAdapter : RecyclerView.Adapter<SearchShopAdapter.ViewHolder> {
    var searchShops: List<SearchShopInfo>? = null
    var searchKeyword: String? = null
    private var listItemClicklistener: ListItemClickListener? = null
    var footerView: View? = null
    var footerClickListener: View.OnClickListener? = null
    var mContext: Context
    var tabType: Int? = 0
    /**
     * Value 2 selects the booking pick-up and return fee tags; any other value shows the
     * time-share and daily-rent fee tags.
     */
    var rentMode: Int//租赁类型
    constructor(mContext: Context, rentMode:Int){
        this.mContext = mContext
        this.rentMode = rentMode
    }

    fun setMyFooterView(footerView: View) {
        // Read before assigning, because getItemCount adds the footer only once footerView is set,
        // so the difference shows whether a slot appeared.
        val countBefore = itemCount
        this.footerView = footerView
        // This signals an insert at the last index, which is the footer's slot, only when
        // getItemCount now counts the footer.
        if (itemCount > countBefore) notifyItemInserted(itemCount - 1)
    }

    interface ListItemClickListener {
        fun onItemClick(position: Int, searchShopInfo: SearchShopInfo?)
    }

    fun setOnListItemClickListeiner(listTtemClickListener: ListItemClickListener?) {
        this.listItemClicklistener = listTtemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // A footer holder wraps the caller's view as is; every other row inflates a fresh shop
        // item layout.
        return if (footerView != null && viewType == TYPE_FOOTER) {
            ViewHolder(footerView!!, viewType)
        } else {
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vehicle_adapter_item_search_shop, parent, false),viewType)
        }
    }

    override fun getItemCount(): Int {
        if(searchShops == null) return 0
        // The footer counts only when the list is non-empty and its last shop has isUsedShop equal
        // to 0: three shops ending with isUsedShop 0 give 4, while ending with 1 gives 3.
        return if (footerView != null && searchShops!!.size > 0&&searchShops!!.get(searchShops!!.size-1).isUsedShop==0) searchShops!!.size + 1 else searchShops!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions past the shop list, which is the footer slot, get no binding.
        if (position >= (searchShops?.size ?: 0)) return
        val locationBean = searchShops?.get(position)
        // throttleFirst passes the first click and drops the rest for one second, so a double tap
        // reports once. The listener hears first; then the shop's coordinates are converted and
        // its distance to the current location is posted with the history event.
        holder.itemView.clicks().throttleFirst(1,TimeUnit.SECONDS).subscribe{
            listItemClicklistener?.onItemClick(position,locationBean)
            //GPS坐标转成百度坐标->两个经纬度之间的距离
            val latng = MapUtil.gpsTobaidu(locationBean?.latitude!!, locationBean?.longitude!!)
            val distance = MapUtil.getDistanceFromAToB( latng ,MapUtil.currentLocation)//两个坐标之间的距离

            val bus = BusManager.getBus()
            bus.post(SearchHistoryEvent(locationBean?.shopSeq!!,locationBean?.shopName,distance))
        }
        //判断查询结果类型，显示内容不同
        val queryType = locationBean?.isPoi
        // isPoi equal to 1 marks a place result: tags and distance are hidden and the place icon
        // is shown. Any other value, null included, is treated as a shop.
        if (null!=queryType&&queryType==1) {
            holder.rvTag.setVisibility(View.GONE)
            holder.tvlabMore.setVisibility(View.GONE)
            holder.tvShopDistance.setVisibility(View.GONE)
            holder.vehicleAdapterSearchShopIv.setImageResource(R.drawable.vehicle_icon_search_shop_poi)
        } else {
            holder.tvShopDistance.setVisibility(View.VISIBLE)
            holder.rvTag.setVisibility(View.VISIBLE)
            holder.vehicleAdapterSearchShopIv.setImageResource(R.drawable.vehicle_icon_search_shop)

            // Each bind gives the tag list a new layout manager and adapter, so a recycled row
            // never keeps the previous shop's tags.
            val tagLayoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
            holder.rvTag.setLayoutManager(tagLayoutManager)

            val tagAdapter = SearchShopTagAdapter()
            holder.rvTag.adapter = tagAdapter
            val listTag = ArrayList<String>()
            val start = locationBean?.shopOpenTime ?: ""
            val end = locationBean?.shopCloseTime?: ""
            // Hours arrive as at least four characters, hours then minutes, so open "0830" and
            // close "2200" give "08:30-22:00". Both empty give the round-the-clock tag, while one
            // empty or shorter value adds no hours tag.
            if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
                listTag.add("24小时营业")
            } else if(start.length>3 && end.length>3){
                val openHour = start.substring(0,2)
                val openMin = start.substring(2,4)
                val opentTime = "${openHour}:${openMin}"
                val closeHour = end.substring(0,2)
                val closeMin = end.substring(2,4)
                val closeTime = "${closeHour}:${closeMin}"
                val time = "${opentTime}-${closeTime}"
                listTag.add(time)
            }
            // A fee tag appears only for an amount above zero; a missing amount counts as 0 and is
            // skipped.
            if(rentMode != 2){//分时租赁
                var pickPrice = locationBean?.pickVehAmount ?: 0f
                if (pickPrice > 0f) {
                    val tag = "分时取" + Tools.getDecimalF(pickPrice) + "元"
                    listTag.add(tag)
                }
                var returnPrice = locationBean?.returnVehAmount ?: 0f
                if (returnPrice > 0f) {
                    val tag = "分时还" + Tools.getDecimalF(returnPrice) + "元"
                    listTag.add(tag)
                }

                //日租金-取
                var dayPickVehAmount = locationBean?.dailyPickvehAmount ?: 0f
                if(dayPickVehAmount > 0f) {
                    val tag = "日租取" + Tools.getDecimalF(dayPickVehAmount) + "元"
                    listTag.add(tag)
                }

                //日租金-还
                var dayReturnVehAmount = locationBean?.dailyReturnvehAmount ?: 0f
                if (dayReturnVehAmount > 0f) {
                    val tag = "日租还" + Tools.getDecimalF(dayReturnVehAmount) + "元"
                    listTag.add(tag)
                }
            }else{
                var bookingPickPrice = locationBean?.bookingPickvehAmount ?: 0f
                if (bookingPickPrice > 0f) {
                    val tag = "取" + Tools.getDecimalF(bookingPickPrice) + "元"
                    listTag.add(tag)
                }
                var bookingReturnPrice = locationBean?.bookingReturnvehAmount ?: 0f
                if (bookingReturnPrice > 0f) {
                    val tag = "还" + Tools.getDecimalF(bookingReturnPrice) + "元"
                    listTag.add(tag)
                }
            }
            //充电桩总数
            val stackTotal = locationBean?.stackCnt ?: 0
            if (stackTotal > 0) {
                val tag = "充电桩" +stackTotal + "个"
                listTag.add(tag)
            }
            // More than four tags also shows the more label; the tag list still receives every
            // tag.
            if (listTag.size > 4) {
                holder.tvlabMore.setVisibility(View.VISIBLE)
            } else {
                holder.tvlabMore.setVisibility(View.GONE)
            }
            tagAdapter.setNewData(listTag)
        }

        //关键字高亮显示
        if (searchKeyword != null) {
            holder.tvShopName.text = StringFormatUtil.fillColor(locationBean?.shopName, searchKeyword!!, "#50A41B")
            holder.tvShopAddress.text = StringFormatUtil.fillColor(locationBean?.address, searchKeyword!!, "#50A41B")
        } else {
            holder.tvShopName.text = locationBean?.shopName ?: ""
            holder.tvShopAddress.text = locationBean?.address ?: ""
        }

        var shopDistance = locationBean?.distance
        // A distance of null or -1 clears the text; any other value only lets the label fill,
        // because the shown figure is recomputed from the coordinates.
        if(shopDistance==null||shopDistance == -1) {
            holder.tvShopDistance.text = ""
        } else {
            holder.tvShopDistance.text = getDistance(locationBean?.latitude, locationBean?.longitude)
        }
        //门店是否限行
        val isLimitVe:Boolean = null!=locationBean&&locationBean?.isRestrict==1
        if(isLimitVe){
            holder.tvLimitTag.setVisibility(View.VISIBLE)
        }else{
            holder.tvLimitTag.setVisibility(View.GONE)
        }
    }

    /**
     * Looks up the seven item views once per holder, so each bind reuses them instead of searching
     * the view tree again.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        var vehicleAdapterSearchShopIv: ImageView
        var tvShopName: TextView
        var tvShopDistance: TextView
        var tvShopAddress: TextView
        //标签提示（营业时间/取还车费用/充电桩数量）
        var rvTag:RecyclerView//标签
        var tvlabMore: TextView
        var tvLimitTag: TextView//限行标签
        constructor(itemView: View,viewType:Int) : super(itemView) {
            vehicleAdapterSearchShopIv = itemView.findViewById(R.id.vehicle_adapter_search_shop_iv)
            tvShopName = itemView.findViewById(R.id.tvShopName)
            tvShopDistance = itemView.findViewById(R.id.tvShopDistance)
            tvShopAddress = itemView.findViewById(R.id.tvShopAddress)
            rvTag = itemView.findViewById(R.id.rvTag)
            tvlabMore = itemView.findViewById(R.id.tvlabMore)
            tvLimitTag = itemView.findViewById(R.id.tvLimitTag)
        }
    }

    /**
     * A distance of 0 falls back to computing from the coordinates. Above 1000 the result is
     * kilometres with at most one decimal, so 1530 gives "1.5km"; otherwise it is metres, so 850
     * gives "850m".
     */
    fun getKilometre(distance: Float, latitude: Int?, longitude: Int?):String {
        return when {
            distance == 0f -> "${getDistance(latitude, longitude)}"
            distance > 1000f -> "${DecimalFormat("0.#").format(distance / 1000)}km"
            else -> "${DecimalFormat("0.#").format(distance)}m"
        }
    }

    //距离用户位置
    fun getDistance(latitude: Int?, longitude: Int?): String {
        // A latitude or longitude of 0 means no position, so the result is empty. Otherwise the
        // GPS point is converted to Baidu coordinates and measured to MapUtil.currentLocation.
        // 2000 gives "2km" because "0.#" drops a zero decimal, and exactly 1000 stays "1000m".
        return if(latitude == 0 || longitude==0) {
            ""
        }else{
            //GPS坐标转成百度坐标
            val latng = MapUtil.gpsTobaidu(latitude!!, longitude!!)
            var distance = MapUtil.getDistanceFromAToB( latng ,MapUtil.currentLocation)//两个坐标之间的距离
            "${if (distance > 1000) "${DecimalFormat("0.#").format(distance.toDouble() / 1000.0)}km" else "${DecimalFormat("0.#").format(distance)}m"}"
        }
    }
}
