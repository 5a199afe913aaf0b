package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * dialog事件
 */
public class ViewDialogEvent implements IEvent {
}
