/*
 * Settings screen: shows the stored display name, scales its labels, opens password change and
 * handles logout. After the user confirms in a dialog, logout wipes the local shop, order and
 * vehicle tables and sends a logout request with the stored token. It then clears the "count"
 * preferences except screen size, scale and user name, opens LoginActivity and calls
 * SysApplication.logout.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirex.carsharing.dal.OrderListHelper;
import com.renrirex.carsharing.dal.ShopInfoHelper;
import com.renrirex.carsharing.dal.VehicleModeHelper;
import com.renrirex.carsharing.rest.LoginOutRestClient;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.domain.SessionObject;

/**
 * 设置
 *
 */
public class SetUpSystemActivity extends Activity {
	private RestApp app;

	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
        SysApplication.getInstance().addActivity(this);
		this.app = (RestApp) this.getApplication();
		preferences = getSharedPreferences("count", MODE_PRIVATE);
		
		// Empty string when no display name has been saved, which leaves the phone label blank.
		String phoneMub = preferences.getString("displayName", "");
		
		LinearLayout loginOutLlt = (LinearLayout)this.findViewById(R.id.login_out_btn);
		RelativeLayout upePassLlt = (RelativeLayout)this.findViewById(R.id.update_pass_btn);
		
		//导航返回
		LinearLayout backImg = (LinearLayout) this.findViewById(R.id.setup_backImg);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetUpSystemActivity.this.finish();			
			}
		});
		
		// 0.0 means Field has no scale cached yet; the stored value, or 0.6, is loaded once and
		// shared with other screens through Field.
		float scale = Field.getScale();
		if (scale == 0.0f) {
			scale = preferences.getFloat("scale", 0.6f);
			Field.setScale(scale);
		}
		
		int filed = Field.size44;
		
		TextView settingTitle = (TextView) this.findViewById(R.id.settingTitle);
		// setTextSize unit 0 is pixels; the title uses the size54 base and the other labels use
		// size44, each multiplied by scale.
		settingTitle
		.setTextSize(0, (float) Field.size54 * scale);
		
		TextView userPhoneTxt = (TextView) this.findViewById(R.id.user_phone_txt);
		userPhoneTxt.setText(phoneMub);
		userPhoneTxt
		.setTextSize(0, (float) filed * scale);
		
		TextView userPhoneTitle = (TextView) this.findViewById(R.id.user_phone_title);
		userPhoneTitle
		.setTextSize(0, (float) filed * scale);
		
		TextView userpassTitle = (TextView) this.findViewById(R.id.user_pass_title);
		userpassTitle
		.setTextSize(0, (float) filed * scale);
		
		TextView sysAboutTitle = (TextView) this.findViewById(R.id.sys_about_title);
		sysAboutTitle
		.setTextSize(0, (float) filed * scale);
		
		loginOutLlt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loginOutDialog();

			}
		});
		
		upePassLlt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(); 
                intent.setClass(SetUpSystemActivity.this, ModifyPassActivity.class); 
               	startActivity(intent); 
			}
		});
	}

	protected void loginOutDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setMessage("您确定注销该用户吗？");
        b.setTitle("提示");
        // loginOut runs from the negative button; the positive button only dismisses.
        b.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	loginOut();
            }
        });
        b.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so back or outside taps cannot dismiss it; one of the two buttons must
        // be pressed.
        b.setCancelable(false);
        b.create().show();		
	}
	
	/**
	 * Passed to the logout client; it handles no messages, so whatever the client posts back is
	 * dropped.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {				
		  }
	 };
	
	 /**
	  * Order matters: the token is read from preferences before the clear below, or the request
	  * would go out with an empty token.
	  */
	 private void loginOut () {
			//清除门店信息
			ShopInfoHelper SIH = ShopInfoHelper.getInstance(getApplicationContext());
			SIH.deleteTable();
			//清除订单信息
			OrderListHelper OH =new OrderListHelper(getApplicationContext());
			OH.deleteTable();
			
			//清除车辆信息
			VehicleModeHelper  VMH =VehicleModeHelper.getInstance(getApplicationContext());
			VMH.deleteTable();
			//调用退出接口
			SessionObject request = new SessionObject();
	    	// 提交请求
	    	request.setToken(preferences.getString("token", ""));
	    	LoginOutRestClient client = new LoginOutRestClient(this.app, this.handle);
	    	// A null callback means this screen does not react to the server's answer; the local
	    	// tables were already deleted before the request was sent.
	    	client.loginRenrirex(request, null, this);
			
	    	//保留w_screen，h_screen，scale，userName，清除其余sharePreference
	    	int w_screen = preferences.getInt("w_screen", 0);
	        int h_screen = preferences.getInt("h_screen", 0);
	    	float scale = preferences.getFloat("scale", (float)0.0);
	    	String userName = preferences.getString("userName", "");
	    	
	    	// commit writes synchronously, so the clear lands before the four kept values are put
	    	// back in a second edit.
	    	preferences.edit().clear().commit();
	    	SharedPreferences.Editor preEditor = preferences.edit();
	    	preEditor.putInt("w_screen", w_screen);
	    	preEditor.putInt("h_screen", h_screen);
	    	preEditor.putFloat("scale", scale);
	    	preEditor.putString("userName", userName);
	    	preEditor.commit();
	    	   	    	
			//清除完毕跳转界面
			Intent	intent = new Intent();
			intent.setClass(SetUpSystemActivity.this, LoginActivity.class);
		 	startActivity(intent);
		 	// Called after starting LoginActivity; what it closes is decided by SysApplication,
		 	// with which these screens register in onCreate through addActivity.
		 	SysApplication.getInstance().logout();	 	
		}	
	
	
}
