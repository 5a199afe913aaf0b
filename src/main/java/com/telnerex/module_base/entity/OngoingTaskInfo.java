package com.telnerex.module_base.entity;

import java.io.Serializable;

public class OngoingTaskInfo implements Serializable {
    private long taskId;
    private String orderSeq;
    private int ongoingTaskStatus;

    public long getTaskId() {
        return taskId;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public int getOngoingTaskStatus() {
        return ongoingTaskStatus;
    }
}
