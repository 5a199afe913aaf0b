/*
 * Drives one Bluetooth LE exchange with a vehicle unit and turns the reply into calls on
 * BleControlCarCallBack. It can scan for a name that fits the unit pattern, connect by name with
 * retries, enable notifications, and send a command in 20-byte frames. Control runs
 * connectNameDevice, then connectDevice, then handleDevice after service discovery, then
 * startNotify plus a delayed sendPackageData, which chains itself one frame at a time through
 * startWrite's success callback. Notify callbacks append to resultData until the buffer starts and
 * ends with 0x7e, and then delayHandler runs deCodeMessage on its own thread. The command comes
 * from the bleMessage field, so setBleMessage must be called before connecting, and finished
 * closes the GATT link wherever a flow ends.
 */
package com.telnerex.module_base.bluetooh.ble.ui;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.telnerex.evcardsecurity.Encrypt;
import com.telnerex.module_base.bluetooh.ble.BleManager;
import com.telnerex.module_base.bluetooh.ble.bluetooth.BleGattCallback;
import com.telnerex.module_base.bluetooh.ble.conn.BleCharacterCallback;
import com.telnerex.module_base.bluetooh.ble.exception.BleException;
import com.telnerex.module_base.bluetooh.ble.exception.ConnectException;
import com.telnerex.module_base.bluetooh.ble.log.BleLog;
import com.telnerex.module_base.bluetooh.ble.message.AbstractMessage;
import com.telnerex.module_base.bluetooh.ble.message.lock.DataPackageUtil;
import com.telnerex.module_base.bluetooh.ble.scan.ListScanCallback;
import com.telnerex.module_base.bluetooh.ble.utils.HexUtil;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.utils.OrderConstants;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;

public class BlePresenter {
    /**
     * Obtained lazily through init; finished dereferences it, so any path that reaches finished
     * needs init to have run first.
     */
    private BleManager bleManager;
    private Context mContext;
    private OrderInfo orderInfo;
    /**
     * Message codes for delayHandler: DECODE_MESSAGE is posted once a whole 0x7e-delimited reply
     * has arrived, and CONNECT_EXCEPTION makes the handler report failure code 4.
     */
    private static final int DECODE_MESSAGE = 5001;
    private static final int CONNECT_EXCEPTION = 5002;
    /**
     * handleDevice compares these with UUID.toString output, which is lowercase, so they must stay
     * lowercase to match; writes go to UUID_WRITE and replies arrive on UUID_NOTIFY.
     */
    public static String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static String UUID_WRITE = "0000fff5-0000-1000-8000-00805f9b34fb";
    public static String UUID_NOTIFY = "0000fff6-0000-1000-8000-00805f9b34fb";
    private boolean deepScan;
    /**
     * Index of the next 20-byte frame that sendPackageData will send; handleDevice resets it to 0,
     * and it is incremented before each write.
     */
    private int position;
    private BleControlCarCallBack controlCarCallBack;
    private AbstractMessage bleMessage;
    /**
     * The value 3, together with Bluetooth version 2, makes sendPackageData send the encrypted
     * return-vehicle package instead of bleMessage.
     */
    private int controlDoor;
    /**
     * Together with doorStatus, result and reason, this holds values from the last decoded reply;
     * for message 0x0108 these fields hold location text, the value named dianliang and the result
     * code instead.
     */
    private String time;
    private int doorStatus;
    private int result;
    private int reason;
    private boolean isConnectSucceed;
    private Dialog loadingDialog;
    /**
     * Set once a matching device name has been reported; while it is false, a scan timeout closes
     * the GATT link.
     */
    private boolean isScanDevice;
    private static String TAG = BlePresenter.class.getSimpleName();
    /**
     * Retry counter for connectDevice; any value below 3 allows another attempt after a
     * ConnectException.
     */
    private int connectTime;
    /**
     * Supplies the shop sequence and return condition for the version 2 return package; only the
     * five-argument constructor sets it.
     */
    private ConfirmReturn confirmReturn;

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getDoorStatus() {
        return doorStatus;
    }

