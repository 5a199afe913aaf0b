/*
 * Shows an advertising page in a web view under a toolbar with a back button and a share button.
 * The factory stores the Advertising object in the fragment arguments. getUrl reads it back,
 * caches it in a field, and returns its link for loading. The share handler later reads title,
 * subtitle, link and icon from that cached object. Both the toolbar back button and the system
 * back key finish the host activity. Dialogs are dismissed on pause and when the view is
 * destroyed.
 */
package com.telnerex.module_main.mvp.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.AdShareDialog;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AdDetailFragment extends BaseJsWebFragment {

    private LinearLayout back_ll;
    private TextView title_tv;
    private RelativeLayout base_webView_ad_share_tv;
    /**
     * Only assigned inside getUrl; the share click handler dereferences it, so getUrl must have
     * run before a share is confirmed.
     */
    private Advertising url;
    private AdShareDialog adShareDialog;
    private LinearLayout webViewLL;
    /**
     * Built lazily in showDialog; hideDialog nulls it, so the next show builds a new loading
     * dialog.
     */
    private Dialog dialog;    //显示中间提示的
    private CustomDialog custom;

    public static AdDetailFragment newInstance(Advertising url) {
        Bundle args = new Bundle();
        // The key "url" must match the one getUrl reads back.
        args.putSerializable("url", url);
        AdDetailFragment fragment = new AdDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_title_right_image;
    }

    @Override
    public String getUrl() {
        // Yields the ad link, or an empty string when either the arguments or the stored ad are
        // missing.
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = (Advertising) arguments.getSerializable("url");
        }
        if (url != null) {
            return url.getAdUrl();
        }
        return "";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_web_view;
    }


    @Override
    protected String getToolbarTitle() {
        return "活动详情";
    }


    @Override
    public View getWebViewParent() {
        return webViewLL;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Assigned first because getWebViewParent returns this container as the web view's parent.
        webViewLL = view.findViewById(R.id.base_web_container);
        ToolsAnalysysBury.pageView(_mActivity, "活动详情", "");
        back_ll = view.findViewById(R.id.back_ll);
        title_tv = view.findViewById(R.id.title_tv);
        base_webView_ad_share_tv = view.findViewById(R.id.webView_ad_share_tv);
        title_tv.setText("活动详情");

        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity rather than popping this fragment.
                _mActivity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //分享
        base_webView_ad_share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is created on every tap and kept in the field so onDestroyView
                // can dismiss it.
                adShareDialog = new AdShareDialog(_mActivity);
                adShareDialog.setOnShareClick(new AdShareDialog.OnShareClick() {
                    @Override
                    public void clickSure(int type) {
                        adShareDialog.dismiss();
                        String shareTitle = url.getShareTitle();
                        String shareSubtitle = url.getShareSubtitle();
                        // Blank share texts fall back to fixed default title and subtitle strings.
                        if (TextUtils.isEmpty(shareTitle)) {
                            shareTitle = "EVCARD分时租车，共享出行";
                        }

                        if (TextUtils.isEmpty(shareSubtitle)) {
                            shareSubtitle = "更多精彩活动请关注官方公众号~";
                        }
                        // The chosen share type is passed for two separate parameters of
                        // shareWxWeb.
                        ShareUtils.shareWxWeb(_mActivity, shareTitle, shareSubtitle, url.getAdUrl(), type, type, url.getShareIconUrl());
                    }
                });
                adShareDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void showDialog() {
        // Reuses the dialog while it exists; after hideDialog clears it, a new CustomDialog is
        // created.
        if (dialog == null) {
            custom = new CustomDialog();
            dialog = custom.loadingDialog(_mActivity, "分享中...");
        }
        dialog.show();
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        hideDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideDialog();
        // Dismissing here keeps the share dialog from staying attached to a destroyed view.
        if (adShareDialog != null) {
            adShareDialog.dismiss();
            adShareDialog = null;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so the activity is finished instead of the
        // fragment stack being popped.
        _mActivity.finish();
        return true;
    }


    @Override
    public void callJs() {

    }
}
