/*
 * Read-only label with an int icon resource, title, description and unit. With no setters or
 * constructor arguments, the fields stay 0 or null unless deserialization or reflection fills
 * them.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ShopLabel implements Serializable {
    private int iconRes;
    private String title;
    private String des;
    private String unit;

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getUnit() {
        return unit;
    }
}
