/*
 * Turns a camera shot or gallery pick into a list of local files, optionally compressed, for a
 * TakeResultListener. The host calls onCreate with its saved state, saves state through
 * onSaveInstanceState, calls a pick method, then forwards onActivityResult; the capture Uri and
 * limit live in fields between these calls and survive recreation through the bundle. On a good
 * result the Uris are gathered on the main thread, then handle() copies and compresses them on a
 * new thread and posts one report back to the main thread. Cancels, start failures and empty
 * results are reported at once.
 */
package com.telnerex.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.telnerex.takephoto.compress.CompressConfig;
import com.telnerex.takephoto.model.TContextWrap;
import com.telnerex.takephoto.model.TImage;
import com.telnerex.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A {@link TakePhoto} working for an activity or a fragment: starts the camera or the gallery,
 * reads back the photos when the result arrives, compresses them on a worker thread and reports
 * on the main thread.
 */
public class TakePhotoImpl implements TakePhoto {

    /**
     * Results with any other request code are ignored, so the host may forward every result it
     * gets.
     */
    private static final int REQUEST_CAPTURE = 1003;
    private static final int REQUEST_PICK_MULTIPLE = 1005;
    private static final String KEY_OUTPUT_URI = "takephoto_output_uri";
    private static final String KEY_LIMIT = "takephoto_limit";
    private static final String COMPRESS_FAIL = "图片压缩失败";

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    /**
     * Bound to the main looper so listener calls made from the worker thread land on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private Uri outPutUri;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The capture result carries no photo, only success, so the target Uri must come back
            // from saved state when the screen was recreated while the camera ran.
            outPutUri = savedInstanceState.getParcelable(KEY_OUTPUT_URI);
            limit = savedInstanceState.getInt(KEY_LIMIT, 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT_URI, outPutUri);
        outState.putInt(KEY_LIMIT, limit);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        // The Uri as given, not the provider Uri, is kept, so a file: Uri is later read straight
        // from disk.
        this.outPutUri = outPutUri;
        Activity activity = contextWrap.getActivity();
        Uri target = outPutUri;
        if ("file".equals(outPutUri.getScheme()) && outPutUri.getPath() != null) {
            File file = new File(outPutUri.getPath());
            File parent = file.getParentFile();
            // Creates the folder so the camera has somewhere to write the file.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try {
                // A camera app may not be handed a file: Uri; a content: Uri of the app's
                // FileProvider (the one the app's other screens use) is given instead.
                target = FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileProvider", file);
            } catch (IllegalArgumentException noProvider) {
                // When getUriForFile refuses the file with IllegalArgumentException, the raw file:
                // Uri goes to the camera instead.
                target = outPutUri;
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            contextWrap.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            listener.takeFail(null, "无法打开相机");
        }
    }

    @Override
    public void onPickMultiple(int limit) {
        // A limit of zero or less is treated as 1; with 1 the picker is asked for a single photo,
        // but a multi-item answer is still cut to the limit below.
        this.limit = Math.max(1, limit);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, this.limit > 1);
        try {
            contextWrap.startActivityForResult(intent, REQUEST_PICK_MULTIPLE);
        } catch (Exception e) {
            listener.takeFail(null, "无法打开相册");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK_MULTIPLE) {
            return;
        }
        // Any other result, including a camera closed without a shot, counts as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (requestCode == REQUEST_CAPTURE) {
            if (outPutUri != null) {
                uris.add(outPutUri);
            }
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                // Stops at limit: five picked with limit 3 gives the first three.
                for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // Reached when the camera's Uri was lost or the picker answered without any Uri.
        if (uris.isEmpty()) {
            listener.takeFail(null, "没有获取到图片");
            return;
        }
        handle(uris);
    }

    private void handle(final List<Uri> uris) {
        // File and resolver work on the worker thread uses the application context; the dialog
        // still needs the activity.
        final Context context = contextWrap.getActivity().getApplicationContext();
        // The dialog is indeterminate and not cancelable, so it stays until the worker posts its
        // result.
        final ProgressDialog dialog = showCompressDialog && compressConfig != null
                ? ProgressDialog.show(contextWrap.getActivity(), null, "正在压缩照片...", true, false) : null;
        new Thread(() -> {
            final List<TImage> images = new ArrayList<>();
            String failure = null;
            for (Uri uri : uris) {
                TImage image;
                try {
                    image = new TImage(localPath(context, uri));
                } catch (Exception e) {
                    Log.w("TakePhoto", "cannot read " + uri, e);
                    // An unreadable photo is left out and the batch goes on; a later failure
                    // message replaces an earlier one.
                    failure = "图片读取失败";
                    continue;
                }
                // Added before compressing, so a photo whose compression fails is still handed on,
                // without setCompressed(true).
                images.add(image);
                if (compressConfig != null) {
                    try {
                        image.setCompressPath(compress(context, image.getOriginalPath(), compressConfig));
                        image.setCompressed(true);
                    } catch (Exception e) {
                        Log.w("TakePhoto", "compress failed: " + image.getOriginalPath(), e);
                        failure = COMPRESS_FAIL;
                    }
                } else {
                    image.setCompressPath(image.getOriginalPath());
                }
            }
            final String msg = failure;
            mainHandler.post(() -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                TResult result = new TResult(images);
                // Any failure makes the whole batch a takeFail that still carries the photos read:
                // of three picked with one unreadable, two arrive with the message.
                if (msg != null) {
                    listener.takeFail(result, msg);
                } else {
                    listener.takeSuccess(result);
                }
            });
        }).start();
    }

    /** The file a photo is in: a file: Uri as it is, other content copied into the cache. */
    private static String localPath(Context context, Uri uri) throws Exception {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            // Missing or empty: for a capture, the camera reported success without writing the
            // photo.
            if (!file.isFile() || file.length() == 0) {
                throw new IllegalStateException("no photo in " + file);
            }
            return file.getAbsolutePath();
        }
        ContentResolver resolver = context.getContentResolver();
        File dir = new File(context.getCacheDir(), "takephoto/original");
        dir.mkdirs();
        // nanoTime names keep copies of one batch apart; the copies are not deleted here.
        File out = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IllegalStateException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
        return out.getAbsolutePath();
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws Exception {
        try (InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Scales the longest side to maxPixel and lowers JPEG quality until maxSize bytes fit. */
    static String compress(Context context, String path, CompressConfig config) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read and no pixels are allocated; the
        // dimensions land in bounds.
        decode(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalStateException("not an image: " + path);
        }
        // Clamped to 1 so the sampling loop below ends even for a zero or negative setting.
        int maxPixel = Math.max(1, config.getMaxPixel());
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles while the decoded side would stay at or above maxPixel: longest 4000 with
        // maxPixel 1200 gives inSampleSize 2 (2000 px), since 4000/4 = 1000 falls below.
        while (longest / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            throw new IllegalStateException("cannot decode " + path);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // After sampling the image usually still exceeds maxPixel; 2000x1500 scales by 0.6 to
        // 1200x900.
        if (Math.max(width, height) > maxPixel) {
            float scale = maxPixel / (float) Math.max(width, height);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
            // createScaledBitmap can return the same bitmap when the size does not change, and
            // that one must not be recycled before it is encoded.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Quality drops in steps of 10 from 90 down to 10, at most nine encodes; if quality 10 is
        // still above maxSize bytes, that result is kept.
        while (bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        File dir = new File(context.getCacheDir(), "takephoto/compress");
        dir.mkdirs();
        File out = new File(dir, "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        return out.getAbsolutePath();
    }
}
