/*
 * Starts a UnionPay payment for a transaction number: the constructor posts the number to a
 * Handler bound to this object, and handleMessage then reports an empty number or launches the
 * payment plugin. Results go back by calling the caller's handleMessage with what UPMP_WHAT and
 * arg1 0 for an empty number or 1 for a declined plugin install. Accepting the install copies the
 * plugin apk from assets and opens the system installer.
 */
package com.telnerex.module_base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.unionpay.UPPayAssistEx;

import java.io.File;

public class UnionPay implements Handler.Callback {
	private static final String LOG_TAG = "UnionPay";
	/**
	 * Return codes of UPPayAssistEx.startPay; only -1 and 2 lead to the install dialog.
	 */
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	private static final String TAG = "";

	// 从后台获取订单
	private static final String TN_URL_01 = "http://203.0.113.1:8080/sim/gettn";

	private Context mContext = null;
	private int mGoodsIdx = 0;
	public final static int UPMP_WHAT = 88;
	private Handler mHandler = null;
	private ProgressDialog mLoadingDialog = null;
	/**
	 * Mode passed to startPay; "00" unless the second constructor replaces it.
	 */
	private String mMode = "00";

	private Handler handler;

	public UnionPay(Context context, String seriousSeq, Handler handler) {

		mContext = context;
		// new Handler(this) binds to the calling thread's Looper, so the constructor needs a
		// thread with one, and handleMessage runs only after the constructor returns.
		mHandler = new Handler(this);
		this.handler = handler;
		Log.i(LOG_TAG, "seriousSeq->" + seriousSeq);
		Message msg = mHandler.obtainMessage();
		msg.obj = seriousSeq;
		mHandler.sendMessage(msg);
	}

	/**
	 * @param button
	 *            参加交互使用
	 * @param mMode
	 *            正式 00
	 */
	public UnionPay(Context context, String seriousSeq, Handler handler,
					View button, String mMode) {

		this.mMode = mMode;
		mContext = context;
		mHandler = new Handler(this);
		this.handler = handler;
		Message msg = mHandler.obtainMessage();
		msg.obj = seriousSeq;
		mHandler.sendMessage(msg);
		if (button != null) {
			button.setEnabled(true);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		// A null or empty number shows an error dialog instead of starting payment.
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Message message = new Message();
							message.what = UPMP_WHAT;
							message.arg1 = 0;
							// Called directly, so the caller's handler runs at once on this thread
							// rather than through its queue.
							handler.handleMessage(message);
							SensorsDataAutoTrackHelper.trackDialog(dialog, which);
						}
					});
			builder.create().show();
		} else {
			String tn = (String) msg.obj;
			/*************************************************
			 * 步骤2：通过银联工具类启动支付插件
			 ************************************************/
			int ret = UPPayAssistEx.startPay((Activity) mContext, null, null,
					tn, mMode);
			if (ret == PLUGIN_NEED_UPGRADE
					|| ret == PLUGIN_NOT_INSTALLED) {
				// 需要重新安装控件
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
						AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("提示");
				builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
				// The negative button is labelled "确定" and starts the install; the positive one,
				// "取消", reports arg1 1.
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								downLoadApk();
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							}
						});
				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								Message message = new Message();
								message.what = UPMP_WHAT;
								message.arg1 = 1;
								handler.handleMessage(message);
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							}
						});
				builder.create().show();
			}
		}
		return false;
	}

	protected void downLoadApk() {
		String fileName = "UPPayPluginEx.apk";
		// The apk is copied from assets into app-specific external storage under the same name.
		String target = mContext.getExternalFilesDir(null) + File.separator;

		boolean isSuccess = Tools.copyApkFromAssets(mContext, fileName,
				target + fileName);

		if (isSuccess) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			File file = new File(target, fileName);
			// From Android N on, a file Uri cannot be handed to another app, so a FileProvider
			// content Uri with a read grant is used; its authority must match a provider declared
			// for the app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri apkUri = FileProvider.getUriForFile(mContext, AppInfoUtil.getAppPackageName(mContext)+".fileProvider", file);
				intent.setDataAndType(apkUri, "application/vnd.android" +
						".package-archive");
			} else {
				intent.setDataAndType(Uri.fromFile(new File(target,
						fileName)), "application/vnd.android" +
						".package-archive");
			}
			mContext.startActivity(intent);
		}
	}
}
