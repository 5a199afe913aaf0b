/*
 * IEvent with an invoice sequence string that no constructor sets.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ReMailEvent implements IEvent {
    public String invoiceSeq;

    public String getInvoiceSeq() {
        return invoiceSeq;
    }
}
