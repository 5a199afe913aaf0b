/*
 * IEvent with a flag string that no constructor sets, so it starts null.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ClearDataEvent implements IEvent {
    public String flag;

    public String getFlag() {
        return flag;
    }
}
