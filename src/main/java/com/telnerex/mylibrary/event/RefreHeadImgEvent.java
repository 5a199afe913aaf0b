package com.telnerex.mylibrary.event;

/**
 * Asks the screens showing the user's head image to reload it: the image URL, "" for none, or
 * "noImage".
 */
public class RefreHeadImgEvent implements IEvent {
    public String imageUrl;

    public RefreHeadImgEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
