/*
 * Event that carries an ISupportFragment plus two boolean options. The three constructors cover
 * the fragment alone, the fragment with needShowAnnouncement, and the fragment with both flags.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.ISupportFragment;

public class StartMainBrotherFragmentEvent implements IEvent {
    public ISupportFragment fragment;
    public boolean needShowAnnouncement;
    public boolean needCloseTip;

    /**
     * With this constructor both flags keep Java's default value of false.
     */
    public StartMainBrotherFragmentEvent(ISupportFragment fragment) {
        this.fragment = fragment;
    }

    public StartMainBrotherFragmentEvent(ISupportFragment fragment, boolean needShowAnnouncement, boolean needCloseTip) {
        this.fragment = fragment;
        this.needShowAnnouncement = needShowAnnouncement;
        this.needCloseTip = needCloseTip;
    }

    /**
     * With this constructor needCloseTip keeps its default value of false.
     */
    public StartMainBrotherFragmentEvent(ISupportFragment fragment, boolean needShowAnnouncement) {
        this.fragment = fragment;
        this.needShowAnnouncement = needShowAnnouncement;
    }
}
