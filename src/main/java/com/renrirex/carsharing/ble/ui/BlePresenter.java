/*
 * Runs a Bluetooth LE exchange with a car unit. It finds the device by scanning (by exact name, or
 * by a name pattern that is only reported back) or connects to it by name, then discovers
 * services. Once service fff0 with write characteristic fff5 is present, it subscribes to fff6 and
 * sends the bleMessage packet in 20-byte chunks, writing each chunk only after the previous write
 * succeeds. Notification bytes are added to a shared buffer until it begins and ends with 0x7E.
 * The delayHandler then decodes that reply, stores time, result, reason and door state, reports to
 * the BleControlCarCallBack and closes the GATT link through finished().
 */
package com.renrirex.carsharing.ble.ui;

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

import com.renrirex.carsharing.ble.BleManager;
import com.renrirex.carsharing.ble.CodecUtils;
import com.renrirex.carsharing.ble.bluetooth.BleGattCallback;
import com.renrirex.carsharing.ble.conn.BleCharacterCallback;
import com.renrirex.carsharing.ble.exception.BleException;
import com.renrirex.carsharing.ble.exception.ConnectException;
import com.renrirex.carsharing.ble.log.BleLog;
import com.renrirex.carsharing.ble.message.AbstractMessage;
import com.renrirex.carsharing.ble.message.lock.DataPackageUtil;
import com.renrirex.carsharing.ble.scan.ListScanCallback;
import com.renrirex.carsharing.ble.utils.HexUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;

/**
 * Holds the state of one exchange in fields shared by all callbacks: the chunk index, the reply
 * buffer, the retry counter and the last decoded reply.
 */
public class BlePresenter {
	private static String TAG = "";
	Context mContext;
	private boolean deepScan;
	/**
	 * Message codes for delayHandler. DECODE_MESSAGE is posted by the notify callback once a full
	 * frame is buffered. CONNECT_EXCEPTION is posted by connectDevice when retries run out or a
	 * non-connect error occurs.
	 */
	private static final int DECODE_MESSAGE = 5001;// 解码
	private static final int CONNECT_EXCEPTION = 5002;// 连接异常
	// 服务
	public static String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
	// 写
	public static String UUID_WRITE = "0000fff5-0000-1000-8000-00805f9b34fb";
	// 接收（通知）
	public static String UUID_NOTIFY = "0000fff6-0000-1000-8000-00805f9b34fb";
	/**
	 * Created lazily by init() on the first scan or connect, and finished() dereferences it, so it
	 * must not run before one of those.
	 */
	private BleManager bleManager;
	/**
	 * This is the message that is sent and decoded. sendPackageData takes its packet and
	 * deCodeMessage branches on its header id, so setBleMessage must be called before a connection
	 * reaches handleDevice.
	 */
	private AbstractMessage bleMessage;// 蓝牙消息实体类
	/** 连接失败重连次数 **/
	private int connectTime;
	/**
	 * Reply buffer built from notification chunks. Null means empty, which ArrayUtils.addAll
	 * accepts, and it is reset to null once the third request chunk has been written.
	 */
	private byte[] resultData = null;// 								接受数据
	private BleControlCarCallBack controlCarCallBack;
	private String time;
	private int result;// 0 成功 非0失败
	private int reason;// 0代表失败原因的默认值
	private int doorStatus;// 0 代表关门 非0 代表开门
	private Dialog loadingDialog;
	/**
	 * Index of the next 20-byte chunk of the packet. handleDevice resets it to 0 and
	 * sendPackageData stops once it passes 3.
	 */
	private int position;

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

	public AbstractMessage getBleMessage() {
		return bleMessage;
	}

	public void setBleMessage(AbstractMessage bleMessage) {
		this.bleMessage = bleMessage;
	}

	/**
	 * The context must be an Activity, since every callback is moved to the UI thread through a
	 * cast. The dialog is only shown by the pattern scan.
	 */
	public BlePresenter(Context context, BleControlCarCallBack controlCarCallBack, Dialog loadingDialog) {
		mContext = context;
		this.controlCarCallBack = controlCarCallBack;
		this.loadingDialog = loadingDialog;
	}

	private void init() {
		bleManager = BleManager.getInstance();
		bleManager.init(mContext);
	}

	/**
	 * True once a non-empty scan result list was handled; onScanTimeout closes the link only while
	 * it is still false.
	 */
	boolean isScanDevice;

