/*
 * Wraps the "checkIsRenting" remote service: getRenewOrder sets a 15000 timeout, logs the call,
 * and passes the UserInfo input to the inherited doService with CheckIsRentingResult as the
 * expected result type.
 */
package com.renrirex.carsharing.rest;

import android.os.Handler;
import android.util.Log;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;
import com.renrirex.isv.app.domain.CheckIsRentingResult;
import com.renrirex.isv.app.domain.UserInfo;

public class CheckIsRentingRestClient extends RestClient {
    private String SERVICE_NAME = "checkIsRenting";

    public CheckIsRentingRestClient(RestApp restApp, Handler handler) {
        super(restApp, handler);
    }

    /**
     * The callback and the caller's parameter go to doService unchanged.
     */
    public void getRenewOrder(UserInfo input, RestCallback <CheckIsRentingResult> callback, Object parameter) {
        setTimeout(15000);
        Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
        doService(SERVICE_NAME, input, CheckIsRentingResult.class, callback, parameter);
    }

}
