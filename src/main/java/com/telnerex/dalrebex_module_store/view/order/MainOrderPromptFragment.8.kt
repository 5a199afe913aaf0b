package com.telnerex.dalrebex_module_store.view.order

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreMainOrderRobotAdapter
import com.telnerex.module_base.db.DbHelp.CityInfoHelper
import com.telnerex.module_base.entity.AllCityBean
import com.telnerex.module_base.entity.CityBean
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.vehicleUser.GetCarUserOrBuyerInfoRes
import com.telnerex.module_base.event.SelectCityEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.tmall.ultraviewpager.UltraViewPager

class MainOrderPromptFragment : BaseFragment() {

    private var orderStatus = 0
    private var orderInfo: OrderInfo? = null
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    /**
     * 查询用车人或买家信息成功 [GetCarUserOrBuyerInfoRes]
     */
    private fun onUserInfoLoaded(res: GetCarUserOrBuyerInfoRes?) {
        // 满意度调查
        with(getUserVM()) {
            // This block runs only when the survey LiveData holds a value; if it is null, both
            // survey icons keep whatever visibility they already had.
            satisfactionQuestionResLiveData.value?.run {
                // Icons appear only when there is at least one question (a null totalNum counts as
                // 0), the list is non-empty and distributionType is 1; otherwise both are hidden.
                if ((totalNum ?: 0) > 0 && !questions.isNullOrEmpty() && currentStoreContractRes?.distributionType == 1) {
                    findViewById<ImageView>(R.id.ivPickupSatisfactionSurvey).visible()
                    findViewById<ImageView>(R.id.ivUseSatisfactionSurvey).visible()
                } else {
                    findViewById<ImageView>(R.id.ivPickupSatisfactionSurvey).gone()
                    findViewById<ImageView>(R.id.ivUseSatisfactionSurvey).gone()
                }
            }
        }
        // 买家与用车人分离时按当前用户角色调整视图（角色为空时按1处理）
        if (null != res) {
            // Only isSeparate == 2 changes anything; any other value, or null, leaves the view as
            // it is.
            if (res.isSeparate != null && res.isSeparate == 2) {
                // A null role counts as buyer (1); a role other than 1 or 2 changes nothing.
                if ((res.currentUserRole ?: 1) == 1) {//买家用户
                    // The buyer keeps the pickup survey icon and loses only the use-stage one.
                    findViewById<ImageView?>(R.id.ivUseSatisfactionSurvey)?.gone()
                } else if (res.currentUserRole == 2) {//用车人
                    findViewById<ImageView?>(R.id.ivPickupSatisfactionSurvey)?.gone()
                    findViewById<LinearLayout?>(R.id.llUseReturnGuide)?.visible()
                    findViewById<RelativeLayout?>(R.id.rlUseRentCar)?.gone()
                    findViewById<TextView?>(R.id.tvPayRentAdvance)?.gone()
                    findViewById<TextView?>(R.id.tvCreateOrderPersonToPay)?.visible()
                    // 没有查看费用权限
                    if (res.buyerFeeAuth == 2) {
                        findViewById<RelativeLayout?>(R.id.rl_amount_view)?.gone()
                        findViewById<TextView?>(R.id.tvNoPermissionLookFeeTip)?.visible()
                    }
                }
            }
        }
    }

    /**
     * 设置用车阶段view内容
     */
    @SuppressLint("SetTextI18n")
    private fun setUseView() {
        //显示用车阶段view
        findViewById<View?>(R.id.orderUseView)?.visibility = View.VISIBLE

        //还车城市标题设置
        findViewById<TextView?>(R.id.tvUseReturnCity)
            ?.text =
            DateNewUtil.getHomeTime(currentStoreContractRes?.planReturnDateTime, currentStoreContractRes?.currentTime, "yyyyMMddHHmmss") + " | " + CommonNewUtils.getFormatCity(currentStoreContractRes?.planReturnCityName ?: "") + "还车"

        //还车时间
        val time =
            "${DateNewUtil.getMonthDay(currentStoreContractRes?.planReturnDateTime)}  ${
                DateNewUtil.dateToWeek(
                    currentStoreContractRes?.planReturnDateTime
                )
            } ${DateNewUtil.getTimeMin(currentStoreContractRes?.planReturnDateTime)}"

