/*
 * IEvent with a public list of untyped image entries, null until assigned.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;
import java.util.List;

public class PositionEvent implements IEvent {
    public List<Object> images;

    public List<Object> getImages() {
        return images;
    }
}