    public void setDoorStatus(int doorStatus) {
        this.doorStatus = doorStatus;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Leaves orderInfo and confirmReturn unset; orderInfo is later supplied through
     * connectNameDevice, and confirmReturn is read only on the version 2 return path.
     */
    public BlePresenter(Context mContext, BleControlCarCallBack controlCarCallBack, Dialog loadingDialog) {
        this.mContext = mContext;
        this.controlCarCallBack = controlCarCallBack;
        this.loadingDialog = loadingDialog;
    }


    public BlePresenter(Context mContext, OrderInfo orderInfo, ConfirmReturn confirmReturn, BleControlCarCallBack controlCarCallBack, Dialog loadingDialog) {
        this.mContext = mContext;
        this.controlCarCallBack = controlCarCallBack;
        this.orderInfo = orderInfo;
        this.loadingDialog = loadingDialog;
        this.confirmReturn = confirmReturn;
    }

    public AbstractMessage getBleMessage() {
        return bleMessage;
    }

    /**
     * Holds the command that sendPackageData sends; its message ID selects the reply layout in
     * deCodeMessage, so it must be set before connectNameDevice.
     */
    public void setBleMessage(AbstractMessage bleMessage) {
        this.bleMessage = bleMessage;
    }

    /**
     * 初始化 BleManager
     */

    private void init() {
        // BleManager is obtained as a shared instance, so init binds that shared manager to this
        // presenter's context.
        bleManager = BleManager.getInstance();
        bleManager.init(mContext);
    }

    /**
     * 扫描指定设备名
     *
     * @param message
     * @param timeoutMillis
     */
    public void scanDevice(final AbstractMessage message, long timeoutMillis, String deviceName) {
        // Unlike scanDevice(long), this variant does not call init, so bleManager must already
        // exist; its found-device callback is posted to the UI thread through the Activity cast of
        // mContext.
        isScanDevice = false;
        deepScan = true;
        bleManager.scanDevice(new ListScanCallback(timeoutMillis) {
            @Override
            public void onDeviceFound(final BluetoothDevice[] devices) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (devices != null && devices.length > 0) {
                            for (int i = 0; i < devices.length; i++) {
                                String devicename = devices[i].getName();
                                if (deviceName.equals(devicename)) {
                                    devices[i].getAddress();
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onScanTimeout() {
                super.onScanTimeout();
                if (!isScanDevice) {
                    finished();
                }
            }
        });
    }

    /**
     * Shows the loading dialog and scans for up to time milliseconds; it reports the first name
     * that fits the unit pattern as (six-digit number, type) through
     * controlCarCallBack.scanDevice, or (-1, -1) when nothing fits.
     */
    public void scanDevice(long time) {
        if (bleManager == null) {
            init();
        }
        loadingDialog.show();
        isScanDevice = false;
        deepScan = true;
        bleManager.scanDevice(new ListScanCallback(time) {
            @Override
            public void onDeviceFound(final BluetoothDevice[] devices) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (devices != null && devices.length > 0) {
                            int devicetype = 1;
                            for (int i = 0; i < devices.length; i++) {
                                String devicename = devices[i].getName();
                                Log.e("deviceName", devicename + "");
                                boolean isMatch = false;
                                // Names shorter than 11 characters are skipped, although only the
                                // first 9 are matched. Example: "e123456v1ab" gives ecardName
                                // "e123456v1", which matches 'e', six digits, 'v' and a type
                                // character, so the callback receives 123456 with type 1.
                                if (!TextUtils.isEmpty(devicename) && devicename.length() >= 11) {
                                    String regex = "^e\\d{6}v[1|2]$";
                                    String ecardName = devicename.substring(0, 9);
                                    Pattern pattern = Pattern.compile(regex);
                                    Matcher m = pattern.matcher(ecardName);
                                    isMatch = m.matches();
                                    if (isMatch) {
                                    // 设备名第 9 位为设备类型
                                    if (devicename.substring(8, 9).equals("1")) {
                                        controlCarCallBack.scanDevice(Integer.parseInt(ecardName.substring(1, 7)), devicetype);
                                    }
                                    if (devicename.substring(8, 9).equals("2")) {
                                        devicetype = 2;
                                        controlCarCallBack.scanDevice(Integer.parseInt(ecardName.substring(1, 7)), devicetype);
                                    }
                                    isScanDevice = true;
                                        // Returning out of run stops at the first match, so later
                                        // devices in the same batch are ignored and the (-1, -1)
                                        // report below is skipped.
                                        return;
                                    }
                                }
                            }
                            // Reached only when no device in this batch matched; isScanDevice is
                            // not reset per batch, so a match reported by an earlier call in the
                            // same scan suppresses the (-1, -1) report.
                            if (!isScanDevice) {
                                controlCarCallBack.scanDevice(-1, -1);
                            }
                        } else {
                            isScanDevice = false;
                            controlCarCallBack.scanDevice(-1, -1);
                        }
                    }

                });
            }

            @Override
            public void onScanTimeout() {
                super.onScanTimeout();
                if (!isScanDevice) {
                    finished();
                }
            }
        });
    }

