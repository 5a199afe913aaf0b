/*
 * Wraps the "queryBaoyeche" remote service; loginRenrirex sets a 15000 timeout, logs, and sends a
 * BaoyecheBean to the inherited doService, expecting a BaoyecheBean back.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaoyecheBean;

public class QueryBaoyecheRestClient extends RestClient {
    private String SERVICE_NAME = "queryBaoyeche";

    public QueryBaoyecheRestClient(RestApp restApp, Handler handler) {
        super(restApp, handler);
    }

    /**
     * The input and the expected result share one type here.
     */
    public void loginRenrirex(BaoyecheBean baoyecheBean,
                              RestCallback<BaoyecheBean> callback, Object parameter) {
        setTimeout(15000);
        Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
        doService(SERVICE_NAME, baoyecheBean, BaoyecheBean.class, callback,
                parameter);
    }

}
