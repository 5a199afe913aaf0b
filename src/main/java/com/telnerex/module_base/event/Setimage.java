/*
 * Event that holds an int position, a position-location string and an image path. The constructor
 * sets all three in that order, and each has its own getter.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class Setimage implements IEvent {
    public int pos;
    public String posLocation;
    public String imgpath;

    public Setimage(int pos, String posLocation, String imgpath) {
        this.pos = pos;
        this.posLocation = posLocation;
        this.imgpath = imgpath;
    }

    public int getPos() {
        return pos;
    }

    public String getPosLocation() {
        return posLocation;
    }

    public String getImgpath() {
        return imgpath;
    }
}
