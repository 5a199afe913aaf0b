/*
 * Sends an InvoinceInfo to the "submitInvoiceInfo" service and returns the reply to the callback
 * as a BaseBean.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.InvoinceInfo;

/**
 * 提交发票
 */
public class SubmitInvoinceRestClient extends RestClient {

	private String SERVICE_NAME = "submitInvoiceInfo";

	public SubmitInvoinceRestClient(RestApp application, Handler handler) {
		super(application, handler);

	}

	/**
	 * Sets the timeout, then logs, then starts the request, so the log line always comes before
	 * doService runs.
	 */
	public void Submit(InvoinceInfo invoinceInfo,
			RestCallback<BaseBean> callback, Object object) {
		RestClient.setTimeout(10000);
		Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
		doService(SERVICE_NAME, invoinceInfo, BaseBean.class, callback, object);

	}
}
