/*
 * Shows the platform service terms in a WebView and lets the user go back or go on to the first
 * registration step. When that step finishes with RESULT_OK this screen also finishes, so a
 * completed registration chain closes back past it.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.renrirex.carsharing.utils.SysApplication;

/**
 *  平台服务条款
 *
 */
public class RegisterServiceActivity extends Activity {
	
	private WebView mWebView;
	
	public RegisterServiceActivity() {
	}
	
	/**
	 * Same value as the literal 123 used in onActionClick and onActivityResult.
	 */
	public static final int requestCode = 123;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.register_phono0);
		
		mWebView=(WebView) findViewById(R.id.registerServerConTent_id);
		mWebView.setHorizontalScrollBarEnabled(false);
		
		// JavaScript is turned on for the page loaded next; without it, any scripted content on
		// the terms page would not run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl("http://203.0.113.10:8080/isv2/help/service.html");
	}
	
	public void onActionClick(View v){
		switch (v.getId()){
		
		case R.id.register_phono0_back:
			this.finish();
			break;
		case R.id.register_phono0_next_btn:
			Intent i = new Intent();
			i.setClass(RegisterServiceActivity.this, RegisterPnotoOneActivity.class);
			startActivityForResult(i, 123);
			break;
		}
	}
	
	// 通过下一页面返回中触发的直接返回
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 123 && Activity.RESULT_OK == resultCode) {
				this.finish();
			}
		}
}
