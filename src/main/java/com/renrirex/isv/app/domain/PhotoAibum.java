/*
 * Groups photos under a name, with an int bitmap value, a count held as text and a list of
 * PhotoItem entries.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;
import java.util.List;

public class PhotoAibum implements Serializable {
    private int bitmap;
    private String name;
    /**
     * Text, not a number, and not tied to the size of bitList.
     */
    private String count;
    /**
     * No setter is declared. getBitList returns this field itself, so it is null until written
     * directly.
     */
    private List<PhotoItem> bitList;

    public PhotoAibum() {
    }

    public int getBitmap() {
        return bitmap;
    }

    public void setBitmap(int bitmap) {
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<PhotoItem> getBitList() {
        return bitList;
    }
}
