/*
 * Event that carries a screenshot path string, supplied when the event is constructed.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ScreenShotEvent implements IEvent {
    public String screenShotPath;

    public ScreenShotEvent(String screenShotPath) {
        this.screenShotPath = screenShotPath;
    }
}
