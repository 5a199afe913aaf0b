/*
 * IEvent holding a list of ServiceFeeDialogBean behind a getter and setter. With only the default
 * constructor, the list is null until setServiceList runs.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ServiceFeeDialogBean;
import com.telnerex.mylibrary.event.IEvent;

import java.util.List;

public class ServiceFeeDialogEvent implements IEvent {
    private List<ServiceFeeDialogBean> serviceList;

    public List<ServiceFeeDialogBean> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceFeeDialogBean> serviceList) {
        this.serviceList = serviceList;
    }
}
