/*
 * Holds a list of reason strings; the getter returns the stored list itself, or null if no list
 * was ever set.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class ReleaseReason {

    private List<String> releaseReasonList;

    public List<String> getReleaseReasonList() {
        return releaseReasonList;
    }

    public void setReleaseReasonList(List<String> releaseReasonList) {
        this.releaseReasonList = releaseReasonList;
    }
}
