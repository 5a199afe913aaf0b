/*
 * One photo: an id and a path, both fixed by the constructor and read through getters.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class PhotoItem implements Serializable {
    private String path;
    private long photoID;

    /**
     * Note the argument order: the id comes first, then the path.
     */
    public PhotoItem(long photoID, String path) {
        this.photoID = photoID;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public long getPhotoID() {
        return photoID;
    }
}
