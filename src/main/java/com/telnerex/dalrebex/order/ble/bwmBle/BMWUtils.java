/*
 * Wraps the vehicle kit's VehicleManager to find and connect to one vehicle by VIN over Bluetooth
 * LE, and then to send it reservation commands or a flash-and-honk request. The constructor builds
 * the manager and its connection manager. startConnectionManager registers this object as the
 * connection listener and arms a timer that reports failure unless a connection finishes first.
 * When the kit calls onConnectionCompleted, startCommunicationService starts the service, sets the
 * timeout flag and calls connectSuccess. vehicleCommand and flashAndHonk need that service;
 * finish, also run on connection loss or error, stops both services and drops the managers, which
 * startConnectionManager rebuilds.
 */
package com.telnerex.dalrebex.order.ble.bwmBle;

import android.content.Context;
import com.telnerex.module_base.utils.RxTimerUtil;
import android.util.Log;

import de.bmw.sally.sallyvehiclekit.VehicleManager;
import de.bmw.sally.sallyvehiclekit.model.Vehicle;
import de.bmw.sally.sallyvehiclekit.vehicle.communication.CommunicationException;
import de.bmw.sally.sallyvehiclekit.vehicle.communication.ReservationCommand;
import de.bmw.sally.sallyvehiclekit.vehicle.communication.ReservationParameter;
import de.bmw.sally.sallyvehiclekit.vehicle.communication.VehicleCallback;
import de.bmw.sally.sallyvehiclekit.vehicle.communication.VehicleCommunicationService;
import de.bmw.sally.sallyvehiclekit.vehicle.communication.VehicleProgressCallback;
import de.bmw.sally.sallyvehiclekit.vehicle.connection.VehicleConnectionListener;
import de.bmw.sally.sallyvehiclekit.vehicle.connection.VehicleConnectionManager;

/**
 * 宝马BLE工具类
 */

public class BMWUtils  implements VehicleConnectionListener {
    private String TAG = getClass().getName();

    /**
     * Holds the application context instead of the caller's, so this helper does not keep an
     * Activity or other short-lived context reachable.
     */
    private Context context;

    /**
     * Null until startCommunicationService runs, and null again after finish(); vehicleCommand,
     * flashAndHonk and startConnectionManager treat null as not connected.
     */
    private VehicleCommunicationService communicationService;
    private VehicleManager vehicleManager;
    private VehicleConnectionManager connectionManager;

    private BmwCallback bmwCallback;
    /**
     * Connection timeout handed to the timer: 8 * 1000 = 8000 ms.
     */
    private int milliseconds = 8 * 1000;
    /**
     * False while a connection attempt is pending; startCommunicationService sets it to true so
     * the pending timer callback neither reports nor tears anything down.
     */
    private boolean timeout;

    public BMWUtils(Context context){
        this.context = context.getApplicationContext();
        setupSally();
    }

    /**
     * 车辆控制
     * @param command 控制类型
     * @param accessKey 密钥
     * @param signature 秘钥加密字符串
     * @param accept 成功回调
     * @param decline 失败毁掉
     */
    public void vehicleCommand(ReservationCommand command,String accessKey,String signature,
                               final VehicleCallback<Void> accept,VehicleCallback<CommunicationException> decline){
        Log.d(TAG,"vehicleCommand");
        if (communicationService == null) {
            Log.d(TAG, "未连接到相关设备请稍后");
            // The caller hears of the missing connection through decline instead of an exception,
            // and the exception carries only a message.
            decline.accept(new CommunicationException("未扫描到相关设备", null, null, null));
            return;
        }
        // accessKey and signature travel together as one ReservationParameter; progress updates
        // are only logged.
        communicationService.command(command, new ReservationParameter(accessKey, signature),
                accept,
                decline,
                new VehicleProgressCallback() {
                    @Override
                    public void accept(double v) {
                        Log.d(TAG, "Command in Progress " + v);
                    }
                });
    }

    /**
     * 寻车
     * @param accept 成功回调
     * @param decline 失败毁掉
     */
    public void flashAndHonk(final VehicleCallback<Void> accept,VehicleCallback<CommunicationException> decline){
        if (communicationService == null) {
            Log.d(TAG, "未连接到相关设备请稍后");
            // Unlike vehicleCommand, decline receives null here, so a decline callback shared by
            // both methods must accept a null exception.
            decline.accept(null);
            return;
        }
        communicationService.flashAndHonk(2, 1, accept, decline,new VehicleProgressCallback() {
            @Override public void accept(double v) {
                Log.d(TAG, "FlashAndHonk in Progress " + v);
            }
        });
    }

