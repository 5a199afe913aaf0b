/*
 * No fields or constructors of its own; only its type carries meaning.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CouponDtoEvent implements IEvent {//刷新优惠券列表事件
    //刷新优惠券列表事件
}
