/*
 * Sends a VehicleOnlineRemindRest to the "vehicleOnlineRemind" service and returns the reply to
 * the callback as a RemindBean.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.RemindBean;
import com.renrirex.isv.app.domain.VehicleOnlineRemindRest;

public class VehicleOnlineRemindClient extends RestClient {

	private String SERVICE_NAME = "vehicleOnlineRemind";

	public VehicleOnlineRemindClient(RestApp application, Handler handler) {
		super(application, handler);
	}
	
	/*
	 * 释放车辆通知rest
	 * */
	public void setVehicleOnlineRemind(
			VehicleOnlineRemindRest vehicleOnlineRemindRest,
			RestCallback<RemindBean> callback, Object object) {
		RestClient.setTimeout(10000);
		Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
		// RemindBean.class must stay matched to the RestCallback<RemindBean> type in the
		// signature, or the callback gets a reply of the wrong type.
		doService(SERVICE_NAME, vehicleOnlineRemindRest,RemindBean.class,
				callback, object);
	}
}
