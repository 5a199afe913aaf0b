/*
 * Shows a web page about handling a traffic violation inside a JS-bridge WebView and lets that
 * page call back into the app. initView reads the vin, city and illSeq extras, builds the loading
 * dialog and configures the WebView, and then asks DealPresenter for the page address. The
 * presenter answers through queryMember, which loads the URL and then pushes the sign secret and
 * the city/vin pair to the page. The page can open the dialer or jump to other screens through
 * registered handlers. A ReMailInvoiceEvent arriving over EventBus submits the violation material
 * by email, and presenter replies come back through showMessage and sunmitMail.
 */
package com.telnerex.module_order.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseMvpActivity;
import com.telnerex.module_base.event.ReMailInvoiceEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.ReOpenDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.DealPresenter;
import com.telnerex.module_order.mvp.view.DealView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class DealViolationActivity extends BaseMvpActivity<DealView, DealPresenter> implements DealView, ANSAutoPageTracker {


    private BridgeWebView webView;
    private LinearLayout deal_back;
    private TextView title_tv;
    private View view;
    private Dialog customDialog;
    private ProgressBar pg1;
    private CustomDialog custom;
    private String vin;
    private String city;
    private String illSeq;
    private ReOpenDialog dialog;

    @Override
    public DealPresenter initPresenter() {
        return new DealPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deal_violation;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Extras can be null when the caller omitted them; vin is forwarded both to the web page
        // and to ViolationCityActivity.
        vin = getIntent().getStringExtra("vin");
        pg1 = (ProgressBar) findViewById(R.id.web_detail_progressBar1);
        view = findViewById(R.id.my_toolbar_rl);
        deal_back = (LinearLayout) view.findViewById(R.id.back_ll);
        deal_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back also closes ViolationCityActivity through its static instance when one is
                // set, so the user leaves both screens at once.
                if (ViolationCityActivity.instance != null) {
                    ViolationCityActivity.instance.finish();
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        title_tv.setText("处理违章说明");
        city = getIntent().getStringExtra("city");
        illSeq = getIntent().getStringExtra("illSeq");
        ToolsAnalysysBury.trackViewScreen(context, "处理违章说明", city, "DealViolationActivity");
        custom = new CustomDialog();
        // The loading dialog is only built here; changeMail shows it and showMessage dismisses it.
        customDialog = custom.loadingDialog(this, "加载中...");
        initwebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initwebView() {
        webView = (BridgeWebView) findViewById(R.id.webview_illegal_city);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        // With no caching and the cache and form data cleared, the page content is fetched fresh
        // on each open.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);
        webView.clearCache(true);   //清除缓存
        webView.clearFormData();
        getCacheDir().delete();

        // DefaultHandler receives bridge messages the page sends without naming a handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 100 and otherwise shows the value, so 40 shows a bar at 40
                // and a finished load removes it.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });

        // This must follow the WebView setup, because the reply arrives in queryMember, which uses
        // webView.
        presenter.queryMemberClauseAddress();

        initListener();

    }

    private void initListener() {

        //处理拨打电话以及跳转下一页
        webView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects JSON such as {"phoneNumber":"123"}, which opens the dialer prefilled
                // with tel:123 without placing the call. Bad JSON or a missing key raises a
                // JSONException that is printed and ignored, and the JS callback is never
                // answered.
                String phone;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    phone = jsonObject.getString("phoneNumber");
                    Intent phone_intent = new Intent(
                            Intent.ACTION_DIAL, Uri.parse("tel:"
                            + phone));
                    phone_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phone_intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        webView.registerHandler("jumpPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String pageName;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // "city" opens ViolationCityActivity with the vin and closes this screen.
                    // "email" shows a ReOpenDialog, kept in a field so sunmitMail can dismiss it.
                    // Any other name does nothing.
                    pageName = jsonObject.getString("pageName");
                    if (!TextUtils.isEmpty(pageName)) {
                        if (pageName.equals("city")) {
                            Intent intent = new Intent(DealViolationActivity.this, ViolationCityActivity.class);
                            intent.putExtra("vin", vin);
                            startActivity(intent);
                            finish();
                        } else if (pageName.equals("email")) {
                            dialog = new ReOpenDialog(DealViolationActivity.this);
                            dialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Sends {"city":…,"vin":…} to the page twice: once to the named JS handler requestChangeCity,
     * with its reply ignored, and once through send to the page's default handler.
     */
    private void reportCity() {//方法调用
        Map<String, String> map = new HashMap<>();
        map.put("city", city);
        map.put("vin", vin);
        webView.callHandler("requestChangeCity", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        // 直接发送信息至 js
        webView.send(new Gson().toJson(map));
    }

    /**
     * 修改邮箱后提交违章材料邮件
     */
    @Subscribe
    public void changeMail(ReMailInvoiceEvent event) {
        // The loading dialog is dismissed in showMessage, which the presenter calls with the
        // result.
        customDialog.show();
        presenter.submitIllegalMaterialEmail(city, illSeq, event.getEmail(), event.isChenckMail());

    }

    @Override
    protected boolean userEventBus() {
        // Returning true registers this activity with EventBus so that changeMail receives
        // ReMailInvoiceEvent.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void showMessage(String message) {
        if (customDialog != null) {
            customDialog.dismiss();
        }
        // Prefixing "" turns a null message into the text "null" rather than failing.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void queryMember(String url) {
        // The Sensors hook is given the URL, and then the WebView loads it.
        JSHookAop.loadUrl(webView, url);
        webView.loadUrl(url);
        // The sign secret is sent first, then the city and vin.
        reportToken1();
        reportCity();
    }

    private void reportToken1() {
        Map<String, String> map = new HashMap<>();
        // The value from Tools.getSignToH5 goes to the page's signSecret handler under the key
        // signSecret, and the reply is ignored.
        map.put("signSecret", Tools.getSignToH5(this));
        webView.callHandler("signSecret", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * Left empty; loading feedback is handled by customDialog instead.
     */
    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Page analytics use a fixed page name and pass the city as desc.
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", "处理违章说明");
        properties.put("desc", city);
        return properties;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public void sunmitMail() {
        runOnUiThread(new Thread(new Runnable() {
            public void run() {
                // dialog stays null unless the page triggered the "email" jump.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }));
    }
}
