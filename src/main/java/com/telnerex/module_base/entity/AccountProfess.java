package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AccountProfess implements Serializable {
    private String professionDesc;
    private String professionCode;

    public String getProfessionDesc() {
        return professionDesc;
    }

    public String getProfessionCode() {
        return professionCode;
    }
}
