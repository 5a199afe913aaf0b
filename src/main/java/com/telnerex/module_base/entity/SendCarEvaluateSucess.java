/*
 * Event object carrying one int type, set in the constructor and read through the public field.
 */
package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

public class SendCarEvaluateSucess implements IEvent {

    public int type;
    public SendCarEvaluateSucess(int type)
    {
        this.type = type;
    }


}
