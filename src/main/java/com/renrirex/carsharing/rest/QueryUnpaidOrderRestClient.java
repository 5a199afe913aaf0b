/*
 * Wraps the "queryUnpaidOrder" remote service: queryUnpaidOrder sets a 15000 timeout, logs, and
 * passes the UnpaidOrderInput to the inherited doService with UnpaidOrderOutput as the result
 * type.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.UnpaidOrderInput;
import com.renrirex.isv.app.domain.UnpaidOrderOutput;

public class QueryUnpaidOrderRestClient extends RestClient {
    private String SERVICE_NAME = "queryUnpaidOrder";

    public QueryUnpaidOrderRestClient(RestApp restApp, Handler handler) {
        super(restApp, handler);
    }

    /**
     * The timeout is set per call, before doService, and the callback and parameter go to
     * doService unchanged.
     */
    public void queryUnpaidOrder(UnpaidOrderInput input, RestCallback <UnpaidOrderOutput> callback, Object parameter) {
        setTimeout(15000);
        Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
        doService(SERVICE_NAME, input, UnpaidOrderOutput.class, callback, parameter);
    }

}