	/** 全匹配设备名称的扫描 **/
	public void scanDevice(final AbstractMessage abstractMessage, final long timeoutMillis, final String deviceName) {
		if (bleManager == null) {
			init();
		}
		isScanDevice = false;
		deepScan = true;
		bleManager.scanDevice(new ListScanCallback(timeoutMillis) {
			@Override
			public void onDeviceFound(final BluetoothDevice[] devices) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (devices == null || devices.length <= 0) {
							isScanDevice = false;
							return;
						} else {
							// Marked found even when no exact name matches; in that case
							// deviceToConnect has already closed the link itself, so the timeout
							// does not need to.
							deviceToConnect(devices, abstractMessage, timeoutMillis, deviceName);
							isScanDevice = true;
						}
					}
				});
			}

			@Override
			public void onScanTimeout() {
				super.onScanTimeout();
				if (!isScanDevice)
					finished();
			}
		});
	}

	/** 匹配单位名称的扫描 **/
	public void scanDevice(final long timeoutMillis) {
		if (bleManager == null) {
			init();
		}
		loadingDialog.show();
		isScanDevice = false;
		deepScan = true;
		bleManager.scanDevice(new ListScanCallback(timeoutMillis) {
			@Override
			public void onDeviceFound(final BluetoothDevice[] devices) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (devices == null || devices.length <= 0) {
							isScanDevice = false;
							// The pair -1, -1 tells the caller that no suitable device was seen.
							controlCarCallBack.scanDevice(-1,-1);
							return;
						} else {
							for(int i=0;i<devices.length;i++){
								String deviceName= devices[i].getName();
								Log.e("deviceName", deviceName+"");
								// 名称不符合的都不要
								if (!TextUtils.isEmpty(deviceName) && deviceName.length() >= 11) {
									// Only the first nine characters are checked. A name such as
									// "e000123v2AB" gives bleName "e000123v2"; its six digits
									// parse to 123 and the ninth character selects type 2, so the
									// caller gets scanDevice(123, 2). Names shorter than 11
									// characters are skipped.
									String bleName = deviceName.substring(0, 9);
									// The [1|2] part is a character class, so it accepts '1', '2'
									// or '|'; only '1' and '2' lead to a callback below.
									Pattern p = Pattern.compile("^e\\d{6}v[1|2]$");
									Matcher m = p.matcher(bleName);
									if (m.matches()) {
										if(deviceName.substring(8, 9).equals("1")){
											controlCarCallBack.scanDevice(Integer.parseInt(bleName.substring(1, 7)),1);
										}
										if(deviceName.substring(8, 9).equals("2")){
											controlCarCallBack.scanDevice(Integer.parseInt(bleName.substring(1, 7)),2);
										}
										isScanDevice = true;
										// Only the first matching device is reported.
										break;
									}
								}
							}
							if (isScanDevice) {
								
							} else {
								// Devices were found but none matched the pattern.
								controlCarCallBack.scanDevice(-1,-1);
							}
						}
					}
				});
			}

			@Override
			public void onScanTimeout() {
				super.onScanTimeout();
				if (!isScanDevice)
					finished();
			}
		});
	}
	/**
	 * @param deviceName
	 * @param timeoutMillis
	 * @param message
	 */
	public void connectNameDevice(final String deviceName, final long timeoutMillis,
			final AbstractMessage message) {
		if (bleManager == null) {
			init();
		}
		deepScan = false;
		// Starting the counter at 0 allows up to three reconnects after ConnectException failures
		// for this request.
		connectTime = 0;
		// An open link is closed first, and the new connect waits 100 ms on delayHandler.
		if (bleManager.isConnected()) {
			finished();
			// 断开连接后延迟100ms再连接
			delayHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					connectDevice(deviceName, timeoutMillis, message);
				}
			}, 100);
		} else {
			connectDevice(deviceName, timeoutMillis, message);
		}
	}

	/**
	 * @param deviceName
	 * @param timeoutMillis
	 * @param message
	 */
	private void connectDevice(final String deviceName, final long timeoutMillis, final AbstractMessage message) {
		bleManager.connectDevice(deviceName, timeoutMillis, false, new BleGattCallback() {
			@Override
			public void onConnectSuccess(BluetoothGatt gatt, int status) {
				// 连接成功，开始发现服务
				BleLog.d(TAG, "onConnectSuccess");
				// Set to the retry limit so that any later failure callback on this connection
				// reports an error instead of reconnecting.
				connectTime = 3;
				gatt.discoverServices();
			}

			@Override
			public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BleLog.d(TAG, "onServicesDiscovered");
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
						if (exception instanceof ConnectException) {
							// Example: failures seen with connectTime 0, 1 and 2 each retry,
							// giving four attempts in all. The fourth failure posts
							// CONNECT_EXCEPTION, which leads to failed(4, ...).
							if (connectTime < 3) {
								BleLog.d(TAG, "onConnectFailure重连操作");
								connectTime++;
								connectDevice(deviceName, timeoutMillis, message);
							} else {
								delayHandler.sendEmptyMessage(CONNECT_EXCEPTION);
								finished();
							}
						} else {
							delayHandler.sendEmptyMessage(CONNECT_EXCEPTION);
							finished();
						}
					}
				});
				// Runs at once on the callback's thread, apart from the runnable posted to the UI
				// thread above.
				bleManager.handleException(exception);
				Log.e("----2---", "失败---");
			}
		});
	}

	/**
	 * 遍历搜索出来的链接  以便蓝牙连接
	 */
	final void deviceToConnect(final BluetoothDevice[] devices, final AbstractMessage abstractMessage,
			final long timeoutMillis, final String deviceName){
		// Connects only the first device whose name equals deviceName exactly. deviceName must be
		// non-null, since equals is called on it.
		for (int i = 0; devices != null && i < devices.length; i++) {
			BluetoothDevice device = devices[i];
			String name = device.getName();
			device.getAddress();
			device.getUuids();
			if (deviceName.equals(name)) {
				connectSpecialDevice(device, abstractMessage, timeoutMillis);
				return;
			}
		}
		// No name matched, so any open link is closed.
		finished();
	}
	
	/**
	 * 连接特殊蓝牙设备
	 */
	private void connectSpecialDevice(final BluetoothDevice device, final AbstractMessage abstractMessage,
			final long timeoutMillis) {
		// Unlike connectDevice, a failure here only closes the link, with no retry and no callback
		// to the caller.
		bleManager.connectDevice(device, true, new BleGattCallback() {
			@Override
			public void onConnectSuccess(BluetoothGatt gatt, int status) {
				// 连接成功，开始发现服务
				Log.e(TAG, "onConnectSuccess");
				gatt.discoverServices();
			}
			@Override
			public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handleDevice(device.getName(), gatt, timeoutMillis, abstractMessage);
					}
				});
			}

			@Override
			public void onConnectFailure(BleException exception) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finished();
					}
				});
				bleManager.handleException(exception);
				Log.e("----0---","失败---");
			}
			@Override
			public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
				Log.e(TAG, "onCharacteristicChanged");
				super.onCharacteristicChanged(gatt, characteristic);
			}
		});
	}

	/**
	 * 结束
	 */
	public void finished() {
		Log.i(TAG, "finished");
		// Used as the common end of an exchange, including failed connects, missing services and
		// each decoded reply.
		bleManager.closeBluetoothGatt();
	}

	/**
	 * 处理设备
	 * 
	 * @param gatt
	 * @param time
	 * @param message
	 */
	private void handleDevice(String deviceName,final BluetoothGatt gatt, final long time, AbstractMessage message) {
		BleLog.d(TAG, "handleDevice===");
		bleManager.getBluetoothState();
		// A new exchange starts from chunk 0.
		position = 0;
		if (gatt != null) {
			for (BluetoothGattService service : gatt.getServices()) {
				String uuid1 = service.getUuid().toString();
				// Compared as strings; UUID.toString() yields lowercase, which matches the
				// constants.
				if (UUID_SERVICE.equals(uuid1)) {
					BleLog.d(TAG, "UUID_SERVICE==" + uuid1);
					for (BluetoothGattCharacteristic characteristic1 : service.getCharacteristics()) {
						if (UUID_WRITE.equals(characteristic1.getUuid().toString())) {
							BleLog.d(TAG, "UUID_SERVICE==" + characteristic1.getUuid().toString());
							BleLog.d(TAG, "指定devicename设备");
							// Notify is enabled before the first write, and the 800 ms delay
							// leaves time for the subscription before sending. The packet comes
							// from the bleMessage field, not from the message argument.
							startNotify(UUID_SERVICE,UUID_NOTIFY);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									sendPackageData();
								}
							}, 800);
							// Returning skips the finished() call below, which otherwise closes
							// the link when the service or characteristic is missing or gatt is
							// null.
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
		BleLog.d(TAG, "没有扫描到指定设备");
		finished();
	}

	private void startNotify(final String serviceUUID,final String guid) {
		BleLog.i(TAG, "startNotify");

		boolean suc = bleManager.notifyDevice(serviceUUID, guid,
				new BleCharacterCallback() {
					@Override
					public void onSuccess(final BluetoothGattCharacteristic characteristic) {
						BleLog.e(TAG, "onCharacteristicChanged" + HexUtil.encodeHexStr(characteristic.getValue()));
						Log.e("返回通知消息","返回通知消息" + HexUtil.encodeHexStr(characteristic.getValue()));
						// Chunks are added in arrival order; when resultData is null, addAll
						// yields a copy of the chunk.
						resultData = ArrayUtils.addAll(resultData,characteristic.getValue());
						// 以0x7E开头并结尾时数据接收完整
						if(resultData != null && resultData.length > 0
								&& resultData[0]==0x7E&&resultData[resultData.length-1]==0x7E){
							Log.e("蓝牙返回结果",""+HexUtil.encodeHexStr(resultData));
							// A reply split across notifications is decoded only once the last
							// chunk ends with 0x7E. The buffer is not cleared here, so later
							// notifications add to the same bytes.
							delayHandler.sendEmptyMessage(DECODE_MESSAGE);
						}
					}
					@Override
					public void onFailure(final BleException exception) {
						BleLog.d(TAG, "notify exception： \n" + exception.toString());
						// The subscription is dropped, but the link is left open here.
						bleManager.stopNotify(serviceUUID,guid);
						bleManager.handleException(exception);
						Log.e("----1---","失败---");
					}
				});

		// On a false return the subscription is stopped, while the writes that handleDevice
		// scheduled still go ahead.
		if (!suc) {
			bleManager.stopNotify(serviceUUID,guid);
			BleLog.d(TAG, "notify : 监听失败");
		}
	}

	private void startWrite(String serviceUUID,String guid,AbstractMessage abstractMessage,byte[] data) {
		// 获取发送数据并编码消息
		abstractMessage.encodeMsg();
		byte[] writeData =data;
		Log.e("传入数据data=",writeData.toString());
		boolean suc = bleManager.writeDevice(serviceUUID,guid,
				writeData, new BleCharacterCallback() {
					@Override
					public void onSuccess(BluetoothGattCharacteristic characteristic) {
						Log.e(TAG,"write success: \n" + characteristic.getValue() + "\n" + String.valueOf(HexUtil.encodeHex(characteristic.getValue())));
						// Writes are chained: each success schedules the next chunk 30 ms later,
						// and sendPackageData does nothing once position passes 3.
						delayHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								sendPackageData();
							}
						}, 30);
						// position was already advanced for this chunk, so it reads 3 after the
						// third chunk (index 2) succeeds. The buffer is emptied then, before the
						// next chunk goes out 30 ms later, so reply bytes collect from an empty
						// buffer.
						if(position>=3){
							Log.e(TAG, "设置监听");
							resultData = null;
						}
					}
					@Override
					public void onFailure(BleException exception) {
						bleManager.handleException(exception);
						Log.e("startWrite", "失败---");
						// A failed write ends the exchange.
						finished();
					}
				});
		// A false return is only logged; the exchange is not ended here.
		if (!suc) {
			Log.e("startWrite", "失败");
		} else {
			Log.e("startWrite", "成功");
		}
	}
	/**
	 * 拆包发送数据
	 */
	private void sendPackageData(){
		// At most four chunks (positions 0 to 3) are sent per exchange.
		if(position<=3){
			byte[] data =	bleMessage.getMsgPackage();
			int size = 0;
			// The chunk count is rounded up. A 45-byte packet gives size 3, sent as bytes 0-19,
			// 20-39 and 40-44; a 40-byte packet gives size 2.
			if(data.length % 20 == 0){
				size =	(data.length/ 20) ;
			}else{
				size =	(data.length/ 20) +1;
			}
			byte[] sendData;
			// The last chunk runs to the end of the packet and may be shorter than 20 bytes.
			if(position == size -1){
				sendData = ArrayUtils.subarray(data, position*20, data.length);
			}else{
				sendData = ArrayUtils.subarray(data, position*20, (position+1)*20);
			}
			Log.e("发送数据", position+"---"+HexUtil.encodeHexStr(sendData));
			// Advanced before writing, so the write callback sees the index of the next chunk.
			position ++;
			startWrite(UUID_SERVICE,UUID_WRITE,bleMessage,sendData);
		}
	}
	/**
	 * 解码消息
	 * 
	 * @param value
	 */
	private void deCodeMessage(byte[] value) {
		// 转义解包经过转码的数据
		byte[] data =	DataPackageUtil.escapeAndMsgDecapsulation(value);
		// The fields below are read from the last 8 bytes (9 for the door reply), so shorter
		// replies are rejected before any indexing.
		if (data == null || data.length < 8) {
			BleLog.d(TAG, "应答数据长度不足");
			// A short reply ends the exchange without any callback to the caller.
			finished();
			return;
		}
		Log.e("解析_7_E_的数据", HexUtil.encodeHexStr(data));
		
		// The door reply ends with six time bytes, then door state, result and reason. For
		// example, a tail of 00 00 00 gives STATE 0, RESULT 0 and ERROR 0, which leads to
		// succeed(2, ...).
		if(bleMessage.getMsgHeader().getMsgId()==0x101){//开关门应答
		if (data.length < 9) {
			BleLog.d(TAG, "应答数据长度不足");
			finished();
			return;
		}
		CodecUtils.byteToShort(ArrayUtils.subarray(data, data.length+ 0	, data.length- 2));
		int STATE = data[data.length- 3];
		int RESULT = data[data.length- 2];
		int ERROR = data[data.length- 1];
		// The six bytes from length-9 to length-4 are each printed as two decimal digits, and "20"
		// is put in front. For example, a value of 5 becomes "05", giving a 14-digit
		// yyyyMMddHHmmss string.
		String time = "20";
		String timemm = 
						String.format("%02d", data[data.length- 9])+String.format("%02d",data[data.length- 8])+String.format("%02d",data[data.length- 7])+
						String.format("%02d",data[data.length- 6])+String.format("%02d",data[data.length- 5])+String.format("%02d",data[data.length- 4]);
			time = time +timemm;
        	// Stored for the getters before the callback fires, whether the reply reports success
        	// or failure.
        	this.setTime(time);
        	this.setDoorStatus(STATE);
        	this.setResult(RESULT);
        	this.setReason(ERROR);
		// The action code passed to the caller is 1 for open and 2 for close; 3 (return car) and 4
		// (connection error) come from the other paths.
		if(RESULT==0){//0  成功   1失败
			if(STATE==0){
				Log.e("关门成功", "关门成功");
				controlCarCallBack.succeed(2, "关门成功",time,RESULT,ERROR);
			}else{
				controlCarCallBack.succeed(1, "开门成功",time,RESULT,ERROR);
				Log.e("开门成功", "开门成功");
			}
		}else{
			if(STATE==0){
				controlCarCallBack.failed(2, "关门失败",time,RESULT,ERROR);
				Log.e("关门失败", "关门失败");
			}else{
				controlCarCallBack.failed(1, "开门失败 ", time,RESULT,ERROR);
				Log.e("开门失败", "开门失败");
			}
			// The reason text is only logged; the caller receives the raw ERROR byte.
			Log.e("开关门失败原因", "ERROR"+failReason_Open_Or_CloseDoor(ERROR));
			}
		}
		// 0x102 is the return-car reply. It uses the same result and reason positions but has no
		// door state, so its time sits in the six bytes just before the result.
		if(bleMessage.getMsgHeader().getMsgId()==0x102){//还车应答
		// The link is closed before the fields are read. data is already a local array, so
		// decoding is unaffected, and finished() runs again at the end.
		finished();
		CodecUtils.byteToShort(ArrayUtils.subarray(data, data.length+ 0	, data.length- 2));
		int RESULT = data[data.length- 2];
		int ERROR = data[data.length- 1];
		String time = "20";
		String timemm = 
						String.format("%02d", data[data.length- 8])+String.format("%02d",data[data.length- 7])+String.format("%02d",data[data.length- 6])+
						String.format("%02d",data[data.length- 5])+String.format("%02d",data[data.length- 4])+String.format("%02d",data[data.length- 3]);
			time =time+timemm;
        	// Unlike the door reply, the fields are stored only when the return succeeds; on
        	// failure, time, result and reason keep their previous values.
        	if(RESULT==0){//0  成功   1失败
        		controlCarCallBack.succeed(3, "还车成功",time,RESULT,ERROR);
        		this.setTime(time);
        		this.setResult(RESULT);
        		this.setReason(ERROR);
        		Log.e("还车成功", "还车成功");
        		BleLog.d(TAG, "time="+time);
        	}else{
        		controlCarCallBack.failed(3, "还车失败 ", time,RESULT,ERROR);
        		Log.e("还车失败原因", "ERROR"+failReason_Return_Car(ERROR));
        	}
		}
		// Reached for every reply that passed the length checks, including message ids other than
		// 0x101 and 0x102, which produce no callback.
		finished();
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the presenter, so
	 * decoding and connection-failure reports run there.
	 */
	Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				BleLog.e(TAG, " bleManager.stopNotify");
				deCodeMessage(resultData);
				bleManager.stopNotify(UUID_SERVICE,UUID_WRITE);
				finished();
				break;
			case DECODE_MESSAGE:
				BleLog.d(TAG, "解码开始");
				// Guards against the buffer having been reset to null between posting and
				// handling.
				if (resultData != null) {
					deCodeMessage(resultData);
				}
				break;
			case CONNECT_EXCEPTION:
				BleLog.d(TAG, "连接异常");
				// The caller gets fixed values here: time "1", result 1, reason 1.
				controlCarCallBack.failed(4, "操作失败，请重试！","1",1,1);
				break;
			}
		}
	};
	/**
	 * 开关门失败原因解析
	 */
	private String  failReason_Open_Or_CloseDoor(int failReason){
		String reason_open_close="";
		
		// Maps the door reply's reason byte to text for the log. Codes 3 and 4 give the same text,
		// and any code not listed falls to the default.
		switch(failReason){
		case 0:reason_open_close="未应答";
			  break;
		case 1:reason_open_close="验证无效";
			break;	
		case 2:reason_open_close="启动中";
			break;	
		case 3:reason_open_close="ACC on";
			break;	
		case 4:reason_open_close="ACC on";
			break;	
		case 5:reason_open_close="主驾驶门未关";
			break;	
		case 6:reason_open_close="车辆发生碰撞";
				break;	
		case 7:reason_open_close="未断电";
				break;	
		case 110:reason_open_close="开门使能失败"; 
			  break;
		case 10:reason_open_close="超时"; 
			break;
		case 11:reason_open_close="忙碌";
		      break;
		case 12:reason_open_close="CRC校验失败";
			break;	
		case 13:reason_open_close="MD5校验失败";
			break;	
		case 14:reason_open_close="动态码校验失败";
			break;	
		case 15:reason_open_close="订单超时";
			break;				
		default:reason_open_close="应答异常";	
		
				break;
		}
		return reason_open_close;
	}
	/**
	 * 还车失败原因解析
	 */
	private String  failReason_Return_Car(int failReason){
		String reason_return_car="";
		// Return-car reason codes are 0 or 100 and above; unlisted codes fall to the default text.
		switch(failReason){
		case 0:reason_return_car="默认值";
			  break;
		case 100:reason_return_car="车辆未熄火";
	      break;
		case 101:reason_return_car="电子设备未关闭";
			break;	
		case 102:reason_return_car="钥匙未弹出";
			break;	
		case 103:reason_return_car="主驾门未关";
			break;	
		case 104:reason_return_car="副驾驶门没关";
			break;	
		case 105:reason_return_car="主后门没关";
			break;	
		case 106:reason_return_car="副后门没关";
				break;	
		case 107:reason_return_car="未充电";
			break;	
		case 108:reason_return_car="锁门失败";
			break;			
		case 109:reason_return_car="失能失败";
			break;	
		case 111:reason_return_car="车灯未关";
			break;	
		case 115:reason_return_car="清卡失败";
			break;	
		default:reason_return_car="应答异常";	
		
				break;
		}
		return reason_return_car;
	}

	public String getTimemm(){
		// Gives the current device time in the same 14-digit yyyyMMddHHmmss layout as the reply
		// time built in deCodeMessage; a time of 14:05:09 ends in 140509.
		SimpleDateFormat dateFormat1 = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		String time1 = dateFormat1.format(new Date());
		return time1;
	}
}
