package com.telnerex.module_base.entity;

import java.io.Serializable;

public class DepositSecurityDto implements Serializable {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
