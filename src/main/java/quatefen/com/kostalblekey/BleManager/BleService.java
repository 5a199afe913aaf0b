/*
 * Runs one Bluetooth LE GATT link to a vehicle module through a process-wide singleton and drives
 * the key handshake over it. connect() opens the link under a 20 s timeout. Once connected,
 * service discovery starts after 600 ms under a 5 s timeout, and enableBleNotify then queues the
 * wrapped random session seed and arms a 10 s authentication timeout. Incoming notifications reach
 * onCharacteristicChanged, which decrypts them by header type, answers each function code and
 * loads key material from the KeyEntity into keyBlocks for the handler to turn into frames. Every
 * outgoing frame passes through the static sendQueue: sendNext writes the head while mDeviceBusy
 * is false, and onCharacteristicWrite removes it and calls sendNext again. init() must run before
 * connect(), setKeyEntity() must run before the vehicle asks for keys, and close() releases the
 * GATT client and resets the queues, flags and counters.
 */
package quatefen.com.kostalblekey.BleManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import quatefen.com.kostalblekey.BleManager.Connect.ConnectState;
import quatefen.com.kostalblekey.DBManager.KeyEntity;
import quatefen.com.kostalblekey.Service.BytesToHexEncoder;
import quatefen.com.kostalblekey.Service.CarActionListener;
import quatefen.com.kostalblekey.Service.ConnectListener;
import quatefen.com.kostalblekey.Service.DescriptorUuids;
import quatefen.com.kostalblekey.Service.ServiceUuids;
import quatefen.com.kostalblekey.util.KeyCodec;
import quatefen.com.kostalblekey.util.LogWriter;
import quatefen.com.kostalblekey.util.Sha256Util;
import quatefen.com.kostalblekey.crypto.AesCipher;
import quatefen.com.kostalblekey.crypto.AesKeyedCipher;
import quatefen.com.kostalblekey.protocol.PacketFactory;
import quatefen.com.kostalblekey.protocol.Protocol2;

public class BleService {
    /**
     * Coarse connection phase. connect() sets CONNECT_CONNECTING on entry and CONNECT_FAILURE when
     * connectGatt returns null.
     */
    enum ConnectStatus{
        CONNECT_IDLE,
        CONNECT_CONNECTING,
        CONNECT_CONNECTED,
        CONNECT_FAILURE,
        CONNECT_DISCONNECT,
    }

    /**
     * Caps the service-lookup retries in enableBleNotify. serviceRetryCount counts 1, 2, 3 with a
     * MSG_DISCOVER_RETRY 600 ms apart, and the fourth miss reports failure.
     */
    private static final int MAX_RETRY_COUNT = 3;
    public boolean debug = false;
    // 管理蓝牙
    private BluetoothManager bluetoothManager = null;
    // 用于连接蓝牙设备
    private BluetoothAdapter bluetoothAdapter = null;

    // 通信用deviceAddress 连接标志
    private String deviceAddress = null;
    /**
     * The live GATT client. connect() and close() replace or release it under connectLock, and it
     * is null between close() and the next connectGatt, so most callers check it before use.
     */
    private BluetoothGatt gatt = null;

    private GattCallback gattCallback = null;
    protected BluetoothDevice bluetoothDevice;
    /**
     * Mirrors the BluetoothProfile state constants. It becomes STATE_CONNECTED as soon as GATT
     * connects, before authentication, and isConnected, getDeviceAddress and getDeviceName all
     * read it.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    public ConnectState connectState= ConnectState.INITIALED;

    private KeyEntity keyEntity = null;

    private int sequenceA = 0;
    private int sequenceB = 0;


    /**
     * A no-argument Handler binds to the Looper of the thread that builds the singleton, so the
     * first getInstance call must come from a thread with a Looper. It carries every timeout here
     * and the batched key sends. The GATT callbacks post to it but also touch the same fields
     * directly.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (MSG_RETRY_WRITE == what) {
                int len = sendQueue.size();
            } else if (msg.what == MSG_DISCOVER_RETRY) {
                if (!discoveringServices && gatt != null) {
                    gatt.discoverServices();
                    BleService.this.handler.sendEmptyMessageDelayed(MSG_DISCOVER_RETRY, 300);
                    discoveringServices = true;
                }
            } else if (10000 == msg.what) {
                byte[] enc_data = PacketFactory.wrapPayload(randomKey);
                BleService.this.addToQueue(enc_data);
                log("makePhoneReady sendNext 10000==  index ");
                BleService.this.sendNext();
            } else if (msg.what == MSG_KEYS_SEND) {
                if (sendQueue.size() > 0) {
                    for (int i = 0; i < sendQueue.size(); i++) {
                        byte[] data = sendQueue.get(i);
                        log("钥匙发送前消息队列还有消息-------：" + BytesToHexEncoder.toHex(data));
                    }
                    handler.sendEmptyMessageDelayed(MSG_KEYS_SEND, 100);
                    return;
                }
                log("keysData.size() == =======" + keyBlocks.size());
                for (int i = 0; i < keyBlocks.size(); i++) {
                    byte[] buffer = keyBlocks.get(i);

                    // The count byte equals the number of blocks when vkno leaves a partial tail
                    // and each pair helper adds two blocks. New MCU: tail 1 + vkkey keyCount +
                    // digest 2, so keyCount + 3. Old MCU: tail 1 + keyCount + csk 2 + sha 2, so
                    // keyCount + 5. Example: a 40-byte vkkey gives keyCount 3, so a new MCU gets
                    // count 6.
                    if (mcuNewVersion == 1) {
                        byte[] enc_data = PacketFactory.buildPaddedRequest(buffer, buffer.length, (byte) (keyCount + 3), (byte) (i + 1));
                        addToQueue(enc_data);
                    }else {
                        byte[] enc_data = PacketFactory.buildPaddedRequest(buffer, buffer.length, (byte) (keyCount + 5), (byte) (i + 1));
                        addToQueue(enc_data);
                    }
                }
                long time = System.currentTimeMillis();
                log("钥匙添加完成1------" + time+"ms");
                // Zeroed once the frames are built, so the next loadKeyBlocks call sets a fresh
                // count.
                keyCount = 0;
                BleService.this.sendNext();
                keysSent = true;
            } else if (MSG_SEND_TYPE_1 == msg.what) {
                for (int i = 0; i < keyBlocks.size(); i++) {
                    byte[] msgbuffer = keyBlocks.get(i);
                    byte[] enc_data = PacketFactory.buildPaddedResponse(msgbuffer, msgbuffer.length, (byte) keyCount, (byte) (i + 1));
                    addToQueue(enc_data);
                }
                keyCount = 0;
                BleService.this.sendNext();
            } else if (MSG_SEND_TYPE_2 == msg.what) {
                for (int i = 0; i < keyBlocks.size(); i++) {
                    byte[] msgbuffer = keyBlocks.get(i);
                    byte[] enc_data = PacketFactory.buildPaddedCommand(msgbuffer, msgbuffer.length, (byte) keyCount, (byte) (i + 1));
                    addToQueue(enc_data);
                }
                keyCount = 0;
                BleService.this.sendNext();
            } else if (msg.what == MSG_CONNECT_TIMEOUT) {
                log("service 连接超时断开-------");
                if (null != connectListener) {
                    log( "service 连接超时断开 callBack-------");

                    connectListener.connectfail(3, 0);
                    connectListener = null;
                }
                disconnectInner();
                sendResultBroadcast(BlueTooth_Connect_Result, BlueTooth_Connect_Result_KEY, 3);
                handler.removeMessages(MSG_AUTH_TIMEOUT);
                close();
            } else if (msg.what == MSG_DISCOVER_TIMEOUT) {
                log("发现车端模块服务超时断开-------");

                if (null != connectListener) {
                    connectListener.onDiscoverServiceTimeOut();
                    connectListener = null;
                    log("MSG_DISCoverServiceTimeOut 发现车端模块服务超时断开 callBack-------");

                }
                disconnectInner();
            } else if (msg.what == MSG_AUTH_TIMEOUT) {

                log("钥匙认证超时断开-------");
                if (null != connectListener) {
                    connectListener.onBlueToothConnAuthenticationtimeout();
                    connectListener = null;
                    log("MSG_KEY_AUTHENTICATION_TIME_OUT 钥匙认证超时断开 callBack-------");
                }
                disconnectInner();
                sendResultBroadcast(BlueTooth_Connect_Result, BlueTooth_Connect_Result_KEY, 10);
                close();
            } else if (msg.what == MSG_HEARTBEAT_ERROR) {
                    log("心跳包异常断开，通讯可能异常");
                    if (null != gatt) {
                        gatt.disconnect();
                    }
                    connectionState = BluetoothProfile.STATE_DISCONNECTED;
                    sendActionBroadcast(BlueTooth_Communicate_Error);
            } else if (msg.what == MSG_RECONNECT) {
                boolean connectMyself = gatt.connect();
                log("丢失连接后，重新连接：" + connectMyself);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Id of the message sendToBle posts 100 ms after a failed write of an 0xf3 frame.
     */
    private final int MSG_RETRY_WRITE = 100000;

