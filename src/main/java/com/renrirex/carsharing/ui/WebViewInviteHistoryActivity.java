package com.renrirex.carsharing.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_user.fragment.InviteHistoryFragment;
import com.telnerex.mylibrary.util.BLUtils;

/**
 * The invite history of route "/app/activity/invitehistory": the app's invite-history page (module_user's
 * InviteHistoryFragment) hosted on its own, for the city the user selected (as the invite page passes it).
 */
public class WebViewInviteHistoryActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_invite_history_container);
        setContentView(container);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_invite_history_container, InviteHistoryFragment.newInstance(BLUtils.getStringValue(this, "select_city", "上海市")));
        }
    }
}
