/*
 * Calls the "ScanCodeCharging" service with a ScanCode and returns the reply to the callback as a
 * BaseBean.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.ScanCode;

public class ScanCodeRestClient extends RestClient {

	private String SERVICE_NAME = "ScanCodeCharging"; // 扫描缴费码

	public ScanCodeRestClient(RestApp application, Handler handler) {
		super(application, handler);

	}

	/**
	 * 扫描缴费码
	 * 
	 * @param scanCode
	 * @param callback
	 * @param object
	 */
	public void scanCode(ScanCode scanCode, RestCallback<BaseBean> callback,
			Object object) {
		// setTimeout is a static call, so the value it sets is not tied to this instance; it is
		// set again before each request.
		RestClient.setTimeout(10000); 
		doService(SERVICE_NAME, scanCode, BaseBean.class, callback, object);
	}
}
