/*
 * Pairs a star level with a list of tag details, built either empty and filled by setters or in
 * one step through the two-argument constructor.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class StarTags {
    private int star;	// 星级
    /**
     * Stored by reference; the list is neither copied nor checked for null.
     */
    private List<TagDetail> tagDetail;
    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public List<TagDetail> getTagDetail() {
        return tagDetail;
    }

    public void setTagDetail(List<TagDetail> tagDetail) {
        this.tagDetail = tagDetail;
    }

    public StarTags(int star, List<TagDetail> tagDetail) {
        this.star = star;
        this.tagDetail = tagDetail;
    }

    public StarTags() {
    }

}
