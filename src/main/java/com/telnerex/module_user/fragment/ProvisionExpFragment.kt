/*
 * Loads the page named by the "pageUrl" argument into the base fragment's bridge web view, which
 * is hosted inside the ll_provision_exp frame layout.
 */
package com.telnerex.module_user.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.widget.FrameLayout
import com.telnerex.module_base.base.BaseJsWebFragment
import com.telnerex.module_user.R

class ProvisionExpFragment : BaseJsWebFragment() {
    private var pageUrl: String = ""
    private var mLlProvisionExp: FrameLayout? = null

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        mLlProvisionExp = view?.findViewById(R.id.ll_provision_exp)
        // If the argument is missing, the URL stays an empty string.
        pageUrl = arguments?.getString("pageUrl") ?: ""
    }

    override fun getUrl(): String {
        return pageUrl
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_provision_exp
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun callJs() {
        // Each load skips the cache; mixed-content mode exists only from Lollipop on, hence the
        // version check.
        if (mBridgeWebView != null) {
            mBridgeWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBridgeWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
    }

    override fun getWebViewParent(): View {
        // initView must run first; until it has found the layout, this !! throws.
        return mLlProvisionExp!!
    }

}
