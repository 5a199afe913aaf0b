package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

//授权业务代办
public class GuideAuthorizeEvent implements IEvent {
}
