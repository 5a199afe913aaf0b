/*
 * Posts a ConfirmReturnShopInput to the "confirmReturnShop" service; doService reads the reply as
 * a ConfirmReturnResultBean and hands it to the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.ConfirmReturnResultBean;
import com.renrirex.isv.app.domain.ConfirmReturnShopInput;

public class ConfirmReturnShopClient extends RestClient {
	  private String SERVICE_NAME = "confirmReturnShop";
	    public ConfirmReturnShopClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    
	    public void getService(ConfirmReturnShopInput request,RestCallback<ConfirmReturnResultBean> callback,Object param){
	    	// Only the static timeout, 10*1000 = 10000, is set before the request; nothing is
	    	// logged, and request and param go to doService unchecked.
	    	RestClient.setTimeout(10*1000);
			doService(SERVICE_NAME, request, ConfirmReturnResultBean.class, callback,
					param);	    	
	    }

}
