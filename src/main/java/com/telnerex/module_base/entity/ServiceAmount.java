/*
 * Read-only title and content pair with an int titleType. There are no setters, so all three
 * arrive only through deserialization or reflection and default to null, null and 0.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ServiceAmount implements Serializable {
    private String title;
    private String content;
    private int titleType;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getTitleType() {
        return titleType;
    }
}
