/*
 * Hosts one AdDetailFragment in the main_ad_ll container of the ad layout, passing it the
 * Advertising object read from the launching intent.
 */
package com.telnerex.module_main.mvp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.fragment.AdDetailFragment;

public class AdDetailActivity extends BaseActivity {
    private Advertising url;

    @Override
    public int getLayoutId() {
        return R.layout.main_activity_ad;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // The Advertising object arrives under the "url" key; with no intent it stays null and
            // is still handed to the fragment.
            url = (Advertising) intent.getSerializableExtra("url");
        }
        loadRootFragment(R.id.main_ad_ll, AdDetailFragment.newInstance(url));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
