/*
 * Holds one Cookie header value that can be read and replaced.
 */
package com.renrirex.carsharing.ext.retrofit;


public interface CookieContainer {
    String getCookie();

    void setCookie(String cookie);
}
