package com.telnerex.module_base.bluetooh.ble.scan;

import android.bluetooth.BluetoothDevice;

/**
 * A scan that collects the devices seen for timeoutMillis, then reports them all with
 * onDeviceFound and ends with onScanTimeout. Called on the main thread.
 */
public abstract class ListScanCallback {
    private final long timeoutMillis;

    public ListScanCallback(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public abstract void onDeviceFound(BluetoothDevice[] devices);

    public void onScanTimeout() {
    }
}
