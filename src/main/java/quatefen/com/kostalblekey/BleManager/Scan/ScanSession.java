package quatefen.com.kostalblekey.BleManager.Scan;

import android.content.Context;
import android.os.Build;

/**
 * ScanSession picks a scanner implementation according to the Android version.
 * Users only need to consider [BaseScanner].
 */

public class ScanSession {
    private static final String TAG = ScanSession.class.getName();

    public BaseScanner scanner;
    /**
     * Create BLE scan session instance according Android version.
     *
     * @param context  context used by the legacy scanner
     * @param callback scan result callback
     */
    public ScanSession(Context context, SimpleScanCallback callback) {
        // API 21 and newer use the BluetoothLeScanner API. Older releases fall back to the
        // adapter's LeScanCallback API.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanner = new ModernScanner(callback);
        } else {
            scanner = new LegacyScanner(context, callback);
        }
    }


    public boolean isScanning() {
        // This flag is set by the active scanner's own start and stop calls.
        return scanner.scanning;
    }

    public void startScan() {
        scanner.startScan();
    }

    public void startScan(long timeoutInMillis) {
        scanner.startScan(timeoutInMillis);
    }

    public void stopScan() {
        scanner.stopScan();
    }

    /**
     * Both scanners read this flag for each result, so a change applies to results that arrive
     * afterwards.
     */
    public void setParseScanRecord(boolean parseScanRecord) {
        scanner.parseScanRecord = parseScanRecord;
    }
}
