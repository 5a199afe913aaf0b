/*
 * Sends an UpdataTime to the "getCityInfo" service and has doService read the reply as a
 * ListObjectCity for the caller's RestCallback.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.ListObjectCity;
import com.renrirex.isv.app.domain.UpdataTime;

public class CityInfoRestClient extends RestClient{

	  /**
	   * Also serves as the Log.i tag, so each call logs "callgetCityInfo"; it is declared per
	   * instance, and is neither static nor final.
	   */
	  private String SERVICE_NAME = "getCityInfo";
	    public CityInfoRestClient(RestApp restApp, Handler handler) {
			super(restApp, handler);
		}
	    public void getCityInfoList(UpdataTime request,RestCallback<ListObjectCity> callback,Object param){
	    	RestClient.setTimeout(10*1000);
			Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
			doService(SERVICE_NAME, request, ListObjectCity.class, callback,
					param);
	    }

}
