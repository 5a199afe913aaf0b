/*
 * Sends an OrderInfoInput to the "getOrderList" service; doService reads the reply as a
 * ListObjectBean and passes it to the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.OrderInfoInput;

public class GetMyOrderRestClient extends RestClient {

	    private String SERVICE_NAME = "getOrderList";
	    public GetMyOrderRestClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    
	    /**
	     * Each call sets the static timeout to 10*1000 = 10000, logs "callgetOrderList" with the
	     * service name as tag, then starts the request.
	     */
	    public void GetMyOrder(OrderInfoInput request,RestCallback<ListObjectBean> callback,Object param){
	    	
	    	RestClient.setTimeout( 10*1000);
			Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			doService(SERVICE_NAME, request, ListObjectBean.class, callback,
					param);
	    }
}
