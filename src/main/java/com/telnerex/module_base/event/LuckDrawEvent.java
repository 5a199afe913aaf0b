/*
 * Field-less event type whose class alone is the message.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class LuckDrawEvent implements IEvent {
//去充电商城抽奖页面
}
