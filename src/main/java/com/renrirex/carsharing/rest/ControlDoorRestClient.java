/*
 * Sends a ControlDoorInput to the "controlVehForOrder" service and has doService read the reply as
 * a ControlDoorOutput for the given RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.ControlDoorInput;
import com.renrirex.isv.app.domain.ControlDoorOutput;

public class ControlDoorRestClient extends RestClient {
	    private String SERVICE_NAME = "controlVehForOrder";
	    public ControlDoorRestClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    
	    public void getControl(ControlDoorInput request,RestCallback<ControlDoorOutput> callback,Object param){
	    	RestClient.setTimeout(10*1000);
			// The reply type passed here, ControlDoorOutput.class, matches the callback's type
			// parameter; param is forwarded without being read.
			doService(SERVICE_NAME, request, ControlDoorOutput.class, callback,
					param);
	    }

}