        // Only distributionType 1 chooses between the pickup and return blocks and loads store
        // detail; other types just fill in the return time.
        if (currentStoreContractRes?.distributionType == 1) {
            if (currentStoreContractRes?.choosePickUpService == 1) {//取车
                findViewById<LinearLayout>(R.id.llUseTakeCarInfo).visible()
                findViewById<LinearLayout>(R.id.llUseReturnCarInfo).gone()
                findViewById<TextView>(R.id.tvUseTakeCarTime).text = time
                findViewById<TextView>(R.id.tvUseTakeCarAddress).text = "上门取车：".plus(currentStoreContractRes?.pickUpPointName)
            } else {//还车
                findViewById<LinearLayout>(R.id.llUseTakeCarInfo).gone()
                findViewById<LinearLayout>(R.id.llUseReturnCarInfo).visible()
                findViewById<TextView>(R.id.tvUseReturnCarTime).text = time
                findViewById<TextView?>(R.id.tvUseReturnCarStoreName)?.text = "还车门店: ".plus(currentStoreContractRes?.planReturnStoreName)
            }

            getStoreDetail(2)
        } else {
            findViewById<TextView>(R.id.tvUseReturnCarTime).text = time
        }

        //提示板
        if (currentStoreContractRes?.rollMessage != null && currentStoreContractRes?.rollMessage!!.size > 0) {
            //设置适配器
            val adapter = StoreMainOrderRobotAdapter(
                _mActivity,
                currentStoreContractRes?.rollMessage!!,
                currentStoreContractRes?.contractId
            )
            findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setScrollMode(
                UltraViewPager.ScrollMode.VERTICAL
            )
            findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(true)
            findViewById<UltraViewPager>(R.id.uvpOofRobot)?.adapter = adapter
            // With one message, looping is turned off again after being switched on above, while
            // auto-scroll stays at a 3000 ms interval.
            if (currentStoreContractRes?.rollMessage!!.size > 1) {
                findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(true)
                findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setAutoScroll(3000)
            } else {
                findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setInfiniteLoop(false)
                findViewById<UltraViewPager>(R.id.uvpOofRobot)?.setAutoScroll(3000)
            }
        }
        findViewById<TextView>(R.id.tv_pay_ongoing_fee).visibility = View.GONE
        // A null contractId is sent as an empty string.
        getDepositVM().queryContractDepositState(currentStoreContractRes?.contractId ?: "")
    }

    /**
     * 进入订单详情
     */
    private fun gotoOrderDetail() {
        // A null contractId is passed to the order screen as an empty string.
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                StoreOrderFragment.newInstance(
                    orderStatus, currentStoreContractRes?.contractId
                        ?: ""
                )
            )
        )
    }

    private fun gotoOldOrder() {
        if (!TextUtils.isEmpty(orderInfo?.pickupVehicleInfoDto?.pickUpCityId)) {
            // pickUpCityId must parse as an Int; toInt() throws NumberFormatException on
            // non-numeric text.
            val mCityId = orderInfo?.pickupVehicleInfoDto?.pickUpCityId!!.toInt()
            val cityInfoHelper = CityInfoHelper(_mActivity)
            val cityBeanList: List<CityBean> = cityInfoHelper.queryAll()
            val allCityBean = AllCityBean()
            if (cityBeanList.size > 0) {
                // The loop has no break, so if several entries share the id, the last one wins.
                for (i in cityBeanList.indices) {
                    if (cityBeanList[i].cityId == mCityId) {
                        allCityBean.city = cityBeanList[i].cityName
                        allCityBean.latitude =
                            ComUtility.objectToDouble(cityBeanList[i].latitude).toDouble()
                        allCityBean.longitude =
                            ComUtility.objectToDouble(cityBeanList[i].longitude).toDouble()
                        allCityBean.cityId = cityBeanList[i].cityId
                    }
                }
            }
            // When no city matches, the event still posts, carrying an AllCityBean with its
            // default fields.
            BusManager.getBus().post(SelectCityEvent(allCityBean, 0, true))
        }
    }
}
