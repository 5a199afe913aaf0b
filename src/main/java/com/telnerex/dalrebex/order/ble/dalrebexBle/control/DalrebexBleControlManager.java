/*
 * Runs one Bluetooth LE control exchange with a car device: each public operation stores a message
 * built by DataPackageUtil and the caller's callback, then starts controlCar. A device already
 * cached by name is connected or used directly; otherwise a name-filtered scan finds it, caches it
 * and connects after 500 ms. A successful connection enables notify after 100 ms, and notify
 * success writes the encoded message after another 100 ms. Notify fragments gather in resultData
 * until a frame starts and ends with 0x7E, then deCodeMessage parses it by the pending message's
 * msgId and reports through the stored callback. The message, callback, device and buffer are
 * shared fields, so a new call replaces the pending operation.
 */
package com.telnerex.dalrebex.order.ble.dalrebexBle.control;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.telnerex.dalrebex.order.ble.dalrebexBle.bean.AbstractMessage;
import com.telnerex.dalrebex.order.ble.dalrebexBle.callback.ControlCallback;
import com.telnerex.dalrebex.order.ble.dalrebexBle.utils.DataPackageUtil;
import com.telnerex.fastble.BleManager;
import com.telnerex.fastble.callback.BleGattCallback;
import com.telnerex.fastble.callback.BleNotifyCallback;
import com.telnerex.fastble.callback.BleScanCallback;
import com.telnerex.fastble.callback.BleWriteCallback;
import com.telnerex.fastble.data.BleDevice;
import com.telnerex.fastble.exception.BleException;
import com.telnerex.fastble.scan.BleScanRuleConfig;
import com.telnerex.fastble.utils.HexUtil;
import com.telnerex.module_base.entity.BluetoothInfo;
import com.telnerex.module_base.utils.OrderConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

/**
 * 车系统control 管理
 *
 */
public class DalrebexBleControlManager {
    private String TAG = "DalrebexBleControlManager";

    /**
     * Service and characteristic UUIDs used by notifyBle() to subscribe and by write() to send;
     * the device must expose them.
     */
    private String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    private String UUID_WRITE = "0000fff5-0000-1000-8000-00805f9b34fb";
    private String UUID_NOTIFY = "0000fff6-0000-1000-8000-00805f9b34fb";

    /**
     * Each public operation overwrites this before controlCar runs, and every later result or
     * exception goes to the most recent caller.
     */
    private ControlCallback controlCallbacks = null;

    private BleDevice currentBleDevice = null;
    /**
     * Keyed by advertised device name and filled in onScanning, so later operations on the same
     * device skip scanning.
     */
    private Map<String, BleDevice> bleDeviceMap = new HashMap<>();
    private int position = 0;

    private AbstractMessage abstractMessage;
    /**
     * Holds notify fragments joined in arrival order; deCodeMessage sets it back to null once a
     * framed message is taken.
     */
    private byte[] resultData = null;
    private Context context;
    /**
     * Milliseconds; only read in setScanRule, so a change applies to the next scan and not to
     * cached devices.
     */
    private long scanTimeOut = 5000;

    public DalrebexBleControlManager(Context context) {
        this.context = context;
    }

    public void setScanTimeOut(long scanTimeOut) {
        this.scanTimeOut = scanTimeOut;
    }

    /**
     * 控车复位
     */
    public void resetDevice(BluetoothInfo bluetoothInfo, ControlCallback controlCallback) {
        abstractMessage = DataPackageUtil.getResetMessage(bluetoothInfo);
        this.controlCallbacks = controlCallback;
        controlCar(bluetoothInfo);
    }

    /**
     * 控车初始化
     */
    public void initDevice(BluetoothInfo bluetoothInfo, ControlCallback controlCallback) {
        abstractMessage = DataPackageUtil.getInitMessage(bluetoothInfo);
        this.controlCallbacks = controlCallback;
        controlCar(bluetoothInfo);
    }

    /**
     * 锁门
     */
    public void lockDoor(BluetoothInfo bluetoothInfo, ControlCallback controlCallback) {
        // The second argument selects the door action, 0 here and 1 in unLockDoor; the reply is
        // parsed by whatever msgId this message carries.
        abstractMessage = DataPackageUtil.getControlMessage(bluetoothInfo, 0);
        this.controlCallbacks = controlCallback;
        controlCar(bluetoothInfo);
    }

    /**
     * 开门
     */
    public void unLockDoor(BluetoothInfo bluetoothInfo, ControlCallback controlCallback) {
        abstractMessage = DataPackageUtil.getControlMessage(bluetoothInfo, 1);
        this.controlCallbacks = controlCallback;
        controlCar(bluetoothInfo);
    }

    /**
     * 还车
     */
    public void returnCar(BluetoothInfo bluetoothInfo, int shopSeq, int condition, ControlCallback controlCallback) {
        // shopSeq and condition go into the return-car request; the reply is reported with
        // operationType 3.
        abstractMessage = DataPackageUtil.getReturnCarMessage(bluetoothInfo, shopSeq, condition);
        this.controlCallbacks = controlCallback;
        controlCar(bluetoothInfo);
    }

