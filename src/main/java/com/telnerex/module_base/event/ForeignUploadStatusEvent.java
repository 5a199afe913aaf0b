/*
 * Reports an upload outcome as a success flag, an int id type and a string key.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ForeignUploadStatusEvent implements IEvent {

    /**
     * Every field is public, so the getters and setters below are only a second path to the same
     * values, not a guard on them.
     */
    public boolean uploadSuccess;

    public int idType;

    public String urlKey;

    public ForeignUploadStatusEvent(boolean uploadSuccess, int idType, String urlKey) {
        this.uploadSuccess = uploadSuccess;
        this.idType = idType;
        this.urlKey = urlKey;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }
}
