package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AddNodeTag implements Serializable {
    private int nodeId;

    public int getNodeId() {
        return nodeId;
    }
}
