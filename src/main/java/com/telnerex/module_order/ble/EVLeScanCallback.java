package com.telnerex.module_order.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Receives devices found by EVBleManager and the notice that its scan ended.
 */
public interface EVLeScanCallback {
    /**
     * 蓝牙设备发现时调用
     *
     * @param device     蓝牙设备
     * @param rssi       rssi值
     * @param scanRecord 通信数据
     */
    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    /**
     * 停止扫描时调用
     */
    void onLeStoppedScan();
}
