package com.telnerex.module_base.entity;

import java.io.Serializable;

public class DisplayIcon implements Serializable {
    private String iconNumber;
    private String pictureUrl;
    private String updateTime;

    public DisplayIcon() {
    }

    public String getIconNumber() {
        return iconNumber;
    }

    public void setIconNumber(String iconNumber) {
        this.iconNumber = iconNumber;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
