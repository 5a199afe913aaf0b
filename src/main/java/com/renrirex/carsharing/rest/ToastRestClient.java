/*
 * Calls the "getToastList" service with a TokenBean and returns the reply to the callback as a
 * TokenMsg rather than a BaseBean.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.telnerex.module_base.entity.TokenBean;
import com.renrirex.isv.app.domain.TokenMsg;

public class ToastRestClient extends RestClient {

	private String SERVICE_NAME = "getToastList";

	public ToastRestClient(RestApp application, Handler handler) {
		super(application, handler);

	}

	public void getToast(TokenBean tokenBean, RestCallback<TokenMsg> callback,
			Object object) {
		RestClient.setTimeout(10000);
		Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
		// TokenMsg.class must stay matched to the RestCallback<TokenMsg> type, or the callback
		// gets a reply of the wrong type.
		doService(SERVICE_NAME, tokenBean, TokenMsg.class, callback, object);

	}
}
