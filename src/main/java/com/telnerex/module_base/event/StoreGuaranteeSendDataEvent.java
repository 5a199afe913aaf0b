/*
 * Event that carries a list of ContractDepositStatusInfo records from sender to receiver.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.deposit.ContractDepositStatusInfo;
import com.telnerex.mylibrary.event.IEvent;

import java.util.List;

public class StoreGuaranteeSendDataEvent implements IEvent {

    /**
     * The constructor stores the caller's list reference without copying it, so later changes to
     * that list are visible here; null is stored as is.
     */
    public List<ContractDepositStatusInfo> data;

    public StoreGuaranteeSendDataEvent(List<ContractDepositStatusInfo> data) {
        this.data = data;
    }
}
