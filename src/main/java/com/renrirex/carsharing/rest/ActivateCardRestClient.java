/*
 * Calls the "activateCard" service with an ActivateCardInput; doService reads the reply as a
 * BaseBean and passes it to the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.ActivateCardInput;
import com.renrirex.isv.app.domain.BaseBean;

public class ActivateCardRestClient extends RestClient {

	   private String SERVICE_NAME = "activateCard";
	    public ActivateCardRestClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    public void getActivateCard(ActivateCardInput request,RestCallback<BaseBean> callback,Object param){
	    	// setTimeout is static, so 10*1000 = 10000 is not held on this instance; it is set on
	    	// each call, just before doService.
	    	RestClient.setTimeout(10*1000);
			Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			doService(SERVICE_NAME, request, BaseBean.class, callback,
					param);
	    }

}
