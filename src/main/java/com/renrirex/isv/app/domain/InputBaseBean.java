package com.renrirex.isv.app.domain;

import java.io.Serializable;

/**
 * Request bean of the legacy services: every request carries the session token.
 */
public class InputBaseBean implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
