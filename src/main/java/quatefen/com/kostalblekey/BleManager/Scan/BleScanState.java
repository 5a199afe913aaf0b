package quatefen.com.kostalblekey.BleManager.Scan;

/**
 * Why a BLE scan failed: Bluetooth off, the scan timed out, or the error code the Android scanner
 * reported (ScanCallback.SCAN_FAILED_*).
 */
public final class BleScanState {
    public static final BleScanState BLUETOOTH_OFF = new BleScanState(-1, "Bluetooth is off");
    public static final BleScanState SCAN_TIMEOUT = new BleScanState(-2, "Scan timed out");

    private final int code;
    private final String message;

    private BleScanState(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static BleScanState newInstance(int errorCode) {
        return new BleScanState(errorCode, "Scan failed, error " + errorCode);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
