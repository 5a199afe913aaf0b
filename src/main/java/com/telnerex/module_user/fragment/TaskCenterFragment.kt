/*
 * Shows a web page inside a JS-bridge web fragment. The page address goes into the fragment
 * arguments under "url", initView reads it back, and getUrl returns it to the base class. Two
 * bridge handlers let the page close the fragment or log a sign-in click. Tearing down the view
 * broadcasts SignInSuccess on the event bus.
 */
package com.telnerex.module_user.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.telnerex.module_base.base.BaseJsWebFragment
import com.telnerex.module_base.event.SignInSuccess
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.mylibrary.event.BusManager

/**
 * 会员任务中心H5页面
 */
class TaskCenterFragment : BaseJsWebFragment() {

    companion object {
        fun newInstance(url: String?): TaskCenterFragment {
            val fragment = TaskCenterFragment()
            val args = Bundle()
            args.putString("url", url)
            fragment.arguments = args
            return fragment
        }
    }

    private var url: String? = ""

    override fun getUrl(): String {
        return url!!
    }
    override fun getLayoutId(): Int {
      return R.layout.fragment_task_center_h5
    }

    override fun getWebViewParent(): View {
        return requireView().findViewById<RelativeLayout>(R.id.task_center_wv)
    }

    /**
     * The page calls "goBack" to pop this fragment, and calls "signInSuccess" only to record an
     * analytics click; the data and callback arguments are ignored.
     */
    override fun callJs() {
        mBridgeWebView.registerHandler("goBack"){ data, function ->
            pop()
        }
        mBridgeWebView.registerHandler("signInSuccess"){ data, function ->
            ToolsAnalysysBury.btn_click(_mActivity,"会员任务中心","签到有礼","立即签到")
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val arguments = arguments
        url = arguments?.getString("url")
    }

    /**
     * This is posted on every view teardown, whether or not the page ever called signInSuccess.
     */
    override fun onDestroyView() {
        BusManager.getBus().post(SignInSuccess())
        super.onDestroyView()
    }
}
