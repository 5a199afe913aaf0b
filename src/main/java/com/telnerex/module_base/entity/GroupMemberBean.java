/*
 * Mutable pair of a name and its sort letters, both set and read through plain accessors; both
 * start null after the no-argument constructor.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class GroupMemberBean implements Serializable {
    private String sortLetters;
    private String name;

    public GroupMemberBean() {
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
