/*
 * Event pairing two integers, editType and editContent, both public and set by one constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ChooseEditTypeEvent implements IEvent {
    public int editType;
    public int editContent;

    public ChooseEditTypeEvent(int editType, int editContent){
        this.editType = editType;
        this.editContent = editContent;
    }
}
