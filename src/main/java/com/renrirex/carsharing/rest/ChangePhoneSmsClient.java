/*
 * Sends a ChangeSmsInput to the "changeBindMobilePhone" service through doService, which reads the
 * reply as a BaseBean for the given RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.ChangeSmsInput;

public class ChangePhoneSmsClient extends RestClient {
	   private String SERVICE_NAME = "changeBindMobilePhone";
	    public ChangePhoneSmsClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    
	    /**
	     * Each call sets the static timeout to 10*1000 = 10000, logs "callchangeBindMobilePhone"
	     * with the service name as tag, then starts the request.
	     */
	    public void getSerivce(ChangeSmsInput request,RestCallback<BaseBean> callback,Object param){
	    	RestClient.setTimeout(10*1000);
			Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			doService(SERVICE_NAME, request, BaseBean.class, callback,
					param);
	    }
}
