/*
 * Mutable event bundling a title, a web URL, an activity type, a count and a list position, all
 * set by one constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ActivityCenterTypeEvent implements IEvent {
    public String title;
    public String webUrl;
    public int activityType;
    public int nums;
    public int position;
    /**
     * Arguments are stored as given, without checks.
     */
    public ActivityCenterTypeEvent(String title,String webUrl,int activityType, int nums, int position){
        this.title = title;
        this.webUrl = webUrl;
        this.activityType = activityType;
        this.nums = nums;
        this.position = position;
    }

}
