/*
 * Tab descriptor fixed at construction: a title, an int type and an icon URL, each readable
 * through a getter with no setter to change it later.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class TabTitles implements Serializable {
    private String tabTitle;
    private int type;
    private String iconUrl;

    public TabTitles(String tabTitle, int type, String iconUrl) {
        this.tabTitle = tabTitle;
        this.type = type;
        this.iconUrl = iconUrl;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public int getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
