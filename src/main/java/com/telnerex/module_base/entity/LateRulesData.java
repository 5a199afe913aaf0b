/*
 * Holds four lists of rule text: user cancellation, inspector cancellation, inspector overtime and
 * user late pickup. The getters return the stored lists and the setters keep the caller's
 * reference, so the lists are shared rather than copied. Each list stays null until set.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class LateRulesData {

    /**
     * Null when unset, which is different from an empty list; check for null before iterating.
     */
    private List<String> userCancelRules;
    private List<String> inspectorCancelRules;
    private List<String> inspectorOverTimeRules;
    private List<String> userOverTimePickRules;


    public List<String> getUserCancelRules() {
        return userCancelRules;
    }

    public void setUserCancelRules(List<String> userCancelRules) {
        this.userCancelRules = userCancelRules;
    }

    public List<String> getInspectorCancelRules() {
        return inspectorCancelRules;
    }

    public void setInspectorCancelRules(List<String> inspectorCancelRules) {
        this.inspectorCancelRules = inspectorCancelRules;
    }

    public List<String> getInspectorOverTimeRules() {
        return inspectorOverTimeRules;
    }

    public void setInspectorOverTimeRules(List<String> inspectorOverTimeRules) {
        this.inspectorOverTimeRules = inspectorOverTimeRules;
    }

    public List<String> getUserOverTimePickRules() {
        return userOverTimePickRules;
    }

    public void setUserOverTimePickRules(List<String> userOverTimePickRules) {
        this.userOverTimePickRules = userOverTimePickRules;
    }
}
