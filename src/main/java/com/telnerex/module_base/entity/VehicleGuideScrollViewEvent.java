package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 引导弹框的滚动事件
 */
public class VehicleGuideScrollViewEvent implements IEvent {
}
