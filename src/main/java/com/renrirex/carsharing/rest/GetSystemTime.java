/*
 * Sends a SystemTimeBean to the "getSystemTime" service and reads the reply back as a
 * SystemTimeBean, so one type serves as both request and reply.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.SystemTimeBean;

public class GetSystemTime extends RestClient {

	 private String SERVICE_NAME = "getSystemTime";
	    public GetSystemTime(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}

	    public void getSystemTime(SystemTimeBean request,RestCallback<SystemTimeBean> callback,Object param){
	    	RestClient.setTimeout( 10*1000);
	    	// Nothing is logged here; doService starts right after the static timeout is set.
	    	doService(SERVICE_NAME, request, SystemTimeBean.class, callback,
					param);

	    }
}
