/*
 * Calls the "registBaseInfo" service with a RegistInputBeanNew and returns the reply to the
 * caller's callback as a BaseBean.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.RegistInputBeanNew;

public class RegisterBaseRestClient extends RestClient {

	private String SERVICE_NAME = "registBaseInfo";

	public RegisterBaseRestClient(RestApp application, Handler handler) {
		super(application, handler);

	}

	public void registBaseRenrirex(RegistInputBeanNew registInputBean,
			RestCallback<BaseBean> callback, Object object) {		
		RestClient.setTimeout(10000);
		// The tag and the message are joined with no space, so this logs "callregistBaseInfo"
		// under the tag "registBaseInfo".
		Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
		doService(SERVICE_NAME, registInputBean, BaseBean.class,
				callback, object);
	}


}
