package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String authId;
    private String token;

    public UserInfo() {
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
