/*
 * Event holding one ECardInfo; with no explicit constructor it starts with a null card until
 * setCardInfo is called.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ECardInfo;
import com.telnerex.mylibrary.event.IEvent;

public class ChooseBuyCardEvent implements IEvent {
    private ECardInfo cardInfo;

    public ECardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(ECardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }
}
