/*
 * Runs Bluetooth LE discovery through one shared instance, using the adapter's
 * startLeScan/stopLeScan. init must run first: it resolves the adapter from the system service and
 * asks the user to enable Bluetooth when it is missing or off. scanDevices starts a scan with one
 * internal callback that forwards every result to the caller's EVLeScanCallback, and it queues a
 * delayed stop message on the handler. The scan ends when that message fires or when
 * stopScanDevices or clear runs. Either way the adapter scan is stopped and onLeStoppedScan is
 * reported.
 */
package com.telnerex.module_order.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class EVBleManager {

    private Context context;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private EVLeScanCallback evLeScanCallback;

    private static final int MESSAGE_STOP_SCAN = 1;

    /**
     * A Handler built with no arguments uses the looper of the thread that creates this instance,
     * so the timeout callback runs on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==MESSAGE_STOP_SCAN){
                if (bluetoothAdapter !=null && leScanCallback !=null)
                    bluetoothAdapter.stopLeScan(leScanCallback);

                if (evLeScanCallback !=null){
                    evLeScanCallback.onLeStoppedScan();
                }
            }
        }
    };

    private EVBleManager(){}

    /**
     * Creates the instance lazily, with the class as the lock, so threads that race on the first
     * call still share one manager.
     */
    public static EVBleManager getInstance(){
        synchronized ((EVBleManager.class)){
            if (instance == null) {
                instance = new EVBleManager();
            }
            return instance;
        }
    }

    private static EVBleManager instance;

    /**
     * 初始化发现
     */
    public void init(Context context){

        // Only the application context is kept. The original context is still used below, for the
        // system service and the enable request.
        this.context = context.getApplicationContext();
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        if (bluetoothManager !=null){
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter ==null || !bluetoothAdapter.isEnabled()){
                // The Activity cast means the context passed in must be an Activity whenever
                // Bluetooth is absent or disabled.
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * 开始扫描  设置超时停止时间
     */
    public void scanDevices(EVLeScanCallback evLeScanCallback,long timeout){
        // Without init, or when the device has no Bluetooth service, the call returns before any
        // scan or timeout is set up.
        if (bluetoothAdapter == null)
            return;
        this.evLeScanCallback = evLeScanCallback;
        // Clears any pending timeout so that an earlier scan's timer cannot stop this one early.
        // For example, with scans of 10000 ms started at t=0 and t=2 s, the stop comes at 12 s
        // rather than 10 s.
        handler.removeMessages(MESSAGE_STOP_SCAN);
        handler.sendEmptyMessageDelayed(MESSAGE_STOP_SCAN,timeout);
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    /**
     * 停止扫描
     */
    public void stopScanDevices(){
        // Cancelling the timeout first keeps the timer from stopping the scan a second time and
        // repeating onLeStoppedScan.
        if (handler !=null){
            handler.removeMessages(MESSAGE_STOP_SCAN);
        }
        if (bluetoothAdapter ==null)
            return;
        bluetoothAdapter.stopLeScan(leScanCallback);
        if (evLeScanCallback !=null){
            evLeScanCallback.onLeStoppedScan();
        }
    }


    public void clear(){
        stopScanDevices();
    }

    /**
     * Stopping a scan must use the same callback object that started it, so this one field is
     * passed to both calls. Results arriving while no caller callback is set are dropped.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (evLeScanCallback!=null){
                evLeScanCallback.onLeScan(device, rssi, scanRecord);
            }
        }
    };
}
