/*
 * Shows a full-page prompt that flashes the optional "msg" argument as a toast on entry, and whose
 * back icon and confirm button both pop back. initView reports a screen view under a page name,
 * and registerPageProperties reports the same page name to the page tracker, so the two strings
 * should be changed together.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class NotInShopNetFragment extends BaseFragment implements ANSAutoPageTracker {
    public static NotInShopNetFragment newInstance() {
        return new NotInShopNetFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frgment_order_notintshopnet;
    }

    private ImageView notin_back_img;
    private TextView confirm;
    private String msg;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ToolsAnalysysBury.trackViewScreen(_mActivity,"不在网点提示页","","NotInShopNetFragment");
        if (getArguments() != null) {
            msg = getArguments().getString("msg");
        }
        // A missing bundle, a missing key or an empty string shows no toast; only non-empty text
        // is displayed.
        if (!TextUtils.isEmpty(msg)) {
            ToastNoicon.getToastView(_mActivity, msg);
        }
        confirm = view.findViewById(R.id.confirm);
        notin_back_img = view.findViewById(R.id.notin_back_img);
        // Both buttons do the same back navigation, and each click is tracked after onBackPressed
        // has already run.
        notin_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    //重写registerPageProperties()方法，注册页面
    @Override
    public Map<String, Object> registerPageProperties() {
        // The tracker receives the page name plus a desc that is always sent empty here.
        Map<String, Object> propertiesMap = new HashMap<>();
        propertiesMap.put("page_name", "不在网点提示页");
        propertiesMap.put("desc", "");
        return propertiesMap;
    }

    /**
     * Returning null gives the tracker no page URL for this screen.
     */
    @Override
    public String registerPageUrl() {
        return null;
    }
}
