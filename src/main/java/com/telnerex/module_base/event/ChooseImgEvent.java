/*
 * IEvent with an int position, a position-location string and an int image type. It has no
 * constructor, so all three start at 0 or null until fields are assigned directly.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ChooseImgEvent implements IEvent {
    public int pos;
    public String posLocation;
    public int imgType;

    public int getPos() {
        return pos;
    }

    public String getPosLocation() {
        return posLocation;
    }

    public int getImgType() {
        return imgType;
    }
}
