/*
 * Extends the OkHttp-backed Retrofit client so that one object both captures a session cookie from
 * responses and adds it to requests. execute stores a Set-Cookie value from each response in the
 * shared CookieContainer, and intercept, used as the request interceptor, sends that stored value
 * back as a Cookie header. With no container set, neither step does anything.
 */
package com.renrirex.carsharing.ext.retrofit;

import java.io.IOException;

import retrofit.RequestInterceptor;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;


public class OkClientExt extends OkClient implements RequestInterceptor {

    protected CookieContainer cookieContainer;

    public void setCookieContainer(CookieContainer cookieContainer) {
        this.cookieContainer = cookieContainer;
    }

    @Override
    public Response execute(Request request) throws IOException {
        final Response response = super.execute(request);
        if (cookieContainer != null) {
            // only the first Set-Cookie header is stored
            for (Header header : response.getHeaders()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                    // Attributes are stripped before storing, so "sid=1; Path=/" is kept as
                    // "sid=1".
                    cookieContainer.setCookie(Cookie.getCookieStringFromSetCookie(header.getValue()));
                    break;
                }
            }
        }
        return response;
    }

    @Override
    public void intercept(RequestFacade requestFacade) {
        if (cookieContainer != null && cookieContainer.getCookie() != null) {
            requestFacade.addHeader("Cookie", cookieContainer.getCookie());
        }
    }
}
