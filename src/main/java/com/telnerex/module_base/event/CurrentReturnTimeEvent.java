/*
 * Holds a choice type code, a date string and an optional ChoosePackage, all public and mutable
 * after construction.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ChoosePackage;
import com.telnerex.mylibrary.event.IEvent;

public class CurrentReturnTimeEvent implements IEvent {
    /**
     * choosePackage stays null with this constructor, so a receiver has to check it before use.
     */
    public CurrentReturnTimeEvent(int chooseType,String chooseDate){
        this.chooseType = chooseType;
        this.chooseDate = chooseDate;
    }

    public CurrentReturnTimeEvent(int chooseType,String chooseDate, ChoosePackage choosePackage){
        this.chooseType = chooseType;
        this.chooseDate = chooseDate;
        this.choosePackage = choosePackage;
    }

    /**
     * Every field keeps its default: chooseType is 0, and chooseDate and choosePackage are null.
     */
    public CurrentReturnTimeEvent() {

    }

    //chooseType 0代表选择租车时间; 1代表选择还车时间
    public int chooseType;
    public String chooseDate;
    public ChoosePackage choosePackage;

}
