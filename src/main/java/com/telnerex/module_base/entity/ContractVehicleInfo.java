package com.telnerex.module_base.entity;

import java.io.Serializable;

/** The car assigned to a store contract (SearchCurrentStoreContractRes.currentVehicle). */
public class ContractVehicleInfo implements Serializable {
    private String plateNo;
    private String vid;

    public String getPlateNo() {
        return plateNo;
    }

    public String getVid() {
        return vid;
    }
}
