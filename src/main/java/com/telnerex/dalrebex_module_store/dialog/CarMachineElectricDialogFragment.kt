/*
 * Shows a centered charge-difference notice with a Lottie gauge, reading current charge, pickup
 * charge, unit price and a terminal flag from arguments. onCreateView fills the labels, hides the
 * pickup row for unbound cars, plays the gauge up to the current-to-pickup ratio and puts the
 * price into the fee formula. onStart sets up the window once it exists. The button dismisses the
 * dialog, then logs a click.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.interfaces.ModifyReturnStoreCallBack
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.NoPaddingTextView

class CarMachineElectricDialogFragment : BaseDialogFragment() {

    private var animationDrawable: AnimationDrawable? = null

    /**
     * Window settings run here because the dialog window exists by onStart. With both cancel flags
     * off, back presses and outside taps don't close the dialog.
     */
    override fun onStart() {
        super.onStart()
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    private var callBack: ModifyReturnStoreCallBack? = null
    fun setCallBack(mCallBack: ModifyReturnStoreCallBack?) {
        this.callBack = mCallBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.dialog_fragment_electric_car_machine, container,false)


        // Missing keys give "0" or 2. If arguments is null, all four values are null; a null flag
        // fails the check for 2, so the bound layout shows.
        val currentOil = arguments?.getString("currentOil", "0") //当前电量
        val pickCarOil = arguments?.getString("pickCarOil", "0") //取车时电量
        val eleUnitPrice = arguments?.getString("eleUnitPrice", "0") //电费单价
        val bindTerminal = arguments?.getInt("bindTerminal", 2) // 1绑定终端车 2非绑定终端车
        val tvCmdfBg = inflate.findViewById<LottieAnimationView>(R.id.iv_cmdf_bg)
        val tvCmdfOilValue = inflate.findViewById<NoPaddingTextView>(R.id.tv_cmdf_oil_value)
        val tvCmdfOilValueUnit = inflate.findViewById<TextView>(R.id.tv_cmdf_oil_value_unit)
        val tvCmdfOilExtractionVehicle = inflate.findViewById<TextView>(R.id.tv_cmdf_oil_extraction_vehicle)
        val oilExtractionVehicleValue = inflate.findViewById<TextView>(R.id.tv_cmdf_oil_extraction_vehicle_value)
        val oilExtractionVehicleValueUnit = inflate.findViewById<TextView>(R.id.tv_cmdf_oil_extraction_vehicle_value_unit)
        val tvCmdfDesc1 = inflate.findViewById<TextView>(R.id.tv_cmdf_desc1)
        val tvCmdfDesc2 = inflate.findViewById<TextView>(R.id.tv_cmdf_desc2)
        val tvCmdfDesc3 = inflate.findViewById<TextView>(R.id.tv_cmdf_desc3)
        val tvCmdfDesc4 = inflate.findViewById<TextView>(R.id.tv_cmdf_desc4)
        val tvCmdfKnow = inflate.findViewById<TextView>(R.id.tv_cmdf_know)

        tvCmdfOilValue?.text = currentOil
        tvCmdfOilValue.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        oilExtractionVehicleValue?.text = pickCarOil

        // For flag 2, the pickup label, value and unit views are hidden one by one, and the main
        // number shows the pickup charge instead of the current one.
        if(bindTerminal == 2) {
            tvCmdfOilExtractionVehicle.gone()
            oilExtractionVehicleValue.gone()
            oilExtractionVehicleValueUnit.gone()
            tvCmdfOilValueUnit.text = "取车时电量"   //非绑定终端车 将取还车电量改为取车时电量
            tvCmdfOilValue.text = pickCarOil ?: ""   //显示取车时电量
        }

        tvCmdfBg.setAnimation("lottie_car_electric.json")
        tvCmdfBg.setMinProgress(0F)
        // Example: current "30" over pickup "60" gives 0.5, so the gauge stops halfway. "80" over
        // "60" gives about 1.33, which is capped to 1 for a full gauge. If either string is empty,
        // no max progress is set and the animation plays to its end. The ratio uses the current
        // charge even when flag 2 shows the pickup charge.
        if (!TextUtils.isEmpty(currentOil) && !TextUtils.isEmpty(pickCarOil)) {
            val ratio = currentOil?.toFloat()?.div(pickCarOil?.toFloat()!!)!!
            if (ratio >= 1f)
                tvCmdfBg.setMaxProgress(1f)
            else
                tvCmdfBg.setMaxProgress(ratio)
        }
        tvCmdfBg.playAnimation()


        // dismissAllowingStateLoss avoids an exception if the tap comes after the host has saved
        // its state.
        tvCmdfKnow.setOnClickListener {
            animationDrawable?.stop()
            dismissAllowingStateLoss()
            ToolsAnalysysBury.btn_click(_mActivity, "电量差值提示弹窗", "", "我知道了")
        }


        tvCmdfDesc1.text =
            Html.fromHtml("还车时电量大于取车时电量，电量差额将以<font color='#F7B961'>现金形式退还至原支付账户</font>")
        tvCmdfDesc2.text =
            Html.fromHtml("还车时电量小于取车时电量，将需要您在还车支付时<font color='#F7B961'>补差价</font>")
        // The price is inserted exactly as given, so the default shows as 0元/kWh.
        tvCmdfDesc3?.text = "电量费用=取还车电量差额*${eleUnitPrice}元/kWh"
        return inflate
    }

}
