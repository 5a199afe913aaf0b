/*
 * Keeps one BLE link for the whole app through a lazily created singleton: init stores the
 * application context and the adapter, scanDevice collects devices for a timed scan, and
 * connectDevice by name scans until a device with that name appears, then hands it to
 * connectDevice by device. Every GATT event enters coreCallback, which updates connectionState and
 * forwards to the BleGattCallback of the current connection and to the per-characteristic
 * callbacks that notifyDevice and writeDevice register under the characteristic UUID. Before init
 * the adapter and context are null, so a scan reports nothing and a connect fails. notifyDevice,
 * stopNotify and writeDevice need the gatt of a connect whose services were found, else the
 * characteristic lookup is null and they fail. closeBluetoothGatt, also run at the start of each
 * connect by device, stops any scan, drops every callback and closes the link.
 */
package com.telnerex.module_base.bluetooh.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telnerex.module_base.bluetooh.ble.bluetooth.BleGattCallback;
import com.telnerex.module_base.bluetooh.ble.conn.BleCharacterCallback;
import com.telnerex.module_base.bluetooh.ble.exception.BleException;
import com.telnerex.module_base.bluetooh.ble.exception.ConnectException;
import com.telnerex.module_base.bluetooh.ble.log.BleLog;
import com.telnerex.module_base.bluetooh.ble.scan.ListScanCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One BLE link at a time over the Android Bluetooth API: scan, connect by device or by name,
 * switch notifications on, write a characteristic, close. Without a Bluetooth adapter that is on,
 * a scan reports no device and a connect fails through onConnectFailure.
 */
public class BleManager {
    private static final String TAG = "BleManager";
    /**
     * UUID of the standard Client Characteristic Configuration descriptor (0x2902); writing the
     * enable or disable notification value to it makes the peripheral start or stop sending
     * notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static BleManager instance;

    /**
     * Scan results and timeouts are posted to the main thread, so the found list, the name match
     * flag and the timeout all run on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private BluetoothAdapter adapter;

    /**
     * The running scan; scanner, leScanCallback and scanTimeout are all null when no scan runs,
     * which stopScan restores.
     */
    private BluetoothLeScanner scanner;
    private ScanCallback leScanCallback;
    private Runnable scanTimeout;

    /**
     * Gatt of the current link; null from closeBluetoothGatt until the next successful
     * connectGatt.
     */
    private BluetoothGatt gatt;
    /**
     * Volatile because GATT callbacks arrive on a Binder thread, not the thread that connects or
     * closes.
     */
    private volatile BleGattCallback gattCallback;
    /**
     * CONNECTING from connectDevice until the first state callback; coreCallback uses it to tell a
     * failed connect from a later drop of a working link.
     */
    private volatile int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * One notify callback per characteristic UUID, a later registration replacing an earlier one;
     * synchronized because callers and the GATT thread both touch it.
     */
    private final Map<UUID, BleCharacterCallback> notifyCallbacks = Collections.synchronizedMap(new HashMap<UUID, BleCharacterCallback>());
    /**
     * One pending write callback per characteristic UUID; it is removed when that characteristic's
     * write confirmation arrives.
     */
    private final Map<UUID, BleCharacterCallback> writeCallbacks = Collections.synchronizedMap(new HashMap<UUID, BleCharacterCallback>());

    /**
     * Created on first use under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context lets the singleton outlive any activity it was initialised from;
        // calling init again refreshes the adapter.
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A device without a Bluetooth service leaves adapter null, which isBlueEnable treats as
        // Bluetooth off.
        adapter = manager == null ? null : manager.getAdapter();
    }

    private boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    /** State of the link: BluetoothProfile.STATE_CONNECTED, _CONNECTING or _DISCONNECTED. */
    public int getBluetoothState() {
        return connectionState;
    }

