package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

public class DisConnectMqttEvent implements IEvent {
    public boolean needConnect;
}
