/*
 * Hosts guest mode with the fragment from RouteUtils.getBrowerMainFragment. Back presses pop
 * fragments while more than one is stacked. At the root, a second press within one second is
 * needed to finish.
 */
package com.dalrebex.activity;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.mylibrary.util.ToastUtil;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * @desction:  游客模式页面
 */
public class BrowerModelActivity extends SupportActivity {

    private long TOUCH_TIME = 0;
    private static final long WAIT_TIME = 1000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brower_model);
        loadRootFragment(R.id.fl_ac_brower_model, RouteUtils.getBrowerMainFragment());
    }


    @Override
    public void onBackPressedSupport() {//在这里双击完成回退
        // The root fragment counts as a back-stack entry, so a count of 1 means the root is
        // showing and the exit timer applies.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            // For example, a first press at time t stores t and shows a toast. A press at t+800 ms
            // finishes the activity, while a press at t+1500 ms restarts the window instead.
            if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
                ActivityCompat.finishAfterTransition(this);
            } else {
                TOUCH_TIME = System.currentTimeMillis();
                ToastUtil.showToast(R.string.exit_again);
            }
        }
    }


}
