/*
 * Shows the web page whose address is given to newInstance, in a web view held by a LinearLayout
 * below a toolbar. The address travels through the fragment arguments under "url" and is copied
 * into a field by initView, so getUrl returns null before then or when no arguments were set.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_vehicle.R;

public class StopWithEH5Fragment extends BaseJsWebFragment {
    /**
     * Stores the address under "url", the key initView reads back.
     */
    public static StopWithEH5Fragment newInstance(String url) {
        StopWithEH5Fragment fragment = new StopWithEH5Fragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    private String url;
    private LinearLayout webViewLL;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.stop_with_h5;
    }

    @Override
    public View getWebViewParent() {
        return webViewLL;
    }

    @Override
    public void initView(View rootView, Bundle bundle) {
        Bundle args = getArguments();
        if (null != args) {
            url = args.getString("url");
        }
        // The container id is the same one TransferStationH5Fragment looks up in its own layout.
        webViewLL = (LinearLayout) rootView.findViewById(R.id.transferstation_ll);

    }

    @Override
    public void callJs() {

    }

    @Override
    protected String getToolbarTitle() {
        return "随E停活动说明";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
