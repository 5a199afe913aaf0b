/*
 * Event without fields; its class is the entire message.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RemoveCouponTipsEvent  implements IEvent{
}
