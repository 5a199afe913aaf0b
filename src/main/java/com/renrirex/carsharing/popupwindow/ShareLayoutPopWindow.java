/*
 * Shows a full-screen, focusable popup summarizing a trip: the distance and time strings passed in
 * are shown directly, and an order detail request for the given order sequence fills in a text
 * line and loads a track image URL into a WebView. The constructor stores its arguments and runs
 * onCreate, which inflates the layout, configures the WebView, wires the finish button and starts
 * the request. The finish button posts "share_layout_finish" on EventBus and dismisses.
 */
package com.renrirex.carsharing.popupwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.rest.OrderDeatilRest;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.OrderDetail;
import com.renrirex.isv.app.domain.OrderDetailResult;

import org.greenrobot.eventbus.EventBus;

public class ShareLayoutPopWindow extends PopupWindow {
    private Context context;
    private String shareKm, shareTime, orderSeqString;
    private TextView share_km, share_time, share_tanpaifang;
    private Button share_finish;
    private RestApp app;
    private WebView share_webView_url;
    private SharedPreferences mSharedPreferences;

    public ShareLayoutPopWindow(Context context, String km, String time, String orderString, RestApp apps) {
        super(context);
        this.context = context;
        shareKm = km;
        shareTime = time;
        orderSeqString = orderString;
        app = apps;
        onCreate();
    }

    private void onCreate() {
        this.setOutsideTouchable(true);
        View view = View.inflate(context, R.layout.share_layout, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(view);
        this.setFocusable(true);
        // With clipping disabled the window may extend past the screen edges, so the full-screen
        // layout is not cut off.
        this.setClippingEnabled(false);
        this.setAnimationStyle(R.style.AnimBottomIn);
        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A fully transparent background lets the inflated layout supply all visible color.
        this.setBackgroundDrawable(dw);

        // The request token comes from the "count" preferences; a missing token is sent as an
        // empty string.
        mSharedPreferences = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        share_webView_url = (WebView) view.findViewById(R.id.share_webView_url);
        WebSettings webSettings = share_webView_url.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Returning false keeps every navigation inside this WebView instead of handing it to
        // another app.
        share_webView_url.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // Wide viewport plus overview mode scales the loaded page to fit the view's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        share_km = (TextView) view.findViewById(R.id.share_km);
        share_km.setText(shareKm);
        share_time = (TextView) view.findViewById(R.id.share_time);
        share_time.setText(shareTime);
        share_tanpaifang = (TextView) view.findViewById(R.id.share_tanpaifang);
        share_finish = (Button) view.findViewById(R.id.new_share_finish);
        share_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post("share_layout_finish");
                dismiss();
            }
        });

        getOrderDetail();
    }

    private void getOrderDetail() {
        OrderDetail input = new OrderDetail();
        input.setOrderSeq(orderSeqString);
        input.setToken(mSharedPreferences.getString("token", ""));
        // The handler and this popup are passed to the REST client together with the callback.
        OrderDeatilRest client = new OrderDeatilRest(app, new Handler());
        client.getOrderDetail(input, new OrderDeatilCallBack(), this);
    }

    /**
     * Only status 0 updates the views; status -1, any other status and exceptions leave the loaded
     * text and WebView unchanged.
     */
    class OrderDeatilCallBack implements RestCallback<OrderDetailResult> {
        @Override
        public void onException(String arg0, Object arg1) {
        }

        @Override
        public void onServiceDone(OrderDetailResult result, Object arg1) {
            if (result.getStatus() == 0) {
                // The content is converted to a string before being shown.
                share_tanpaifang.setText("" + result.getLine1Content());
                share_webView_url.loadUrl(result.getTrackPicUrl());

            } else if (result.getStatus() == -1) {
            }
        }
    }
}
