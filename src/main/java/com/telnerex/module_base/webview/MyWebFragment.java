/*
 * Shows a general web page with a custom header that holds a back button, a title and an optional
 * share button. The factory methods put url, title and the showTitle and showShare flags into the
 * arguments. onCreate reads them back, with both flags defaulting to true and missing text
 * becoming empty strings. initView builds the header from those fields. The share button opens a
 * reusable dialog that passes the url, minus any token query, to ShareUtils.shareWxWeb. The page
 * can close the fragment through the goBack bridge handler.
 */
package com.telnerex.module_base.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.ShareWebDialog;
import com.telnerex.module_base.utils.ShareUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 一般包含分享功能的Web界面
 */
public class MyWebFragment extends BaseJsWebFragment {

    private String url;
    private String title = "";
    private boolean showTitle = true;
    private boolean showShare = true;
    private TextView title_tv;

    private RelativeLayout rl_web_title;

    private LinearLayout back_ll;

    private ImageView img_share;

    private LinearLayout myWebContainer;

    private ShareWebDialog shareWebDialog;

    public static MyWebFragment newInstance(String url, String title) {
        MyWebFragment myWebFragment = new MyWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        myWebFragment.setArguments(bundle);
        return myWebFragment;
    }

    public static MyWebFragment newInstance(String url, String title, boolean showTitle) {
        MyWebFragment myWebFragment = new MyWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("showTitle", showTitle);
        myWebFragment.setArguments(bundle);
        return myWebFragment;
    }

    public static MyWebFragment newInstance(String url, String title, boolean showTitle, boolean showShare) {
        MyWebFragment myWebFragment = new MyWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("showTitle", showTitle);
        bundle.putBoolean("showShare", showShare);
        myWebFragment.setArguments(bundle);
        return myWebFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            title = arguments.getString("title");
            // getBoolean falls back to true when a key is absent, e.g. the two-argument factory
            // leaves both showTitle and showShare true.
            showTitle = arguments.getBoolean("showTitle", true);
            showShare = arguments.getBoolean("showShare", true);
        }
        // getString returns null for a missing title or url; replacing it keeps TextUtils and
        // url.contains in the share click from seeing null.
        if (null == title) {
            title = "";
        }
        if (null == url) {
            url = "";
        }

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

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_my_web;
    }

    @Override
    public View getWebViewParent() {
        return myWebContainer;
    }

    @Override
    public void callJs() {
        // The page's goBack pops this fragment; the callback is never answered.
        mBridgeWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String s, final CallBackFunction callBackFunction) {
                pop();
            }
        });
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        myWebContainer = contentView.findViewById(R.id.base_my_web_container);
        rl_web_title = contentView.findViewById(R.id.rl_web_title);

        back_ll = contentView.findViewById(R.id.back_ll);
        title_tv = (TextView) contentView.findViewById(R.id.title_tv);
        img_share = contentView.findViewById(R.id.img_share);
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        }
        // This first visibility pass is overwritten below, where showShare is also taken into
        // account.
        if (!TextUtils.isEmpty(url)) {
            img_share.setVisibility(View.VISIBLE);
        } else {
            img_share.setVisibility(View.GONE);
        }
        // This only hides the header; when showTitle is true the header keeps the visibility set
        // in the layout.
        if (!showTitle){
            rl_web_title.setVisibility(View.GONE);
        }

        // Share shows only when it is allowed and a url exists, e.g. showShare true with an empty
        // url still hides it.
        if (showShare && !TextUtils.isEmpty(url)){
            img_share.setVisibility(View.VISIBLE);
        }else {
            img_share.setVisibility(View.GONE);
        }

        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String shareUrl;
                // Everything from the first "?token" onward is dropped, e.g. a/page?token=abc&x=1
                // becomes a/page; a token that follows '&' is kept.
                if (url.contains("?token")) {
                    int tokenLocation = url.indexOf("?token");
                    shareUrl = url.substring(0, tokenLocation);
                } else {
                    shareUrl = url;
                }

                // One dialog is created lazily and reused across clicks; the listener is replaced
                // on each click so that it captures the current shareUrl.
                if (shareWebDialog == null) {
                    shareWebDialog = new ShareWebDialog(_mActivity);
                }
                if (!shareWebDialog.isShowing()) {
                    shareWebDialog.show();
                }
                shareWebDialog.setOnShareClick(new ShareWebDialog.OnShareClick() {
                    @Override
                    public void clickSure(int type) {
                        // Types 1 and 2 differ only in the fourth argument to shareWxWeb; any
                        // other type just closes the dialog.
                        if (type == 1) {
                            ShareUtils.shareWxWeb(_mActivity, title, "", shareUrl, 1, 1);
                        } else if (type == 2) {
                            ShareUtils.shareWxWeb(_mActivity, title, "", shareUrl, 2, 1);
                        }
                        shareWebDialog.dismiss();
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    protected boolean hasToolbar() {
        // The base toolbar is off because the layout's own header, rl_web_title, takes its place.
        return false;
    }


}
