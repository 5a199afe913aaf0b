/*
 * IEvent carrying one MqttMessageInfo, stored by reference at construction and exposed through
 * getInfo.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.MqttMessageInfo;
import com.telnerex.mylibrary.event.IEvent;

public class MqttMessageEvent implements IEvent {
    public MqttMessageInfo info;

    public MqttMessageEvent(MqttMessageInfo info) {
        this.info = info;
    }

    public MqttMessageInfo getInfo() {
        return info;
    }
}