    protected Context ctx;

    private final String TAG = "BLE Service";
    /**
     * Set when sendNext starts a write and cleared once sendToBle has tried it, whatever the
     * result.
     */
    boolean writing;
    /**
     * clearSendQueue empties the shared queue only while this is true.
     */
    private static boolean clearQueueOnClose = true;

    /**
     * Built on the first getInstance call and kept for the life of the process; the context passed
     * on later calls is ignored.
     */
    private static BleService instance;
    /**
     * Set by both disconnect methods and by a null connectGatt. On a disconnect with GATT_SUCCESS
     * it stops the listener's connectfail(1,0), so a requested disconnect is not reported as a
     * failure.
     */
    private boolean disconnectedByUser = false;

    /**
     * Cleared when the vehicle sends function 0x0A; setKeyValid writes it from outside.
     */
    private boolean keyValid = true;
    private boolean mConnected;
    private boolean servicesReady = false;
    private boolean flagM = false;
    /**
     * Guards MSG_DISCOVER_RETRY against starting a second discovery while one is running.
     * onServicesDiscovered and both reset paths clear it.
     */
    private boolean discoveringServices = false;
    /**
     * Handler message ids. MSG_SEND_TYPE_2 equals 2, the id that onCharacteristicWrite removes
     * after writing a frame whose function byte is 0x02.
     */
    private static final int MSG_KEYS_SEND = 0;
    private final int MSG_CONNECT_TIMEOUT = 9;
    private static final int MSG_SEND_TYPE_1 = 1;
    private static final int MSG_SEND_TYPE_2 = 2;
    private final int MSG_RESERVED_3 = 3;
    private final int MSG_AUTH_TIMEOUT = 11;
    private final int MSG_DISCOVER_RETRY = 13;
    private final int MSG_HEARTBEAT_ERROR = 14;
    private final int MSG_RECONNECT = 15;
    private final int MSG_SECONDARY_KEY_READY = 16;
    private final int MSG_RESERVED_17 = 17;
    private final int MSG_DISCOVER_TIMEOUT = 18;
    /**
     * Serialises replacing the client in connect() with closing it in close(). connect() sleeps
     * 600 ms while holding it, so a close() on another thread waits that long.
     */
    private final Object connectLock = new Object();
    private ConnectStatus connectStatus;

    private int notifyCount = 0;
    private int reconnectAttempts = 0;
    private int serviceRetryCount = 0;
    /**
     * Set false when the service or a characteristic is missing and true when both characteristics
     * are found. The connect callback reports success code 4 only while it is true, so after one
     * unsupported device the next link is not reported until enableBleNotify succeeds again.
     */
    private boolean deviceSupported = true;
    private boolean autoReconnect = true;
    private boolean keysReady = false;
    /**
     * Set only when shouldAutoConnect() returns true, which it does not here. So connect() always
     * closes any old client and calls connectGatt, and the disconnect callback does not reconnect
     * on its own.
     */
    private boolean connectPending;
    /**
     * Set true by both disconnect methods; connect() sets it to the inverse of
     * shouldAutoConnect(), which makes it true as well.
     */
    private boolean userDisconnecting;

    // 计算AES重要属性
    private byte ivSize = 4;
    /**
     * Four random bytes from a decrypted 0x40 frame (offsets 4..7). They fill bytes 12..15 of the
     * expected plaintext for both the 0x41 and 0x46 checks, and a successful 0x46 exchange
     * overwrites them with randomB.
     */
    private byte[] randomA = new byte[ivSize];
    /**
     * Vehicle proof for the 0x41 check: bytes 0..6 come from 0x40 (offsets 8..14) and bytes 7..15
     * from 0x41 (offsets 4..12), filling all 16.
     */
    private byte[] srReceived = new byte[16];
    // 计算AES重要属性
    private byte[] randomB = new byte[ivSize];
    /**
     * Same layout as srReceived, built from 0x45 (7 bytes) and 0x46 (9 bytes).
     */
    private byte[] srReceived2 = new byte[16];

    /**
     * Expected plaintext: the 16-byte userId with bytes 12..15 replaced by the current randomA
     * before it is encrypted twice.
     */
    private byte[] plainBlock = new byte[16];

    private byte[] bufferA = new byte[16];
    private byte[] bufferB = new byte[16];
    //运算中间过程
    private byte[] randomKey = new byte[16];

    /**
     * Session AES key. Bytes 0..7 are randomKey[0..7]; bytes 8..15 are copiedKey when authPhase is
     * 1, otherwise userId[8..15]. It is written only in the key-plus-userId status branch.
     */
    private byte[] aesKey = new byte[16];
    /**
     * randomKey[8..15] repeated twice. Only the CerBur status branch writes it, so every encrypted
     * exchange assumes that branch has already run in the session.
     */
    private byte[] aesIv = new byte[16];
    /**
     * Eight bytes taken from a function-0x04 frame of header type 2 (offsets 4..11); they switch
     * authPhase to 1.
     */
    private byte[] copiedKey = new byte[8];
    private ConnectListener connectListener = null;
    private CarActionListener carActionListener = null;

    private byte flagAt = 0;
    /**
     * 0 after function 0x01 or 0x09, 1 after function 0x04. It picks the second half of aesKey
     * and, in sendToBle, whether 'N' frames are encrypted with aesKey or with the decoded csk.
     */
    private byte authPhase = 0;
    /**
     * loadKeyBlocks overwrites it with that call's block count; the helpers that add the tail or
     * block pairs leave it unchanged.
     */
    public int keyCount = 0; // 计数 钥匙包总个数
    private Thread writeThread = null;
    private Thread readThread = null;
    private boolean keysSent = false;
    private boolean flagB = false;
    private boolean authenticated = false;
    private boolean pendingDisconnect = false;
    /**
     * True from the moment sendNext starts a write (or readCharacteristic a read) until a write,
     * read or descriptor callback clears it. While it is true, sendNext does nothing.
     */
    private Boolean mDeviceBusy = false;//队列发送是下否下一包
    /**
     * Shared 16-byte chunks (the last may be shorter) waiting for a handler batch. Each status
     * branch clears it before loading, and close and the disconnect callback clear it too.
     */
    private static List<byte[]> keyBlocks = new ArrayList();//钥匙块
    /**
     * Taken from byte 8 of the function-0x01 frame, where 1 means new. It selects the digest pair
     * over the csk and sha pairs and the +3 or +5 count.
     */
    private byte mcuNewVersion = 0;//mcu是否为新版本
    private byte defaultByte = (byte) 30;

    /**
     * Static FIFO of unwrapped frames. The head stays in place while it is being written and is
     * removed only in onCharacteristicWrite, so sendNext always resends the head after a failure.
     */
    private static CopyOnWriteArrayList<byte[]> sendQueue = new CopyOnWriteArrayList();
    /**
     * Authentication window armed by onDescriptorWrite, matching the literal 10000 used in
     * enableBleNotify.
     */
    private int commandTimeoutMs = 10000;
    /**
     * Counts consecutive failed writes of 0xf3 frames; it returns to 0 when it reaches
     * MAX_WRITE_FAIL or when a write succeeds.
     */
    public int mWriteFailCount = 0;
    private int MAX_WRITE_FAIL = 4;
    private TimerTask timeoutTask = null;

    /**
     * One AES block. Key material is split into pieces of this size, and encrypted payloads must
     * be exactly this long to be framed.
     */
    private static final int BLOCK_SIZE = 16;

    /**
     * Receives every log line, but only while debug is true.
     */
    private LogWriter logger = new LogWriter();


    /**
     * 车端连接状态描述，需要广播
     */
    private static final String BlueTooth_Connect_Result = "com.quatefen.BLE.Connect.Result";
    /**
     * Extra key under which sendResultBroadcast puts its int code. Codes sent here: 1 on
     * disconnect, 2 when connectGatt is null, 3 on connect timeout, 4 on connect, 6 for an
     * unsupported device, 10 on authentication timeout and 11 on authentication success.
     */
    private static final String BlueTooth_Connect_Result_KEY = "com.quatefen.BLE.Connect.Result.Key";

