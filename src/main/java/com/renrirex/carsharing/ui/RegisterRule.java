/*
 * Shows an agreement page in a WebView and records whether the user accepts it. The page address,
 * title, origin flag and two version numbers come from the launching intent, and the numbers are
 * appended to the address as query values. Accepting stores a counter in the shared "count"
 * preferences and sends the stored token to the server. On result code 0 it posts two events and
 * closes. Declining by button, toolbar back or hardware back logs the user out and closes. The
 * accept/decline bar is shown when the page is opened from login.
 */
package com.renrirex.carsharing.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.event.AgreeRuleEvent;
import com.telnerex.module_base.event.LoginStatusEvent;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户协议
 */

public class RegisterRule extends MyBaseActivity {
    private WebView register_web;
    private TextView tv_rule_no, tv_rule_ok, reg_title;
    private LinearLayout rule_layout;

    /**
     * Base page address from the "pageUrl" extra; onCreate appends the version query to it before
     * loading.
     */
    private String url = "";
    private SharedPreferences preferences;
    /**
     * Created with the constructing thread's looper, which for an activity is the main thread, so
     * posted runnables touch the WebView on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Both version values default to 0 when the intent lacks the extra; they become the rules and
     * privacy query values.
     */
    private int serviceExp;     // 用户服务协议
    private int privacyPolicyExp;   //隐私政策
    private LinearLayout rule_back;
    private RelativeLayout rl_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_rule);
        // The same "count" file supplies the token on accept and is read by ShowBigPic for screen
        // size.
        preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
        register_web = findViewById(R.id.register_web);
        tv_rule_no = findViewById(R.id.tv_rule_no);
        tv_rule_ok = findViewById(R.id.tv_rule_ok);
        rule_layout = findViewById(R.id.rule_layout);
        rule_back = findViewById(R.id.back_ll);
        reg_title = findViewById(R.id.title_tv);
        rl_title = findViewById(R.id.my_toolbar_rl);
        url = getIntent().getStringExtra("pageUrl");
        serviceExp = getIntent().getIntExtra("serviceExp", 0);
        privacyPolicyExp = getIntent().getIntExtra("privacyPolicyExp", 0);
        String title = getIntent().getStringExtra("title");
        // The toolbar is shown only for a non-empty title; an empty title hides it.
        if (!title.equals("")) {
            rl_title.setVisibility(View.VISIBLE);
        } else {
            rl_title.setVisibility(View.GONE);
        }
        final String come_flag = getIntent().getStringExtra("comeFlag");
        reg_title.setText(title);

        // "login" shows the accept/decline bar and "register" hides it; any other flag leaves the
        // layout's own visibility.
        if (come_flag.equals("login")) {
            rule_layout.setVisibility(View.VISIBLE);
        } else if (come_flag.equals("register")) {
            rule_layout.setVisibility(View.GONE);
        }
        WebSettings webSettings = register_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Remote WebView debugging is turned on only on API 19+ and only when the app is built
        // debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        register_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView rather than handing it to
                // another app.
                return false;
            }
        });
        // Example: url "/page", privacyPolicyExp 3, serviceExp 2 gives "/page?privacy=3&rules=2".
        String replaceUrl = url + "?privacy=" + privacyPolicyExp + "&rules=" + serviceExp;
        JSHookAop.loadUrl(register_web, replaceUrl);
        register_web.loadUrl(replaceUrl);

        tv_rule_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNotAgree();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });
        // 同意注册，要调服务，把新版本的次数写入，
        tv_rule_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter is committed synchronously before the request, so it is stored even
                // if the upload later fails.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("serviceNumber", 1);
                editor.commit();
                //获取到token
                String token = preferences.getString("token", "");
                //实体包装类，里面token
                TokenBean loginBean = new TokenBean();
                loginBean.setToken(token);

                // The upload carries the release and pre-release version names and the global
                // headers alongside the token body.
                ExHttp.RETROFIT().create(AppService.class).uploadServiceVer(AppInfoUtil.getAppReleaseVersionName(RegisterRule.this),
                        AppInfoUtil.getAppPreVersionName(RegisterRule.this), Tools.getGlobalHeaders(RegisterRule.this), loginBean)
                        .compose(RxHelper.handleResult2())
                        .subscribe(new RxSubscribe<HttpResult<Void>>() {
                            @Override
                            protected void _onNext(HttpResult<Void> result) {
                                // Only code 0 counts as accepted: AgreeRuleEvent goes to one bus,
                                // LoginStatusEvent(1) to the default EventBus, then the page
                                // closes; other codes show the server message and keep the page
                                // open.
                                if (result.getCode() == 0) {
                                    BusManager.getBus().post(new AgreeRuleEvent());
                                    EventBus.getDefault().post(new LoginStatusEvent(1));
                                    finish();
                                } else {
                                    Toast.makeText(RegisterRule.this, result.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            protected void _onError(int code, String error) {
                                // Request failures show the error text and leave the page open, so
                                // the user can press accept again.
                                Toast.makeText(RegisterRule.this, error, Toast.LENGTH_LONG).show();
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        rule_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNotAgree();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    // 不同意用户服务协议
    private void doNotAgree() {
        // Shared by the decline button, toolbar back and hardware back: log out first, then close
        // the page.
        UserUtil.loginOut(RegisterRule.this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back declines the agreement, and the key is still passed on to the base class
        // afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                doNotAgree();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * startDo builds a javascript: URL that calls fillContent with the parameter in single quotes
     * and posts the load through mHandler so it runs on the UI thread.
     */
    class JavaScriptInterface {
        public void startDo(final String parameter) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String s = "javascript:fillContent('" + parameter + "')";
                    JSHookAop.loadUrl(register_web, s);
                    register_web.loadUrl(s);
                }
            });
        }
    }
}
