package com.telnerex.takephoto.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one take or pick.
 */
public class TResult {

    private final ArrayList<TImage> images;

    public TResult(List<TImage> images) {
        this.images = new ArrayList<>(images);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    /** The first photo, or null. */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
