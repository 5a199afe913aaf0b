/*
 * Field-less; the type itself is the whole message.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HuodongEvent implements IEvent {
    //去使用优惠活动
}
