/*
 * Hosts a WebView that loads the URL passed in the fragment arguments, with a progress bar that
 * follows the page load. newInstance stores the URL under "url", and initView reads it back before
 * setting up the WebView. initView turns on zoom and wide-viewport layout and installs a chrome
 * client that drives the progress bar. It also installs a client that keeps link navigation inside
 * the WebView and cancels loading on certificate errors. The page is loaded only after this setup,
 * so the first load already goes through those clients.
 */
package com.telnerex.module_user.fragment;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_user.R;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class BusinessLicensesH5Fragment extends BaseFragment {
    private WebView businessWv;
    private String url;
    private ProgressBar pg1;

    public static BusinessLicensesH5Fragment newInstance(String url) {
        BusinessLicensesH5Fragment fragment = new BusinessLicensesH5Fragment();
        Bundle args = new Bundle();
        args.putString("url",url);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_businesslicenses_h5;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing "url" key gives "", and with no arguments at all url stays null.
            url = getArguments().getString("url","");
        }
        pg1 = view.findViewById(R.id.h5_progressBar1);
        businessWv = view.findViewById(R.id.business_wv);
        WebSettings webSettings = businessWv.getSettings();
        //设置webview可交互
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Passing true clears the disk cache as well, so the page is fetched again instead of
        // served from an earlier visit.
        businessWv.clearCache(true);
        businessWv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only a value of 100 hides the bar. Any lower value shows it again, so a new
                // navigation brings the bar back.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
        businessWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                JSHookAop.loadUrl(view, url);
                view.loadUrl(url);
                return true;
            }
        });
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            businessWv.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        businessWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                JSHookAop.loadUrl(view, url);
                view.loadUrl(url);
                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书错误时不继续加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        // The hook call comes before every loadUrl, the same order used in
        // shouldOverrideUrlLoading.
        JSHookAop.loadUrl(businessWv, url);
        businessWv.loadUrl(url);
    }

    @Override
    protected String getToolbarTitle() {
        return "企业信息公示系统";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
