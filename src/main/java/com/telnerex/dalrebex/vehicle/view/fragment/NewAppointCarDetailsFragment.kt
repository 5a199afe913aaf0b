/*
 * Shows the booking details for one vehicle model with its pickup and return shops, then hands the
 * chosen billing package and discount state to the advance-payment step. initUI reads the
 * arguments written by newInstance and starts two requests: the daily package list and the first
 * prepaid price. The list observer rebuilds mPackageList as a header, an optional tip, the
 * standard row, the usable packages and the long-term packages. The average-price observer fills
 * averageMap and rentTotalAmountMap, so the rows get their averages whichever response arrives
 * first. Row clicks and RefreshPrepaidEvent request the price again with the current userCardNo,
 * activityId and couponSeq, and the price observer redraws the bottom bar and may overwrite
 * userCardNo and couponSeq.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.bumptech.glide.Glide
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.adapter.DailyPackageAdapter
import com.telnerex.dalrebex.vehicle.di.vehicleHttpClientModule
import com.telnerex.dalrebex.vehicle.di.vehicleModule
import com.telnerex.dalrebex.vehicle.di.vehicleServiceModule
import com.telnerex.dalrebex.vehicle.dialog.KnockDetailsDialogFragment
import com.telnerex.dalrebex.vehicle.view.vehicleDetail.VehicleDetailAdvancePayFragment
import com.telnerex.dalrebex.vehicle.viewmodel.AppointCarDetailsViewModel
import com.telnerex.dalrebex.vehicle.viewmodel.VehicleViewModel
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.BookVehicleModel
import com.telnerex.module_base.entity.DailyOrderPackage
import com.telnerex.module_base.entity.DayPackageInfo
import com.telnerex.module_base.entity.OrderVehicleReduce
import com.telnerex.module_base.entity.PickUpVehOrderInfo
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.RequestOfferValue
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.module_base.entity.SendVehOrderInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.RefreshOfferDetailEvent
import com.telnerex.module_base.event.RefreshPrepaidEvent
import com.telnerex.module_base.event.ShopCardBottomDataEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.FrameAnimation
import com.telnerex.module_base.widget.MarqueeRecyclerView
import com.telnerex.module_base.widget.image.GlideRoundTransform
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.loader.LoaderManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.synthetic.main.fragment_new_appoint_car_details.*
import me.yokeyword.fragmentation.ISupportFragment
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import org.kodein.di.generic.instance
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * 预约车辆详情页面
 */
class NewAppointCarDetailsFragment : BaseFragment() {

    /**
     * Both view models are resolved lazily from the kodein container declared below, on first
     * access.
     */
    private val carDetailsViewModel: AppointCarDetailsViewModel by instance()
    private val vehicleViewModel: VehicleViewModel by instance()

    private var bookVehicleModel: BookVehicleModel? = null
    private var shopInfo: ShopInfo? = null
    private var returnShop: ShopInfo? = null
    private var requestPackageInfo: RequestPackageInfo? = null
    private var dayPackageInfo: DayPackageInfo? = null
    private var orderVehicleReduce: OrderVehicleReduce? = null
    private var dailyOrderPackage: DailyOrderPackage? = null
    private var boldTypeFace: Typeface? = null
    private var mediumTypeFace: Typeface? = null
    private var regularTypeface: Typeface? = null
    /**
     * The two service flags come from the arguments and are compared with 1 and 0 throughout; 1
     * switches the pickup or return card to the door-service title and page.
     */
    private var shopType: Int? = 0
    private var isSendVehService: Int? = 0
    private var isSmqcSerivce: Int? = 0
    /**
     * Stays 0 unless bookVehicleModel is present; it is also written to the "carVin" preference
     * and used as the vehicle sequence in offer requests.
     */
    private var vehicleModelSeq = 0
    /**
     * Set after the first average-price query, so later rebuilds of the package list reuse the
     * cached averages instead of asking again.
     */
    private var isFirstPackage = false
    private var planUseDay = 0f
    /**
     * -1.0 marks missing coordinates; setBackShop stores them in preferences only when both are
     * above 0.
     */
    private var returnLat: Double = -1.0
    private var returnLon: Double = -1.0
    private var reverseAddress //返回地理位置信息
            : String? = null
    /**
     * -1 matches no branch in getSupportServiceFee, so the service-fee line keeps its current
     * state until an event supplies a value from 0 to 3.
     */
    private var isReductServiceFee = -1
    private var vin: String? = ""
    private var planPickupDate: String? = ""
    private var planReturnDate: String? = ""
    private var prepaidInfo: PrepaidInfo? = null
    /**
     * Shared with mPackageAdapter and changed in place; each observer rebuilds or patches it and
     * then refreshes the adapter.
     */
    private val mPackageList: MutableList<DayPackageInfo> = java.util.ArrayList()
    private val mPackageAdapter: DailyPackageAdapter by lazy {
        DailyPackageAdapter(mPackageList)
    }
    /**
     * Comma-joined ids of the usable packages, with a trailing comma: ids 11 and 12 give "11,12,".
     */
    private var packageIds = ""
    /**
     * Both maps are keyed by package id and filled from averagePackageLiveData. The list observer
     * reads them while building rows, and the average observer patches rows already built, so the
     * values reach the rows in either arrival order.
     */
    private var averageMap: MutableMap<Long, Float> = LinkedHashMap()
    private var rentTotalAmountMap: MutableMap<Long, Float> = LinkedHashMap()
    /**
     * Starting values sent with every price query until a RefreshPrepaidEvent or setBottomStyle
     * replaces them; the Next button copies them into requestPackageInfo.
     */
    private var userCardNo: Long = -2
    private var activityId: Long = -1
    private var couponSeq: String = "-2"

