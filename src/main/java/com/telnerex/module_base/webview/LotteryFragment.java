/*
 * Shows a web page as a full-screen, transparent dialog that the user cannot close by touching
 * outside it. onCreateView reads url and title from the arguments, inflates the layout and sets up
 * a BridgeWebView that loads the page with caching off. The page can fetch request headers through
 * getHeaders and close the dialog through goBack. The close icon stays hidden and the backdrop
 * stays clear until loading reports 100 percent. At that point the backdrop darkens and a loading
 * event is posted on the bus. Destroying the view posts a LuckDrawEvent.
 */
package com.telnerex.module_base.webview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.LuckDrawEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;
import java.util.Map;

/**
 * 抽奖弹框fragment
 */
public class LotteryFragment extends BaseDialogFragment {
    private String url;
    private String title = "";
    private BridgeWebView webView;
    private View rootView;
    private ImageView iv_close;


    @SuppressWarnings("unused")
    public static LotteryFragment newInstance(String url, String title) {
        LotteryFragment fragment = new LotteryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Clearing the window background and the dim makes the root view's own colour, set
            // after loading, the only backdrop.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0);

            //注意：要在dialog show之后，在设置布局的高、宽
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            //点击空白处不消失
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            title = arguments.getString("title");
        }
        // Missing arguments become empty strings, so loadUrl never receives null.
        if (null == title) {
            title = "";
        }
        if (null == url) {
            url = "";
        }
        rootView = inflater.inflate(R.layout.base_fragment_lottery, container, false);
        webView = rootView.findViewById(R.id.webView);
        iv_close = rootView.findViewById(R.id.iv_close);
        initWebView();
        // The close icon dismisses the dialog, but it is hidden just below until onProgressChanged
        // shows it at 100 percent.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //关闭按钮隐藏
        iv_close.setVisibility(View.GONE);
        return rootView;
    }

    private void initWebView() {
        webView.registerHandler("getHeaders", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Starts from the app's global headers, adds authId and a fixed from value, and
                // replies to the page with the map serialized as JSON.
                Map<String, Object> headers =ApiUtils.getGlobalHeaders(_mActivity,false,new HashMap<String, Object>());
                headers.put("authId",  ApiUtils.getAuthId(_mActivity));
                String from = "index";
                headers.put("from", from);
                Gson gson = new Gson();
                function.onCallBack(gson.toJson(headers));
            }
        });
        // Posted before loading starts; a second event with different arguments is posted once
        // progress reaches 100.
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAppCacheEnabled(true);
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setDatabaseEnabled(true);
        // Clearing the cache and form data, together with LOAD_NO_CACHE, makes each opening fetch
        // the page again.
        webView.clearCache(true);
        webView.clearFormData();
            JSHookAop.loadUrl(webView, url);
            webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only a progress of 100 sets the semi-transparent dark backdrop, posts the second
                // loading event and reveals the close icon.
                if (newProgress == 100) {
                    rootView.setBackgroundColor(Color.parseColor("#c9000000"));
                    BusManager.getBus().post(new BaseLoadingEvent(0, 1));
                    iv_close.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // dismissAllowingStateLoss lets the page close the dialog even after the host has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs whenever the view is torn down, whether through the close icon, goBack or any other
        // dismissal.
        BusManager.getBus().post(new LuckDrawEvent());
    }
}
