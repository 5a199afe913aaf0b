package com.telnerex.module_base.base;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.telnerex.module_base.R;

/**
 * A web screen whose page talks to the app over the JS bridge (mBridgeWebView): subclasses
 * register their handlers in callJs(); the page asks for its start data through the handler
 * "h5NeedData", answered by h5NeedData(data, function) (by default with h5NeedData()), and for app
 * information through "requestNativeInfo", answered with getRequestNativeInfo(). The title
 * bar views (myToolBarRL, backLL, back_icon, titleTV) are those of the toolbar layout.
 */
public abstract class BaseJsWebFragment extends BaseWebFragment {

    protected BridgeWebView mBridgeWebView;
    protected RelativeLayout myToolBarRL;
    protected LinearLayout backLL;
    protected ImageView back_icon;
    protected TextView titleTV;

    @Override
    protected void initToolbar(View toolbar) {
        super.initToolbar(toolbar);
        View rl = toolbar.findViewById(R.id.my_toolbar_rl);
        if (rl instanceof RelativeLayout) {
            myToolBarRL = (RelativeLayout) rl;
        }
        View back = toolbar.findViewById(R.id.back_ll);
        if (back instanceof LinearLayout) {
            backLL = (LinearLayout) back;
        }
        View icon = toolbar.findViewById(R.id.back_icon);
        if (icon instanceof ImageView) {
            back_icon = (ImageView) icon;
        }
        View title = toolbar.findViewById(R.id.title_tv);
        if (title instanceof TextView) {
            titleTV = (TextView) title;
        }
    }

    @Override
    protected WebView createWebView() {
        mBridgeWebView = new BridgeWebView(_mActivity);
        mBridgeWebView.registerHandler("h5NeedData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                h5NeedData(data, function);
            }
        });
        mBridgeWebView.registerHandler("requestNativeInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (function != null) {
                    function.onCallBack(getRequestNativeInfo());
                }
            }
        });
        return mBridgeWebView;
    }

    /** The app information the page asks for through "requestNativeInfo" (JSON text). */
    protected String getRequestNativeInfo() {
        return "";
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return userBridgeWebViewClient() ? new BridgeWebViewClient(mBridgeWebView) : super.createWebViewClient();
    }

    /** Whether the page is loaded through the JS bridge's WebViewClient (else a plain one). */
    protected boolean userBridgeWebViewClient() {
        return true;
    }

    /** Name of the screen (analytics). */
    public String getController() {
        return getClass().getSimpleName();
    }

    /** Page name of the screen (analytics). */
    protected String getPageName() {
        return getController();
    }

    /** The start data the page asks for (JSON text). */
    protected String h5NeedData() {
        return "";
    }

    /** Answers the page's request for its start data. */
    protected void h5NeedData(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(h5NeedData());
        }
    }

    /** Subclasses still clear the page's cache in their onDestroy before calling this. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBridgeWebView = null;
    }
}
