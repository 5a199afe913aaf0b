/*
 * Sends a GetShopBaseInfoInput to the "getShopBaseInfo" service and has doService read the reply
 * as a ListObjectBean for the given RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.GetShopBaseInfoInput;
import com.renrirex.isv.app.domain.ListObjectBean;

public class GetShopBaseInfoListRestClient extends RestClient {
	    private String SERVICE_NAME = "getShopBaseInfo";
	    public GetShopBaseInfoListRestClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    public void getShopBaseInfoList(GetShopBaseInfoInput request,RestCallback<ListObjectBean> callback,Object param){
	    	RestClient.setTimeout(10*1000);
			// Logs "callgetShopBaseInfo" with the service name as tag; by then the static timeout
			// of 10*1000 = 10000 is already set, ahead of doService.
			Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			doService(SERVICE_NAME, request, ListObjectBean.class, callback,
					param);
	    }
}
