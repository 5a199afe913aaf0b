/*
 * Sends a ReturnVehicleInputBean to the "returnVehicle" service and has doService read the reply
 * as a ReturnVehicleOutputBean for the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.ReturnVehicleInputBean;
import com.renrirex.isv.app.domain.ReturnVehicleOutputBean;

public class GetReturnVehicleRestClient extends RestClient{

	  private String SERVICE_NAME = "returnVehicle";
	    public GetReturnVehicleRestClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    /**
	     * Sets the static timeout to 10*1000 = 10000, logs "callreturnVehicle", then forwards the
	     * request, reply type, callback and param to doService.
	     */
	    public void getShopInfoList(ReturnVehicleInputBean request,RestCallback<ReturnVehicleOutputBean> callback,Object param){
	    	RestClient.setTimeout(10*1000);
	    	Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			doService(SERVICE_NAME, request, ReturnVehicleOutputBean.class, callback,
					param);    	
	    }

}
