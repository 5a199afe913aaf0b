/*
 * Sends a ReportOpenOrCloseDoorInput to the "reportOpenOrCloseDoor" service and hands the BaseBean
 * reply to the callback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.ReportOpenOrCloseDoorInput;

public class ReportOpenOrCloseDoorClient extends RestClient {

	private String SERVICE_NAME = "reportOpenOrCloseDoor";

	public ReportOpenOrCloseDoorClient(RestApp application, Handler handler) {
		super(application, handler);

	}


	public void getService(ReportOpenOrCloseDoorInput reportOpenOrCloseDoor,
			RestCallback<BaseBean> callback, Object object) {
		
		RestClient.setTimeout(10000);	//设置连接时间第一个参数是联网最大时间
		// The reply class given here must match the callback's type argument, BaseBean, because
		// doService uses it for the response type.
		doService(SERVICE_NAME, reportOpenOrCloseDoor, BaseBean.class,
				callback, object);
	}

}
