/*
 * Keeps a single instance that holds the adapter, the state of the one scan that may run at a
 * time, and a map of GATT connections keyed by MAC address. init must run first, since scan and
 * connect both fail without the adapter or context it sets. A scan collects devices that pass the
 * scan rule, removes duplicates by MAC and reports them when it times out, fails or is cancelled.
 * Each connect creates a Connection, which is also that device's GATT callback. It counts as
 * connected only after service discovery, and only then do notify and write work. Each connection
 * allows one pending notify and one pending write, and handler timeouts end each stage.
 */
package com.telnerex.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telnerex.fastble.callback.BleGattCallback;
import com.telnerex.fastble.callback.BleNotifyCallback;
import com.telnerex.fastble.callback.BleScanCallback;
import com.telnerex.fastble.callback.BleWriteCallback;
import com.telnerex.fastble.data.BleDevice;
import com.telnerex.fastble.exception.BleException;
import com.telnerex.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * BLE central over the Android Bluetooth API: scan by rule, connect, switch notifications on and
 * write in 20-byte packets. Every callback runs on the main thread. Without a Bluetooth adapter
 * that is on, a scan starts unsuccessfully and finishes with nothing found, and a connect fails.
 */
public class BleManager {
    private static final String TAG = "FastBle";
    /**
     * Standard Client Characteristic Configuration descriptor; writing the enable value to it
     * switches on notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * A write is split into chunks of at most this many bytes: 45 bytes go out as 20, 20 and 5.
     */
    private static final int PACKET_SIZE = 20;
    /**
     * Milliseconds allowed for link setup plus service discovery before the connect fails.
     */
    private static final long CONNECT_TIMEOUT = 10000;
    /**
     * Milliseconds allowed for a notify's descriptor write and, separately, for each packet of a
     * write.
     */
    private static final long OPERATE_TIMEOUT = 5000;

    /**
     * Created eagerly, so every caller shares the same scan state and connection map.
     */
    private static final BleManager INSTANCE = new BleManager();

    /**
     * Scan and GATT callbacks arrive on other threads and are reposted here, so all fields below
     * are read and changed on the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private BluetoothAdapter adapter;
    /**
     * Default rule used until initScanRule replaces it.
     */
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();

