/*
 * Subclasses receive each stage of a connection: its start, a failure with its BleException,
 * success with the BluetoothGatt, and a later disconnection with the flag given by the caller.
 */
package com.telnerex.fastble.callback;

import android.bluetooth.BluetoothGatt;

import com.telnerex.fastble.data.BleDevice;
import com.telnerex.fastble.exception.BleException;

/**
 * Connection events, on the main thread.
 */
public abstract class BleGattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
