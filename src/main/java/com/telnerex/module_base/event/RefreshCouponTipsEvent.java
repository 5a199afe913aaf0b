/*
 * Event with no fields; the type itself is the only information.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RefreshCouponTipsEvent implements IEvent {
}
