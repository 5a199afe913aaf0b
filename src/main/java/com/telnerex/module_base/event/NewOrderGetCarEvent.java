package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des   取车成功后的订单跳转
 * </pre>
 */

public class NewOrderGetCarEvent implements IEvent {
}
