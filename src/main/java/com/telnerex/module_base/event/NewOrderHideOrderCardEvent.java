/*
 * Event carrying an int rent method and an isRemoveSelf flag, both set by the only constructor
 * into public fields.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class NewOrderHideOrderCardEvent implements IEvent {
    public int rentMethod;
    public boolean isRemoveSelf;

    public NewOrderHideOrderCardEvent(int rentMethod,boolean isRemoveSelf) {
        this.rentMethod = rentMethod;
        this.isRemoveSelf = isRemoveSelf;
    }
}
