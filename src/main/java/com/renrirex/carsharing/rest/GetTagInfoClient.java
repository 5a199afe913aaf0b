/*
 * Sends a VersionType to the "getTagInfoList" service; doService reads the reply as a GetTagList
 * and hands it to the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.GetTagList;
import com.renrirex.isv.app.domain.VersionType;

public class GetTagInfoClient extends RestClient {
	    private String SERVICE_NAME = "getTagInfoList";
	    public GetTagInfoClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    public void getTagInfo(VersionType request,RestCallback<GetTagList> callback,Object param){
	    	RestClient.setTimeout(10*1000);
			// Logs "callgetTagInfoList" with the service name as tag, after the static timeout of
			// 10*1000 = 10000 is set and before the request starts.
			Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			doService(SERVICE_NAME, request, GetTagList.class, callback,
					param);
	    }

}
