/*
 * Lowers a parking-space lock over Bluetooth Low Energy: it scans for a device whose name passes a
 * format and checksum test, connects to it, writes one encoded request and shows the decoded reply
 * in a confirmation dialog. The constructor starts the attempt at once when Bluetooth is on. From
 * there the scan callback, the GATT callback and two countdown timers hand control to each other
 * through the shared GATT, timer and flag fields. A 25 s timer covers the whole attempt and a 15 s
 * timer covers scanning. The reply path and both timeouts each end by sending a message with what
 * 129 to the supplied handler. The context must be an Activity, since the dialogs, the enable
 * request and the UI-thread work all cast it.
 */
package com.renrirex.carsharing.lockbluetooh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.bl.DataPackageUtil;
import com.renrirex.carsharing.bl.Message0005;
import com.renrirex.carsharing.bl.Message8005;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class LockBluetooh {
	private Context context;
	private Handler handler;
	private Dialog loadingDialog;
	
	/**
	 * Both are 16-bit UUIDs (fff0 for the service, fff6 for the characteristic) written in the
	 * Bluetooth base UUID form. The fff6 characteristic both takes the written request and
	 * delivers the reply by notification.
	 */
	public static final UUID serviceUuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID writeUuid = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
	
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	/**
	 * Becomes true once any reply notification arrives; while it is false, a failed connection
	 * state triggers a reconnect instead of a plain close.
	 */
	private Boolean isConnect=false;
	/**
	 * Set true just before each deliberate disconnect, so the disconnected callback that follows
	 * closes the GATT instead of reconnecting; stopCar resets it to false for each new attempt.
	 */
	private Boolean isreconnection=true;
	private BluetoothGattService mGattService;
	private BluetoothGattCharacteristic writeCharacteristic;
	
	/*
	 * 下降地锁
	 */
	private Dialog dialog;
	private TextView dialog_t1;
	private TextView dialog_t2;
	private TextView sure_btn;
	private TextView dialog_title;
	private TextView appointment_config;
	
	private TextView appointment_cancle;
	private View appointment_line;
	private LinearLayout cancel_ll;
	/**
	 * time limits the whole attempt to 25 s and time1 limits scanning to 15 s; stopCar replaces
	 * both on each call.
	 */
	private TimeCount time;
	private TimeCount1 time1;
	private Message0005 msg005;
	
	private int shopSeq=-1;//如果是通过二维码扫描得到的店铺seq，则将其记录，其它情况默认为-1
	private int blType=0;//如果是0视为电话，是1视为二维码 
	/**
	 * Static, so it is shared by every instance; it holds the matched lock and is the target of
	 * each reconnect in the GATT callback.
	 */
	public static BluetoothDevice device1=null;
	
	
	public int getShopSeq() {
		return shopSeq;
	}
	public void setShopSeq(int shopSeq) {
		this.shopSeq = shopSeq;
	}
	public int getBlType() {
		return blType;
	}
	public void setBlType(int blType) {
		this.blType = blType;
	}
	
	/**
	 * Builds the confirmation dialog before init, so its view fields exist before any timer or
	 * callback writes to them.
	 */
	public LockBluetooh(Context context, Handler handler,
			Dialog loadingDialog, Message0005 msg005) {
		super();
		this.context = context;
		this.handler = handler;
		this.loadingDialog = loadingDialog;
		this.msg005 = msg005;
		getDialogs((Activity) context, "");
		init();
	}

	private void init(){
		bluetoothManager=(BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter=bluetoothManager.getAdapter();
		// With no adapter or with Bluetooth off, the user is asked to enable it (request code
		// 101), and this path starts no scan.
		if(mBluetoothAdapter==null||!mBluetoothAdapter.isEnabled()){
			Intent enableBtIntent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			((Activity)context).startActivityForResult(enableBtIntent, 101);
		}else{
			stopCar();
		}
	}
	/**
	 * 开始搜索蓝牙设备并下降地锁
	 */
	public void stopCar(){
		loadingDialog.show();
		// The timers are created inside this runnable, which runs on the handler's thread 1 s
		// after the loading dialog appears.
		handler.postDelayed(new Runnable() {
			public void run() {
				// Both timers start when the scan starts. The 25 s limit therefore covers
				// scanning, connecting and waiting for the reply. The 15 s scan limit is cancelled
				// once a matching name passes its check.
				time=new TimeCount(25000, 1000);//如果25秒内没有收到蓝牙返回的数据就可能连接不成功
				time.start();
				time1=new TimeCount1(15000, 1000);//如果15秒内没有扫描到蓝牙设备，就可能超出蓝牙扫描范围
				time1.start();
				// Reset for each attempt: no reply yet and no deliberate disconnect, so connection
				// drops lead to reconnects.
				isConnect=false;
				isreconnection=false;
				mBluetoothAdapter.startLeScan(mLeScanCallback);//开始搜索蓝牙设备
				Log.i("------搜索蓝牙------", "搜索蓝牙");
			}
		}, 1000);
	}
	/**
	 * 初始化弹出框
	 */
	public void init(Activity c){
		// Each call creates a new Dialog and rebinds all the view fields to it; getDialogs then
		// overwrites the texts set here.
		dialog=new Dialog(c, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_appointment);
		dialog_title=(TextView) dialog.findViewById(R.id.dialog_title);
		dialog_title.setText("确认车位");
		dialog_t1=(TextView)dialog.findViewById(R.id.dialog_t1);
		dialog_t2=(TextView)dialog.findViewById(R.id.dialog_t2);
		dialog_t2.setTextColor(context.getResources().getColor(R.color.gray));
		appointment_config=(TextView) dialog.findViewById(R.id.appointment_config);
		appointment_config.setText("确认");
		appointment_cancle=(TextView) dialog.findViewById(R.id.appointment_cancle);
		appointment_cancle.setText("重试");
		appointment_line=dialog.findViewById(R.id.appointment_line);
		cancel_ll=(LinearLayout) dialog.findViewById(R.id.cancel_ll);
		
		
		
	}
	/**
	 * 设置确认车位弹出框的文字和按钮事件
	 * @param c
	 * @param vechileNo
	 */
	public void getDialogs(Activity c,String vechileNo){	
		// The vehicle number is appended directly after the prefix, so the empty string passed by
		// the constructor leaves only the prefix.
		init(c);
		appointment_cancle.setText("重试");
		dialog_title.setText("确认车位");
		dialog_t1.setText("已查找到车位，请确认地锁已下降 ");
		dialog_t2.setText("车位号"+vechileNo);
		appointment_config.setText("确定");
		cancel_ll.setVisibility(View.VISIBLE);
		
		// Retry closes the dialog and starts a full new attempt: new timers, reset flags and a
		// fresh scan.
		appointment_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				stopCar();
			}
		});
		appointment_config.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	
	
	/*
     * 发出数据的回调
     */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// State changes are acted on only with a successful status; any other status goes to
			// the reconnect-or-close branch below.
			if(status==BluetoothGatt.GATT_SUCCESS){//连接成功
				if(newState==BluetoothGatt.STATE_CONNECTED){
					Log.i("------链接蓝牙成功------", "链接蓝牙成功");
					gatt.discoverServices();//寻找隐射
				}else if(newState==BluetoothGatt.STATE_DISCONNECTED){//和蓝牙连接断开时
					// This is true after a reply or timeout disconnect, so the connection is
					// released. False means the link dropped mid-attempt, and device1 is connected
					// again.
					if(isreconnection){
						Log.i("------关闭链接蓝牙-----", "关闭链接蓝牙");
						mBluetoothGatt.close();
						mBluetoothGatt=null;
					}else{
						Log.i("------重新链接蓝牙-----", "-----重新链接蓝牙----");
						mBluetoothGatt.close();
						mBluetoothGatt=null;
						mBluetoothGatt=device1.connectGatt(context, false, mGattCallback);
					}
				}
			}else{
				// Before a reply, a failing status closes the connection and reconnects to device1
				// with autoConnect off. After a reply it only closes, and clears the field only if
				// it still refers to this same connection.
				if(!isConnect){//还未收到数据时重新连接
					Log.i("------重新链接蓝牙-----", "重新链接蓝牙-----"+status);
					mBluetoothGatt.close();
					mBluetoothGatt=null;
					mBluetoothGatt=device1.connectGatt(context, false, mGattCallback);//重新连接服务器，调用一次
				}else{
					gatt.close();
					if(mBluetoothGatt==gatt){
						mBluetoothGatt=null;
					}
				}
			}
		}
		
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {//在连接成功后，则回调此函数，在此函数中确定服务和特征
			if(status==BluetoothGatt.GATT_SUCCESS){
			 	//根据UUID来具体确定服务和特征
				mGattService=mBluetoothGatt.getService(serviceUuid);
				Log.i("-------寻找到服务-----", "寻找到服务");
				writeCharacteristic=mGattService.getCharacteristic(writeUuid);
				// Without the fff6 characteristic, the existing connection is asked to connect
				// again and nothing is written.
				if(writeCharacteristic==null){
					mBluetoothGatt.connect();
				}else{
					//确定了服务和特征，然后调用发送数据
					mBluetoothGatt.setCharacteristicNotification(writeCharacteristic, true);
					// DataPackageUtil escapes and frames msg005's bytes before the single write;
					// the 25 s timer keeps running until a reply arrives.
					byte[] sendMeg=DataPackageUtil.EscapeAndMsgEncapsulation(msg005.getBytes());
					writeCharacteristic.setValue(sendMeg);
					Log.i("-------发送数据-----", "发送数据");
					mBluetoothGatt.writeCharacteristic(writeCharacteristic);//写特征值
				}
			}else{
				Log.i("-------寻找服务不成功-----", "寻找服务不成功");
				// A failed service discovery closes this connection and reconnects to device1
				// through the same callback.
				gatt.close();
				mBluetoothGatt=device1.connectGatt(context, false, mGattCallback);
			}
		}
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
		}
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {//向服务器发送消息的时候会回调
			if(status==BluetoothGatt.GATT_SUCCESS){
				Log.i("-----发送成功", "发送成功");
			}
		}
		public void onCharacteristicChanged(BluetoothGatt gatt,
				final BluetoothGattCharacteristic characteristic) {
			if(characteristic.getValue()!=null){
			// Any reply stops the 25 s response timer; an undecodable reply runs its timeout handling directly.
			time.cancel();
			// Marks that a reply arrived, so later connection errors close the connection instead
			// of reconnecting.
			isConnect=true;
			byte[] data=characteristic.getValue();
			for(int i = 0; i < data.length; i++) {

				Log.i("-----收到消息", "收到消息 : " + data[i]);

			}
			time.cancel();
			if(mBluetoothGatt!=null){//收到消息后断开连接
				isreconnection=true;//正常断开
				mBluetoothGatt.disconnect();

			}
			// Update the UI with readings
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// The reply is decoded on the UI thread; when decoding yields data, the result
					// dialog replaces the loading dialog after a further 1 s.
					byte[] data=DataPackageUtil.escapeAndMsgDecapsulation(characteristic.getValue());
					// If decapsulation returns null, the timeout handling runs instead.
					if(data!=null){
					handler.removeCallbacks(stopDeaultRunnable);//取消超时处理
					handler.postDelayed(new Runnable() {
						public void run() {
							loadingDialog.dismiss();
							Message8005 msg8005=new Message8005(data);
							setDialogText(msg8005);
							dialog.show();
						}
					}, 1000);
					}else{
						time.onFinish();
					}
				}
			});
			}
		};
	};
	/*
	 * 搜索蓝牙设备的回调
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback =
			new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			((Activity)context).runOnUiThread(new Runnable() {
				@SuppressLint("NewApi")
				public void run() {	
					try{
					// Names shorter than 11 characters are skipped: the first nine hold the
					// pattern, and characters 9 and 10 hold the checksum.
					if(device.getName()==null||device.getName().length()<11){
						return;//如果不是指定格式的蓝牙设备就返回
					}else{
						String deviceName1=device.getName().substring(0, 9);
						// The first nine characters must be e, six digits, v and one type
						// character; the type character (index 8) picks the branch below.
						Pattern p=Pattern.compile("^e\\d{6}v[1|2]$");
						Matcher m=p.matcher(deviceName1);
						if(m.matches()){//如果是指定格式的蓝牙设备就连接蓝牙
							String deviceName=device.getName();
							String address=device.getAddress();
							// The type-1 branch stops the 15 s timer and the scan, and records the
							// six digits as the shop seq with blType 1. It opens no GATT
							// connection, so the 25 s timer keeps running.
							if(deviceName.substring(8, 9).equals("1")){//如果是二维码
								time1.cancel();
								mBluetoothAdapter.stopLeScan(mLeScanCallback);
								setShopSeq(Integer.parseInt(deviceName.substring(1, 7)));
								setBlType(1);//设置为二维码开锁
							}else{//如果是蓝牙
								// The checksum XORs the bytes of the first nine characters. For
								// e123456v2 the XOR is 0x26, so the name e123456v226 passes the
								// check; any characters after index 10 are ignored.
								byte[] blName=deviceName.substring(0, 9).getBytes();
								int tmp=0;
								for (byte s : blName) {
									tmp ^= s;
								}
								// A non-hex suffix makes parseInt throw; the catch below only
								// prints the exception, and the scan keeps running.
								if(Integer.parseInt(deviceName.substring(9, 11),16)!=tmp){
									return;//异或校验不成功
								}else{//成功就连接蓝牙
									time1.cancel();
									mBluetoothAdapter.stopLeScan(mLeScanCallback);
									// Any earlier connection is closed first so that only one GATT
									// is held; device1 keeps the address for later reconnects.
									if(mBluetoothGatt!=null){
										mBluetoothGatt.disconnect();
										mBluetoothGatt.close();
										mBluetoothGatt=null;
									}
									device1=mBluetoothAdapter.getRemoteDevice(address);
									Log.i("------链接蓝牙------", "链接蓝牙"+deviceName);
									mBluetoothGatt=device.connectGatt(context, false, mGattCallback);
								}
							}
						}
					}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};
	
	
	/**
	 * 超时后断开连接并显示超时弹出框
	 */
	Runnable stopDeaultRunnable=new Runnable() {
		// TimeCount.onFinish calls this synchronously; a successfully decoded reply removes it
		// from the handler queue instead.
		public void run() {
			loadingDialog.dismiss();//关闭加載框
			if(mBluetoothGatt!=null){
				isreconnection=true;//正常断开
				mBluetoothGatt.disconnect();
			}
			// The dialog field now points to the timeout dialog, so later dialog.show() calls show
			// it. The view fields still belong to the confirmation dialog, which is what the two
			// lines after show() hide.
			dialog=new Dialog(context, R.style.MyDialog);
			dialog.setContentView(R.layout.dialog_overtime);
			sure_btn=(TextView) dialog.findViewById(R.id.sure_btn);
			dialog.show();
			sure_btn.setOnClickListener(new View.OnClickListener() {//点击确定后会关闭对话框
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			cancel_ll.setVisibility(View.GONE);//设置取消预约和继续预约隐藏
			appointment_line.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Ends the attempt after 25 s without a reply, and is also called directly when a reply cannot
	 * be decoded. It releases the connection, sends what 129, sets the failure text on the
	 * confirmation dialog and shows the timeout dialog.
	 */
	class TimeCount extends CountDownTimer {         
        public TimeCount(long millisInFuture, long countDownInterval) {              
            super(millisInFuture, countDownInterval);         
        }         
        @Override         
        public void onFinish() {
        	if(mBluetoothGatt!=null){
        		mBluetoothGatt.disconnect();
        		mBluetoothGatt.close();
        		mBluetoothGatt=null;
        	}
        	Message msg=handler.obtainMessage();
    		msg.what=129;
    		handler.sendMessage(msg);
        	dialog_t1.setText("车位分配失败，请重试");
        	stopDeaultRunnable.run();
        	
        }         
           
        @Override         
        public void onTick(long millisUntilFinished) {
        }
           
    }
	/**
	 * Ends a scan that finds no matching name within 15 s. It stops scanning, releases any
	 * connection and cancels the 25 s timer and the pending timeout, so no second failure dialog
	 * follows. It then shows the dialog with the out-of-range text and sends what 129.
	 */
	class TimeCount1 extends CountDownTimer {         
        public TimeCount1(long millisInFuture, long countDownInterval) {              
            super(millisInFuture, countDownInterval);         
        }         
        @Override         
        public void onFinish() {         
        	mBluetoothAdapter.stopLeScan(mLeScanCallback);
        	if(mBluetoothGatt!=null){
        		mBluetoothGatt.disconnect();
        		mBluetoothGatt.close();
        		mBluetoothGatt=null;
        	}
        	handler.removeCallbacks(stopDeaultRunnable);
        	time.cancel();
        	loadingDialog.dismiss();
        	dialog.show();
			dialog_t1.setText("未检测到蓝牙，请靠近网点再试");
			dialog_t2.setText("");
			cancel_ll.setVisibility(View.GONE);//设置取消预约和继续预约隐藏
			appointment_line.setVisibility(View.GONE);
			Message msg=handler.obtainMessage();
    		msg.what=129;
    		handler.sendMessage(msg);
        }         
        @Override         
        public void onTick(long millisUntilFinished) {              
           
        }        
    }
	/**
	 * 更新下降地锁的返回过来的数值
	 * @param msg3
	 */
	private void setDialogText(Message8005 msg3) {
		Log.i("-----断开蓝牙", "断开蓝牙");
		// Results 2, 4, 8, and 0 with parkNum 1, hide the button row; 1, and 0 with any other
		// parkNum, show it with retry. Any other code leaves the previous text unchanged.
		if(msg3.getResult()==0){
			if(msg3.getParkNum()==1){//车位有车的时候不显示车位号
				appointment_line.setVisibility(View.GONE);
				cancel_ll.setVisibility(View.GONE);
				dialog_t1.setText("车位有车");
				dialog_t2.setText("");
			}else{
				cancel_ll.setVisibility(View.VISIBLE);
				dialog_t1.setText("已查找到车位，请确认地锁已下降 ");
				appointment_line.setVisibility(View.VISIBLE);
				cancel_ll.setVisibility(View.VISIBLE);
				// Short.toString never pads, so replaceFirst only changes "0", which becomes
				// empty. For lockSeq 12 the text is 车位号12, and the span colours from index 3, just
				// past the three-character prefix, up to 5.
				String targetStr="车位号"+Short.toString(msg3.getLockSeq()).replaceFirst("^0*", "");
				SpannableString sString = new SpannableString(targetStr);              
				sString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_green)), 3, sString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置新的颜色 
				dialog_t2.setText(sString);
			}
		}else if(msg3.getResult()==1){
			cancel_ll.setVisibility(View.VISIBLE);
			dialog_t1.setText("下降地锁失败");
			appointment_line.setVisibility(View.VISIBLE);
			appointment_cancle.setVisibility(View.VISIBLE);
			dialog_t2.setText("");
		}else if(msg3.getResult()==4){
			appointment_line.setVisibility(View.GONE);
			cancel_ll.setVisibility(View.GONE);
			dialog_t1.setText("车位已满");
			dialog_t2.setText("");
			
		}else if(msg3.getResult()==2){
			cancel_ll.setVisibility(View.GONE);
			dialog_t1.setText("车位有车");
			appointment_line.setVisibility(View.GONE);
			appointment_cancle.setVisibility(View.VISIBLE);
			dialog_t2.setText("");
		}else if(msg3.getResult()==8){
			cancel_ll.setVisibility(View.GONE);
			dialog_t1.setText("系统繁忙");
			appointment_line.setVisibility(View.GONE);
			appointment_cancle.setVisibility(View.VISIBLE);
			dialog_t2.setText("");
		}
		// Sent for every result code, including codes not matched above.
		Message msg=handler.obtainMessage();
		msg.what=129;
		handler.sendMessage(msg);
	}

}
