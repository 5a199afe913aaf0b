package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

//超速抵扣券
public class GuideCardExpendEvent implements IEvent {
}
