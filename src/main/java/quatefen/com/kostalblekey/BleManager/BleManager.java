/*
 * Drives one key command to a car over Bluetooth LE: scan for an advertiser whose name matches a
 * target, connect and authenticate through the shared BleService, then send a switch frame and
 * report the outcome to one ScanConnnectSendListener. A call to ComucationAndSend or
 * ComucationAndSendReturncar stores the target name, the pending command or mask pair and the
 * listener in fields. If a link with ready keys already exists, the frame is sent at once;
 * otherwise the scan callback finds the device and connects, and the authentication-success
 * handler sends whatever is pending. All timers run on one Handler, so a
 * removeCallbacksAndMessages(null) cancels every pending timeout and delayed check at once.
 */
package quatefen.com.kostalblekey.BleManager;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;

import com.calleza.tech.whitebox.exception.WhiteBoxException;
import com.calleza.tech.whitebox.software.WhiteBoxType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import quatefen.com.kostalblekey.BleManager.Scan.ScanSession;
import quatefen.com.kostalblekey.DBManager.KeyEntity;
import quatefen.com.kostalblekey.Service.BytesToHexEncoder;
import quatefen.com.kostalblekey.Service.CarActionListener;
import quatefen.com.kostalblekey.Service.ConnectListener;
import quatefen.com.kostalblekey.Service.PhoneIdProvider;
import quatefen.com.kostalblekey.Service.ScanConnnectSendListener;
import quatefen.com.kostalblekey.Service.SendResultCallback;
import quatefen.com.kostalblekey.kostaljni.JNIUtils;
import quatefen.com.kostalblekey.protocol.ByteUtils;
import quatefen.com.kostalblekey.protocol.PacketFactory;
import quatefen.com.kostalblekey.util.PermissionHelper;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * Singleton reached only through getInstance; the BleService, PhoneIdProvider and instance are
 * static, so every caller shares one scan session, one listener and one set of pending values.
 */
public class BleManager {

    static JNIUtils jniUtils;
    private final BluetoothAdapter bluetoothAdapter;
    private ScanSession scanSession;

    private static BleManager instance;
    /**
     * Set together with instance in getInstance, so a null here means no instance has been created
     * yet.
     */
    private static PhoneIdProvider phoneIdProvider;
    /**
     * Almost every method dereferences this without a check, so it must be set by getInstance
     * before scanning or sending starts.
     */
    private static BleService connection;
    private long lastActionTime = 0;
    /**
     * True only between a startScan call and stopScan2; the timeout runnables test it so an
     * expired timer does nothing once the scan has been stopped by a match.
     */
    private boolean scanning;

    private boolean unusedFlag = false;
    /**
     * Name the batch results are compared against, case-insensitively; while null no result can
     * match.
     */
    private String targetDeviceName = null;
    /**
     * -1 means no plain command is waiting; the auth-success handler sends it and resets it to -1.
     */
    private int pendingCommand = -1;
    /**
     * Both mask fields must differ from -1 for the auth-success handler to prefer the masked frame
     * over pendingCommand.
     */
    private int pendingMask1 = -1;
    private int pendingMask2 = -1;
    /**
     * Chooses the 65000 ms rather than the 30000 ms wait for the car's action result after
     * authentication, and is passed as the waiting flag to the frame builders.
     */
    private boolean longTimeout = false;
    /**
     * Receives at most one outcome per request on the paths that null it after calling; a later
     * error for the same request then finds null and reports nothing.
     */
    private ScanConnnectSendListener sendListener;
    Intent intent;
    public Handler handler = new Handler();
    private int unusedCounter = 0;
    /**
     * Milliseconds used for both scan phases: the first scan restarts once after this long, then
     * the second phase reports 0xFF after the same time, so about 20 s pass before a scan timeout
     * is reported.
     */
    private int scanTimeout = 10000;



