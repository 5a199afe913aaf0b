/*
 * Hosts an AgentWebFragment built from the intent's title and url extras. Each back key press is
 * posted as an AgentWebBackEvent on the shared bus.
 */
package com.telnerex.module_vehicle.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.event.AgentWebBackEvent;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.fragment.AgentWebFragment;
import com.telnerex.mylibrary.event.BusManager;

public class AgentWebActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_agent_web;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        String title = getIntent().getStringExtra("title");
        // Either extra is null when the intent does not carry it, and it is passed to the fragment
        // as is.
        String url = getIntent().getStringExtra("url");
        loadRootFragment(R.id.activity_agent_web,AgentWebFragment.newInstance(title, url));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The fragment or another bus listener decides what the back press does.
            BusManager.getBus().post(new AgentWebBackEvent());
        }
        // Returns false for every key and does not call the superclass handler.
        return false;
    }
}
