package com.renrirex.imap.rest.client;

import android.app.Application;

/**
 * Application that knows where the legacy services live: serverURL is the host root, serviceURL
 * the prefix a service name is appended to.
 */
public class RestApp extends Application {
    private String serverURL;
    private String serviceURL;

    public String getServerURL() {
        return serverURL;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }
}
