/*
 * Shows a share sheet that slides in vertically over a transparent background and offers four
 * share buttons and a cancel button. newInstance stores the title, content and URL as arguments,
 * and initView reads them back before wiring the buttons. Each share button calls
 * ShareUtils.shareWxWeb with those three strings, and each button click is also reported to
 * Sensors tracking. A loading dialog is created lazily and reused, and it is dismissed when the
 * view is destroyed; a needPop flag makes onResume go back once.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class OrderDetailSharedFragment extends BaseFragment {


    private LinearLayout detailSharedLl;
    private LinearLayout detailSharedWx;
    private LinearLayout detailSharedFriend;
    private LinearLayout detailSharedQq;
    private LinearLayout detailSharedWeibo;
    private TextView sharedCancle;
    /**
     * Set only from the arguments in initView. They stay null when there are no arguments, and
     * null is then what every share call receives.
     */
    private String title;
    private String content;
    private String url;
    private Dialog dialog;
    /**
     * 是否需要出栈
     */
    private boolean needPop;

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Enter and exit use the fragmentation library's vertical animator instead of its default.
        return new DefaultVerticalAnimator();
    }


    public OrderDetailSharedFragment() {
        needPop = false;
    }

    /**
     * Stores the strings under the keys "title", "content" and "url", which are the same keys
     * initView reads back.
     */
    public static  OrderDetailSharedFragment newInstance(String title,String content,String url){
        OrderDetailSharedFragment fragment = new OrderDetailSharedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("content",content);
        bundle.putString("url",url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_shared;
    }

    @Override
    public void initView(View view, Bundle savedInstance) {
        // A transparent background keeps whatever lies under this fragment visible behind the
        // share buttons.
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        detailSharedLl = view.findViewById(R.id.detail_shared_ll);
        detailSharedWx = view.findViewById(R.id.detail_shared_wx);
        detailSharedFriend = view.findViewById(R.id.detail_shared_friend);
        detailSharedQq = view.findViewById(R.id.detail_shared_qq);
        detailSharedWeibo = view.findViewById(R.id.detail_shared_weibo);
        sharedCancle = view.findViewById(R.id.shared_cancle);
        if (getArguments()!=null){
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            url = getArguments().getString("url");
        }
        // Must run after the views are looked up, because initEvent dereferences each button
        // field.
        initEvent();
    }

    private void initEvent() {
        // Every share button passes the same three strings and the same last argument 1, and
        // differs only in the fourth argument: 1 here, then 2, 3 and 4 for the following buttons.
        detailSharedWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareWxWeb(_mActivity,title,content,url, 1,1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        detailSharedFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareWxWeb(_mActivity,title,content,url, 2,1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        detailSharedQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareWxWeb(_mActivity,title,content,url, 3,1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        detailSharedWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareWxWeb(_mActivity,title,content,url, 4,1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        sharedCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel goes through the activity's back handling rather than popping this
                // fragment directly.
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    /**
     * Builds the loading dialog only when the field is null, so repeated calls show the same
     * dialog.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new CustomDialog().loadingDialog(_mActivity, "分享中...");
        }
        dialog.show();
    }

    /**
     * Clearing the field after dismissing means the next showDialog builds a fresh dialog.
     */
    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (needPop) {
            // The flag is cleared before going back, so a later resume does not go back a second
            // time.
            needPop = false;
            _mActivity.onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps a loading dialog from staying on screen once the fragment's view
        // is gone.
        hideDialog();
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }
}
