/*
 * Event carrying one ActivityDeductionDto, stored by reference from its only constructor in a
 * public field.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ActivityDeductionDto;
import com.telnerex.mylibrary.event.IEvent;

public class RefreshOfferDetailEvent  implements IEvent{

    public RefreshOfferDetailEvent(ActivityDeductionDto activityDeductionDto) {
        this.activityDeductionDto = activityDeductionDto;
    }

    public ActivityDeductionDto activityDeductionDto;
}
