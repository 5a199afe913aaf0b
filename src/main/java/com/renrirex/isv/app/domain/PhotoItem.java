package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class PhotoItem implements Serializable {
    private String photoID;
    private int arg0;

    public PhotoItem(int arg0, String photoID) {
        this.arg0 = arg0;
        this.photoID = photoID;
    }

    public String getPhotoID() {
        return photoID;
    }
}
