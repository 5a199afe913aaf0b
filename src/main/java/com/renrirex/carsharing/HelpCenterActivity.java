/*
 * Shows the help menu. Its back area finishes the activity, and onActionClick maps the clicked
 * view's id to the help screen to start.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renrirex.carsharing.utils.SysApplication;

public class HelpCenterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		
		setContentView(R.layout.helpcenter_activity);
		LinearLayout backImg=(LinearLayout)this.findViewById(R.id.center_backImg);
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				HelpCenterActivity.this.finish();
			}
		});

	}

	

	/**
	 * A fresh Intent is built on each click. A view id that matches no case starts nothing.
	 */
	public void onActionClick(View view) {

		Intent intent = new Intent();

		int id = view.getId();
		switch (id) {
		case R.id.helpcenter_register:
			// 用户注册帮助界面
			intent.setClass(HelpCenterActivity.this,
					HelpRegisterActivate.class);
			this.startActivity(intent);
			break;
		case R.id.help_vehicle:
			intent.setClass(HelpCenterActivity.this,
					HelpBookingActivate.class);
			this.startActivity(intent);
			break;
		case R.id.help_newUser:
			intent.setClass(HelpCenterActivity.this, HelpManualActivate.class);
			this.startActivity(intent);
			break;
		case R.id.help_orderPay:
			intent.setClass(HelpCenterActivity.this,
					HelpPayOrderActivate.class);
			this.startActivity(intent);
			break;
		case R.id.help_question:
			intent.setClass(HelpCenterActivity.this,
					HelpQuestionActivate.class);
			this.startActivity(intent);
			break;
		}
	}

}
