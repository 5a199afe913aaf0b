/*
 * Marker event with no data, told apart from RemoveCouponTipsEvent only by type.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RemoveCouponTipsSelfEvent implements IEvent {
}
