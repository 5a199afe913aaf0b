/*
 * Shows the prepaid fee breakdown for a store rental over the store detail page, with an entrance
 * animation and no fragment transition. The fee data comes from a contract-amount result passed in
 * the arguments. initView fills calContract and showView from the arguments. onActivityCreated
 * uses them to flatten the fee groups into mFeeList, hand that list to the adapter and choose a
 * discount row. Row clicks open either a web help page, through a bus event, or a fee-standard
 * Flutter page stacked on top. The backdrop taps and the submit button all pop this fragment, and
 * submit also posts an event.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.VehicleStoreAdvanceAdapter
import com.telnerex.dalrebex_module_store.entity.StoreFeeInfo
import com.telnerex.dalrebex_module_store.view.flutter.StoreGridViewFeeFlutterFragment
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.FlutterFeeDetail
import com.telnerex.module_base.entity.RentDetail
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreAdvanceToSubmitEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.webview.MyWebFragment
import com.telnerex.mylibrary.event.BusManager
import kotlinx.android.synthetic.main.fragment_store_vehicle_advance.*
import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 门店－－预付信息
 */

class VehicleStoreAdvanceFragment : BaseFragment() {
    /**
     * Stays null when no contract was passed; the fee list then stays empty and the adapter is
     * never given data.
     */
    var calContract : CalContractAmountUseCardCouponAndServiceRes? = null
    /**
     * Rows are in display order, so the click handler indexes this list by adapter position; it
     * must stay the same list the adapter shows.
     */
    private val mFeeList: MutableList<StoreFeeInfo> = mutableListOf()
    private val vehicleFeeAdapter: VehicleStoreAdvanceAdapter by lazy { VehicleStoreAdvanceAdapter(mFeeList) }
    /**
     * True makes rl_advance_discount1 visible; false makes rl_advance_discount2 visible.
     */
    var showView = false
    var sharedFeeType = false

    companion object {
        /**
         * The bundle keys must match the ones initView reads back.
         */
        fun newInstance(calContract: CalContractAmountUseCardCouponAndServiceRes?, showView: Boolean)
                : VehicleStoreAdvanceFragment{
            val bundle = Bundle()
            bundle.apply {
                putSerializable("calContract", calContract)
                putBoolean("showView", showView)
            }
            val vehicleStoreAdvanceFragment = VehicleStoreAdvanceFragment()
            vehicleStoreAdvanceFragment.arguments = bundle
            return vehicleStoreAdvanceFragment
        }
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {// 设置fragment为无动画形式
        return DefaultNoAnimator()
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_store_vehicle_advance
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        var bundle = arguments
        // Arguments are read only when a contract is present, so a null contract also leaves
        // showView false.
        if (bundle != null && bundle!!.getSerializable("calContract") != null) {
            calContract =
                bundle!!.getSerializable("calContract") as CalContractAmountUseCardCouponAndServiceRes
            showView = bundle!!.getBoolean("showView")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rvFeeDetails.layoutManager = LinearLayoutManager(_mActivity)
        rvFeeDetails.adapter = vehicleFeeAdapter
        rootContainer.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))
        var mtypeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        var shopBottomInAnim =
            AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in);
        llVehicleAdvance.startAnimation(shopBottomInAnim);

