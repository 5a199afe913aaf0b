// Stand-in for the DCloud uni-MP SDK (io.dcloud.common.util.ImageLoaderUtil): the runtime's image loader; there are no
// mini-program images to load, so there is nothing to set up.
package io.dcloud.common.util;

import android.content.Context;

public class ImageLoaderUtil {
    public static void initImageLoader(Context context) {
    }

    public static void initImageLoaderL(Context context) {
    }
}
