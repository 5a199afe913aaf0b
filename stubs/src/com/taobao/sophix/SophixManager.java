// Stand-in for Aliyun Sophix hot-fix (com.taobao.sophix), not served by the registry. Written from the app's use: the
// setup chain and queryAndLoadNewPatch(). There is no patch service here, so no patch is ever loaded: initialize()
// and every query tell the listener "no patch" (code PATCH_NONE, never the code 1 of a loaded patch).
package com.taobao.sophix;

import android.content.Context;
import android.util.Log;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public final class SophixManager {
    /** The code reported when there is no patch to load. */
    public static final int PATCH_NONE = 6;
    private static final int MODE_NONE = 0;
    private static final String TAG = "Sophix";
    private static final SophixManager INSTANCE = new SophixManager();

    private Context context;
    private String appVersion;
    private boolean debug;
    private boolean fullLog;
    private PatchLoadStatusListener listener;
    private boolean initialized;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Context context) {
        this.context = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        this.debug = enableDebug;
        return this;
    }

    public SophixManager setEnableFullLog() {
        this.fullLog = true;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
        initialized = true;
        report("initialized for version " + appVersion + ": no local patch");
    }

    public void queryAndLoadNewPatch() {
        if (!initialized) {
            Log.w(TAG, "queryAndLoadNewPatch() before initialize()");
            return;
        }
        report("no hot-fix service: no new patch");
    }

    private void report(String info) {
        if (debug || fullLog) Log.i(TAG, info);
        if (listener != null) listener.onLoad(MODE_NONE, PATCH_NONE, info, 0);
    }
}
