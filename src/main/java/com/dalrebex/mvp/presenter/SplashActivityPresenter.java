/*
 * Works out a display scale factor for the start activity against a 1080x1920 reference screen and
 * keeps it in the "count" shared preferences. The scale is computed and stored only while no
 * non-zero value is saved, so later launches reuse it, while screen width and height are rewritten
 * on every call. The chosen value is pushed into Field's static scale.
 */
package com.dalrebex.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.renrirex.carsharing.dal.ActivityIconHelper;
import com.renrirex.carsharing.utils.Field;
import com.dalrebex.activity.AppStartActivity;
import com.dalrebex.mvp.model.SplashModel;
import com.dalrebex.mvp.view.SplashView;
import com.telnerex.module_base.base.BasePresenter;

/**
 *AppStartActivity P层
 */
public class SplashActivityPresenter extends BasePresenter<SplashView> {

    private Context context;
    private AppStartActivity appStartActivity;
    private SplashModel splashModel ;
    private ActivityIconHelper activityIconHelper;

    public SplashActivityPresenter(Context context) {
        this.context = context;
        // Throws ClassCastException unless the given context is an AppStartActivity.
        appStartActivity = (AppStartActivity) context;
        splashModel = new SplashModel(context);

    }

    public void saveAppConfig(Activity context) {
        int wScreen;
        int hScreen;
        float scale;

        // 获得手机屏幕分辨率
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 获取显示区域大小
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取屏幕宽度
        wScreen = dm.widthPixels;
        // 获取屏幕高度
        hScreen = dm.heightPixels;

        // 获得app参数
        SharedPreferences InitCount = context.getSharedPreferences("count",
                0);
        // 获取屏幕缩放比
        scale = InitCount.getFloat("scale", 0);
        // A stored scale of 0, which includes the default for a missing key, marks the first run.
        if (scale == 0)// 首次安装
        {
            float baseW = 1080;// 宽度基准值
            float baseH = 1920;// 高度基准值
            float ws = wScreen / baseW;// 宽度缩放比
            float hs = hScreen / baseH;// 高度缩放比
            // Example: a 1200x1920 screen gives ws 1.11 and hs 1.0, so 1.0 is used; copying it
            // into ws keeps the saved value equal to the applied one.
            if (ws > hs)// 取两者的较小值，缩小图片
            {
                Field.setScale(hs);
                ws = hs;
            } else {
                Field.setScale(ws);// 按宽度进行缩放
            }

            SharedPreferences.Editor editer = InitCount.edit();
            editer.putInt("w_screen", wScreen);
            editer.putInt("h_screen", hScreen);
            editer.putFloat("scale", ws);
            editer.commit();

        } else// 获取已保存的app参数
        {
            // 更改缩放比
            Field.setScale(InitCount.getFloat("scale", (float) 0.6));

            SharedPreferences.Editor editer = InitCount.edit();
            editer.putInt("w_screen", wScreen);
            editer.putInt("h_screen", hScreen);
            editer.commit();
        }
    }
}
