/*
 * IEvent carrying a SupportFragment plus shared-element transition data: an ImageView, a content
 * View, their transition name strings, and two display flags.
 */
package com.telnerex.module_base.event;

import android.view.View;
import android.widget.ImageView;

import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.SupportFragment;

public class StartMainBrotherSharedElementFragmentEvent implements IEvent {
    public SupportFragment fragment;
    public ImageView imageView;
    public String transitionName;
    public View contentView;
    public String contentTransitionName;
    /**
     * Defaults to false and keeps that value for events built with the five-argument constructor.
     */
    public boolean needShowAnnouncement =false;
    /**
     * Defaults to true; only the four-argument constructor can change it.
     */
    public boolean needCloseTip = true;

    public StartMainBrotherSharedElementFragmentEvent(SupportFragment fragment, ImageView imageView, String transitionName, View contentView, String contentTransitionName) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.transitionName = transitionName;
        this.contentView = contentView;
        this.contentTransitionName = contentTransitionName;
    }

    /**
     * Leaves transitionName, contentView and contentTransitionName null; among the views, only the
     * ImageView is set.
     */
    public StartMainBrotherSharedElementFragmentEvent(SupportFragment fragment, boolean needShowAnnouncement, boolean needCloseTip, ImageView imageView) {
        this.fragment = fragment;
        this.needShowAnnouncement = needShowAnnouncement;
        this.needCloseTip = needCloseTip;
        this.imageView = imageView;
    }
}
