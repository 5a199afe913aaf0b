package com.telnerex.module_base.entity;

import android.widget.ImageView;
import java.io.Serializable;

public class AnnualSummaryData implements Serializable {
    private String linkUrl;
    private Object closeFloatImg;
    private ImageView imgUrl;
    private String qRCodeUrl;
    private String activityTitle;

    public String getLinkUrl() {
        return linkUrl;
    }

    public Object getCloseFloatImg() {
        return closeFloatImg;
    }

    public ImageView getImgUrl() {
        return imgUrl;
    }

    public String getqRCodeUrl() {
        return qRCodeUrl;
    }

    public String getActivityTitle() {
        return activityTitle;
    }
}
