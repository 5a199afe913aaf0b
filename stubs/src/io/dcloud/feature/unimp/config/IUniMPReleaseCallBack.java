// Stand-in for the DCloud uni-MP SDK (io.dcloud.feature.unimp.config.IUniMPReleaseCallBack): 1 means unpacked.
package io.dcloud.feature.unimp.config;

public interface IUniMPReleaseCallBack {
    void onCallBack(int code, Object pArgs);
}
