/*
 * Wraps the "getShopInfoList" remote service: getShopInfoList sets a 15000 timeout, logs, and
 * passes the ShopInfoCondition to the inherited doService with ListObjectBean as the result type.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.ShopInfoCondition;

public class GetShopInfoListRestClient extends RestClient {
    private String SERVICE_NAME = "getShopInfoList";

    public GetShopInfoListRestClient(RestApp restApp, Handler handler) {
        super(restApp, handler);
    }

    /**
     * The callback and the opaque parameter go to doService unchanged.
     */
    public void getShopInfoList(ShopInfoCondition input, RestCallback <ListObjectBean> callback,
            Object parameter) {
        setTimeout(15000);
        Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
        doService(SERVICE_NAME, input, ListObjectBean.class, callback, parameter);
    }

}
