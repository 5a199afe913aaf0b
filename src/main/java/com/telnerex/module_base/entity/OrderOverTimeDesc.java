/*
 * Carries a title and a list of text lines, read-only; no setter or constructor fills them, so
 * they stay null unless deserialization sets them.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class OrderOverTimeDesc implements Serializable {
    private String title;
    private List<String> contentList;

    public String getTitle() {
        return title;
    }

    public List<String> getContentList() {
        return contentList;
    }
}
