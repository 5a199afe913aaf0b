package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 过滤门店事件
 */
public class VehielceFilterShopsEvent implements IEvent {
}
