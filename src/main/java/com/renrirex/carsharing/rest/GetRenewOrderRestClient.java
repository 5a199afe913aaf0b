/*
 * Wraps the "getRenewOrder" remote service: the method sets a 15000 timeout, logs, and hands the
 * OrderVehicleBean to the inherited doService, expecting a RenewOrderResultBean.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.OrderVehicleBean;
import com.renrirex.isv.app.domain.RenewOrderResultBean;

public class GetRenewOrderRestClient extends RestClient {
    private String SERVICE_NAME = "getRenewOrder";

    public GetRenewOrderRestClient(RestApp restApp, Handler handler) {
        super(restApp, handler);
    }

    /**
     * The timeout is set on each call, before doService, so it applies to this request.
     */
    public void getRenewOrder(OrderVehicleBean input, RestCallback <RenewOrderResultBean> callback, Object parameter) {
        setTimeout(15000);
        Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
        doService(SERVICE_NAME, input, RenewOrderResultBean.class, callback, parameter);
    }

}
