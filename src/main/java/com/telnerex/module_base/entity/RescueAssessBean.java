/*
 * Wraps a list of RescueAssessInfo entries and can be serialized.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RescueAssessBean implements Serializable {
    /**
     * The field is public as well as having accessors, so code can change it directly without
     * going through the setter.
     */
    public ArrayList<RescueAssessInfo> queryRescueAccessInfos;

    public ArrayList<RescueAssessInfo> getQueryRescueAccessInfos() {
        return queryRescueAccessInfos;
    }

    public void setQueryRescueAccessInfos(ArrayList<RescueAssessInfo> queryRescueAccessInfos) {
        this.queryRescueAccessInfos = queryRescueAccessInfos;
    }
}
