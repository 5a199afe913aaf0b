// Stand-in for the DCloud uni-MP SDK (io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack): events a mini-program
// sends to the app.
package io.dcloud.feature.sdk.Interface;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

public interface IOnUniMPEventCallBack {
    void onUniMPEventReceive(String appId, String event, Object data, DCUniMPJSCallback callback);
}
