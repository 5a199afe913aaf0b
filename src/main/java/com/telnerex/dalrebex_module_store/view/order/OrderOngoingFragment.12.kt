package com.telnerex.dalrebex_module_store.view.order

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreRobotAdapter
import com.telnerex.dalrebex_module_store.entity.StoreAnnouncementInfo
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.dalrebex_module_store.viewmodule.StoreRecordViewModel
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.store_event.StortOrderStatusChangeEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.viewmodule.UserVM
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.tmall.ultraviewpager.UltraViewPager

class OrderOngoingFragment : BaseFragment() {

    private var currentUserRole = 0

    private lateinit var pickHintDatas: ArrayList<StoreAnnouncementInfo>
    private var commonVM: CommonVm? = null
    private var pickHintAdapter: StoreRobotAdapter? = null
    private var userVM: UserVM? = null
    private var recordViewModel: StoreRecordViewModel? = null
    private var mOnGoingViewModule: OnGoingViewModule? = null
    private var mStorePickViewModel: StorePickViewModel? = null
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var isFirstShow = false
    private var overPlanReturnHours = 0
    private var isfristUp = false
    private var buyerFeeAuth = 0
    private var contractId: String? = null

    /**
     * Redraws the ongoing-order card from res. Status 3 fills the page and status 4 removes this
     * fragment and reports the change. A null res is still stored but changes no view.
     */
    private fun setData(res: SearchCurrentStoreContractRes?) {
        currentStoreContractRes = res
        val mstatus = currentStoreContractRes?.contractStatus
        if (res != null) {
            if (mstatus == 3) {
                if (currentStoreContractRes?.distributionType == 1) {
                    // One-shot guard: the page view and satisfaction question are sent only while
                    // isfristUp is true, then it is cleared.
                    if (isfristUp) {
                        isfristUp = false
                        ToolsAnalysysBury.pageView(_mActivity, "用车中页面", "")
                        userVM?.getSatisfactionQuestion(currentStoreContractRes?.contractId ?: "", 1, 2)
                    }
                    // The battery service fee is requested on every refresh, and a missing store
                    // or model id is sent as 0.
                    commonVM?.getBatteryServiceFee(currentStoreContractRes?.planPickUpStoreId ?: 0,
                            currentStoreContractRes?.vehicleModelId ?: 0)
                    if (currentStoreContractRes?.baserServiceInfo != null) {
                        if (currentStoreContractRes?.baserServiceInfo?.payStatus == 1) {
                            //展示服务费支付action
                            requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_pay_amount).text = currentStoreContractRes?.baserServiceInfo?.totalAmount.toString() + "元"
                            // Only the first fee item sets the title: 48 is the value-added fee
                            // and 49 the charging fee. With no items the title keeps its old text.
                            if (currentStoreContractRes!!.baserServiceInfo.item.size > 0 &&
                                    currentStoreContractRes!!.baserServiceInfo.item[0].amountType == 48) {
                                requireView().findViewById<TextView>(R.id.tv_pay_title).text = Html.fromHtml("您有1笔<font color='#48D391'><b>增值服务费</b></font>待支付")
                            }
                            if (currentStoreContractRes!!.baserServiceInfo.item.size > 0 &&
                                    currentStoreContractRes!!.baserServiceInfo.item[0].amountType == 49) {
                                requireView().findViewById<TextView>(R.id.tv_pay_title).text = Html.fromHtml("您有1笔<font color='#48D391'><b>充电无忧服务费</b></font>待支付")
                                // The panel shown above is hidden again for buyerFeeAuth 2, but
                                // the fee timer below still starts.
                                if (buyerFeeAuth == 2) {//不显示支付action
                                    requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility = View.GONE
                                }
                            }

                            setServiceFeeTimer()
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility = View.GONE
                        }
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility = View.GONE
                    }
                }
                // Also one-shot. The vehicle model and page view with the contract id are
                // requested only on the first status 3 refresh after isFirstShow is set.
                if (isFirstShow) {
                    //车辆模型
                    mOnGoingViewModule?.getVehicleDetailInfoForApp(res.goodsModelId, res.planPickUpOrgCode
                            ?: "", res.vehicleModelId)
                    ToolsAnalysysBury.pageView(_mActivity, "用车中页面", currentStoreContractRes?.contractId)
                    isFirstShow = false
                }

                if (currentStoreContractRes?.distributionType == 1) {
                    val map = ApiUtils.getMap(context, "storeOrder")
                    if (map != null && map.size > 0) {
                        // The "storeOrder" map keeps the last in-trip contract id under key "3",
                        // so the evaluation list is fetched once per contract, not on every
                        // refresh. setMap replaces the whole map with this single entry, and an
                        // empty or missing map counts as a new contract.
                        if (map["3"] == null || map["3"] != currentStoreContractRes?.contractId) {
                            ApiUtils.setMap(context, "storeOrder", linkedMapOf("3" to currentStoreContractRes?.contractId))
                            //评价列表
                            mOnGoingViewModule?.getVehicleEvaluate(currentStoreContractRes!!.contractId)
                        }
                    } else {
                        ApiUtils.setMap(context, "storeOrder", linkedMapOf("3" to currentStoreContractRes?.contractId))
                        //评价列表
                        mOnGoingViewModule?.getVehicleEvaluate(currentStoreContractRes!!.contractId)
                    }


                    // 获取门店网点信息
                    val storeType = if (currentStoreContractRes?.planReturnShopSeq == 0L) 1 else 2

                    mStorePickViewModel?.getStoreDetailInfoForApp(storeType, res.planReturnStoreId, res.planReturnShopSeq)

                    //获取履约服务费接口
                    if (res.choosePickUpService == 2) {
                        recordViewModel?.getServerServiceDiscountInfo(res.planPickUpDateTime, res.planReturnOrgCode,
                                res.planReturnStoreId, res.planReturnDateTime)
                    }
                    recordViewModel?.getOrderCarInfoDetail(res.contractId ?: "", 1, res.vin
                            ?: "", res.goodsModelId, if (res.planReturnShopSeq == 0L) 1 else 2, res.planReturnStoreId, res.planReturnShopSeq, res.planPickUpOrgCode
                            ?: "")

                    // When isNotActivePickOrder is 1, the second condition text is shown whatever
                    // the pick-up choice. The damage time is fetched only for an active pick-up
                    // service.
                    if (currentStoreContractRes?.choosePickUpService == 1) {
                        if (currentStoreContractRes?.isNotActivePickOrder == 1) {
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition)?.setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition2)?.setVisibility(View.VISIBLE)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition)?.setVisibility(View.VISIBLE)
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition2)?.setVisibility(View.GONE)
                            currentStoreContractRes?.contractId?.let {
                                getMStorePickViewModel()?.getCancelPickUpServiceDamageTime(it)
                            }
                        }
                    } else {
                        if (currentStoreContractRes?.isNotActivePickOrder == 1) {
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition)?.setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition2)?.setVisibility(View.VISIBLE)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition)?.setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition2)?.setVisibility(View.GONE)
                        }
                    }
                    // Reset both fee lines and the address before the branches below decide which
                    // ones to show.
                    requireView().findViewById<TextView>(R.id.tv_oofk01_pick_up_fee)?.setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tv_oof_card_address).setVisibility(View.GONE)
                    // Kept in a field for later use. A value of 2 shows the locked open-door icon
                    // in grey text.
                    overPlanReturnHours = currentStoreContractRes!!.overPlanReturnHours
                    if (currentStoreContractRes?.overPlanReturnHours == 2) {
                        //锁车
                        requireView().findViewById<ImageView>(R.id.iv_oof_open_door_icon)?.setImageResource(R.drawable.control_icon_no_open)
                        requireView().findViewById<TextView>(R.id.tv_oof_open_door)?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_30333333))
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_oof_open_door_icon)?.setImageResource(R.drawable.control_icon_open)
                        requireView().findViewById<TextView>(R.id.tv_oof_open_door)?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333))
                    }
                    if (currentStoreContractRes?.choosePickUpService == 1) {
                        //需要上门取车
                        requireView().findViewById<TextView>(R.id.tv_oof_card_change)?.setText("取消服务")
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_oof_card_return_store)?.setText("上门取车点")
                        requireView().findViewById<ConstraintLayout>(R.id.cl_oof_card_buy_service)?.setVisibility(View.GONE)
                        requireView().findViewById<TextView>(R.id.tv_oofk01_pick_up_fee)?.setVisibility(View.VISIBLE)
                        requireView().findViewById<TextView>(R.id.tv_oofk01_pick_up_fee)?.let {
                            // A null pickUpAmount shows as 0 yuan.
                            it.text = "上门取车费" + (currentStoreContractRes?.pickUpAmount
                                    ?: "0") + "元"
                        }
                        if (currentStoreContractRes?.crossStoreAmount.isNullOrEmpty()) {
                            //跨店费用 0
                            requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.setVisibility(View.GONE)
                        } else {
                            //跨店费用
                            if ((currentStoreContractRes?.crossStoreAmount?.toFloat() ?: 0f) > 0) {
                                requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.setVisibility(View.VISIBLE)
                                requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.text = "跨门店服务费" + currentStoreContractRes?.crossStoreAmount + "元"
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.setVisibility(View.GONE)
                            }
                        }
                        requireView().findViewById<TextView>(R.id.tv_oof_card_address).setVisibility(View.GONE)
                    } else {
                        if (currentStoreContractRes?.crossStoreAmount.isNullOrEmpty()) {
                            //跨店费用 0
                            requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.setVisibility(View.GONE)
                            // Without pick-up service, the return address is shown only when there
                            // is no cross-store fee line.
                            requireView().findViewById<TextView>(R.id.tv_oof_card_address).setVisibility(View.VISIBLE)
                        } else {
                            //跨店费用
                            if (currentStoreContractRes?.crossStoreAmount?.toFloat() ?: 0f > 0) {
                                requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.setVisibility(View.VISIBLE)
                                requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.text = "跨门店服务费" + currentStoreContractRes?.crossStoreAmount + "元"
                                requireView().findViewById<TextView>(R.id.tv_oof_card_address).setVisibility(View.GONE)
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.setVisibility(View.GONE)
                                requireView().findViewById<TextView>(R.id.tv_oof_card_address).setVisibility(View.VISIBLE)
                            }
                        }
                        // The buy-service card appears only when this flag is 1. In the pick-up
                        // branch it is always hidden.
                        if (currentStoreContractRes?.isSmqcSerivcePlaceOrder?.toInt() == 1) {
                            requireView().findViewById<ConstraintLayout>(R.id.cl_oof_card_buy_service)?.setVisibility(View.VISIBLE)
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.cl_oof_card_buy_service)?.setVisibility(View.GONE)
                        }
                        requireView().findViewById<TextView>(R.id.tv_oof_card_change)?.setText("修改")
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_oof_card_return_store)?.setText("还车门店")
                    }
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_card_store)?.setVisibility(View.VISIBLE)
                    requireView().findViewById<ConstraintLayout>(R.id.clReturnStore)?.setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tvCompany)?.setVisibility(View.GONE)

                } else {
                    // 获取里程信息
                    recordViewModel?.searchDrivingRecord(res.contractId ?: "")
                    // Orders whose distributionType is not 1 have no remote vehicle controls. The
                    // car panels are hidden and the second store detail is shown instead.
                    requireView().findViewById<ImageView>(R.id.iv_oof_tram_bg)?.setVisibility(View.GONE)
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)?.setVisibility(View.GONE)
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_progress)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_open_door)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_close_door)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_look)?.setVisibility(View.GONE)
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_lottie_guide)?.setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.v_oof_car_no_line1)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_car_certificate)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_emergency_rescue)?.setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.v_oof_car_no_line2)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_check_electric_by_oil)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_check_electric_quantity)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_order_record)?.setVisibility(View.GONE) // 行驶记录
                    requireView().findViewById<LinearLayout>(R.id.promptInvoice)?.setVisibility(View.VISIBLE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_card_store)?.setVisibility(View.GONE) // 门店1详情
                    requireView().findViewById<ConstraintLayout>(R.id.clReturnStore)?.setVisibility(View.VISIBLE) //（门店2）详情
                    requireView().findViewById<TextView>(R.id.tv_oofg01_renewal)?.setVisibility(View.GONE)
                }

            } else if (mstatus == 4) {
                // The remove is committed asynchronously, so the view is still attached and the
                // roll-message code below still runs for a status 4 order; commitAllowingStateLoss
                // lets this happen even after state has been saved.
                fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                BusManager.getBus().post(StortOrderStatusChangeEvent(3, 4, currentStoreContractRes?.contractId))
            }

            if (!currentStoreContractRes?.rollMessage.isNullOrEmpty()) {
                pickHintDatas.clear()
                currentStoreContractRes!!.rollMessage.forEach {
                    // Type 1 messages are always clickable; types 2 and 3 are clickable only when
                    // clickType is 3. For example, type 3 with clickType 1 gives false.
                    val isClickable = (it.type == 1
                            || it.type == 3 && it.clickType == 3
                            || it.type == 2 && it.clickType == 3)
                    pickHintDatas.add(StoreAnnouncementInfo(
                            isClickable,
                            R.drawable.arrow_right_white,
                            it.message ?: "",
                            isClickable,
                            currentStoreContractRes?.contractId, it.type, it.clickType
                    ))
                }
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot)?.setInfiniteLoop(true)

                // A new adapter is built on each refresh over the same list that was just cleared
                // and refilled.
                pickHintAdapter = StoreRobotAdapter(_mActivity, pickHintDatas)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot)?.adapter = pickHintAdapter
                // Several messages loop and auto-scroll. A single message does not loop.
                if (pickHintDatas.size > 1) {
                    requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot).setInfiniteLoop(true)
                    requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot).setAutoScroll(2000)

                } else {
                    requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot).setInfiniteLoop(false)
                    requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot).setAutoScroll(2000)
                    // Safe to index 0: this branch needs rollMessage to be non-empty, so the list
                    // holds exactly one item here. msgType 3 picks the first robot icon and any
                    // other type picks the second.
                    if (pickHintDatas[0].msgType?.toInt() == 3) {
                        requireView().findViewById<ImageView>(R.id.iv_oof_robot)?.visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_oof_robot2)?.visibility = View.INVISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_oof_robot2)?.visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_oof_robot)?.visibility = View.INVISIBLE
                    }
                }
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot)?.setOnPageChangeListener(RobotPageChangeListener(this@OrderOngoingFragment))

            } else {
                // With no roll messages, an empty adapter clears any messages left from an earlier
                // refresh.
                pickHintAdapter = StoreRobotAdapter(_mActivity, arrayListOf())
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot)?.adapter = pickHintAdapter
            }
            // Role 2 hides the buy-service card and both condition texts whatever the branches
            // above chose, so this must run after them.
            if (currentUserRole == 2) {
                requireView().findViewById<ConstraintLayout>(R.id.cl_oof_card_buy_service).gone()
                requireView().findViewById<TextView>(R.id.tv_oof_card_condition).gone()
                requireView().findViewById<TextView>(R.id.tv_oof_card_condition2).gone()
            }
        }
    }
}
