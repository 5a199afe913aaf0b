/*
 * Wraps the "reletVehicle" remote service: getReletVehicle sets a 15000 timeout, logs, and sends a
 * ReletVehicleBean through the inherited doService, expecting only a BaseBean back.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.ReletVehicleBean;

public class ReletVehicleRestClient extends RestClient {
    private String SERVICE_NAME = "reletVehicle";

    public ReletVehicleRestClient(RestApp restApp, Handler handler) {
        super(restApp, handler);
    }

    /**
     * The callback and the caller's parameter go to doService unchanged.
     */
    public void getReletVehicle(ReletVehicleBean input, RestCallback <BaseBean> callback,
            Object parameter) {
        setTimeout(15000);
        Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
        doService(SERVICE_NAME, input, BaseBean.class, callback, parameter);
    }

}
