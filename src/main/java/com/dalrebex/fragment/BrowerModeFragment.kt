/*
 * Presents a browse-mode choice screen with four actions. Back pops this fragment. Browse records
 * a shared-preference flag, then returns to the browse flow or launches it. Agree opens the main
 * activity, and exit finishes the host activity. Views are looked up in initView, and each
 * listener is attached only if its view was found.
 */
package com.dalrebex.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renrirex.carsharing.R
import com.dalrebex.activity.BrowerModelActivity
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_main.mvp.activity.MainActivity

class BrowerModeFragment : BaseFragment() {

    companion object {
        fun newInstance(): BrowerModeFragment {
            val args = Bundle()
            val fragment = BrowerModeFragment()
            fragment.arguments = args
            return fragment
        }
    }


    private var iv_mode_back: ImageView? = null
    private var btn_model_browse: Button? = null
    private var btn_model_agree: Button? = null
    private var tv_model_exit: TextView? = null

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        iv_mode_back = view?.findViewById(R.id.iv_mode_back)
        btn_model_browse = view?.findViewById(R.id.btn_model_browse)
        btn_model_agree = view?.findViewById(R.id.btn_model_agree)
        tv_model_exit = view?.findViewById(R.id.tv_model_exit)


        if (iv_mode_back != null) {
            iv_mode_back!!.setOnClickListener {
                pop()
            }
        }
        if (btn_model_browse != null) {
            btn_model_browse!!.setOnClickListener {
                // Stores 1 under enter_brower_model before navigating, so the flag is set
                // whichever branch follows.
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "enter_brower_model", 1)

                val browerMainFragment = RouteUtils.getBrowerMainFragment()
                // Only the class of the instance from RouteUtils is used here, to search this
                // fragment stack for an existing browse fragment.
                val findFragment = findFragment(browerMainFragment::class.java)
                if (findFragment != null) {
                    // Flag 0 pops the back stack down to the given id but keeps that entry itself.
                    fragmentManager!!.popBackStack(browerMainFragment.id, 0)
                } else {
                    // With no browse fragment in the stack, the browse activity is started and the
                    // current one finished, so back does not return here.
                    val intent = Intent(_mActivity, BrowerModelActivity::class.java)
                    _mActivity.startActivity(intent)
                    _mActivity.finish()
                }

            }
        }
        if (btn_model_agree != null) {
            btn_model_agree!!.setOnClickListener {
                // Finishing after the start removes this screen, so back from MainActivity does
                // not return to it.
                startActivity(Intent(_mActivity, MainActivity::class.java))
                _mActivity.finish()
            }
        }
        if (tv_model_exit != null) {
            tv_model_exit!!.setOnClickListener {
                _mActivity.finish()
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_browse_mode
    }

}
