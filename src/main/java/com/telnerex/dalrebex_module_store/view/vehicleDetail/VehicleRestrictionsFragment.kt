/*
 * Shows a rule title and scrollable body text as a transparent overlay with no toolbar and no
 * transition animation. newInstance stores the two strings in a Bundle under "ruleContent" and
 * "ruleTitle", and initView reads them back under the same keys, so the keys must stay in step.
 * Tapping the outer container or the close icon pops the fragment.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod

import androidx.core.content.ContextCompat

import com.telnerex.dalrebex_module_store.R
import com.telnerex.reframe.base.view.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_store_restrictions.*

import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * 相关限行
 */
class VehicleRestrictionsFragment : BaseFragment() {
    /**
     * The container only extends the parent's and adds no bindings of its own.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }
    override val layoutId: Int = R.layout.fragment_store_restrictions

    /**
     * DefaultNoAnimator makes this overlay appear and leave without a transition.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
       return DefaultNoAnimator()
    }

    override fun initView() {
        super.initView()
        // A transparent background lets the screen beneath stay visible around the panel.
        rootView?.setBackgroundColor(ContextCompat.getColor(this._mActivity,R.color.transparent))
        val typeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        tv_restrictions_title.typeface = typeface
        // The content TextView scrolls by itself when the text is taller than the view.
        tv_restrictions_content.movementMethod=ScrollingMovementMethod.getInstance()
        // With no arguments at all, the content falls back to an empty string.
        val contentStr = arguments?.getString("ruleContent", "") ?: ""
        val title = arguments?.getString("ruleTitle", "限行规则") ?: "限行规则"
        tv_restrictions_content.text = contentStr
        // The getString default covers only a missing or null value. An explicitly empty title, as
        // from newInstance(content, ""), passes through, so this check puts the default title
        // back.
        if (TextUtils.isEmpty(title)){
            tv_restrictions_title.text = "限行规则"
        }else{
            tv_restrictions_title.text = title
        }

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

    companion object {
        /**
         * Both values are stored as non-null strings, and an empty title is replaced later in
         * initView.
         */
        fun newInstance(ruleContent:String,ruleTitle:String): VehicleRestrictionsFragment {
            val bundle = Bundle()
            val vehicleRestrictionsFragment = VehicleRestrictionsFragment()
            bundle.putString("ruleContent", ruleContent)
            bundle.putString("ruleTitle", ruleTitle)
            vehicleRestrictionsFragment.arguments = bundle
            return vehicleRestrictionsFragment
        }
    }
}
