/*
 * IEvent pairing an int type with an image path string, both fixed by the constructor and exposed
 * through getters as well as the public fields.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HomeDeliverImagePathEvent implements IEvent {
    public int type;
    public String imgPath;

    public HomeDeliverImagePathEvent(int type, String imgPath) {
        this.type = type;
        this.imgPath = imgPath;
    }

    public int getType() {
        return type;
    }

    public String getImgPath() {
        return imgPath;
    }
}