    private static final String BlueTooth_Communicate_Error = "com.quatefen.BLE.Communicate_Error";
    private static final String BlueTooth_Fun_Res = "com.quatefen.BLE.Fun_Res";
    private static final String BlueTooth_Fun_Res_DATA = "com.quatefen.BLE.Fun_Res_DATA";
    private static final String BlueTooth_Fun_Res_NO = "com.quatefen.BLE.Fun_Res_NO";
    private static final String BlueTooth_ERROR_Res = "com.quatefen.BLE.ERRROR_Res";
    private static final String BlueTooth_ERROR_Res_NO = "com.quatefen.BLE.ERROR_Res_NO";
    private static final String BlueTooth_Returncar = "com.quatefen.BLE.returncar";
    private static final String BlueTooth_Returncar_NO = "com.quatefen.BLE.returncar.data";


    /**
     * Keeps the application context, so the long-lived singleton does not hold the caller's
     * Activity.
     */
    private BleService(Context context) {
        this.ctx = context.getApplicationContext();
    }


    /**
     * Lazily creates the instance with no synchronisation, so the first call should come from the
     * Looper thread that owns the handler.
     */
    public static BleService getInstance(Context c) {
        if (instance == null) {
            instance = new BleService(c);
        }
        return instance;
    }

    /**
     * Removes entries from the end toward the front so that indices not yet visited stay valid.
     * The queue is static, so this empties it for every caller.
     */
    public static void clearSendQueue() {
        if (clearQueueOnClose) {
            for (int i = sendQueue.size() - 1; i >= 0; i--) {
                sendQueue.remove(i);
            }
        }
    }

    // 队列是否包含
    public synchronized boolean queueContains(byte[] data) {
        if (sendQueue.contains(data)) {
            return true;
        }
        return false;
    }

    // 队列移除
    public synchronized void removeFromQueue(byte[] data) {
        // Like queueContains, this matches only the identical array object.
        if (sendQueue.contains(data)) {
            sendQueue.remove(data);
        }
    }

    /**
     * Full means more than 10 entries; a queue of exactly 10 is not full.
     */
    public boolean isQueueFull() {
        if (sendQueue.size() > 10) {
            return true;
        } else {
            return false;
        }
    }

    // 队列添加
    void addToQueue(byte[] data) {
        sendQueue.add(data);
    }

    /**
     * On an empty queue the frame is added and written at once. Otherwise it is appended only if
     * its first six bytes differ from the last queued frame, and it waits for the write callback
     * to advance the queue. A frame shorter than six bytes throws ArrayIndexOutOfBoundsException,
     * which the catch logs and the frame is dropped. It returns true in every case.
     */
    public boolean sendOrQueue(byte[] data) {
        int len = sendQueue.size();
        if (len > 0) {
            try {
                byte[] last = sendQueue.get(len - 1);   // 获取列表最后一个消息
                if ((last[0] != data[0]) || (last[1] != data[1]) || (last[2] != data[2]) || (last[3] != data[3]) || (last[4] != data[4]) || (last[5] != data[5])) {
                    addToQueue(data);
                }
            } catch (IndexOutOfBoundsException e) {
                log(e.getMessage());
            }
        } else {
            addToQueue(data);
            sendNext();
            log("sendAddToArray-----");
        }
        return true;
    }

