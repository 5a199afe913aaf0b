/*
 * Holds a start and end service time as unparsed strings behind getters only; both stay null until
 * deserialization or reflection fills them.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class SendServiceTimeInfo implements Serializable {
    private String serviceTimeStart;
    private String serviceTimeEnd;

    public String getServiceTimeStart() {
        return serviceTimeStart;
    }

    public String getServiceTimeEnd() {
        return serviceTimeEnd;
    }
}
