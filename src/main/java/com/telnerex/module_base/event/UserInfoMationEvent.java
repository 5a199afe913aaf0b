/*
 * Event that carries an int record type and a string content value, both set by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 用于通知用户信息修改的界面
 */
public class UserInfoMationEvent implements IEvent {
    public UserInfoMationEvent(int recordType, String content) {
        this.recordType = recordType;
        this.content = content;
    }

    public int recordType;
    public String content;


}
