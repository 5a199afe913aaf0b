package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Holds an activity title and an activity URL string, read-only and null until filled.
 */
public class QueryVehicleCleanBean implements Serializable {
    private String activityTitle;
    private String activityUrl;

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getActivityUrl() {
        return activityUrl;
    }
}
