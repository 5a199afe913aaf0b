// Stand-in for Luban (top.zibin.luban, top.zibin:Luban), not served by the registry. Written from the app's builder
// chain with(ctx).load(paths).ignoreBy(kb).setTargetDir(dir).setCompressListener(l).launch(). It really compresses:
// each image is decoded downsampled (longest side at most MAX_SIDE px), turned upright by its EXIF orientation, and
// written as JPEG (PNG when the source is a PNG) into the target dir, off the main thread; the listener hears about
// each image on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Luban {
    static final int MAX_SIDE = 1280;
    static final int JPEG_QUALITY = 60;
    private static final String DEFAULT_DIR = "luban_disk_cache";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "luban");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<String> list) {
            if (list != null) paths.addAll(list);
            return this;
        }

        /** Images of at most this many KB are handed back unchanged. */
        public Builder ignoreBy(int kb) {
            this.ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            this.targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses every loaded image in the background, one by one. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final File dir = outputDir();
            final OnCompressListener l = listener;
            final int ignoreBytes = ignoreKb * 1024;
            // An empty list gives the listener no call here; the library reports an error to the
            // listener instead.
            for (final String path : new ArrayList<>(paths)) {
                // All onStart calls are posted at once, ahead of any compression; the library
                // posts each one just before its own image is compressed.
                if (l != null) main.post(l::onStart);
                EXECUTOR.execute(() -> {
                    try {
                        File result = compress(new File(path), dir, ignoreBytes);
                        if (l != null) main.post(() -> l.onSuccess(result));
                    } catch (Throwable t) {
                        if (l != null) main.post(() -> l.onError(t));
                    }
                });
            }
        }

        private File outputDir() {
            // The default dir is in the internal cache; the library puts it under the external
            // cache dir.
            File dir = TextUtils.isEmpty(targetDir) ? new File(context.getCacheDir(), DEFAULT_DIR) : new File(targetDir);
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
            return dir;
        }
    }

    static File compress(File source, File dir, int ignoreBytes) throws IOException {
        if (!source.isFile()) throw new IOException("no image at " + source);
        if (source.length() <= ignoreBytes) return source;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not an image: " + source);

        // Sizes are capped at a fixed MAX_SIDE px; the library derives its sample size from the
        // image's aspect ratio and long side instead.
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) throw new IOException("cannot decode " + source);

        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        if (longest > MAX_SIDE) {
            float scale = MAX_SIDE / (float) longest;
            matrix.postScale(scale, scale);
        }
        int degrees = rotation(source);
        if (degrees != 0) matrix.postRotate(degrees);
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) bitmap.recycle();
            bitmap = transformed;
        }

        // A PNG source stays PNG; the library writes JPEG unless focusAlpha is set.
        boolean png = "image/png".equals(bounds.outMimeType);
        File out = new File(dir, System.currentTimeMillis() + "_" + SEQUENCE.incrementAndGet() + (png ? ".png" : ".jpg"));
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)) {
                throw new IOException("cannot encode " + source);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private static int rotation(File source) {
        try {
            int orientation = new ExifInterface(source.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
