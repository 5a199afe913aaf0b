/*
 * Posts a ReletVehicleBean to the "cancleOrderVehicle" service; doService reads the reply as a
 * BaseBean and gives it to the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.ReletVehicleBean;

public class CancleOrderVehicle extends RestClient {
	   /**
	    * Also the Log.i tag, so each call logs "callcancleOrderVehicle" before the request starts.
	    */
	   private String SERVICE_NAME = "cancleOrderVehicle";
	    public CancleOrderVehicle(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}

	    public void cancleVehicleOrder(ReletVehicleBean inputInfo,RestCallback<BaseBean> callback,Object param){
	    	
	    	RestClient.setTimeout(10*1000);
			Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			doService(SERVICE_NAME, inputInfo, BaseBean.class, callback,
					param);
	    }
}
