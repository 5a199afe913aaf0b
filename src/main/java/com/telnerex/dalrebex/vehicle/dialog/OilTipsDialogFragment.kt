/*
 * Shows a full-screen dialog that explains fuel charges. Two fixed tips cover a refund when more
 * fuel is returned and an extra charge when less is returned. A third tip is built from the
 * OilPriceDto argument and gives the city, the fuel grade and the price per litre. onStart makes
 * the window transparent and full-screen, onCreateView fills the tips, and tapping tv_oil_tips
 * closes the dialog.
 */
package com.telnerex.dalrebex.vehicle.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.entity.OilPriceDto

class OilTipsDialogFragment : BaseDialogFragment() {
    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        if (dialog != null) {
            val window = dialog.window
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_oil_tips, container, false)

        arguments?.getString("title")
        arguments?.getString("content")
        val tv1 = root.findViewById<TextView>(R.id.tv_tip1)
        val tv2 = root.findViewById<TextView>(R.id.tv_tip2)
        val tv3 = root.findViewById<TextView>(R.id.tv_tip3)
        val tvOilTips = root.findViewById<TextView>(R.id.tv_oil_tips)
        // Html.fromHtml renders the font tags, so each sentence shows plain text in one colour
        // followed by a highlighted phrase in another.
        tv1.text = Html.fromHtml("<font color='#2C4155'>还车时油量大于取车时油量，油量差额将以</font><font color='#F7B961'>现金形式退还至原支付账户</font>")
        tv2.text = Html.fromHtml("<font color='#2C4155'>还车时油量小于取车时油量，将需要您在还车支付时</font><font color='#F7B961'>补差价</font>")

        // The cast to a non-null type throws if "oilprice" is missing, so this fragment must be
        // created through newInstance.
        val oilprice = arguments?.getSerializable("oilprice") as OilPriceDto
        // The <br> splits the tip into a formula line and a price line; for example, oilLabel 92
        // and oilPrice 7.5 give "今日92号汽油：7.5元/升".
        val s = "<font color='#2C4155'>燃油费=取还车油量差额*还车当日油价</font><br><font color='#2C4155'>（${oilprice.cityName}今日${oilprice.oilLabel}号汽油：${oilprice.oilPrice}元/升）</font>"
        tv3.text = Html.fromHtml(s)

        tvOilTips.setOnClickListener {
            dismiss()
        }
        return root
    }

    companion object {
        /**
         * The DTO is stored as a Serializable under "oilprice", which is the key onCreateView
         * casts back.
         */
        fun newInstance(oilprice: OilPriceDto): OilTipsDialogFragment {
            val args = Bundle()
            val dialog = OilTipsDialogFragment()
            args.putSerializable("oilprice", oilprice)
            dialog.arguments = args
            return dialog
        }
    }
}
