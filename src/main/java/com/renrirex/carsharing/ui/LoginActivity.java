package com.renrirex.carsharing.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.utils.RouteUtils;

/**
 * The login screen of route "/app/activity/login": the login page (route "/user/login") hosted on
 * its own, so that its back button finishes this activity ("fromActivity" true).
 */
public class LoginActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_login_container);
        setContentView(container);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_login_container, RouteUtils.getLoginFragment(true));
        }
    }
}
