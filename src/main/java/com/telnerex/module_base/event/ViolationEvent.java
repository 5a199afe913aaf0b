package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 违章办理事件
 */
public class ViolationEvent implements IEvent {
}
