/*
 * Selectable tag whose id and content are fixed in the constructor; the click flag is its only
 * mutable part.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class TagDetail implements Serializable {
    private boolean click;
    private String content;
    private int id;

    /**
     * Doesn't set click, so every new tag starts unclicked (false).
     */
    public TagDetail(int id, String content) {
        this.id = id;
        this.content = content;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }
}
