/*
 * IEvent holding a list of ServiceFeeStoreInfo behind a getter and setter. The setter stores the
 * caller's list reference rather than a copy.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ServiceFeeStoreInfo;
import com.telnerex.mylibrary.event.IEvent;

import java.util.List;

public class ServiceFeeStoreDetailDialogEvent implements IEvent {
    private List<ServiceFeeStoreInfo> serviceList;

    public List<ServiceFeeStoreInfo> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceFeeStoreInfo> serviceList) {
        this.serviceList = serviceList;
    }
}