    /**
     * Extends the parent container with the vehicle HTTP, service and view-model modules, which
     * the two view models are resolved from.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(vehicleHttpClientModule)
        import(vehicleServiceModule)

        import(vehicleModule)
    }

    override val layoutId: Int = R.layout.fragment_new_appoint_car_details

    companion object {
        /**
         * The keys written here are the exact keys initUI reads back. bookVehicleModel, shopInfo
         * and requestPackageInfo are cast there without null checks, so they must be present;
         * returnShopInfo may be null.
         */
        fun newInstance(
            bookVehicleModel: BookVehicleModel, shopInfo: ShopInfo,
            planPickupDate: String,
            planReturnDate: String,
            planUseDay: Float,
            requestPackageInfo: RequestPackageInfo,
            returnShopInfo: ShopInfo?,
            isSendVehService: Int,
            isSmqcSerivce: Int,
        ): NewAppointCarDetailsFragment {
            val fragment = NewAppointCarDetailsFragment()
            val argument = Bundle()
            argument.putSerializable("bookVehicleModel", bookVehicleModel)
            argument.putSerializable("shopInfo", shopInfo)
            argument.putSerializable("returnShopInfo", returnShopInfo)
            argument.putSerializable("requestPackageInfo", requestPackageInfo)
            argument.putString("planPickupDate", planPickupDate)
            argument.putString("planReturnDate", planReturnDate)
            argument.putFloat("planUseDay", planUseDay)
            argument.putInt("isSendVehService", isSendVehService)
            argument.putInt("isSmqcSerivce", isSmqcSerivce)
            fragment.arguments = argument
            return fragment
        }
    }

    /**
     * The order matters: initUI fills the fields from the arguments and loads the typefaces that
     * initPage applies. initData then attaches observers for requests initUI has already sent, and
     * LiveData hands over its latest value when an observer attaches.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolsAnalysysBury.pageView(_mActivity, "车辆详情页", "预约用车")
        initUI()
        initPage()
        initData()
        initAnimation()
    }

    private fun initUI() {
        arguments?.run {
            bookVehicleModel = getSerializable("bookVehicleModel") as BookVehicleModel
            shopInfo = getSerializable("shopInfo") as ShopInfo
            // returnShopInfo is optional and is read only when present; otherwise returnShop stays
            // null until a ShopCardBottomDataEvent supplies one.
            if (getSerializable("returnShopInfo")!=null) {
                returnShop = getSerializable("returnShopInfo") as ShopInfo
            }
            requestPackageInfo =
                getSerializable("requestPackageInfo") as RequestPackageInfo
            planPickupDate = getString("planPickupDate")
            planReturnDate =
                getString("planReturnDate")
            planUseDay = getFloat("planUseDay")
            shopType = shopInfo?.shopType
            if (bookVehicleModel != null) {
                vehicleModelSeq = bookVehicleModel!!.vehicleModelSeq
            }
            isSendVehService = getInt("isSendVehService")
            isSmqcSerivce = getInt("isSmqcSerivce")
        }

        // Each time the page opens, resets the stored return-shop values to "-1", an empty name
        // and "0" days; initPage then writes the argument's return shop through setBackShop.
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopName", "")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnLat", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnLog", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity, "return_day", "0")
        boldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        mediumTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf")
        regularTypeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Regular.otf")

        rvDailyPackage.isNestedScrollingEnabled = false
        rvDailyPackage.layoutManager = LinearLayoutManager(_mActivity)
        rvDailyPackage.adapter = mPackageAdapter
        // The loading indicator opened here is closed by the dailyOrderPackage observer or by the
        // errorInfoToast observer in initData.
        showProgressDialog()
        vehicleViewModel.queryDailyOrderPackage(requestPackageInfo)
        // First price request, made with the starting card, activity and coupon values; unlike the
        // later queries it uses queryOrderPackagePrepaidInfo and passes no service tags.
        carDetailsViewModel.queryOrderPackagePrepaidInfo(
            shopInfo, planPickupDate, planReturnDate,
            bookVehicleModel, requestPackageInfo?.id ?: 0, userCardNo, activityId, couponSeq,
            isSendVehService, shopInfo?.planPointDistance ?: 0f, isSmqcSerivce,
            returnShop?.planPointDistance ?: 0f
        )
        //车辆tag
        if (!bookVehicleModel?.vehicleLabelList.isNullOrEmpty()) {
            flVehicleTag.visibility = View.VISIBLE
            val linearLayoutManager = LinearLayoutManager(_mActivity,
                RecyclerView.HORIZONTAL,
                false)
            rvMarquee.layoutManager = linearLayoutManager
            val innerAdapter =
                MarqueeRecyclerView.InnerAdapter(bookVehicleModel?.vehicleLabelList, _mActivity)
            rvMarquee.adapter = innerAdapter
        } else {
            flVehicleTag.visibility = View.GONE
        }
        // Embeds the deposit-mode child fragment for this vehicle model into flDepositMode without
        // adding it to the back stack.
        val fragment = GoRouteUtils.goDepositModeFragment(
            vehicleModelSeq.toString(),
            1,
            1,
            "",
            0
        ) as DepositModeFragment?
        loadRootFragment(R.id.flDepositMode, fragment, false, false)

        // The vehicle-detail hint shows until "vehicle_detail_count" is set to 1, which happens
        // when the hint is clicked or the vehicle image triggers that click.
        if (ApiUtils.getIntValue(_mActivity, "vehicle_detail_count") == 0) {
            iv_check_vehicle_detail.visibility = View.VISIBLE
        } else {
            iv_check_vehicle_detail.visibility = View.GONE
        }
    }

    /**
     * Relies on initUI having already loaded the typefaces and shopInfo.
     */
    private fun initPage() {
        tv_car_range.typeface = boldTypeFace
        tv_a_few_doors.typeface = boldTypeFace
        tv_car_return_shop.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tv_car_get_shop.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tvAdvanceAmount?.typeface = boldTypeFace
        tvOldAdvanceAmount?.typeface = regularTypeface
        // Assigns the strike-through and anti-alias flags together, replacing the paint's other
        // flags, so the standard price reads as crossed out.
        tvOldAdvanceAmount?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        tv_member_ship.text = Html.fromHtml("用车前请仔细阅读<font color=\'#38B43C\'>《会员守则》</font>")
        // Names longer than 12 characters are cut to 12 plus "...": a 15-character name shows its
        // first 12 characters and then the dots.
        if (shopInfo?.shopName?.length!! > 12) {
            tv_car_get_shop.text =
                shopInfo?.shopName?.substring(0, 12) + "..."
        } else {
            tv_car_get_shop.text = shopInfo?.shopName
        }
        if (isSendVehService != null && 1 == isSendVehService) {
            tv_pick_title?.text = "送车上门点"
        }
        // With isSendVehService 0 the distance is worked out from the device location; any other
        // value, including 1, formats the shop's own distance field.
        tvPickShopDistance.text = if (isSendVehService != null && 0 == isSendVehService) {
            calculationDistance(shopInfo, isSendVehService)
        } else {
            Tools.getKilometre2(shopInfo?.distance ?: 0)
        }
        // Reuses the event handler to draw the return card from the argument shop. Lat and lon of
        // -1.0 make it store the shop's own coordinates, and because isReductServiceFee is still
        // -1 the fee line changes only for a restricted shop.
        setBackShop(
            ShopCardBottomDataEvent(
                returnShop,
                -1.0,
                -1.0,
                "",
                isReductServiceFee,
                "3"
            )
        )
        if (bookVehicleModel != null) {
            tv_car_model?.text = bookVehicleModel?.vehicleModelName
            tv_car_model.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_car_type?.text = bookVehicleModel?.oilType
            // Code 0 gets the charging icon, and 3 also reveals tvHintOil; every other code,
            // including null, gets the generic icon.
            when (bookVehicleModel?.oilTypeCode) {
                0 -> iv_car_type.setImageResource(R.drawable.vehicle_car_charging)
                3 -> {
                    iv_car_type.setImageResource(R.drawable.vehicle_appoint_oil)
                    tvHintOil.visibility = View.VISIBLE
                }
                else -> iv_car_type.setImageResource(R.drawable.vehicle_car_other)
            }
            tv_car_range.text = "${bookVehicleModel?.driveMileageMax}km"
            // doorsNum and seat are joined with no separator between them.
            tv_a_few_doors.text = "${bookVehicleModel?.doorsNum}${bookVehicleModel?.seat}"
            if (!bookVehicleModel?.androidPicUrl.isNullOrEmpty()) {
                LoaderManager.getLoader().loadFromNetDisDiskCache(
                    vehicle_img,
                    bookVehicleModel?.androidPicUrl,
                    R.drawable.order_vehicle_tongyong_type
                )
            }
            if (!planPickupDate.isNullOrEmpty()) {
                val monthDay = DateNewUtil.getMonthDay(planPickupDate)
                val timeDay = DateNewUtil.getTimeMin(planPickupDate)
                val weekDay = DateNewUtil.dateToWeek(planPickupDate)
                tv_pick_time.text = monthDay + weekDay + "  " + timeDay
                tv_pick_time.typeface = regularTypeface
            }
            if (!planReturnDate.isNullOrEmpty()) {
                val monthDay = DateNewUtil.getMonthDay(planReturnDate)
                val timeDay = DateNewUtil.getTimeMin(planReturnDate)
                val weekDay = DateNewUtil.dateToWeek(planReturnDate)
                tv_return_time.text = monthDay + weekDay + "  " + timeDay
                tv_return_time.typeface = regularTypeface
            }
            // Converting through the Float's string keeps the printed value, so 2.5f shows "2.5天"
            // and 3.0f shows "3天" after stripTrailingZeros and toPlainString.
            tv_car_rent_day.text =
                BigDecimal(planUseDay.toString()).stripTrailingZeros().toPlainString() + "天"
            // With no return shop this writes the string "null", because toString on a null
            // receiver yields it.
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", returnShop?.shopSeq.toString())
            // 是否有小贴士
            if (!TextUtils.isEmpty(bookVehicleModel?.description)) {
                tvTips.text = bookVehicleModel?.description
                llTips.visibility = View.VISIBLE
            } else {
                llTips.visibility = View.GONE
            }
        }
    }

    /**
     * Only attaches observers; the requests they answer are started in initUI, by row clicks and
     * by refreshPrepaidInfo.
     */
    private fun initData() {
        carDetailsViewModel.errorInfo.observe(this, Observer {
            it?.let { errorMessage ->
                ToastNoicon.getToastView(_mActivity, errorMessage)
            }
        })
        // Caches each package's average and total amount by id, then patches only the usable rows
        // (isCanUse 0), with 0 for ids that have no entry. The adapter is refreshed even when the
        // result is null or empty.
        carDetailsViewModel.averagePackageLiveData.observe(this) {
            if (it != null && it.isNotEmpty()) {
                val length = it.size
                for (i in 0 until length) {
                    averageMap[it[i].packageId] = it[i].averageAmount
                    rentTotalAmountMap[it[i].packageId] = it[i].amount
                }
                mPackageList.forEach { dayPackageInfo ->
                    if (dayPackageInfo.isCanUse == 0) {
                        dayPackageInfo.averageAmount =
                            averageMap[dayPackageInfo.id.toLong()] ?: 0.0f
                        dayPackageInfo.rentTotalAmount =
                            rentTotalAmountMap[dayPackageInfo.id.toLong()] ?: 0.0f
                    }
                }
            }
            mPackageAdapter.notifyDataSetChanged()
        }
        // Any error from the vehicle view model also closes the loading indicator opened before a
        // package-list request.
        vehicleViewModel.errorInfoToast.observe(this, Observer {
            hideProgressDialog()
            it?.let { errorMessage ->
                ToastNoicon.getToastView(_mActivity, errorMessage)
            }
        })
        /**
         * 获取我的优惠卷
         */
        carDetailsViewModel.orderByPackageIdLiveData.observe(this, {
            // Stores the price result and redraws the bottom bar; if a VehicleOfferDetailsFragment
            // is found, the new deduction data is posted to it through the bus.
            prepaidInfo = it
            setBottomStyle()
            findFragment(VehicleOfferDetailsFragment::class.java)?.run {
                BusManager.getBus()
                    .post(RefreshOfferDetailEvent(prepaidInfo?.activityDeductionDto))
            }
        })

        // The promotion card is shown only when the result carries an orderVehicleReduce; the
        // elvis branch hides it otherwise, including when the whole result is null.
        carDetailsViewModel.orderPackageLiveData.observe(this, {
            orderVehicleReduce = it?.orderVehicleReduce
            orderVehicleReduce?.run {
                fl_appoint_knock.visibility = View.VISIBLE
                Glide.with(requireContext())
                    .load(orderVehicleReduce?.activityPicture)
                    .error(R.drawable.base_icon_unbanner)
                    .transform(GlideRoundTransform(_mActivity, 16))
                    .into(iv_appoint_knock)
                tv_appoint_knock_content.text = orderVehicleReduce?.title
                tv_appoint_knock_time.text = "${orderVehicleReduce?.startTime} - ${orderVehicleReduce?.endTime}"
            } ?: let {
                fl_appoint_knock.visibility = View.GONE
            }
        })
        vehicleViewModel.dailyOrderPackageLiveData.observe(this, Observer {
            hideProgressDialog()
            // Rebuilds the list from scratch each time. For an electric car with usable packages
            // 11 and 12 and chooseId 12, the order is header (2), tip (4), standard row (0), 11
            // (1), 12 (1, checked), then any long-term section.
            it?.run {
                dailyOrderPackage = this
                mPackageList.clear()
                packageIds = ""
                val headerInfo = DayPackageInfo()
                headerInfo.itemType = 2
                mPackageList.add(headerInfo)
                if (bookVehicleModel?.oilTypeCode == 0) {
                    val tipInfo = DayPackageInfo()
                    tipInfo.itemType = 4
                    mPackageList.add(tipInfo)
                }
                // The standard-billing row is always present and uses standardPackageId as its id.
                val defaultInfo = DayPackageInfo()
                defaultInfo.itemType = 0
                defaultInfo.packageType = 2
                defaultInfo.totalPrice = standardAmount
                defaultInfo.id = standardPackageId
                defaultInfo.packageName = "标准计费  ${rentDay}天"
                defaultInfo.rentDay = rentDay.toFloat()
                // With no usable packages the standard row is forced to checked and its price is
                // requested at once. Only this branch requests a price; otherwise the price comes
                // from the first request or from row clicks.
                if (canUseConfig.isNullOrEmpty()) {
                    defaultInfo.isChecked = true
                    setPackageHint(choosePackage == 0)
                    mPackageList.add(defaultInfo)
                    requestPackageInfo?.id = standardPackageId.toLong()
                    carDetailsViewModel.queryDailyOrderPackageByPackageId(
                        shopInfo, planPickupDate, planReturnDate,
                        bookVehicleModel, requestPackageInfo?.id ?: defaultInfo.id.toLong(), userCardNo, activityId, couponSeq,
                        isSendVehService, shopInfo?.planPointDistance ?: 0f, isSmqcSerivce,
                        returnShop?.planPointDistance ?: 0f, getServiceTags()
                    )
                } else {
                    // The standard row is checked only when the server's chooseId names it.
                    if (defaultInfo.id == chooseId) {
                        defaultInfo.isChecked = true
                        setPackageHint(choosePackage == 0)
                        requestPackageInfo?.id = defaultInfo.id.toLong()
                    }
                    mPackageList.add(defaultInfo)
                    // Usable packages become selectable type-1 rows carrying any cached averages;
                    // the row whose id equals chooseId is checked and switches the hint to the
                    // package wording.
                    for (info in canUseConfig) {
                        info.itemType = 1
                        info.isCanUse = 0
                        info.averageAmount = averageMap[info.id.toLong()] ?: 0.0f
                        info.rentTotalAmount = rentTotalAmountMap[info.id.toLong()] ?: 0.0f
                        packageIds += "${info.id},"
                        if (info.id == chooseId) {
                            info.isChecked = true
                            info.standardAmountDesc = standardAmountDesc
                            setPackageHint(false)
                        }
                        mPackageList.add(info)
                    }
                    // Averages are requested once per fragment instance, on the first response
                    // with usable packages; later rebuilds read averageMap and rentTotalAmountMap.
                    if (!isFirstPackage) {
                        carDetailsViewModel.queryDailyPackageAverage(
                            requestPackageInfo?.vin,
                            returnShop?.shopSeq ?: 0,
                            1,
                            requestPackageInfo?.vehicleModelSeq,
                            requestPackageInfo?.pickUpShopSeq,
                            requestPackageInfo?.planpickupdatetime,
                            requestPackageInfo?.planReturnupdatetime,
                            packageIds,
                            ""
                        )
                        isFirstPackage = true
                    }
                }

                // Long-term packages follow their own header (type 3) and are marked isCanUse 1,
                // so clicking them only shows the duration toast.
                if (longTimeConfig?.isNotEmpty() == true) {
                    val longInfo = DayPackageInfo()
                    longInfo.itemType = 3
                    mPackageList.add(longInfo)
                    for (info in longTimeConfig) {
                        info.itemType = 1
                        info.isCanUse = 1
                        mPackageList.add(info)
                    }
                }
                // Copies the server's package-day and amount details onto each row whose id
                // matches chooseId, whether it is the standard, a usable or a long-term row.
                if (mPackageList.isNotEmpty()) {
                    for (info in mPackageList) {
                        if (info.id == chooseId) {
                            info.packageDay = packageDay
                            info.useStandardAmount = useStandardAmount
                            info.standardRentDay = standardRentDay
                            info.packageAmount = packageAmount
                        }
                    }
                }

                mPackageAdapter.setNewData(mPackageList as List<DayPackageInfo?>)
            }
        })
    }

    /**
     * Plays the frames listed in R.array.car on img_use_car; the end callback does nothing.
     */
    private fun initAnimation() {
        FrameAnimation(img_use_car, res, 50, true)
            .setAnimationListener(object : FrameAnimation.AnimationListener {
                override fun onAnimationEnd() {}
            })
    }

    /**
     * Reads the typed array on every access. Entries that are not resources become -1, and the
     * array is recycled before the ids are returned.
     */
    private val res: IntArray
        get() {
            val ta = resources.obtainTypedArray(R.array.car)
            val n = ta.length()
            val ids = IntArray(n)
            for (i in 0 until n) {
                ids[i] = ta.getResourceId(i, -1)
            }
            ta.recycle()
            return ids
        }

    /**
     * Each view click below keeps only the first click per second and is disposed at ON_DESTROY.
     */
    override fun initEvent() {

        iv_check_vehicle_detail.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Records that the hint was seen, so initUI hides it on later visits.
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicle_detail_count", 1)
                iv_check_vehicle_detail.visibility = View.GONE
            }
        //关闭
        iv_car_details_close.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                finishAfterTransition()
            }
        tv_get_breach_contract_tip.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                RouteUtils.startProvisionExpActivity(_mActivity, "", "服务费说明", "?localtion=songche")
            }
        ll_pick_shop.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // With isSendVehService 1 the pickup card opens the door-service page, built from
                // shopInfo and the distance text on screen; otherwise it opens the shop detail
                // page.
                if (isSendVehService != null && 1 == isSendVehService) {
                    val info = SendVehOrderInfo()
                    info.planPickPointName = shopInfo?.shopName
                    info.planPickPointAddress = shopInfo?.address
                    info.planPickPointLatitude = shopInfo?.baidu_lat ?: 0.0
                    info.planPickPointLongitude = shopInfo?.baidu_lng ?: 0.0
                    info.hubDistance = tvPickShopDistance?.text.toString()
                    start(RouteUtils.getSendCarFinishFragment(info) as ISupportFragment?)
                } else {
                    start(RouteUtils.getShopDetailFragment(1, shopInfo, 0, null, null) as ISupportFragment?)
                }
            }
        ll_return_shop.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // The return card makes the same split, keyed on isSmqcSerivce and using
                // returnShop.
                if (isSmqcSerivce != null && 1 == isSmqcSerivce) {
                    val info = PickUpVehOrderInfo()
                    info.planReturnPointName = returnShop?.shopName
                    info.planReturnPointAddress = returnShop?.address
                    info.planReturnPointLongitude = returnShop?.baidu_lng ?: 0.0
                    info.planReturnPointLatitude = returnShop?.baidu_lat ?: 0.0
                    info.hubDistance = tvReturnShopDistance?.text.toString()
                    start(RouteUtils.getSendCarFinishFragment(2, null, info) as ISupportFragment?)
                } else {
                    start(RouteUtils.getShopDetailFragment(1, returnShop, 0, null, null) as ISupportFragment?)
                }
            }
        tv_member_ship.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                start(RouteUtils.startUserGuideFragment() as ISupportFragment?)
            }
        // Does nothing unless a promotion is loaded. The dialog is committed with
        // commitAllowingStateLoss, so the commit does not throw if the activity state was already
        // saved.
        fl_appoint_knock?.run {
            this.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this@NewAppointCarDetailsFragment,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    orderVehicleReduce?.run {
                        ToolsAnalysysBury.operation_resource_click(_mActivity,
                            "车辆详情页", "",
                            orderVehicleReduce?.title!!, "",
                            "", bookVehicleModel?.vehicleModelName, "预约日租")
                        val fragment = KnockDetailsDialogFragment.newInstance(
                            orderVehicleReduce?.title!!,  // 标题
                            orderVehicleReduce?.content!! // 备注
                        )
                        val ft: FragmentTransaction = _mActivity.getSupportFragmentManager().beginTransaction()
                        ft.add(fragment, "KnockDetailsDialogFragment")
                        ft.commitAllowingStateLoss()
                    }

                }
        }
        // Rows of type 0 or 1 with isCanUse 0 select a package: the id goes into
        // requestPackageInfo, then both the package list and the price are requested again, and
        // the list is rebuilt from the new response. Long-term rows only show a toast, the type-2
        // header opens the fee explanation, and types 3 and 4 do nothing.
        mPackageAdapter.setOnItemClickListener { adapter, view, position ->
            if (mPackageList[position].itemType == 0 || mPackageList[position].itemType == 1) {
                if (mPackageList[position].isCanUse == 0) {
                    dayPackageInfo = mPackageList[position]
                    requestPackageInfo?.id = mPackageList[position].id.toLong()
                    showProgressDialog()
                    vehicleViewModel.queryDailyOrderPackage(requestPackageInfo)
                    carDetailsViewModel.queryDailyOrderPackageByPackageId(
                        shopInfo, planPickupDate, planReturnDate,
                        bookVehicleModel, requestPackageInfo?.id ?: 0, userCardNo, activityId, couponSeq,
                        isSendVehService, shopInfo?.planPointDistance ?: 0f, isSmqcSerivce,
                        returnShop?.planPointDistance ?: 0f, getServiceTags()
                    )
                } else {
                    ToastNoicon.getToastView(_mActivity, "请调整用车时长以匹配此套餐")
                }
            } else if (mPackageList[position].itemType == 2) {
                ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页","日租费用", "信息提示")
                val url =
                    ApiUtils.getClauseAddressByKey(context, "questionUrl") + "?localtion=YYYCRZJFSM"
                val returnShopEvent = StartMainBrotherFragmentEvent(
                    RouteUtils.getWebViewExplainFragment(
                        url,
                        "日租费用说明",
                        "YYYCRZJFSM",
                        4
                    )
                )
                BusManager.getBus().post(returnShopEvent)
            }

        }
        //下一步
        btNext?.run {
            // Checks run in order. A return shop must be shown, and if usable packages exist the
            // server must report a chooseId; only then are the card, coupon and activity values
            // copied into requestPackageInfo and the advance-payment page posted through the bus.
            this.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this@NewAppointCarDetailsFragment,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // With no return shop, the shop picker opens with the time of day taken from
                    // planReturnDate, and this click ends here.
                    if (TextUtils.isEmpty(tv_car_return_shop.text)) {
                        var pickTime = ""
                        if (!planReturnDate.isNullOrEmpty()) {
                            pickTime = DateNewUtil.getTimeMin(planReturnDate)
                        }
                        ToastNoicon.getToastView(_mActivity, "请先选择还车网点")
                        start(
                            RouteUtils.getSelectShop(
                                _mActivity,
                                shopInfo,
                                returnShop,
                                returnLat,
                                returnLon,
                                vin,
                                reverseAddress,
                                "立即下单",
                                vehicleModelSeq,
                                "NewAppointmentCarDetailsFragment",
                                pickTime,
                                "3",
                                "",
                                null
                            ) as ISupportFragment?
                        )
                        ToolsAnalysysBury.btn_click(_mActivity,
                            "车辆详情页",
                            "请先选择还车网点",
                            btNext.text.toString().trim())
                        return@subscribe
                    }
                    // A chooseId of 0 or null while usable packages exist means nothing is
                    // selected, so the step stops here.
                    if (!dailyOrderPackage?.canUseConfig.isNullOrEmpty() && (dailyOrderPackage?.chooseId ?: 0L) == 0L) {
                        ToastNoicon.getToastView(_mActivity, "请先选择计费方式")
                        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "请先选择计费方式", btNext.text.toString().trim())
                        return@subscribe
                    }

                    ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", tvAdvanceAmount?.text.toString().trim(), btNext.text.toString().trim())
                    requestPackageInfo?.couponSeq = couponSeq
                    requestPackageInfo?.userCardNo = userCardNo
                    requestPackageInfo?.activityId = activityId
                    // dayPackageInfo is set only by a row click, so it is null when the user kept
                    // the server's default selection.
                    val fragment = VehicleDetailAdvancePayFragment.newInstance(
                        3,
                        requestPackageInfo,
                        bookVehicleModel,
                        shopInfo,
                        returnShop,
                        isSendVehService ?: 0,
                        planUseDay,
                        isSmqcSerivce ?: 0,
                        dayPackageInfo
                    )
                    val event = StartMainBrotherFragmentEvent(fragment)
                    BusManager.getBus().post(event)
                }
        }
        img_use_car?.run {
            this.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this@NewAppointCarDetailsFragment,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    var returnShopEvent = StartMainBrotherFragmentEvent(
                        RouteUtils.getVehicleConfiguration(
                            1,
                            "",
                            bookVehicleModel?.goodsModelId?.toLong() ?: 0L
                        )
                    )
                    BusManager.getBus().post(returnShopEvent)
                    // Triggers the hint's click handler, so opening the configuration page also
                    // marks the hint as seen.
                    iv_check_vehicle_detail.callOnClick()
                    ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "点击车辆")
                }
        }
        // Acts only once a price result with deduction data exists. The offer request is built
        // from that result, with activty fixed at 3 and a local empty couponSeq that shadows the
        // field.
        llReduceAmount.setOnClickListener {
            prepaidInfo?.run {
                if (activityDeductionDto != null) {
                    val tempTotalAmount = totalAmount
                    val canUseCardRentAmount = canUseCardRentAmount
                    val canUseCouponRentAmount = canUseCouponRentAmount
                    val standardPrice = standardPrice
                    val activityType = bestMatchPackage?.activityType ?: 0
                    val pickTime: String = planPickupDate.orEmpty()
                    val returnTime: String = planReturnDate.orEmpty()
                    val useEndTime = orderCostTime ?: "0"
                    val shopSeq = shopInfo?.shopSeq?.toLong() ?: 0
                    val returnShopSeq = returnShop?.shopSeq?.toLong() ?: 0
                    val vehicleSeq = vehicleModelSeq
                    val activty = 3
                    val couponSeq = ""
                    val packageId = bestMatchPackage?.id.toString()
                    val requestValue = RequestOfferValue(tempTotalAmount,
                        canUseCardRentAmount,
                        canUseCouponRentAmount,
                        standardPrice,
                        activityType,
                        pickTime,
                        returnTime,
                        useEndTime,
                        shopSeq,
                        returnShopSeq,
                        vehicleSeq,
                        activty,
                        couponSeq,
                        activityId,
                        packageId,
                        11,
                        "",
                        "",
                        "",
                        getServiceTags())
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                VehicleOfferDetailsFragment.newInstance(3,
                                    this.activityDeductionDto!!,
                                    requestValue)))
                }
            }
        }
    }

    /**
     * Returns to AppointCarListFragment and keeps that page itself on the stack.
     */
    private fun finishAfterTransition() {
        popTo(AppointCarListFragment::class.java, false)
    }

    override fun userEventBus(): Boolean = true

    override fun hasToolbar(): Boolean = false

    private fun showProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    private fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }

    /**
     * 设置套餐提示，isStandard 为 true 时为标准计费
     */
    private fun setPackageHint(isStandard: Boolean) {
        // Always makes the hint visible; true chooses color_666666 with the standard-billing
        // wording, false chooses color_F0864A with the package wording.
        tvPackageHint.visibility = View.VISIBLE
        tvPackageHint.setTextColor(ContextCompat.getColor(_mActivity,
            if (isStandard) R.color.color_666666 else R.color.color_F0864A))
        tvPackageHint.text = if (isStandard) "日租计费最小单位天，不足24小时算1天" else "选套餐计费，如提前还车，已使用套餐不退费"
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, hence the explicit setBounds; a
     * resId of 0 or below clears the left drawable.
     */
    private fun setLeftDrawable(resId: Int, width: Int, height: Int, view: TextView) {
        val drawableLeft = if (resId > 0) resources.getDrawable(resId) else null
        drawableLeft?.setBounds(0, 0, width, height)
        view.setCompoundDrawables(drawableLeft, null, null, null)
    }

    /**
     * 获取还车信息
     */
    @Subscribe
    fun setBackShop(event: ShopCardBottomDataEvent?) {
        // Called from initPage and for each ShopCardBottomDataEvent. The event is kept in
        // CommonConfig, and its coordinates, address and fee flag are stored even when it has no
        // shop; only a non-null shop updates the preferences and the return card.
        event?.let {
            CommonConfig.shopCardBottomData = event
            val vin = vehicleModelSeq.toString()
            ApiUtils.setSharedPreferencesValue(_mActivity, "carVin", vin)
            returnLat = event.lat
            returnLon = event.lon
            reverseAddress = event.reverseAddress
            isReductServiceFee = event.isReductServiceFee
            //编辑名称
            if (event.shopInfo != null) {
                returnShop = event.shopInfo
                //设置网点信息
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", (returnShop?.shopSeq?.toString() ?: "null") + "")
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopName", (returnShop?.shopName ?: "null") + "")
                // Event coordinates are used when both are positive and are stored after
                // MapUtil.getIntLocation; otherwise the shop's own returnLat and returnLog are
                // stored, or "null" when they are missing.
                if (returnLat > 0 && returnLon > 0) {
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLat", MapUtil.getIntLocation(returnLat)
                            .toString())
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLog", MapUtil.getIntLocation(returnLon)
                            .toString())
                } else {
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLat",
                        (returnShop?.returnLat?.toString() ?: "null") + "")
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLog",
                        (returnShop?.returnLog?.toString() ?: "null") + "")
                }
                // Uses the same 12-character cut as the pickup card.
                if (returnShop?.shopName?.length!! > 12) {
                    tv_car_return_shop.text = returnShop?.shopName?.substring(0, 12) + "..."
                } else {
                    tv_car_return_shop.text = returnShop?.shopName
                }
                if (isSmqcSerivce != null && 1 == isSmqcSerivce) {
                    tv_return_title?.text = "上门取车点"
                }
                // Uses the same distance rule as the pickup card, keyed on isSmqcSerivce.
                tvReturnShopDistance.text = if (isSmqcSerivce != null && 0 == isSmqcSerivce) {
                    calculationDistance(returnShop, isSmqcSerivce)
                } else {
                    Tools.getKilometre2(returnShop?.distance ?: 0)
                }
                getSupportServiceFee(returnShop)
            }
        }
    }

    /**
     * 获取所支持服务费
     */
    private fun getSupportServiceFee(shopInfo: ShopInfo?) {
        // A restricted shop always shows the restriction notice. Otherwise isReductServiceFee 0
        // hides the line, 1 to 3 show the matching waiver text, and any other value, such as the
        // starting -1, leaves the line as it was.
        when {
            shopInfo?.restrict == 1 -> {
                car_details_return_breaks.visibility = View.VISIBLE
                car_details_return_breaks.text = "此网点为限制网点，仅内部可进出的人员使用"
            }
            else -> {
                when (isReductServiceFee) {
                    0 -> {
                        car_details_return_breaks.visibility = View.GONE
                    }
                    1 -> {
                        car_details_return_breaks.visibility = View.VISIBLE
                        car_details_return_breaks.text = "在此网点还车，支付时可减免取车服务费"
                    }
                    2 -> {
                        car_details_return_breaks.visibility = View.VISIBLE
                        car_details_return_breaks.text = "在此网点还车，支付时可减免还车服务费"
                    }
                    3 -> {
                        car_details_return_breaks.visibility = View.VISIBLE
                        car_details_return_breaks.text = "在此网点还车，支付时可减免取/还车服务费"
                    }
                }
            }
        }
    }

    /**
     *
     * @param shopInfo 网点信息
     * @param isSendVeh 为 1 时按百度坐标计算距离
     */
    private fun calculationDistance(shopInfo: ShopInfo?, isSendVeh: Int?): String {
        // Returns an empty string when there is no shop, no device location, a zero coordinate or
        // a failing distance call. With isSendVeh 1 the shop's Baidu coordinates are used
        // directly; otherwise its latitude and longitude go through MapUtil.gpsTobaidu first. The
        // metre distance is cut to an Int, so 1234.9 becomes 1234 before Tools.getKilometre
        // formats it.
        val myLatLng = MapUtil.getCurrentLocation()
        var distanceStr = ""
        if (shopInfo == null) {
            return distanceStr
        }
        if (isSendVeh != null && 1 == isSendVeh) {
            if (myLatLng != null && shopInfo.baidu_lat != 0.0 && shopInfo.baidu_lng != 0.0) {
                try {
                    val distance = DistanceUtil.getDistance(myLatLng,
                        LatLng(shopInfo.baidu_lat, shopInfo.baidu_lng))
                    distanceStr = Tools.getKilometre(distance.toInt())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return distanceStr
        } else {
            if (myLatLng != null) {
                if (shopInfo.latitude == 0 || shopInfo.longitude == 0) {
                    return distanceStr
                }
            } else {
                return distanceStr
            }
            try {
                val distance = DistanceUtil.getDistance(myLatLng,
                    MapUtil.gpsTobaidu(shopInfo.latitude, shopInfo.longitude))
                distanceStr = Tools.getKilometre(distance.toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return distanceStr
        }
    }

    /**
     * Takes the card, activity and coupon values chosen on another page and requests the price
     * again for the current package.
     */
    @Subscribe
    fun refreshPrepaidInfo(event: RefreshPrepaidEvent) {
        userCardNo = event.userCardNo
        activityId = event.activityId
        couponSeq = event.couponSeq
        carDetailsViewModel.queryDailyOrderPackageByPackageId(
            shopInfo, planPickupDate, planReturnDate,
            bookVehicleModel, requestPackageInfo?.id ?: 0, userCardNo, activityId, couponSeq,
            isSendVehService, shopInfo?.planPointDistance ?: 0f, isSmqcSerivce,
            returnShop?.planPointDistance ?: 0f, getServiceTags()
        )
    }

    /**
     * 是否取/还车服务费
     */
    private fun getServiceTags(): String {
        // Sends "0" when either door service is on, and an empty string otherwise.
        return if (isSendVehService == 1 || isSmqcSerivce == 1) "0" else ""
    }

    /**
     * The crossed-out standard price is hidden with INVISIBLE, which keeps its space, when it
     * equals the total. The deduction data then updates the stored card and coupon selection.
     */
    private fun setBottomStyle() {
        tvAdvanceAmount.text = Tools.getDecimalF(prepaidInfo?.totalAmount ?: 0.0f)
        tvOldAdvanceAmount.text = Tools.subZeroAndDot(prepaidInfo?.standardPrice ?: 0.0f) + "元"
        if (prepaidInfo?.totalAmount == prepaidInfo?.standardPrice) {
            tvOldAdvanceAmount.visibility = View.INVISIBLE
        } else {
            tvOldAdvanceAmount.visibility = View.VISIBLE
        }
        val angency = prepaidInfo?.activityDeductionDto
        // userCardNo is replaced when there is no deduction data (it becomes -2) or when the card
        // number is non-zero; a zero card number keeps the previous value.
        if (angency == null || angency.userCardNo != 0L) {
            userCardNo = angency?.userCardNo ?: -2L
        }
        // couponSeq keeps its value only when the server reports "0"; with no deduction data it
        // becomes "-2".
        if (angency?.couponSeq != "0") {
            couponSeq = angency?.couponSeq ?: "-2"
        }

        rlAdvanceAmount?.visibility = View.VISIBLE
        tvAdvanceAmount?.textSize = 18f
        tvAdvanceTitle?.visibility = View.VISIBLE
        // The deduction row appears when any of the four values is positive. For example, a
        // recommended-card amount of 10 alone shows the row with a zero deducted amount plus the
        // 买卡再减 hint.
        if ((angency?.discountTotalAmount ?: 0f) > 0f || (angency?.recommendCarActivityDeductibleAmount ?: 0f) > 0f || (angency?.userCardNo ?: 0L) > 0 || (angency?.couponNum ?: 0) > 0) {
            llReduceAmount?.visibility = View.VISIBLE
            tvVehicleReduceAmount.text =
                "已抵扣" + Tools.getDecimalF(angency?.discountTotalAmount ?: 0f) + '元'
            if ((angency?.recommendCarActivityDeductibleAmount ?: 0f) > 0f) {
                tvBuyCardHint.visibility = View.VISIBLE
                tvBuyCardHint.text = "买卡再减" + Tools.getDecimalF(angency?.recommendCarActivityDeductibleAmount ?: 0f) + '元'
            } else {
                tvBuyCardHint.visibility = View.GONE
            }
        } else {
            llReduceAmount?.visibility = View.GONE
        }
        upLoadAnalys()
    }

    /**
     * 车辆详情步骤页面上报
     */
    private fun upLoadAnalys() {
        // Reports the appointment step for analytics with these values: the name of the first
        // checked usable row, and a fuel label from oilTypeCode, where a null model or unknown
        // code counts as 电动车. It also sends the minute span from DateUtil.getMinute minus 1 and
        // the total shown in the bottom bar. Any exception is printed and ignored.
        try {
            var dayPackageName = ""
            for (i in mPackageList.indices) {
                if (mPackageList[i].itemType == 0 || mPackageList[i].itemType == 1) {
                    if (mPackageList[i].isCanUse == 0 && mPackageList[i].isChecked) {
                        dayPackageName = mPackageList[i].packageName
                        break
                    }
                }
            }
            var oil_type_one = ""
            if (bookVehicleModel==null){
                oil_type_one ="电动车"
            } else {
                when (bookVehicleModel?.oilTypeCode) {
                    0 -> oil_type_one = "电动车"
                    1 -> oil_type_one = "混动车"
                    2 -> oil_type_one = "燃油车"
                    3 -> oil_type_one = "燃料电池车"
                    else -> {
                        oil_type_one = "电动车"
                    }
                }
            }

            val useTime: Long =
                DateUtil.getMinute(DateUtil.getDate(planPickupDate), planReturnDate)
            ToolsAnalysysBury.car_detail_appointment(_mActivity,
                shopInfo,
                2,
                "日租",
                bookVehicleModel,
                dayPackageName,
                useTime - 1,
                ComUtility.objectToFloat(tvAdvanceAmount.text.toString())
                    .toFloat(),
                oil_type_one)
            Log.e("endMinute", "" + useTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
