package com.renrirex.isv.app.domain;

import android.content.Context;
import java.io.Serializable;

public class YouHuiJuanBean implements Serializable {
    private String origin;
    private String expireDateFromTo;
    private String condition;
    private Context imgUrl;

    public String getOrigin() {
        return origin;
    }

    public String getExpireDateFromTo() {
        return expireDateFromTo;
    }

    public String getCondition() {
        return condition;
    }

    public Context getImgUrl() {
        return imgUrl;
    }
}
