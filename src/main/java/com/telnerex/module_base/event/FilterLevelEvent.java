/*
 * IEvent with public int level, position and check value, all assigned directly.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class FilterLevelEvent implements IEvent {
    public int level;
    public int position;
    public int checkvValue;
}
