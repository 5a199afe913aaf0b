/*
 * Supplies a plain white splash view for the uni mini-program SDK and removes it when the SDK
 * closes the splash.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class UniEmptySplashView implements IDCUniMPAppSplashView {
    /**
     * Holds the view last built by getSplashView so onCloseSplash removes that same view; a later
     * call replaces it.
     */
    FrameLayout splashView;
    @Override
    public View getSplashView(Context appContext, String appId, String appVersion, String path) {

        splashView = new FrameLayout(appContext);
        splashView.setBackgroundColor(Color.WHITE);
        TextView cancelBtn = new TextView(appContext);
        cancelBtn.setText("");
        cancelBtn.setTextColor(Color.WHITE);
        cancelBtn.setTextSize(20);
        cancelBtn.setGravity(Gravity.CENTER);
        // Height 100 is in pixels; empty white text on white leaves nothing visible.
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        fParams.gravity = Gravity.CENTER;
        splashView.addView(cancelBtn, fParams);
        return splashView;
    }
    @Override
    public void onCloseSplash(ViewGroup container) {
        if(container!=null)container.removeView(splashView);
    }
}
