package com.renrirex.imap.rest.domain;

import java.io.Serializable;

/**
 * The session token the legacy services are called with.
 */
public class SessionObject implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
