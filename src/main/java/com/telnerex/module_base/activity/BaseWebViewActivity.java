/*
 * Hosts a feedback web page: it reads launch values from the intent and loads a
 * BaseWebViewFragment as the root fragment of its container. The page address is looked up through
 * ApiUtils by the key "otherProposal". A shared-preferences int "iswebactivity" is set to 1 when
 * the view is built and reset to 0 in onDestroy, which marks whether this screen is alive.
 */
package com.telnerex.module_base.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.base.BaseWebViewFragment;
import com.telnerex.module_base.utils.ApiUtils;

public class BaseWebViewActivity extends BaseActivity {
    private String title;
    private String url;
    private String vehicleNo;
    private double currentLatitude;
    private double currentLongitude;
    private int vehicleFaultType;
    private String orderSeq;
    private int vehicleModelSeq;
    private String shopName;
    private String screenShotImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_web_view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ApiUtils.setSharedPreferencesValueInt(this, "iswebactivity", 1);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        vehicleNo = getIntent().getStringExtra("vehicleNo");
        // Missing coordinates and fault type default to 0, and that 0 is what the fragment then
        // receives.
        currentLatitude = getIntent().getDoubleExtra("currentLatitude", 0);
        currentLongitude = getIntent().getDoubleExtra("currentLongitude", 0);
        vehicleFaultType = getIntent().getIntExtra("vehicleFaultType", 0);
        orderSeq = getIntent().getStringExtra("orderSeq");
        vehicleModelSeq = getIntent().getIntExtra("vehicleModelSeq", 0);
        shopName = getIntent().getStringExtra("shopName");
        screenShotImage = getIntent().getStringExtra("screenShotImage");
        // Title, address and the other string and int arguments here are fixed; only latitude,
        // longitude, fault type and screenshot come from the intent.
        loadRootFragment(R.id.base_web_container_rl, BaseWebViewFragment.newInstance(true, "问题反馈", ApiUtils.getClauseAddressByKey(this, "otherProposal"), "", currentLatitude, currentLongitude, vehicleFaultType, "", 0, "", screenShotImage));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared after super.onDestroy, so it stays 1 for the whole lifetime of the
        // activity.
        ApiUtils.setSharedPreferencesValueInt(this, "iswebactivity", 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes at once and replaces the default exit transition with the two given
            // animations; super.onKeyDown still runs afterwards with the same event.
            this.finish();
            overridePendingTransition(R.anim.shopinfo_alpha, R.anim.shopinfo_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