    /**
     * Entry point for a command: records controlDoor, orderInfo and the start time in
     * OrderConstants.assist1, resets the retry counter and connects by name; the frames come from
     * the bleMessage field, so setBleMessage must be called first.
     */
    public void connectNameDevice(int controlDoor, final String deviceName, final long timeoutMillis, AbstractMessage message, OrderInfo orderInfo) {
        this.controlDoor = controlDoor;
        this.orderInfo = orderInfo;
        if (bleManager == null) {
            init();
        }

        this.deepScan = false;
        connectTime = 0;
        OrderConstants.assist1 = System.currentTimeMillis();

        // An existing link is closed first and the new connection starts 100 ms later, so the
        // close is issued before the new connect; delayHandler runs the TimerTask as a plain
        // Runnable.
        if (bleManager.isConnected()) {
            finished();
            delayHandler.postDelayed(new TimerTask() {
                @Override
                public void run() {
                    connectDevice(deviceName, timeoutMillis, bleMessage);
                }
            }, 100);
        } else {
            connectDevice(deviceName, timeoutMillis, bleMessage);
        }
    }

    /**
     * 连接指定设备名
     *
     * @param deviceName
     * @param timeoutMillis
     * @param message
     */
    private void connectDevice(String deviceName, final long timeoutMillis, AbstractMessage message) {
        // Connects with a fixed 3000 ms timeout; timeoutMillis is only passed on to handleDevice.
        bleManager.connectDevice(deviceName, 3000, false, new BleGattCallback() {
            @Override
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                BleLog.d(TAG, "onConnectSuccess");
                // Setting the counter to 3 sends any ConnectException that arrives after this
                // success straight to the failure branch instead of a retry.
                connectTime = 3;
                // Services must be discovered before handleDevice can look up UUID_SERVICE.
                gatt.discoverServices();
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDevice(deviceName, gatt, timeoutMillis, message);
                    }
                });
            }

            @Override
            public void onConnectFailure(final BleException exception) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        BleLog.d(TAG, "onConnectFailure");
                        // Only ConnectException is retried; with connectTime starting at 0 that
                        // allows up to three retries (four attempts). After that, or for any other
                        // exception, error_code 1000 is recorded, the handler reports failure code
                        // 4 and the link is closed.
                        if (exception instanceof ConnectException) {
                            if (connectTime < 3) {
                                BleLog.d(TAG, "onConnectFailure重连操作");
                                connectTime++;
                                connectDevice(deviceName, timeoutMillis, message);
                            } else {
                                OrderConstants.error_code = 1000;
                                delayHandler.sendEmptyMessage(CONNECT_EXCEPTION);
                                finished();
                            }
                        } else {
                            OrderConstants.error_code = 1000;
                            delayHandler.sendEmptyMessage(CONNECT_EXCEPTION);
                            finished();
                        }
                    }
                });
                // Runs on the callback thread without waiting for the posted runnable.
                bleManager.handleException(exception);
                Log.e("----2---", "失败---");

            }
        });
    }

    /**
     * 判断设备名是否相同
     *
     * @param bluetoothDevices
     * @param message
     * @param timeoutMillis
     * @param deviceNames
     */
    private void deviceToConnect(BluetoothDevice[] bluetoothDevices, AbstractMessage message, long timeoutMillis, String deviceNames) {
        // Connects to the first device whose name equals deviceNames exactly; a null array or no
        // match closes the GATT link instead.
        for (int i = 0; bluetoothDevices != null && i < bluetoothDevices.length; i++) {
            BluetoothDevice bluetoothDevice = bluetoothDevices[i];
            String name = bluetoothDevice.getName();
            bluetoothDevice.getAddress();
            bluetoothDevice.getUuids();
            if (deviceNames.equals(name)) {
                connectSpecialDevice(bluetoothDevice, message, timeoutMillis);
                return;
            }
        }

        finished();
    }

    /**
     * 连接特定设备
     *
     * @param bluetoothDevice
     * @param abstractMessage
     * @param timeoutMillis
     */
    private void connectSpecialDevice(final BluetoothDevice bluetoothDevice, final AbstractMessage abstractMessage, final long timeoutMillis) {
        // Connects to a device object already found by a scan; unlike connectDevice, a failure
        // here is not retried and only closes the link, without a call to controlCarCallBack.
        bleManager.connectDevice(bluetoothDevice, true, new BleGattCallback() {
            @Override
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                Log.e(TAG, "onConnectSuccess");
                gatt.discoverServices();
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDevice(bluetoothDevice.getName(), gatt, timeoutMillis, abstractMessage);
                    }
                });
            }

            @Override
            public void onConnectFailure(final BleException e) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finished();
                    }
                });
                bleManager.handleException(e);
                Log.e("----0---", "失败---");
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                Log.e(TAG, "onCharacteristicChanged");
                super.onCharacteristicChanged(gatt, characteristic);
            }
        });
    }

    /**
     * 处理已连接的设备
     *
     * @param me
     * @param gatt
     * @param timeoutMillis
     */
    private void handleDevice(String me, BluetoothGatt gatt, long timeoutMillis, AbstractMessage message) {
        BleLog.d(TAG, "handleDevice===");
        // Connection-ready timestamp, alongside assist1 (command start) and assist3 (reply
        // received).
        OrderConstants.assist2 = System.currentTimeMillis();
        bleManager.getBluetoothState();
        // Frame numbering and the reply buffer restart for each newly discovered connection.
        position = 0;
        synchronized (this) {
            resultData = null;
        }
        // Finding the write characteristic inside the service starts notifications on UUID_NOTIFY
        // and schedules the first frame 800 ms later, so the subscription is requested before any
        // frame goes out.
        if (gatt != null) {
            List<BluetoothGattService> additionalServices = gatt.getServices();
            for (BluetoothGattService addService : additionalServices) {
                String addrress = addService.getUuid().toString();
                if (UUID_SERVICE.equals(addrress)) {
                    BleLog.d(TAG, "UUID_SERVICE==" + addrress);
                    List<BluetoothGattCharacteristic> characteristics = addService.getCharacteristics();
                    for (BluetoothGattCharacteristic character : characteristics) {
                        String characterName = character.getUuid().toString();
                        if (UUID_WRITE.equals(characterName)) {
                            BleLog.d(TAG, "UUID_SERVICE==" + characterName);
                            BleLog.d(TAG, "指定devicename设备");
                            startNotify(UUID_SERVICE, UUID_NOTIFY);

                            // Handler() binds to the current thread's looper; handleDevice runs
                            // inside runOnUiThread, so this is the main looper.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    sendPackageData();
                                }
                            }, 800);
                            return;
                        } else {
                            BleLog.d(TAG, "不是characteristic指定uuid");
                        }
                    }
                } else {
                    BleLog.d(TAG, "不是server指定uuid");
                }
            }
        } else {
            BleLog.d(TAG, "gatt==null");
        }

        // Reached when gatt is null or the service and characteristic pair is missing; the link is
        // closed without notifying controlCarCallBack.
        BleLog.d(TAG, "没有扫描到指定设备");
        finished();
    }

    /**
     * 开始监听
     *
     * @param serviceUUIDs
     * @param characterUUIDs
     */
    private void startNotify(final String serviceUUIDs, final String characterUUIDs) {
        BleLog.i(TAG, "startNotify");
        // Each notification appends its bytes to resultData under the presenter lock, and a reply
        // counts as complete when the first and last bytes are both 0x7e. Example: chunks 7e 01 02
        // and then 03 7e give five bytes framed by 0x7e, so DECODE_MESSAGE is posted after the
        // second chunk.
        boolean result = bleManager.notifyDevice(serviceUUIDs, characterUUIDs, new BleCharacterCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {

                byte[] value = characteristic.getValue();
                synchronized (BlePresenter.this) {
                    resultData = ArrayUtils.addAll(resultData, value);
                    if (resultData != null && resultData.length > 0
                            && resultData[0] == 0x7e && resultData[resultData.length - 1] == 0x7e) {
                        delayHandler.sendEmptyMessage(DECODE_MESSAGE);
                    }
                }

            }

            @Override
            public void onFailure(BleException exception) {
                // Records error_code 999, unsubscribes from the notify characteristic and passes
                // the exception to the manager.
                OrderConstants.error_code = 999;
                BleLog.d(TAG, "notify exception：" + " \n" + exception.toString());
                bleManager.stopNotify(serviceUUIDs, characterUUIDs);
                bleManager.handleException(exception);
                Log.e("----1---", "失败---");
            }
        });

        // When notifyDevice returns false, this only unsubscribes and logs; handleDevice still
        // schedules the frames.
        if (!result) {
            bleManager.stopNotify(serviceUUIDs, characterUUIDs);
            BleLog.d(TAG, "notify : 监听失败");
        }
    }

    /**
     * 开始写
     *
     * @param serviceUUIDs
     * @param characterUUIDs
     * @param data
     */
    private void startWrite(String serviceUUIDs, String characterUUIDs, AbstractMessage message, byte[] data) {

        // encodeMsg is invoked on every frame write rather than once per command; data is the
        // frame already cut by sendPackageData.
        message.encodeMsg();
        boolean result = bleManager.writeDevice(serviceUUIDs, characterUUIDs, data, new BleCharacterCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                // Each successful write schedules the next frame 30 ms later, so frames go out
                // strictly one at a time; sendPackageData ends the chain when it runs out of
                // frames or position passes 3.
                delayHandler.postDelayed(new TimerTask() {
                    @Override
                    public void run() {
                        sendPackageData();
                    }
                }, 30);
                // position has already been incremented for this frame, so from the third frame's
                // acknowledgement on, bytes collected so far are discarded and only later
                // notifications form the reply.
                if (position >= 3) {
                    Log.e(TAG, "设置监听");
                    synchronized (BlePresenter.this) {
                        resultData = null;
                    }
                }
            }

            @Override
            public void onFailure(BleException exception) {
                // A write failure closes the link; nothing is reported to controlCarCallBack from
                // here.
                bleManager.handleException(exception);
                Log.e("startWrite", "失败---");
                finished();
            }
        });

        if (!result) {
            Log.e("startWrite", "失败");
        } else {
            Log.e("startWrite", "成功");
        }

    }

    /**
     * 分包并且发送数据
     */
    private void sendPackageData() {
        // Caps a command at four frames (positions 0 to 3, at most 80 bytes).
        if (position > 3) {
            return;
        }
        byte[] needSendData = null;
        // orderInfo is dereferenced only when controlDoor is 3; for other commands the bytes come
        // from bleMessage.getMsgPackage, and the package is rebuilt on every call, once per frame.
        if (!(controlDoor == 3 && orderInfo.getBluetoothInfoDto().getBluetoothVer() == 2)) {
            needSendData = bleMessage.getMsgPackage();
        } else {
            //还车-2.0
            String sendData = Encrypt.getReturnVehAllBLEDataPackage(
                    controlDoor == 3 ? orderInfo.getBluetoothInfoDto().getSecretKey() : orderInfo.getBluetoothInfoDto().getSecretKey(),
                    controlDoor == 3 ? orderInfo.getBluetoothInfoDto().getDynamicCode() : orderInfo.getBluetoothInfoDto().getDynamicCode(),
                    controlDoor == 3 ? orderInfo.getBluetoothInfoDto().getOrderTimeHex() : orderInfo.getBluetoothInfoDto().getOrderTimeHex(),
                    0,
                    confirmReturn.getShopSeq(),
                    confirmReturn.getReturnCondition(),
                    controlDoor == 3 ? orderInfo.getBluetoothInfoDto().getCardID() : orderInfo.getBluetoothInfoDto().getCardID(),
                    1);
            // The Encrypt result is a hex string, so it is turned back into bytes before slicing.
            needSendData = HexUtil.decodeHex(sendData);

            Log.d(TAG + "------------发送 ", sendData);

        }
        // Frame count is the length divided by 20, rounded up. Example: 47 bytes give count 3;
        // positions 0 and 1 take bytes 0–19 and 20–39, and position 2 takes bytes 40–46. At
        // position 3, ArrayUtils.subarray(60, 80) clamps the end to 47 and returns an empty array,
        // which ends the chain.
        int count = needSendData.length % 20 == 0 ? needSendData.length / 20 : needSendData.length / 20 + 1;
        byte[] currentFrameData = null;
        if (position == count - 1) {
            currentFrameData = ArrayUtils.subarray(needSendData, position * 20, needSendData.length);
        } else {
            currentFrameData = ArrayUtils.subarray(needSendData, position * 20, (position + 1) * 20);
        }
        // An empty frame means everything has been sent; returning before the increment leaves
        // position at its final value.
        if (currentFrameData.length == 0) {
            return;
        }
        position++;
        startWrite(UUID_SERVICE, UUID_WRITE, bleMessage, currentFrameData);
    }

    /**
     * 解析返回的数据
     *
     * @param data
     */
    private void deCodeMessage(byte[] data) {
        // Decodes a complete 0x7e-framed reply according to the message ID of bleMessage and
        // reports it through controlCarCallBack; every path ends by closing the GATT link.
        String sendData = HexUtil.encodeHexStr(data);
        Log.d(TAG + "------------返回", Arrays.toString(data));
        Log.d(TAG + "------------返回", sendData);
        OrderConstants.assist3 = System.currentTimeMillis();

        if (data != null && data.length != 0) {
            // DataPackageUtil unescapes the reply and strips its framing; the minimum lengths keep
            // the trailing-byte reads below in range, for example 8 bytes for 0x0101 cover offsets
            // length-8 to length-1.
            byte[] dataPackage = DataPackageUtil.escapeAndMsgDecapsulation(data);
            int msgId = bleMessage.getMsgHeader().getMsgId();
            int minLength = msgId == 0x0108 ? 6 : (msgId == 0x0101 || msgId == 0x0102) ? 8 : 1;
            if (dataPackage == null || dataPackage.length < minLength) {
                delayHandler.sendEmptyMessage(CONNECT_EXCEPTION);
                finished();
                return;
            }
            if (bleMessage.getMsgHeader().getMsgId() == 0x0101) {
                //开关门消息


                int get_doorStatus = dataPackage[dataPackage.length - 3];
                int get_result = dataPackage[dataPackage.length - 2];
                int get_reason = dataPackage[dataPackage.length - 1];
                String year = String.format("%02d", dataPackage[dataPackage.length - 8]);
                String month = String.format("%02d", dataPackage[dataPackage.length - 7]);
                String day = String.format("%02d", dataPackage[dataPackage.length - 6]);
                String hh = String.format("%02d", dataPackage[dataPackage.length - 5]);
                String mm = String.format("%02d", dataPackage[dataPackage.length - 4]);
                String ss = String.format("%02d", dataPackage[dataPackage.length - 3]);
                String Mode = year + month + day + hh + mm + ss;
                String time = "20" + Mode;
                setTime(time);
                setDoorStatus(get_doorStatus);
                setResult(get_result);
                setReason(get_reason);

                // Result 0 means success; door status 0 is reported as code 0 (closed) and any
                // other value as code 1 (opened), and on failure the reason text is only logged.
                if (get_result == 0) {
                    if (get_doorStatus == 0) {
                        Log.e("关门成功", "关门成功");
                        controlCarCallBack.succeed(0, "关门成功", time, get_result, get_reason);
                    } else {
                        controlCarCallBack.succeed(1, "开门成功", time, get_result, get_reason);
                        Log.e("开门成功", "开门成功");
                    }
                } else {
                    if (get_doorStatus == 0) {
                        controlCarCallBack.failed(0, "关门失败", time, get_result, get_reason, get_reason);
                        Log.e("关门失败", "关门失败");
                    } else {
                        controlCarCallBack.failed(1, "开门失败 ", time, get_result, get_reason, get_reason);
                        Log.e("开门失败", "开门失败" + "-----" + get_reason);
                    }
                    String failReason = failReason_Open_Or_CloseDoor(get_reason);
                    Log.e("开关门失败原因", "ERROR" + failReason);
                }
            } else if (bleMessage.getMsgHeader().getMsgId() == 0x0102) {
                // For version 2 the link is closed first, and result and reason come from
                // Encrypt.decodeReturnVelAllBLEData on the raw framed data as a "result:reason"
                // string. Example: "1:104" gives get_result2 1 and get_reason2 104, which
                // HexUtil.getErrorCode turns into errorCode, reported as failure code 6; "0:0"
                // reports success.
                if (orderInfo.getBluetoothInfoDto().getBluetoothVer() == 2) {
                    finished();
                    int get_result = dataPackage[dataPackage.length - 2];
                    int get_reason = dataPackage[dataPackage.length - 1];
                    String year = String.format("%02d", dataPackage[dataPackage.length - 8]);
                    String month = String.format("%02d", dataPackage[dataPackage.length - 7]);
                    String day = String.format("%02d", dataPackage[dataPackage.length - 6]);
                    String hh = String.format("%02d", dataPackage[dataPackage.length - 5]);
                    String mm = String.format("%02d", dataPackage[dataPackage.length - 4]);
                    String ss = String.format("%02d", dataPackage[dataPackage.length - 3]);
                    String Mode = year + month + day + hh + mm + ss;
                    String time = "20" + Mode;
                    String sendData2 = Encrypt.decodeReturnVelAllBLEData(data, data.length);
                    Log.d(TAG + "------------解析返回", sendData2);

                    String[] items = sendData2.split(":");
                    // A string without a colon makes items[1] throw
                    // ArrayIndexOutOfBoundsException, and a non-numeric part throws
                    // NumberFormatException.
                    int get_result2 = Integer.parseInt(items[0]);
                    int get_reason2 = Integer.parseInt(items[1]);
                    int errorCode = HexUtil.getErrorCode(get_result2, get_reason2);

                    Log.d(TAG + "------------解析返回错误", errorCode + "----reasonCode---" + get_reason2);

                    if (get_result2 == 0) {
                        controlCarCallBack.succeed(6, "还车成功", time, 0, 0);
                    } else {
                        controlCarCallBack.failed(6, "还车失败 ", time, 1, errorCode, get_reason2);
                    }
                } else {
                    // Other versions take result and reason from the last two decapsulated bytes;
                    // success reports code 3 and stores time, result and reason in the fields.
                    finished();
                    int get_result = dataPackage[dataPackage.length - 2];
                    int get_reason = dataPackage[dataPackage.length - 1];
                    String year = String.format("%02d", dataPackage[dataPackage.length - 8]);
                    String month = String.format("%02d", dataPackage[dataPackage.length - 7]);
                    String day = String.format("%02d", dataPackage[dataPackage.length - 6]);
                    String hh = String.format("%02d", dataPackage[dataPackage.length - 5]);
                    String mm = String.format("%02d", dataPackage[dataPackage.length - 4]);
                    String ss = String.format("%02d", dataPackage[dataPackage.length - 3]);
                    String Mode = year + month + day + hh + mm + ss;
                    String time = "20" + Mode;
                    if (get_result == 0) {
                        controlCarCallBack.succeed(3, "还车成功", time, get_result, get_reason);
                        setTime(time);
                        setResult(get_result);
                        setReason(get_reason);
                    } else {
                        controlCarCallBack.failed(3, "还车失败 ", time, get_result, get_reason, get_reason);
                        String failReason = failReason_Return_Car(get_reason);
                        Log.e("还车失败原因", "ERROR" + failReason);
                    }
                }

            } else if (bleMessage.getMsgHeader().getMsgId() == 0x0108) {
                // Location reply: the result sits at length-5 and the value named dianliang at
                // length-6; the latter goes through "%02d" and back, so it ends up as the signed
                // byte value.
                int get_result = dataPackage[dataPackage.length - 5];
                int dianliang = Integer.parseInt(String.format("%02d", dataPackage[dataPackage.length - 6]));
                String X1 = "";
                String Y1 ="";
                String dataPackage1 = "";
                String sendData2 = "";
                if (dataPackage != null && dataPackage.length  > 0) {
                    dataPackage1 = HexUtil.encodeHexStr(dataPackage);
                }
                // 128 hex characters equal 64 bytes; Y1, X1 and sendData2 are hex slices covering
                // bytes 44–51, 56–59 and 60–63, and shorter packages leave all three empty.
                if(dataPackage1.length() >=128){
                    Y1 = HexUtil.encodeHexStr(dataPackage).substring( 88, 104);
                    X1 = HexUtil.encodeHexStr(dataPackage).substring(112, 120);
                    sendData2 = HexUtil.encodeHexStr(dataPackage).substring( 120, 128);

                }

                if (get_result == 0) {
                    // The fields are reused here: time holds Y1, result holds dianliang and reason
                    // holds the result code.
                    controlCarCallBack.succeed(5, "获取车辆位置成功",dianliang+Y1+X1+sendData2, dianliang, get_result);
                    setTime(Y1);
                    setResult(dianliang);
                    setReason(get_result);
                } else {
                    controlCarCallBack.failed(5, "获取车辆位置失败 ", Y1, get_result, get_result, get_result);
                    // The logged failure text comes from the return-vehicle code table.
                    String failReason = failReason_Return_Car(get_result);
                    Log.e("还车失败原因", "ERROR" + failReason);
                }
            }

        } else {
            // A null or empty buffer reports failure code 4.
            delayHandler.sendEmptyMessage(CONNECT_EXCEPTION);

        }
        // Also runs after branches that already called finished, so those paths issue the close
        // twice.
        finished();
    }

    /**
     * Current local time in the same yyyyMMddHHmmss form that the decoded replies use.
     */
    public String getTimemm() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(currentTime);
    }

    /**
     * Every flow ends by closing the GATT connection here; bleManager must have been initialised.
     */
    public void finished() {
        Log.i(TAG, "finished");
        bleManager.closeBluetoothGatt();
    }

    /**
     * 开/关 门失败原因
     *
     * @param get_reason
     * @return
     */
    private String failReason_Open_Or_CloseDoor(int get_reason) {
        // Maps an open or close door reason byte to log text; codes 3 and 4 share the same text,
        // and any unlisted code gets the generic answer-error text.
        String message = "";
        switch (get_reason) {
            case 0:
                message = "未应答";
                break;
            case 1:
                message = "验证无效";
                break;
            case 2:
                message = "启动中";
                break;
            case 3:
                message = "ACC on";
                break;
            case 4:
                message = "ACC on";
                break;
            case 5:
                message = "主驾驶门未关";
                break;
            case 6:
                message = "车辆发生碰撞";
                break;
            case 7:
                message = "未断电";
                break;
            case 10:
                message = "超时";
                break;
            case 11:
                message = "忙碌";
                break;
            case 12:
                message = "CRC校验失败";
                break;
            case 13:
                message = "MD5校验失败";
                break;
            case 14:
                message = "动态码校验失败";
                break;
            case 15:
                message = "订单超时";
                break;
            case 110:
                message = "开门使能失败";
                break;
            default:
                message = "应答异常";
        }
        return message;
    }

    /**
     * 还车失败原因
     */
    private String failReason_Return_Car(int get_reason) {
        // Maps a return-vehicle reason code (0 or the 100–115 range) to log text, and
        // deCodeMessage also uses it for 0x0108 failures; unlisted codes get the generic
        // answer-error text.
        String message = "";

        switch (get_reason) {
            case 0:
                message = "默认值";
                break;
            case 100:
                message = "车辆未熄火";
                break;
            case 101:
                message = "电子设备未关闭";
                break;
            case 102:
                message = "钥匙未弹出";
                break;
            case 103:
                message = "主驾门未关";
                break;
            case 104:
                message = "副驾驶门没关";
                break;
            case 105:
                message = "主后门没关";
                break;
            case 106:
                message = "副后门没关";
                break;
            case 107:
                message = "未充电";
                break;
            case 108:
                message = "锁门失败";
                break;
            case 109:
                message = "失能失败";
                break;
            case 111:
                message = "车灯未关";
                break;
            case 115:
                message = "清卡失败";
                break;
            default:
                message = "应答异常";
        }
        return message;
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the presenter; decoding and failure reports run there rather than on the
     * Bluetooth callback threads.
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DECODE_MESSAGE:
                    BleLog.d(TAG, "解码开始");
                    byte[] data;
                    // Takes the buffer reference under the lock and decodes outside it, so notify
                    // callbacks are not held up while decoding runs.
                    synchronized (BlePresenter.this) {
                        data = resultData;
                    }
                    if (data != null) {
                        deCodeMessage(data);
                    }
                    break;
                case CONNECT_EXCEPTION:
                    BleLog.d(TAG, "连接异常");
                    // Code 4 marks a connection or framing failure; the remaining arguments are
                    // fixed at "1" and 1.
                    controlCarCallBack.failed(4, "操作失败，请重试！", "1", 1, 1, 1);
                    break;
                // Message 1 decodes the current buffer, unsubscribes on the service and write
                // pair, and closes the link.
                case 1:
                    BleLog.e(TAG," bleManager.stopNotify");
                    deCodeMessage(resultData);
                    bleManager.stopNotify(UUID_SERVICE,UUID_WRITE);
                    finished();
                    break;
            }
        }
    };

    /**
     * Reply buffer shared between the notify callback thread and delayHandler; the accesses in
     * handleDevice, startNotify, startWrite and the DECODE_MESSAGE case hold the presenter's
     * monitor.
     */
    private byte[] resultData = null;
}
