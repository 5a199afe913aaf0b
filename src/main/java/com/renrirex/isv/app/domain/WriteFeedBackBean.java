package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class WriteFeedBackBean implements Serializable {
    private String content;
    private String token;

    public WriteFeedBackBean() {
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