    private BluetoothLeScanner scanner;
    private ScanCallback leScanCallback;
    /**
     * A non-null value means a scan is running; finishScan clears it.
     */
    private BleScanCallback scanCallback;
    /**
     * Devices found in the current scan, at most one per MAC; cleared when a new scan starts.
     */
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            finishScan();
        }
    };

    /**
     * One Connection per MAC; a new connect to the same MAC replaces and closes the old one.
     */
    private final Map<String, Connection> connections = new HashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context so no shorter-lived context is held; without a
     * BluetoothManager the adapter stays null and Bluetooth counts as off.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    private boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    // ---------------------------------------------------------------- scan

    public void scan(final BleScanCallback callback) {
        // A null callback starts nothing, since results would have nowhere to go.
        if (callback == null) {
            return;
        }
        // The running scan continues; the second caller gets only onScanStarted(false) and never
        // onScanFinished.
        if (scanCallback != null) {
            // A scan is already running.
            callback.onScanStarted(false);
            return;
        }
        scanResults.clear();
        scanCallback = callback;
        BluetoothLeScanner leScanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
        if (leScanner == null) {
            Log.w(TAG, "scan: Bluetooth is not available or off");
            // Clearing scanCallback again keeps the next scan call from being rejected as already
            // running.
            scanCallback = null;
            callback.onScanStarted(false);
            callback.onScanFinished(new ArrayList<BleDevice>());
            return;
        }
        // Each system callback is reposted, so onFound and finishScan run on the main thread in
        // arrival order.
        leScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFound(result);
                    }
                });
            }

            @Override
            public void onBatchScanResults(final List<ScanResult> results) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ScanResult result : results) {
                            onFound(result);
                        }
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                Log.e(TAG, "scan failed: " + errorCode);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishScan();
                    }
                });
            }
        };
        try {
            // No system filter or settings are passed, so every advertisement reaches onFound and
            // the scan rule filters there.
            leScanner.startScan(leScanCallback);
        } catch (RuntimeException e) {
            // SecurityException without the scan permission, IllegalStateException when the
            // adapter went off meanwhile.
            Log.e(TAG, "scan: " + e);
            leScanCallback = null;
            scanCallback = null;
            callback.onScanStarted(false);
            callback.onScanFinished(new ArrayList<BleDevice>());
            return;
        }
        // The scanner is stored only after startScan succeeded, so stopLeScan only stops a scan
        // that was really started.
        scanner = leScanner;
        callback.onScanStarted(true);
        // The scan ends after the rule's timeout in milliseconds unless cancelScan or a scan
        // failure ends it first.
        handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
    }

    private void onFound(ScanResult result) {
        // Results still queued after the scan finished find scanCallback null and are dropped.
        if (scanCallback == null || result == null || result.getDevice() == null) {
            return;
        }
        String name = result.getDevice().getName();
        // The advertised name may be null; the scan rule alone decides whether the device counts.
        if (!scanRule.matches(name)) {
            return;
        }
        String mac = result.getDevice().getAddress();
        // Duplicates are found by a linear search on MAC; the first result per device is kept, and
        // later RSSI values are ignored.
        for (BleDevice known : scanResults) {
            if (known.getMac() != null && known.getMac().equals(mac)) {
                return;
            }
        }
        ScanRecord record = result.getScanRecord();
        // Keeps the raw advertisement bytes, or null when the result has no scan record.
        BleDevice device = new BleDevice(result.getDevice(), result.getRssi(), record == null ? null : record.getBytes());
        scanResults.add(device);
        scanCallback.onScanning(device);
    }

    private void stopLeScan() {
        // Removing the timeout first keeps a scan that was stopped by hand from being finished
        // again later.
        handler.removeCallbacks(scanTimeout);
        if (scanner != null && leScanCallback != null) {
            try {
                scanner.stopScan(leScanCallback);
            } catch (RuntimeException e) {
                Log.e(TAG, "stopScan: " + e);
            }
        }
        scanner = null;
        leScanCallback = null;
    }

    private void finishScan() {
        stopLeScan();
        // scanCallback is cleared before the caller is told, so the caller may start a new scan
        // from onScanFinished; a second finishScan reports nothing.
        BleScanCallback callback = scanCallback;
        scanCallback = null;
        if (callback != null) {
            // The caller gets a copy, so clearing scanResults for the next scan does not change
            // the list it was handed.
            callback.onScanFinished(new ArrayList<>(scanResults));
        }
    }

    public void cancelScan() {
        // Cancelling still reports the devices found so far through onScanFinished.
        finishScan();
    }

    // ---------------------------------------------------------------- connect

    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        /**
         * Set only after service discovery succeeds; notify and write check it through
         * connected().
         */
        boolean connected;
        /**
         * Set by disconnectAllDevice so onDisConnected can tell the caller the disconnect was
         * requested.
         */
        boolean activeDisconnect;
        /**
         * Routes incoming notifications by characteristic UUID; a later notify on the same
         * characteristic replaces the earlier callback.
         */
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        /**
         * Callback still waiting for its descriptor write; non-null blocks another notify on this
         * connection.
         */
        BleNotifyCallback pendingNotify;
        BluetoothGattCharacteristic writeCharacteristic;
        BleWriteCallback writeCallback;
        List<byte[]> writePackets;
        /**
         * Index of the packet being written; it advances only when that packet's write is
         * confirmed.
         */
        int writeIndex;
        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                // Covers both link setup and service discovery, since only onServicesDiscovered
                // cancels it.
                failConnect(new BleException(BleException.ERROR_CODE_TIMEOUT, "Connect timed out"));
            }
        };
        final Runnable notifyTimeout = new Runnable() {
            @Override
            public void run() {
                // Clearing pendingNotify lets the next notify start, and a late descriptor answer
                // then finds nothing to report.
                BleNotifyCallback cb = pendingNotify;
                pendingNotify = null;
                if (cb != null) {
                    cb.onNotifyFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "Notify timed out"));
                }
            }
        };
        final Runnable writeTimeout = new Runnable() {
            @Override
            public void run() {
                failWrite(new BleException(BleException.ERROR_CODE_TIMEOUT, "Write timed out"));
            }
        };

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void failConnect(BleException exception) {
            handler.removeCallbacks(connectTimeout);
            // The entry is removed only while it still belongs to this attempt, so a newer connect
            // to the same MAC keeps its own entry.
            if (connections.get(device.getMac()) == this) {
                connections.remove(device.getMac());
            }
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            if (callback != null) {
                callback.onConnectFail(device, exception);
            }
        }

        void failWrite(BleException exception) {
            handler.removeCallbacks(writeTimeout);
            // Write state is cleared before the caller is told, so onWriteFailure may start a new
            // write.
            BleWriteCallback cb = writeCallback;
            writeCallback = null;
            writePackets = null;
            if (cb != null) {
                cb.onWriteFailure(exception);
            }
        }

        /**
         * Sends the packet at writeIndex and restarts the timeout, so each packet gets its own
         * OPERATE_TIMEOUT rather than the whole write sharing one.
         */
        void writeNext() {
            if (writePackets == null || writeCallback == null) {
                return;
            }
            // Ends a write without a success call; normally onCharacteristicWrite finishes the
            // last packet itself.
            if (writeIndex >= writePackets.size()) {
                handler.removeCallbacks(writeTimeout);
                writeCallback = null;
                writePackets = null;
                return;
            }
            writeCharacteristic.setValue(writePackets.get(writeIndex));
            if (!gatt.writeCharacteristic(writeCharacteristic)) {
                failWrite(new BleException(BleException.ERROR_CODE_GATT, "writeCharacteristic returned false"));
                return;
            }
            handler.removeCallbacks(writeTimeout);
            handler.postDelayed(writeTimeout, OPERATE_TIMEOUT);
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Link up is only half the connect; services are discovered next, and
                    // connected stays false until that succeeds.
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        if (!g.discoverServices()) {
                            failConnect(new BleException(BleException.ERROR_CODE_GATT, "discoverServices returned false"));
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        // A drop after a finished connect reports onDisConnected, while a drop or
                        // error during the connect reports onConnectFail.
                        if (connected) {
                            connected = false;
                            if (connections.get(device.getMac()) == Connection.this) {
                                connections.remove(device.getMac());
                            }
                            // The handle is closed here because this connection object is no
                            // longer used.
                            g.close();
                            if (callback != null) {
                                callback.onDisConnected(activeDisconnect, device, g, status);
                            }
                        } else {
                            failConnect(new BleException(BleException.ERROR_CODE_GATT, "Gatt status " + status));
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        failConnect(new BleException(BleException.ERROR_CODE_GATT, "Service discovery status " + status));
                        return;
                    }
                    // Connect succeeds here, so this is the point where the connect timeout stops.
                    handler.removeCallbacks(connectTimeout);
                    connected = true;
                    if (callback != null) {
                        callback.onConnectSuccess(device, g, status);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Resolves the one pending notify; an answer that arrives after the notify
                    // timeout finds pendingNotify null and is dropped.
                    handler.removeCallbacks(notifyTimeout);
                    BleNotifyCallback cb = pendingNotify;
                    pendingNotify = null;
                    if (cb == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        cb.onNotifySuccess();
                    } else {
                        cb.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "Descriptor write status " + status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            final UUID uuid = characteristic.getUuid();
            byte[] value = characteristic.getValue();
            // The bytes are copied on the callback thread before the post, so the runnable keeps
            // the value of this notification even if the characteristic's value changes later.
            final byte[] data = value == null ? new byte[0] : Arrays.copyOf(value, value.length);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Notifications for characteristics without a registered callback are dropped.
                    BleNotifyCallback cb = notifyCallbacks.get(uuid);
                    if (cb != null) {
                        cb.onCharacteristicChanged(data);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Confirmations arriving after a timeout or failure find no pending write and
                    // are ignored.
                    if (writePackets == null || writeCallback == null) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        failWrite(new BleException(BleException.ERROR_CODE_GATT, "Characteristic write status " + status));
                        return;
                    }
                    byte[] packet = writePackets.get(writeIndex);
                    writeIndex++;
                    BleWriteCallback cb = writeCallback;
                    int total = writePackets.size();
                    if (writeIndex >= total) {
                        handler.removeCallbacks(writeTimeout);
                        writeCallback = null;
                        writePackets = null;
                        cb.onWriteSuccess(writeIndex, total, packet);
                        return;
                    }
                    cb.onWriteSuccess(writeIndex, total, packet);
                    writeNext();
                }
            });
        }
    }

    /**
     * Returns the GATT handle, or null when no connection attempt could start. The result arrives
     * later through the callback, on success or failure.
     */
    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        // These early failures call onConnectFail without onStartConnect and register nothing.
        if (bleDevice == null || bleDevice.getDevice() == null) {
            if (callback != null) {
                callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "No device"));
            }
            return null;
        }
        if (context == null || !isBlueEnable()) {
            if (callback != null) {
                callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enabled"));
            }
            return null;
        }
        // The previous connection to this MAC is closed without telling its callback.
        Connection old = connections.remove(bleDevice.getMac());
        if (old != null && old.gatt != null) {
            handler.removeCallbacks(old.connectTimeout);
            old.gatt.disconnect();
            old.gatt.close();
        }
        final Connection connection = new Connection(bleDevice, callback);
        connections.put(bleDevice.getMac(), connection);
        if (callback != null) {
            callback.onStartConnect();
        }
        BluetoothGatt gatt;
        try {
            // With autoConnect false the attempt is a direct connection, limited here by
            // CONNECT_TIMEOUT.
            gatt = bleDevice.getDevice().connectGatt(context, false, connection);
        } catch (RuntimeException e) {
            // SecurityException without the connect permission.
            Log.e(TAG, "connect: " + e);
            gatt = null;
        }
        if (gatt == null) {
            connection.failConnect(new BleException(BleException.ERROR_CODE_GATT, "connectGatt failed"));
            return null;
        }
        connection.gatt = gatt;
        // The timer starts only after connectGatt returned a handle.
        handler.postDelayed(connection.connectTimeout, CONNECT_TIMEOUT);
        return gatt;
    }

    /**
     * True only once services are discovered, not merely while the link is up.
     */
    public boolean isConnected(BleDevice bleDevice) {
        if (bleDevice == null) {
            return false;
        }
        Connection connection = connections.get(bleDevice.getMac());
        return connection != null && connection.connected;
    }

    private Connection connected(BleDevice bleDevice) {
        if (bleDevice == null) {
            return null;
        }
        Connection connection = connections.get(bleDevice.getMac());
        return connection != null && connection.connected ? connection : null;
    }

    /**
     * A malformed UUID string gives null, the same as a missing service or characteristic.
     */
    private static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, String serviceUuid, String characteristicUuid) {
        try {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- notify / write

    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, boolean useCharacteristicDescriptor,
                       BleNotifyCallback callback) {
        Connection connection = connected(bleDevice);
        if (connection == null) {
            if (callback != null) {
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "Device not connected"));
            }
            return;
        }
        BluetoothGattCharacteristic characteristic = characteristic(connection.gatt, serviceUuid, notifyUuid);
        if (characteristic == null
                || (characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY)) == 0) {
            if (callback != null) {
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "Characteristic does not support notify"));
            }
            return;
        }
        if (!connection.gatt.setCharacteristicNotification(characteristic, true)) {
            if (callback != null) {
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "setCharacteristicNotification failed"));
            }
            return;
        }
        // When useCharacteristicDescriptor is set, the descriptor is looked up by the
        // characteristic's own UUID instead of the standard configuration UUID.
        BluetoothGattDescriptor descriptor = useCharacteristicDescriptor
                ? characteristic.getDescriptor(characteristic.getUuid())
                : characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            if (callback != null) {
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "No notification descriptor"));
            }
            return;
        }
        if (connection.pendingNotify != null) {
            if (callback != null) {
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "A notify is in progress"));
            }
            return;
        }
        // The callback is registered before the descriptor write, so notifications that follow the
        // write at once are already routed.
        connection.notifyCallbacks.put(characteristic.getUuid(), callback);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        connection.pendingNotify = callback;
        if (!connection.gatt.writeDescriptor(descriptor)) {
            connection.pendingNotify = null;
            if (callback != null) {
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "writeDescriptor failed"));
            }
            return;
        }
        handler.removeCallbacks(connection.notifyTimeout);
        handler.postDelayed(connection.notifyTimeout, OPERATE_TIMEOUT);
    }

    /**
     * Sends data as a chain of 20-byte packets, each one sent only after the previous one is
     * confirmed. Only one write may be pending per connection.
     */
    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        if (data == null || data.length == 0) {
            if (callback != null) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "No data"));
            }
            return;
        }
        Connection connection = connected(bleDevice);
        if (connection == null) {
            if (callback != null) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "Device not connected"));
            }
            return;
        }
        BluetoothGattCharacteristic characteristic = characteristic(connection.gatt, serviceUuid, writeUuid);
        if (characteristic == null || (characteristic.getProperties()
                & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            if (callback != null) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "Characteristic does not support write"));
            }
            return;
        }
        if (connection.writeCallback != null) {
            if (callback != null) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "A write is in progress"));
            }
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        // Chunking example: 45 bytes give packets covering bytes 0 to 19, 20 to 39, and 40 to 44.
        for (int i = 0; i < data.length; i += PACKET_SIZE) {
            packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + PACKET_SIZE)));
        }
        connection.writeCharacteristic = characteristic;
        connection.writePackets = packets;
        connection.writeIndex = 0;
        // A null callback is replaced by an empty one, because a non-null writeCallback is what
        // marks a write as pending for writeNext and onCharacteristicWrite.
        connection.writeCallback = callback != null ? callback : new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
            }
        };
        connection.writeNext();
    }

    // ---------------------------------------------------------------- teardown

    public void disconnectAllDevice() {
        // The map is copied and then cleared first, so every connection is closed and later
        // lookups of these MACs find nothing.
        List<Connection> all = new ArrayList<>(connections.values());
        connections.clear();
        for (final Connection connection : all) {
            handler.removeCallbacks(connection.connectTimeout);
            handler.removeCallbacks(connection.notifyTimeout);
            handler.removeCallbacks(connection.writeTimeout);
            connection.activeDisconnect = true;
            // Only connections that had finished discovery report onDisConnected; pending connects
            // are closed here without a callback.
            final boolean wasConnected = connection.connected;
            connection.connected = false;
            final BluetoothGatt gatt = connection.gatt;
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            if (wasConnected && connection.callback != null) {
                // Posted, so the callback runs after all connections are closed, on the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        connection.callback.onDisConnected(true, connection.device, gatt, BluetoothGatt.GATT_SUCCESS);
                    }
                });
            }
        }
    }

    public void destroy() {
        // The scan stops without onScanFinished, because scanCallback is cleared without calling
        // it.
        stopLeScan();
        scanCallback = null;
        scanResults.clear();
        disconnectAllDevice();
    }
}
