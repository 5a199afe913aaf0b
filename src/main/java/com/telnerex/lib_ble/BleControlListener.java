package com.telnerex.lib_ble;

/**
 * Result callbacks for one control command. QuatefenBleControl2 posts them to the main looper.
 */
public interface BleControlListener {

    /**
     * 蓝牙控车发送成功
     * @param function 功能码
     * @param connectionStage 连接状态(结果码)
     */
    void onScanConnectSendSuccess(int function, int connectionStage);


    /**
     * 蓝牙控车发送失败
     * @param function 功能码
     * @param connectionStage 连接状态(结果码)
     */
    void onScanConnectSendError(int function, int connectionStage);
}