    /**
     * Registers the receiver for four broadcasts and fetches the manager only on the first call,
     * while bluetoothManager is null. Later calls just refresh the adapter. It returns false when
     * the manager or the adapter is unavailable, and connect and the write helpers need it to have
     * returned true.
     */
    public boolean init() {
        new Date();
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
            // 蓝牙状态改变广播
            ctx.registerReceiver(BleReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            // 蓝牙连接上广播
            ctx.registerReceiver(BleReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
            // 蓝牙断开广播
            ctx.registerReceiver(BleReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
            ctx.registerReceiver(BleReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED));

            if (bluetoothManager == null) {
                log("ini null--");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            log("adapter null");
            return false;
        }
        return true;
    }

    /**
     * ACL disconnects mark the link down and report connectfail(1,0) once by clearing the
     * listener. An adapter turning off or off calls close(). The state extras default to STATE_OFF
     * for every action, which does no harm because the close branch also requires
     * ACTION_STATE_CHANGED.
     */
    private final BroadcastReceiver BleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the broadcast to the analytics library's auto-tracking helper before normal
            // handling.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            final String action = intent.getAction();

            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF);
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                log("ACTION_ACL_CONNECTED-------");
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                log("ACTION_ACL_DISCONNECTED-------");
                connectionState = BluetoothProfile.STATE_DISCONNECTED;

                if (null != connectListener) {
                    log( "BlueToothConnStateConnectionFailure----");
                    connectListener.connectfail(1, 0);
                    connectListener = null;
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action) && (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF)) {
                boolean tempconnected = mConnected;
                log("close-------");
                close();
            }
        }

        // Turns an adapter state into a label for logs; unrecognised values keep their number.
        private String stateToString(int state) {
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    return "OFF";
                case BluetoothAdapter.STATE_ON:
                    return "ON";
                case BluetoothAdapter.STATE_TURNING_OFF:
                    return "TURNING OFF";
                case BluetoothAdapter.STATE_TURNING_ON:
                    return "TURNING ON";
            }
            return "UNKNOWN (" + state + ")";
        }
    };

    // 获取SDK伪唯一识别码
    public byte[] getPhoneUuidBytes() {
        return BleManager.getInstance(ctx).getPHoneUUIDByte();
    }


    // 内部断开（用于KEY认证失败SDK内部断开蓝牙连接）
    public void disconnectInner() {
        userDisconnecting = true;
        connectPending = false;
        handler.removeCallbacksAndMessages(null);
        log("==========SDK disconnectInner enter");
        if (bluetoothAdapter == null || gatt == null) {
            log("SDK disconnectInner BluetoothAdapter not initialized");
            return;
        }
        deviceAddress = null;
        disconnectedByUser = true;
        gatt.disconnect();
        log("========== SDK disconnectInner  mBluetoothGatt.disconnect()bDisConnectByUser ===" + disconnectedByUser);
    }

    // 蓝牙断开
    public void disconnect() {
        userDisconnecting = true;
        log("==========disconnect enter");
        connectPending = false;
        keysReady = false;
        handler.removeCallbacksAndMessages(null);
        if (bluetoothAdapter == null || gatt == null) {
            log("BluetoothAdapter not initialized");
            return;
        }
        deviceAddress = null;
        disconnectedByUser = true;
        gatt.disconnect();
        log("==========mBluetoothGatt.disconnect()bDisConnectByUser ===" + disconnectedByUser);
    }



    // 通过反射刷新gatt缓存
    public boolean refreshGatt(BluetoothGatt mGatt) {
        boolean isSuccess = false;
        try {
            final Method refresh = mGatt.getClass().getMethod("refresh");
            if (refresh != null) {
                isSuccess = (boolean) (refresh.invoke(mGatt));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public boolean isKeysReady() {
        return keysReady;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    /**
     * Returns the stored device only while connectionState says connected, even if the field is
     * still set.
     */
    public BluetoothDevice getConnectedDevice() {
        if (connectionState == BluetoothProfile.STATE_CONNECTED) {
            return bluetoothDevice;
        }
        return null;
    }

    public void setCarActionListener(CarActionListener carActionListener) {
        this.carActionListener = carActionListener;
    }

    /**
     * 关闭连接并释放所有资源
     */
    public void close() {
        mConnected = false;

        synchronized (connectLock) {
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
        }
        // 释放资源所有资源
        log("========== close---");
        gattCallback = null;
        bluetoothDevice = null;
        connectPending = false;
        handler.removeCallbacksAndMessages(null);
        deviceAddress = null;
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        keysSent = false;
        authenticated = false;
        clearSendQueue();
        keyBlocks.clear();
        servicesReady = false;
        flagM = false;
        discoveringServices = false;
        serviceRetryCount = 0;
        notifyCount = 0;
        reconnectAttempts = 0;
        sequenceB = 0;
        sequenceA = 0;
        keysReady = false;
        mConnected = false;
        synchronized (mDeviceBusy) {
            mDeviceBusy = false;
        }
        pendingDisconnect = false;
    }

    /**
     * Asks the stack for the RSSI; the value is delivered to onReadRemoteRssi.
     */
    public boolean readRemoteRssi() {
        if (gatt == null) {
            return false;
        } else {
            return gatt.readRemoteRssi();
        }
    }

    public BluetoothGatt getGattSafe() {
        if (gatt == null) {
            return null;
        } else {
            return gatt;
        }
    }

    /*
    设置钥匙 必须要有这个钥匙
     */
    public void setKeyEntity(KeyEntity keyEntity) {
        this.keyEntity = keyEntity;
    }

    public void setKeyValid(boolean Valid) {
        keyValid = Valid;
    }

    /**
     * 蓝牙是否已开启
     */
    public boolean isAdapterEnabled() {
        return bluetoothAdapter != null ? bluetoothAdapter.isEnabled() : false;
    }

    public void enableAdapter() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.enable();
        }
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /**
     * True from the GATT connect onward, before authentication; isKeysReady() reports the
     * authenticated state.
     */
    public boolean isConnected() {
        return connectionState == BluetoothProfile.STATE_CONNECTED ? true : false;
    }

    public String getDeviceAddress() {
        if (connectionState != BluetoothProfile.STATE_CONNECTED || bluetoothDevice == null) {
            return null;
        }
        return bluetoothDevice.getAddress();
    }

    public String getDeviceName() {
        if (connectionState != BluetoothProfile.STATE_CONNECTED) {
            return null;
        }
        return bluetoothDevice.getName();
    }

    /**
     * Requests a larger MTU only on API 21 or later and only when mtu is above 20; otherwise it
     * returns false and the default MTU stays. gatt must be non-null.
     */
    public boolean requestMtu(int mtu) {
        Log.d("BLE", "setMTU " + mtu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mtu > 20) {
            boolean ret = gatt.requestMtu(mtu);
            Log.d("BLE", "requestMTU " + mtu + " ret=" + ret);
            return ret;
        }
        return false;// 使用默认的MTU
    }

    /**
     * Turns on local notification delivery and sets the client-config descriptor's value. It
     * returns that setValue result, or false when the descriptor is absent or init has not run.
     */
    private boolean setNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        log("setCharacteristicNotification1");
        if (bluetoothAdapter == null || gatt == null) {
            log("setCharacteristicNotification  BluetoothAdapter not initialized");
            return false;
        }
        gatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(DescriptorUuids.CLIENT_CONFIG));
        if (clientConfig != null) {
            log("setCharacteristicNotification3");
            boolean result = clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            log("setCharacteristicNotification4");
            return result;
        }
        return false;
    }


    /**
     * Checks the vehicle service after discovery. A missing service triggers another discovery up
     * to three times at 600 ms, then fails with listener code 5 and broadcast 6. A missing notify
     * or write characteristic fails at once with code 6. With both present it enables
     * notifications, cancels the discovery timeout, sends the wrapped random seed and arms the 10
     * s authentication timeout.
     */
    private boolean enableBleNotify() {
        if (gatt==null){
            return false;
        }
        BluetoothGattService service = gatt.getService(ServiceUuids.SERVICE);
        if (service == null) {
            log("enableBLENotify1");
        } else {
            log("have  service------");
        }
        if (service != null) {
                BluetoothGattCharacteristic mNotifyCharacteristic = service.getCharacteristic(ServiceUuids.NOTIFY_CHARACTERISTIC);
                if (mNotifyCharacteristic != null) {
                    gatt.setCharacteristicNotification(mNotifyCharacteristic, true);
                    // Without the write characteristic nothing can be sent, so the link is dropped
                    // before any handshake; the listener is cleared after its callback so it is
                    // notified once.
                    if (service.getCharacteristic(ServiceUuids.WRITE_CHARACTERISTIC) == null) {
                        final boolean onReceivingLAST_NOTIFY_TIMESTAMP = false;
                        serviceRetryCount = 0;
                        log( "BlueToothConnStateDeviceNotSuport 断开=============================--");
                        if (null != connectListener) {
                            log("BlueToothConnStateDeviceNotSuport 断开 Callback=============================--");
                            connectListener.onDiscoverServiceFail(6);
                            connectListener = null;
                        }
                        deviceSupported = false;
                        disconnectInner();
                        sendResultBroadcast(BlueTooth_Connect_Result, BlueTooth_Connect_Result_KEY, 6);
                        return onReceivingLAST_NOTIFY_TIMESTAMP;
                    }
                    deviceSupported = true;
                    /**
                     * 车端支持，取消发现服务超时
                     */
                    handler.removeMessages(MSG_DISCOVER_TIMEOUT);
                    // The wrapped randomKey is the first frame of the handshake; the vehicle's
                    // status replies then drive the key sends.
                    byte[] enc_data = PacketFactory.wrapPayload(randomKey);
                    addToQueue(enc_data);
                    log("AESRandom  Send");
                    BleService.this.sendNext();
                    log( "认证超时timer 开始时间 :");
                    Message message = handler.obtainMessage(MSG_AUTH_TIMEOUT);
                    handler.sendMessageDelayed(message, 10000);// 10秒超时后，执行超时功能
                    return false;
                } else {
                    log( "BlueToothConnStateDeviceNotSuport 断开=============================--");
                    deviceSupported = false;
                    disconnectInner();
                    sendResultBroadcast(BlueTooth_Connect_Result, BlueTooth_Connect_Result_KEY, 6);
                    if (null != connectListener) {
                        log("BlueToothConnStateDeviceNotSuport 断开 callback=============================--");
                        connectListener.onDiscoverServiceFail(6);
                        connectListener = null;
                    }
                    return false;
                }
        } else {
            // Example: the service is missing on the first discovery, so 0 < 3 raises the count to
            // 1 and discovery runs again in 600 ms. After three such retries the count is 3 and
            // the next miss fails.
            if (serviceRetryCount < MAX_RETRY_COUNT) {
                serviceRetryCount++;
                handler.sendEmptyMessageDelayed(MSG_DISCOVER_RETRY, 600);
            } else {
                log( "BlueToothConnStateDeviceNotSuport 断开1=============================--");
                deviceSupported = false;
                disconnectInner();
                sendResultBroadcast(BlueTooth_Connect_Result, BlueTooth_Connect_Result_KEY, 6);
                if (null != connectListener) {
                log("BlueToothConnStateDeviceNotSuport callback=============================--");
                    connectListener.onDiscoverServiceFail(5);
                    connectListener = null;
                }

            }
            return false;
        }
    }

    /*
    连接 这里是上层接口
     */
    public void connect(BluetoothDevice device, ConnectListener mConnectListen) {
       if (mConnected){
           log("mConnected is true ,return:"+mConnected);
           return ;
       }
        connectStatus = ConnectStatus.CONNECT_CONNECTING;
        this.connectListener = mConnectListen;
        // 先关闭可能开启的gatt，然后重新获取
        synchronized (connectLock) {
            if (gatt != null) {
                // Reached only with connectPending set: reuses the old client via gatt.connect()
                // under a fresh 20 s timeout instead of building a new one.
                if (connectPending) {
                    connectPending = false;
                    log( "Connecting111111...");

                    connectionState = BluetoothProfile.STATE_CONNECTING;
                    log("11111gatt.connect()");
                    Message message = handler.obtainMessage(MSG_CONNECT_TIMEOUT);
                    handler.sendMessageDelayed(message, 20000);// 20秒超时后，执行超时功能
                    log("连接到蓝牙20s 后超时111111");
                    gatt.connect();
                    return;
                } else {
                    log("connect11111  gatt.close()----");
                    handler.removeCallbacksAndMessages(null);
                    gatt.close();//关闭连接
                    gatt = null;
                    try {
                        log("111111wait(400)");
                        Thread.sleep(600);//等待600毫秒，关闭需要一段时间
                    } catch (InterruptedException e) {

                    }
                }
            }
        }
        // shouldAutoConnect() returns false, so userDisconnecting becomes true and connectPending
        // stays false.
        boolean autoConnect = shouldAutoConnect();
        userDisconnecting = !autoConnect;
        if (autoConnect) {
            connectPending = true;
        }
        bluetoothDevice = device;

        log( "Connecting2...");

        connectionState = BluetoothProfile.STATE_CONNECTING;
        log( "gatt = device.connectGatt(autoConnect = false)");

        if (gattCallback == null) {
            gattCallback = new GattCallback();
        }
        Message message = handler.obtainMessage(MSG_CONNECT_TIMEOUT);
        handler.sendMessageDelayed(message, 20000);// 20秒超时后，执行超时功能
        log("连接到蓝牙20s 后超时");

        // Always a direct connection; the autoConnect local only decides connectPending, not this
        // argument.
        gatt = device.connectGatt(ctx, false, gattCallback);
        if (null == gatt) {
            // 连接失败
            connectStatus = ConnectStatus.CONNECT_FAILURE;

            handler.removeMessages(MSG_CONNECT_TIMEOUT);
            disconnectedByUser = true;
            close();
            sendResultBroadcast(BlueTooth_Connect_Result, BlueTooth_Connect_Result_KEY, 2);
            if (null != connectListener) {
                log( "BlueToothConnStateConnectionFailure----");
                connectListener.connectfail(2, 0);
            }
        }
    }

    // 发送广播
    private void sendActionBroadcast(String action) {
        Intent intent = new Intent(action);
        ctx.getApplicationContext().sendBroadcast(intent);
    }

    //带KEY值
    private void sendResultBroadcast(String action, String key, int value) {
        final Intent intent = new Intent(action);
        if (key != null) {
            intent.putExtra(key, value);
        }
        ctx.sendBroadcast(intent);
    }

    // 写特征值，失败时再写一次并执行可靠写入
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        log("发送消息函数" + BytesToHexEncoder.toHex(characteristic.getValue()));
        if (bluetoothAdapter != null && gatt != null) {
            boolean ret = gatt.writeCharacteristic(characteristic);
            if (!ret) {
                gatt.writeCharacteristic(characteristic);
                gatt.executeReliableWrite();
            }
            log("wirteCharacteristic  结果----" + ret);
            return ret;
        }
        if (debug) {
            log("write BluetoothAdapter not initialized");
        }
        return false;
    }

    /**
     * Skips the read while a write or read is in flight by using the same busy flag as the send
     * queue; onCharacteristicRead clears it.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter != null && gatt != null) {
            synchronized (mDeviceBusy) {
                if (mDeviceBusy) {
                    return;
                }
                mDeviceBusy = true;
                log("readCharacteristic 设置mDeviceBusy 为true");
            }
            gatt.readCharacteristic(characteristic);
            return;
        }
        log("readCharacteristic BluetoothAdapter not initialized");
    }

    //内部类，连接回调，实现onConnectionStateChange 方法，获取底层连接状态变化
    private class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            log("=======status:" + status + "== new status" + newState);
            // 连接成功连接GATT
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                handler.removeMessages(MSG_CONNECT_TIMEOUT);
                Random random = new SecureRandom();
                for (int i = 0; i < 16; i++) {
                    randomKey[i] = (byte) random.nextInt(128);
                }

                mConnected = true;
                notifyCount = 0;
                reconnectAttempts = 0;
                connectionState = BluetoothProfile.STATE_CONNECTED;
                discoveringServices = false;
                keysReady = false;
                if (deviceSupported) {
                    if (null != connectListener) {
                        connectListener.connnectScuess(4);
                    }
                    sendResultBroadcast(BlueTooth_Connect_Result, BlueTooth_Connect_Result_KEY, 4);

                }
                clearSendQueue();
                keyBlocks.clear();
                // 延迟服务发现
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Message message;
                        message = handler.obtainMessage(MSG_DISCOVER_TIMEOUT);
                        handler.sendMessageDelayed(message, 5000); // 5秒超时后，执行超时功能
                        gatt.discoverServices();
                    }
                }, 600);

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED & (status == BluetoothGatt.GATT_SUCCESS || (status == 8))) {

                refreshGatt(BleService.this.gatt);
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    log("=======111status:" + status + "== n1111ew status" + newState);
                    if (null != connectListener) {
                        log( "NOT GATT_SUCCESS BlueToothConnStateDisconnect ");
                        connectListener.connectfail( 1, 0);
                        connectListener = null;
                    }
                } else {
                    if (null != connectListener  && !disconnectedByUser) {
                        log( " GATT_SUCCESS BlueToothConnStateDisconnect ");
                        connectListener.connectfail( 1, 0);
                        connectListener = null;
                    }
                }
                // Drops every pending timeout and batch send so nothing fires against the dead
                // link.
                handler.removeCallbacksAndMessages(null);

                deviceAddress = null;
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                sendResultBroadcast(BlueTooth_Connect_Result, BlueTooth_Connect_Result_KEY, 1);

                keysSent = false;
                authenticated = false;
                servicesReady = false;
                flagM = false;
                clearSendQueue();
                keyBlocks.clear();
                discoveringServices = false;
                serviceRetryCount = 0;
                notifyCount = 0;
                reconnectAttempts = 0;
                sequenceA = 0;
                sequenceB = 0;
                keysReady = false;
                mConnected = false;
                synchronized (mDeviceBusy) {
                    mDeviceBusy = false;
                    log("断开后 设置mDeviceBusy false");
                }
                pendingDisconnect = false;
                if (timeoutTask != null) {
                    timeoutTask.cancel();
                    timeoutTask = null;
                }
                log("==========STATE_DISCONNECTED=====" + disconnectedByUser);
                boolean noErr = mConnected;
                // Reconnects with no listener, so the caller of the first connect() gets no
                // callbacks from this second attempt.
                if (connectPending) {
                    connect(gatt.getDevice(), null);
                }
                if (noErr || status == BluetoothGatt.GATT_SUCCESS) {
                    return;
                }

            } else {

                if (debug) {
                    log("其它异常");
                }
                refreshGatt(BleService.this.gatt);
                close();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                reconnectAttempts++;
                if (reconnectAttempts <= 3) {
                    autoReconnect = false;
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            log("发送133，重连接3次");
                            connect(gatt.getDevice(), connectListener);
                        }
                    });
                    return;
                } else {
                    connectListener.connectfail(19,0);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            discoveringServices = false;
            log("onServicesDiscovered enter----"+status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if(enableBleNotify()){
                    servicesReady = true;
                }
            } else if (status == 129) {
                // 发现服务报错129时，关闭后重新开启蓝牙
                bluetoothAdapter.disable();
                try {
                    Thread.sleep(2500);
                    bluetoothAdapter.enable();
                } catch (InterruptedException e) {
                }
            } else {
                refreshGatt(BleService.this.gatt);
                if (debug) {
                    log("onServicesDiscovered received: " + status);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            log("Receive:[" + BytesToHexEncoder.toHex(data)+"]");
            int len = data.length;
            if (len > 20) {
                return; // 超过20字节认为无效帧，不处理
            }
            if (len < 3) {
                return;
            }
            int index = 0;
            byte head = data[index++];
            byte tmpsequence = data[index++];
            byte headType = data[index++];
            if (headType == 0x00) {
                if (len < 5) {
                    return;
                }

                // Byte 4 holds the payload length, so the bound is data[4]+2. If
                // Protocol2.copyOfRange throws a RuntimeException for a bad bound, copyFrame
                // returns null and the frame is dropped.
                byte[] data1 = copyFrame(data, 3, data[4] + 2);  // 冗余字节要去除
                if (data1 == null || data1.length < 5) {
                    return;
                }

                byte function = data1[3];// 功能
                byte flag = data1[4];// 标志

                // The vehicle rejected the key. Code 8 goes to the listener with the flag byte,
                // the authentication timeout is cancelled and the link is dropped; keyValid stays
                // false until setKeyValid changes it.
                if (function == 0x0A) {
                    log("0A 消息收到了");
                    if (null != connectListener) {
                        log("BlueToothAuthenticationKeyFail，");
                        connectListener.onBlueToothConnAuthenticationFail(8, flag);
                        connectListener = null;
                    }
                    handler.removeMessages(MSG_AUTH_TIMEOUT);
                    keyValid = false;
                    disconnectInner();
                    log("钥匙不合法，" + flag);
                } else if (function == 0x01) {
                    if (data1.length < 15) {
                        return;
                    }
                    authPhase = 0;
                    try {
                        log("wait(50------)");
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    byte[] data2 = PacketFactory.buildFlagFrame(function, (byte) 0);
                    sendOrQueue(data2);
                    log("AP_AUTH_PREREQ_VKM sendNext，");
                    sendNext();
                    if (data1[8]==1){
                        mcuNewVersion = 1;
                        log("新版本mcu");
                    }else {
                        mcuNewVersion = 0;
                        log("老版本mcu");
                    }
                    Protocol2.copyBytes(Protocol2.keyBuffer, 0, data1, 9, 6);
                } else if (function == 0x09) {
                    if (data1.length < 15) {
                        return;
                    }
                    try {
                        log("wait(50----fff--)");
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    authPhase = 0;
                    byte[] enc_data = PacketFactory.buildFlagFrame(function, (byte) 0);
                    addToQueue(enc_data);
                    byte[] data3 = PacketFactory.buildShortFrame((byte) 0);

                    addToQueue(data3);
                    sendNext();
                    Protocol2.copyBytes(Protocol2.keyBuffer, 6, data1,
                            6 - 2, 11);
                    String vin = new String(Protocol2.keyBuffer);
                    log("vin is -------：" + vin);
                } else if (function == 0x02) {

                    // Status bits: 0x01 key, 0x02 CerBur, 0x04 deploy, 0x08 userId, 0x10 mobile,
                    // 0x20 all. The branches are tested in order with CerBur first. Example: 0x0B
                    // carries 0x02 and loads keys; 0x09 sends userId; 0x25 sends csk; 0x15
                    // completes authentication.
                    byte states = data1[4];

                    int waitForKey = ((states & 0x01) == 0x01) ? 1
                            : 0;
                    int waitForDeploy = ((states & 0x04) == 0x04) ? 1
                            : 0;
                    int waitForMobile = ((states & 0x10) == 0x10) ? 1
                            : 0;
                    int waitForUserId = ((states & 0x08) == 0x08) ? 1
                            : 0;
                    int waitForAll = ((states & 0x20) == 0x20) ? 1
                            : 0;
                    int CerBur = ((states & 0x02) == 0x02) ? 1
                            : 0;
                    // Loads keyBlocks in a fixed order: vkno's partial tail, the vkkey blocks,
                    // then either the nested SHA-256 pair (new MCU) or the csk pair and the sha
                    // pair (old MCU). The handler numbers the frames in that order. aesIv must be
                    // set here because later encrypted frames use it.
                    if (CerBur == 1) {
                        keyBlocks.clear();
                        String vin = new String(Protocol2.keyBuffer);
                        log("vin is -------：" + vin);
                        if (null == keyEntity) {
                            log("钥匙为null----------");
                            return;
                        }
                        for (int i = 0; i < 8; i++) {
                            aesIv[i] = randomKey[8 + i];
                            aesIv[8 + i] = randomKey[8 + i];
                        }

                        log("AES IV－－－－－" + BytesToHexEncoder.toHex(aesIv));
                        byte[] data2 = KeyCodec.decode(keyEntity.getVkkey());
                        byte[] decUserPk = KeyCodec.decode(keyEntity.getCsk());
                        byte[] decFCfgSig = KeyCodec.decode(keyEntity.getSha256());
                        byte[] data3 = KeyCodec.decode(keyEntity.getVkno());
                        loadTailBlock(data3);
                        loadKeyBlocks(data2);
                        if (mcuNewVersion == 1){
                            // Hashes vkno and vkkey together, then hashes that digest again;
                            // loadKeyBlocksPair adds it only if the result is 32 to 47 bytes long.
                            byte[] digest = Sha256Util.digest(Sha256Util.digest(data3, data2));
                            log("256  就算结果－－－－－");
                            loadKeyBlocksPair(digest);
                        }else {
                            loadKeyBlocksHalf(decUserPk);
                            loadKeyBlocksPair(decFCfgSig);
                        }

                        // What 0 is MSG_KEYS_SEND, which first waits for the acknowledgement
                        // already queued to drain.
                        handler.sendEmptyMessage(0);
                        log("本地有钥匙------- " + keyEntity);

                    } else if ((waitForKey == 1) && (waitForUserId == 1)) {
                        keyBlocks.clear();
                        // userID 处理
                        if (null == keyEntity) {
                            return;
                        }
                        byte[] userId = toKeyBytes16(keyEntity
                                .getIdpuserid());
                        byte[] uuID = getPhoneUuidBytes();
                        byte[] userData = new byte[32];
                        if (userId == null) {
                            log("bUserID 为空: ");
                            return;
                        }
                        for (int i = 0; i < 8; i++) {
                            aesKey[i] = randomKey[i];
                            if (authPhase == 1) {
                                aesKey[8 + i] = copiedKey[i];
                            } else {
                                aesKey[8 + i] = userId[8 + i];
                            }
                        }
                        log("AES key－－－－－");
                        for (int i = 0; i < 16; i++) {
                            userData[i] = userId[i];
                        }
                        for (int i = 0; i < 16; i++) {
                            userData[16 + i] = uuID[i];
                        }
                        loadKeyBlocks(userData);
                        handler.sendEmptyMessage(MSG_SEND_TYPE_1);
                    } else if ((waitForKey == 1) && (waitForDeploy == 1)
                            && (waitForAll == 1)) {
                        keyBlocks.clear();
                        byte[] data2 = KeyCodec.decode(keyEntity.getCsk());

                        loadKeyBlocks(data2);
                        handler.sendEmptyMessage(MSG_SEND_TYPE_2);
                    } else if ((waitForKey == 1) && (waitForDeploy == 1)
                            && (waitForMobile == 1)) {
                        keyBlocks.clear();
                        keysReady = true;
                        keyCount = 0;
                        authenticated = true;
                        keysSent = false;
                        handler.removeMessages(MSG_AUTH_TIMEOUT);
                        sendResultBroadcast(BlueTooth_Connect_Result, BlueTooth_Connect_Result_KEY, 11);
                        if (null != connectListener) {
                            connectListener
                                    .onBlueToothConnAuthenticationsucess();
                        }

                    }

                }
            } else if (headType == 0x01) {
                // Exactly 16 bytes from offset 3 form one AES block. After decryption byte 2 is
                // the sequence and byte 3 the function, and only sequence 0 is acknowledged and
                // handled.
                byte[] data1 = copyFrame(data, 3, 16); // 冗余字节要去除
                if (data1 == null || data1.length != 16) {
                    return;
                }
                byte[] dec_data = AesCipher.decrypt(data1, aesKey, aesIv);
                log("收到加密消息,解密后－－－－－:[" + BytesToHexEncoder.toHex(dec_data)+"]");
                byte function = dec_data[3];// 功能
                byte sequence = dec_data[2];// sequence
                if (sequence == 0) {
                    byte[] data2 = PacketFactory.buildFlagFrame(function, (byte) 0);
                    sendOrQueue(data2);
                    // 遥控测试消息接受
                    if (function == 0x05) {
                        byte result = dec_data[4];// 数据
                        byte activeFlag = (byte) (dec_data[5] & 0x01);
                        if (activeFlag == 1) {
                            log( "收到车端主动消息，");
                            sendResultBroadcast(BlueTooth_Fun_Res,
                                    BlueTooth_Fun_Res_DATA, result);
                            if (null != connectListener) {
                                connectListener = null;
                            }
                            if (null != carActionListener) {
                                log( "收到车端主动消息1，");
                                carActionListener.Caractionresult(result);
                            }
                        } else {
                            if (null != connectListener) {
                                connectListener = null;
                            }
                            sendResultBroadcast(BlueTooth_Fun_Res_NO,
                                    BlueTooth_Fun_Res_DATA, result);
                            if (null != carActionListener) {
                                carActionListener.CaractionresultError(result, 204);
                            }
                        }
                    } else if (function == 0x0B) {
                        byte result = dec_data[4];// 数据
                        if (result == 0) {
                            log( "收到车端还车主动消息，");
                            sendResultBroadcast(BlueTooth_Returncar, BlueTooth_Returncar_NO,
                                    result);

                            if (null != carActionListener) {
                                carActionListener.Caractionresult(18);
                            }
                        } else {
                            sendResultBroadcast(BlueTooth_Returncar, BlueTooth_Returncar_NO,
                                    result);
                            if (null != carActionListener) {
                                carActionListener.CaractionresultError(18, result);
                            }
                        }

                    } else if (function == 0x08) {
                        handler.removeMessages(MSG_AUTH_TIMEOUT);
                        byte errorFlag = dec_data[4];// 标志

                        if (null != connectListener) {
                            log( "08 消息，车端模块异常");
                            connectListener.onBlueToothConnAuthenticationFail(9, errorFlag);
                            connectListener = null;

                        }
                        sendResultBroadcast(BlueTooth_ERROR_Res, BlueTooth_ERROR_Res_NO,
                                errorFlag);

                    } else if (function == 0x40) {
                        Protocol2.copyBytes(randomA, 0, dec_data, 4, 4);
                        Protocol2.copyBytes(srReceived, 0, dec_data, 8, 7);

                        log("0x40消息收到了，收到加密消息,解密后－－－－－:["
                                + BytesToHexEncoder.toHex(dec_data)+"]");

                        log("random－－－－－:[" + BytesToHexEncoder.toHex(randomA)+"]");
                        log("SR_received－－－－－:["
                                + BytesToHexEncoder.toHex(srReceived)+"]");

                    } else if (function == (byte) 0x41) {
                        log("SR_received1－－－－－:["
                                + BytesToHexEncoder.toHex(srReceived)+"]");

                        byte[] userId = toKeyBytes16(keyEntity.getIdpuserid());
                        Protocol2.copyBytes(srReceived, 7, dec_data, 4, 9);
                        Protocol2.copyBytes(plainBlock, 0, userId, 0, 16);
                        Protocol2.copyBytes(plainBlock, 12, randomA, 0, ivSize);
                        byte[] enc_data = AesCipher.encrypt(plainBlock, aesKey, aesIv);
                        enc_data = AesCipher.encrypt(enc_data, aesKey, aesIv);
                        log( "0x41消息收到了，enc_data－－－－－:[" + BytesToHexEncoder.toHex(enc_data)+"]");
                        if (Protocol2.equalsRange(srReceived, 0, enc_data, 0,
                                BLOCK_SIZE)) {
                            byte[] response1 = new byte[BLOCK_SIZE];
                            Protocol2.copyBytes(response1, 0,
                                    toKeyBytes16(keyEntity.getIdpuserid()), 0, BLOCK_SIZE);
                            for (int i = 0; i < 4; i++) {
                                response1[12 + i] = (byte) (i + 1);
                            }
                            byte[] resp_encrypted = response1;
                            resp_encrypted = AesCipher.encrypt(resp_encrypted, aesKey, aesIv);
                            resp_encrypted = AesCipher.encrypt(resp_encrypted, aesKey, aesIv);
                            byte[] data2b = PacketFactory.buildKeyFrame( (byte) 0x51, resp_encrypted);
                            sendOrQueue(data2b);
                            byte[] data3 = PacketFactory.buildKeyTailFrame((byte) 0x52, resp_encrypted);
                            addToQueue(data3);
                            // data3 is already the last queued entry, so sendOrQueue sees the same
                            // first six bytes and skips it; the frame is queued once.
                            sendOrQueue(data3);
                        }
                    } else if (function == 0x45) {
                        Protocol2.copyBytes(randomB, 0, dec_data, 4, 4);
                        Protocol2.copyBytes(srReceived2, 0, dec_data, 8, 7);
                    } else if (function == 0x46) {
                        log("0x46消息收到了:CommandSR_received－－－－－:["
                                + BytesToHexEncoder.toHex(srReceived2)+"]");

                        byte[] userId = toKeyBytes16(keyEntity.getIdpuserid());

                        Protocol2.copyBytes(srReceived2, 7, dec_data, 4, 9);
                        Protocol2.copyBytes(plainBlock, 0, userId, 0, 16);
                        Protocol2.copyBytes(plainBlock, 12, randomA, 0, ivSize);
                        byte[] enc_data = AesCipher.encrypt(plainBlock, aesKey, aesIv);
                        enc_data = AesCipher.encrypt(enc_data, aesKey, aesIv);
                        log("enc_data－－－－－:[" + BytesToHexEncoder.toHex(enc_data)+"]");
                        if (Protocol2.equalsRange(srReceived2, 0, enc_data, 0,
                                BLOCK_SIZE)) {
                            byte[] response1 = new byte[BLOCK_SIZE];
                            Protocol2.copyBytes(response1, 0,
                                    toKeyBytes16(keyEntity.getIdpuserid()), 0,
                                    BLOCK_SIZE);
                            for (int i = 0; i < 4; i++) {
                                response1[12 + i] = (byte) (i + 1);
                            }

                            byte[] resp_encrypted = response1;
                            resp_encrypted = AesCipher.encrypt(resp_encrypted, aesKey, aesIv);
                            resp_encrypted = AesCipher.encrypt(resp_encrypted, aesKey, aesIv);
                            byte[] data2b = PacketFactory.buildKeyFrame((byte) 0x55, resp_encrypted);
                            sendOrQueue(data2b);
                            byte[] data3 = PacketFactory.buildKeyTailFrame((byte) 0x56, resp_encrypted);
                            sendOrQueue(data3);
                            Protocol2.copyBytes(randomA, 0, randomB, 0, ivSize);
                        }
                    }
                }
            } else if (headType == 0x02) {
                byte[] data1 = copyFrame(data, 3, 16); // 冗余字节要去除
                if (data1 == null || data1.length != 16) {
                    return;
                }
                log("解密key1 为－－－－－:[");
                byte[] key = KeyCodec.decode(keyEntity.getCsk());
                log("解密key 为－－－－－:[]");
                // 使用通信密钥解密
                byte[] dec_data = AesKeyedCipher.decrypt(data1, key, aesIv);
                log("收到加密消息,解密后111－－－－－:["
                        + BytesToHexEncoder.toHex(dec_data)+"]");
                byte function = dec_data[3];// 功能
                byte sequence = dec_data[2];// sequence
                byte[] data2 = PacketFactory.buildFlagFrame(function, (byte) 0);
                sendOrQueue(data2);
                log("回复－－－－－:[" + function);
                if (function == (byte) 0x04) {
                    Protocol2.copyBytes(copiedKey, 0, dec_data, 4, 8);
                    log("拷贝－－－－－");
                    authPhase = 1;
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            byte[] writedata = characteristic.getValue();
            if (writedata == null) {
                log("onCharacteristicWritebwitedata.length == 0");
                return;
            }
            log( "onCharacteristicWrite-------- :" + BytesToHexEncoder.toHex(writedata));

            if (writedata[0] == (byte) 0x5e || writedata[0] == (byte) 0x4e || writedata[0] == (byte) 0x3e) {
                log("\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0dSend sucess [" + BytesToHexEncoder.toHex(writedata)+"]");
                if (sendQueue.size() > 0) {
                    byte[] removed = sendQueue.remove(0);
                    log("\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\u79fb\u9664\u6d88\u606f\u961f\u52170" + BytesToHexEncoder.toHex(removed));
                    // 蓝牙发送数据成功，去除队列的第一个，继续发第二个
                    mDeviceBusy = false;
                    BleService.this.sendNext();
                    return;
                }
            }
            if (writedata[2] == (byte) 0x01) {
                log("\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0dSend sucess1 [" + BytesToHexEncoder.toHex(writedata)+"]");

            } else {

                byte len = writedata[4];
                log("\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0dSend Sucess2["
                        + BytesToHexEncoder.toHex(writedata)+"]");
                byte[] data4 = null;
                try {
                    data4 = Protocol2.copyOfRange(writedata, 3, len + 2);
                } catch (Exception e) {
                    log( "\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0derror2");
                }
                log("\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0dmDeviceBusy \u8bbe\u7f6efalse");
                mDeviceBusy = false;
            }

            // On success the head is removed whether or not it matches the frame just written; the
            // function comparison only picks the log line. Removing message 2 after a 0x02
            // function cancels a pending MSG_SEND_TYPE_2 batch.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] data =null;
                if (sendQueue.size() > 0) {
                    synchronized (sendQueue) {
                        data = sendQueue.get(0);
                        byte function = data[3];
                        byte[] removed = sendQueue.remove(0);
                        synchronized (mDeviceBusy) {
                            mDeviceBusy = false;
                        }
                        if (function == (byte) 0x02) {
                            handler.removeMessages(2);
                        }
                        if (function == removed[3]) {
                            log("\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\u79fb\u9664\u6d88\u606f\u961f\u52173"+BytesToHexEncoder.toHex(data));
                        }else {
                            log("\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\u79fb\u9664\u6d88\u606f\u961f\u521733"+BytesToHexEncoder.toHex(data));
                        }
                        BleService.this.sendNext();

                    }
                } else {
                    log("size 0");
                }


            } else {
                mDeviceBusy = false;
                BleService.this.sendNext();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (mDeviceBusy) {
                mDeviceBusy = false;
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            synchronized (mDeviceBusy) {
                mDeviceBusy = false;
                log("onDescriptorWrite 设置mDeviceBusy 为false:");
            }
            handler.removeCallbacksAndMessages(null);
            byte[] enc_data = PacketFactory.wrapPayload(randomKey);
            addToQueue(enc_data);
            log("AESRandom  Send");
            BleService.this.sendNext();
            log( "认证超时timer 开始时间 :");
            Message message = handler.obtainMessage(MSG_AUTH_TIMEOUT);
            handler.sendMessageDelayed(message, commandTimeoutMs);// 10秒超时后，执行超时功能

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int status, int rssi) {
        }
    }


    // 发送数据至BLE，不判队列
    private void sendToBle(final byte[] data) {
        log("\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0dSendToBle [" + BytesToHexEncoder.toHex(data)+"]");
        if (gatt == null) {
            return;
        }
        BluetoothGattService service = gatt.getService(ServiceUuids.SERVICE);
        if (service != null) {
            BluetoothGattCharacteristic mWriteCharacteristic = service.getCharacteristic(ServiceUuids.WRITE_CHARACTERISTIC);
            if (mWriteCharacteristic != null) {
                if (data[0] == 'N') {
                    log("SendToBle HEAD_SP2BLEGUIDDUID-----");
                    byte[] data2 = Protocol2.copyOfRange(data, 3, 16);
                    byte[] enc_data = null;
                    if (authPhase == 1) {
                        log("SendToBle HEAD_SP2BLEGUIDDUID2-----");
                        enc_data = AesKeyedCipher.encrypt(data2, aesKey, aesIv);
                    } else {
                        log("SendToBle HEAD_SP2BLEGUIDDUID3-----");
                        enc_data = AesKeyedCipher.encrypt(data2, KeyCodec.decode(keyEntity.getCsk()), aesIv);
                    }
                    // Framing needs exactly one AES block; for any other length the characteristic
                    // keeps its previous value.
                    if (enc_data.length == BLOCK_SIZE) {
                        log("SendToBle HEAD_SP2BLEGUIDDUID4-----");
                        mWriteCharacteristic.setValue(PacketFactory.buildDataFrame((byte) 0x4E, data[1], data[2], enc_data));
                    }
                } else if (data[0] == '>') {
                    byte[] data2 = Protocol2.copyOfRange(data, 3, 16);
                    byte[] enc_data = AesKeyedCipher.encrypt(data2, KeyCodec.decode(keyEntity.getCsk()), aesIv);
                    if (enc_data.length == BLOCK_SIZE) {
                        log("SendToBle HEAD_SP2BLEECDH-----");
                        mWriteCharacteristic.setValue(PacketFactory.buildDataFrame((byte) 0x3E, data[1], data[2], enc_data));
                    }
                } else if (data[0] == (byte) 0xf3 && data[2] == 0x00 && (data[3] == 0x12 || data[3] == (byte) 0x50 || data[3] == (byte) 0x51 || data[3] == (byte) 0x52 || data[3] == (byte) 0x55 || data[3] == (byte) 0x56)) {
                    log("写" + BytesToHexEncoder.toHex(data[3]) + "消息－－－－－");

                    byte[] DrivingPw = AesCipher.encrypt(data, aesKey, aesIv);
                    mWriteCharacteristic.setValue(PacketFactory.buildEnabledFrame(DrivingPw));
                    log("SendToBle 0x51,52,-----");
                }
                // 命令 01 04 09 的回复不加密，其余加密
                else if (data[0] == (byte) 0xf3 && data[2] == 0x01) {
                    log("SendToBle  HEAD_SP2EVR,ACK_TYPE-----");
                    // 判断是否要加密
                    if (data[3] == 0x01 || data[3] == 0x09 || data[3] == 0x04) {
                        log("01,04, 09的回复不加密----");
                        mWriteCharacteristic.setValue(PacketFactory.buildDisabledFrame(data));
                    } else {
                        log("加密----");
                        mWriteCharacteristic.setValue(PacketFactory.buildEnabledFrame(AesCipher.encrypt(data, aesKey, aesIv)));
                    }
                } else if (data[0] == (byte) 0xf3 && data[1] == (byte) 0x0A && data[2] == 0x00 && data[3] == 0x05) {
                    mWriteCharacteristic.setValue(PacketFactory.buildDisabledFrame(data));
                    log("不加密2----");

                } else {
                    mWriteCharacteristic.setValue(data);
                }

                mWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                boolean ret = writeCharacteristic(mWriteCharacteristic);

                // 写失败时延时重试，失败次数达到上限后清零
                if (!ret) {
                    writing = false;
                    byte[] datas = mWriteCharacteristic.getValue();
                    if (datas[0] == (byte) 0xf3) {
                        log("wirteCharacteristic errordata :" + BytesToHexEncoder.toHex(datas));
                        handler.sendEmptyMessageDelayed(MSG_RETRY_WRITE, 100);
                        if (++mWriteFailCount == MAX_WRITE_FAIL) {
                            mWriteFailCount = 0;
                            return;
                        }
                    }
                } else {
                    writing = false;
                    mWriteFailCount = 0;
                }
            }
        }
    }

    /**
     * Writes the queue head without removing it and marks the link busy, so only one frame is ever
     * in flight. It returns false when busy or empty and true once a write has been attempted,
     * even if sendToBle found no client. The write callback removes the head and calls it again.
     */
    boolean sendNext() {
        synchronized (sendQueue) {
            if (mDeviceBusy) {
                log(" mDeviceBusy-------");
                return false;
            }
            int len = sendQueue.size();

            if (len == 0) {
                log(" sendNext2-------");
                return false;
            }
            mDeviceBusy = true;
            if (len > 0) {
                writing = true;
                synchronized (sendQueue) {
                    try {
                        byte[] first = sendQueue.get(0);
                        sendToBle(first);
                    } catch (IndexOutOfBoundsException e) {
                        log( "IndexOutOfBoundsException-----");
                    }
                }
            }
            return true;
        }
    }

    /**
     * Writes to logcat at error level and to the LogWriter stream, but only while debug is true.
     */
    public void log(String text) {
        if (debug) {
            Log.e(TAG, text);
            logger.write(text);
        }
    }

    // 截取接收帧中的数据段，帧长度不符时返回null
    private byte[] copyFrame(byte[] data, int from, int to) {
        try {
            return Protocol2.copyOfRange(data, from, to);
        } catch (RuntimeException e) {
            log("copyFrame error");
            return null;
        }
    }

    // 是否在主线程
    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // 将字符串转为16字节，不足时前面补0xFF，超出时取后16字节
    public byte[] toKeyBytes16(String text) {
        if (text == null) {
            return null;
        }
        byte[] bytes = text.getBytes();
        int len = text.length();
        byte[] result = new byte[16];
        if (len > 16) {

            Protocol2.copyBytes(result, 0, bytes, bytes.length - 16, 16);
        } else if (bytes.length < 16) {
            Protocol2.fillBytes(result, 0, (byte) 0xFF, 16 - bytes.length);
            Protocol2.copyBytes(result, 16 - bytes.length, bytes, 0,
                    bytes.length);
        } else {
            for (int i=0;i<16;i++){
                result[i] = bytes[i];
            }
        }
        return result;
    }

    /**
     * Splits the data into 16-byte blocks plus a shorter tail and sets keyCount to the total.
     * Example: 40 bytes gives blocks of 16, 16 and 8 and a keyCount of 3. Any exception, including
     * null input, is swallowed, and any blocks added before it stay.
     */
    private void loadKeyBlocks(byte[] keyData) {
        try {
            log( "钥匙字节为－－－－－");
            int len = keyData.length;
            keyCount = len / BLOCK_SIZE;
            for (int i = 0; i < keyCount; i++) {
                byte[] block = Arrays.copyOfRange(keyData, i * BLOCK_SIZE, (i + 1) * BLOCK_SIZE);
                keyBlocks.add(block);
            }
            if (len % BLOCK_SIZE != 0) {
                byte[] block = Arrays.copyOfRange(keyData, keyCount * BLOCK_SIZE, keyCount * BLOCK_SIZE
                        + len % BLOCK_SIZE);
                keyBlocks.add(block);
                keyCount++;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds only the trailing partial block and leaves keyCount alone. Example: 20 bytes adds bytes
     * 16..19; a multiple of 16 adds nothing.
     */
    private void loadTailBlock(byte[] keyData) {
        int len = keyData.length;
        int tailIndex = len / BLOCK_SIZE;
        if (len % BLOCK_SIZE != 0) {
            byte[] block = Arrays.copyOfRange(keyData, tailIndex * BLOCK_SIZE
                    , tailIndex * BLOCK_SIZE + len % BLOCK_SIZE);
            keyBlocks.add(block);
        }
    }

    /**
     * Adds the first two full blocks only when the length is 32 to 47 bytes; any remainder beyond
     * 32 bytes is dropped and other lengths add nothing.
     */
    private void loadKeyBlocksHalf(byte[] keyData) {
        int len = keyData.length;
        int tailIndex = len / BLOCK_SIZE;
        if (tailIndex == 2) {
            for (int i = 0; i < tailIndex; i++) {
                byte[] block = Arrays.copyOfRange(keyData, i * BLOCK_SIZE,
                        (i + 1) * BLOCK_SIZE);
                keyBlocks.add(block);
            }
        }
    }

    /**
     * Same rule as loadKeyBlocksHalf: two 16-byte blocks for 32 to 47 bytes, nothing otherwise,
     * and keyCount unchanged.
     */
    private void loadKeyBlocksPair(byte[] keyData) {
        int len = keyData.length;
        int tailIndex = len / BLOCK_SIZE;
        if (tailIndex == 2) {
            for (int i = 0; i < tailIndex; i++) {
                byte[] block = Arrays.copyOfRange(keyData, i * BLOCK_SIZE,
                        (i + 1) * BLOCK_SIZE);
                keyBlocks.add(block);
            }
        }
    }


    /**
     * Sends later debug log lines to the given stream.
     */
    public void writeLog(FileOutputStream stream) {
        logger.setStream(stream);
    }

    /**
     * True only for STATE_ON; a turning-on adapter or a missing one gives false.
     */
    public Boolean isBluetoothOn() {
        if (bluetoothAdapter != null && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            return true;
        }
        return false;
    }

    /**
     * Fixed at false, so connect() does not set connectPending and the GATT callback does not
     * reconnect by itself after a disconnect.
     */
    public boolean shouldAutoConnect() {
        return false;
    }



}
