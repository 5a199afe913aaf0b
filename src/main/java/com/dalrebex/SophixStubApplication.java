/*
 * Sets up hot patching before the real application starts. attachBaseContext stores the context,
 * installs MultiDex, and then configures and initializes SophixManager with the installed version
 * name. When a patch loads with code 1, its version is saved as the int preference "patch_version"
 * through the stored context. The empty nested stub class carries the annotation that points the
 * framework at CarsharingApplication as the application to run.
 */
package com.dalrebex;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.renrirex.carsharing.init.CarsharingApplication;
import com.telnerex.mylibrary.util.BLUtils;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {

    private final String TAG = "SophixStubApplication";
    private Context context = null;


    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // This must be assigned before initSophix runs, because the load listener writes the patch
        // version through this field.
        this.context = context;
        // MultiDex is installed before the patch setup, so classes in secondary dex files can be
        // loaded during it.
        MultiDex.install(this);
        initSophix();
    }

    private void initSophix() {
        // "0.0.0" stays as the reported version when the package lookup throws, since the
        // exception is swallowed.
        String appVersion ="0.0.0";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(true)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                        Log.i(TAG,"onLoad mode:" + mode + " -- info:" + info + " code--"+code + "-- handlePatchVersion:"+handlePatchVersion);
                        // 补丁加载回调通知
                        if (code == 1){
                            // 表明补丁加载成功
                            Log.i(TAG,"sophix load patch success! patch_version："+handlePatchVersion);
                            // This runs only after a successful load, so the stored value always
                            // names the last patch version that actually loaded.
                            BLUtils.setIntValue(context,"patch_version",handlePatchVersion);
                        }
                    }
                }).initialize();
    }

    @SophixEntry(CarsharingApplication.class)
    static class RealApplicationStub {

    }
}
