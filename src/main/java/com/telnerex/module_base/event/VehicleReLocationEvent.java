package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 重新定位事件
 */
public class VehicleReLocationEvent implements IEvent {
}