        if (null != calContract) {
            if (!calContract?.newFeeDetail.isNullOrEmpty()) {

                // Each group adds one viewType 1 row and then one viewType 2 row per detail; for
                // example, a group with two details gives three rows. Detail rows copy the group's
                // feeType into bigfeeType so any row can map to a help topic, and a missing
                // feeType becomes 0.
                for (rent in calContract?.newFeeDetail!!) {
                    mFeeList.add(
                        StoreFeeInfo(
                            viewType = 1,
                            bigfeeType = rent.feeType ?: 0,
                            feeType = 0,
                            feeName = rent.feeName,
                            fee = rent.fee,
                            averageRent = rent.averageRent,
                            orgAverageRent = rent.orgAverageRent,
                            feeExplanation = "",
                            originFee = ""
                        )
                    )
                    var rentDetails = rent.details
                    if (!rentDetails.isNullOrEmpty()){
                        for (last in rentDetails){
                            mFeeList.add(StoreFeeInfo(
                                viewType = 2,
                                bigfeeType = rent.feeType ?: 0,
                                feeType = last.feeType ?: 0,
                                feeName = last.feeName,
                                fee = last.fee,
                                averageRent = "",
                                orgAverageRent = "",
                                feeExplanation = last.feeExplanation,
                                originFee = last.originFee
                            ))
                        }
                    }
                }

            }
            // The cast only widens the element type to the nullable form the adapter takes; the
            // same list object is passed.
            vehicleFeeAdapter.setNewData(mFeeList as MutableList<StoreFeeInfo?>)
        }
        // Exactly one of the two discount rows is made visible, chosen by showView.
        if (showView) {
            rl_advance_discount1.visibility = View.VISIBLE
        } else {
            rl_advance_discount2.visibility = View.VISIBLE
        }
        v_vdf_line2.visibility = View.VISIBLE

        initListener()
        onEvent()
    }

    private fun onEvent() {
        // Clicks on a row's title or info icon open a help page, and clicks on tv_advance_fee open
        // the fee standard; any other child id does nothing.
        vehicleFeeAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvTotalAmountTitle, R.id.ivTitleInfo -> {
                    var questionParama = ""
                    var title = ""
                    // Only bigfeeType 5, 9 and 10 are mapped; any other value keeps the empty
                    // query and title, so the bare help URL opens with no title.
                    when (mFeeList[position].bigfeeType) {
                        5 -> {// 增值服务费
                            questionParama = "?localtion=zengzhi"
                            title = "增值服务费"
                        }
                        9 -> {// 保障服务费
                            questionParama = "?localtion=baozhang"
                            title = "保障服务费"
                        }
                        10 -> {// 门店手续费
                            questionParama = "?localtion=shouxu"
                            title = "门店手续费"
                        }
                    }
                    // For example, bigfeeType 9 appends "?localtion=baozhang" to the URL stored
                    // under "questionUrl".
                    var feeQuestionUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")
                    feeQuestionUrl += questionParama
                    val startEvent = StartMainBrotherFragmentEvent(MyWebFragment.newInstance(feeQuestionUrl, title, true, false)!!)
                    BusManager.getBus().post(startEvent)
                }
                R.id.tv_advance_fee -> {
                    // 计费标准
                    var fee: String? = ""
                    var rentDetails: List<RentDetail>? = null
                    // 遍历套餐费那一层，拿到明细feeType为2的那个
                    val newFeeDetail = calContract?.newFeeDetail
                    if (!newFeeDetail.isNullOrEmpty()) {
                        loop@ for (rent in newFeeDetail) {
                            val details = rent.details
                            if (details.isNullOrEmpty()) continue
                            for (last in details) {
                                if (last.feeType == 2) {
                                    fee = last.fee
                                    rentDetails = rent.rentDetail
                                    break@loop
                                }
                            }
                        }
                    }
                    if (!rentDetails.isNullOrEmpty()) {
                        val detail = FlutterFeeDetail(fee, rentDetails)
                        startFragment(StoreGridViewFeeFlutterFragment.newInstance(detail))
                    }
                }
            }
        }

    }

    /**
     * startDontHideSelf keeps this fragment visible underneath the new one.
     */
    private fun startFragment(webViewExplainFragment: SupportFragment) {
        extraTransaction().startDontHideSelf(webViewExplainFragment)
    }
    // 点击阴影返回门店详情界面
    private fun initListener() {
        view_bg.setOnClickListener {
            pop()
        }
        // Taps on flVehicleAdvance and rl_advance_blank close the panel the same way the backdrop
        // does.
        flVehicleAdvance.setOnClickListener {
            pop()
        }
        rl_advance_blank.setOnClickListener(){
            pop()
        }
        // The panel is popped before StoreAdvanceToSubmitEvent(0) is posted on the bus.
        rl_advance_submit.setOnClickListener(){// 确认提交
            pop()
            val submitEvent = StoreAdvanceToSubmitEvent(0)
            BusManager.getBus().post(submitEvent)
        }
    }
}
