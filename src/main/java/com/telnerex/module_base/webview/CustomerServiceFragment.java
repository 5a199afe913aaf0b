/*
 * Shows an online customer-service web page inside the shared JS web fragment base. onCreate reads
 * how the page was reached and builds the page address, adding a token, the platform, the device
 * brand, the app version and the screen size as query parameters. getUrl then hands that address
 * to the base class. callJs lets the page ask for a native back press and sends any download link
 * to an outside viewer. The header's back button either finishes the host Activity or pops this
 * fragment, depending on pageFrom.
 */
package com.telnerex.module_base.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 客服页面
 */
public class CustomerServiceFragment extends BaseJsWebFragment {


    private String url;
    private LinearLayout myWebContainer,back_ll;

    private String tokenValue;
    private String title = "";

    public static CustomerServiceFragment newInstance() {
        return new CustomerServiceFragment();
    }

    /**
     * Defaults to 0, so an instance made with the no-argument newInstance, or one with no
     * arguments, pops on back instead of finishing the Activity.
     */
    private int pageFrom = 0;

    private TextView title_tv;

    /**
     * 跳转过来的界面
     * 0直接push，返回时pop
     * 其他值返回时关闭所在Activity
     */
    public static CustomerServiceFragment newInstance(int pageFrom) {
        CustomerServiceFragment fragment = new CustomerServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageFrom", pageFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageFrom = arguments.getInt("pageFrom");
        }
        String assistantUrl = "https://service.example/im/text/104eac.html";
        title = "在线客服";
        // A logged-in token is used when getToken returns one; otherwise a value from
        // ApiUtils.getRandomChar fills the token parameter.
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            tokenValue = ApiUtils.getRandomChar();
        } else {
            tokenValue = ApiUtils.getToken(_mActivity);
        }
        String channelName = "android";
        String mobileTypeName = Build.BRAND;
        String versionName = ApiUtils.getAppVersion(_mActivity);
        DisplayMetrics displayMetrics = _mActivity.getResources().getDisplayMetrics();
        // Width and height in pixels are joined by an asterisk, e.g. a 1080 by 2340 screen gives
        // 1080*2340.
        String resolution = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;//分辨率
        // Values are concatenated as they are, without encoding, and the url stays null until
        // onCreate has run.
        url = assistantUrl + "?token=" + tokenValue + "&channel=" + channelName + "&mobiletype=" + mobileTypeName + "&version=" + versionName + "&resolution=" + resolution;
    }

    @Override
    protected String getToolbarTitle() {
        return title;
    }


    /**
     * @return 网页地址
     */
    @Override
    public String getUrl() {
        return url;
    }

    /**
     * @return Fragment布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_customer_service;
    }

    /**
     * @return WebView的父布局
     */
    @Override
    public View getWebViewParent() {
        return myWebContainer;
    }

    @Override
    public void callJs() {
        //后退
        mBridgeWebView.registerHandler("backNative", new BridgeHandler() {
            @Override
            public void handler(String s, final CallBackFunction callBackFunction) {
                // The page can trigger the same path as the system back key; its payload is
                // ignored and the callback is never answered.
                _mActivity.onBackPressed();
            }
        });
        // Downloads are not saved here; the link goes to whatever Activity can view it, and
        // startActivity throws if no app can handle the URI.
        mBridgeWebView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {

        myWebContainer = contentView.findViewById(R.id.base_my_web_container);
        back_ll = contentView.findViewById(R.id.back_ll);
        title_tv = contentView.findViewById(R.id.title_tv);
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        }

        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-zero pageFrom means the fragment was opened as the content of its
                // Activity, so the whole Activity is closed; 0 pops back within the fragment
                // stack.
                if (pageFrom != 0) {
                    _mActivity.finish();
                } else {
                    pop();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    protected boolean hasToolbar() {
        // The base toolbar is off because the layout carries its own header, with back_ll and
        // title_tv.
        return false;
    }

}
