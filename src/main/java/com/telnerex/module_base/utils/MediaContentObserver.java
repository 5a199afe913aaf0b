/*
 * Reacts to each change notification on contentUri by querying the image with the newest
 * DATE_ADDED and checking its file path against screenshot keywords. A match is added to
 * MediaContentUtil.shotList, which also keeps the same path from being handled twice, and the path
 * is stored in shared preferences. Query failures are printed and ignored, and the cursor is
 * closed in every case.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

/**
 * Watches an image store for screenshots: the newest picture whose path names a screenshot is
 * added to MediaContentUtil.shotList and kept as prefs "screenShotPath" (ApiUtils.getScreenShotPath).
 */
public class MediaContentObserver extends ContentObserver {

    /**
     * Matched against the lower-cased path, so every entry must be lower case; the Chinese entry
     * is unaffected by lower-casing.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"};

    private final Context context;
    private final Uri contentUri;

    public MediaContentObserver(Context context, Uri contentUri, Handler handler) {
        super(handler);
        // Keeps the application context rather than the context passed in.
        this.context = context.getApplicationContext();
        this.contentUri = contentUri;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            // A path already in shotList was handled by an earlier notification, so repeated
            // notifications for one image add it only once.
            if (path == null || MediaContentUtil.shotList.contains(path)) {
                return;
            }
            String lower = path.toLowerCase();
            for (String keyword : KEYWORDS) {
                if (lower.contains(keyword)) {
                    MediaContentUtil.shotList.add(path);
                    ApiUtils.setSharedPreferencesValue(context, "screenShotPath", path);
                    // The first matching keyword is enough.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
