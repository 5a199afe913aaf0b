package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

/**
 * "刷新排队送车"
 * 等待送车页面刷新
 */
public class RefreshWaitingCarEvent implements IEvent {
}
