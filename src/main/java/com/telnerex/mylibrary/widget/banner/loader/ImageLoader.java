package com.telnerex.mylibrary.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * How a banner shows its pictures: displayImage puts the picture at path into an image view,
 * made by createImageView (a plain ImageView unless overridden).
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
