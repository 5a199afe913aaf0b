/*
 * Sends a UseCarInput to the "addAssessInfo" service and returns the reply to the callback as a
 * BaseBean.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.UseCarInput;

public class UserCarClient extends RestClient {

	/**
	 * The service name string is what doService receives, so renaming the class or method leaves
	 * the request unchanged, but editing this string changes the service that is called.
	 */
	private String SERVICE_NAME = "addAssessInfo";

	public UserCarClient(RestApp application, Handler handler) {
		super(application, handler);

	}

	/**
	 * 上传车辆信息
	 * 
	 * @param userCarInfo
	 * @param callback
	 * @param object
	 */
	public void uoloadUserCarInfo(UseCarInput userCarInfo,
			RestCallback<BaseBean> callback, Object object) {
		RestClient.setTimeout(10000);
		Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
		doService(SERVICE_NAME, userCarInfo, BaseBean.class, callback, object);

	}
}
