package com.telnerex.dalrebex.vehicle.view.vehicleDetail

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.entity.VehicleFeeInfo
import com.telnerex.dalrebex.vehicle.mvp.presenter.TimeVehicleDetailPresenter
import com.telnerex.dalrebex.vehicle.mvp.view.TimeVehicleDetailView
import com.telnerex.dalrebex.vehicle.utils.ToDailyRentDateUtil
import com.telnerex.dalrebex.vehicle.view.adapter.RentCarPackageAdapter
import com.telnerex.dalrebex.vehicle.view.fragment.VehicleOfferDetailsFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.BookCarDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.FeePackage
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.SystemTime
import com.telnerex.module_base.entity.TransferStation
import com.telnerex.module_base.entity.Vehicle
import com.telnerex.module_base.entity.VehicleDetail
import com.telnerex.module_base.event.CurrentReturnTimeEvent
import com.telnerex.module_base.event.RefreshOfferDetailEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.pickerview.builder.OptionsPickerBuilder
import com.telnerex.pickerview.view.OptionsPickerView

// This excerpt shows one part of the TimeVehicleDetailFragment class: the time picker
// dialog, the fee and package display, error handling, and the login and token checks.
// Members declared in other parts that this code uses:
//   fun packagePrepaidInfo(prepaidInfo: PrepaidInfo)
//   fun showOrderVehicleReduce(orderVehicleReduce: OrderVehicleReduce?)
//   private fun setReturnServiceFee()
//   fun setReturnDate(currentReturnTimeEvent: CurrentReturnTimeEvent)
//   private fun setBottomStyle()
//   fun book(event: BookVehicleEvent?)
//   private fun onContentClick(view: View)
class TimeVehicleDetailFragment : BaseMvpFragment<TimeVehicleDetailView, TimeVehicleDetailPresenter>(),
    TimeVehicleDetailView {
    private var packageAdapter: RentCarPackageAdapter? = null
    private var feePackageList: MutableList<FeePackage> = ArrayList()
    private val discountPackageTypeMap: MutableMap<String, String> = LinkedHashMap()
    private var mTempFee: MutableList<VehicleFeeInfo> = ArrayList()
    private var chooseServiceFeeId: String? = null
    private var vehicleDetail: VehicleDetail? = null
    private var bookCarDialog: BookCarDialog? = null

    private var prepaidInfo: PrepaidInfo? = null
    private lateinit var beginTime: String //当前时间
    private lateinit var endTime: String //当前时间+48小时
    private var beginTime_Hour = 0
    private var beginTime_minute = 0
    private var endTime_Hour = 0
    private var endTime_minute = 0
    private var chooseDate: String? = null //选中时间

    // 选项1
    private val options1Items = ArrayList<String>()

    private var options1awDataItems = ArrayList<String>()

    // 选项2
    private var options2Items = ArrayList<ArrayList<String>>()

    private var options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    private var pvCustomOptions: OptionsPickerView<Any>? = null //自定义控件
    private var shopInfo: ShopInfo? = null
    private var vehicle: Vehicle? = null

    override fun showCalendar(
        systemTime: SystemTime?,
        canRentCarTime: Int,
        dayRentPrice: Int?,
        hourlyPrice: Int?
    ) {
        if (systemTime != null) {
            try {
                val currentDate = systemTime.currentDate
                systemTime.currentAfterMinutes
                DateUtil.afterDay(DateUtil.getDateStr(currentDate, "yyyy-MM-dd HH:mm:ss"),canRentCarTime)
                beginTime = systemTime.currentAfterMinutes
                endTime = systemTime.getCurrentAfterTwoDate()
                options1Items.clear()
                options1awDataItems.clear()
                options2Items.clear()
                options3Items.clear()
                // These offsets assume a "yyyy-MM-dd HH:mm:ss" string. substring(11, 13) is HH and
                // substring(14, 16) is mm. A shorter or differently shaped string throws, and the
                // catch below then stops the picker from being shown.
                beginTime_Hour = beginTime.substring(11, 13).toInt()
                beginTime_minute = beginTime.substring(14, 16).toInt()
                endTime_Hour = endTime.substring(11, 13).toInt()
                endTime_minute = endTime.substring(14, 16).toInt()
                //当前多少天
                options1awDataItems = ToDailyRentDateUtil.getOptions1Items(beginTime, endTime)
                //根据当前天展示多少个今天, 明天, 后天
                for (i in options1awDataItems.indices) {
                    // Only the first three day entries get a label, so the first wheel has at most
                    // three days. options1awDataItems keeps the full raw list and is indexed with
                    // the same position in the selection callback.
                    if (i <= 2) {
                        options1Items.add(
                            ToDailyRentDateUtil.getPlanTime(
                                options1awDataItems[i]
                            ) + ToDailyRentDateUtil.getDay(
                                options1awDataItems[i]
                            )
                        )
                    }
                }
                //时、分选项
                options2Items =
                    ToDailyRentDateUtil.getOptions2Items(options1Items, beginTime_Hour, endTime_Hour)
                options3Items =
                    ToDailyRentDateUtil.getOptions3Items(options2Items, beginTime_minute, endTime_minute)
                val finalDayRentPrice = dayRentPrice
                val finalhourlyPrice = hourlyPrice
                pvCustomOptions = OptionsPickerBuilder(
                    _mActivity
                ) { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    val tx = options1awDataItems[options1].substring(
                        0,
                        10
                    ) + " " + options2Items[options1][option2] + ":" + options3Items[options1][option2][options3] + ":00"
                    // The chosen value is built as the first 10 chars of the raw day entry plus "
                    // HH:mm:00", which gives the same "yyyy-MM-dd HH:mm:ss" shape that
                    // showCalendarCheck parses.
                    chooseDate = tx
                    // The choice is not applied here. Server time is fetched again, and
                    // showCalendarCheck checks the choice against that fresh time before accepting
                    // it.
                    presenter.querySystemTimeV2()
                }
                    .setLayoutRes(R.layout.pickerview_custom_set_return_time) { v ->
                        val tvSubmit =
                            v.findViewById<View>(R.id.tv_opb_sure) as TextView
                        tvSubmit.setOnClickListener {
                            // returnData() fires the selection callback passed to the builder.
                            pvCustomOptions?.returnData()
                        }
                        val content =
                            v.findViewById<View>(R.id.cl_opd_content) as ConstraintLayout
                        content.setOnClickListener { v -> onContentClick(v) }
                        val ivClose = v.findViewById<View>(R.id.iv_opb_close) as ImageView
                        ivClose.setOnClickListener {
                            pvCustomOptions?.dismiss()
                            ToolsAnalysysBury.btn_click(context, "设定还车时间卡片", "", "关闭")
                        }
                        val tvDesc2 =
                            v.findViewById<View>(R.id.tv_opb_desc2) as TextView
                        tvDesc2.text = "时租 " + finalhourlyPrice + "元/天" + " " +"日租 " + finalDayRentPrice + "元/天"
                        val tvGoToDailyRental = v.findViewById<View>(R.id.tv_go_to_daily) as TextView
                        tvGoToDailyRental.setOnClickListener {
                            // shopInfo and vehicle are handed to the daily rental page through
                            // CommonConfig before that page starts.
                            CommonConfig.shopInfo = shopInfo
                            CommonConfig.vehicle = vehicle
                            extraTransaction().startDontHideSelf(RouteUtils.getDayliyRentalFragment(true))
                            pvCustomOptions?.dismiss()
                            ToolsAnalysysBury.btn_click(context, "设定还车时间卡片", "", "去日租")
                        }
                        val clGoToDailyRental = v.findViewById<View>(R.id.cl_opb_go_to_daily_rent) as ConstraintLayout
                        // The go-to-daily-rental section is shown only for a vehicle whose
                        // businessTag is 3.
                        if (vehicle != null && vehicle!!.businessTag == 3) {
                            clGoToDailyRental.visibility = View.VISIBLE
                        } else {
                            clGoToDailyRental.visibility = View.GONE
                        }
                    }
                    .isDialog(false)//是否显示为对话框样式
                    .setOutSideCancelable(true)//点击外面是否取消
                    .setDividerColor(resources.getColor(R.color.color_102C4155))
                    .setTextColorCenter(resources.getColor(R.color.color_2c4155)) //设置选中项的颜色
                    .setTextColorOut(resources.getColor(R.color.color_402C4155)) //设置没有被选中项的颜色
                    .setSelectOptions(0, 0, 0)
                    .setItemVisibleCount(3)
                    .isAlphaGradient(true)
                    .isCenterLabel(false)
                    .isRestoreItem(true)
                    .setContentTextSize(20)
                    .setLineSpacingMultiplier(2.5f)
                    .setWheelViewHeightAndIsUseCustomHeight(79f, true)
                    .build()
                // The three lists must stay aligned: options2Items[i] holds the hours for day i,
                // and options3Items[i][j] holds the minutes for hour j of day i.
                pvCustomOptions?.setPicker(
                    options1Items as List<*>,
                    options2Items as List<MutableList<*>?>,
                    options3Items
                )
                pvCustomOptions?.show()
            } catch (e: Exception) {
                // Any failure is only logged. No toast is shown and the picker may not appear.
                e.printStackTrace()
            }
        } else {
            ToastUtil.showToast("暂无数据")
        }
    }

    override fun showCalendarCheck(systemTime: SystemTime?) {
        if (systemTime != null) {
            // If no time has been chosen, nothing happens and the picker stays open.
            if (!TextUtils.isEmpty(chooseDate)) {
                val currentDate = systemTime.currentDate
                val timeRange = systemTime.timeDisplayRange
                val minute = timeRange - 1
                // The gap from server time to the chosen time, divided by 60, must reach timeRange
                // - 1. For example, a timeRange of 15 gives a threshold of 14.
                if (DateNewUtil.calLastedTime(
                        DateNewUtil.getDateStr(currentDate, "yyyy-MM-dd HH:mm:ss"),
                        DateNewUtil.getDateStr(chooseDate, "yyyy-MM-dd HH:mm:ss")
                    ) / 60 >= minute
                ) {
                    if (pvCustomOptions != null) {
                        pvCustomOptions!!.dismiss()
                    }
                    setReturnDate(CurrentReturnTimeEvent(2, chooseDate))
                } else {
                    ToastNoicon.getToastView(_mActivity, "用车时间不满15分钟，请重新选择还车时间")
                }
            }
        } else {
            // Without server time, the picker is closed and the chosen time is not applied.
            if (pvCustomOptions != null) {
                pvCustomOptions!!.dismiss()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showVehicleDetailView(vehicleDetails: List<VehicleDetail>?) {
        // The ids are rebuilt from scratch on each call as a comma-terminated list. For example,
        // configIds 3 and 7 give "3,7,".
        chooseServiceFeeId = ""
        val llError = requireView().findViewById<LinearLayout>(R.id.llError)
        if (llError != null) {
            llError.visibility = View.GONE
        }
        if (!vehicleDetails.isNullOrEmpty()) {
            // A null or empty list keeps the previously shown vehicleDetail.
            vehicleDetail = vehicleDetails[0]
        }
        // Cleared first so that repeated calls do not duplicate fee rows.
        mTempFee.clear()
        showOrderVehicleReduce(vehicleDetail?.orderVehicleReduce)
        showPackageView(vehicleDetail?.feePackageList)
        vehicleDetail?.serviceFeeList?.forEach {
            val mVehicleFeeInfo = VehicleFeeInfo(
                2,
                it.feeName,
                Tools.getSpannableText3(it.priceNum, it.priceDesc).toString(),
                null,
                null,
                null,
                null,
                it.configId,it.basePriceDesc,it.discountPriceDesc,
                it.descriptionLink,it.defaultCheck
            )
            // Fees with defaultCheck 1 or 2 start out selected.
            if(it.defaultCheck == 1 || it.defaultCheck == 2){
                chooseServiceFeeId = chooseServiceFeeId + it.configId + ","
            }

            mTempFee.add(mVehicleFeeInfo)
        }
        //赋值下一步的服务费
        setReturnServiceFee()
    }

    private fun showPackageView(packageList: List<FeePackage>?) {
        if (!packageList.isNullOrEmpty()) {
            // Packages are appended to feePackageList. Visibility follows the size of the whole
            // list, not just this call's input.
            feePackageList.addAll(packageList)
        }
        if (feePackageList.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.llTimePackage).visibility = View.VISIBLE
            packageAdapter?.setData(feePackageList, discountPackageTypeMap)
        } else {
            requireView().findViewById<LinearLayout>(R.id.llTimePackage).visibility = View.GONE
        }
    }

    override fun showErrorNetWork(errCode: Int, msg: String) {
        val llError = requireView().findViewById<LinearLayout>(R.id.llError)
        if (llError != null) {
            llError.visibility = View.VISIBLE
        }
        // errCode 1 shows the empty-state image and a retry label. Every other code is treated as
        // a network error.
        if (errCode == 1) {
            requireView().findViewById<ImageView>(R.id.error_img).setImageResource(R.drawable.empty_errot)
            requireView().findViewById<TextView>(R.id.error_msg).text = msg
            requireView().findViewById<TextView>(R.id.tv_request).text = "重新获取"
            ToolsAnalysysBury.pageView(_mActivity, "重新获取", msg,"com.telnerex.dalrebex.vehicle.view.vehicleDetail.TimeVehicleDetailFragment")
        } else {
            requireView().findViewById<ImageView>(R.id.error_img).setImageResource(R.drawable.network_error)
            requireView().findViewById<TextView>(R.id.error_msg).text = msg
            requireView().findViewById<TextView>(R.id.tv_request).text = "重新连接网络"
            ToolsAnalysysBury.pageView(_mActivity, "重新连接网络", msg,"com.telnerex.dalrebex.vehicle.view.vehicleDetail.TimeVehicleDetailFragment")
        }
    }

    @SuppressLint("StringFormatMatches")
    override fun showPrepaidInfo(prepaidInfo: PrepaidInfo?) {
        // A null result is ignored and the previous prepaidInfo stays in place.
        if (prepaidInfo == null) return
        this.prepaidInfo = prepaidInfo
        packagePrepaidInfo(prepaidInfo)
        setBottomStyle()
        // The refresh event is posted only while a VehicleOfferDetailsFragment can be found.
        val offerDetailsFragment = findFragment(VehicleOfferDetailsFragment::class.java)
        if (offerDetailsFragment != null) {
            //通知优惠券更新
            BusManager.getBus().post(RefreshOfferDetailEvent(prepaidInfo.activityDeductionDto))
        }
    }

    override fun toLogin() {
        start(RouteUtils.getLoginFragment(false))
    }

    override fun checkTokenSuccess() {
        var serviceFeeId = ""
        var serviceFeeName = ""
        vehicleDetail?.serviceFeeList?.forEach {
            // This selection rule (defaultCheck 1 or isForceCharge 1) differs from the one in
            // showVehicleDetailView (defaultCheck 1 or 2).
            if (it.defaultCheck == 1 || it.isForceCharge == 1) {
                serviceFeeId = serviceFeeId + it.configId + ","
                serviceFeeName += it.feeName + ","
            }
        }
        // Both values are stored before book(null) is called.
        ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeId", serviceFeeId)
        ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeName", serviceFeeName)
        book(null)
    }

    override fun hintShop(transferStation: TransferStation?, status: Int) {
        bookCarDialog = null
        // A new dialog is created for every call.
        bookCarDialog = BookCarDialog(_mActivity, transferStation, status);
        bookCarDialog?.show()
    }
}
