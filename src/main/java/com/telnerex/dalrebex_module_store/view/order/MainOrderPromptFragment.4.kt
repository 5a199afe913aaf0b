package com.telnerex.dalrebex_module_store.view.order

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.reframe.base.view.fragment.BaseFragment

/**
 * Fills the order prompt layout from an order distribution response. The pickup section and three
 * return sections (in use, timeout, other) each get the same delivery data.
 */
class MainOrderPromptFragment : BaseFragment() {
    /**
     * Set only when a non-null response arrives, so it keeps the last applied response.
     */
    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null

    private var type = 0

    // Applies fetched order distribution info to the pickup, return and vehicle number views.
    private fun onOrderDistributionInfo(
        mainOrderPromptFragment: MainOrderPromptFragment,
        orderDistributionInfoRes: GetOrderDistributionInfoRes?
    ) {
        // A null response changes nothing, so the views keep whatever they showed before.
        if (orderDistributionInfoRes != null) {
            // The response is stored on the fragment passed in, which need not be this instance.
            mainOrderPromptFragment.orderDistributionInfoRes = orderDistributionInfoRes

            // 取车
            val llPickupInfo =
                mainOrderPromptFragment.requireView().findViewById<LinearLayout?>(R.id.llPickupInfo)
            // The pickup info block is always shown and the send-car block always hidden, whatever
            // the pickup type.
            llPickupInfo?.visibility = View.VISIBLE

            val llSendCarPickupInfo =
                mainOrderPromptFragment.requireView()
                    .findViewById<LinearLayout?>(R.id.llSendCarPickupInfo)
            llSendCarPickupInfo?.visibility = View.GONE

            // Only types 1, 2 and 3 set a label. Any other value leaves the store name text as it
            // was.
            when (orderDistributionInfoRes.pickUpInfo.type) {
                1 -> {
                    val pickupStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvPickupStoreName)
                    pickupStoreName?.text = "取车方式：自行到店取车"
                }

                2 -> {
                    val pickupStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvPickupStoreName)
                    pickupStoreName?.text = "取车方式：商家送车上门"
                }


                3 -> {
                    val pickupStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvPickupStoreName)
                    pickupStoreName?.text = "取车方式：免费接至门店取车"
                }
            }
            val pickupStoreAddress =
                mainOrderPromptFragment.requireView().findViewById<TextView?>(R.id.tvPickupStoreAddress)
            pickupStoreAddress?.text = "取车地址：" + orderDistributionInfoRes.pickUpInfo.address

            // 使用中
            val llUseReturnCarInfo =
                mainOrderPromptFragment.requireView()
                    .findViewById<LinearLayout?>(R.id.llUseReturnCarInfo)
            // In each of the three states, the return-car block is shown and the matching take-car
            // block is hidden.
            llUseReturnCarInfo?.visibility = View.VISIBLE

            val llUseTakeCarInfo =
                mainOrderPromptFragment.requireView()
                    .findViewById<LinearLayout?>(R.id.llUseTakeCarInfo)
            llUseTakeCarInfo?.visibility = View.GONE

            // 超时
            val llOverTimeReturnCarInfo =
                mainOrderPromptFragment.requireView()
                    .findViewById<LinearLayout?>(R.id.llOverTimeReturnCarInfo)
            llOverTimeReturnCarInfo?.visibility = View.VISIBLE

            val llOverTimeTakeCarInfo =
                mainOrderPromptFragment.requireView()
                    .findViewById<LinearLayout?>(R.id.llOverTimeTakeCarInfo)
            llOverTimeTakeCarInfo?.visibility = View.GONE

            // 其他
            val llOtherReturnCarInfo =
                mainOrderPromptFragment.requireView()
                    .findViewById<LinearLayout?>(R.id.llOtherReturnCarInfo)
            llOtherReturnCarInfo?.visibility = View.VISIBLE

            val llOtherTakeCarInfo =
                mainOrderPromptFragment.requireView()
                    .findViewById<LinearLayout?>(R.id.llOtherTakeCarInfo)
            llOtherTakeCarInfo?.visibility = View.GONE

            // Each return type writes one identical label into all three state views. Types other
            // than 1, 2 and 3 leave all three unchanged.
            when (orderDistributionInfoRes.returnInfo.type) {
                1 -> {
                    val tvUseReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvUseReturnCarStoreName)
                    tvUseReturnCarStoreName?.text = "还车方式：自行到店还车"

                    val tvOverTimeReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvOverTimeReturnCarStoreName)
                    tvOverTimeReturnCarStoreName?.text = "还车方式：自行到店还车"

                    val tvOtherReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvOtherReturnCarStoreName)
                    tvOtherReturnCarStoreName?.text = "还车方式：自行到店还车"
                }

                2 -> {
                    val tvUseReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvUseReturnCarStoreName)
                    tvUseReturnCarStoreName?.text = "还车方式：商家上门取车"

                    val tvOverTimeReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvOverTimeReturnCarStoreName)
                    tvOverTimeReturnCarStoreName?.text = "还车方式：商家上门取车"

                    val tvOtherReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvOtherReturnCarStoreName)
                    tvOtherReturnCarStoreName?.text = "还车方式：商家上门取车"
                }

                3 -> {
                    val tvUseReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvUseReturnCarStoreName)
                    tvUseReturnCarStoreName?.text = "还车方式：还车至门店后免费接送"

                    val tvOverTimeReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvOverTimeReturnCarStoreName)
                    tvOverTimeReturnCarStoreName?.text = "还车方式：还车至门店后免费接送"

                    val tvOtherReturnCarStoreName =
                        mainOrderPromptFragment.requireView()
                            .findViewById<TextView?>(R.id.tvOtherReturnCarStoreName)
                    tvOtherReturnCarStoreName?.text = "还车方式：还车至门店后免费接送"
                }
            }

            // 使用中
            val tvUseReturnCarStoreAddress =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvUseReturnCarStoreAddress)
            // The same return address goes to all three states, so a change to the prefix must be
            // made in three places.
            tvUseReturnCarStoreAddress?.text =
                "还车地址：" + orderDistributionInfoRes.returnInfo.address

            // 其他
            val tvOtherReturnCarStoreAddress =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvOtherReturnCarStoreAddress)
            tvOtherReturnCarStoreAddress?.text =
                "还车地址：" + orderDistributionInfoRes.returnInfo.address

            // 超时
            val tvOverTimeReturnCarStoreAddress =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvOverTimeReturnCarStoreAddress)
            tvOverTimeReturnCarStoreAddress?.text =
                "还车地址：" + orderDistributionInfoRes.returnInfo.address

            // 使用中
            val useVehicleNo =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvUseVehicleNo)
            useVehicleNo?.text = orderDistributionInfoRes.vehicleNo
            // 其他
            val otherVehicleNo =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvOtherVehicleNo)
            otherVehicleNo?.text = orderDistributionInfoRes.vehicleNo
            // 超时
            val overTimeVehicleNo =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvOverTimeVehicleNo)
            overTimeVehicleNo?.text = orderDistributionInfoRes.vehicleNo
            // The collect and over views get the vehicle number too, but no block visibility is
            // changed for them here.
            val collectVehicleNo =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvCollectVehicleNo)
            collectVehicleNo?.text = orderDistributionInfoRes.vehicleNo
            val overVehicleNo =
                mainOrderPromptFragment.requireView()
                    .findViewById<TextView?>(R.id.tvOverVehicleNo)
            overVehicleNo?.text = orderDistributionInfoRes.vehicleNo
        }
    }

}
