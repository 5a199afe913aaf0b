/*
 * Client for the queryChargeHistory service: getChargeList passes the input bean, the
 * ListObjectBean result type, the callback and the parameter to the inherited doService.
 */
package com.renrirex.isv.app.domain;

import android.os.Handler;

import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.client.RestClient;

public class ChargeHistoryClient extends RestClient {
    private String SERVICE_NAME = "queryChargeHistory";

    public ChargeHistoryClient(RestApp app, Handler handler) {
        super(app, handler);
    }

    /*获取充电列表数据*/
    public void getChargeList(ChargeHistoryInputBean inBodyData, RestCallback<ListObjectBean> callback, Object parameter) {
        // setTimeout is static on RestClient and is called with 10000 before doService.
        RestClient.setTimeout(10000);
        this.doService(SERVICE_NAME, inBodyData, ListObjectBean.class, callback, parameter);
    }
}
