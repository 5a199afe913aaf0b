package com.telnerex.fastble.callback;

import com.telnerex.fastble.data.BleDevice;

import java.util.List;

/**
 * Scan events, on the main thread: the scan started (or could not), each matching device as it
 * is found, and every matching device when the scan ends.
 */
public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
