package com.renrirex.carsharing.ble.conn;

import android.bluetooth.BluetoothGattDescriptor;

/**
 * 描述回调函数
 */
public abstract class BleDescriptorCallback extends BleCallback {

    /**
     * 操作成功回调函数
     * @param descriptor 描述
     */
    public abstract void onSuccess(BluetoothGattDescriptor descriptor);
}
