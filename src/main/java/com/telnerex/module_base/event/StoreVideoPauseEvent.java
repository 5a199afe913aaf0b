/*
 * Event that carries a single boolean flag named startVideo.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class StoreVideoPauseEvent implements IEvent {
    public boolean startVideo;

    public StoreVideoPauseEvent(boolean startVideo) {
        this.startVideo = startVideo;
    }
}
