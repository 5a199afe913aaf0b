package com.telnerex.dalrebex_module_store.view.order

import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreMainOrderRobotAdapter
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.store_event.RemoveMainOrderEvent
import com.telnerex.module_base.store_event.StoreMainOrderInfoEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_base.widget.ShadowLayout
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.tmall.ultraviewpager.UltraViewPager

/**
 * Shows the prompt card for the store's current order and removes itself once the order no longer
 * needs one. Its view must exist whenever it handles an order, because every branch dereferences
 * view with !!.
 */
class MainOrderPromptFragment : BaseFragment() {
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var orderInfo: OrderInfo? = null
    private var orderStatus = 0


    /**
     * 处理订单回参信息
     */
    private fun handleOrderInfo(orderInfo: OrderInfo?) {
        // The latest order is kept, even when null, so the field always matches the last call.
        this.orderInfo = orderInfo
        orderStatus = 0
        if (orderInfo != null) {
            // This runs before any branch. Each branch below then only switches on the panel it
            // needs.
            initViewShow()

            // Status 1 is handled only for rentMethod 2 or 3. For any other rentMethod, a status-1
            // order skips the checks below and reaches the final else, which removes this
            // fragment.
            if (orderInfo.rentMethod == 3 || orderInfo.rentMethod == 2) {

                view!!.findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE

                if (orderInfo.orderStatus == 1) {
                    // An amount of 0 counts as "nothing to pay". A bill with billStatus 1 and
                    // amount 0 therefore shows the preparation state, not the payment panel.
                    var payAmount = 0f

                    if (orderInfo.billInfoDto != null) {
                        // Only the first bill with billStatus 1 is used. With bills [status 2: 30,
                        // status 1: 12.5, status 1: 8], the amount is 12.5.
                        for (billInfo in orderInfo.billInfoDto.billInfos) {
                            if (billInfo.billStatus == 1) {
                                payAmount = billInfo.billAmount
                                break
                            }
                        }
                        if (payAmount != 0f) {
                            val strAmount = SpannableString(Tools.subZeroAndDot(payAmount))
                            view!!.findViewById<TextView>(R.id.tvAmount)?.text = strAmount
                            view!!.findViewById<View>(R.id.orderWaitPayView)?.visibility = View.VISIBLE
                        } else {
                            //显示是否备车
                            if(orderInfo.orderVehicleDetail.readyOverTime == 0){
                                //备车开始
                                view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                                view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "备车中"
                                view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155))
                                view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getReadPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                            }else{
                                //备车结束
                                var tempOtaTime = (orderInfo.orderVehicleDetail.overTime/60000).toInt()
                                // Raising 0 to 1 does not change the branch, since both are at
                                // most 10.
                                if(tempOtaTime == 0){
                                    tempOtaTime = 1
                                }
                                // Ten units is the limit. Up to 10 shows the "please wait" delay
                                // text, and 11 or more shows the compensation text.
                                if(tempOtaTime<=10){
                                    //以超过时间
                                    view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                                    view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "送车延迟，请耐心等待"
                                    view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_F4914F))
                                    view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getReadPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                                }else{
                                    view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                                    view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "送车延迟，您将获得权益赔偿"
                                    view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_F4914F))
                                    view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getReadPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                                }
                            }
                        }
                    } else {
                        //显示是否备车
                        if(orderInfo.orderVehicleDetail.readyOverTime == 0){
                            //备车开始
                            view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                            view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "备车中"
                            view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155))
                            view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getReadPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                        }else{
                            //备车结束
                            var tempOtaTime = (orderInfo.orderVehicleDetail.overTime/60000).toInt()
                            if(tempOtaTime == 0){
                                tempOtaTime = 1
                            }
                            if(tempOtaTime<=10){
                                //以超过时间
                                view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                                view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "送车延迟，请耐心等待"
                                view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_F4914F))
                                view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getReadPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                            }else{
                                view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                                view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "送车延迟，您将获得权益赔偿"
                                view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_F4914F))
                                view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getReadPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                            }
                        }
                    }
                    // Returning here keeps a status-1 order from falling into the final else
                    // below, which would remove the card.
                    return
                }
            }

            // Status 2 is shown the same way for every rentMethod.
            if (orderInfo.orderStatus == 2) {
                view!!.findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE

                if (orderInfo.billInfoDto != null) {
                    var payAmount = 0f
                    for (billInfo in orderInfo.billInfoDto.billInfos) {
                        if (billInfo.billStatus == 1) {
                            payAmount = billInfo.billAmount
                            break
                        }
                    }
                    if (payAmount != 0f) {
                        //没有支付成功
                        val strAmount = SpannableString(Tools.subZeroAndDot(payAmount))
                        view!!.findViewById<TextView>(R.id.tvAmount)?.text = strAmount
                        view!!.findViewById<View>(R.id.orderWaitPayView)?.visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                        view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "待取车"
                        view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155))
                        view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getOldPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                    }
                } else {
                    view!!.findViewById<View>(R.id.orderPrepareView)?.visibility = View.VISIBLE
                    view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.text = "待取车"
                    view!!.findViewById<MediumBoldTextView>(R.id.tvStatusPrepare)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155))
                    view!!.findViewById<TextView>(R.id.tvPrepareMsg)?.text = DateNewUtil.getOldPickTime(orderInfo.pickupVehicleInfoDto.planPickupDateTime)
                }

            } else if (orderInfo.orderStatus == 3 || orderInfo.orderStatus == 4) {
                view!!.findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE
                // Hidden first so that the rent panel appears only when an unpaid amount is found
                // below.
                view!!.findViewById<View>(R.id.orderRentView)?.visibility = View.GONE

                // An empty bill list is treated like a missing one. Only this path fills
                // tvVehicleNo; the else branch leaves it untouched.
                if (orderInfo.billInfoDto != null && orderInfo.billInfoDto.billInfos.isNotEmpty()) {
                    view!!.findViewById<TextView>(R.id.tvVehicleNo)?.text = orderInfo.vehicleInfoDto.vehicleNo
                    var payAmount = 0f
                    for (billInfo in orderInfo.billInfoDto.billInfos) {
                        if (billInfo.billStatus == 1) {
                            payAmount = billInfo.billAmount
                            break
                        }
                    }
                    if (payAmount != 0f) {
                        val strAmount = SpannableString(Tools.subZeroAndDot(payAmount))
                        view!!.findViewById<TextView>(R.id.tvRentAmount)?.text = strAmount
                        view!!.findViewById<View>(R.id.orderRentView)?.visibility = View.VISIBLE
                    } else {
                        // Only an overTime value of exactly 1 shows the overtime panel. Any other
                        // value shows the in-use panel.
                        if (orderInfo.overTime == 1) {
                            //超时用车
                            view!!.findViewById<View>(R.id.appointOrderOverTimeView)?.visibility = View.VISIBLE
                            view!!.findViewById<TextView>(R.id.tvOverVehicleNo)?.text = orderInfo.vehicleInfoDto.vehicleNo
                            // A null or empty server description falls back to the fixed overtime
                            // text.
                            if (TextUtils.isEmpty(orderInfo.overTimeDesc)) {
                                view!!.findViewById<TextView>(R.id.tvOverTimeMsg)?.text = "您已用车超时，请及时续租或还车"
                            } else {
                                view!!.findViewById<TextView>(R.id.tvOverTimeMsg)?.text = orderInfo.overTimeDesc
                            }
                        } else {
                            view!!.findViewById<View>(R.id.orderUseView)?.visibility = View.VISIBLE
                            view!!.findViewById<TextView>(R.id.tvUseVehicleNo)?.text = orderInfo.vehicleInfoDto.vehicleNo
                            // Elvis binds tighter than the comparison, so this reads (size ?: 0) >
                            // 0. A null or empty rollMessage skips the pager entirely.
                            if (orderInfo.rollMessage?.size ?: 0 > 0) {
                                val robotAdapter = StoreMainOrderRobotAdapter(
                                    _mActivity,
                                    orderInfo.rollMessage!!,
                                    currentStoreContractRes?.contractId
                                )
                                view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
                                view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(true)
                                view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.adapter = robotAdapter
                                //开启自动滚屏
                                if (orderInfo.rollMessage!!.size > 1) {
                                    view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(true)
                                    view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setAutoScroll(3000)
                                } else {
                                    view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(false)
                                    view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setAutoScroll(3000)
                                }
                            }
                        }
                    }
                } else {
                    if (orderInfo.overTime == 1) {
                        //超时用车
                        view!!.findViewById<View>(R.id.appointOrderOverTimeView)?.visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tvOverVehicleNo)?.text = orderInfo.vehicleInfoDto.vehicleNo
                        if (TextUtils.isEmpty(orderInfo.overTimeDesc)) {
                            view!!.findViewById<TextView>(R.id.tvOverTimeMsg)?.text = "您已用车超时，请及时续租或还车"
                        } else {
                            view!!.findViewById<TextView>(R.id.tvOverTimeMsg)?.text = orderInfo.overTimeDesc
                        }
                    } else {
                        view!!.findViewById<View>(R.id.orderUseView)?.visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tvUseVehicleNo)?.text = orderInfo.vehicleInfoDto.vehicleNo
                        // Same rules as the billed path: a null or empty rollMessage leaves the
                        // pager unset.
                        if (orderInfo.rollMessage?.size ?: 0 > 0) {
                            val robotAdapter = StoreMainOrderRobotAdapter(
                                _mActivity,
                                orderInfo.rollMessage!!,
                                currentStoreContractRes?.contractId
                            )
                            view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
                            view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(true)
                            view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.adapter = robotAdapter
                            //开启自动滚屏
                            if (orderInfo.rollMessage!!.size > 1) {
                                view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(true)
                                view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setAutoScroll(3000)
                            } else {
                                view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(false)
                                view!!.findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setAutoScroll(3000)
                            }
                        }
                    }
                }
            } else if (orderInfo.orderStatus == 5) {
                // A finished order posts the refresh event before the removal event, then drops
                // this fragment. Subscribers therefore see the final order data before the card is
                // removed.
                view!!.findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.GONE

                //刷新数据
                BusManager.getBus().post(StoreMainOrderInfoEvent(orderInfo, null))

                //通知删除视图
                BusManager.getBus().post(RemoveMainOrderEvent(orderInfo.orderSeq))
                val fragmentManager = fragmentManager
                if (fragmentManager != null) {
                    val transaction = fragmentManager.beginTransaction()
                    if (transaction != null) {
                        // commitAllowingStateLoss does not throw if the host state is already
                        // saved. In that case the removal can be lost on restore.
                        val fragment = transaction.remove(this@MainOrderPromptFragment)
                        fragment?.commitAllowingStateLoss()
                    }
                }
            } else {
                // Every status not handled above ends here, including status 1 with another
                // rentMethod. Unlike status 5, no refresh event is posted.
                view!!.findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.GONE
                BusManager.getBus().post(RemoveMainOrderEvent(orderInfo.orderSeq))
                val fragmentManager = fragmentManager
                if (fragmentManager != null) {
                    val transaction = fragmentManager.beginTransaction()
                    if (transaction != null) {
                        val fragment = transaction.remove(this@MainOrderPromptFragment)
                        fragment?.commitAllowingStateLoss()
                    }
                }
            }
        } else {
            // With no order, no order sequence is available, so the removal event carries an empty
            // string instead.
            view!!.findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.GONE
            BusManager.getBus().post(RemoveMainOrderEvent(""))
            val fragmentManager = fragmentManager
            if (fragmentManager != null) {
                val transaction = fragmentManager.beginTransaction()
                if (transaction != null) {
                    val fragment = transaction.remove(this@MainOrderPromptFragment)
                    fragment?.commitAllowingStateLoss()
                }
            }
            Log.e("订单查询", "remove")
        }
    }
}
