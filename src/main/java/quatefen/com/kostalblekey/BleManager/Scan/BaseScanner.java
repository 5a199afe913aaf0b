package quatefen.com.kostalblekey.BleManager.Scan;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.util.List;

/**
 * BLE scanner, compatible Android 5.0+ and older devices.
 */

public abstract class BaseScanner {
    /**
     * Default scan length in milliseconds. Both scanners also use it when startScan is given a
     * timeout of zero.
     */
    public static final long SCAN_TIMEOUT_MS = 10000L;

    /** Store BLE scan results. */
    protected List<BluetoothDevice> devices;
    /** Is BLE scanning or not. */
    protected boolean scanning;
    /** If true, parse BLE scan record. */
    protected boolean parseScanRecord = false;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so timeoutTask runs on
     * that thread.
     */
    protected Handler handler = new Handler();

    /** Runnable for BLE scan timeout. */
    protected Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Stops first, so the scanning flag is already false when the caller gets
            // SCAN_TIMEOUT.
            stopScan();
            reportScanFailed(BleScanState.SCAN_TIMEOUT);
        }
    };

    /**
     * Start BLE scan, notify caller Bluetooth state, if Bluetooth is not ON.
     */
    public abstract void startScan();

    /**
     * Start BLE scan with timeout(unit: millisecond), notify caller if Bluetooth is not ON.
     *
     * @param timeout timeout millisecond
     */
    public abstract void startScan(long timeout);

    /**
     * Notify caller BLE scan fail state
     *
     * @param state caller BLE scan fail state
     */
    public abstract void reportScanFailed(BleScanState state);

    /** Stop BLE scan. */
    public abstract void stopScan();
}
