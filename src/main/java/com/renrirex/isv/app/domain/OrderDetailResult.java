/*
 * Order detail result built on ListObjectBean, adding an order sequence, a track picture URL and
 * two content lines, all plain strings. Each field starts null and changes only through its
 * setter.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetailResult extends ListObjectBean {
    private String orderSeq;
    private String trackPicUrl;
    /**
     * line1Content and line2Content are independent strings; nothing here joins, orders or formats
     * them.
     */
    private String line1Content;
    private String line2Content;

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getTrackPicUrl() {
        return trackPicUrl;
    }

    public void setTrackPicUrl(String trackPicUrl) {
        this.trackPicUrl = trackPicUrl;
    }

    public String getLine1Content() {
        return line1Content;
    }

    public void setLine1Content(String line1Content) {
        this.line1Content = line1Content;
    }

    public String getLine2Content() {
        return line2Content;
    }

    public void setLine2Content(String line2Content) {
        this.line2Content = line2Content;
    }
}
