/*
 * Loads a web page through the shared JS web fragment while opting out of the bridge web view
 * client and using the base class's toolbar. The WebView is placed in no_bridge_container, and
 * this fragment registers no bridge handlers.
 */
package com.telnerex.module_base.webview;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseJsWebFragment;

/**
 * 无BridgeWebViewClient的网页加载页面
 */
public class WebNoBridgeFragment extends BaseJsWebFragment {

    private String url;
    private String title;

    private LinearLayout noBridgeContainer;

    /**
     * @return 网页地址
     */
    @Override
    public String getUrl() {
        return url;
    }

    /**
     * @return Title
     */
    public String getTitle() {
        return title;
    }




    /**
     * @return Fragment布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_no_bridge;
    }

    /**
     * @return WebView的父布局
     */
    @Override
    public View getWebViewParent() {
        return noBridgeContainer;
    }





    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        noBridgeContainer = contentView.findViewById(R.id.no_bridge_container);


    }

    /**
     * Registers nothing, so the page gets no native handlers from this fragment.
     */
    @Override
    public void callJs() {

    }

    @Override
    protected boolean hasToolbar() {
        // Unlike the other web fragments in this package, this page uses the base toolbar rather
        // than a header in its own layout.
        return true;
    }

    /**
     * 当前界面不使用BridgeWebViewClient
     */
    @Override
    protected boolean userBridgeWebViewClient() {
        return false;
    }
}
