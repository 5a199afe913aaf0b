/*
 * Event that carries one boolean show flag, fixed by its constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ShowRemind implements IEvent {
    public boolean show;

    public ShowRemind(boolean show) {
        this.show = show;
    }
}
