/*
 * Sends a WriteFeedBackBean to the "writeFeedBack" service and returns the reply to the callback
 * as a BaseBean.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.WriteFeedBackBean;

public class WriteFeedBackRestClient extends RestClient {

	private String SERVICE_NAME = "writeFeedBack";

	public WriteFeedBackRestClient(RestApp application, Handler handler) {
		super(application, handler);

	}
	
	public void writeFeedBack(WriteFeedBackBean writeFeedBackBean, RestCallback<BaseBean> callback,Object object){
		
		// The same 10000 timeout is set before each request, and because the setter is static it
		// is not tied to this client instance.
		RestClient.setTimeout(10000);
		Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
		doService(SERVICE_NAME, writeFeedBackBean,BaseBean.class,
				callback, object);
	}

	

}
