/*
 * Event that carries the Violation entity passed to its constructor, held in a public field.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.Violation;
import com.telnerex.mylibrary.event.IEvent;

public class ViolationItemClickEvent implements IEvent {
    public Violation violation;

    public ViolationItemClickEvent(Violation violation) {
        this.violation = violation;
    }
}
