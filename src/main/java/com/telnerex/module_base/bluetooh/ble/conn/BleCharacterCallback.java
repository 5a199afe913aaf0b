package com.telnerex.module_base.bluetooh.ble.conn;

import android.bluetooth.BluetoothGattCharacteristic;

import com.telnerex.module_base.bluetooh.ble.exception.BleException;

/**
 * Outcome of a characteristic operation: for a notify, onSuccess with each value the device
 * notifies; for a write, onSuccess once written. Called on the Bluetooth binder thread.
 */
public abstract class BleCharacterCallback {
    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);

    public abstract void onFailure(BleException exception);
}
