package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AnnualSummaryData implements Serializable {
    private String linkUrl;
    private Object closeFloatImg;
    private String imgUrl;
    private String qRCodeUrl;
    private String activityTitle;

    public String getLinkUrl() {
        return linkUrl;
    }

    public Object getCloseFloatImg() {
        return closeFloatImg;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getqRCodeUrl() {
        return qRCodeUrl;
    }

    public String getActivityTitle() {
        return activityTitle;
    }
}
