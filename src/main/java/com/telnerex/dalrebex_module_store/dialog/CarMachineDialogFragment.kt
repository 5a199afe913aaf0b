/*
 * Shows a centered fuel-difference notice built from three arguments: current fuel, fuel at pickup
 * and a terminal flag. newInstance packs them into the arguments Bundle, and onCreateView reads
 * them back with defaults and fills the labels. onStart sets up the window once it exists. The
 * single button logs a click and dismisses the dialog.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.interfaces.ModifyReturnStoreCallBack
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.NoPaddingTextView

/**
 * #describe 取还车提示框
 */
class CarMachineDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * The keys must match the ones read in onCreateView. Per the read side, bindTerminal is 1
         * for a terminal-bound car and 2 otherwise.
         */
        fun newInstance(currentOil: String, pickCarOil: String,bindTerminal: Int): CarMachineDialogFragment {
            val dialog = CarMachineDialogFragment()
            dialog.arguments = Bundle().apply {
                putString("currentOil",currentOil)
                putString("pickCarOil",pickCarOil)
                putInt("bindTerminal",bindTerminal)
            }
            return dialog
        }
    }

    /**
     * This runs in onStart because the dialog window exists by then. The transparent background
     * lets the layout's own shape show, and both cancel flags stop back presses and outside taps
     * from closing the dialog.
     */
    override fun onStart() {
        super.onStart()
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog?.window?.setGravity(Gravity.CENTER);
        dialog?.setCanceledOnTouchOutside(false);
        dialog?.setCancelable(false)
    }

    private var callBack: ModifyReturnStoreCallBack? = null;
    fun setCallBack(mCallBack: ModifyReturnStoreCallBack?) {
        this.callBack = mCallBack;
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var inflate = inflater.inflate(R.layout.dialog_fragment_car_machine, container,false)
        // Defaults apply when a key is missing. If arguments is null, all three values are null; a
        // null flag fails the check for 2, so the bound layout shows.
        var currentOil = arguments?.getString("currentOil","0") //当前油量
        var pickCarOil = arguments?.getString("pickCarOil","0") //取车时油量
        var bindTerminal = arguments?.getInt("bindTerminal",2) // 1绑定终端车 2非绑定终端车

        var tv_cmdf_bg = inflate.findViewById<ImageView>(R.id.iv_cmdf_bg)
        var tv_cmdf_oil_value = inflate.findViewById<NoPaddingTextView>(R.id.tv_cmdf_oil_value)
        var tv_cmdf_oil_value_unit = inflate.findViewById<TextView>(R.id.tv_cmdf_oil_value_unit)
        var oilExtractionVehicleValue = inflate.findViewById<TextView>(R.id.tv_cmdf_oil_extraction_vehicle_value)
        var oilExtractionVehicleGroup =  inflate.findViewById<Group>(R.id.g_cmdf_oil_extraction_vehicle)
        var tv_cmdf_desc1 = inflate.findViewById<TextView>(R.id.tv_cmdf_desc1)
        var tv_cmdf_desc2 = inflate.findViewById<TextView>(R.id.tv_cmdf_desc2)
        var tv_cmdf_desc3 = inflate.findViewById<TextView>(R.id.tv_cmdf_desc3)
        var tv_cmdf_know = inflate.findViewById<TextView>(R.id.tv_cmdf_know);

        tv_cmdf_oil_value?.text = currentOil
        tv_cmdf_oil_value.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        oilExtractionVehicleValue?.text = pickCarOil

        // Example: flag 2 with current "20" and pickup "35" shows 35 as the big number, labelled
        // as pickup fuel, with the pickup row hidden. Flag 1 shows 20 as the big number and 35 in
        // the pickup row.
        if(bindTerminal == 2) {
            oilExtractionVehicleGroup?.visibility = View.GONE
            tv_cmdf_oil_value_unit?.text = "取车时油量(升)"
            tv_cmdf_oil_value?.text = pickCarOil ?: ""
        }

        // dismissAllowingStateLoss avoids an exception if the tap lands after the host has saved
        // its state.
        tv_cmdf_know.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "燃油费差额提示弹窗", "", "我知道了")
            dismissAllowingStateLoss()
        }


        // Html.fromHtml turns each font tag into a colored span. The formula line has no markup,
        // so it is set as plain text.
        tv_cmdf_desc1.text = Html.fromHtml("还车时油量大于取车时油量，油量差额将以<font color='#F7B961'>现金形式退还至原支付账户</font>")
        tv_cmdf_desc2.text = Html.fromHtml("还车时油量小于取车时油量，将需要您在还车支付时<font color='#F7B961'>补差价</font>")
        tv_cmdf_desc3?.text = "燃油费=取还车油量差额*还车当日油价"


        return inflate
    }
}
