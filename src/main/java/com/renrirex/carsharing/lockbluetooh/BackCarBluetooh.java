/*
 * Finds a store's Bluetooth LE device when a car is returned and reports it to a Handler. The
 * constructor gets the adapter. If Bluetooth is absent or off, it sets
 * MapFragment.blueOperationType to "backcar" and asks the user to enable Bluetooth; otherwise it
 * calls backCar. backCar shows the dialog and scans for three seconds. The scan callback keeps
 * devices whose name prefix matches a fixed pattern. A delayed task then stops the scan, reads the
 * shop number and type from the first kept device's name, and sends message 101.
 */
package com.renrirex.carsharing.lockbluetooh;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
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
 * 还车蓝牙连接
 * 
 */
@TargetApi(18)
public class BackCarBluetooh extends Activity {

	private BluetoothManager bluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private Dialog loadingDialog;
	private Handler handler;
	private Context context;
	private  List<BluetoothDevice> deviceList = new ArrayList<>();
	private  Message0005 msg005;
	/**
	 * Stays -1 until a scan parses a device name.
	 */
	private int shopSeq = -1;
	private int blType= 0;  //门店蓝牙类型，对应设备名中的 v1 / v2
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
	 * context must be an Activity, because init and the scan callback cast it to one. The scan
	 * starts straight from this constructor when Bluetooth is on.
	 */
	public BackCarBluetooh(Context context, Handler handler, Dialog loadingDialog) {
		this.context = context;
		this.handler = handler;
		this.loadingDialog = loadingDialog;
		init();
	}
	private void init() {
		// 获取蓝牙适配器
		bluetoothManager = (BluetoothManager) context
				.getSystemService(context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
			// 强制打开蓝牙
			MapFragment.blueOperationType = "backcar";
			// Request code 1 lets the result callback recognise this enable request.
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			((Activity) context).startActivityForResult(enableBtIntent,
					1);

		}else{
			backCar();
		}
	}


	@SuppressLint("NewApi")
	private LeScanCallback mLeScanCallback = new LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
							 final byte[] scanRecord) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {

						if (device.getName() != null
								&& !device.getName().trim().equals("")
								&& device.getName().trim().length() >= 11) {
							String deviceName = device.getName().substring(0, 9);
							//记录已发现蓝牙设备
							//e006687v1-1208807160411
							Pattern p= Pattern.compile("^e\\d{6}v[1|2]$");
							Matcher m=p.matcher(deviceName);
							if (m.matches()) {
								deviceList.add(device);
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
		}
	};
	/***
	 * 点击还车扫描门店蓝牙设备
	 */
	public void backCar() {
		loadingDialog.show();
		int SCAN_PERIOD = 3000;
		// Cleared so an earlier scan's devices are not reported again.
		deviceList.clear();
		mBluetoothAdapter.startLeScan(mLeScanCallback);
		handler.postDelayed(new Runnable() {
			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void run() {
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				if (deviceList.size() > 0) {
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					String deviceName = deviceList.get(0).getName();
					// Index 8 holds the type digit and indexes 1 to 6 the shop number. For
					// example, e006687v1 gives shopSeq 6687 and blType 1.
					if(deviceName.substring(8, 9).equals("1")){
						setShopSeq(Integer.parseInt(deviceName.substring(1, 7)));
						setBlType(1);
					}
					if(deviceName.substring(8, 9).equals("2")){
						setShopSeq(Integer.parseInt(deviceName.substring(1, 7)));
						setBlType(2);
					}
					// Both branches send what=101, so the receiver tells a found store from none
					// by arg1.
					Message msg = handler.obtainMessage();
					msg.what = 101;
					msg.arg1 = getShopSeq();
					msg.arg2 = getBlType();
					handler.sendMessage(msg);
				} else {

					Message msg = handler.obtainMessage();
					msg.what = 101;
					msg.arg1 = -1;
					// blType keeps its earlier value, which is 0 unless a previous scan set it.
					msg.arg2 = getBlType();
					handler.sendMessage(msg);
				}

			}
		}, SCAN_PERIOD);
	}
}
