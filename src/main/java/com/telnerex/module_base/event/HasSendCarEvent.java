/*
 * Carries no data; its class alone is the signal.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HasSendCarEvent implements IEvent {
  //判断车辆是否被别人抢走
}
