/*
 * Sends a ReportReturnVehicleInput to the "reportReturnVehicle" service and hands the BaseBean
 * reply to the callback, in the same way as the door report client.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.ReportReturnVehicleInput;

public class ReportReturnVehicleClient extends RestClient {

	private String SERVICE_NAME = "reportReturnVehicle";

	public ReportReturnVehicleClient(RestApp application, Handler handler) {
		super(application, handler);

	}


	public void getService(ReportReturnVehicleInput reportReturnVehicleInput,
			RestCallback<BaseBean> callback, Object object) {
		
		RestClient.setTimeout(10000);	//设置连接时间第一个参数是联网最大时间
		// Unlike several sibling clients, this one logs nothing before the request, so the call
		// leaves no log trace from this class.
		doService(SERVICE_NAME, reportReturnVehicleInput, BaseBean.class,
				callback, object);
	}

}
