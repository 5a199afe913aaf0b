package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * One road-rescue item with an int status plus predicted arrival and creation times as unparsed
 * strings, all read-only.
 */
public class RoadRescueItemInfo implements Serializable {
    private int status;
    private String predictArriveTime;
    private String createTime;

    public int getStatus() {
        return status;
    }

    public String getPredictArriveTime() {
        return predictArriveTime;
    }

    public String getCreateTime() {
        return createTime;
    }
}
