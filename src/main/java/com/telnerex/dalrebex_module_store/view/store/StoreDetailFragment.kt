/*
 * Shows one store's detail page: it reads the store identifiers from its arguments, asks
 * StoreDetailViewModel for the store record, and fills in the name, address, distance, opening
 * hours, labels and pickup/return guide images. When the store record arrives, initData renders it
 * and a second request for the store's night service is chained off its operOrgCode, whose result
 * is rendered in the same observer block. shopInfo holds the latest record and is shared by the
 * click handlers set up in initEvent (navigation, phone call, guide tabs, sharing). The guide tabs
 * are driven by setPickOrReturnView and setPickText, which restyle the two tabs and load the
 * chosen guide list into the RecyclerView adapter.
 */
package com.telnerex.dalrebex_module_store.view.store

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreDetailPicAdapter
import com.telnerex.dalrebex_module_store.dialog.StoreDetailSharedDialog
import com.telnerex.dalrebex_module_store.viewmodule.StoreDetailViewModel
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.StoreGuide
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.CheckMapTool
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.ShareUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.mylibrary.util.ToastUtil

class StoreDetailFragment : BaseFragment() {
    var storeDetailViewModel: StoreDetailViewModel ?=null
    /**
     * storeType, storeId and shopSeq are passed unchanged to the detail request and to the
     * long-picture fragment when sharing; they default to 0 when the argument is missing.
     */
    var storeType: Int = 0
    var storeId: Long = 0
    var shopSeq: Long =0
    /**
     * Null until the store detail observer fires, so click handlers used before then work with
     * null fields.
     */
    var shopInfo: GetStoreDetailInfoForAppRes?=null
    var urls: MutableList<String>?=null
    private var storeDetailPicAdapter: StoreDetailPicAdapter ?=null
    /**
     * Passed unchanged to CheckMapTool when the location row is tapped.
     */
    var nav_type: Int = 0
    /**
     * Values 0 and 1 select the pickup tab first and mark a shared link as "pickup"; any other
     * value selects return.
     */
    var chooseType: Int = 0
    /**
     * Only forwarded to StoreDetailLongPictureFragment.newInstance when sharing as a long picture.
     */
    private var useCar = false

