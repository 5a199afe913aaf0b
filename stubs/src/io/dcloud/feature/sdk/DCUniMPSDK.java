// Stand-in for the DCloud uni-MP SDK (io.dcloud.feature.sdk.DCUniMPSDK). There is no uni-app runtime: opening a
// mini-program starts the stand-in screen io.dcloud.AppActivity (it names the id, page and arguments); .wgt packages
// cannot be unpacked (the release callback answers -1); events from a mini-program reach the app's callback only when
// the host plays the mini-program with sendUniMPEvent(...).
package io.dcloud.feature.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import io.dcloud.AppActivity;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

public class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private DCSDKInitConfig config;
    private IOnUniMPEventCallBack eventCallBack;
    private WeakReference<AppActivity> running = new WeakReference<>(null);

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        io.dcloud.common.util.ImageLoaderUtil.initImageLoader(this.context); // the SDK sets up its image loader
        if (callback != null) main.post(() -> callback.onInitFinished(true));
    }

    public IUniMP openUniMP(Context context, String appId, UniMPOpenConfiguration configuration) throws Exception {
        if (this.context == null) throw new Exception("DCUniMPSDK is not initialized");
        Intent intent = new Intent(context, AppActivity.class);
        intent.putExtra(AppActivity.EXTRA_APP_ID, appId);
        if (configuration != null) {
            intent.putExtra(AppActivity.EXTRA_PATH, configuration.path);
            if (configuration.arguments != null) intent.putExtra(AppActivity.EXTRA_ARGUMENTS, configuration.arguments.toString());
            if (configuration.splashClass != null) intent.putExtra(AppActivity.EXTRA_SPLASH_CLASS, configuration.splashClass.getName());
        }
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return new IUniMP() {
            @Override
            public boolean closeUniMP() {
                AppActivity a = running.get();
                if (a == null || a.isFinishing()) return false;
                a.finish();
                return true;
            }

            @Override
            public boolean isRuning() {
                AppActivity a = running.get();
                return a != null && !a.isFinishing();
            }
        };
    }

    /** Starts the intent as the SDK does in the mini-program's task (here: the app's own task). */
    public void startActivityForUniMPTask(String appId, Intent intent) {
        Context c = running.get() != null ? running.get() : context;
        if (c == null || intent == null) return;
        if (!(c instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    public void releaseWgtToRunPath(String appId, UniMPReleaseConfiguration configuration, IUniMPReleaseCallBack callBack) {
        if (callBack != null) main.post(() -> callBack.onCallBack(-1, "no uni-app runtime to release " + appId + " into"));
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        this.eventCallBack = callBack;
    }

    /** Host side only (no such member in the SDK): sends an event as a mini-program would; returns the app's answers. */
    public DCUniMPJSCallback sendUniMPEvent(String appId, String event, Object data) {
        DCUniMPJSCallback answer = new DCUniMPJSCallback();
        IOnUniMPEventCallBack cb = eventCallBack;
        if (cb != null) cb.onUniMPEventReceive(appId, event, data, answer);
        return answer;
    }

    /** Called by the stand-in screen. */
    public void onUniMPStarted(AppActivity activity) {
        running = new WeakReference<>(activity);
    }

    public void onUniMPClosed(AppActivity activity) {
        if (running.get() == activity) running = new WeakReference<>(null);
    }
}
