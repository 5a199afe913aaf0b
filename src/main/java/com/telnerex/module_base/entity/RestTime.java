/*
 * Keeps the start and end of a rest period as strings and returns them with separators stripped.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class RestTime implements Serializable {
    private String restStartTime="";
    private String restEndTime="";

    public RestTime() {
    }

    public RestTime(String restStartTime, String restEndTime) {
        this.restStartTime = restStartTime;
        this.restEndTime = restEndTime;
    }

    public String getRestStartTime() {
        // Removes every dash, colon and space, so "12:30" comes back as "1230". A null stored
        // through the constructor or setter makes this throw NullPointerException.
        return restStartTime.replace("-","").replace(":","").replace(" ","");
    }

    public void setRestStartTime(String restStartTime) {
        this.restStartTime = restStartTime;
    }

    public String getRestEndTime() {
        return restEndTime.replace("-","").replace(":","").replace(" ","");
    }

    public void setRestEndTime(String restEndTime) {
        this.restEndTime = restEndTime;
    }

}
