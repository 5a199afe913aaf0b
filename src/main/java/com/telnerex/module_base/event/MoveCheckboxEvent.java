/*
 * Empty event type; only its class carries meaning.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class MoveCheckboxEvent implements IEvent {//获取车辆属性事件(日租)
}
