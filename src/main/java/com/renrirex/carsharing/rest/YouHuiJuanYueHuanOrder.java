/*
 * Calls the "queryOrderCouponList" service with a OneCouponBean and returns the reply to the
 * callback as a ListObjectBean.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.OneCouponBean;

public class YouHuiJuanYueHuanOrder extends RestClient {

	private String SERVICE_NAME = "queryOrderCouponList";

	public YouHuiJuanYueHuanOrder(RestApp application, Handler handler) {
		super(application, handler);

	}

	public void getYueHuanYouHuJuanOrder(OneCouponBean oneCouponBean,
			RestCallback<ListObjectBean> callback, Object object) {
		RestClient.setTimeout(10000);
		Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
		// This logs "callqueryOrderCouponList", with no space, under the tag
		// "queryOrderCouponList", before the request starts.
		doService(SERVICE_NAME, oneCouponBean, ListObjectBean.class, callback, object);

	}
}
