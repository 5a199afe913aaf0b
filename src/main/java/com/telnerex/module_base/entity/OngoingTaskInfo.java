/*
 * Read-only task reference with the order number as a string, an int status and a long task id.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class OngoingTaskInfo implements Serializable {
    private String orderSeq;
    private int ongoingTaskStatus;
    private long taskId;

    public String getOrderSeq() {
        return orderSeq;
    }

    public int getOngoingTaskStatus() {
        return ongoingTaskStatus;
    }

    public long getTaskId() {
        return taskId;
    }
}
