/*
 * Sends an UpdataTime to the "getAreaCodeList" service and has doService read the reply as a
 * ListObjectArea for the given RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.ListObjectArea;
import com.renrirex.isv.app.domain.UpdataTime;

public class AreaCodeClient extends RestClient {

	   private String SERVICE_NAME = "getAreaCodeList";
	    public AreaCodeClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    public void getAreaCodeList(UpdataTime request,RestCallback<ListObjectArea> callback,Object param){
	    	RestClient.setTimeout(10*1000);
			Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			// GetAreaCodeListRestClient uses the same service name, but it sends an AreaCodeBean
			// and reads a ListObjectBean instead.
			doService(SERVICE_NAME, request, ListObjectArea.class, callback,
					param);
	    }

}
