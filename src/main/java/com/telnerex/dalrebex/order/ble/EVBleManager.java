/*
 * Singleton that runs timed Bluetooth LE scans and forwards each found device to one
 * EVLeScanCallback. init must run first: it gets the adapter and, if the adapter is absent or off,
 * asks the user to enable Bluetooth. scanDevices stores the callback, schedules a stop message
 * after scanPeriod milliseconds and starts the scan. Either that delayed message or
 * stopScanDevices ends the scan and calls onLeStoppedScan. clear simply stops any running scan.
 */
package com.telnerex.dalrebex.order.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 蓝牙扫描的管理类
 */
public class EVBleManager {
    private static final int MESSAGE_STOP_SCAN = 1;
    private Context context;//上下文
    private static EVBleManager instance;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private EVLeScanCallback evLeScanCallback;//搜索蓝牙回调
    //结束蓝牙搜索
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Arrives scanPeriod ms after the latest scanDevices call, on the looper of the thread
            // that created this manager, since the Handler is built with no looper argument.
            if (msg.what == MESSAGE_STOP_SCAN) {
                // 停止扫描
                if (bluetoothAdapter != null && leScanCallback != null) {
                    bluetoothAdapter.stopLeScan(leScanCallback);
                }
                if (evLeScanCallback != null) {
                    evLeScanCallback.onLeStoppedScan();
                }
            }
        }
    };
    //蓝牙搜索回调
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Forwards to whichever callback was passed to the most recent scanDevices call.
            if (evLeScanCallback != null) {
                evLeScanCallback.onLeScan(device, rssi, scanRecord);
            }
        }
    };

    private EVBleManager() {
    }

    /**
     * Creates the single instance lazily on first call.
     */
    public static EVBleManager getInstance() {
        if (instance == null) {
            synchronized (EVBleManager.class) {
                if (instance == null) {
                    instance = new EVBleManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, but the cast below uses the context passed in.
        this.context = context.getApplicationContext();
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                // The passed context is cast to Activity here, so when Bluetooth is off or missing
                // a non-Activity context throws ClassCastException; the request code is 1.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) context).startActivityForResult(enableBtIntent, 1);
            }
        }
    }

    /**
     * 扫描蓝牙设备
     */
    public void scanDevices(EVLeScanCallback evLeScanCallback, long scanPeriod) {
        // Without an adapter from init the scan is skipped and the callback is not stored.
        if (bluetoothAdapter == null) return;
        this.evLeScanCallback = evLeScanCallback;
        // Clearing any pending stop restarts the timer, so calling again mid-scan with scanPeriod
        // 10000 ends the scan 10000 ms after this newer call.
        handler.removeMessages(MESSAGE_STOP_SCAN);
        handler.sendEmptyMessageDelayed(MESSAGE_STOP_SCAN, scanPeriod);
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    /**
     * 停止扫描蓝牙设备
     */
    public void stopScanDevices() {
        if (handler != null) {
            handler.removeMessages(MESSAGE_STOP_SCAN);
        }
        // The pending stop is cancelled even when no adapter exists.
        if (bluetoothAdapter == null) return;
        bluetoothAdapter.stopLeScan(leScanCallback);
        if (evLeScanCallback != null) {
            evLeScanCallback.onLeStoppedScan();
        }
    }

    /**
     * 清除资源
     */
    public void clear() {
        stopScanDevices();
    }
}
