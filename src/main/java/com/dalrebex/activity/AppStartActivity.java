/*
 * Runs the launch screen. It clears the map SDK privacy agreement flag, resets the "getCarShop"
 * preference to "0", computes a screen scale factor, and loads SplashFragment as the root
 * fragment. saveAppConfig compares the screen against a 1080x1920 reference and takes the smaller
 * ratio. It passes that ratio to Field.setScale and caches it in the "count" preferences. Later
 * launches reuse the cached scale but still store the current resolution each time.
 */
package com.dalrebex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.utils.Field;
import com.dalrebex.fragment.SplashFragment;
import com.telnerex.module_base.utils.ApiUtils;

import me.yokeyword.fragmentation.SupportActivity;

public class AppStartActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_start);
        SDKInitializer.setAgreePrivacy(getApplication(), false);
        ApiUtils.setSharedPreferencesValue(this, "getCarShop","0");

        saveAppConfig(this);
        loadRootFragment(R.id.app_activity_start_container, SplashFragment.newInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 保存APP基本配置
     *
     * @param activity
     */
    private void saveAppConfig(Activity activity) {

        //计算比例
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // This refills the same metrics object from the default display, replacing the resource
        // metrics read just above.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 获得屏幕信息
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        SharedPreferences mortsSettings = activity.getSharedPreferences("count", Context.MODE_PRIVATE);
        float scaled = 0.0f;
        float scaleW = 0.0f;
        float scaleH = 0.0f;
        // A stored scale of 0.0f, the default for a missing key, marks the first launch, when the
        // scale has to be computed.
        if (mortsSettings.getFloat("scale", 0.0f) == 0.0f) {

            //第一次获得默认图片的比例
            scaleW = (float) w_screen / 1080;
            // The smaller ratio keeps content inside both dimensions. For 720x1280 both ratios are
            // 0.6667. For 1080x2340, scaleW is 1.0 and scaleH is 1.21875, so scaled is 1.0.
            scaleH = (float) h_screen / 1920;
            //获得两个比例的最小比例来拉伸
            if (scaleW > scaleH) {
                scaled = scaleH;
                //设置自适应图片比例
                Field.setScale(scaled);

            } else {
                scaled = scaleW;
                //设置自适应图片比例
                Field.setScale(scaled);
            }
            //保存比例，和该手机的分辨率
            SharedPreferences.Editor editor = mortsSettings.edit();
            editor.putInt("w_screen", w_screen);
            editor.putInt("h_screen", h_screen);
            editor.putFloat("scale", scaled);
            // commit writes synchronously, so the values are on disk before the splash fragment is
            // loaded.
            editor.commit();
        } else {
            //获得所保存的比例
            scaled = mortsSettings.getFloat("scale", 0.6f);
            //设置自适应图片比例
            Field.setScale(scaled);
            // Only the resolution is refreshed here. The scale from the first launch is kept even
            // if the screen size changes.
            SharedPreferences.Editor editor = mortsSettings.edit();
            editor.putInt("w_screen", w_screen);
            editor.putInt("h_screen", h_screen);
            editor.commit();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
