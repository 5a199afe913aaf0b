package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CompanyConsumeInfo implements Serializable {
    private long logId;
    private int isTitle;
    private String operateTime;
    private String content;
    private String expiredTime;
    private int operateType;
    private int amount;

    public long getLogId() {
        return logId;
    }

    public int getIsTitle() {
        return isTitle;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public String getContent() {
        return content;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public int getOperateType() {
        return operateType;
    }

    public int getAmount() {
        return amount;
    }
}
