package quatefen.com.kostalblekey.BleManager.Scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Scanner for devices below {@link android.os.Build.VERSION_CODES#LOLLIPOP}.
 */

public class LegacyScanner extends BaseScanner {
    private static final String TAG = LegacyScanner.class.getName();

    public BluetoothAdapter bluetoothAdapter = null;

    private SimpleScanCallback callback = null;

    public LegacyScanner(Context context, SimpleScanCallback callback) {
        devices = new ArrayList<>();

        this.callback = callback;

        // The adapter may be null on hardware without Bluetooth. Both start methods check for
        // that.
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * BLE scan callback.
     * When a new BLE device is scanned, it is reported to [callback.onBleScan].
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Each device is reported at most once per scan. startScan clears the list, so a new
            // scan reports it again.
            if (!devices.contains(device)) {
                devices.add(device);
                //解析broadcast消息
                if (parseScanRecord){
                    // The parsed values are not kept. The callback gets the same raw bytes in
                    // either branch.
                    parseScanRecord(scanRecord);
                    callback.onBleScan(device, rssi, scanRecord);
                }else{
                    callback.onBleScan(device, rssi, scanRecord);
                }
            }
        }
    };

    /**
     *  解析scanRecord
     */
    public static void parseScanRecord ( byte[] scanRecord) {
        // Walks AD structures, each one length byte, then a type byte and length-1 data bytes.
        // Multi-byte Bluetooth fields are little-endian.
        ByteBuffer buf= ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        // A structure needs a length byte, a type byte and at least one more byte, so the loop
        // stops with two or fewer bytes left.
        while (buf.remaining() > 2) {
            int length = buf.get() & 0xFF;
            // A zero length ends the significant data. The rest of a fixed-size record is padding.
            if (length == 0) break;

            byte type = buf.get();
            // remaining data bytes of this AD structure
            int dataLength = length - 1;
            // If a structure claims more bytes than remain, parsing stops instead of reading past
            // the end.
            if (dataLength > buf.remaining()) break;
            switch (type) {
                case 0x01: // Flags
                    buf.get();
                    dataLength -= 1;
                    break;

                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                case 0x14: // List of 16-bit solicitation UUIDs
                    while (dataLength >= 2) {
                        // %08x prints a Short as its unsigned value. For example, bytes F0 FF read
                        // as 0xFFF0 and give 0000fff0-0000-1000-8000-00805f9b34fb.
                        UUID.fromString( String.format("%08x-0000-1000-8000-00805f9b34fb", buf.getShort())) ;
                        dataLength -= 2;
                    }
                    break;

                case 0x04: // Partial list of 32-bit UUIDs
                case 0x05: // Complete list of 32-bit UUIDs
                    while (dataLength >= 4) {
                        // A 32-bit UUID fills all eight leading hex digits. A negative int prints
                        // unsigned.
                        UUID.fromString( String.format("%08x-0000-1000-8000-00805f9b34fb", buf.getInt())) ;
                        dataLength -= 4;
                    }
                    break;

                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                case 0x15: // List of 128-bit solicitation UUIDs
                    while (dataLength >= 16) {
                        // The UUID is sent least significant byte first, so the first eight bytes
                        // form the low half.
                        long lsb = buf.getLong();
                        long msb = buf.getLong();
                        new UUID(msb, lsb);
                        dataLength -= 16;
                    }
                    break;

                case 0x08: // Shortened local name
                case 0x09: // Complete local name
                    // Consumes all data bytes of the structure. dataLength is zeroed so the skip
                    // below does not advance again.
                    byte[] value = new byte[dataLength];
                    buf.get(value, 0, dataLength);
                    // Decoded with the platform default charset, then trimmed.
                    String name= new String(value).trim();
                    dataLength = 0;
                    break;

                // -1 is type 0xFF read as a signed byte. Only the two-byte company identifier is
                // read here, and the rest is skipped below.
                case -1: // Manufacturer Specific data
                    if (dataLength >= 2) {
                        buf.getShort();
                        dataLength -= 2;
                    }
                    break;

                default: // skip
                    break;
            }

            // Skips any bytes a case did not consume, so the next read lands on a length byte.
            if (dataLength > 0) {
                buf.position(buf.position() + dataLength);
            }
        }
    }
    /**
     * Start BLE scan with timeout(unit: millisecond), notify caller if Bluetooth is not ON.
     *
     * @param timeoutInMillis timeout millisecond
     */
    @Override
    public void startScan(long timeoutInMillis) {

        // Zero selects the default. Any other value is passed to postDelayed as given.
        if (timeoutInMillis == 0) {
            timeoutInMillis = SCAN_TIMEOUT_MS;
        }

        if (bluetoothAdapter != null) {
            // Clears the dedup list so devices seen in an earlier scan are reported again.
            devices.clear();
            // scanning is true only if the adapter accepted the start. The timeout is posted
            // either way.
            scanning = bluetoothAdapter.startLeScan(leScanCallback);
            handler.postDelayed(timeoutTask, timeoutInMillis);
        } else {
            // A null adapter is reported as BLUETOOTH_OFF.
            callback.onBleScanFailed(BleScanState.BLUETOOTH_OFF);
        }
    }

    /**
     * 开始扫描。
     * Start BLE scan, notify caller Bluetooth state, if Bluetooth is not ON.
     */
    @Override
    public void startScan() {
        if (bluetoothAdapter != null){
            devices.clear();
            scanning = bluetoothAdapter.startLeScan(leScanCallback);
            handler.postDelayed(timeoutTask,SCAN_TIMEOUT_MS);
        }else{
            callback.onBleScanFailed(BleScanState.BLUETOOTH_OFF);
        }
    }

    /** Stop BLE scan. */
    @Override
    public void stopScan() {
        // Cleared before the adapter check, so isScanning turns false even when there is no
        // adapter.
        scanning = false;
        handler.removeCallbacks(timeoutTask);
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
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
}
