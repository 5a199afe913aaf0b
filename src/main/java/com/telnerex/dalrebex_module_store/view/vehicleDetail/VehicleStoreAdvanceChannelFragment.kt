/*
 * Shows a bottom panel listing combined-payment fee details for a store vehicle. The fee list
 * travels as a serializable argument built by newInstance; initView reads it and a showView flag,
 * then initRecyclerview flattens each qualifying fee into a header row plus its member rows in
 * mFeeList, which the adapter displays. Tapping the background, container or blank area closes the
 * panel, while the submit area closes it and posts StoreAdvanceChannelToSubmitEvent on the bus.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.VehicleStoreAdvanceChannelAdapter
import com.telnerex.dalrebex_module_store.entity.StoreFeeInfo
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.DistributionFeeDetail
import com.telnerex.module_base.event.StoreAdvanceChannelToSubmitEvent
import com.telnerex.mylibrary.event.BusManager
import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * <p>门店详情-车辆费用明细</p>
 */
class VehicleStoreAdvanceChannelFragment : BaseFragment() {
    var detailFeeList: List<DistributionFeeDetail> = ArrayList()

    /**
     * Rows built in initRecyclerview are appended here, and this same list instance backs the
     * adapter.
     */
    var mFeeList: MutableList<StoreFeeInfo> = mutableListOf<StoreFeeInfo>()

    /**
     * Created lazily on first use, so the adapter wraps mFeeList as it exists at that moment.
     */
    val vehicleFeeAdapter: VehicleStoreAdvanceChannelAdapter by lazy {
        VehicleStoreAdvanceChannelAdapter(mFeeList)
    }
    var sharedFeeType=false
    var showView:Boolean=false
    /**
     * Turns off the fragment transition, so the panel's own slide-in animation is the only one
     * that plays.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultNoAnimator()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_vehicle_advance_channel

    }


    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // A missing key or a failed cast both end in an empty list, which leaves the panel with no
        // fee rows.
        detailFeeList = try {
            (requireArguments().getSerializable("key_detail_fee_list") as? List<DistributionFeeDetail>)?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        // getBoolean yields false when the key is absent, as it is in arguments built by
        // newInstance alone.
        showView=requireArguments().getBoolean("showView")
        initRecyclerview(view)
        initListener(view)
    }

    fun initRecyclerview(view: View?) {
        val view_vdf_line2 = view?.findViewById<View>(R.id.v_vdf_line2)
        val rvFeeDetailsChannel = view?.findViewById<RecyclerView>(R.id.rvFeeDetailsChannel)
        val llVehicleAdvance =
            view?.findViewById<LinearLayout>(R.id.llVehicleAdvance)
        val rl_advance_discount1 =
            view?.findViewById<RelativeLayout>(R.id.rl_advance_discount1)
        val rl_advance_discount2 =
            view?.findViewById<RelativeLayout>(R.id.rl_advance_discount2)
        rvFeeDetailsChannel?.layoutManager = LinearLayoutManager(this@VehicleStoreAdvanceChannelFragment._mActivity)
        rvFeeDetailsChannel?.adapter = vehicleFeeAdapter
        rootContainer.setBackgroundColor(ContextCompat.getColor(this@VehicleStoreAdvanceChannelFragment._mActivity, R.color.transparent))
        var scustomAnimation = AnimationUtils.loadAnimation(this@VehicleStoreAdvanceChannelFragment._mActivity, R.anim.shopinfo_bottom_quick_in)
        llVehicleAdvance?.startAnimation(scustomAnimation)
        // 循环遍历 detailFeeList ，将组合支付加入mFeeList
        if (detailFeeList.isNotEmpty()){
            for (feeDetail in detailFeeList) {
                // Only fees that have a total and at least one member produce rows. For example, a
                // fee with two members adds three rows: one header and two details. A fee with an
                // empty member list adds nothing.
                if (feeDetail.totalAmount != null && feeDetail.rentFeeList != null
                    && feeDetail.rentFeeList?.isNotEmpty() == true) {
                    // The first argument 1 marks a header row, and totalAmount fills all five
                    // amount positions.
                    val feeInfo = StoreFeeInfo(
                        1,
                        0,
                        0,
                        feeDetail.title,
                        feeDetail.totalAmount,
                        feeDetail.totalAmount,
                        feeDetail.totalAmount,
                        feeDetail.totalAmount,
                        feeDetail.totalAmount
                    )
                    mFeeList.add(feeInfo)
                    // 如果rentFeeList不为空 再添加对应的所有组合支付的明细
                    if (feeDetail.rentFeeList?.isNotEmpty() == true) {
                        for (member in feeDetail.rentFeeList!!) {
                            // Detail rows use type 2, with the member's amount in the first amount
                            // slot and empty strings in the rest.
                            mFeeList.add(StoreFeeInfo(2, 0, 0, member.title, member.amount, "", "", "", ""))
                        }
                    }
                }
            }
        }
        // Passes the same list instance, cast to nullable elements to match the adapter's
        // parameter type.
        vehicleFeeAdapter.setNewData(mFeeList as MutableList<StoreFeeInfo?>)
        // Exactly one of the two discount rows is made visible, chosen by showView.
        if (showView){
            rl_advance_discount1?.visibility = View.VISIBLE
        }else{
            rl_advance_discount2?.visibility = View.VISIBLE
        }
        view_vdf_line2?.visibility = View.VISIBLE
    }

    private fun initListener(view: View?) {
        val view_bg = view?.findViewById<View>(R.id.view_bg)
        val flVehicleAdvance = view?.findViewById<LinearLayout>(R.id.flVehicleAdvance)
        val rl_advance_blank = view?.findViewById<RelativeLayout>(R.id.rl_advance_blank)
        val rl_advance_submit = view?.findViewById<RelativeLayout>(R.id.rl_advance_submit)
        view_bg?.setOnClickListener { pop() }
        flVehicleAdvance?.setOnClickListener { pop() }
        rl_advance_blank?.setOnClickListener { pop() }
        rl_advance_submit?.setOnClickListener {
            // The panel is popped before the event is posted, so whoever handles the submit event
            // runs after the close has been requested.
            pop()
            BusManager.getBus().post(StoreAdvanceChannelToSubmitEvent(0))
        }

    }

    companion object {
        /**
         * 车辆费用明细
         *
         *
         * @param detailFeeList 费用列表
         */
        fun newInstance(
            detailFeeList: List<DistributionFeeDetail>
        ): VehicleStoreAdvanceChannelFragment {
            val args = Bundle()
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // value, and ArrayList is one.
            args.putSerializable("key_detail_fee_list", ArrayList(detailFeeList))
            val fragment = VehicleStoreAdvanceChannelFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
