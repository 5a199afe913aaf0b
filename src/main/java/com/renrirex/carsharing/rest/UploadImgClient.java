/*
 * Sends an UpLoadImgPath to the "saveInfoAndPicture" service and returns the reply to the callback
 * as a BaseBean.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.UpLoadImgPath;

public class UploadImgClient extends RestClient {

	private String SERVICE_NAME = "saveInfoAndPicture";

	public UploadImgClient(RestApp application, Handler handler) {
		super(application, handler);

	}

	public void getUpInfo(UpLoadImgPath upLoadImgPath,
			RestCallback<BaseBean> callback, Object object) {
		RestClient.setTimeout(10000);
		// This logs "callsaveInfoAndPicture", with no space, under the tag "saveInfoAndPicture".
		Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
		doService(SERVICE_NAME, upLoadImgPath, BaseBean.class, callback, object);

	}
}
