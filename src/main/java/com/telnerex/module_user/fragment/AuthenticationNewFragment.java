/*
 * Shows the identity verification entry screen with two household-registration choices. Each
 * choice pushes the identity guide with type 1 for rl_island or 2 for rl_no_island. The page view
 * is recorded under the shared identity page name. A message passed at creation is shown as a
 * toast when the view opens.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AuthenticationNewFragment extends BaseFragment {
    private RelativeLayout rl_island, rl_no_island;
    private String msg;

    public static AuthenticationNewFragment newInstance(String msg) {
        AuthenticationNewFragment f = new AuthenticationNewFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_authentication_new;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            msg = getArguments().getString("msg");
        }
        ToolsAnalysysBury.pageView(_mActivity,"选择户籍", CommonConfig.identityPageName);
        // The toast appears only for a non-empty msg; a null or missing argument shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastNoicon.getToastView(_mActivity, msg);
        }
        rl_island = view.findViewById(R.id.rl_island);
        rl_no_island = view.findViewById(R.id.rl_no_island);
        initEvent();
    }

    @Override
    protected String getToolbarTitle() {
        return "身份认证";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    private void initEvent() {
        // Both handlers pass a second argument of 1 and null as the third; only the first argument
        // differs, 1 here and 2 for rl_no_island.
        rl_island.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(IdentityGuideFragment.Companion.newInstance(1, 1, null));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        rl_no_island.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(IdentityGuideFragment.Companion.newInstance(2, 1, null));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
