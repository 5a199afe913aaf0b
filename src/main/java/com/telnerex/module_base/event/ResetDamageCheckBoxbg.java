/*
 * IEvent holding one public int position; the constructor sets it and it stays writable
 * afterwards.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ResetDamageCheckBoxbg implements IEvent {
    public int position;

    public ResetDamageCheckBoxbg(int position) {
        this.position = position;
    }
}
