package com.telnerex.dalrebex_module_store.view.order

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.reframe.base.view.fragment.BaseFragment

/**
 * Shows the pick-up and return arrangements of an order, filled from the order view model's
 * distribution info.
 */
class StoreOrderWaitingForCarFragment : BaseFragment() {
    private val orderViewModel by viewModels<OrderViewModel>()

    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null

    override fun layoutResId(): Int {
        return R.layout.layout_store_order_waiting_for_car
    }

    /**
     * 设置取车方式
     */
    private fun setPickDistribution(typeName: String?, type: Int, companyName: String?) {

        // Only type 2 replaces the pick-up label with typeName; other types leave the current
        // label as it is.
        if (type == 2) {
            binding.root.findViewById<MediumBoldTextView>(R.id.tv_pick_type).text = typeName
        }

        // The address is set for every type; a null companyName appears as the text "null".
        binding.root.findViewById<TextView>(R.id.tv_pick_vehicle_address).text = "取车地址：${companyName}"
    }

    /**
     * 设置还车方式
     */
    private fun setReturnDistribution(typeName: String?, type: Int, companyName: String?) {
        // Same rule as pick-up: only type 2 replaces the label.
        if (type == 2) {
            binding.root.findViewById<MediumBoldTextView>(R.id.tv_return_type).text = typeName
        }

        binding.root.findViewById<TextView>(R.id.tv_return_vehicle_address).text =
            "还车地址：${companyName}"
    }

    override fun initData() {

    }

    override fun initViewModel() {
        orderViewModel.apply {
            orderDistributionInfoData.observe(this@StoreOrderWaitingForCarFragment) { info ->
                info?.let {
                    orderDistributionInfoRes = info

                    // Type 1 is self pick-up at the store and 2 is delivery by the merchant; any
                    // other value, unknown codes included, shows the free-shuttle label.
                    if (info.pickUpInfo.type == 1) {
                        //自行到店取车
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)
                            ?.text = "自行到店取车"
                    } else if (info.pickUpInfo.type == 2) {
                        //商家送车上门
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)
                            ?.text = "商家送车上门"
                    } else {
                        //免费接至门店取车
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)
                            ?.text = "免费接至门店取车"
                    }

                    requireView().findViewById<TextView>(R.id.tv_pick_vehicle_address)?.text =
                        "取车地址：${info.pickUpInfo.address}"

                    // Any return type other than 1 or 2 shows the free-shuttle label.
                    if (info.returnInfo.type == 1) {
                        //自行到店还车
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)
                            ?.text = "自行到店还车"
                    } else if (info.returnInfo.type == 2) {
                        //商家上门取车
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)
                            ?.text = "商家上门取车"
                    } else {
                        //还车至门店后免费接送
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)
                            ?.text = "还车至门店后免费接送"
                    }

                    requireView().findViewById<TextView>(R.id.tv_return_vehicle_address)?.text =
                        "还车地址：${info.returnInfo.address}"

                    // The section becomes visible only once non-null info arrives.
                    requireView().findViewById<ConstraintLayout>(R.id.clDistribution)
                        ?.visibility = View.VISIBLE

                    requireView().findViewById<TextView>(R.id.tvCompany)
                        ?.text = info.distributionBaseInfo.companyName


                } ?: run {
                    // A null emission hides the whole section again.
                    requireView().findViewById<ConstraintLayout>(R.id.clDistribution)
                        ?.visibility = View.GONE
                }
            }
        }
    }

}
