// Stand-in for the Baidu face-liveness SDK's capture screen (com.baidu.idl.face.platform.ui.FaceLivenessActivity), which
// the app subclasses. There is no camera or face detector: the screen shows the actions asked for and, 2 s after each
// resume (the user doing them), reports the check passed with its best picture (onLivenessCompletion OK): a small
// plain one-colour JPEG, as Base64 in both the image and the secure image (this machine holds no key of the SDK to
// encrypt it with).
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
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

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    static final long CAPTURE_MS = 2000;

    /** Set once a check has ended with a captured face. */
    protected boolean mIsCompletion = false;
    /** A cover over the camera area that the subclass shows while its timeout dialog is up. */
    protected View mViewBg;
    private TextView mTipsTopView;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable capture = () -> {
        if (isFinishing()) return;
        Bitmap shot = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xFFC8A078);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ImageInfo best = new ImageInfo();
        best.setBase64(Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        best.setSecBase64(best.getBase64());
        // keys as the SDK names its pictures: action, index, score
        HashMap<String, ImageInfo> images = new HashMap<>();
        images.put("Eye_0_0.95", best);
        HashMap<String, ImageInfo> images2 = new HashMap<>();
        images2.put("Eye_0_0.95", best);
        onLivenessCompletion(FaceStatusNewEnum.OK, "", images, images2, 0);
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
        main.removeCallbacks(capture);
        main.postDelayed(capture, CAPTURE_MS);
    }

    @Override
    protected void onPause() {
        main.removeCallbacks(capture);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        main.removeCallbacks(capture);
        super.onDestroy();
    }

    /** Called when a check ends; a captured face (OK) marks the check complete. */
    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageMap,
                                     HashMap<String, ImageInfo> base64ImageMap2, int actionCodeType) {
        if (status == FaceStatusNewEnum.OK) mIsCompletion = true;
    }
}
