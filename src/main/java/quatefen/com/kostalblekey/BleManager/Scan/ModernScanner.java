/*
 * Runs BLE discovery through BluetoothLeScanner and forwards newly seen devices to a
 * SimpleScanCallback. A start clears the shared devices list, starts the platform scan with
 * scanCallback, sets scanning and posts the inherited timeoutTask, which later calls stopScan and
 * reports SCAN_TIMEOUT. Single and batched results both pass through onScanResult. That method
 * handles each device once per scan and, when parseScanRecord is set, reports it only if it
 * advertises serviceUuid.
 */
package quatefen.com.kostalblekey.BleManager.Scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @see android.os.Build.VERSION_CODES#LOLLIPOP
 */

public class ModernScanner extends BaseScanner {
    private static final String TAG = ModernScanner.class.getName();

    private BluetoothLeScanner bluetoothLeScanner = null;

    private BluetoothAdapter bluetoothAdapter = null;
    private SimpleScanCallback callback = null;
    /**
     * Used to filter reports only while parseScanRecord is true; it is the 128-bit form of a
     * 16-bit UUID on the Bluetooth base UUID.
     */
    UUID serviceUuid ;

    public ModernScanner( SimpleScanCallback callback) {
        this.callback = callback;
        serviceUuid =ParcelUuid.fromString("0000fff0-0000-1000-8000-00805f9b34fb").getUuid();
        devices = new ArrayList<>();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            // Returns null while Bluetooth is off; it is fetched again when a scan starts.
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
    }

    /**
     * Start BLE scan with timeout(unit: millisecond), notify caller if Bluetooth is not ON.
     *
     * @param timeout timeout millisecond
     */
    @Override
    public void startScan(long timeout) {
        // A timeout of 0 falls back to SCAN_TIMEOUT_MS, which is 10000 ms; any other value,
        // negative included, goes to postDelayed unchanged.
        if (timeout == 0) {
            timeout = SCAN_TIMEOUT_MS;
        }
        if (bluetoothLeScanner == null && bluetoothAdapter != null) {
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        // A scan needs a scanner object, an adapter and Bluetooth enabled; otherwise the caller
        // gets BLUETOOTH_OFF and no timeout is posted.
        if (bluetoothLeScanner != null && bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            devices.clear();
            try {
                // Low-latency mode with a 1000 ms report delay asks for results in batches through
                // onBatchScanResults; the single empty filter below matches every advertiser.
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setReportDelay(1000)
                        .build();
                List<ScanFilter> filters = new ArrayList<>();
                filters.add(new ScanFilter.Builder().build());
                bluetoothLeScanner.startScan(filters, settings, scanCallback);
                scanning = true;
            } catch (Exception e) {
                scanning = false;
            }
            // Posted after the try block, so the timeout fires and reports SCAN_TIMEOUT even when
            // the start threw and scanning is false.
            handler.postDelayed(timeoutTask, timeout);
        } else {
            callback.onBleScanFailed(BleScanState.BLUETOOTH_OFF);
        }
    }

    /**
     * Start BLE scan, notify caller Bluetooth state, if Bluetooth is not ON.
     */
    @Override
    public void startScan() {
        if (bluetoothLeScanner == null && bluetoothAdapter != null) {
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        // Unlike startScan(long), this uses default settings and no filters, so results come
        // through onScanResult one at a time.
        if (bluetoothLeScanner != null && bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            devices.clear();
            try {
                bluetoothLeScanner.startScan(scanCallback);
                scanning = true;
                handler.postDelayed(timeoutTask, SCAN_TIMEOUT_MS);
            } catch (Exception e) {
                scanning = false;
                // Any exception from the start is reported as BLUETOOTH_OFF, and no timeout is
                // posted.
                callback.onBleScanFailed(BleScanState.BLUETOOTH_OFF);
            }
        } else {
            callback.onBleScanFailed(BleScanState.BLUETOOTH_OFF);
        }
        Log.i(TAG, "mBluetoothScanner.startScan()");
    }

    /** Stop BLE scan. */
    @Override
    public void stopScan() {
        // The flag is cleared and the pending timeout removed first, so a stop with Bluetooth off
        // still cancels the timeout; the platform stop is attempted only while the adapter is
        // enabled.
        scanning = false;
        handler.removeCallbacks(timeoutTask);
        if (bluetoothLeScanner != null && bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            try {
                bluetoothLeScanner.stopScan(scanCallback);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Notify caller BLE scan fail state
     *
     * @param state caller BLE scan fail state
     */
    @Override
    public void reportScanFailed(BleScanState state) {
        callback.onBleScanFailed(state);
    }

    /**
     * BLE scan callback.
     * When a new BLE device is scanned, it is reported to [callback.onBleScan].
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            Log.i(TAG, "onScanResult: " + callbackType + " ScanResult:" + result);
            // Results without a scan record are dropped. The device is added before the service
            // check, so a device that fails the check is not looked at again until the next start
            // clears the list.
            if (result.getScanRecord() != null && !devices.contains(result.getDevice())) {
                devices.add(result.getDevice());
                //解析broadcast消息
                if (parseScanRecord){
                    List<ParcelUuid> parcelUuidList = result.getScanRecord().getServiceUuids();
                    // 遍历判断是否匹配上
                    if (parcelUuidList == null || parcelUuidList.size() == 0) return;
                    // UUIDs are compared by their string form, and the loop does not break, so the
                    // callback fires once per matching entry.
                    for (ParcelUuid parcelUuid : parcelUuidList) {
                        if (serviceUuid != null && serviceUuid.toString().equals(parcelUuid.getUuid().toString())) {
                            callback.onBleScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                        }
                    }
                }else{
                    callback.onBleScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            Log.i(TAG, "onBatchScanResults()");
            // Each batched result is replayed through onScanResult, so deduplication and the
            // service filter apply exactly as for single results.
            for (ScanResult result : results) {
                onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // ALREADY_STARTED and INTERNAL_ERROR are dropped silently; any other code is converted
            // by BleScanState.newInstance and reported.
            switch (errorCode) {
                case SCAN_FAILED_ALREADY_STARTED:
                case SCAN_FAILED_INTERNAL_ERROR:
                    return;
            }
            Log.i(TAG, "onScanFailed: " + errorCode);

            callback.onBleScanFailed(BleScanState.newInstance(errorCode));
        }
    };
}
