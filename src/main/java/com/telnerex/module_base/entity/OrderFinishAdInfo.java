/*
 * Read-only ad entry with id, name, link URL and banner image as strings, and link type, page type
 * and icon as ints that read 0 when unset.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class OrderFinishAdInfo implements Serializable {
    private String id;
    private String activityName;
    /**
     * appUrl and bannerPic are plain strings; nothing here checks that they form a valid URL.
     */
    private String appUrl;
    private int linkType;
    private int internalPageType;
    private int adIcon;
    private String bannerPic;

    public String getId() {
        return id;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getInternalPageType() {
        return internalPageType;
    }

    public int getAdIcon() {
        return adIcon;
    }

    public String getBannerPic() {
        return bannerPic;
    }
}
