/*
 * Shown after registration, it greets the user by the phone number passed in and offers either
 * identity authentication or going straight to the main page. Both buttons post
 * RefreshMainPageDialogEvent(2); the skip button and the back key also pop back toward the main
 * fragment and post CheckAppPermissionsEvent carrying the isNeedRefreshData argument. Creation
 * also sets CommonConfig.userPageFrom to 1 and records a page view.
 */
package com.telnerex.module_user.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.event.CheckAppPermissionsEvent
import com.telnerex.module_base.event.RefreshMainPageDialogEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.mylibrary.event.BusManager

class GuideAuthorizeFragment : BaseFragment() {
    /**
     * Read from arguments, false when absent; becomes the flag of the CheckAppPermissionsEvent
     * sent on skip or back.
     */
    private var isNeedRefreshData = false //是否需要刷新数据
    override fun getLayoutId(): Int {
        return R.layout.fragment_guide_authorize
    }

    override fun initView(view: View?, bndleRoot: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolsAnalysysBury.pageView(_mActivity, "注册成功", "")
        val phone = arguments?.getString("phone")
        isNeedRefreshData = arguments?.getBoolean("isNeedRefreshData")?:false
        // A missing phone argument appears as the text "null" in the greeting.
        view.findViewById<TextView>(R.id.tv_guide_title).text = "Hi  $phone" +  "用户"
        CommonConfig.userPageFrom = 1
        view.findViewById<Button>(R.id.bt_guide_auth).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "去身份认证引导页", "", "去身份认证")
            BusManager.getBus().post(RefreshMainPageDialogEvent(2))
            // Authentication opens on top of this page without popping back, so no permission
            // check event is posted on this path.
            start(RouteUtils.startAuthenticationNew(""))
        }
        view.findViewById<TextView>(R.id.tv_guide_skip).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "注册成功", "", "立即用车")
            BusManager.getBus().post(RefreshMainPageDialogEvent(2))
            fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
            // Both branches post the same event, differing only in its flag.
            if (isNeedRefreshData) {
                BusManager.getBus().post(CheckAppPermissionsEvent(true))
            } else {
                BusManager.getBus().post(CheckAppPermissionsEvent(false))
            }
        }
    }

    /**
     * Back repeats the skip button's steps without its click tracking, and returning true marks
     * the back press as handled.
     */
    override fun onBackPressedSupport(): Boolean {
        BusManager.getBus().post(RefreshMainPageDialogEvent(2))
        fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        if (isNeedRefreshData) {
            BusManager.getBus().post(CheckAppPermissionsEvent(true))
        } else {
            BusManager.getBus().post(CheckAppPermissionsEvent(false))
        }
        return true
    }
}
