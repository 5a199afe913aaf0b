/*
 * Sends an InputAccountInfo to the "submitAccountInfo" service through the inherited doService and
 * hands the reply, read as a BaseBean, to the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.InputAccountInfo;

public class AccountInfoRestClient extends RestClient {

	 /**
	  * Used twice, as the service name and as the Log.i tag, so each call logs
	  * "callsubmitAccountInfo", with no space.
	  */
	 private String SERVICE_NAME = "submitAccountInfo";
	    public AccountInfoRestClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}

	    public void submitAccountInfo(InputAccountInfo inputAccountInfo,RestCallback<BaseBean> callback,Object param){
	    	
	    	RestClient.setTimeout(10*1000);
			Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			doService(SERVICE_NAME, inputAccountInfo, BaseBean.class, callback,
					param);
	    }
}
