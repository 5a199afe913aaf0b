/*
 * Sends a YunHuan to the "exchangeCoupon" service and returns the reply to the callback as a
 * BaseBean.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.YunHuan;

public class YouHuiJuanYueHuan extends RestClient {

	private String SERVICE_NAME = "exchangeCoupon";

	public YouHuiJuanYueHuan(RestApp application, Handler handler) {
		super(application, handler);

	}

	public void getYueHuanYouHuJuan(YunHuan yunHuan,
			RestCallback<BaseBean> callback, Object object) {
		RestClient.setTimeout(10000);
		Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
		// The object argument is passed to doService unchanged alongside the callback, and this
		// method does not read it.
		doService(SERVICE_NAME, yunHuan, BaseBean.class, callback, object);

	}
}
