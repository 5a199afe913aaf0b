/*
 * Shows a transparent overlay with two optional text sections, an area and a rule, both taken from
 * the newInstance arguments. initView applies a bold font loaded from assets to the headings and
 * makes both content views scrollable. It hides each heading together with its content when the
 * matching string is empty. Tapping the outer layout or the close icon pops the fragment, which
 * has no toolbar and no transition animation.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View

import androidx.core.content.ContextCompat

import com.telnerex.dalrebex_module_store.R
import com.telnerex.reframe.base.view.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_store_restrictions_channel.*

import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import org.kodein.di.Kodein

class VehicleRestrictionsChannelFragment : BaseFragment() {

    companion object {
        fun newInstance(ruleArea: String, ruleRule: String): VehicleRestrictionsChannelFragment {
            val args = Bundle()
            val fragment = VehicleRestrictionsChannelFragment()
            args.putString("ruleArea", ruleArea)
            args.putString("ruleRule", ruleRule)
            fragment.arguments = args
            return fragment
        }
    }

    override val layoutId = R.layout.fragment_store_restrictions_channel
    /**
     * A lazily built child Kodein container that extends parentKodein.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
    }

    /**
     * DefaultNoAnimator turns off the enter and exit animations for this overlay.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultNoAnimator()
    }


    override fun initView() {
        super.initView()
        rootView?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))
        // The font is loaded from the assets on each initView call; a missing file makes
        // createFromAsset throw.
        val typeFace: Typeface = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf")
        tv_restrictions_title.typeface = typeFace
        tv_vehicle_area.typeface = typeFace
        tv_vehicle_rule.typeface = typeFace
        //设置滚动TextView,在代码中加
        tv_restrictions_content.movementMethod = ScrollingMovementMethod.getInstance()
        tv_vehicle_rule_content.movementMethod = ScrollingMovementMethod.getInstance()

        val bundle: Bundle? = arguments
        // Null arguments or missing keys fall back to empty strings, which hide the matching
        // section below.
        val ruleArea = bundle?.getString("ruleArea", "") ?: ""
        val ruleRule = bundle?.getString("ruleRule", "") ?: ""

        tv_restrictions_content.text = ruleArea
        if (!TextUtils.isEmpty(ruleArea)) {
            tv_vehicle_area.visibility = View.VISIBLE
            tv_restrictions_content.text = ruleArea
        } else {
            tv_vehicle_area.visibility = View.GONE
            tv_restrictions_content.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(ruleRule)) {
            tv_vehicle_rule.visibility = View.VISIBLE
            tv_vehicle_rule_content.text = ruleRule
        } else {
            tv_vehicle_rule.visibility = View.GONE
            tv_vehicle_rule_content.visibility = View.GONE
        }

        // Tapping the outer layout dismisses the overlay, as the close icon does in initEvent.
        ll_restrictions.setOnClickListener {
            pop()
        }
    }

    override fun initEvent() {
        super.initEvent()
        iv_restrictions_close.setOnClickListener {
            pop()
        }

    }

    override fun hasToolbar(): Boolean {
        return false
    }


}
