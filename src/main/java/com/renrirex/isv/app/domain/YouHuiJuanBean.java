package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class YouHuiJuanBean implements Serializable {
    private String origin;
    private String expireDateFromTo;
    private String condition;
    private String imgUrl;

    public String getOrigin() {
        return origin;
    }

    public String getExpireDateFromTo() {
        return expireDateFromTo;
    }

    public String getCondition() {
        return condition;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
