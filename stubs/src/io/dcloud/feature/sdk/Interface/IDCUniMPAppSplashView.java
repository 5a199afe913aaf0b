// Stand-in for the DCloud uni-MP SDK (io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView): the app's splash view for
// a mini-program.
package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IDCUniMPAppSplashView {
    View getSplashView(Context appContext, String appId, String appVersion, String path);

    void onCloseSplash(ViewGroup container);
}
