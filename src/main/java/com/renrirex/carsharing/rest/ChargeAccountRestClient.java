/*
 * Sends a ChargeAccountInput to the "chargeAccount" service and reads the reply as a ChargeResult,
 * but only when ComUtility.isFastClick(2000) reports no recent click.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;

public class ChargeAccountRestClient extends RestClient {
	 private String SERVICE_NAME = "chargeAccount";

	    public ChargeAccountRestClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    public void getChargeAccount(ChargeAccountInput request,RestCallback<ChargeResult> callback,Object param){
	    	// skip the request on a repeated fast click
	    	if(!ComUtility.isFastClick(2000)){
	    		// Reached only when isFastClick(2000) returned false; otherwise doService is not
	    		// called, and the callback never runs for that attempt, so the caller gets no
	    		// reply.
	    		RestClient.setTimeout(10*1000);
	    		Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
	    		doService(SERVICE_NAME, request, ChargeResult.class, callback,
	    				param);   		
	    	}
	    }

}
