/*
 * Pairs an int checkbox position with a picture path string, so a receiver can match the photo to
 * a position.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class DamageTakePhotoEvent implements IEvent {
    public DamageTakePhotoEvent(int checkbox_position, String picPath) {
        this.checkbox_position = checkbox_position;
        this.picPath = picPath;
    }

    public int checkbox_position;//区分点击的哪个部位
    public String picPath;
}
