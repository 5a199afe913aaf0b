package com.telnerex.dalrebex.vehicle.view.vehicleDetail

import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.entity.VehicleFeeInfo
import com.telnerex.dalrebex.vehicle.mvp.presenter.TimeVehicleDetailPresenter
import com.telnerex.dalrebex.vehicle.mvp.view.TimeVehicleDetailView
import com.telnerex.dalrebex.vehicle.view.adapter.RentCarPackageAdapter
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.DialogNoTitleTowButtonHasClose
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.FeePackage
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.Vehicle
import com.telnerex.module_base.event.ChooseDayRentEvent
import com.telnerex.module_base.event.ClickPackageEvent
import com.telnerex.module_base.event.CurrentReturnTimeEvent
import com.telnerex.module_base.event.ShowLoadingEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.pickerview.view.OptionsPickerView
import java.util.Date
import org.greenrobot.eventbus.Subscribe

class TimeVehicleDetailFragment : BaseMvpFragment<TimeVehicleDetailView, TimeVehicleDetailPresenter>(),
    TimeVehicleDetailView {
    // 上次选择的还车分时时间
    private var planReturnDatetime: String? = null

    private var count = 0
    private var dialog: DialogNoTitleTowButtonHasClose? = null
    private var packageAdapter: RentCarPackageAdapter? = null
    private var planReturnShopSeq = 0
    private var prepaidInfo: PrepaidInfo? = null
    private var pvCustomOptions: OptionsPickerView<Any>? = null
    private var returnShop: ShopInfo? = null
    private var shopInfo: ShopInfo? = null
    private var vehicle: Vehicle? = null
    private var feePackageList: MutableList<FeePackage> = ArrayList()
    private var mFeeList: MutableList<VehicleFeeInfo> = ArrayList()
    private var mTempFee: MutableList<VehicleFeeInfo> = ArrayList()
    private var userCardNo: Long = 0
    private var activityId: Long = 0
    private var couponSeq: String? = null
    private var chooseServiceFeeId: String? = null
    private var chooseDate: String? = null

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun showProgressDialog(msg: String?) {
        // The message argument is not used. Loading is shown through the event bus instead.
        BusManager.getBus().post(ShowLoadingEvent("", 3, 1))
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(ShowLoadingEvent(0))
    }

    private fun faceUploadSuccess(dataKey: ByteArray, fileData: ByteArray) {
        showProgressDialog("")
        presenter!!.orderVehicleUpdateFaceRecognitionPic("", dataKey, fileData)
    }

    private fun setReturnServiceFee() {
        if (shopInfo == null) return
        //设置还车服务费
        mFeeList!!.clear()
        mFeeList!!.addAll(mTempFee!!)
        //还车网点信息
        var shopVehAmount = 0f
        var shopReturnVehAmount = 0f
        //获取 取车信息
        if (shopInfo != null) {
            val detail = shopInfo!!.rentShopAmountDetail
            shopVehAmount = detail?.shopPickVehAmount ?: 0f
            // For shopType 1 the return fee comes from the pickup shop itself. Otherwise it comes
            // from the chosen return shop, and is 0 when none is chosen.
            shopReturnVehAmount = if (shopInfo!!.shopType == 1) {
                detail?.shopReturnVehAmount ?: 0f
            } else {
                returnShop?.rentShopAmountDetail?.shopReturnVehAmount ?: 0f
            }
        }
        // The pickup fee row appears only for a positive amount. The return fee row, by contrast,
        // is always added, showing "0元" when the amount is not positive.
        if (shopVehAmount > 0) {
            mFeeList!!.add(
                VehicleFeeInfo(
                    2, "取车服务费", Tools.getDecimalF(shopVehAmount) + "元", null, null,
                    null, if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                )
            )
        }
        // A cross-region row is only built when the shop type is not 1.
        if (shopInfo != null && shopInfo!!.shopType == 1) {
            if (shopReturnVehAmount > 0) {
                //有还车费用
                mFeeList!!.add(
                    VehicleFeeInfo(
                        2, "还车服务费", Tools.getDecimalF(shopReturnVehAmount) + "元", null, null,
                        null, if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                    )
                )
            } else {
                mFeeList!!.add(
                    VehicleFeeInfo(
                        2, "还车服务费", "0元", null, null,
                        null, if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                    )
                )
            }
        } else {
            //选择了还车网点
            if (returnShop != null) {
                if (shopReturnVehAmount > 0) {
                    //有还车费用
                    mFeeList!!.add(
                        VehicleFeeInfo(
                            2, "还车服务费", Tools.getDecimalF(shopReturnVehAmount) + "元", null,
                            null,
                            null, if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                        )
                    )
                } else {
                    mFeeList!!.add(
                        VehicleFeeInfo(
                            2, "还车服务费", "0元", null, null, null,
                            if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                        )
                    )
                }
                if (returnShop?.crossRegionFee == 0) {
                    mFeeList!!.add(
                        VehicleFeeInfo(
                            2, "跨区服务费", "0元", null, null, null,
                            if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                        )
                    )
                } else {
                    mFeeList!!.add(
                        VehicleFeeInfo(
                            2,
                            "跨区服务费",
                            "" + returnShop?.crossRegionFee + "元",
                            null,
                            null,
                            null,
                            if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                        )
                    )
                }
            } else {
                // With no return shop chosen, the rows show descriptive text instead of amounts.
                mFeeList!!.add(
                    VehicleFeeInfo(
                        2,
                        "还车服务费",
                        "部分网点收还车费",
                        null,
                        null,
                        null,
                        if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                    )
                )
                mFeeList!!.add(
                    VehicleFeeInfo(
                        2,
                        "跨区服务费",
                        "异地还车时收取",
                        null,
                        null,
                        null,
                        if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                    )
                )
            }
        }
        vehicleFeeAdapter.setNewData(mFeeList)
    }

    private var alphaAnimation: AlphaAnimation? = null
    private fun initTextAnimation() {
        if (alphaAnimation == null) {
            alphaAnimation = AnimationUtils.loadAnimation(_mActivity, R.anim.tvalpha) as AlphaAnimation
        }
        view!!.findViewById<TextView>(R.id.tvReturnTime).startAnimation(alphaAnimation)
        // 每次重复时在两条提示文字间切换
        alphaAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {
                // count is never reset, so the hint keeps alternating across repeats: odd counts
                // show the 48-hour text and even counts show the estimate text.
                count += 1
                if (count % 2 == 1) {
                    view!!.findViewById<TextView>(R.id.tvReturnTime).hint = "默认48小时内"
                } else {
                    view!!.findViewById<TextView>(R.id.tvReturnTime).hint = "可为你预估租车时长费"
                }
                // Restarts the animation on the same view after each repeat.
                initTextAnimation()
            }

            override fun onAnimationEnd(animation: Animation) {}
        })
    }
    /**
     * 设置左图标
     *
     * @param isLeft
     */
    private fun setLeftDrawable(isLeft: Boolean) {
        val leftDrawable =
            ContextCompat.getDrawable(_mActivity, R.drawable.vehicle_point_icon)
        // setCompoundDrawables draws using the drawable's current bounds, so explicit 16dp and
        // 14dp sizes are set first.
        leftDrawable?.setBounds(
            0,
            0,
            Tools.dip2px(_mActivity, 16f),
            Tools.dip2px(_mActivity, 16f)
        )
        val rightDrawable =
            ContextCompat.getDrawable(_mActivity, R.drawable.vehicle_arrow_more)
        rightDrawable?.setBounds(
            0,
            0,
            Tools.dip2px(_mActivity, 14f),
            Tools.dip2px(_mActivity, 14f)
        )

        val selectReturnShopView = view!!.findViewById<TextView>(R.id.tv_select_return_shop)
        // Without isLeft, only the right arrow is shown.
        if(selectReturnShopView!=null){
            if (isLeft) {
                selectReturnShopView.setCompoundDrawables(leftDrawable, null, rightDrawable, null)
            } else {
                selectReturnShopView.setCompoundDrawables(null, null, rightDrawable, null)
            }
        }
    }

    /**
     * 套餐选择事件
     *
     * @param event
     */
    @Subscribe
    fun clickPackage(event: ClickPackageEvent) {
        // Packages marked isBest are never touched. The clicked package toggles and every other
        // package is cleared, so at most one non-best package stays selected.
        if (feePackageList.isNotEmpty()) { //重置其他选中状态
            for (i in feePackageList.indices) {
                if (feePackageList[i].isBest != 1) {
                    if (feePackageList[i].packageId == event.packageId) {
                        if (feePackageList[i].isClick == 1) {
                            feePackageList[i].isClick = 0
                        } else {
                            feePackageList[i].isClick = 1
                        }
                    } else {
                        feePackageList[i].isClick = 0
                    }
                }
            }
            if (packageAdapter != null) {
                packageAdapter!!.refreData(feePackageList)
            }
        }
    }

    /**
     * 弹窗点击事件
     */
    @Subscribe
    fun getUserCar(ev: DialogSureEvent) {
        // Type 20 reapplies the stored chooseDate field through setReturnDate as chooseType 2. The
        // dialog reference is cleared after dismissing so later null checks see it as gone.
        if (ev.operationType == 20) { //设置还车时间
            setReturnDate(CurrentReturnTimeEvent(2, chooseDate))
            if (dialog != null) {
                dialog!!.dismiss()
                dialog = null
            }
            if (pvCustomOptions != null) {
                pvCustomOptions!!.dismiss()
            }
        }
        // Type 21 hands off to day rental by posting ChooseDayRentEvent. It then closes both the
        // picker and the dialog.
        if (ev.operationType == 21) { //选择天租
            BusManager.getBus().post(ChooseDayRentEvent())
            if (pvCustomOptions != null) {
                pvCustomOptions!!.dismiss()
            }
            if (dialog != null) {
                dialog!!.dismiss()
                dialog = null
            }
        }
    }
    /**
     * --------------------------计时租车费用预估相关-----------------------------
     */
    private var calLastedTime = 0
    /**
     * Ignores events with chooseType 4 or an empty date. A parse failure anywhere below is only
     * printed, so fields and views set before the failing step keep their new values.
     */
    @Subscribe
    fun setReturnDate(event: CurrentReturnTimeEvent?) {
        if (event != null) {
            val chooseType = event.chooseType
            val chooseDate = event.chooseDate
            if (chooseType == 4 || TextUtils.isEmpty(chooseDate)) {
                return
            }
            if (alphaAnimation != null) {
                alphaAnimation!!.cancel()
            }
            try {
                var returnTime: String?
                val plantime = DateUtil.getPlanData(chooseDate)
                // A planned time of 12 characters or fewer is treated as unusable, and the
                // return-time text is cleared instead of formatted.
                if (TextUtils.isEmpty(plantime) || plantime.length <= 12) {
                    view!!.findViewById<TextView>(R.id.tvReturnTime).text = ""
                } else {
                    returnTime = DateUtil.getReturnData(plantime)
                    view!!.findViewById<TextView>(R.id.tvReturnTime).text = returnTime
                }
                ToolsAnalysysBury.btn_click(
                    _mActivity,
                    "设定还车时间卡片",
                    view!!.findViewById<TextView>(R.id.tvReturnTime).text.toString().trim(),
                    "确认"
                )
                val planDate = DateNewUtil.getDateStr(chooseDate, "yyyy-MM-dd HH:mm:ss")
                // Stored as yyyyMMddHHmmss and persisted under the "planReturnDatetime" key. It is
                // also sent to the prepaid query, which gets an empty string when formatting
                // yielded null.
                planReturnDatetime = DateNewUtil.getFormatDateStr(planDate, "yyyyMMddHHmmss")
                ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnDatetime", planReturnDatetime)
                //计算预计用车时长
                val nowDate = Date()
                // Integer division rounds down, and the increment then adds one more unit. So 125
                // gives 2 + 1 = 3, and an exact 120 also gives 3. The result is always at least 1
                // unless the return time lies in the past.
                val sendValue = DateNewUtil.calLastedTime(nowDate, planDate)
                calLastedTime = sendValue / 60
                calLastedTime++
                returnTime = DateNewUtil.getUseDate(calLastedTime)
                view!!.findViewById<TextView>(R.id.tv_select_return_time).text = returnTime
                // The estimate is requested only once the shop and vehicle are known. Otherwise
                // only the labels change.
                if (presenter != null && shopInfo != null && vehicle != null) {
                    presenter!!.queryTimeOrderPrepaidInfo(vehicle!!.vin, planReturnDatetime ?: "", planReturnShopSeq, chooseServiceFeeId, userCardNo, activityId, couponSeq)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setBottomStyle() {
        //预估金额
        view!!.findViewById<TextView>(R.id.tvAdvanceAmount).text = Tools.getDecimalF(prepaidInfo?.amount?:0f)

        // The advance block is shown only when no advance fee is due, a duration was computed and
        // a return date exists. The payment hint is visible in both branches.
        if (prepaidInfo?.payAdvanceFee == 0 && calLastedTime > 0 && chooseDate != null && !TextUtils.isEmpty(chooseDate)) {
            view!!.findViewById<TextView>(R.id.tvTimePaymentHint)?.visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.rlAdvanceAmount)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvAdvanceAmount)?.setTextSize(18f)
            view!!.findViewById<TextView>(R.id.tvAdvanceTitle)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvOldAdvanceAmount)?.visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tvTimePaymentHint)?.visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.rlAdvanceAmount)?.visibility = View.GONE
        }
    }

}
