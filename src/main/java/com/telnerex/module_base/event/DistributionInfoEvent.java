/*
 * Wraps one DistributionInfo behind a getter and setter rather than a public field, with the
 * constructor requiring it up front.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.storerent.DistributionInfo;
import com.telnerex.mylibrary.event.IEvent;

public class DistributionInfoEvent implements IEvent {

   private DistributionInfo distributionInfo;

    public DistributionInfo getDistributionInfo() {
        return distributionInfo;
    }

    /**
     * Replaces the wrapped reference in place.
     */
    public void setDistributionInfo(DistributionInfo distributionInfo) {
        this.distributionInfo = distributionInfo;
    }

    public DistributionInfoEvent(DistributionInfo distributionInfo) {
        this.distributionInfo = distributionInfo;
    }
}
