/*
 * Shows a purchase prompt for an upgraded service and reports the user's choice over the event
 * bus. newInstance stores the inputs in the arguments, and onViewCreated reads them back to fill
 * the description, price and terms texts before wiring the buttons. Each button ends by posting
 * CloseBuyChargeCareFreeOrBestServiceFragment(true), and the buy and no-buy buttons first post
 * CreateOrderEvent with the choice.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.event.CloseBuyChargeCareFreeOrBestServiceFragment
import com.telnerex.module_base.event.CreateOrderEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager

//最佳服务

class BestServiceFragment : BaseFragment() {
    companion object {
        /**
         * Keys match the parameter names, and onViewCreated reads the values back under the same
         * keys.
         */
        fun newInstance(
            totalAmount : Float,
            unitAmount : String,
            grayFlag : Int,
            capped4 : Int,
            maxChargingDays4 : Int,
            baseServiceCsDesc : String,
            yxServiceCsDesc : String,
        ): BestServiceFragment {
            return BestServiceFragment()
                .apply {
                    arguments = Bundle().apply {
                        putFloat("totalAmount", totalAmount)
                        putString("unitAmount", unitAmount)
                        putInt("grayFlag", grayFlag)
                        putInt("capped4", capped4)
                        putInt("maxChargingDays4", maxChargingDays4)
                        putString("baseServiceCsDesc", baseServiceCsDesc)
                        putString("yxServiceCsDesc", yxServiceCsDesc)
                    }
                }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_best_service
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to empty strings and 0, so an absent capped4 selects the
        // uncapped terms text below.
        val unitAmount = arguments?.getString("unitAmount") ?: ""
        val capped4 = arguments?.getInt("capped4",0) ?: 0
        val maxChargingDays4 = arguments?.getInt("maxChargingDays4",0) ?: 0
        val baseServiceCsDesc = arguments?.getString("baseServiceCsDesc") ?: ""
        val yxServiceCsDesc = arguments?.getString("yxServiceCsDesc") ?: ""
        // Only the upgraded description is wrapped in the colored font tag; both descriptions are
        // inserted unescaped, so Html.fromHtml interprets any markup inside them.
        val desc = "由" + baseServiceCsDesc + " 升级为<font color='#48D391'>"+yxServiceCsDesc+"</font>"
        requireView().findViewById<TextView>(R.id.tvDesc2).text = Html.fromHtml(desc+"")
        requireView().findViewById<MediumBoldTextView>(R.id.tvYXUnitAmount).text = "+$unitAmount"
        // Only capped4 == 1 adds the cap clause, e.g. maxChargingDays4 = 3 puts 3 into it; any
        // other value, including the default 0, shows just the first clause.
        if(capped4==1){
            requireView().findViewById<TextView>(R.id.tvDesc3).text = "* 车轮损失自付  * 优享服务最多收取"+maxChargingDays4+"天费用"
        }else{
            requireView().findViewById<TextView>(R.id.tvDesc3).text = "* 车轮损失自付"
        }

        initListener()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    private fun initListener() {
        //关闭按钮
        val tvClose = requireView().findViewById<TextView>(R.id.tvClose)
        tvClose.click {
            BusManager.getBus().post(CloseBuyChargeCareFreeOrBestServiceFragment(true))
        }
        //不购买
        val tvNoBuy = requireView().findViewById<TextView>(R.id.tvNoBuy)
        tvNoBuy.click {
            // The choice is posted before the close request, false here and true on the buy
            // button.
            BusManager.getBus().post(CreateOrderEvent(false))
            BusManager.getBus().post(CloseBuyChargeCareFreeOrBestServiceFragment(true))
        }
        //购买
        val tvBuy = requireView().findViewById<TextView>(R.id.tvBuy)
        tvBuy.click {
            BusManager.getBus().post(CreateOrderEvent(true))
            BusManager.getBus().post(CloseBuyChargeCareFreeOrBestServiceFragment(true))
        }
    }
}
