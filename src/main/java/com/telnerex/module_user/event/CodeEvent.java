package com.telnerex.module_user.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * Bus event carrying an invite code read by the register scanner.
 */
public class CodeEvent implements IEvent {
    private String code;

    public CodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
