package com.telnerex.module_base.bluetooh.ble.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.telnerex.module_base.bluetooh.ble.exception.BleException;

/**
 * GATT events of one connection (the Android callbacks, on the Bluetooth binder thread), plus
 * the connection's outcome: connected, or failed with the reason.
 */
public abstract class BleGattCallback extends BluetoothGattCallback {
    public abstract void onConnectSuccess(BluetoothGatt gatt, int status);

    public abstract void onConnectFailure(BleException exception);
}
