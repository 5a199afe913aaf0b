/*
 * Event that carries one explanation string, which a setter can still change after the event is
 * built.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class WebExplainEvent implements IEvent {

    /**
     * Unlike the other events here, this value is private and mutable, so a receiver can see a
     * value set after construction.
     */
    private String webExplainStr;

    public String getWebExplainStr() {
        return webExplainStr;
    }

    public void setWebExplainStr(String webExplainStr) {
        this.webExplainStr = webExplainStr;
    }

    public WebExplainEvent (String webExplainStr){
        this.webExplainStr = webExplainStr;
    }

}
