/*
 * Wraps the "queryRechargeStand" remote service: getQueryRechargeStand sets a 15000 timeout, logs
 * the call, and passes a RechageStandardInputBean to the inherited doService, expecting a
 * RechageStandardOutputBean.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.RechageStandardInputBean;
import com.renrirex.isv.app.domain.RechageStandardOutputBean;

public class QueryRechargeStandRestClient extends RestClient {
    private String SERVICE_NAME = "queryRechargeStand";

    public QueryRechargeStandRestClient(RestApp restApp, Handler handler) {
        super(restApp, handler);
    }

    /**
     * The callback receives the typed output, and the caller's parameter is handed to doService
     * unchanged.
     */
    public void getQueryRechargeStand(RechageStandardInputBean input, RestCallback <RechageStandardOutputBean> callback,
            Object parameter) {
        setTimeout(15000);
        Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
        doService(SERVICE_NAME, input, RechageStandardOutputBean.class, callback, parameter);
    }

}
