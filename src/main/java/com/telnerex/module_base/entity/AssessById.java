/*
 * Holds one review as fetched by its id: the chosen tag texts, picture URLs, free-text description
 * and star rating.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class AssessById {
    private List<String> tagContent;
    private List<String> pictureUrl;
    private String assessDesc;
    /**
     * Stored as given with no range check, so a value outside the usual star scale is kept as it
     * is.
     */
    private int starLevel;

    public List<String> getTagContent() {
        return tagContent;
    }

    public void setTagContent(List<String> tagContent) {
        this.tagContent = tagContent;
    }

    public List<String> getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(List<String> pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getAssessDesc() {
        return assessDesc;
    }

    public void setAssessDesc(String assessDesc) {
        this.assessDesc = assessDesc;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    /**
     * Both lists are stored by reference, not copied, so a caller who edits its list afterwards
     * changes this review too.
     */
    public AssessById(List<String> tagContent, List<String> pictureUrl, String assessDesc, int starLevel) {
        this.tagContent = tagContent;
        this.pictureUrl = pictureUrl;
        this.assessDesc = assessDesc;
        this.starLevel = starLevel;
    }

    public AssessById() {
    }
}
