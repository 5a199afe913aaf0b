/*
 * One icon record: an image type, an image address and an update time, each set through a setter.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class IconInfo implements Serializable {
    private String imgType;
    private String imageUrl;
    /**
     * Stored as given; no parsing or validation happens here.
     */
    private String updateTime;

    public IconInfo() {
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
