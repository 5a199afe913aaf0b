// Stand-in for Luban (top.zibin.luban, top.zibin:Luban), not served by the registry: told about each image's
// compression. Java, because the app's Kotlin listeners override it with both File/Throwable and File?/Throwable?.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    /** Before an image is compressed. */
    void onStart();

    /** The compressed file (or the original, when it is under the ignoreBy size). */
    void onSuccess(File file);

    void onError(Throwable e);
}
