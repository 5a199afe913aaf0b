package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class DeliveryServiceInfoForApp implements Serializable {
    private int unableStatus;
    private String restStartTime;
    private String restEndTime;
    private String businessTimeStart;
    private String businessTimeEnd;
    private List<FenceInfo> fenceInfo;
    private long deliveryServiceId;

    public int getUnableStatus() {
        return unableStatus;
    }

    public String getRestStartTime() {
        return restStartTime;
    }

    public String getRestEndTime() {
        return restEndTime;
    }

    public String getBusinessTimeStart() {
        return businessTimeStart;
    }

    public String getBusinessTimeEnd() {
        return businessTimeEnd;
    }

    public List<FenceInfo> getFenceInfo() {
        return fenceInfo;
    }

    public long getDeliveryServiceId() {
        return deliveryServiceId;
    }
}
