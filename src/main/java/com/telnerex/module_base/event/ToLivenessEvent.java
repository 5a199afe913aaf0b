/*
 * Event that carries upload data for a liveness step. It holds an upload URL, a key array, a type
 * and a rent-method code, plus either raw file bytes or a string payload. Which payload is present
 * depends on the constructor used.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ToLivenessEvent implements IEvent {

    public byte[] dataKey;
    public byte[] fileData;
    public String uploadUrl;
    public int type;
    public String secBase64;
    public int rentMethd;

    /**
     * Raw-bytes form: sets fileData and leaves secBase64 null.
     */
    public ToLivenessEvent(int rentMethd, String uploadUrl, byte[] dataKey, byte[] fileData, int type) {
        this.rentMethd = rentMethd;
        this.uploadUrl = uploadUrl;
        this.dataKey = dataKey;
        this.fileData = fileData;
        this.type = type;
    }

    /**
     * String form: sets secBase64 and leaves fileData null, so receivers must check which of the
     * two is present.
     */
    public ToLivenessEvent(int rentMethd, String uploadUrl, byte[] dataKey, String secBase64, int type) {
        this.rentMethd = rentMethd;
        this.uploadUrl = uploadUrl;
        this.secBase64 = secBase64;
        this.dataKey = dataKey;
        this.type = type;
    }

    /**
     * Sets only uploadUrl; the int fields stay 0, and dataKey, fileData and secBase64 stay null.
     */
    public ToLivenessEvent(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
