/*
 * IEvent carrying either a SendVehicleResultInfo or a SendPickUpInfo, tagged by an int type.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.mylibrary.event.IEvent;

public class SendVehicleEvent implements IEvent {
    public SendVehicleResultInfo resultInfo;
    /**
     * Defaults to 0, and the single-argument constructor leaves that value in place.
     */
    public int type = 0;
    public SendPickUpInfo sendPickUpInfo;

    public SendVehicleResultInfo getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(SendVehicleResultInfo resultInfo) {
        this.resultInfo = resultInfo;
    }

    public SendVehicleEvent(int type, SendVehicleResultInfo resultInfo) {
        this.type = type;
        this.resultInfo = resultInfo;
    }

    /**
     * Leaves sendPickUpInfo null.
     */
    public SendVehicleEvent(SendVehicleResultInfo resultInfo) {
        this.resultInfo = resultInfo;
    }

    /**
     * Leaves resultInfo null, so getResultInfo returns null for events built here unless
     * setResultInfo is called later.
     */
    public SendVehicleEvent(int type, SendPickUpInfo sendPickUpInfo) {
        this.type = type;
        this.sendPickUpInfo = sendPickUpInfo;
    }
}
