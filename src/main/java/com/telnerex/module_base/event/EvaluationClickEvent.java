/*
 * IEvent with an int type read through getType; no constructor sets it.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class EvaluationClickEvent implements IEvent {
    public int type;

    public int getType() {
        return type;
    }
}
