package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Holds a vehicle-reduction activity's picture reference, title, content and start and end time,
 * all as read-only strings; the times stay unparsed, so any date handling falls to the caller.
 */
public class OrderVehicleReduce implements Serializable {
    private String activityPicture;
    private String title;
    private String content;
    private String startTime;
    private String endTime;

    public String getActivityPicture() {
        return activityPicture;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
