/*
 * Event that carries an int type, assigned at construction and exposed through getType.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SetPhotoTypeEvent implements IEvent {
    public int type;

    public SetPhotoTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
