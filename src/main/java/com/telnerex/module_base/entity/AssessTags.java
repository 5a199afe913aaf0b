/*
 * Groups the tag choices offered when rating: tags per star level, plus cancel and satisfaction
 * tags that share the CancelContent element type. With no constructor declared, all three lists
 * stay null until their setters run.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class AssessTags {
    private List<StarTags> starTags;
    private List<CancelContent> cancelTags;
    private List<CancelContent> satisfactionTags;

    public List<StarTags> getStarTags() {
        return starTags;
    }

    public void setStarTags(List<StarTags> starTags) {
        this.starTags = starTags;
    }

    public List<CancelContent> getCancelTags() {
        return cancelTags;
    }

    public void setCancelTags(List<CancelContent> cancelTags) {
        this.cancelTags = cancelTags;
    }

    public List<CancelContent> getSatisfactionTags() {
        return satisfactionTags;
    }

    public void setSatisfactionTags(List<CancelContent> satisfactionTags) {
        this.satisfactionTags = satisfactionTags;
    }
}
