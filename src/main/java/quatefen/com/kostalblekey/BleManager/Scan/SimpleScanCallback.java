package quatefen.com.kostalblekey.BleManager.Scan;

import android.bluetooth.BluetoothDevice;

/**
 * Receives the scanners' results: one call per device found, or the reason a scan failed.
 */
public interface SimpleScanCallback {
    void onBleScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onBleScanFailed(BleScanState state);
}
