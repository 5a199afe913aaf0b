package com.telnerex.dalrebex_module_store.view.order

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreMainOrderRobotAdapter
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.ChangeVehicleEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.mqtt.MqttClient
import com.telnerex.module_base.store_event.RemoveMainOrderEvent
import com.telnerex.module_base.store_event.StoreMainOrderInfoEvent
import com.telnerex.module_base.store_event.StoreRefreshOrderEvent
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_base.widget.ShadowLayout
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.tmall.ultraviewpager.UltraViewPager

/**
 * Renders the current store contract as one of several cards chosen by contractStatus. It removes
 * itself from its FragmentManager when there is no active contract or the status is 5 or unknown.
 */
class MainOrderPromptFragment : BaseFragment() {

    //当前合同
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    //1待支付；2待取车；3用车中；4待收车
    private var orderStatus = 0

    private fun initData() {
        // Runs on every emission, null included. StoreRefreshOrderEvent is posted before anything
        // else, so listeners get it even when the contract turns out to be gone and the fragment
        // removes itself below.
        mainOrderViewModule.getSearchCurrentStoreContractRes.observe(this, {
            BusManager.getBus().post(StoreRefreshOrderEvent())
            currentStoreContractRes = it
            // Runs before the null check. A safe call on a null contract yields null, which is
            // never 2, so no request is made for a missing contract.
            if (currentStoreContractRes?.distributionType == 2) {
                mainOrderViewModule.getOrderDistributionInfo(currentStoreContractRes?.contractId)
            }
            if (currentStoreContractRes != null) {
                // Posted for every non-null contract before any view is updated, with
                // modifyGoodsModelMsg possibly null.
                BusManager.getBus().post(ChangeVehicleEvent(currentStoreContractRes?.modifyGoodsModelMsg))
                initViewShow()
                // Status 1 splits on payOrderNo. An empty or null value (TextUtils.isEmpty covers
                // both) renders the wait-pickup card with orderStatus 2. A present value renders
                // the wait-payment card with orderStatus 1.
                if (currentStoreContractRes?.contractStatus == 1) {
                    requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE
                    if (TextUtils.isEmpty(currentStoreContractRes?.payOrderNo)) {
                        orderStatus = 2
                        requireView().findViewById<View>(R.id.orderWaitPickupView)
                            ?.visibility = View.VISIBLE
                        // Missing ids fall back to 0 and a missing org code to "". The request is
                        // still sent in every status branch.
                        mainOrderViewModule.getVehicleDetailInfoForApp(it?.goodsModelId ?: 0, it?.planPickUpOrgCode
                                ?: "",
                            it?.vehicleModelId ?: 0)
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_pay_service_fee)?.visibility = View.GONE
                        // Deposit state and the satisfaction question are fetched with contractId
                        // or "". The trailing argument to getSatisfactionQuestion is 1 in pickup
                        // states and 2 while in use.
                        depositVM.queryContractDepositState(currentStoreContractRes?.contractId ?: "")
                        userVM.getSatisfactionQuestion(currentStoreContractRes?.contractId ?: "", 1, 1)
                        requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE
                        // Pickup time is shown as three parts joined by two spaces: month-day,
                        // weekday, time of minute.
                        val sb = StringBuilder()
                        sb.append(DateNewUtil.getMonthDay(currentStoreContractRes?.planPickUpDateTime))
                            .append("  ")
                            .append(DateNewUtil.dateToWeek(currentStoreContractRes?.planPickUpDateTime))
                            .append("  ")
                            .append(DateNewUtil.getTimeMin(currentStoreContractRes?.planPickUpDateTime))
                        // Only distributionType 1 chooses between the delivery block and the store
                        // block and loads store detail. Other types set only tvPickupTime, and
                        // both blocks keep whatever visibility they already had.
                        if (currentStoreContractRes?.distributionType == 1) {
                            if (currentStoreContractRes?.chooseSendService == 1) {
                                //送车上门
                                requireView().findViewById<LinearLayout>(R.id.llSendCarPickupInfo)
                                    .visible()
                                requireView().findViewById<LinearLayout>(R.id.llPickupInfo).gone()
                                requireView().findViewById<TextView>(R.id.tvSendCarPickupTime).text = sb.toString()
                                requireView().findViewById<TextView>(R.id.tvSendCarPickupAddress).text =
                                    "送车上门：" + currentStoreContractRes?.sendPointAddress
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.llSendCarPickupInfo)
                                    .gone()
                                requireView().findViewById<LinearLayout>(R.id.llPickupInfo).visible()
                                requireView().findViewById<TextView>(R.id.tvPickupTime).text = sb.toString()
                                requireView().findViewById<TextView>(R.id.tvPickupStoreName).text =
                                    "取车门店: " + currentStoreContractRes?.planPickUpStoreName
                            }
                            // getStoreDetail gets 1 in the pickup branches and 2 in the return
                            // branches.
                            getStoreDetail(1)
                        } else {
                            requireView().findViewById<TextView>(R.id.tvPickupTime).text = sb.toString()
                        }

                        // The !! relies on the null check just before. rollMessage is re-read from
                        // the field at each use, not captured once.
                        if (currentStoreContractRes?.rollMessage != null && currentStoreContractRes?.rollMessage!!.size > 0) {
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.visible()
                            val adapter = StoreMainOrderRobotAdapter(_mActivity, currentStoreContractRes?.rollMessage!!, currentStoreContractRes?.contractId)
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
                            // Loop is enabled before the adapter is attached. The size check below
                            // sets the final value: it loops only with two or more messages. The
                            // auto-scroll interval of 3000 is applied either way.
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setInfiniteLoop(true)
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.adapter = adapter
                            if (currentStoreContractRes?.rollMessage!!.size > 1) {
                                requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setInfiniteLoop(true)
                                requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setAutoScroll(3000)
                            } else {
                                requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setInfiniteLoop(false)
                                requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setAutoScroll(3000)
                            }
                        } else {
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.gone()
                        }

                        // isOverTime compares the planned pickup time with the server-supplied
                        // currentTime, not the device clock. When late, the label reads "用户迟到" in
                        // orange. Otherwise getHomeTime parses both values with the pattern
                        // "yyyyMMddHHmmss".
                        if (DateNewUtil.isOverTime(currentStoreContractRes?.planPickUpDateTime, currentStoreContractRes?.currentTime)) {
                            requireView().findViewById<TextView>(R.id.tvPickCity)?.text =
                                "用户迟到 | " + CommonNewUtils.getFormatCity(currentStoreContractRes?.planPickUpCityName
                                    ?: "") + "取车"
                            requireView().findViewById<TextView>(R.id.tvPickCity)?.setTextColor(_mActivity.getColor(R.color.color_F4914F));
                        } else {
                            requireView().findViewById<TextView>(R.id.tvPickCity)?.text =
                                DateNewUtil.getHomeTime(
                                    currentStoreContractRes?.planPickUpDateTime,
                                    currentStoreContractRes?.currentTime,
                                    "yyyyMMddHHmmss") + " | " + CommonNewUtils.getFormatCity(
                                    currentStoreContractRes?.planPickUpCityName
                                        ?: "") + "取车"
                        }
                    } else {
                        orderStatus = 1
                        requireView().findViewById<View>(R.id.orderWaitPayView)
                            ?.visibility = View.VISIBLE
                        // The wait-payment card omits the weekday. The pickup and return halves
                        // are each month-day plus time, joined by "－" after the "取还车：" prefix.
                        val sb = StringBuilder()
                        sb.append(DateNewUtil.getMonthDay(currentStoreContractRes?.planPickUpDateTime))
                            .append("  ")
                            .append(DateNewUtil.getTimeMin(currentStoreContractRes?.planPickUpDateTime))
                        val sbb = StringBuilder()
                        sbb.append(DateNewUtil.getMonthDay(currentStoreContractRes?.planReturnDateTime))
                            .append("  ")
                            .append(DateNewUtil.getTimeMin(currentStoreContractRes?.planReturnDateTime))
                        requireView().findViewById<TextView>(R.id.tvPickAndReturnTime).text =
                            "取还车：" + sb.toString() + "－" + sbb.toString()
                        // Prepayment info is requested with 0 as the second argument, here and in
                        // the renewal card.
                        mainOrderViewModule.getStoreOrderPrepaymentInfo(it?.contractId, 0)
                        mainOrderViewModule.getVehicleDetailInfoForApp(it?.goodsModelId ?: 0, it?.planPickUpOrgCode
                                ?: "",
                            it?.vehicleModelId ?: 0)
                    }
                } else if (currentStoreContractRes?.contractStatus == 2) {
                    requireView().findViewById<View>(R.id.orderWaitPickupView)
                        ?.visibility = View.VISIBLE
                    // Only status 2 hides the satisfaction-survey icon, and only for
                    // distributionType 2.
                    if (currentStoreContractRes?.distributionType == 2) {
                        requireView().findViewById<ImageView>(R.id.ivPickupSatisfactionSurvey)
                            ?.visibility = View.GONE
                    } else {
                        requireView().findViewById<ImageView>(R.id.ivPickupSatisfactionSurvey)
                            ?.visibility = View.VISIBLE
                    }
                    mainOrderViewModule.getVehicleDetailInfoForApp(it?.goodsModelId ?: 0,
                        it?.planPickUpOrgCode ?: "",
                        it?.vehicleModelId ?: 0)
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pay_service_fee)?.visibility = View.GONE
                    depositVM.queryContractDepositState(currentStoreContractRes?.contractId ?: "")
                    userVM.getSatisfactionQuestion(currentStoreContractRes?.contractId ?: "", 1, 1)
                    orderStatus = 2
                    requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE
                    val sb = StringBuilder()
                    sb.append(DateNewUtil.getMonthDay(currentStoreContractRes?.planPickUpDateTime))
                        .append("  ")
                        .append(DateNewUtil.dateToWeek(currentStoreContractRes?.planPickUpDateTime))
                        .append("  ")
                        .append(DateNewUtil.getTimeMin(currentStoreContractRes?.planPickUpDateTime))
                    requireView().findViewById<TextView>(R.id.tvPickupTime).text =
                        sb.toString()
                    // Unlike status 1, tvPickupTime was already filled above for every
                    // distribution type, so the store branch below sets only the store name.
                    if (currentStoreContractRes?.distributionType == 1) {
                        if (currentStoreContractRes?.chooseSendService == 1) {
                            //送车上门
                            requireView().findViewById<LinearLayout>(R.id.llSendCarPickupInfo)
                                .visible()
                            requireView().findViewById<LinearLayout>(R.id.llPickupInfo).gone()
                            requireView().findViewById<TextView>(R.id.tvSendCarPickupTime).text = sb.toString()
                            requireView().findViewById<TextView>(R.id.tvSendCarPickupAddress).text =
                                "送车上门：" + currentStoreContractRes?.sendPointAddress
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.llSendCarPickupInfo)
                                .gone()
                            requireView().findViewById<LinearLayout>(R.id.llPickupInfo).visible()
                            requireView().findViewById<TextView>(R.id.tvPickupStoreName).text =
                                "取车门店: " + currentStoreContractRes?.planPickUpStoreName
                        }
                        getStoreDetail(1)
                    }

                    if (currentStoreContractRes?.rollMessage != null && currentStoreContractRes?.rollMessage!!.size > 0) {
                        requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.visible()
                        val adapter = StoreMainOrderRobotAdapter(_mActivity, currentStoreContractRes?.rollMessage!!, currentStoreContractRes?.contractId)
                        requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
                        requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setInfiniteLoop(true)
                        requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.adapter = adapter
                        if (currentStoreContractRes?.rollMessage!!.size > 1) {
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setInfiniteLoop(true)
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setAutoScroll(3000)
                        } else {
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setInfiniteLoop(false)
                            requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.setAutoScroll(3000)
                        }
                    } else {
                        requireView().findViewById<UltraViewPager>(R.id.uvpPickupMessage)?.gone()
                    }

                    if (DateNewUtil.isOverTime(currentStoreContractRes?.planPickUpDateTime, currentStoreContractRes?.currentTime)) {
                        requireView().findViewById<TextView>(R.id.tvPickCity)?.text =
                            "用户迟到 | " + CommonNewUtils.getFormatCity(currentStoreContractRes?.planPickUpCityName
                                ?: "") + "取车"
                        requireView().findViewById<TextView>(R.id.tvPickCity)?.setTextColor(_mActivity.getColor(R.color.color_F4914F));
                    } else {
                        requireView().findViewById<TextView>(R.id.tvPickCity)?.text =
                            DateNewUtil.getHomeTime(currentStoreContractRes?.planPickUpDateTime,
                                currentStoreContractRes?.currentTime,
                                "yyyyMMddHHmmss") + " | " + CommonNewUtils.getFormatCity(currentStoreContractRes?.planPickUpCityName
                                ?: "") + "取车"
                    }
                } else if (currentStoreContractRes?.contractStatus == 3) {
                    orderStatus = 3
                    requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE
                    // Statuses 3 and 4 load live car info by contractId and vin. The pickup states
                    // do not.
                    mainOrderViewModule.getCarInfo(currentStoreContractRes?.contractId, currentStoreContractRes?.vin)
                    mainOrderViewModule.getVehicleDetailInfoForApp(it?.goodsModelId ?: 0,
                        it?.planPickUpOrgCode ?: "",
                        it?.vehicleModelId ?: 0)
                    // Third argument 2 here, compared with 1 in the pickup states.
                    userVM.getSatisfactionQuestion(currentStoreContractRes?.contractId ?: "", 1, 2)
                    // Status 3 sub-view priority: billingTagType 2 shows the renewal card.
                    // Otherwise dueTagType 2 with returnTimeType above 1 shows an overtime card,
                    // split by forceRenew. Every other combination falls back to setUseView().
                    if (currentStoreContractRes?.billingTagType == 2) {
                        requireView().findViewById<View>(R.id.orderRentView)?.visibility = View.VISIBLE
                        val sb = StringBuilder()
                        sb.append(DateNewUtil.getMonthDay(currentStoreContractRes?.renewTime))
                            .append("  ")
                            .append(DateNewUtil.getTimeMin(currentStoreContractRes?.renewTime))
                        requireView().findViewById<TextView>(R.id.tvRentReturnTime).text =
                            "计划续租至  " + sb.toString()
                        // The countdown is measured to planReturnDateTime, while the line above
                        // shows renewTime.
                        requireView().findViewById<TextView>(R.id.tvRentReturnCity)?.text =
                            DateNewUtil.getHomeTime(
                                currentStoreContractRes?.planReturnDateTime,
                                currentStoreContractRes?.currentTime,
                                "yyyyMMddHHmmss") + " | " + CommonNewUtils.getFormatCity(currentStoreContractRes?.planReturnCityName
                                ?: "") + "还车"
                        mainOrderViewModule.getStoreOrderPrepaymentInfo(currentStoreContractRes?.contractId, 0)
                    } else if (currentStoreContractRes?.dueTagType == 2) {
                            // A null returnTimeType counts as 0, so it goes to setUseView().
                            if ((currentStoreContractRes?.returnTimeType ?: 0) > 1) {
                                // forceRenew 2 selects the forced-renewal layout
                                // (orderUseOverTimeView). Any other value selects the plain
                                // overtime layout (orderOtherView). Both log the same "已超时" page
                                // view.
                                if (currentStoreContractRes?.forceRenew == 2) {
                                    //埋点
                                    ToolsAnalysysBury.pageView(_mActivity, "门店首页", "已超时")
                                    requireView().findViewById<View>(R.id.orderUseOverTimeView)?.visibility = View.VISIBLE
                                    val sb = StringBuilder()
                                    sb.append(DateNewUtil.getMonthDay(currentStoreContractRes?.planReturnDateTime))
                                        .append("  ")
                                        .append(DateNewUtil.dateToWeek(currentStoreContractRes?.planReturnDateTime))
                                        .append("  ")
                                        .append(DateNewUtil.getTimeMin(currentStoreContractRes?.planReturnDateTime))
                                    if (currentStoreContractRes?.distributionType == 1) {
                                        if (currentStoreContractRes?.choosePickUpService == 1) {
                                            //上门取车
                                            requireView().findViewById<LinearLayout>(R.id.llOverTimeTakeCarInfo)
                                                .visible()
                                            requireView().findViewById<LinearLayout>(R.id.llOverTimeReturnCarInfo)
                                                .gone()
                                            requireView().findViewById<TextView>(R.id.tvOverTimeTakeCarTime).text =
                                                sb.toString()
                                            requireView().findViewById<TextView>(R.id.tvOverTimeTakeCarAddress).text =
                                                "上门取车：" + currentStoreContractRes?.pickUpPointName
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.llOverTimeTakeCarInfo)
                                                .gone()
                                            requireView().findViewById<LinearLayout>(R.id.llOverTimeReturnCarInfo)
                                                .visible()
                                            requireView().findViewById<TextView>(R.id.tvOverTimeReturnCarTime)
                                                .text =
                                                sb.toString()
                                            requireView().findViewById<TextView>(R.id.tvOverTimeReturnCarStoreName)?.text =
                                                "还车门店: " + currentStoreContractRes?.planReturnStoreName
                                        }
                                        getStoreDetail(2)
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tvOverTimeReturnCarTime)
                                            .text =
                                            sb.toString()
                                    }
                                    // The forced-renewal label keeps its layout colour. Only the
                                    // late-pickup label is recoloured.
                                    requireView().findViewById<TextView>(R.id.tvOverTimeReturnCity)
                                        ?.text =
                                        "强行续租 | " + CommonNewUtils.getFormatCity(currentStoreContractRes?.planReturnCityName
                                            ?: "") + "还车"
                                    // Only the first roll message is shown, as plain text. There
                                    // is no pager in the overtime layouts.
                                    if (currentStoreContractRes?.rollMessage != null && currentStoreContractRes?.rollMessage!!.size > 0) {
                                        requireView().findViewById<TextView>(R.id.tvOverTimePrepareMsg)?.text = currentStoreContractRes?.rollMessage!![0].message
                                    }
                                } else {
                                    requireView().findViewById<View>(R.id.orderOtherView)
                                        ?.visibility = View.VISIBLE
                                    //埋点
                                    ToolsAnalysysBury.pageView(_mActivity, "门店首页", "已超时")
                                    val sb = StringBuilder()
                                    sb.append(DateNewUtil.getMonthDay(currentStoreContractRes?.planReturnDateTime))
                                        .append("  ")
                                        .append(DateNewUtil.dateToWeek(currentStoreContractRes?.planReturnDateTime))
                                        .append("  ")
                                        .append(DateNewUtil.getTimeMin(currentStoreContractRes?.planReturnDateTime))
                                    if (currentStoreContractRes?.distributionType == 1) {
                                        if (currentStoreContractRes?.choosePickUpService == 1) {
                                            //上门取车
                                            requireView().findViewById<LinearLayout>(R.id.llOtherTakeCarInfo)
                                                .visible()
                                            requireView().findViewById<LinearLayout>(R.id.llOtherReturnCarInfo)
                                                .gone()
                                            requireView().findViewById<TextView>(R.id.tvOtherTakeCarTime).text =
                                                sb.toString()
                                            requireView().findViewById<TextView>(R.id.tvOtherTakeCarAddress).text =
                                                "上门取车：" + currentStoreContractRes?.pickUpPointName
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.llOtherTakeCarInfo)
                                                .gone()
                                            requireView().findViewById<LinearLayout>(R.id.llOtherReturnCarInfo)
                                                .visible()
                                            requireView().findViewById<TextView>(R.id.tvOtherReturnCarTime).text =
                                                sb.toString()
                                            requireView().findViewById<TextView>(R.id.tvOtherReturnCarStoreName)?.text =
                                                "还车门店: " + currentStoreContractRes?.planReturnStoreName
                                        }
                                        getStoreDetail(2)
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tvOtherReturnCarTime).text =
                                            sb.toString()
                                    }
                                    requireView().findViewById<TextView>(R.id.tvOtherReturnCity)
                                        ?.text =
                                        "已超时 | " + CommonNewUtils.getFormatCity(currentStoreContractRes?.planReturnCityName
                                            ?: "") + "还车"
                                    if (currentStoreContractRes?.rollMessage != null && currentStoreContractRes?.rollMessage!!.size > 0) {
                                        requireView().findViewById<TextView>(R.id.tvUseMsg)?.text = currentStoreContractRes?.rollMessage!![0].message
                                    }
                                }
                            } else {
                                setUseView()
                            }
                    } else {
                        setUseView()
                    }
                    // Applies after whichever status 3 sub-view was chosen. For distributionType 2
                    // it shows the return guide and hides the rent-car row.
                    if (currentStoreContractRes?.distributionType == 2) {
                        requireView().findViewById<LinearLayout>(R.id.llUseReturnGuide)
                            ?.visible()
                        requireView().findViewById<RelativeLayout>(R.id.rlUseRentCar)
                            ?.gone()
                    }
                } else if (currentStoreContractRes?.contractStatus == 4) {
                    // Status 4 only shows the collect card and loads car and vehicle detail. It
                    // has no time or message text.
                    orderStatus = 4
                    requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.orderCollectView)
                        ?.visibility = View.VISIBLE
                    mainOrderViewModule.getCarInfo(currentStoreContractRes?.contractId, currentStoreContractRes?.vin)
                    mainOrderViewModule.getVehicleDetailInfoForApp(it?.goodsModelId ?: 0,
                        it?.planPickUpOrgCode ?: "",
                        it?.vehicleModelId ?: 0)
                } else if (currentStoreContractRes?.contractStatus == 5) {
                    // Status 5 posts StoreMainOrderInfoEvent with the contract before
                    // RemoveMainOrderEvent, then removes this fragment. commitAllowingStateLoss
                    // lets the removal run even after the host saved its state; in that case the
                    // removal can be lost if that state is restored.
                    requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.GONE
                    BusManager.getBus()
                        .post(StoreMainOrderInfoEvent(null, it))
                    BusManager.getBus()
                        .post(RemoveMainOrderEvent(currentStoreContractRes?.contractId))
                    // fragmentManager is null when the fragment is not attached. In that case only
                    // the event is posted and the fragment stays.
                    val fragmentManager = this.fragmentManager
                    if (fragmentManager != null) {
                        val fragmentTransaction =
                            fragmentManager.beginTransaction()
                        fragmentTransaction?.remove(this)?.commitAllowingStateLoss()
                    }
                } else {
                    // Only statuses outside 1 to 5 disconnect and close MqttClient. Status 5 and a
                    // null response remove the card but leave the MQTT client alone.
                    MqttClient.disconnect()
                    MqttClient.close()
                    requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.GONE
                    BusManager.getBus()
                        .post(RemoveMainOrderEvent(currentStoreContractRes?.contractId))
                    val fragmentManager = this.fragmentManager
                    if (fragmentManager != null) {
                        val fragmentTransaction =
                            fragmentManager.beginTransaction()
                        fragmentTransaction?.remove(this)?.commitAllowingStateLoss()
                    }
                }

            } else {
                // A null response means there is no current contract. RemoveMainOrderEvent carries
                // an empty id here, while the status branches pass contractId.
                requireView().findViewById<ShadowLayout>(R.id.lyView)?.visibility = View.GONE
                BusManager.getBus()
                    .post(RemoveMainOrderEvent(""))
                val fragmentManager = this.fragmentManager
                if (fragmentManager != null) {
                    val fragmentTransaction =
                        fragmentManager.beginTransaction()
                    fragmentTransaction?.remove(this)?.commitAllowingStateLoss()
                }
            }
        })
    }
}
