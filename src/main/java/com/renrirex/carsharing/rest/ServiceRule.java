/*
 * Calls the "uploadServiceVer" service with a TokenBean as input and returns the reply to the
 * callback as a BaseBean.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.telnerex.module_base.entity.TokenBean;

public class ServiceRule extends RestClient {

	private String SERVICE_NAME = "uploadServiceVer";

	public ServiceRule(RestApp application, Handler handler) {
		super(application, handler);

	}


	public void getServiceRule(TokenBean serviceRuleInput,
			RestCallback<BaseBean> callback, Object object) {
		
		RestClient.setTimeout(10000);	//设置连接时间第一个参数是联网最大时间
		// The third argument, object, is passed on as given and is neither read nor changed here.
		doService(SERVICE_NAME, serviceRuleInput, BaseBean.class,
				callback, object);
	}

}
