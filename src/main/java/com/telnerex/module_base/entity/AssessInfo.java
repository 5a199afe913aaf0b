/*
 * Pairs a star rating with the long sequence number of the review it belongs to. The class is
 * Serializable so the pair can be passed as a serialized object.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AssessInfo implements Serializable {
    private int starLevel;
    /**
     * A long, so sequence numbers beyond the int range, such as 3000000000, fit without overflow.
     */
    private long assessSeq;

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public long getAssessSeq() {
        return assessSeq;
    }

    public void setAssessSeq(long assessSeq) {
        this.assessSeq = assessSeq;
    }

    public AssessInfo(int starLevel, long assessSeq) {
        this.starLevel = starLevel;
        this.assessSeq = assessSeq;
    }

    public AssessInfo() {
    }
}
