/*
 * Sends a UserInfo to the "getLastShopList" service; doService reads the reply as a ListObjectBean
 * and hands it to the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.UserInfo;

public class GetLastShopListRestClien extends RestClient{

	  private String SERVICE_NAME = "getLastShopList";
	    public GetLastShopListRestClien(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    public void getLastShopList(UserInfo request,RestCallback<ListObjectBean> callback,Object param){
	    	RestClient.setTimeout(10*1000);
			// With the service name as tag, each call logs "callgetLastShopList", after the static
			// timeout has been set to 10*1000 = 10000.
			Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			doService(SERVICE_NAME, request, ListObjectBean.class, callback,
					param);
	    }
}
