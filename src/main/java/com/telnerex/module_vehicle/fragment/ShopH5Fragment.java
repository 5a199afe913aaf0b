/*
 * Shows a shop or activity web page inside the JavaScript-capable web fragment base class, and
 * passes it the URL and page parameters given at creation. newInstance packs the arguments into a
 * Bundle, and initView copies them into fields; the getters the base class overrides read those
 * fields. getRequestNativeInfo and h5NeedData turn the fields into JSON, and initView also logs a
 * page view and wires the back, container and optional share clicks. Until initView has run, every
 * argument-backed field keeps its Java default.
 */
package com.telnerex.module_vehicle.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.AdShareDialog;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_vehicle.R;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class ShopH5Fragment extends BaseJsWebFragment implements ANSAutoPageTracker  {
    private String title;
    private LinearLayout webViewLL,back_ll;
    private TextView title_tv;
    /**
     * Only the six-argument newInstance sets this, so with the five-argument one it is read back
     * as null.
     */
    private String isShowForbidText;

    /**
     * The type value decides which extra keys the JSON builders emit: 0 sends isShowForbidText, 1
     * sends type, 2 sends type and vin.
     */
    public static ShopH5Fragment newInstance(String url, int shopSeq, String title, int type, String vin) {
        Bundle args = new Bundle();
        ShopH5Fragment fragment = new ShopH5Fragment();
        args.putString("url", url);
        args.putInt("shopSeq", shopSeq);
        args.putString("title", title);
        args.putInt("type", type);
        args.putString("vin", vin);
        fragment.setArguments(args);
        return fragment;
    }
    public static ShopH5Fragment newInstance(String url, int shopSeq, String title, int type, String vin, String isShowForbidText) {
        Bundle args = new Bundle();
        ShopH5Fragment fragment = new ShopH5Fragment();
        args.putString("url", url);
        args.putInt("shopSeq", shopSeq);
        args.putString("title", title);
        args.putInt("type", type);
        args.putString("vin", vin);
        args.putString("isShowForbidText", isShowForbidText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        return url;
    }
    /**
     * These fields are filled only from the arguments in initView.
     */
    private String url;
    private int shopSeq;
    private int type;
    private String vin;

    @Override
    public int getLayoutId() {
        return R.layout.shop_with_h5;
    }


    @Override
    protected String getToolbarTitle() {
        return title;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_title_right_image;
    }

    @Override
    public View getWebViewParent() {
        return webViewLL;
    }

    @Override
    public String registerPageUrl() {
        // With no URL registered, registerPageProperties below is the one source of page data for
        // the tracker.
        return null;
    }

    @Override
    protected String getRequestNativeInfo() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("shopSeq", shopSeq+"");
        // Any type outside 0 to 2 falls through all branches, so only shopSeq is sent. For
        // example, type 2, shopSeq 5 and vin "A1" give the keys shopSeq "5", type "2" and vin
        // "A1". HashMap does not fix key order.
        if(type == 0){
            dataMap.put("isShowForbidText",isShowForbidText);
        }else if(type == 1) {
            dataMap.put("type", type+"");
        }else if(type == 2) {
            dataMap.put("type", type+"");
            dataMap.put("vin", vin);
        }
        Gson gson = new Gson();
        return gson.toJson(dataMap);
    }

    /**
     * H5需要Native提供的参数
     * @return H5需要的参数
     */

    @Override
    protected String h5NeedData() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("shopSeq", shopSeq+"");
        // The value of mainTabType maps to useCarType: 0 gives "0", 4 gives "1", and any other
        // value omits the key. Apart from this, the map matches getRequestNativeInfo.
        if (CommonConfig.mainTabType ==0 ){
            dataMap.put("useCarType", "0");
        }else if (CommonConfig.mainTabType ==4 ){
            dataMap.put("useCarType", "1");
        }
        if(type == 0){
            dataMap.put("isShowForbidText",isShowForbidText);
        }else if(type == 1) {
            dataMap.put("type", type+"");
        }else if(type == 2) {
            dataMap.put("type", type+"");
            dataMap.put("vin", vin);
        }


        Gson gson = new Gson();
        return gson.toJson(dataMap);
    }

    @Override
    public void callJs() {

    }

    /**
     * This is read only from an argument key that neither newInstance sets, so it defaults to
     * false unless the arguments Bundle is built elsewhere.
     */
    private boolean needShare = false;
    private RelativeLayout h5_webView_ad_share_tv;
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // If there are no arguments, every field keeps its default, such as a null url and title
        // and type 0.
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            shopSeq = args.getInt("shopSeq");
            title = args.getString("title");
            vin = args.getString("vin");
            type = args.getInt("type");
            isShowForbidText = args.getString("isShowForbidText");
            needShare = args.getBoolean("needShare",false);

        }
        // One exact title is logged with an empty description. Every other title, null included,
        // is logged as the activity page with the title as description, where null becomes the
        // text "null".
        if ("一周服务费详情".equals(title)) {
            ToolsAnalysysBury.trackViewScreen(_mActivity, "一周服务费详情", "","ShopH5Fragment");
        }else {
            ToolsAnalysysBury.trackViewScreen(_mActivity, "活动详情页", "" + title,"ShopH5Fragment");
        }
        webViewLL = view.findViewById(R.id.ll_content_h5);
        back_ll = view.findViewById(R.id.back_ll);
        title_tv=view.findViewById(R.id.title_tv);
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        }
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A click on the web view container finishes the whole host activity, not just this
        // fragment.
        webViewLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        h5_webView_ad_share_tv = view.findViewById(R.id.webView_ad_share_tv);
        // Share button is shown only when the caller asked for it
      if (needShare){
            h5_webView_ad_share_tv.setVisibility(View.VISIBLE);
        } else {
            h5_webView_ad_share_tv.setVisibility(View.GONE);
        }
        h5_webView_ad_share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click and replaces the previous reference. Only
                // the latest one is dismissed in onDestroyView.
                adShareDialog = new AdShareDialog(_mActivity);
                adShareDialog.setOnShareClick(new AdShareDialog.OnShareClick() {
                    @Override
                    public void clickSure(int shareType) {
                        adShareDialog.dismiss();
                        // The dialog is dismissed before sharing. The page url is shared with the
                        // fixed ShareUtils title and content, and shareType comes from the
                        // dialog's choice.
                        ShareUtils.shareWxWeb(_mActivity,ShareUtils.shareTitle,ShareUtils.shareContent,url,shareType,1);
                    }
                });
                adShareDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    private AdShareDialog adShareDialog;
    private Dialog dialog;
    private CustomDialog custom;
    /**
     * The loading dialog is created lazily and is reused while it stays non-null.
     */
    private void showDialog() {
        if (dialog == null) {
            custom = new CustomDialog();
            dialog = custom.loadingDialog(_mActivity, "分享中...");
        }
        dialog.show();
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes the next showDialog build a new dialog instead of
            // reusing the dismissed one.
            dialog = null;
        }
    }
    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing hides any loading dialog, so none is left showing while the fragment is in the
        // background.
        hideDialog();
    }

    @Override
    public void onDestroyView() {
        // The popTo call runs before super.onDestroyView. After that, any share dialog still open
        // is dismissed and released, so it cannot outlive the view.
        popTo(ShopH5Fragment.class,false);
        super.onDestroyView();
        if (adShareDialog != null){
            adShareDialog.dismiss();
            adShareDialog = null;
        }
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // These page properties follow the same title rule as the page-view event in initView, so
        // both report the same page_name and desc.
        Map<String,Object> label = new HashMap<>();
        if ("一周服务费详情".equals(title)) {
            label.put("page_name","一周服务费详情");
            label.put("desc","");
        }else {
            label.put("page_name","活动详情页");
            label.put("desc",""+title);
        }
        return label;
    }
}
