package com.renrirex.carsharing.ext.retrofit;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;


public class Cookie {
    /**
     * Turns one Set-Cookie value into a Cookie header value, e.g. "a=b; Path=/" becomes "a=b"
     * with the attributes dropped. It returns null when nothing is parsed.
     */
    public static String getCookieStringFromSetCookie(String s) throws UnsupportedEncodingException {
        StringBuffer stringBuffer = new StringBuffer();
        // The "Set-Cookie:" prefix selects the header syntax that HttpCookie.parse applies.
        for (HttpCookie httpCookie : HttpCookie.parse("Set-Cookie:" + s)) {
            stringBuffer.append(";");
            stringBuffer.append(httpCookie.getName());
            stringBuffer.append("=");
            stringBuffer.append(httpCookie.getValue());
        }

        return stringBuffer.length() > 0 ? stringBuffer.substring(1) : null;
    }
}
