/*
 * Wraps a list of contract info records in a single field; the getter returns the stored list
 * itself, null until set.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class SearchStoreContractListRes {

    private List<ContractInfo> info;

    public List<ContractInfo> getInfo() {
        return info;
    }

    public void setInfo(List<ContractInfo> info) {
        this.info = info;
    }
}
