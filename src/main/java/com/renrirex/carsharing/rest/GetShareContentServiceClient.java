/*
 * Sends a GetShareContentInput to the "getShareContent" service; doService reads the reply as a
 * ShareContentResultBean and hands it to the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.GetShareContentInput;
import com.renrirex.isv.app.domain.ShareContentResultBean;

public class GetShareContentServiceClient extends RestClient {

	  private String SERVICE_NAME = "getShareContent";
	    public GetShareContentServiceClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    public void getShareContent(GetShareContentInput request,RestCallback<ShareContentResultBean> callback,Object param){
	    	RestClient.setTimeout(10*1000);
			Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			// ShareContentResultBean.class agrees with the callback's type parameter; param is
			// forwarded without being read, and the request is not checked here.
			doService(SERVICE_NAME, request, ShareContentResultBean.class, callback,
					param);
	    }
}
