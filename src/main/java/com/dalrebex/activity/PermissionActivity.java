/*
 * Hosts MemberShipCodeFragment as the root fragment of a full-screen window.
 */
package com.dalrebex.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.renrirex.carsharing.R;
import com.dalrebex.fragment.MemberShipCodeFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * @desction:  给权限的页面
 */


public class PermissionActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        // FLAG_LAYOUT_NO_LIMITS is applied only on API 21 and above, and it lets the layout extend
        // beyond the screen's usual bounds, behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        loadRootFragment(R.id.app_activity_permission_container, MemberShipCodeFragment.newInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
