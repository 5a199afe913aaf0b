/*
 * Sends a MyMessageBeanInput to the "getMessageList" service and has doService read the reply as a
 * ListObjectBean for the given RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.MyMessageBeanInput;

public class GetMessageRestClient extends RestClient {
	   private String SERVICE_NAME = "getMessageList";
	    public GetMessageRestClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    
	    public void getMessageList(MyMessageBeanInput request,RestCallback<ListObjectBean> callback,Object param){
	    	RestClient.setTimeout(10*1000);
			// There is no log line here; once the static timeout of 10*1000 = 10000 is set,
			// request and param go to doService unchanged.
			doService(SERVICE_NAME, request, ListObjectBean.class, callback,
					param);
	    	
	    }

}
