/*
 * Calls the "queryCouponList" service with a QueryEmountBean and returns the reply to the callback
 * as a ListObjectBean.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.QueryEmountBean;

public class YouHuiJuanClient extends RestClient {

	private String SERVICE_NAME = "queryCouponList";

	public YouHuiJuanClient(RestApp application, Handler handler) {
		super(application, handler);

	}

	public void getYouHuJuan(QueryEmountBean queryEmountBean,
			RestCallback<ListObjectBean> callback, Object object) {
		RestClient.setTimeout(10000);
		Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
		// The reply type is ListObjectBean, not BaseBean, so callers must supply a
		// RestCallback<ListObjectBean>.
		doService(SERVICE_NAME, queryEmountBean, ListObjectBean.class, callback, object);

	}
}
