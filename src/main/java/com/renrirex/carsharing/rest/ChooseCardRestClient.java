/*
 * Sends an OrgCardInput to the "queryOrgCardList" service and has the reply read as a
 * ListObjectBean, which doService hands to the given RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.OrgCardInput;

public class ChooseCardRestClient extends RestClient {
	
	  private String SERVICE_NAME = "queryOrgCardList";
	    public ChooseCardRestClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    public void getOrgCard(OrgCardInput request,RestCallback<ListObjectBean> callback,Object param){
	    	RestClient.setTimeout(10*1000);
			Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			// request and param travel to doService unchanged, and getOrgCard neither reads nor
			// checks either of them.
			doService(SERVICE_NAME, request, ListObjectBean.class, callback,
					param);
	    }

}
