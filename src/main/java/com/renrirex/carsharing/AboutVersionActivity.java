/*
 * Shows the installed version passed in by the caller and asks the server for the latest Android
 * release. The update row stays hidden until a status-0 reply reports a newer major/minor than the
 * installed one. The reply callback stores the download file name and version numbers in fields.
 * The update button's click listener later hands those fields to DownloadUpdate, so they hold
 * whatever the last successful reply set, or null and zero before any reply.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.rest.GetVersionRestClient;
import com.renrirex.carsharing.utils.DownloadUpdate;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.VersionBean;
import com.renrirex.isv.app.domain.VersionResultBean;

/**
 * 
 * 关于版本号界面
 * 
 **/
public class AboutVersionActivity extends Activity {
	private String oldVersion;
	private RestApp app;
	private RelativeLayout relativeLayout;
	/**
	 * Handed to the version rest client; its handleMessage is empty, so no message is acted on
	 * here.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	/**
	 * Latest major and minor parsed from the server reply; they stay 0 until a status-0 reply
	 * arrives.
	 */
	private double verMajor;
	private double verMinor;
	private String pathFileNm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutversion);
		SysApplication.getInstance().addActivity(this);
		app = (RestApp) getApplication();
		// 更新版本
		relativeLayout = (RelativeLayout) findViewById(R.id.version_relativelayout);
		// 隐藏更新版本
		relativeLayout.setVisibility(View.GONE);
		//获取手机的当前版本号，设置获取到的版本号
		Intent intentGetOldVersion=getIntent();
		// Expected in "major.minor" form, because the callback parses the whole string and splits
		// it on the dot; a missing extra leaves it null.
		oldVersion=intentGetOldVersion.getStringExtra("oldVersion");
		
		//获取app的格式 (安卓手机为1)
		VersionBean versionBean = new VersionBean();
		versionBean.setAppType(1);
		
		//版本号的rest
		GetVersionRestClient versionRestClient = new GetVersionRestClient(app,
				handle);
		versionRestClient.getVersion(versionBean, new GetVersionsRestcallBack(), this);
		
		 //分辨率
		 float scale = Field.getScale();
		 // A scale of 0 means the shared value is not yet set, so it is read from the "count"
		 // preferences (default 0.6) and cached in Field for later screens.
		 if (scale == 0) {
			 //首选项
			 SharedPreferences preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
			 scale = preferences.getFloat("scale", 0.6f);
			 Field.setScale(scale);
		 }
		 int size = Field.size60;
		//显示版本号
		TextView  versionTxt = (TextView) findViewById(R.id.version_txt);
		versionTxt.setText("DALREBEX V" + oldVersion);
        // Sizes are raw pixels: a base size times the screen scale.
        versionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size) * scale);
        TextView  about_version_title = (TextView) findViewById(R.id.about_version_title);
        about_version_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Field.size44) * scale);
       //返回按钮监听
		LinearLayout  backImg = (LinearLayout) findViewById(R.id.version_backImg);
		backImg.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		//点击更新按钮
		ImageView viewVersion=(ImageView) findViewById(R.id.getversion_btn);
		viewVersion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				// Uses the path and version fields filled by the most recent status-0 reply.
				new DownloadUpdate(context, pathFileNm, verMajor, verMinor,"");
			}
		});
		ViewGroup.LayoutParams lp=viewVersion.getLayoutParams();
		// At scale 0.6 the button becomes (int)583.2 = 583 by (int)87.0 = 87 pixels.
		lp.width=  (int)(972 * scale );
		lp.height = (int)(145 * scale );
		viewVersion.setLayoutParams(lp);
	}

	class GetVersionsRestcallBack implements RestCallback<VersionResultBean> {

		@Override
		public void onException(String ex, Object state) {
			Toast.makeText(AboutVersionActivity.this, R.string.onexception,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(VersionResultBean result, Object state) {

			// Status 0 carries version data; statuses 0 and 1 are checked independently, and the
			// message toast below runs for every status.
			if (0 == result.getStatus()) {
				// 获取下载路径
				pathFileNm = result.getAppFilename();
				verMajor=Double.parseDouble(result.getVerMajor());
				verMinor=Double.parseDouble(result.getVerMinor());
				String newVersion=result.getVerMajor()+"."+result.getVerMinor();
				//把字符串型转换双精度型
				double newVersionfloat=Double.parseDouble(newVersion);
				double old=Double.parseDouble(oldVersion);
				// Major and minor are compared as separate numbers, so 1.10 counts as newer than
				// 1.9. A version with no dot gets minor 0. Example: installed "1.5", server major
				// "1" and minor "6" gives equal majors and 6 > 5, so the update row is shown.
				String[] oldParts=oldVersion.split("\\.");
				double oldMajor=Double.parseDouble(oldParts[0]);
				double oldMinor=oldParts.length>1?Double.parseDouble(oldParts[1]):0;
				//判断当前版本是否为最新版本
				if(verMajor<oldMajor||(verMajor==oldMajor&&verMinor<=oldMinor)){
					//隐藏更新版本
					relativeLayout.setVisibility(View.GONE);
				}else{
					//显示更新版本
					relativeLayout.setVisibility(View.VISIBLE);
				}
				
			}

			// Status 1 opens the login screen with skipLogin set, while this screen stays in the
			// back stack.
			if (1 == result.getStatus()) {
				// 跳转到登录界面
				Intent intent = new Intent();
				intent.setClass(AboutVersionActivity.this, LoginActivity.class);
				intent.putExtra("skipLogin", true);
				startActivity(intent);
			}

			if (!(null == result.getMessage())
					&& !("".equals(result.getMessage()))) {
				Toast.makeText(AboutVersionActivity.this, result.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

		}

	}
}
