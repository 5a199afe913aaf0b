package com.telnerex.module_base.entity;

import java.io.Serializable;

/** The store a contract's car was allocated from (SearchCurrentStoreContractRes.allocationInfo). */
public class ContractAllocationInfo implements Serializable {
    private String storeId;
    private String storePhoneNo;

    public String getStoreId() {
        return storeId;
    }

    public String getStorePhoneNo() {
        return storePhoneNo;
    }
}
