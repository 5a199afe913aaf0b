/*
 * Sends a GetShopRealInfoInput to the "getShopRealInfo" service; doService reads the reply as a
 * ListObjectBean and passes it to the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.GetShopRealInfoInput;
import com.renrirex.isv.app.domain.ListObjectBean;

public class GetShopRealInfoListRestClient extends RestClient {
	    /**
	     * A per-instance, non-final field that is both the service name for doService and the
	     * Log.i tag, which gives "callgetShopRealInfo" in the log.
	     */
	    private String SERVICE_NAME = "getShopRealInfo";
	    public GetShopRealInfoListRestClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    public void getShopRealInfoList(GetShopRealInfoInput request,RestCallback<ListObjectBean> callback,Object param){
	    	RestClient.setTimeout(10*1000);
			Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			doService(SERVICE_NAME, request, ListObjectBean.class, callback,
					param);
	    }
}
