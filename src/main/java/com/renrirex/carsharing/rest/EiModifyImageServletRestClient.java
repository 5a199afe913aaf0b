/*
 * Submits an EiModifyImageServletInput to the "EiModifyImageServlet" service through doService,
 * which reads the reply as a BaseBean for the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.EiModifyImageServletInput;

public class EiModifyImageServletRestClient extends RestClient {

	    private String SERVICE_NAME = "EiModifyImageServlet";
	    public EiModifyImageServletRestClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    
	    public void modifyImageServlet(EiModifyImageServletInput request,RestCallback<BaseBean> callback,Object param){
	    	// The timeout is set through a static call, so 10*1000 = 10000 is not held on this
	    	// instance; no log line is written here.
	    	RestClient.setTimeout(10*1000);
			doService(SERVICE_NAME, request, BaseBean.class, callback,
					param);
	    }

}