    /**
     * With a report delay of 1000 ms set on every scan, results arrive in batches about once a
     * second, so matching is done in onBatchScanResults and onScanResult does nothing beyond the
     * base call.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        private boolean deviceFoundFlag = false;
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);


        }

        // Walks each batch in order and acts on the first result whose device name equals
        // targetDeviceName, ignoring case; the break stops further matches in the same batch.
        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            super.onBatchScanResults(results);
            connection.log("SCAN result11 " + results.size());

            for (int i = 0; i < results.size(); i++) {

                final ScanResult result = results.get(i);
                String mname = result.getDevice().getName();
                String Uname = result.getScanRecord().getDeviceName();

                // The device name from getDevice is compared; a device whose name is null never
                // matches, even if its scan record carries a name.
                if (targetDeviceName != null && mname != null
                        && mname.equalsIgnoreCase(targetDeviceName)) {
                    connection.log("" + targetDeviceName);

                    deviceFoundFlag = true;
                    // Clears every pending Handler task, including the scan-timeout runnables, so
                    // a found device does not later trigger a restart or a 0xFF error.
                    handler.removeCallbacksAndMessages(null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopScan2();
                        }
                    });

                    // The stop is queued first and the connect is queued 400 ms later on the same
                    // Handler, so it runs after the scan has stopped.
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                    }
                    connection.log("" + targetDeviceName);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each failure callback below reports a distinct code to the listener
                            // and then clears it: connect failure passes the reason and status,
                            // connect timeout the status, discovery failure its status, discovery
                            // timeout 7, authentication timeout 10.
                            connection.connect(result.getDevice(), new ConnectListener() {
                                @Override
                                public void connnectScuess(int connectstatu) {
                                    connection.log("");
                                }

                                @Override
                                public void connectfail(int reason, int connectstatu) {//当蓝牙有错误反馈时，走这里

                                    connection.log("" + reason);
                                    // Cancels pending Handler work before reporting the error, so
                                    // no other timer reports for this request.
                                    handler.removeCallbacksAndMessages(null);
                                    if (sendListener != null) {
                                        sendListener.onScanConnnectSendError(reason, connectstatu);
                                        connection.log("" + reason);
                                        sendListener = null;
                                    }
                                }//当连接超时走这里。

                                @Override
                                public void onConnnecttimeout(int status) {
                                    connection.log("" + status);
                                    if (sendListener != null) {

                                        sendListener.onScanConnnectSendError(status, 0);
                                        connection.log("" + status);
                                        sendListener = null;

                                    }
                                }

                                @Override
                                public void OnDisCoverServiceSucess() {
                                    connection.log("");
                                }

                                @Override
                                public void onDiscoverServiceFail(int status) {
                                    connection.log("发现服务失败了0-----------------------");
                                    if (sendListener != null) {
                                        sendListener.onScanConnnectSendError(status, 0);
                                        sendListener = null;
                                        connection.log("发现服务失败了-----------------------");
                                    }

                                }

                                @Override
                                public void onDiscoverServiceTimeOut() {
                                    connection.log("发现服务超时了0-----------------------");
                                    if (sendListener != null) {
                                        sendListener.onScanConnnectSendError(7, 0);
                                        sendListener = null;
                                        connection.log("发现服务超时了-----------------------");
                                    }

                                }

                                // After the key is authenticated, this arms a result timeout,
                                // registers the car action listener, and then sends whichever
                                // command is pending.
                                @Override
                                public void onBlueToothConnAuthenticationsucess() {
                                    /**车端需要判断网络时使用更长的超时时间*/

