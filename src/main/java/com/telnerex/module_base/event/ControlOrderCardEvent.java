/*
 * IEvent pairing an int operation code with a source string, both set by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ControlOrderCardEvent implements IEvent {
    public int operation;
    public String source;

    public ControlOrderCardEvent(int operation, String source) {
        this.operation = operation;
        this.source = source;
    }
}
