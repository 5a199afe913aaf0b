/*
 * Stand-in for the phone's pictures: its mounted external storage, its media store (MediaStore, the provider of the
 * authority "media": images and videos, a row per file on the storage, queried and added to as apps do) holding the
 * start's picture (stubs/start/picture.jpg) as a photo taken before, its camera app and its gallery app. The camera
 * app (MediaStore.ACTION_IMAGE_CAPTURE) takes a shot with the phone's camera (PhoneCamera) and writes it where the
 * intent asks (EXTRA_OUTPUT: a content or file Uri), else answers a thumbnail as the "data" extra; the gallery app
 * (ACTION_PICK, ACTION_GET_CONTENT for images) answers the newest photo's content Uri. Both answer RESULT_OK.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class Gallery extends ContentProvider {
    private static final int IMAGE = 1, VIDEO = 3;
    private SQLiteDatabase db;

    /** The answer of the camera or gallery app: a result code and its data. */
    static final class Answer {
        final int code;
        final Intent data;

        Answer(int code, Intent data) {
            this.code = code;
            this.data = data;
        }
    }

    /** The phone's storage is mounted, its media store is up and holds the start's picture as a photo. */
    static void install(Application app) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhoneCamera.install();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_0001.jpg");
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera/");
        Uri photo = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            out.write(PhoneCamera.shot(1920, 1080, 0));
        }
    }

    /** The camera or gallery app's answer to INTENT, or null when it is for neither. */
    static Answer answer(Application app, Intent intent, List<String> heard) throws Exception {
        String action = intent.getAction();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out == null) { // no place given: the camera app answers a small picture
                byte[] shot = PhoneCamera.shot(320, 180, 0);
                heard.add("the camera app took a picture (a thumbnail back)");
                return new Answer(Activity.RESULT_OK, new Intent("inline-data").putExtra("data", BitmapFactory.decodeByteArray(shot, 0, shot.length)));
            }
            try (OutputStream os = "file".equals(out.getScheme()) ? new FileOutputStream(out.getPath()) : app.getContentResolver().openOutputStream(out)) {
                os.write(PhoneCamera.shot(1920, 1080, 0));
            }
            heard.add("the camera app took a picture into " + out);
            return new Answer(Activity.RESULT_OK, null);
        }
        String type = intent.getType() == null ? "" : intent.getType();
        boolean images = type.startsWith("image/") || type.equals("*/*")
                || (intent.getData() != null && intent.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        if (!images || !(Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action))) return null;
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC, " + MediaStore.MediaColumns._ID + " DESC")) {
            if (c == null || !c.moveToFirst()) {
                heard.add("the gallery app has no photo to pick");
                return new Answer(Activity.RESULT_CANCELED, null);
            }
            Uri picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
            heard.add("the gallery app picked " + c.getString(1) + ": " + picked);
            return new Answer(Activity.RESULT_OK, new Intent().setData(picked).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " mime_type TEXT, media_type INTEGER, _size INTEGER, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0,"
                + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, duration INTEGER, latitude REAL, longitude REAL,"
                + " bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT, is_pending INTEGER DEFAULT 0)");
        return true;
    }

    /** media_type of a collection Uri (images, video; 0: every file), its row id in ID[0] (-1: the collection). */
    private static int collection(Uri uri, long[] id) {
        List<String> s = uri.getPathSegments();
        id[0] = -1;
        if (s.size() < 2) throw new IllegalArgumentException("unknown media Uri " + uri);
        int at;
        int type;
        switch (s.get(1)) {
            case "images": type = IMAGE; at = 3; break;
            case "video": type = VIDEO; at = 3; break;
            case "file": type = 0; at = 2; break;
            default: throw new IllegalArgumentException("unknown media Uri " + uri);
        }
        if (s.size() > at) id[0] = Long.parseLong(s.get(at));
        return type;
    }

    private static String where(int type, long id, String selection) {
        StringBuilder w = new StringBuilder(type == 0 ? "1" : "media_type=" + type);
        if (id >= 0) w.append(" AND _id=").append(id);
        if (selection != null && !selection.isEmpty()) w.append(" AND (").append(selection).append(')');
        return w.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long[] id = new long[1];
        int type = collection(uri, id);
        try (Cursor c = db.query("files", new String[] {"_id", MediaStore.MediaColumns.DATA}, "_size IS NULL", null, null, null, null)) {
            while (c.moveToNext()) { // a file written since its row was added is scanned when the store is next read
                ContentValues v = new ContentValues();
                scan(new File(c.getString(1)), v);
                if (v.size() > 0) db.update("files", v, "_id=" + c.getLong(0), null);
            }
        }
        return db.query("files", projection, where(type, id[0], selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long[] id = new long[1];
        int type = collection(uri, id);
        ContentValues v = new ContentValues(values);
        String name = v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (name == null) name = "IMG_" + System.currentTimeMillis() + (type == VIDEO ? ".mp4" : ".jpg");
        String dir = v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (dir == null) dir = type == VIDEO ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        if (!dir.endsWith("/")) dir += "/";
        File file = new File(Environment.getExternalStorageDirectory(), dir + name);
        file.getParentFile().mkdirs();
        long now = System.currentTimeMillis();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.TITLE, name.replaceFirst("\\.[^.]*$", ""));
        v.put("media_type", type == 0 ? IMAGE : type);
        v.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        v.put("datetaken", now);
        v.put("bucket_id", file.getParentFile().getAbsolutePath().toLowerCase().hashCode());
        v.put("bucket_display_name", file.getParentFile().getName());
        scan(file, v);
        long row = db.insertOrThrow("files", null, v);
        return ContentUris.withAppendedId(uri, row);
    }

    /** What the media scanner reads off a file: its size and, for a picture, its dimensions. */
    private static void scan(File file, ContentValues v) {
        if (!file.isFile()) return;
        v.put(MediaStore.MediaColumns.SIZE, file.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth > 0) {
            v.put(MediaStore.MediaColumns.WIDTH, bounds.outWidth);
            v.put(MediaStore.MediaColumns.HEIGHT, bounds.outHeight);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        long[] id = new long[1];
        int type = collection(uri, id);
        return db.update("files", values, where(type, id[0], selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long[] id = new long[1];
        int type = collection(uri, id);
        String w = where(type, id[0], selection);
        try (Cursor c = db.query("files", new String[] {MediaStore.MediaColumns.DATA}, w, selectionArgs, null, null, null)) {
            while (c.moveToNext()) new File(c.getString(0)).delete();
        }
        return db.delete("files", w, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        long[] id = new long[1];
        int type = collection(uri, id);
        if (id[0] < 0) return "vnd.android.cursor.dir/" + (type == VIDEO ? "video" : "image");
        try (Cursor c = db.query("files", new String[] {MediaStore.MediaColumns.MIME_TYPE}, "_id=" + id[0], null, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A row's file. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long[] id = new long[1];
        collection(uri, id);
        try (Cursor c = db.query("files", new String[] {MediaStore.MediaColumns.DATA}, "_id=" + id[0], null, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException("no media row " + uri);
            File file = new File(c.getString(0));
            if (mode.contains("w")) file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}
