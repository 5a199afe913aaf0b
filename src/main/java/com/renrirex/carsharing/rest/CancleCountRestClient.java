/*
 * Sends the caller's TokenBean to the "cancelOrderCount" service and lets doService read the reply
 * as a CancleCount for the given RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.CancleCount;
import com.telnerex.module_base.entity.TokenBean;

public class CancleCountRestClient extends RestClient {

    private String SERVICE_NAME = "cancelOrderCount";
    public CancleCountRestClient(RestApp restApp, Handler handler) {
		super(restApp, handler);
	}

    public void cancle(TokenBean inputInfo,RestCallback<CancleCount> callback,Object param){
    	
    	RestClient.setTimeout(10*1000);
		Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
		// param goes to doService unchanged and cancle never reads it; the class literal here
		// matches the callback's CancleCount type parameter.
		doService(SERVICE_NAME, inputInfo, CancleCount.class, callback,
				param);
    }
}
