/*
 * Event with no fields and an empty public constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RefreshOrderDetailListEvent  implements IEvent {

    public RefreshOrderDetailListEvent() {
    }
}