                                    final boolean finalLongTimeout = longTimeout;
                                    // Example: longTimeout true waits 65000 ms, false waits 30000
                                    // ms; when the wait ends with the listener still set, it
                                    // receives error 170.
                                    int timeout = finalLongTimeout ? 65000 : 30000;
                                    connection.log("需要车端判断网络-----------------------" + finalLongTimeout + timeout / 1000 + "");
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            connection.log("");
                                            if (sendListener != null) {
                                                sendListener.onScanConnnectSendError(170, 0);
                                                sendListener = null;
                                                connection.log("");
                                            }
                                        }
                                    }, timeout);

                                    // A car action result, success or error, clears all Handler
                                    // tasks first, which cancels the 170 timeout armed just above
                                    // before the listener is told.
                                    setCarActionListener(new CarActionListener() {
                                        @Override
                                        public void Caractionresult(int msg) {
                                            connection.log("车端做动成功0------------------------");
                                            handler.removeCallbacksAndMessages(null);
                                            if (sendListener != null) {
                                                sendListener.onScanConnnectSendSuccess(msg, 0);
                                                sendListener = null;
                                                connection.log("车端做动成功------------------------");
                                            }
                                        }

                                        @Override
                                        public void CaractionresultError(int msg, int statersult) {
                                            connection.log("车端做动失败0------------------------");
                                            handler.removeCallbacksAndMessages(null);
                                            if (sendListener != null) {
                                                sendListener.onScanConnnectSendError(msg, statersult);
                                                sendListener = null;
                                                connection.log("车端做动失败------------------------");
                                            }


                                        }
                                    });
                                    //钥匙认证，开始发送命令
                                    if ((pendingMask1 != -1) && (pendingMask2 != -1)) {
                                        // Mask pair from the return-car path; both are reset to -1
                                        // after sending so a later authentication does not resend
                                        // them.
                                        sendMaskedCommand(pendingMask1, pendingMask2, longTimeout);
                                        connection.log("发送还车命令------------------------" + pendingMask1 + "mask2:" + pendingMask2);
                                        pendingMask2 = -1;
                                        pendingMask1 = -1;
                                        connection.log("发送还车命令后------------------------" + pendingMask1 + "mask2:" + pendingMask2);
                                    }else {
                                        connection.log("" + pendingMask1 + "mask2:" + pendingMask2);
                                        // Plain command path; longTimeout is reset only here,
                                        // after the command is handed to the sender.
                                        if (pendingCommand != -1) {
                                            sendPendingCommand(longTimeout);
                                            connection.log(""+pendingCommand);
                                            pendingCommand = -1;
                                            connection.log(""+pendingCommand);
                                            longTimeout = false;
                                        }
                                    }
                                }

                                @Override
                                public void onBlueToothConnAuthenticationFail(int msg, int statersult) {

                                    connection.log("钥匙认证失败了0------------------------");
                                    if (sendListener != null) {
                                        sendListener.onScanConnnectSendError(msg, statersult);
                                        sendListener = null;
                                        connection.log("钥匙认证失败了------------------------");
                                    }
                                }

                                @Override
                                public void onBlueToothConnAuthenticationtimeout() {
                                    connection.log("钥匙认证超时了0------------------------");
                                    if (sendListener != null) {
                                        sendListener.onScanConnnectSendError(10, 0);
                                        sendListener = null;
                                        connection.log("钥匙认证超时了------------------------");
                                    }

                                }
                            });
                        }
                    });

                    break;
                }

            }
        }

        // Only logs; the listener hears nothing directly and is left for the scan timeout to
        // report 0xFF.
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            connection.log("onScanFailed------------------------");
        }
    };
    private String unusedName = null;
    private String logDirectory = null; // 日志存放目录
    private SimpleDateFormat logDateFormat; // 日期格式化对象
    private Date createdDate;
    protected Context context;
    protected OnBindListener bindListener; // 绑定监听器

    /**
     * Stores the application context, not the caller's, so the singleton does not hold an
     * Activity.
     */
    private BleManager(Context context) {

        logDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        createdDate = new Date();
        this.context = context.getApplicationContext();
        //初始化蓝牙
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    }

    /**
     * Besides answering, reports 0xFE to a waiting listener and clears it when the adapter is null
     * or not in STATE_ON, so a caller learns that scanning could not start.
     */
    private boolean isAdapterOn(BluetoothAdapter adapter) {
        if (adapter != null) {
            connection.log("checkAdapterStateOn----" + adapter.getState());
        } else {
            connection.log("null adapter----");
        }
        if (adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON) {
            return true;
        } else {
            if (sendListener != null) {
                connection.log("扫描中断了，");
                sendListener.onScanConnnectSendError(0xFE, 0);
                sendListener = null;
            }
            connection.log("扫描没有打开蓝牙----");
            return false;
        }
    }

    /**
     * First scan phase; on expiry it chains into startScanWithTimeout, which is the phase that
     * reports a timeout to the listener.
     */
    private void startScan2() {
        if (!isAdapterOn(bluetoothAdapter))
            return;

        connection.log("");

        // From API 23 the coarse and then the fine location permission are checked; if either is
        // missing only a permission request is made and no scan starts, so the listener gets no
        // answer from this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissioncheck1 = context.checkSelfPermission(ACCESS_COARSE_LOCATION);
            int permissioncheck2 = context.checkSelfPermission(ACCESS_FINE_LOCATION);
            if (permissioncheck1 != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.requestPermission(context, "com.quatefen.BLE.READ_LOCATION");
            } else if (permissioncheck2 != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.requestPermission(context, "com.quatefen.BLE.READ_LOCATION");
            } else {
                // Stopping first keeps at most one scan registered with scanCallback.
                stopScan2();
                BluetoothLeScannerCompat.getScanner().startScan(new ArrayList<ScanFilter>(), new ScanSettings.Builder()
                        .setLegacy(false)
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setReportDelay(1000)

                        .setUseHardwareBatchingIfSupported(false).build(), scanCallback);
                // Marks the scan active so the runnable below acts only if no match stopped the
                // scan in the meantime.
                scanning = true;
                //start a timer
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scanning) {
                            stopScan2();
                            startScanWithTimeout(scanTimeout);
                        }
                    }
                }, scanTimeout);

            }

        } else {
            // Below API 23 no runtime permission check is made and the scan starts straight away
            // with the same settings.
            stopScan2();
            BluetoothLeScannerCompat.getScanner().startScan(new ArrayList<ScanFilter>(), new ScanSettings.Builder()
                    .setLegacy(false)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(1000)

                    .setUseHardwareBatchingIfSupported(false).build(), scanCallback);
            scanning = true;

            //start a timer
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scanning) {
                        stopScan2();
                        connection.log("");
                        startScanWithTimeout(scanTimeout);
                    }
                }
            }, scanTimeout);

        }

    }

    //收到扫描命令用，扫描超时时，报告scanlistener 超时错误信息
    private void startScanWithTimeout(final long timeout) {
        // Same permission and start sequence as startScan2, but on expiry the scan is ended and
        // the listener receives 0xFF instead of a restart.
        connection.log("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissioncheck1 = context.checkSelfPermission(ACCESS_COARSE_LOCATION);
            int permissioncheck2 = context.checkSelfPermission(ACCESS_FINE_LOCATION);
            if (permissioncheck1 != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.requestPermission(context, "com.quatefen.BLE.READ_LOCATION");
            } else if (permissioncheck2 != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.requestPermission(context, "com.quatefen.BLE.READ_LOCATION");
            } else {
                stopScan2();
                BluetoothLeScannerCompat.getScanner().startScan(new ArrayList<ScanFilter>(), new ScanSettings.Builder()
                        .setLegacy(false)
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setReportDelay(1000)
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .setUseHardwareBatchingIfSupported(false).build(), scanCallback);
                // Checked by the runnable so an earlier stop, such as after a device match, turns
                // the delayed timeout into a no-op.
                scanning = true;
                //start a timer
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scanning) {
                            stopScan2();
                            connection.log("");
                            if (sendListener != null) {
                                connection.log("扫描超时了，errorScantimeout");
                                sendListener.onScanConnnectSendError(0xFF, 0);
                                sendListener = null;
                            }
                        }
                    }
                }, timeout);

            }

        } else {
            // Below API 23 this phase scans in SCAN_MODE_LOW_POWER, while the API 23+ branch uses
            // SCAN_MODE_LOW_LATENCY with CALLBACK_TYPE_ALL_MATCHES.
            stopScan2();
            BluetoothLeScannerCompat.getScanner().startScan(new ArrayList<ScanFilter>(), new ScanSettings.Builder()
                    .setLegacy(false)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                    .setReportDelay(1000)
                    .setUseHardwareBatchingIfSupported(false).build(), scanCallback);
            scanning = true;

            //start a timer
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scanning) {
                        stopScan2();
                        connection.log("");
                        if (sendListener != null) {
                            connection.log("扫描超时了，errorScantimeout");
                            sendListener.onScanConnnectSendError(0xFF, 0);

                        }

                    }
                }
            }, timeout);

        }

    }

    /**
     * stop scanning
     */
    private void stopScan2() {

        // Guarded by the flag, so calling it when nothing is scanning makes no scanner call.
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
        }
    }
    public String GetSDKVersion(){
        return "";
    }
    //Reads the database password from the white-box store, creating it on first use
    private static byte[] getDbPassword(Context context)  {
        // First tries to read the stored "dbpassword" bytes; a WhiteBoxException with code "6003"
        // moves to a path that creates and stores a new password and reads it back.
        try {
            com.calleza.tech.whitebox.a_2.a().a(context, "");
            com.calleza.tech.whitebox.a_2.a().b(context);
            byte[] key = com.calleza.tech.whitebox.a_2.a().b(context, "dbpassword");
            return key;
        } catch (WhiteBoxException e) {
            if (e.getCode().equals("6003")) {
                try {
                    com.calleza.tech.whitebox.a_2.a().a(context);
                    // Three bytes from SecureRandom.getSeed are passed along with
                    // WhiteBoxType.SMS4 before the password is stored.
                    byte[] seed = SecureRandom.getSeed(3);
                    com.calleza.tech.whitebox.a_2.a().a(WhiteBoxType.SMS4, seed);
                    com.calleza.tech.whitebox.a_2.a().b(context);
                    // The new password is 16 random bytes from SecureRandom, stored under the same
                    // "dbpassword" name and then read back, so the returned value is what the
                    // store holds.
                    byte[] password = new byte[16];
                    SecureRandom sr = new SecureRandom();
                    sr.nextBytes(password);
                    com.calleza.tech.whitebox.a_2.a().a(context, "dbpassword", password);
                    byte[] key = com.calleza.tech.whitebox.a_2.a().b(context, "dbpassword");
                    return key;
                } catch (WhiteBoxException e1) {
                    e.printStackTrace();
                }
            } else {
                e.printStackTrace();
            }
        }
        // Reached on any other exception code or a failure in the creation path; getInstance
        // treats null as a reason to return no instance.
        return null;

    }
    /**
     * Logs go under the app's external files directory in a Logs subfolder; getExternalFilesDir
     * can return null, and then getPath throws.
     */
    private void initLogDirectory(Context context){
        String ExternalLogPath = getExternalLogPath(context);
        logDirectory = ExternalLogPath + "/Logs";

    }
    private String getLogDirectory(){
        return logDirectory;
    }
    private String getExternalLogPath(Context context){
        return context.getExternalFilesDir(null).getPath();
    }
    /**
     * Opens one file per call, named log_ plus the time in yyyy-MM-dd_HH-mm-ss format, in append
     * mode, creating the directory first; it does nothing when initLogDirectory has not run.
     */
    private void startFileLogging(){
        if (logDirectory == null){
            Log.e("log", "logPath == null ，未初始化LogToFile");
            return;
        }
        String path = logDirectory + "/" + "log_" + logDateFormat.format(new Date()) + ".log";

        File dir = new File(logDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            SetSDKLogtoAppfile(new FileOutputStream(path, true));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Debug output is switched on in BleService in every case, but file logging starts only when
     * setdebug is true and, from API 23, WRITE_EXTERNAL_STORAGE is granted.
     */
    public void setDebug(Boolean setdebug){
        connection.debug = setdebug;
        // write the SDK log to external storage
        if (setdebug){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissioncheck1 = context.checkSelfPermission(WRITE_EXTERNAL_STORAGE);
                if (permissioncheck1 == PackageManager.PERMISSION_GRANTED) {
                    initLogDirectory(context);
                    startFileLogging();
                }
            } else {
                initLogDirectory(context);
                startFileLogging();
            }
        }
    }
    /**
     * The stream reaches BleService and is kept in logFileStream only when the service exists;
     * otherwise it is left unused here.
     */
    public void SetSDKLogtoAppfile(FileOutputStream logFileStream){
        if (connection != null) {
            connection.writeLog(logFileStream);
            this.logFileStream = logFileStream;
        }
    }
    FileOutputStream logFileStream;
    /**
     * Every call reads the database password first, and a null password yields null even when an
     * instance already exists.
     */
    public static BleManager getInstance(Context context) {
        byte[] key = getDbPassword(context);
        if (key == null) {
            return null;
        }
        // Only the first successful call builds the manager, BleService and PhoneIdProvider; later
        // calls return the same object and ignore their context.
        if (instance == null) {
            instance = new BleManager(context);
            connection = BleService.getInstance(context);
            phoneIdProvider = new PhoneIdProvider(context);

        }

        return instance;
    }

    public boolean initBLE() {
        return connection.init();
    }

    /**
     * Entry point for a plain command: it records the target, the command, the listener and the
     * timeout flag, and clears any mask pair so the auth-success handler takes the plain path.
     */
    public void ComucationAndSend(String deviceName, boolean bLongTimeout, KeyEntity entity, int scmd, ScanConnnectSendListener listener) {

        targetDeviceName = deviceName;
        pendingCommand = scmd;
        pendingMask1 = -1;
        pendingMask2 = -1;
        connection.log("ComucationAndSend------------------------"+scmd);
        sendListener = listener;
        longTimeout = bLongTimeout;
        connection.setKeyEntity(entity);
        // A scan runs unless the link is up and the keys are ready; the command then waits in
        // pendingCommand until authentication succeeds.
        if (!getConnectStatus() || !connection.isKeysReady()) {
            startScan2();
        } else {
            // Already connected and ready: the frame is sent now and pendingCommand is cleared so
            // a later authentication does not send it again.
            sendPendingCommand(bLongTimeout);
            pendingCommand = -1;
            connection.log("ComucationAndSend后------------------------"+pendingCommand);
        }

    }

    /**
     * Return-car entry point: the command int is split into two mask bytes and pendingCommand is
     * cleared so the masked frame is the one sent.
     */
    public void ComucationAndSendReturncar(String deviceName, KeyEntity entity, int scmd, ScanConnnectSendListener listener) {
        targetDeviceName = deviceName;
        // Example: scmd 0x0302 gives mask1 0x02 from the low byte and mask2 0x03 from the next
        // byte; bits above the low 16 are dropped.
        int mask1 = scmd & 0xFF;
        int mask2 = (scmd >> 8) & 0xFF;
        pendingMask1 = mask1;
        pendingMask2 = mask2;
        pendingCommand = -1;
        sendListener = listener;
        connection.log("ComucationAndSendReturncar------------------------" + mask1 + "mask2:" + mask2);

        connection.setKeyEntity(entity);
        if (!getConnectStatus() || !connection.isKeysReady()) {
            startScan2();
        } else {
            // This path takes no timeout argument, so the waiting flag is whatever longTimeout
            // holds from the last time it was set.
            sendMaskedCommand(mask1, mask2, longTimeout);
            connection.log("ComucationAndSendReturncar" + " 后------------------------" + pendingCommand + "mask2:" + -1);
        }
    }

    /**
     * 断开蓝牙
     */
    public void disconnect() {
        // Posted to the Handler, so it runs after Handler tasks already queued, not at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * 设置动作回调监听器
     */
    private void setCarActionListener(CarActionListener carActionListener) {
        if (connection != null) {
            connection.setCarActionListener(carActionListener);
        }
    }

    /**
     * 判断蓝牙是否开启
     */
    public boolean isEnable() {
        if (connection != null) {
            return connection.isAdapterEnabled();
        }
        return false;
    }

    /**
     * 开启蓝牙
     */
    public void enable() {
        if (connection != null) {
            connection.enableAdapter();
        }
    }

    /**
     * 查询蓝牙是否支持此设备。
     */
    public boolean bBleIsSupport() {
        // Reports only whether the system declares FEATURE_BLUETOOTH_LE, not whether the adapter
        // is on.
        if (!this.context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取连接状态
     */
    public boolean getConnectStatus() {
        // Both send paths use this to decide between sending now and scanning first.
        if (connection != null) {
            return connection.isConnected();
        } else {
            return false;
        }

    }

    public String getConnectAdress() {
        if (connection != null) {
            return connection.getDeviceAddress();
        }
        return null;
    }

    public String getConnectDeviceName() {
        if (connection != null) {
            return connection.getDeviceName();
        }
        return null;
    }

    public BluetoothDevice getConnectDevice() {
        return connection.getConnectedDevice();
    }

    private static final String emptyTextX  = "";
    private static final String emptyTextY  = "";
    private static final String emptyTextZ  = "";
    private static final String emptyTextA = "";

    public boolean FilteDevice(ScanResult result) {
        if (result == null)
            return false;

        // The expected service UUID is assembled from the four string constants and compared with
        // the advertised service UUID list; a result with no list or an empty list is rejected.
        ParcelUuid PUuid = ParcelUuid.fromString(emptyTextX + emptyTextY + emptyTextZ + emptyTextA);
        List<ParcelUuid> UuidList = result.getScanRecord().getServiceUuids();
        if (UuidList != null && UuidList.size() > 0
                && UuidList.contains(PUuid)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first 16 bytes of the phone id as a string.
     */
    public String getPHoneUUID() {
        // Returns an empty string when no PhoneIdProvider exists, and keeps the empty default if
        // taking the first 16 bytes or decoding them throws.
        String phoneid = "";
        if (phoneIdProvider != null) {
            // The id's text form is turned into bytes and its first 16 bytes are kept, so the
            // result is the first 16 characters when the text is plain ASCII.
            byte[] bid = phoneIdProvider.getDeviceUuid().toString().getBytes();
            try {
                phoneid = new String(ByteUtils.subBytes(bid, 0, 16), "UTF-8");
            } catch (Exception e) {
            }
        } else {
            connection.log("");
            return "";
        }
        connection.log(phoneid);
        return phoneid;
    }

    /**
     * Byte form of the same 16-byte prefix that getPHoneUUID decodes as text; an empty array when
     * no provider exists.
     */
    public byte[] getPHoneUUIDByte() {
        byte[] bid;
        if (phoneIdProvider != null) {
            bid = ByteUtils.subBytes(phoneIdProvider.getDeviceUuid().toString().getBytes(), 0, 16);
        } else {
            connection.log(BytesToHexEncoder.encode("".getBytes()));
            return "".getBytes();
        }
        connection.log(BytesToHexEncoder.encode(bid));
        return bid;
    }

    /**
     * The frame is built from the low byte of the command plus the waiting flag, queued on the
     * service, and checked for delivery 2000 ms later.
     */
    private void sendCommandWithCallback(int command, SendResultCallback resultCallback, boolean needWaiting) {
        if (!checkConnectionReady(resultCallback)) return;

        byte[] bytes = PacketFactory.buildSwitchFrame((byte) command, needWaiting);
        connection.sendOrQueue(bytes);
        sendBytesDelayed(resultCallback, bytes);
    }

    /**
     * Result codes reach only the log; the listener is told about the outcome by the car action
     * callbacks, not by this callback.
     */
    private void sendPendingCommand(boolean longTimeout){
        sendCommandWithCallback(pendingCommand, new SendResultCallback() {
            @Override
            public void SendResult(int result) {
                if (sendListener != null && result==16) {
                    connection.log("SendCommand sucess------------------------"+result);
                }
            }
        }, longTimeout);
    }

    /**
     * Masked counterpart of sendPendingCommand; a result of 16 is logged and other codes are
     * dropped.
     */
    private void sendMaskedCommand(int mask1, int mask2, boolean needWaiting) {
        sendMaskedCommandWithCallback(mask1, mask2, new SendResultCallback() {
            @Override
            public void SendResult(int result) {
                if (sendListener != null && result==16) {
                    connection.log("SendResult sucess------------------------"+result);
                }
            }
        }, needWaiting);
    }

    /**
     * Each mask is cut to its low byte before the flag switch frame is built, then queued and
     * checked like a plain command.
     */
    private void sendMaskedCommandWithCallback(int mask1, int mask2, SendResultCallback resultCallback, boolean needWaiting) {
        if (!checkConnectionReady(resultCallback)) return;

        byte[] bytes = PacketFactory.buildFlagSwitchFrame((byte) mask1, (byte) mask2, needWaiting);
        connection.sendOrQueue(bytes);
        sendBytesDelayed(resultCallback, bytes);
    }

    /**
     * Checks run in a fixed order and the first failure is reported to the callback: 12 no
     * service, 14 not connected, 18 queue full, 13 keys not ready; true means none applied.
     */
    private boolean checkConnectionReady(SendResultCallback resultCallback) {
        if (connection == null) {
            if (resultCallback != null) resultCallback.SendResult(12);
            return false;
        }

        if (!connection.isConnected()) {
            if (resultCallback != null) resultCallback.SendResult(14);
            return false;
        }

        if (connection.isQueueFull()) {
            if (resultCallback != null) resultCallback.SendResult(18);
            return false;
        }

        if (!connection.isKeysReady()) {
            if (resultCallback != null) resultCallback.SendResult(13);
            return false;
        }

        return true;
    }

    /**
     * After 2000 ms a frame still in the queue is taken out and reported as 17, while one no
     * longer queued is reported as 16.
     */
    private void sendBytesDelayed(final SendResultCallback resultCallback, final byte[] data) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This delayed check is one of the Handler tasks that
                // removeCallbacksAndMessages(null) cancels, so a car result arriving within 2 s
                // leaves no 16 or 17 report.
                if (connection.queueContains(data)) {
                    connection.removeFromQueue(data);
                    if (resultCallback != null) resultCallback.SendResult(17);
                } else {
                    if (resultCallback != null) resultCallback.SendResult(16);
                }

            }

        }, 2000);
    }

}
