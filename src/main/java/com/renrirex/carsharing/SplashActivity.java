/*
 * Launch screen that prepares shared state before sending the user to LoginActivity. onCreate
 * registers the push channel, computes or reloads the UI scale factor and screen size in the
 * "count" preferences, and shows a cached splash image. It then fires three requests: the version
 * check, the Baoyeche query and the activity query. Only the version callbacks move on: an error
 * or an up-to-date app calls goHome, which waits two seconds before opening the login screen,
 * while a newer server version hands off to DownloadUpdate. The other two callbacks only write
 * their results into the same preferences for later screens.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.renrirex.carsharing.rest.GetVersionRestClient;
import com.renrirex.carsharing.rest.QueryBaoyecheRestClient;
import com.renrirex.carsharing.rest.queryActivityRestClient;
import com.renrirex.carsharing.utils.DownloadUpdate;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.charging.message.push.Utils;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.BaoyecheBean;
import com.renrirex.isv.app.domain.InputBaseBean;
import com.renrirex.isv.app.domain.VersionBean;
import com.renrirex.isv.app.domain.VersionResultBean;
import com.renrirex.isv.app.domain.queryActivityOutput;

import java.io.File;

/**
 * 启动页
 * 
 */
public class SplashActivity extends Activity {
	/**
	 * Delay between goHome being called and the login screen opening.
	 */
	private static final long SPLASH_DELAY_MILLIS = 2000;
	private File file;
	private ImageView splash_img;
	private String imagePath;
	private Bitmap bitmap;
	private double verMajor; // 本地版本号
	private String path; // 服务端获取下载路径
	private double verMinor; // 服务端返回的版本号
	private SharedPreferences preferences;
	private String token;
	private RestApp app;
	/**
	 * True until goHome runs; the version callbacks check it so navigation is scheduled at most
	 * once.
	 */
	private boolean synchro = true;
	/** 接收请求传回的图片 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			bitmap = (Bitmap) msg.obj;
			if (bitmap != null) {
				System.err.println();
			}

		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		SysApplication.getInstance().addActivity(this);
		app = (RestApp) getApplication();
		splash_img = (ImageView) findViewById(R.id.splash_img);
		// 初始化推送通道
		initPushSetting();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;
		preferences = getSharedPreferences("count", MODE_PRIVATE);
		// A stored value of 0 is read as not yet stored, which triggers measuring and saving
		// below.
		float scale_preference = preferences.getFloat("scale", 0);
		if(scale_preference==0){//未存放
			//得到宽高的缩放比例
			float scale_w = w_screen/1080f;
			float scale_h = h_screen/1920f;
			float scale;
			// The smaller ratio wins so a 1080x1920 layout fits both ways: a 720x1280 screen gives
			// 0.667 for both, and a 1080x2160 screen gives 1.0 by width against 1.125 by height,
			// so the scale is 1.0.
			if(scale_w>scale_h){
				scale = scale_h;
				Field.setScale(scale_h);
				
			}else{
				scale = scale_w;
				Field.setScale(scale_w);
			}
			
			// Screen size and scale are saved only on this first pass; ShopinfoDetailActivity and
			// ShowBigPic read them back, and later launches reuse the stored scale without
			// measuring again.
			Editor editor = preferences.edit();
			editor.putInt("w_screen", w_screen);
			editor.putInt("h_screen", h_screen);
			editor.putFloat("scale", scale);
			editor.commit();
		}else{
			Field.setScale(scale_preference);
		}

		// 从缓存中获取图片
		file = new File(getExternalFilesDir("Image"), "splash" + ".jpg");
		imagePath = file.getPath();
		bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap != null) {
			splash_img.setImageBitmap(bitmap);
		}
		// 判断版本号
		version();
		//获取保邑车常量
		BaoyecheBean baoyecheBean = new BaoyecheBean();
		// The three requests run without waiting for each other, and only the version response
		// decides when the activity leaves.
		QueryBaoyecheRestClient client = new QueryBaoyecheRestClient(app,handle);
		client.loginRenrirex(baoyecheBean,new QueryBaoyecheback(),this);

		//查询包夜车活动
		InputBaseBean bean = new InputBaseBean();
		queryActivityRestClient center = new queryActivityRestClient(app,handle);
		center.getQueryActivity(bean,new GetActiviCenCallback(),this);


	}

	/**
	 * 跳转到登录界面
	 */
	private void goHome() {
		// Cleared before posting so a second version callback cannot queue another launch of
		// LoginActivity.
		synchro = false;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent mainIntent = new Intent(SplashActivity.this,
						LoginActivity.class);
				startActivity(mainIntent);
				SplashActivity.this.finish();
			}
		}, SPLASH_DELAY_MILLIS);
	}

	// 初始化推送通道
	private void initPushSetting() {
		// Push work is started only when Utils reports no existing binding, using the meta value
		// named api_key.
		if (!Utils.hasBind(getApplicationContext())) {
			PushManager.startWork(getApplicationContext(),
					PushConstants.LOGIN_TYPE_API_KEY,
					Utils.getMetaValue(getApplicationContext(), "api_key"));
		}
		Resources resource = getResources();
		String pkgName = getPackageName();
		// Layout and view ids are looked up by name at run time, so getIdentifier yields 0 if one
		// of these resources is renamed.
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				getApplicationContext(),
				resource.getIdentifier("notification_custom_builder", "layout",
						pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	// 判断版本号
	private void version() {
		// The request carries only an app type of 1, and its response is handled by
		// GetVersionsRestClient.
		VersionBean request = new VersionBean();
		{
			request.setAppType(1);
		}
		// 获取服务器版本号的类
		GetVersionRestClient version = new GetVersionRestClient(app, handle);
		version.getVersion(request, new GetVersionsRestClient(), this);

	}

	/**
	 * 获取服务器版本号回调函数
	 */
	class GetVersionsRestClient implements RestCallback<VersionResultBean> {

		@Override
		public void onException(String message, Object extra) {
			// A failed version check still lets the user through to login after the usual delay.
			Toast.makeText(SplashActivity.this, R.string.onexception, Toast.LENGTH_SHORT).show();
			if(synchro){
				goHome();
			}
		}

		@Override
		public void onServiceDone(VersionResultBean result, Object extra) {
			path = result.getAppFilename();
			// Server version is built as "major.minor" and parsed as a double, so major 2 and
			// minor 5 give 2.5. For the update check, server and local versions are compared
			// part by part, major first and then minor.
			verMinor = Double.parseDouble((result.getVerMajor() + "") + "."
					+ result.getVerMinor());
			preferences = getSharedPreferences("count", MODE_PRIVATE);
			token = preferences.getString("token", "");
			PackageManager manager = getPackageManager();
			PackageInfo info;
			int localMajor = 0;
			int localMinor = 0;
			try {
				info = manager.getPackageInfo(getPackageName(), 0);
				// verMajor keeps the whole versionName as a double ("2.5" gives 2.5) for
				// DownloadUpdate, while the split parts drive the comparison.
				verMajor = Double.parseDouble(info.versionName);
				String[] parts = info.versionName.trim().split("\\.");
				localMajor = Integer.parseInt(parts[0]);
				localMinor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
			} catch (NameNotFoundException e) {
				// If the package lookup fails, the local version stays 0.0, so any server version
				// above that triggers an update.
				Log.d("获取版本号", e.getMessage());
			}
			int serverMajor = Integer.parseInt((result.getVerMajor() + "").trim());
			int serverMinor = Integer.parseInt((result.getVerMinor() + "").trim());
			// Comparing integer parts avoids the decimal reading: server 2.10 against local 2.9 is
			// an update here because 10 > 9, even though 2.1 < 2.9 as doubles. In the update
			// branch this activity does not call goHome.
			if (serverMajor > localMajor
					|| (serverMajor == localMajor && serverMinor > localMinor)) {
				new DownloadUpdate(SplashActivity.this, path,
						verMajor, verMinor, "splash");
			}else{
				if(synchro){
					goHome();
				}
			}
			

		}

	}
	/**
	 * 查询包夜车活动回掉方法
	 */
	private class  GetActiviCenCallback implements RestCallback<queryActivityOutput> {

		@Override
		public void onException(String message, Object extra) {

		}

		@Override
		public void onServiceDone(queryActivityOutput output, Object extra) {
			// Only status 0 updates the stored values and -1 is only logged, so any other status
			// changes nothing.
			if(output.getStatus() == 0) {
				//如果返回来的时间和本地时间相等则说明并没有活动的更新
				String activityFbTime = preferences.getString("activityFbTime", "");
				SharedPreferences.Editor editor = preferences.edit();
				if ("".equals(activityFbTime)) {
					//说明还没有记录发布时间；可能是第一次登录起步界面
					editor.putString("activityFlag", "0");
				} else {
					if (activityFbTime.equals(output.getHdzxTime())) {
						//说明没有更新
						editor.putString("activityFlag", "1");
					} else {
						//说明活动有更新
						editor.putString("activityFlag", "2");
					}
				}
				// The new URL and time are stored whatever the flag is, so the next launch
				// compares its response against this time.
				editor.putString("activityUrl",output.getHdzxUrl());
				editor.putString("activityFbTime",output.getHdzxTime());
				editor.commit();
			}else if(output.getStatus() == -1){//如果获取失败
				Log.i("获取包夜车活动url失败",output.getMessage());
			}
		}
	}

	private class QueryBaoyecheback implements RestCallback<BaoyecheBean> {
		@Override
		public void onException(String message, Object extra) {
			
		}
		@Override
		public void onServiceDone(BaoyecheBean bean, Object extra) {
			// Any status other than -1 counts as success and overwrites the seven stored fields;
			// failures and exceptions keep whatever an earlier launch saved.
			if(bean.getStatus() != -1){
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("activityWeeds", bean.getActivityWeeds());
				editor.putString("startTime", bean.getStartTime());
				editor.putString("endTime", bean.getEndTime());
				editor.putString("maxTime", bean.getMaxTime());
				editor.putString("minMoney", bean.getMinMoney());
				editor.putString("validityPeriod", bean.getValidityPeriod());
				editor.putString("comment", bean.getComment());
				editor.commit();
			}
		}
	}
}
