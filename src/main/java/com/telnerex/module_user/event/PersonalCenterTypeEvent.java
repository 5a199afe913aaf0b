/*
 * Carries an int type, plus an optional link and card title, as an event object that implements
 * the library's IEvent. The one-argument constructor sets only the type, so urlLink and
 * cardMainTitle stay null. The three-argument constructor sets all three. The id field has no
 * constructor parameter or accessor here.
 */
package com.telnerex.module_user.event;

import com.telnerex.mylibrary.event.IEvent;

public class PersonalCenterTypeEvent implements IEvent {
    private int type;
    private String urlLink;
    private String cardMainTitle;
    private String id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

    public PersonalCenterTypeEvent(int type) {
        this.type = type;
    }

    public String getCardMainTitle() {
        return cardMainTitle;
    }

    public void setCardMainTitle(String cardMainTitle) {
        this.cardMainTitle = cardMainTitle;
    }

    public PersonalCenterTypeEvent(int type, String urlLink, String cardMainTitle) {
        this.type = type;
        this.urlLink = urlLink;
        this.cardMainTitle = cardMainTitle;
    }
}
