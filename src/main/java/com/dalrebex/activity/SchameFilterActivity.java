/*
 * Takes the URI from the launching intent, hands it to ARouter for navigation, and finishes itself
 * at once, so no screen of its own remains.
 */
package com.dalrebex.activity;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telnerex.module_base.base.BaseActivity;

/**
 * @desction: 此activty仅用于分发 Scheme Url
 */
public class SchameFilterActivity extends BaseActivity {



	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		ARouter.getInstance().build(uri).navigation();

		// 启动后关掉自己
		finish();
	}
}
