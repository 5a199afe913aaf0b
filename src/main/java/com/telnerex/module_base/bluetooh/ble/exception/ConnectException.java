package com.telnerex.module_base.bluetooh.ble.exception;

import android.bluetooth.BluetoothGatt;

/**
 * The GATT link to a found device failed (a connection that may succeed on a retry).
 */
public class ConnectException extends BleException {
    private final BluetoothGatt bluetoothGatt;
    private final int gattStatus;

    public ConnectException(BluetoothGatt bluetoothGatt, int gattStatus) {
        super(ERROR_CODE_CONNECT, "Gatt connect failed, status " + gattStatus);
        this.bluetoothGatt = bluetoothGatt;
        this.gattStatus = gattStatus;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public int getGattStatus() {
        return gattStatus;
    }
}
