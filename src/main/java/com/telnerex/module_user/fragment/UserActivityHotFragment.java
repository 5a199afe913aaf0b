/*
 * Shows a hot-activity web page whose URL and toolbar title come from the fragment arguments that
 * newInstance sets. initView copies the arguments into fields, so getUrl returns "" until then.
 * The page can close this screen by calling the "goBack" bridge handler, which pops the fragment.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_user.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * @描述： 热门活动
 */
public class UserActivityHotFragment extends BaseJsWebFragment {
    private String url = "";
    private String cardMainTitle = "";
    private LinearLayout activityHotLl;

    public UserActivityHotFragment() {
    }

    /**
     * Values travel in the arguments Bundle rather than fields, so they survive the fragment being
     * recreated.
     */
    public static UserActivityHotFragment newInstance(String url, String cardMainTitle) {

        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("cardMainTitle", cardMainTitle);
        UserActivityHotFragment fragment = new UserActivityHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity_hot;
    }

    @Override
    public View getWebViewParent() {
        return activityHotLl;
    }

    @Override
    public void callJs() {
        mBridgeWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Any data the page sends with "goBack" is ignored.
                UserActivityHotFragment.this.pop();
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        activityHotLl = view.findViewById(R.id.activity_hot_ll);
        Bundle bundle = getArguments();
        if(bundle != null){
            url = bundle.getString("url","");
            cardMainTitle = bundle.getString("cardMainTitle","");
        }
        // When arguments are absent, the title stays "".
        titleTV.setText(cardMainTitle);

    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

}
