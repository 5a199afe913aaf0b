/*
 * Pairs a scanned BluetoothDevice with its signal strength; the device is fixed at construction,
 * while setRssi lets the RSSI be replaced.
 */
package quatefen.com.kostalblekey.Service;

import android.bluetooth.BluetoothDevice;

public class ScanDevice {
    private BluetoothDevice device;
    private int rssi;

    public ScanDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
