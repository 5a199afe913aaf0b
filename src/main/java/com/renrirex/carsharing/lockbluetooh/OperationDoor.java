/*
 * Finds a nearby car over Bluetooth Low Energy and reports its id and Bluetooth type to the
 * caller's Handler. The constructor runs init, which either starts backCar at once or, if the
 * adapter is missing or off, asks the system to enable Bluetooth instead. backCar clears
 * deviceList and starts a scan. The scan callback adds devices whose names fit the car pattern,
 * and after 4 seconds the scan stops and a message with what 102 goes to the handler. shopSeq and
 * blType hold the result between those steps.
 */
package com.renrirex.carsharing.lockbluetooh;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renrirex.carsharing.bl.Message0005;
import com.renrirex.carsharing.ui.MapFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下面主要是蓝牙找车，获取车辆信息。
 */
@TargetApi(18)
public class OperationDoor extends Activity {

	private BluetoothAdapter mBluetoothAdapter;
	private Message0005 msg005;
	/**
	 * Filled by the scan callback on the activity's UI thread and read once when the 4 second
	 * timer fires.
	 */
	private List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();
	private Context context;
	private Handler handler;
	private BluetoothManager bluetoothManager;
	/**
	 * Stays -1 until a matching device is parsed, and is not reset between scans.
	 */
	private int shopSeq = -1;// 车辆id
	/**
	 * 0 until a device is parsed, then 1 or 2 from the type digit in the device name.
	 */
	private int blType = 0;
	private Dialog loadingDialog;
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
	 * The context must be an Activity, because init and the scan callback both cast it to one.
	 */
	public OperationDoor(Context context,Handler handler,Dialog loadingDialog) {
		this.context = context;  
		this.handler = handler;
		this.loadingDialog = loadingDialog;
		init();

	}

	private void init() {
		bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		// When Bluetooth is off, backCar is not called here; the enable request uses request code
		// 1, and the caller has to start the scan once the result comes back.
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			backCar(); // 找车
		} else {
			MapFragment.blueOperationType = "operationDoor";
			// 弹出对话框以启动蓝牙。
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			((Activity) context).startActivityForResult(enableBtIntent,
					1);
		}
	}

	/**
	 * 打开蓝牙扫描附近车辆，4秒后把结果发给handler
	 */
	public void backCar() {

		// Cleared so that devices found by an earlier scan cannot be reported again.
		deviceList.clear();
		// 扫描蓝牙
		mBluetoothAdapter.startLeScan(mLeScanCallback);
		handler.postDelayed(new Runnable() {

			@SuppressLint("NewApi")
			@Override
			public void run() {

				mBluetoothAdapter.stopLeScan(mLeScanCallback);

				// Only the first matching device is used, even when several cars were found.
				if (deviceList.size() > 0) {

					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					// 取出车辆的seq
					String deviceName = deviceList.get(0).getName();

					// Index 8 is the type digit after 'v' and indices 1 to 6 are the six digits;
					// for example "e123456v2" gives shopSeq 123456 and blType 2.
					if (deviceName.substring(8, 9).equals("1")) {
						setShopSeq(Integer.parseInt(deviceName.substring(1, 7))); // 车辆id
						setBlType(1); // 蓝牙类型

					}

					if (deviceName.substring(8, 9).equals("2")) {
						setShopSeq(Integer.parseInt(deviceName.substring(1, 7))); // 车辆id
						setBlType(2);
					}

					Message msg = handler.obtainMessage();
					msg.what = 102;
					msg.arg1 = getShopSeq();
					msg.arg2 = getBlType(); // 蓝牙类型
					handler.sendMessage(msg);

				} else {
					Message msg = handler.obtainMessage();
					msg.what = 102;
					// arg1 of -1 means no car was found; arg2 still carries whatever blType an
					// earlier scan left, which is 0 if none did.
					msg.arg1 = -1;
					msg.arg2 = getBlType();
					handler.sendMessage(msg);

				}
			}

		}, 4000);
	}

	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {

			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {

						// Unnamed devices and blank names are skipped.
						if (device.getName() != null
								&& device.getName().trim().equals("") == false) {

							// The trimmed name must be at least 11 characters, but only its first
							// 9 are checked against the pattern.
							if (device.getName().trim().length() >= 11) {

								// e666666v1
								String deviceName = device.getName().substring(
										0, 9); // 蓝牙名称

								// The pattern is 'e', six digits, 'v', and then the type
								// character.
								String pattern = "^e\\d{6}v[1|2]$";
								Pattern p = Pattern.compile(pattern);
								Matcher m = p.matcher(deviceName);
								if (m.matches()) {
									deviceList.add(device);

								}
							}

						}

					} catch (Exception e) {
						// Any failure on a single device is printed, and that device is left out
						// of the list.
						e.printStackTrace();
					}

				}
			});
		}

	};

	

}
