/*
 * Event that carries one Announcement, assigned once by its constructor and held in a public
 * field.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.Announcement;
import com.telnerex.mylibrary.event.IEvent;

public class RefreshAnnouncementDataEvent implements IEvent {
    public Announcement announcement;

    public RefreshAnnouncementDataEvent(Announcement announcement) {
        this.announcement = announcement;
    }
}