    companion object {
        /**
         * The Bundle keys written here must match the keys read back in onActivityCreated; useCar
         * defaults to false when callers omit it.
         */
        fun newInstance(storeType: Int, storeId: Long, shopSeq: Long, nav_type: Int, chooseType: Int, useCar: Boolean = false): StoreDetailFragment {
            val args = Bundle()
            val f = StoreDetailFragment()
            args.putInt("storeType",storeType)
            args.putLong("storeId",storeId)
            args.putLong("shopSeq",shopSeq)
            args.putInt("nav_type", nav_type)
            args.putInt("chooseType", chooseType)
            args.putBoolean("useCar", useCar)
            f.arguments = args
            return f
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_detail
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    /**
     * Arguments are read here, then the adapter is attached before initEvent and initViewModel
     * run, so guide lists delivered by the observers always find an adapter on the RecyclerView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        storeType= arguments?.getInt("storeType", 0) ?: 0
        storeId = arguments?.getLong("storeId", 0L) ?: 0L
        shopSeq = arguments?.getLong("shopSeq", 0L) ?: 0L
        nav_type = arguments?.getInt("nav_type", 0) ?: 0
        chooseType = arguments?.getInt("chooseType", 0) ?: 0
        useCar = arguments?.getBoolean("useCar", false) ?: false

        ToolsAnalysysBury.pageView(_mActivity,"门店详情页面","")

        val rv_store_pic = view!!.findViewById<RecyclerView>(R.id.rv_store_pic)
        val linearLayoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false)
        rv_store_pic.layoutManager =linearLayoutManager


        storeDetailPicAdapter = StoreDetailPicAdapter()
        view!!.findViewById<RecyclerView>(R.id.rv_store_pic).adapter =storeDetailPicAdapter
        initEvent()
    initViewModel()
    }

    /**
     * Starts the store detail request first and then registers the observers on the LiveData
     * fields, so a result already posted is still delivered once the fragment is active.
     */
    private fun initViewModel() {
        storeDetailViewModel = StoreDetailViewModel(_mActivity)
        storeDetailViewModel?.getStoreDetailInfoForApp(storeType,storeId,shopSeq)
        // Empty error strings are ignored; any other message is shown as a toast.
        storeDetailViewModel?.errorInfo?.observe(this, Observer{
           if (!TextUtils.isEmpty(it))
           {
               ToastUtil.showToast(it)
           }
        })
        // Each non-null detail replaces shopInfo, re-renders the page and triggers the night
        // service lookup for the store's operOrgCode.
        storeDetailViewModel?.storeDetailInfo?.observe(this, Observer {
            if (null != it) {
                shopInfo = it
                initData(shopInfo)
                //获取门店夜间服务
                storeDetailViewModel?.getNightServiecFeeDetailOrgCode(it.operOrgCode)
            }
        })


        // The night block stays hidden unless both start and end service times are non-empty.
        storeDetailViewModel?.nightServiecFeeDetailRes?.observe(this, Observer {
            if (null != it) {

                if (!TextUtils.isEmpty(it?.startServiceTime) && !TextUtils.isEmpty(it?.endServiceTime)){
                    var serviceTime = ""

                    // Times arrive as minute counts from midnight: "1350" gives hour 22 and minute
                    // 30, and "480" gives 08:00, so the text becomes "22:30-08:00".
                    val startHour = it?.startServiceTime?.toInt()?.div(60)
                    val startMinute = it?.startServiceTime?.toInt()?.rem(60)


                    // Values of 9 or less get a leading zero so every part is two digits wide.
                    if (startHour!! <= 9) {
                        serviceTime = serviceTime.plus("0")
                    }
                    serviceTime = serviceTime.plus(startHour.toString())
                    serviceTime = serviceTime.plus(":")

                    if (startMinute!! <= 9) {
                        serviceTime = serviceTime.plus("0")
                    }

                    serviceTime = serviceTime.plus(startMinute.toString())
                    serviceTime = serviceTime.plus("-")



                    val endHour = it.endServiceTime?.toInt()?.div(60)
                    val endMinute = it.endServiceTime?.toInt()?.rem(60)

                    if (endHour!! <= 9) {
                        serviceTime = serviceTime.plus("0")
                    }
                    serviceTime = serviceTime.plus(endHour.toString())
                    serviceTime = serviceTime.plus(":")

                    if (endMinute!! <= 9) {
                        serviceTime = serviceTime.plus("0")
                    }

                    serviceTime = serviceTime.plus(endMinute.toString())

                    // Only made visible here, so the layout's initial visibility decides what
                    // shows when no night service data arrives.
                    view!!.findViewById<RelativeLayout>(R.id.rl_night_service).visibility = View.VISIBLE

                    val typeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf")
                    view!!.findViewById<TextView>(R.id.tv_night_desc1).typeface = typeFace

                    view!!.findViewById<TextView>(R.id.tv_night_desc1).text = serviceTime
                    // A fee that parses to zero, such as "0" or "0.00", shows the free-of-charge
                    // text and hides the amount.
                    if (!TextUtils.isEmpty(it.nightServiceFee) && (it.nightServiceFee?.toFloat() == 0f)) {
                        view!!.findViewById<TextView>(R.id.tv_night_desc2).text = "取/还车限时免费"
                        view!!.findViewById<TextView>(R.id.tv_night_amount).visibility = View.GONE
                    }

                    // A positive fee shows the charge text and the amount with its unit; a
                    // negative value matches neither branch and leaves both texts as they were.
                    if (!TextUtils.isEmpty(it.nightServiceFee) && (it.nightServiceFee?.toFloat()!! > 0f)) {
                        view!!.findViewById<TextView>(R.id.tv_night_desc2).text = "取/还车需收取"
                        view!!.findViewById<TextView>(R.id.tv_night_amount).visibility = View.VISIBLE

                        view!!.findViewById<TextView>(R.id.tv_night_amount).text = "夜间服务费: " + it.nightServiceFee + "元"
                    }
                }

            }
        })
    }

    /**
     * Renders one store record onto the page and then sends a branch-detail analytics event built
     * from the same data.
     */
    @SuppressLint("SetTextI18n")
    private fun initData(shopInfo: GetStoreDetailInfoForAppRes?) {
        view!!.findViewById<MediumBoldTextView>(R.id.tv_shop_name).text = shopInfo?.storeName
        view!!.findViewById<TextView>(R.id.tv_newshop_address1).text = shopInfo?.detailAddress

        if (TextUtils.isEmpty(shopInfo?.locationDes))
        {
            view!!.findViewById<ImageView>(R.id.iv_shop_address_detail).visibility=View.GONE
            view!!.findViewById<TextView>(R.id.tv_shop_address_detail).visibility=View.GONE
        }else{
            view!!.findViewById<TextView>(R.id.tv_shop_address_detail).text =shopInfo?.locationDes
        }

        // Stays 0 when no current location is known, so the distance text is not set and the
        // analytics event receives 0 km.
        var distance = 0
        val currentLocation = MapUtil.getCurrentLocation()
        if (null != currentLocation) {
            distance = MapUtil.getDistanceFromAToB(
                    currentLocation,
                    LatLng(ComUtility.objectToDouble(shopInfo?.baiduLatitude).toDouble(), ComUtility.objectToDouble(shopInfo?.baiduLongitude).toDouble())
            )
            // Distance is in metres: 850 shows "850m", 120000 shows ">99km", and anything from
            // 1000 to 99000 is divided by 1000 and formatted by Tools.getDecimalOneZero before
            // "km" is added.
            if (distance < 1000) {
                view!!.findViewById<TextView>(R.id.tv_shop_distance).text = "${distance}m"
            } else {
                if (distance > 99000) {
                    view!!.findViewById<TextView>(R.id.tv_shop_distance).text =">99km"
                } else {
                    view!!.findViewById<TextView>(R.id.tv_shop_distance).text =(Tools.getDecimalOneZero(distance.toFloat() / 1000) + "km")
                }

            }
        }


        var open24H = false

        val businessStartTime: String? = shopInfo?.businessStartTime
        val businessEndTime: String? = shopInfo?.businessEndTime
        var time = ""
        // When both times are empty the store counts as open 24 hours; when at least one is set,
        // both must have four or more characters or time stays an empty string.
        if (!TextUtils.isEmpty(businessStartTime) || !TextUtils.isEmpty(businessEndTime)) {
            if (businessStartTime != null && businessStartTime.length >= 4 && businessEndTime != null && businessEndTime.length >= 4) {
                // The first four characters are read as HHmm, so "083000" and "200000" give "08:30
                // - 20:00".
                val startTime: String = businessStartTime.substring(0, 2) + ":" + businessStartTime.substring(2, 4)
                val endTime: String = businessEndTime.substring(0, 2) + ":" + businessEndTime.substring(2, 4)
                time = "$startTime - $endTime"
                // Full-day hours only count as 24h for exactly "000000" to "235959".
                if (businessStartTime == "000000" && businessEndTime == "235959") open24H = true
            }

        } else {
            time = "24小时"
            open24H = true
        }
        view!!.findViewById<MediumBoldTextView>(R.id.tv_time).text = time

        val storeSubLabelId = shopInfo?.storeSubLabelId

        // storeSubLabelId is a comma-separated list; "2" adds the airport label and "3" the
        // railway station label, in the order they appear, and other ids are skipped.
        if (!TextUtils.isEmpty(storeSubLabelId))
        {
            val storeSubLabelIds = storeSubLabelId?.split(",")

            if (storeSubLabelIds != null && storeSubLabelIds!!.isNotEmpty()) {
                storeSubLabelIds?.forEach {
                    if (it == "2"){
                        addLabelView("机场")
                    }else if (it == "3"){
                        addLabelView("火车站")
                    }
                }
            }
        }

        // The 24h label is always appended after any station labels.
        if (open24H) addLabelView("24h")

        val pickUpStoreGuides = shopInfo?.pickUpStoreGuide
        val dropOffStoreGuides = shopInfo?.dropOffStoreGuide

        // With no pickup guides only the combined single tab is shown and nothing is loaded into
        // the adapter.
        if (null == pickUpStoreGuides || pickUpStoreGuides.isEmpty()) {
            //没取车指引
            view!!.findViewById<TextView>(R.id.tv_pick_guide).visibility = View.VISIBLE
            setPickText()
        } else {
            //有取车指引
            if (null == dropOffStoreGuides || dropOffStoreGuides.isEmpty()) {
                //没还车指引
                view!!.findViewById<TextView>(R.id.tv_pick_guide).visibility = View.VISIBLE
                // setPickOrReturnView runs before setPickText because it shows view_record_line1
                // and sets tab sizes; setPickText then hides the underlines and the return tab,
                // which the reverse order would undo.
                setPickOrReturnView(true)
                setPickText()
            } else {
                view!!.findViewById<TextView>(R.id.tv_pick_guide).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_return_guide).visibility = View.VISIBLE
                // With both guide lists present, chooseType picks the initial tab.
                setPickOrReturnView(chooseType == 0 || chooseType == 1)
            }
        }
        var shopId: String? = null
        var who: String? = null
        // Physical stores (storeType 1) are identified by id, all others by shopSeq, both as
        // strings.
        if (shopInfo != null && shopInfo.storeType == 1) {
            shopId = shopInfo.id.toString() + ""
            who = "实体门店"
        } else {
            shopId = shopInfo?.shopSeq.toString() + ""
            who = "虚拟门店"
        }
        // The distance is converted from metres to kilometres here, for example 2500 becomes 2.5.
        ToolsAnalysysBury.branchDetail(_mActivity, shopId, who, shopInfo?.storeName, if (shopInfo != null) shopInfo.cityName else null
                , (distance / 1000.toFloat()), time)
    }


    /**
     * Wires every click handler on the page; the handlers read shopInfo at click time rather than
     * capturing it, so they use whatever record has loaded by then.
     */
    private fun initEvent() {
        view!!.findViewById<LinearLayout>(R.id.back_ll).setOnClickListener {
            pop()
        }

        // Uses the same physical/virtual store split as initData to pick the id and mode sent with
        // the navigation request.
        view!!.findViewById<LinearLayout>(R.id.ll_shop_location).setOnClickListener {
            var shp_sec_id = ""
            var mode = ""
            if (shopInfo != null && shopInfo?.storeType == 1) {
                shp_sec_id = shopInfo?.id.toString() + ""
                mode = "实体门店"
            } else {
                shp_sec_id = shopInfo?.shopSeq.toString() + ""
                mode = "虚拟门店"
            }
            CheckMapTool.getSendCarNavigation(
                    _mActivity,
                    ComUtility.objectToDouble(shopInfo?.baiduLatitude).toDouble(),
                    ComUtility.objectToDouble(shopInfo?.baiduLongitude).toDouble(),
                    nav_type,
                    "",
                    shp_sec_id,
                    mode,
                    shopInfo?.storeName
            )
        }

        // The permission request and number selection are wrapped so an exception here is printed
        // instead of escaping the click.
        view!!.findViewById<RelativeLayout>(R.id.rl_call_phone).setOnClickListener {
            try {
                //联系门店
                ToolsAnalysysBury.btn_click(_mActivity,"门店详情","","联系门店")
                RxPermissions(_mActivity).requestEach(Manifest.permission.CALL_PHONE).subscribe { permission ->
                    if (permission.granted) {
                        // storePhone is tried first, then storeTel, then a fixed default number;
                        // when the chosen field holds several comma-separated numbers, as in
                        // "A,B", only "A" is dialled.
                        val data = Uri.parse("tel:" + if (!TextUtils.isEmpty(shopInfo?.storePhone)) {
                            if ((shopInfo?.storePhone as String).contains(",")) {
                                (shopInfo?.storePhone as String).split(",")[0]
                            } else {
                                shopInfo?.storePhone
                            }
                        } else {
                            if (!TextUtils.isEmpty(shopInfo?.storeTel)) {
                                shopInfo?.storeTel.let {
                                    if ((it as String).contains(",")) {
                                        it.split(",")[0]
                                    } else {
                                        shopInfo?.storeTel
                                    }
                                }
                            } else {
                                "4000000000"
                            }
                        })
                        // ACTION_CALL dials straight away, which is why CALL_PHONE must be granted
                        // before reaching this point.
                        val intent = Intent(Intent.ACTION_CALL, data)
                        try {
                            _mActivity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // On denial a toast is shown and the app's system settings page is opened
                        // so the user can grant the permission.
                        ToastNoicon.getToastView(_mActivity, "请授权电话权限！")
                        DeviceUtil.gotoAppDetailSetting(_mActivity,"com.renrirex.carsharing")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //取车指引
        view!!.findViewById<TextView>(R.id.tv_pick_guide).setOnClickListener {
                // In single-tab mode the pick tab carries the combined label set by setPickText,
                // and tapping it does nothing.
                if (view!!.findViewById<TextView>(R.id.tv_pick_guide).text == "取还车指引"){
                    return@setOnClickListener
                }


                setPickOrReturnView(true)
                ToolsAnalysysBury.btn_click(_mActivity,"门店详情","","取车指引")

        }
        //还车指引
        view!!.findViewById<TextView>(R.id.tv_return_guide).setOnClickListener {
            // This tab is only visible when both guide lists exist, so it is only reachable in
            // two-tab mode.
            setPickOrReturnView(false)
            ToolsAnalysysBury.btn_click(_mActivity,"门店详情","","还车指引")
        }

        view!!.findViewById<ImageView>(R.id.iv_store_detail_shared).setOnClickListener {
            val storeDetailSharedDialog = StoreDetailSharedDialog.newInstance()
            storeDetailSharedDialog.show(this._mActivity.supportFragmentManager,"StoreDetailSharedDialog")
            // The listener is attached after show(); type 1 shares to WeChat and type 2 opens the
            // long-picture page.
            storeDetailSharedDialog.setCancelOrderListener(object : StoreDetailSharedDialog.SharedTypeClick {
                override fun clickType(type: Int) {
                    when (type) {
                        1 -> {
                            val param: String
                            // The link query has the form
                            // storeId=…&shopSeq=…&storeType=…&isPickupReturn=pickup|return&fromWhere=sharePage;
                            // it is only built once the store has loaded, while the analytics
                            // event below is sent either way.
                            if (shopInfo != null) {
                                val paramUrl = StringBuilder()
                                paramUrl.append("storeId=").append(shopInfo?.id)
                                paramUrl.append("&shopSeq=").append(shopInfo?.shopSeq)
                                paramUrl.append("&storeType=").append(shopInfo?.storeType)
                                paramUrl.append("&isPickupReturn=")
                                        .append(if (chooseType == 0 || chooseType == 1) "pickup" else "return")
                                paramUrl.append("&fromWhere=").append("sharePage")
                                param = paramUrl.toString()
                                ShareUtils.init(_mActivity)
                                ShareUtils.sharedToSmallWx(_mActivity, param, shopInfo?.storeName)
                            }
                            ToolsAnalysysBury.btn_click(_mActivity,"门店详情","微信好友","分享")
                        }
                        2->
                        {
                            ToolsAnalysysBury.btn_click(_mActivity,"门店详情","生成长图","分享")

                            // The long-picture page is opened by posting an event on the bus with
                            // the same six arguments this fragment received, not by starting it
                            // directly.
                            BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreDetailLongPictureFragment.newInstance(storeType,storeId,shopSeq,nav_type,chooseType,useCar)))
                        }
                    }
                }
            }
            )
        }
    }

    /**
     * Switches between pickup (true) and return (false): scrolls to the top, enlarges and bolds
     * the chosen tab, shows its underline, and loads that direction's guide list into the adapter.
     */
    @SuppressLint("SetTextI18n")
    fun setPickOrReturnView(isPick: Boolean) {

        var scrollView = view!!.findViewById<NestedScrollView>(R.id.nestedScrollView)
        scrollView.scrollTo(0, 0)

        var stepList: MutableList<StoreGuide>?=null
        var markeGuides :MutableList<StoreGuide> ?=null

        if (isPick) {
            // 更改表现形式
            view!!.findViewById<TextView>(R.id.tv_pick_guide).textSize = 16f
            view!!.findViewById<TextView>(R.id.tv_return_guide).textSize = 14f
            view!!.findViewById<View>(R.id.view_record_line1).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.view_record_line2).visibility = View.GONE

            val typeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
            view!!.findViewById<TextView>(R.id.tv_pick_guide).typeface = typeFace
            view!!.findViewById<TextView>(R.id.tv_return_guide).typeface = null

            if (shopInfo != null) {
                val ossUrl = shopInfo?.ossPrefixUrl
                markeGuides = mutableListOf<StoreGuide>()
                // If the chosen list is empty or missing, setNewData is not called and the adapter
                // keeps showing the previous list.
                if (shopInfo?.pickUpStoreGuide != null && shopInfo?.pickUpStoreGuide!!.isNotEmpty()) {
                    stepList = shopInfo?.pickUpStoreGuide
                    stepList!!.forEach {
                        // Each guide is copied with its file URL prefixed by ossPrefixUrl, so the
                        // adapter receives full image addresses and shopInfo's lists stay
                        // unchanged.
                        markeGuides?.add(StoreGuide(it.step,it.guideDesc,ossUrl+it.fileUrl))
                    }
                    storeDetailPicAdapter?.setNewData(markeGuides)

                }


            }


        } else {
            view!!.findViewById<TextView>(R.id.tv_pick_guide).textSize = 14f
            view!!.findViewById<TextView>(R.id.tv_return_guide).textSize = 16f
            view!!.findViewById<View>(R.id.view_record_line1).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_record_line2).visibility = View.VISIBLE

            val typeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
            view!!.findViewById<TextView>(R.id.tv_pick_guide).typeface = null
            view!!.findViewById<TextView>(R.id.tv_return_guide).typeface = typeFace
            if (shopInfo != null) {
                val ossUrl = shopInfo?.ossPrefixUrl
                markeGuides = mutableListOf<StoreGuide>()
                // Mirrors the pickup branch for the return guide list.
                if (shopInfo?.dropOffStoreGuide != null && shopInfo?.dropOffStoreGuide!!.isNotEmpty()) {
                    stepList = shopInfo?.dropOffStoreGuide

                    stepList!!.forEach {
                        markeGuides?.add(StoreGuide(it.step,it.guideDesc,ossUrl+it.fileUrl))
                    }
                    storeDetailPicAdapter?.setNewData(markeGuides)
                }


            }
        }
    }

    /**
     * Turns the pick tab into a single combined tab; the pick tab's click handler checks this
     * exact text to ignore taps.
     */
    fun setPickText() {
        view!!.findViewById<TextView>(R.id.tv_pick_guide).text = "取还车指引"
        val typeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        view!!.findViewById<TextView>(R.id.tv_pick_guide).typeface = typeFace
        view!!.findViewById<TextView>(R.id.tv_return_guide).visibility = View.GONE
        view!!.findViewById<View>(R.id.view_record_line1).visibility = View.GONE
        view!!.findViewById<View>(R.id.view_record_line2).visibility = View.GONE
    }

    /**
     * Appends one label chip to ll_label_view; nothing clears the container first, so each call
     * adds another chip.
     */
    fun addLabelView(text: String)
    {
        val inflate = LayoutInflater.from(_mActivity).inflate(R.layout.item_store_detail_label_view, null)
        inflate.findViewById<TextView>(R.id.tv_station).text = text
        view!!.findViewById<LinearLayout>(R.id.ll_label_view).addView(inflate)
    }
}