    public boolean isConnected() {
        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Only logs; a null exception is logged as text.
     */
    public void handleException(BleException exception) {
        BleLog.e(TAG, exception == null ? "null exception" : exception.toString());
    }

    // ---------------------------------------------------------------- scan

    /**
     * Scans for the callback's time, then reports the devices seen. Returns false when no scan
     * could start (Bluetooth off or not allowed); the callback then reports no device at once.
     */
    public boolean scanDevice(final ListScanCallback callback) {
        // Devices seen in this scan, each kept once through contains; read by the timeout
        // runnable.
        final List<BluetoothDevice> found = new ArrayList<>();
        // Stopping first also removes an earlier scan's timeout, so that earlier ListScanCallback
        // never gets its result.
        stopScan();
        BluetoothLeScanner leScanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
        ScanCallback le = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                // Results arrive off the main thread; posting keeps every access to found on the
                // main thread, where the timeout reads it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothDevice device = result.getDevice();
                        if (device != null && !found.contains(device)) {
                            found.add(device);
                        }
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                BleLog.e(TAG, "scan failed: " + errorCode);
            }
        };
        // Only a scan that actually started is stored, so stopScan never stops a callback that was
        // never registered.
        boolean started = false;
        if (leScanner != null) {
            try {
                leScanner.startScan(le);
                started = true;
            } catch (RuntimeException e) {
                BleLog.e(TAG, "startScan: " + e);
            }
        }
        if (started) {
            scanner = leScanner;
            leScanCallback = le;
        }
        // The timeout stops the scan (which also clears scanTimeout), then reports the collected
        // devices and then the timeout, in that order.
        scanTimeout = new Runnable() {
            @Override
            public void run() {
                stopScan();
                callback.onDeviceFound(found.toArray(new BluetoothDevice[0]));
                callback.onScanTimeout();
            }
        };
        // A failed start gets delay 0, so the callback hears of no device on the next main-loop
        // turn rather than inside this call.
        handler.postDelayed(scanTimeout, started ? callback.getTimeoutMillis() : 0);
        return started;
    }

    private void stopScan() {
        if (scanTimeout != null) {
            handler.removeCallbacks(scanTimeout);
            scanTimeout = null;
        }
        if (scanner != null && leScanCallback != null) {
            try {
                scanner.stopScan(leScanCallback);
            } catch (RuntimeException e) {
                BleLog.e(TAG, "stopScan: " + e);
            }
        }
        scanner = null;
        leScanCallback = null;
    }

    // ---------------------------------------------------------------- connect

    /** Scans up to timeoutMillis for a device of this name and connects to the first seen. */
    public void connectDevice(final String deviceName, long timeoutMillis, final boolean autoConnect,
                              final BleGattCallback callback) {
        // Without an enabled adapter the failure is reported synchronously, before any scan.
        if (!isBlueEnable()) {
            callback.onConnectFailure(new BleException(BleException.ERROR_CODE_BLUETOOTH_NOT_ENABLE, "Bluetooth not enabled"));
            return;
        }
        stopScan();
        BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
        final ScanCallback le = new ScanCallback() {
            // Set on the first match so results already queued on the handler before stopScan do
            // not start a second connect.
            private boolean done;

            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothDevice device = result.getDevice();
                        // A device with no advertised name, or a null deviceName, never matches;
                        // the scan then runs until the timeout reports not found.
                        if (!done && device != null && deviceName != null && deviceName.equals(device.getName())) {
                            done = true;
                            // stopScan also cancels the not-found timeout posted below.
                            stopScan();
                            connectDevice(device, autoConnect, callback);
                        }
                    }
                });
            }
        };
        try {
            // A missing LE scanner is handled like a failed start: onConnectFailure with "Scan
            // could not start".
            if (leScanner == null) {
                throw new IllegalStateException("no LE scanner");
            }
            leScanner.startScan(le);
        } catch (RuntimeException e) {
            BleLog.e(TAG, "startScan: " + e);
            callback.onConnectFailure(new BleException(BleException.ERROR_CODE_OTHER, "Scan could not start"));
            return;
        }
        // The scan is stored only after startScan succeeded.
        scanner = leScanner;
        leScanCallback = le;
        scanTimeout = new Runnable() {
            @Override
            public void run() {
                stopScan();
                callback.onConnectFailure(new BleException(BleException.ERROR_CODE_NOT_FOUND_DEVICE,
                        "Device " + deviceName + " not found"));
            }
        };
        // If no device of that name appears within timeoutMillis, the runnable stops the scan and
        // reports ERROR_CODE_NOT_FOUND_DEVICE.
        handler.postDelayed(scanTimeout, timeoutMillis);
    }

    public BluetoothGatt connectDevice(BluetoothDevice device, boolean autoConnect, final BleGattCallback callback) {
        // Closing first keeps a single link: the previous link's callbacks are dropped and get no
        // further events.
        closeBluetoothGatt();
        if (context == null || device == null) {
            callback.onConnectFailure(new BleException(BleException.ERROR_CODE_OTHER, "No device"));
            return null;
        }
        // Callback and CONNECTING state are set before connectGatt so the first state callback
        // finds them.
        gattCallback = callback;
        connectionState = BluetoothProfile.STATE_CONNECTING;
        BluetoothGatt g;
        try {
            // connectGatt returns at once; the outcome arrives later in
            // coreCallback.onConnectionStateChange.
            g = device.connectGatt(context, autoConnect, coreCallback);
        } catch (RuntimeException e) {
            BleLog.e(TAG, "connectGatt: " + e);
            g = null;
        }
        // No gatt object: state and callback are reset and the failure carries GATT_FAILURE with a
        // null gatt.
        if (g == null) {
            connectionState = BluetoothProfile.STATE_DISCONNECTED;
            gattCallback = null;
            callback.onConnectFailure(new ConnectException(null, BluetoothGatt.GATT_FAILURE));
            return null;
        }
        gatt = g;
        return g;
    }

    private final BluetoothGattCallback coreCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            BleGattCallback callback = gattCallback;
            // Only STATE_CONNECTED with GATT_SUCCESS counts as connected; any other combination is
            // taken as a disconnect.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                connectionState = BluetoothProfile.STATE_CONNECTED;
                if (callback != null) {
                    callback.onConnectSuccess(g, status);
                }
            } else {
                // Still CONNECTING means the connect itself failed, reported as onConnectFailure
                // with the status; after a successful connect the same event is forwarded as
                // onConnectionStateChange.
                boolean wasConnecting = connectionState == BluetoothProfile.STATE_CONNECTING;
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                if (callback != null) {
                    if (wasConnecting) {
                        callback.onConnectFailure(new ConnectException(g, status));
                    } else {
                        callback.onConnectionStateChange(g, status, newState);
                    }
                }
            }
        }

        // Service discovery is not started in this class; results of a discoverServices call on
        // the gatt are only forwarded here.
        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BleGattCallback callback = gattCallback;
            if (callback != null) {
                callback.onServicesDiscovered(g, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // A notification goes to the characteristic's own callback first, then to the
            // connection callback; both receive every value.
            BleCharacterCallback notify = notifyCallbacks.get(characteristic.getUuid());
            if (notify != null) {
                notify.onSuccess(characteristic);
            }
            BleGattCallback callback = gattCallback;
            if (callback != null) {
                callback.onCharacteristicChanged(g, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Removing makes each registered write callback fire once, for the first write
            // confirmation of its characteristic.
            BleCharacterCallback write = writeCallbacks.remove(characteristic.getUuid());
            if (write != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    write.onSuccess(characteristic);
                } else {
                    write.onFailure(new BleException(BleException.ERROR_CODE_GATT, "Write status " + status));
                }
            }
            BleGattCallback callback = gattCallback;
            if (callback != null) {
                callback.onCharacteristicWrite(g, characteristic, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // A failed descriptor write drops the notify registration and reports the failure; a
            // successful one reaches only the connection callback.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                BleCharacterCallback notify = notifyCallbacks.remove(descriptor.getCharacteristic().getUuid());
                if (notify != null) {
                    notify.onFailure(new BleException(BleException.ERROR_CODE_GATT, "Descriptor write status " + status));
                }
            }
            BleGattCallback callback = gattCallback;
            if (callback != null) {
                callback.onDescriptorWrite(g, descriptor, status);
            }
        }
    };

    /**
     * Null when there is no gatt, the service or characteristic is not found, or a UUID string is
     * malformed (UUID.fromString throws IllegalArgumentException).
     */
    private BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
        if (gatt == null) {
            return null;
        }
        try {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- notify / write

    /** Switches notifications on; each notified value goes to callback.onSuccess. */
    public boolean notifyDevice(String serviceUuid, String characteristicUuid, BleCharacterCallback callback) {
        BluetoothGattCharacteristic characteristic = characteristic(serviceUuid, characteristicUuid);
        // setCharacteristicNotification only enables delivery on this side; the descriptor write
        // below asks the peripheral to send.
        if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            if (callback != null) {
                callback.onFailure(new BleException(BleException.ERROR_CODE_OTHER, "Characteristic not available for notify"));
            }
            return false;
        }
        // Registered before the descriptor write so notifications arriving right after it are
        // delivered; onDescriptorWrite removes it if that write fails.
        notifyCallbacks.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // The result tells whether the descriptor write was queued, not whether the peripheral
            // accepted it.
            return gatt.writeDescriptor(descriptor);
        }
        // Without the configuration descriptor only local delivery is switched on, and the call
        // counts as success.
        return true;
    }

    public boolean stopNotify(String serviceUuid, String characteristicUuid) {
        BluetoothGattCharacteristic characteristic = characteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            return false;
        }
        // Removed first, so notifications still in flight no longer reach the callback.
        notifyCallbacks.remove(characteristic.getUuid());
        boolean ok = gatt.setCharacteristicNotification(characteristic, false);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // The descriptor write is tried even when the local switch failed; the result is true
            // only if both steps succeeded.
            ok = gatt.writeDescriptor(descriptor) && ok;
        }
        return ok;
    }

    public boolean writeDevice(String serviceUuid, String characteristicUuid, byte[] data, BleCharacterCallback callback) {
        BluetoothGattCharacteristic characteristic = characteristic(serviceUuid, characteristicUuid);
        if (characteristic == null || data == null) {
            if (callback != null) {
                callback.onFailure(new BleException(BleException.ERROR_CODE_OTHER, "Characteristic not available for write"));
            }
            return false;
        }
        // The value is stored on the characteristic and sent by writeCharacteristic.
        characteristic.setValue(data);
        BleCharacterCallback previous = null;
        if (callback != null) {
            // put returns the callback of a write still waiting on this characteristic, kept so it
            // can be restored.
            previous = writeCallbacks.put(characteristic.getUuid(), callback);
        }
        // False means the write was not queued (the platform runs one GATT operation at a time);
        // the map is put back as it was before this call.
        if (!gatt.writeCharacteristic(characteristic)) {
            if (previous != null) {
                writeCallbacks.put(characteristic.getUuid(), previous);
            } else if (callback != null) {
                writeCallbacks.remove(characteristic.getUuid());
            }
            if (callback != null) {
                callback.onFailure(new BleException(BleException.ERROR_CODE_GATT, "writeCharacteristic returned false"));
            }
            return false;
        }
        return true;
    }

    /** Stops any scan and closes the link. */
    public void closeBluetoothGatt() {
        stopScan();
        // Callbacks and state are cleared before closing, so events of the closing link reach no
        // caller.
        notifyCallbacks.clear();
        writeCallbacks.clear();
        gattCallback = null;
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        if (gatt != null) {
            try {
                // Disconnect then close releases the client; on an exception the gatt reference is
                // still dropped.
                gatt.disconnect();
                gatt.close();
            } catch (RuntimeException e) {
                BleLog.e(TAG, "close: " + e);
            }
            gatt = null;
        }
    }
}
