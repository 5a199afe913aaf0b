/*
 * Shows a server-hosted H5 page inside a bridge-enabled WebView, choosing the page by the "title"
 * extra. onCreate sets the header text, WebView settings and JavaScript bridge handlers, then asks
 * the server for its set of page addresses. The success callback picks one address by title, loads
 * it, and sends the sign secret to the page through reportToken1. For "更多车型" the activity keeps
 * extra state in url, current, level and carType. The bridge handlers, onResume, the toolbar back
 * button and the hardware back key all share that state. The back handlers toggle the header
 * between "用车指南" and "车型宝典" to decide whether back reloads the list or closes the screen.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class H5Activity extends MyBaseActivity {
    private BridgeWebView mWebView;
    private ProgressBar pg1;
    //适应原生界面高度的布局包括标题栏
    private LinearLayout llActivityH5;
    private LinearLayout h5Cancle;
    private TextView tvH5Title;
    /**
     * Key read from the "title" extra; it picks the header text, the server address used in
     * onCreate's callback, and the special back and resume behaviour for "更多车型".
     */
    private String title;
    private String pageUrl;
    /**
     * Base address of the vehicle model page, set only in the server callback when title is
     * "更多车型", so it stays null until that request succeeds.
     */
    private String url;
    /**
     * Level parsed from the page's goToVehicleModelDetail call; the hardware back key reloads the
     * model list with it as the local parameter.
     */
    private int level;
    /**
     * Deposit level: starts from the "current" extra (0 when absent) and is replaced by the server
     * value each time onResume refreshes it.
     */
    private int current;
    /**
     * When 1, onResume skips the deposit refresh for "更多车型".
     */
    private int iSResume;
    private String page = "";
    /**
     * Set by the deblockCarType bridge call just before the activity finishes; onResume compares
     * it with current to choose which model the page opens on.
     */
    private int carType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        pg1 = (ProgressBar) findViewById(R.id.h5_progressBar1);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        pageUrl = intent.getStringExtra("pageUrl");
        current = intent.getIntExtra("current", 0);
        iSResume = intent.getIntExtra("iSResume", 0);
        page = getIntent().getStringExtra("page");

        h5Cancle = (LinearLayout) findViewById(R.id.back_ll);

        mWebView = (BridgeWebView) findViewById(R.id.h5_webView);
        llActivityH5 = (LinearLayout) findViewById(R.id.ll_activity_h5);
        tvH5Title = (TextView) findViewById(R.id.title_tv);
        tvH5Title.setText("" + title);
        // Only the header text is adjusted here: the two empty branches keep the raw title, and
        // both suffixed titles collapse to one shown label. The analytics page view is recorded
        // only for "发票说明".
        if (title.equals("用车说明")) {
        } else if (title.equals("取还车网点")) {
        } else if (title.equals("可取还网点_i3") || title.equals("可取还网点_reachnow")) {
            tvH5Title.setText("可取还网点");
        } else if (title.equals("更多车型")) {
            tvH5Title.setText("车型宝典");
        } else if (title.equals("示例")) {
            tvH5Title.setText("示例");
        } else if (title.equals("逾期未付说明")) {
            tvH5Title.setText("逾期未付说明");
        } else if (title.equals("邀请记录")) {
            tvH5Title.setText("邀请记录");
        } else if (title.equals("违章违约金")) {
            tvH5Title.setText("违章违约金");
        } else if (title.equals("维修赔偿")) {
            tvH5Title.setText("维修赔偿");
        } else if (title.equals("发票说明")) {
            tvH5Title.setText("发票说明");
            ToolsAnalysysBury.pageView(H5Activity.this, "发票说明", "");
        } else if ("扫码说明".equals(title)) {
            tvH5Title.setText("扫码说明");
        }
        // "短租支付" hides the whole native header layout, so the payment page fills the screen.
        if (title.equals("短租支付")) {
            llActivityH5.setVisibility(View.GONE);
        } else {
            llActivityH5.setVisibility(View.VISIBLE);
        }


        h5Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the header reads "用车指南" the page is showing a model detail, so back
                // restores "车型宝典" and reloads the list instead of closing. Example: with pageUrl
                // "2" and current 1 this reloads url + "?local=2&current=1".
                if (title.equals("更多车型")) {
                    if (tvH5Title.getText().toString().equals("用车指南")) {
                        tvH5Title.setText("车型宝典");
                        String url1 = H5Activity.this.url + "?local=" + pageUrl + "&current=" + current;
                        // Each load first passes the same URL to the analytics hook, then loads it
                        // for real; the same pair appears at every load below.
                        JSHookAop.loadUrl(H5Activity.this.mWebView, url1);
                        H5Activity.this.mWebView.loadUrl(url1);

                    } else {
                        finish();
                    }
                } else {
                    finish();
                    // Only when opened from the "map" page does closing use the slide-right
                    // animation; it follows finish so it replaces the exit transition.
                    if (!TextUtils.isEmpty(page) && page.equals("map")) {
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        WebSettings webSettings = mWebView.getSettings(); // 获得web设置
        webSettings.setJavaScriptEnabled(true); //把HTML中JAVA脚本启用
        webSettings.setUseWideViewPort(true);   //把网页缩放到尺寸适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);  //缩小网页到适应手机屏幕尺寸
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); //图像渲染方式为高速模式
        // With caching off and the cache and form data cleared, every page is fetched fresh from
        // the server.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setSupportMultipleWindows(true);  //允许多窗口
        mWebView.getSettings().setAppCacheEnabled(true);   //启动网页HTML缓存机制
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 默认实现会取消加载，不信任无效证书
                super.onReceivedSslError(view, handler, error);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides only at 100; any lower value shows it with that value, so a reload
                // brings it back.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }


        });


        // Bridge handlers the page calls by name; none of them runs until the page is loaded and
        // calls in.
        mWebView.registerHandler("gotoNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page asks to return to the native screen; its data and callback are ignored.
                finish();
            }
        });
        mWebView.registerHandler("signSecret", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies to the page with JSON of the form {"signSecret": value}, the same
                // payload reportToken1 pushes after load.
                Map<String, Object> params = new HashMap<String, Object>();
                String deviceid = Tools.getSignToH5(H5Activity.this);
                params.put("signSecret", deviceid);
                String json = new Gson().toJson(params);
                function.onCallBack(json);
            }
        });


        mWebView.registerHandler("goToVehicleModelDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {

                    // Expects data like {"level":"3"}; a missing key or non-numeric value throws,
                    // is printed, and leaves level and the header unchanged.
                    JSONObject jsonObject = new JSONObject(data);
                    String levelS = jsonObject.getString("level");
                    level = Integer.parseInt(levelS);
                    // The back handlers check for the header "用车指南" to know a detail page is open.
                    tvH5Title.setText("用车指南");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mWebView.registerHandler("deblockCarType", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Closes the deposit screen held in DepositBaMoreActivity's static field, if any,
                // before finishing this one.
                if (DepositBaMoreActivity.depositBaMoreActivity != null) {
                    DepositBaMoreActivity.depositBaMoreActivity.finish();
                }
                try {

                    // Expects data like {"carType":"2"}; on a parse failure the activity stays
                    // open, because finish is inside the try.
                    JSONObject jsonObject = new JSONObject(data);
                    String c = jsonObject.getString("carType");
                    carType = Integer.parseInt(c);
                    H5Activity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Fetches the address set; results arrive in the subscriber callbacks, so the WebView
        // stays empty until then.
        ExHttp.RETROFIT().create(AppService.class).queryMemberClauseAddress(AppInfoUtil.getAppReleaseVersionName(this), AppInfoUtil.getAppPreVersionName(this), Tools.getGlobalHeaders(this))
                .compose(RxHelper.<QueryMemberClauseAddressrResult>handleResult()).subscribe(new RxSubscribe<QueryMemberClauseAddressrResult>() {
            @Override
            protected void _onNext(QueryMemberClauseAddressrResult registerAddressrResult) {
                // Picks the address by title. Several branches append pageUrl to a server base.
                // "示例", "邀请记录", "发票说明" and "扫码说明" load the server address alone, and "短租支付" loads
                // pageUrl itself. A title matching no branch loads nothing.
                if (H5Activity.this.title.equals("用车说明")) {
                    String a = registerAddressrResult.getClauseUrl() + pageUrl;
                    JSHookAop.loadUrl(mWebView, a);
                    mWebView.loadUrl(a);
                } else if (H5Activity.this.title.equals("可取还网点_reachnow")) {
                    String a = registerAddressrResult.getPickUpReturnShopUrl() + pageUrl;
                    JSHookAop.loadUrl(mWebView, a);
                    mWebView.loadUrl(a);
                } else if (H5Activity.this.title.equals("可取还网点_i3")) {
                    String a = registerAddressrResult.getI3IstructionUrl() + pageUrl;
                    JSHookAop.loadUrl(mWebView, a);
                    mWebView.loadUrl(a);
                } else if (H5Activity.this.title.equals("更多车型")) {
                    // Stored in the field so onResume, the back key and the back button can
                    // rebuild list URLs later.
                    url = registerAddressrResult.getUseVehicleModelUrl();
                    String a = url + "?local=" + pageUrl + "&current=" + current;
                    JSHookAop.loadUrl(mWebView, a);
                    mWebView.loadUrl(a);


                } else if (H5Activity.this.title.equals("示例")) {
                    String judicialUrl = registerAddressrResult.getExampleItem();
                    JSHookAop.loadUrl(mWebView, judicialUrl);
                    mWebView.loadUrl(judicialUrl);

                } else if (H5Activity.this.title.equals("逾期未付说明")) {
                    String q = registerAddressrResult.getQuestionUrl();
                    String a = q + pageUrl;
                    JSHookAop.loadUrl(mWebView, a);
                    mWebView.loadUrl(a);

                } else if (H5Activity.this.title.equals("邀请记录")) {
                    String invitedRecord = registerAddressrResult.getInvitedRecord();
                    JSHookAop.loadUrl(mWebView, invitedRecord);
                    mWebView.loadUrl(invitedRecord);

                } else if (H5Activity.this.title.equals("违章违约金")) {
                    String q = registerAddressrResult.getQuestionUrl();
                    String a = q + pageUrl;
                    JSHookAop.loadUrl(mWebView, a);
                    mWebView.loadUrl(a);

                } else if (H5Activity.this.title.equals("维修赔偿")) {
                    String q = registerAddressrResult.getQuestionUrl();
                    String a = q + pageUrl;
                    JSHookAop.loadUrl(mWebView, a);
                    mWebView.loadUrl(a);

                } else if (H5Activity.this.title.equals("发票说明")) {
                    String invoiceDescription = registerAddressrResult.getInvoiceDescription();
                    JSHookAop.loadUrl(mWebView, invoiceDescription);
                    mWebView.loadUrl(invoiceDescription);

                } else if ("扫码说明".equals(H5Activity.this.title)) {
                    String scanCodeChargeNote = registerAddressrResult.getScanCodeChargeNote();
                    JSHookAop.loadUrl(mWebView, scanCodeChargeNote);
                    mWebView.loadUrl(scanCodeChargeNote);
                } else if (H5Activity.this.title.equals("短租支付")) {
                    JSHookAop.loadUrl(mWebView, pageUrl);
                    mWebView.loadUrl(pageUrl);

                }
                // Runs after the load call for every title, including one that matched no branch.
                reportToken1();
            }


            @Override
            protected void _onError(int code, String message) {
                // Code 1 opens the login screen, -1 shows the server message, and any other code
                // shows a generic network error; the activity stays open in each case.
                if (code == 1) {
                    Intent intent = new Intent(H5Activity.this, LoginActivity.class);
                    startActivity(intent);
                } else if (code == -1) {
                    Toast.makeText(H5Activity.this, message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(H5Activity.this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Pushes the sign secret to the page twice: through the page's "signSecret" handler, whose
     * reply is ignored, and as a plain bridge message.
     */
    private void reportToken1() {
        Map<String, Object> params = new HashMap<String, Object>();
        String deviceid = Tools.getSignToH5(H5Activity.this);
        params.put("signSecret", deviceid);
        String json = new Gson().toJson(params);
        mWebView.callHandler("signSecret", json, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        mWebView.send(json);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Destroys the WebView so it releases its resources along with the activity.
            mWebView.destroy();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the deposit level on every resume of the model page unless iSResume is 1, then
        // reloads the list with it.
        if (title.equals("更多车型") && iSResume != 1) {
            String tokens = ApiUtils.getToken(H5Activity.this);
            TokenBean trackPointBean = new TokenBean();
            trackPointBean.setToken(tokens);
            ExHttp.RETROFIT().create(AppService.class).queryUserDepositInfo(AppInfoUtil.getAppReleaseVersionName(this), AppInfoUtil.getAppPreVersionName(this), Tools.getGlobalHeaders(this), trackPointBean)
                    .compose(RxHelper.<DepositInfo>handleResult()).subscribe(new RxSubscribe<DepositInfo>() {
                @Override
                protected void _onNext(DepositInfo depositInfo) {
                    current = depositInfo.getDepositLevel();
                    // Level 0 opens local=1. Otherwise local is the larger of carType and current:
                    // carType 3 with current 2 gives local=3&current=2, and carType 1 with current
                    // 2 gives local=2&current=2.
                    if (current == 0) {
                        String locations = url + "?local=" + "1" + "&current=" + current;
                        JSHookAop.loadUrl(mWebView, locations);
                        mWebView.loadUrl(locations);
                    } else {
                        if (carType > current) {
                            String a = url + "?local=" + carType + "&current=" + current;
                            JSHookAop.loadUrl(mWebView, a);
                            mWebView.loadUrl(a);
                            String locations = url + "?local=" + carType + "&current=" + current;
                            JSHookAop.loadUrl(mWebView, locations);
                            mWebView.loadUrl(locations);

                        } else {
                            String a = url + "?local=" + current + "&current=" + current;
                            JSHookAop.loadUrl(mWebView, a);
                            mWebView.loadUrl(a);

                            String locations = url + "?local=" + current + "&current=" + current;
                            JSHookAop.loadUrl(mWebView, locations);
                            mWebView.loadUrl(locations);
                        }

                    }
                }

                @Override
                protected void _onError(int code, String message) {
                    // Failure only shows the message; the previous page stays loaded.
                    Toast.makeText(H5Activity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the toolbar back button, except the reload uses level from
        // goToVehicleModelDetail rather than pageUrl. Returning without calling super keeps the
        // default back handling from also running.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (title.equals("更多车型")) {
                if (tvH5Title.getText().toString().equals("用车指南")) {
                    tvH5Title.setText("车型宝典");
                    String url1 = url + "?local=" + level + "&current=" + current;
                    JSHookAop.loadUrl(mWebView, url1);
                    mWebView.loadUrl(url1);
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