    /**
     * 初始化Sally框架
     */
    private void setupSally() {
        Log.d(TAG, "setupSally()");
        vehicleManager = new VehicleManager(context);
        connectionManager = vehicleManager.getConnectionManager();
        // Lets the kit recover a dropped BLE connection up to 5 times; startConnectionManager
        // repeats this setting when it rebuilds the connection manager.
        vehicleManager.getConfiguration().setBleConnectionMaximumConnectionRecovers(5);
    }
    /**
     * 开始搜寻连接设备
     */
    public void startConnectionManager(String vin,final BmwCallback bmwCallback) {
        // finish() clears vehicleManager and connectionManager, so these checks rebuild them when
        // connecting again after a teardown.
        if (vehicleManager == null){
            vehicleManager = new VehicleManager(context);
        }
        if (connectionManager == null){
            connectionManager = vehicleManager.getConnectionManager();
            vehicleManager.getConfiguration().setBleConnectionMaximumConnectionRecovers(5);
        }
        Log.e(TAG,"连接车辆 vin=" + vin);
        // Stored before either branch so that startCommunicationService, reached directly or
        // through onConnectionCompleted, notifies this caller.
        this.bmwCallback = bmwCallback;
        // If a service already exists, no scan starts and no timer is armed; the service is
        // restarted and success is reported at once.
        if (communicationService == null) {
            // Reset so the timer below can report a failure for this attempt.
            timeout = false;
            RxTimerUtil.timer2(milliseconds, new RxTimerUtil.IRxNext() {
                @Override
                public void doNext(long number) {
                    // Acts only if no connection completed before the timer fired; the scanner is
                    // stopped and cancelled before finish() clears the managers.
                    if (!timeout){
                        if (bmwCallback !=null){
                            bmwCallback.connectFailure("未扫描到相关设备...");
                        }
                        if (vehicleManager != null) {
                            vehicleManager.getBluetoothScanner().stop();
                            vehicleManager.getBluetoothScanner().cancel();
                        }
                        finish();
                    }
                }
            });
            // Connection progress arrives at this object's on* listener methods below.
            connectionManager.start(new Vehicle(vin), this);
        } else {
            startCommunicationService();
        }
    }

    /**
     * 停止连接，结束搜寻设备
     */
    public void finish() {
        Log.d(TAG, "断开链接");
        // Stops the communication service before the connection manager; after this, commands are
        // declined until a new connection completes.
        if (communicationService != null) {
            communicationService.stop();
            communicationService = null;
        }
        if (connectionManager != null) {
            connectionManager.stop();
            connectionManager = null;
        }
        vehicleManager = null;
    }

    /**
     * 开启通讯服务
     */
    public void startCommunicationService() {
        // Needs vehicleManager to be set, as it is after the constructor or
        // startConnectionManager; an existing service is reused.
        if (communicationService == null) {
            communicationService = vehicleManager.getCommunicationManager();
        }
        Log.e(TAG, "通信服务初始化。");
        communicationService.start();
        // Marks the attempt as connected so the timer armed in startConnectionManager does
        // nothing.
        timeout = true;
        // bmwCallback stays null if startConnectionManager was never called.
        if (bmwCallback !=null){
            bmwCallback.connectSuccess();
        }
        Log.e(TAG, "通讯服务开始这里开始开关");
    }

    /**
     * 停止通讯服务
     */
    public void stopCommunicationService() {
        // Unlike finish(), keeps the reference, so a later startConnectionManager call takes its
        // else branch and restarts this same service; communicationService must be non-null here.
        communicationService.stop();
        Log.e(TAG, "通信服务停止");
    }

    /**
     * 开始搜寻车辆
     */
    @Override
    public void onStartSearchingForVehicles() {
        Log.e(TAG, "开始搜索车辆");
    }
    /**
     * 发现车辆
     */
    @Override
    public void onVehicleFound() {
        Log.e(TAG, "发现车辆");
    }
    /**
     * 开始连接车辆
     */
    @Override
    public void onStartConnectingToVehicle() {
        Log.e(TAG, "开始连接车辆");
    }
    /**
     * 连接已完成
     */
    @Override
    public void onConnectionCompleted() {
        Log.e(TAG, "连接已完成");
        // The kit signals a finished connection here, which starts the service and reports success
        // to bmwCallback.
        startCommunicationService();
    }
    /**
     * 连接丢失
     */
    @Override
    public void onConnectionLost() {
        Log.e(TAG, "连接丢失");
        // Same teardown as finish(); bmwCallback is not told here, so the caller next sees the
        // loss when a command is declined.
        finish();
    }
    /**
     * 连接错误
     */
    @Override
    public void onConnectionError() {
        // Tears down like onConnectionLost; the next startConnectionManager call rebuilds the
        // managers.
        finish();
        Log.e(TAG, "连接错误");
    }
    /**
     * Manager停止
     */
    @Override
    public void onManagerStop() {
        Log.e(TAG, "Manager停止");
    }

    /**
     * 蓝牙不支持
     */

    @Override
    public void onBluetoothNotSupported() {
        Log.e(TAG, "蓝牙不支持");
    }
    /**
     * 连接接口关闭  蓝牙未开启
     */
    @Override
    public void onConnectionInterfacePoweredOff() {
        Log.e(TAG, "连接接口关闭  蓝牙未开启");
    }

    /**
     * connectSuccess comes from startCommunicationService; connectFailure comes only from the
     * timeout in startConnectionManager, with a fixed message.
     */
    public interface BmwCallback {
        /**车辆连接成功*/
        void connectSuccess();
        /**车辆连接失败*/
        void connectFailure(String s);
    }
}
