/*
 * Shows the image file whose path arrives in the "path" extra, resampling it through
 * Tools.decodeSampledBitmapFromResource when it is larger than the screen size saved in the
 * "count" preferences. onActionClick returns that same path to the caller with RESULT_OK.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renrirex.carsharing.utils.Tools;

/**
 * 查看大图类
 */
public class ShowBigPic extends Activity {

	ImageView iv_show_big_pic;
	String path;
	Dialog loadingDialog;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("count", MODE_PRIVATE);
		// Both default to 0 when SplashActivity has not stored them, in which case any decoded
		// bitmap counts as oversized.
		int w_screen = preferences.getInt("w_screen", 0);
		int h_screen = preferences.getInt("h_screen", 0);
		setContentView(R.layout.show_big_pic);
		iv_show_big_pic = (ImageView) findViewById(R.id.iv_show_big_pic);
		path = getIntent().getStringExtra("path");
		Bitmap bt = BitmapFactory.decodeFile(path);
		// 图片超出屏幕时按屏幕宽度重新采样
		if(bt!=null&&(bt.getHeight()>h_screen||bt.getWidth()>w_screen)){
			bt = Tools.decodeSampledBitmapFromResource(path,w_screen,-1);
		}
		iv_show_big_pic.setImageBitmap(bt);
	}
	public void onActionClick(View v){
		Intent intent = new Intent();
		intent.putExtra("path", path);
		setResult(RESULT_OK, intent);
		finish();
	}
}
