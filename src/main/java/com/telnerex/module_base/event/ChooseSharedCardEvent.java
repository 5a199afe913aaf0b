/*
 * Event wrapping one SuiXiangCardBaseInfoForOrder reference; the constructor stores it without
 * copying, so sender and receiver share one object.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.SuiXiangCardBaseInfoForOrder;
import com.telnerex.mylibrary.event.IEvent;

public class ChooseSharedCardEvent implements IEvent {

    public SuiXiangCardBaseInfoForOrder suiXiangCardBaseInfoForOrder;

    public ChooseSharedCardEvent(SuiXiangCardBaseInfoForOrder info){
        this.suiXiangCardBaseInfoForOrder = info;
    }
}
