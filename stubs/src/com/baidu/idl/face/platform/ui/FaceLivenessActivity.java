// Stand-in for the Baidu face-liveness SDK's capture screen (com.baidu.idl.face.platform.ui.FaceLivenessActivity), which
// the app subclasses. There is no camera or face detector: the screen shows the actions asked for and, 5 s after each
// resume, reports that no face was captured (onLivenessCompletion with DetectRemindCodeTimeout and no images).
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    static final long CAPTURE_TIMEOUT_MS = 5000;

    /** Set once a check has ended with a captured face (never, here). */
    protected boolean mIsCompletion = false;
    /** A cover over the camera area that the subclass shows while its timeout dialog is up. */
    protected View mViewBg;
    private TextView mTipsTopView;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> {
        if (isFinishing()) return;
        onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "人脸采集超时",
                new HashMap<String, ImageInfo>(), new HashMap<String, ImageInfo>(), -1);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        mTipsTopView = new TextView(this);
        StringBuilder tips = new StringBuilder("请将脸移入取景框");
        for (LivenessTypeEnum action : FaceSDKManager.getInstance().getFaceConfig().getLivenessTypeList()) {
            tips.append('\n').append(action.name());
        }
        mTipsTopView.setText(tips);
        mTipsTopView.setGravity(Gravity.CENTER);
        root.addView(mTipsTopView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mViewBg = new View(this);
        mViewBg.setBackgroundColor(0x99000000);
        mViewBg.setVisibility(View.GONE);
        root.addView(mViewBg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        main.removeCallbacks(timeout);
        main.postDelayed(timeout, CAPTURE_TIMEOUT_MS);
    }

    @Override
    protected void onPause() {
        main.removeCallbacks(timeout);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        main.removeCallbacks(timeout);
        super.onDestroy();
    }

    /** Called when a check ends; a captured face (OK) marks the check complete. */
    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageMap,
                                     HashMap<String, ImageInfo> base64ImageMap2, int actionCodeType) {
        if (status == FaceStatusNewEnum.OK) mIsCompletion = true;
    }
}
