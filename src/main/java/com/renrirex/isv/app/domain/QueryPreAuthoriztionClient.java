/*
 * Sends the pre-authorization amount list query: query sets a timeout, then passes the request to
 * doService, which delivers a ListObjectDepositBean to the callback along with payLoad.
 */
package com.renrirex.isv.app.domain;

import android.os.Handler;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;

public class QueryPreAuthoriztionClient extends RestClient{
	private String SERVICE_NAME = "queryPreauthorizationList";
	
	public QueryPreAuthoriztionClient(RestApp restApp, Handler handler) {
		super(restApp, handler);
	}
	
	/*查询预授权金额列表*/
	public void query(InputBaseBean1 request,
			RestCallback<ListObjectDepositBean> callback , Object payLoad) {
		// Set through the class before each call, so it comes before doService.
		RestClient.setTimeout(10000);
		doService(SERVICE_NAME, request,
				ListObjectDepositBean.class, callback, payLoad);
	}

}
