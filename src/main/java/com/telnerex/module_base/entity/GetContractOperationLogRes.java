/*
 * Wraps a list of contract operation log entries; getLog returns the stored reference, which is
 * null until set.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class GetContractOperationLogRes {

    private List<ContractOperationLog> log;

    public List<ContractOperationLog> getLog() {
        return log;
    }

    public void setLog(List<ContractOperationLog> log) {
        this.log = log;
    }
}
