/*
 * Shows the billing breakdown for one order. initView binds the views and starts the query on
 * DailyOrderPayViewModule. setData observes the result, and initDate turns it into grouped fee
 * rows (through addData), the total amount and the button handlers. groupList and childList are
 * shared state that initDate clears before each fill. So a later delivery replaces the rows
 * instead of appending to them. The total shown depends on chooseMode and amountType from the same
 * response.
 */
package com.telnerex.module_order.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.telnerex.module_base.entity.Detailes
import com.telnerex.module_base.entity.OrderPaymentDetailsInfo
import com.telnerex.module_base.entity.TitleDetail
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_order.R
import com.telnerex.module_order.adapter.DetailExpand2Adapter
import com.telnerex.module_order.viewmodule.DailyOrderPayViewModule
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class DailyFeeDetailFragment : BaseFragment() {
    /**
     * Extends parentKodein, so this fragment resolves the same bindings as its parent.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }

    override val layoutId: Int = R.layout.activity_order_pay_detail

    override fun hasToolbar(): Boolean {
        return false //隐藏toolbar
    }

    override fun initView() {
        if (arguments != null) {
            // orderSeq stays empty when no arguments exist; the key matches the one newInstance
            // stores.
            orderSeq = arguments!!.getString("orderSeq", "")
        }
        dailyOrderPayViewModule = DailyOrderPayViewModule(_mActivity)
        blodTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf") //设置粗体金额
        expandListDetail = view?.findViewById<ExpandableListView>(R.id.expand_list_detail)
        imgDetailClose = view?.findViewById<ImageView>(R.id.img_detail_close)
        tvPopPayAmount = view?.findViewById<TextView>(R.id.tv_pop_payamount)
        ryService = view?.findViewById<TextView>(R.id.ry_service)
        tvPopPayAmount?.typeface = blodTypeFace
        // Sends the request with the chooseMode field as it stands, which is 1 until a response
        // sets it. The result arrives through showPayDetailLiveData, which setData observes.
        dailyOrderPayViewModule?.queryOrderPaymentDetailsInfo(orderSeq, "-1", 0, 2, chooseMode, -2L, -1L)
        setData()
    }

    private fun setData() {
        // The observer is tied to this fragment's lifecycle; null values are ignored, and each
        // non-null value is stored and rendered again.
        dailyOrderPayViewModule?.showPayDetailLiveData?.observe(this, Observer<OrderPaymentDetailsInfo> { orderPaymentDetailsInfo ->
            if (orderPaymentDetailsInfo != null) {
                this.orderPaymentDetailsInfo = orderPaymentDetailsInfo
                initDate()
            }

        })
    }

    private fun initDate() {
        //查询后直接添加计费详情
        groupList?.clear()
        childList?.clear()
        val feeDetails = orderPaymentDetailsInfo?.feeDetails
        val rentDto = orderPaymentDetailsInfo?.dailyRentDto
        val isOverTime: Int = rentDto?.isOverTime ?: 0

        if (feeDetails != null) {
            for (i in feeDetails.indices) {

                // The group row carries the price as text plus timeReduce and priceDetailType from
                // the same fee entry.
                val group = TitleDetail(feeDetails[i].title, (feeDetails[i].price).toString() + "", feeDetails[i].timeReduce, feeDetails[i].priceDetailType)
                val list = feeDetails[i].details as ArrayList<Detailes>
                val tag = ArrayList<TitleDetail>()
                for (j in list.indices) {
                    // Each child also takes its parent's priceDetailType. For example, two fee
                    // entries with 3 and 1 details give groupList size 2 and childList sizes [3,
                    // 1].
                    tag.add(TitleDetail(list[j].title, list[j].price.toString() + "", list[j].activityType, list[j].appDisplayName, list[j].pricePackageType, list[j].titleExplanation, feeDetails[i].priceDetailType, list[j].titleType))
                }
                addData(group, tag)
            }

            // isOverTime falls back to 0 when dailyRentDto or its flag is null.
            detailExpandAdapter = DetailExpand2Adapter(_mActivity, groupList, childList, orderPaymentDetailsInfo!!.parkPriceItemDtoList, isOverTime)

            if (orderPaymentDetailsInfo != null) {
                chooseMode = orderPaymentDetailsInfo!!.chooseMode
                // chooseMode 2 with amountType 1 shows rentAmount. chooseMode 2 with another
                // amountType shows standardFeeInfo.rentAmount, or "0" when it is absent. Any other
                // mode shows packageFeeInfo.rentAmount, or "0" when it is absent.
                if (chooseMode == 2) {
                    if (orderPaymentDetailsInfo!!.amountType == 1) {
                        // 按日租房
                        val tempTotalText = SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo!!.rentAmount))
                        tvPopPayAmount?.text = tempTotalText
                    } else {
                        // 标准临时费
                        if (orderPaymentDetailsInfo!!.standardFeeInfo != null) {
                            val tempTotalText = SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo!!.standardFeeInfo.rentAmount))
                            tvPopPayAmount?.text = tempTotalText
                        } else {
                            tvPopPayAmount?.text = "0"
                        }


                    }
                } else {
                    if (orderPaymentDetailsInfo != null && orderPaymentDetailsInfo!!.packageFeeInfo != null) {

                        val tempTotalText = SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo!!.packageFeeInfo.rentAmount))
                        tvPopPayAmount?.text = tempTotalText
                    } else {

                        tvPopPayAmount?.text = "0"
                    }

                }

                val adapter = detailExpandAdapter
                expandListDetail?.setGroupIndicator(null)// 去掉默认带的箭头
                expandListDetail?.setAdapter(adapter)
                // Returning true consumes the group click, so tapping a header does not collapse
                // it; the tracking call still records the tap.
                expandListDetail?.setOnGroupClickListener { parent, v, groupPosition, id ->
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition)
                    true
                }
                // The adapter was assigned just above in this same branch, so it is non-null here.
                val count = adapter!!.groupCount
                // Expands every group; a count of 3 expands indexes 0, 1 and 2.
                for (i in 0 until count) {
                    expandListDetail?.expandGroup(i)// 初始化时，将ExpandableListView以展开的方式呈现
                }
            }
        }
        // Both click handlers are set even when feeDetails is null, so the buttons work without
        // fee rows.
        ryService?.setOnClickListener { v ->
            try {
                val rxPermissions = RxPermissions(_mActivity)
                // requestEach emits one result for the permission. If granted, it starts an
                // ACTION_CALL intent. If denied, it shows a toast and opens the app's detail
                // settings.
                rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe { permission ->
                    if (permission.granted) {
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"))
                        try {
                            // A failure to start the call is caught and printed, so the tap does
                            // not crash the fragment.
                            _mActivity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        Toast.makeText(_mActivity, "\u8bf7\u6388\u6743\u7535\u8bdd\u6743\u9650\uff01", Toast.LENGTH_LONG).show()
                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Tracking runs right after subscribing, whatever the permission outcome.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }

        //关闭
        imgDetailClose?.setOnClickListener { view ->
            pop()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }


    /**
     * groupList和childList始终保持一一对应
     */
    private fun addData(group: TitleDetail, friend: ArrayList<TitleDetail>) {
        // Copies friend into a fresh list before storing it, so later changes to the caller's list
        // do not reach childList.
        groupList!!.add(group)
        val tag = ArrayList<TitleDetail>()
        for (i in 0 until friend.size) {
            tag.add(friend[i])
        }
        childList!!.add(tag)
    }


    companion object {
        /**
         * orderSeq is stored under the same key that initView reads back.
         */
        fun newInstance(orderSeq: String): DailyFeeDetailFragment {
            val fragment = DailyFeeDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("orderSeq", orderSeq)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var dailyOrderPayViewModule: DailyOrderPayViewModule? = null
    /**
     * 计费详情弹窗
     */
    private var expandListDetail:ExpandableListView? = null//计费详情列表
    private var imgDetailClose:ImageView? = null
    private var tvPopPayAmount:TextView? = null
    private var ryService:TextView? = null
    private var detailExpandAdapter:DetailExpand2Adapter? = null
    private var blodTypeFace:Typeface? = null
    private var orderPaymentDetailsInfo:OrderPaymentDetailsInfo? = null

    /**
     * -1:临租车；0:标准临时费；1:套餐临时费；2:日租车
     */
    private var chooseMode = 1
    /**
     * 计费详情弹窗
     */
    private var groupList:MutableList<TitleDetail>? = ArrayList()
    /**
     * The inner list at index i holds the child rows of groupList[i].
     */
    private var childList:MutableList<MutableList<TitleDetail>>? = ArrayList()

    private var orderSeq = ""
}
