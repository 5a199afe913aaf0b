/*
 * Returns fragment_return_car_guide_adapter as this BaseFragment's layout, and initView is empty,
 * so the layout gets no setup or listeners.
 */
package com.telnerex.module_order.fragment

import android.os.Bundle
import android.view.View

import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_order.R

class ReturnCarGuideFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_return_car_guide_adapter
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

}
