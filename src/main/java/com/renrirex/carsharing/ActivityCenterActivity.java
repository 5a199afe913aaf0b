/*
 * Shows the web page whose address the caller passes in the "hdzxUrl" extra, in a WebView with
 * JavaScript and a wide viewport enabled. A back image closes the screen.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * 活动中心的界面
 */
public class ActivityCenterActivity extends Activity implements
		View.OnClickListener {
	private Handler mHandler = new Handler();
	private WebView mWebView;
	private ImageView center_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitycenter_activity);
		// 页面的返回按钮监听
		center_back = (ImageView) findViewById(R.id.center_back);
		center_back.setOnClickListener(this);
		// 加载页面数据
		mWebView = (WebView) findViewById(R.id.webViewCenter);
		// The caller must start this screen with extras that include "hdzxUrl"; getExtras returns
		// null when no extras were set.
		Bundle bundle = this.getIntent().getExtras();
		String hdzxUrl = bundle.getString("hdzxUrl");
		WebSettings webSettings = mWebView.getSettings();
		// 使用宽视口
		webSettings.setUseWideViewPort(true);
		//页面支持js;
		webSettings.setJavaScriptEnabled(true);
		mWebView.loadUrl(hdzxUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back image is handled; any other view id is ignored.
		case R.id.center_back:// 返回按钮
			finish();
			break;
		default:
			break;
		}
	}

}
