/*
 * Sends a FencarInput to the "getVehicleInfoList" service and has doService read the reply as a
 * ListObjectBean for the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.FencarInput;
import com.renrirex.isv.app.domain.ListObjectBean;

public class FencarRestClient extends RestClient {

    private String  SERVICE_NAME = "getVehicleInfoList";
    public FencarRestClient(RestApp restApp, Handler handler) {
		super(restApp, handler);
	}
    public void getVehicleInfoList1(FencarInput request,RestCallback<ListObjectBean> callback,Object param){
		RestClient.setTimeout(10*1000);
		// There is no logging or checking: once the static timeout of 10*1000 = 10000 is set,
		// request and param go to doService as given.
		doService(SERVICE_NAME, request, ListObjectBean.class, callback,
				param);
    }

}
