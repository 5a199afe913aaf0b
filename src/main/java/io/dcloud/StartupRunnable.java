/*
 * Runs an AppActivity's startup work: it sets up device paths and image loaders, tracks an event,
 * handles the launching intent, sets mainPath from appId, switches the splash mode, and logs. It
 * then hands control to runOnStartup with a Callback built from this runnable.
 */
package io.dcloud;

import android.os.Bundle;

import io.dcloud.common.adapter.util.DeviceInfo;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.ImageLoaderUtil;
import io.dcloud.feature.internal.splash.SplashManager;

class StartupRunnable implements Runnable {
	final AppActivity appActivity;
	final Bundle bundle;

	StartupRunnable(AppActivity appActivity, Bundle bundle) {
		this.appActivity = appActivity;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		// 触发初始化目录
		DeviceInfo.initPath(appActivity.that);
		ImageLoaderUtil.initImageLoader(appActivity.that);

		ImageLoaderUtil.initImageLoaderL(appActivity.that);

		EventTracker.track(appActivity, null, "ba_pull", null);
		appActivity.handleIntent(appActivity.getIntent());
		// mainPath must be set here, before the Logger.d call below uses it as the log tag.
		appActivity.mainPath = "Main_Path_" + appActivity.appId;
		SplashManager.setCurrentMode("Main_App");
		Logger.d(appActivity.mainPath, "onCreate appid=" + appActivity.appId);

		appActivity.runOnStartup(new io.dcloud.Callback(this));
	}
}
