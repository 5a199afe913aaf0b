/*
 * Event with no fields and only an empty public constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des  接送地点
 * </pre>
 */

public class PickAndSendPoiEvent implements IEvent {

    public PickAndSendPoiEvent() {
    }
}