    private void controlCar(final BluetoothInfo bluetoothInfo) {
        // With no device name the method returns without any callback, so the caller gets no
        // result at all.
        if (TextUtils.isEmpty(bluetoothInfo.getBluetoothName())) {
            return;
        }
        // Records a pending state and start time in shared OrderConstants; a scan that finds
        // nothing overwrites error_code with 1000.
        OrderConstants.error_code = 999;
        OrderConstants.assist1 = System.currentTimeMillis();

        //当设备Map中已有该设备，则直接连接或设置notify，不再扫描
        if (bleDeviceMap.get(bluetoothInfo.getBluetoothName())!=null) {
            currentBleDevice = bleDeviceMap.get(bluetoothInfo.getBluetoothName());
            // An already connected device skips connect and goes straight to notify and then
            // write.
            if (!BleManager.getInstance().isConnected(currentBleDevice)) {
                Log.d(TAG, "已有缓存设备信息，开始去连接设备");
                connectAndWriteData(currentBleDevice);
            } else {
                notifyBle(currentBleDevice);
            }
        } else {
            // Reinitialises BleManager and limits the scan to this name before scanning starts.
            setScanRule(bluetoothInfo.getBluetoothName());
            BleManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    // Only an empty result reports an exception; a match has already been handled
                    // in onScanning, which cancels the scan.
                    if (scanResultList == null || scanResultList.size() == 0) {
                        Log.d(TAG, "未扫描到设备...");
                        OrderConstants.error_code = 1000;
                        controlCallbacks.controlException("没有扫码到相关设备");
                    }
                }

                @Override
                public void onScanStarted(boolean success) {
                    Log.d(TAG, "开始扫描设备...");
                }

                @Override
                public void onScanning(BleDevice bleDevice) {
                    Log.d(TAG, "正在扫描设备");
                    // On the first device whose name matches, it is cached, made current and the
                    // scan is stopped, and the connect is delayed by 500 ms.
                    if (bleDevice != null && bleDevice.getName().equals(bluetoothInfo.getBluetoothName())) {
                        bleDeviceMap.put(bleDevice.getName(), bleDevice);
                        currentBleDevice = bleDevice;
                        BleManager.getInstance().cancelScan();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connectAndWriteData(currentBleDevice);
                            }
                        }, 500);
                    }
                }


            });
        }
    }

    private void connectAndWriteData(final BleDevice currentBleDevice) {
        if (currentBleDevice == null) {
            return;
        }
        // Connection outcomes arrive asynchronously; only success continues the chain, which goes
        // on to notify and then write.
        BleManager.getInstance().connect(currentBleDevice, new BleGattCallback() {

            @Override
            public void onStartConnect() {
                Log.d(TAG,"开始连接设备，bleDevice name:"+ currentBleDevice.getName());
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.d(TAG,"连接设备失败，bleDevice name:"+ currentBleDevice.getName());
                controlCallbacks.controlException("连接设备失败");
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.d(TAG,"连接设备成功，bleDevice name:"+ currentBleDevice.getName());
                //setNotify
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyBle(currentBleDevice);
                    }
                }, 100);

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.d(TAG,"设备断开连接，bleDevice name:"+ currentBleDevice.getName());
                // Any disconnect calls clear(), which disconnects every device and destroys the
                // BleManager instance.
                clear();
            }
        });
    }

    private void notifyBle(BleDevice currentBleDevice) {
        BleManager.getInstance().notify(
                currentBleDevice,
                UUID_SERVICE,
                UUID_NOTIFY,
                false,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        Log.d(TAG,"设置notify成功");
                        // Writing waits for notify success, so the device's answer to the write is
                        // delivered to onCharacteristicChanged below.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                write();
                            }
                        }, 100);
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        // Logs and reports the failure to the caller's callback.
                        Log.d(TAG,"设置notify通知失败");
                        controlCallbacks.controlException("设置notify通知失败");
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        Log.d(TAG,"读取notify设备返回值");
                        //拼接分包数据，首尾均为0x7E时视为完整报文
                        resultData = ArrayUtils.addAll(resultData, data);

                        if (resultData != null && resultData.length > 0
                                && resultData[0] == (byte) 0x7E && resultData[resultData.length - 1] == (byte) 0x7E) {
                            deCodeMessage(resultData);
                        }
                    }
                });
    }


    /**
     * Stamps the send time, encodes the pending message and sends its package; a null package
     * sends nothing and triggers no callback.
     */
    private void write() {
        OrderConstants.assist2 = System.currentTimeMillis();
        abstractMessage.encodeMsg();
        byte[] sendData = abstractMessage.getMsgPackage();
        if (sendData != null) {
            Log.d(TAG, Arrays.toString(sendData));
            BleManager.getInstance().write(
                    currentBleDevice,
                    UUID_SERVICE,
                    UUID_WRITE,
                    sendData,
                    new BleWriteCallback() {

                        @Override
                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                            // Write success only logs; the operation result comes later through
                            // the notify reply.
                            Log.d(TAG,"写入数据到设备成功");
                        }

                        @Override
                        public void onWriteFailure(final BleException exception) {
                            Log.d(TAG,"写入数据到设备失败");
                            controlCallbacks.controlException("写入数据到设备失败");
                        }
                    });
        }
    }

    private void setScanRule(String bluetoothName) {
        BleManager.getInstance().init(context);
        // The scan matches on bluetoothName, with true passed along with it, and stops after
        // scanTimeOut.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, bluetoothName)
                .setScanTimeOut(scanTimeOut)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    /**
     * 解析从车取回的数据
     */
    private void deCodeMessage(byte[] deCodeDatas) {
        // Records the time the reply was taken for decoding in shared OrderConstants.
        OrderConstants.assist3 = System.currentTimeMillis();
        //清空已拼接的数据
        resultData = null;
        Log.d(TAG, Arrays.toString(deCodeDatas));
        if (deCodeDatas == null || deCodeDatas.length == 0) return;
        // A null or empty body after escaping and decapsulation ends processing with no callback.
        byte[] body = DataPackageUtil.escapeAndMsgDecapsulation(deCodeDatas);
        if (body == null || body.length == 0) return;
        Log.d(TAG, Arrays.toString(body));

        Log.e(TAG, "onCharacteristicChanged：" + HexUtil.encodeHexStr(body));
        // The branch depends on the msgId of the message that was sent, not on any field of the
        // reply.
        if (abstractMessage.getMsgHeader().getMsgId() == 257) {
            //锁门、开门
            if (body.length < 8) return;
            // Read from the tail of the body: last byte is the failure code, second last the
            // result (0 is success), and third last the door flag (0 is closed). The byte at
            // length-3 is also the last of the six time fields.
            byte onlockResult = body[body.length - 2];
            byte doorSide = body[body.length - 3];//0 为关门
            byte failure = body[body.length - 1];

            // Each of the six bytes is printed as two decimal digits and "20" is put in front. For
            // example, bytes 1,2,3,4,5,6 give "010203040506" and then "20010203040506".
            String dataTime = String.format("%02d", body[body.length - 8]) + String.format("%02d", body[body.length - 7]) + String.format("%02d", body[body.length - 6]) + String.format("%02d", body[body.length - 5]) + String.format("%02d", body[body.length - 4]) + String.format("%02d", body[body.length - 3]);
            String succslongTime = "20" + dataTime;

            // A failure passes the byte as failureCode, widened to a signed int.
            if (onlockResult == (byte) 0) {
                if (doorSide == (byte) 0) {
                    //关门成功
                    controlCallbacks.controlSuccess(2, "关门成功", succslongTime);
                } else {
                    //开门成功
                    controlCallbacks.controlSuccess(1, "开门成功", succslongTime);
                }
            } else {
                if (doorSide == (byte) 0) {
                    //关门失败
                    controlCallbacks.controlFail(2, "关门失败", succslongTime, failure);
                } else {
                    //开门失败
                    controlCallbacks.controlFail(1, "开门失败", succslongTime, failure);
                }
            }
        } else if (abstractMessage.getMsgHeader().getMsgId() == 258) {
            //还车
            if (body.length < 8) return;
            byte onReturnResult = body[body.length - 2];
            byte failReturn = body[body.length - 1];

            String dataTime = String.format("%02d", body[body.length - 8]) + String.format("%02d", body[body.length - 7]) + String.format("%02d", body[body.length - 6]) + String.format("%02d", body[body.length - 5]) + String.format("%02d", body[body.length - 4]) + String.format("%02d", body[body.length - 3]);
            // This branch uses the same tail layout as the door reply: six time bytes, then the
            // result, then the failure code.
            String succslongTime = "20" + dataTime;
            if (onReturnResult == (byte) 0) {
                //还车成功
                controlCallbacks.controlSuccess(3, "还车成功", succslongTime);
                Log.e("还车成功", "还车成功");
            } else {
                //还车失败
                controlCallbacks.controlFail(3, "还车失败", succslongTime, failReturn);
            }
        } else if (abstractMessage.getMsgHeader().getMsgId() == 417) {
            //初始化
            byte result = body[body.length - 1];
            if (result == (byte) 0) {
                //初始化成功
                controlCallbacks.controlSuccess(3, "初始化成功", "");
            } else {
                //初始化失败
                controlCallbacks.controlFail(3, "初始化失败", "", result);
            }
        } else if (abstractMessage.getMsgHeader().getMsgId() == 263) {
            //重启
            byte result = body[body.length - 1];
            if (result == (byte) 0) {
                //重启成功
                controlCallbacks.controlSuccess(3, "重启成功", "");
            } else {
                //重启失败
                controlCallbacks.controlFail(3, "重启失败", "", result);
            }
        }
    }

    /**
     * 断开所有设备
     */
    private void disconnectAllDevice() {
        BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * Public, and also called on every disconnect; afterwards a scan calls BleManager.init again
     * through setScanRule.
     */
    public void clear() {
        disconnectAllDevice();
        BleManager.getInstance().destroy();
    }
}
