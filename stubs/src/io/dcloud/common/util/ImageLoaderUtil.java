// Stand-in for the DCloud uni-MP SDK (io.dcloud.common.util.ImageLoaderUtil): sets up the runtime's image loader, the
// shared Universal Image Loader (which the app's pages use as well), once.
package io.dcloud.common.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {
    public static void initImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static void initImageLoaderL(Context context) {
        initImageLoader(context);
    }
}
