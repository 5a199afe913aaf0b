/*
 * Sends a FindPasswordBeanInput to the "findPassword" service; doService reads the reply as a
 * BaseBean and passes it to the given RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.FindPasswordBeanInput;

public class FindPasswordRestClient extends RestClient {
   private String SERVICE_NAME = "findPassword";
    public FindPasswordRestClient(RestApp restApp, Handler handler) {
		super(restApp, handler);
	}
    public void findPassword(FindPasswordBeanInput request,RestCallback<BaseBean> callback,Object param){
    	RestClient.setTimeout(10*1000);
		// The service name is the log tag, so the line reads "callfindPassword"; the request
		// starts only after the static timeout has been set.
		Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
		doService(SERVICE_NAME, request, BaseBean.class, callback,
				param);
    }
}
