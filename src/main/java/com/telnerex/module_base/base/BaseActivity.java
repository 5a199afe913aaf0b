package com.telnerex.module_base.base;

import android.os.Bundle;

import com.telnerex.mylibrary.event.BusManager;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the module activities: the layout of getLayoutId (0: none), then initView; EventBus
 * registration while the activity lives when userEventBus() says so.
 */
public abstract class BaseActivity extends SupportActivity {

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    protected boolean userEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        if (userEventBus()) {
            BusManager.getBus().register(this);
        }
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        BusManager.getBus().unregister(this);
        super.onDestroy();
    }
}
