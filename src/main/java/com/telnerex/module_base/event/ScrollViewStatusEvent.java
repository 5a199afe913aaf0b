/*
 * IEvent pairing two ints, card and slide, both set by the constructor. Because the fields are
 * private, they are reachable only through the getters and setters.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ScrollViewStatusEvent implements IEvent {
    private int card;
    private int slide;

    public ScrollViewStatusEvent(int card, int slide) {
        this.card = card;
        this.slide = slide;
    }

    public int getCard() {
        return card;
    }

    public void setCard(int card) {
        this.card = card;
    }

    public int getSlide() {
        return slide;
    }

    public void setSlide(int slide) {
        this.slide = slide;
    }
}
