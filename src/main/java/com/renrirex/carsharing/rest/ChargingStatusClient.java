/*
 * Queries the "QueryChargingStatus" service with a ChargingStatus and has doService read the reply
 * as a ChargingResult for the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.ChargingResult;
import com.renrirex.isv.app.domain.ChargingStatus;

public class ChargingStatusClient extends RestClient {
	   private String SERVICE_NAME = "QueryChargingStatus";
	    public ChargingStatusClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    public void queryStatus(ChargingStatus chargingStatus,RestCallback<ChargingResult> callback,Object param){
	    	// There is no Log.i call here; the static timeout of 10*1000 = 10000 is set, and
	    	// doService starts at once.
	    	RestClient.setTimeout(10*1000);
			doService(SERVICE_NAME, chargingStatus, ChargingResult.class, callback,
					param);	    	
	    }

}
