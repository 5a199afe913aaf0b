// Stand-in for the DCloud uni-MP SDK (io.dcloud.feature.sdk.Interface.IUniMP): a handle on an opened mini-program.
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {
    boolean closeUniMP();

    boolean isRuning();
}
