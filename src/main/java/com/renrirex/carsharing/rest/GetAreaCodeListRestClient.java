/*
 * Sends an AreaCodeBean to "getAreaCodeList" and has doService read the reply as a ListObjectBean
 * for the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.AreaCodeBean;
import com.renrirex.isv.app.domain.ListObjectBean;

public class GetAreaCodeListRestClient extends RestClient {
	    /**
	     * AreaCodeClient calls the same service name, but it sends an UpdataTime and reads a
	     * ListObjectArea, so the callback types of the two clients differ.
	     */
	    private String SERVICE_NAME = "getAreaCodeList";
	    public GetAreaCodeListRestClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    public void getAreaCodeList(AreaCodeBean request, RestCallback<ListObjectBean> callback,Object param){
	    	RestClient.setTimeout(10*1000);
			Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			doService(SERVICE_NAME, request, ListObjectBean.class, callback,
					param);
	    }
}
