/*
 * Keeps announcements in the announcement.db SQLite file, one row per announcementId, with the
 * whole object stored as Gson JSON. The single MyDbHelper gets its context from
 * ExHttp.getContext() and owns one AnnouncementDao. The DAO opens the database through the helper
 * on each load or save, and the table is created on the first open.
 */
package com.telnerex.module_base.db.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.mylibrary.net.ExHttp;

/**
 * 本地对象库（announcement.db）：公告按 id 保存展示记录
 */
public class MyDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "announcement.db";
    private static final int DB_VERSION = 1;
    private static volatile MyDbHelper instance;
    private final AnnouncementDao announcementDao;

    private MyDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        announcementDao = new AnnouncementDao(this);
    }

    public static MyDbHelper getInstance() {
        if (instance == null) {
            synchronized (MyDbHelper.class) {
                if (instance == null) {
                    // ExHttp.getContext() must return a non-null context on the first call, or
                    // getApplicationContext throws. Later calls return the same instance.
                    instance = new MyDbHelper(ExHttp.getContext().getApplicationContext());
                }
            }
        }
        return instance;
    }

    public AnnouncementDao announcement() {
        return announcementDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE announcement (announcementId INTEGER PRIMARY KEY, json TEXT)");
    }

    /**
     * While DB_VERSION stays at 1 this is not called. Raising the version runs it, instead of
     * onCreate, for database files that already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 公告记录：load 按 id 取，save 新增或覆盖 */
    public static class AnnouncementDao {
        private final SQLiteOpenHelper helper;
        private final Gson gson = new Gson();

        AnnouncementDao(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        public Announcement load(long announcementId) {
            Cursor c = helper.getReadableDatabase().query("announcement", new String[]{"json"},
                    "announcementId = ?", new String[]{String.valueOf(announcementId)}, null, null, null);
            try {
                // Returns null when no row has this id. The finally block closes the cursor even
                // if Gson parsing throws.
                return c.moveToFirst() ? gson.fromJson(c.getString(0), Announcement.class) : null;
            } finally {
                c.close();
            }
        }

        public void save(Announcement announcement) {
            ContentValues values = new ContentValues();
            values.put("announcementId", announcement.getAnnouncementId());
            values.put("json", gson.toJson(announcement));
            // CONFLICT_REPLACE deletes any row with the same announcementId and inserts the new
            // one, so saving again overwrites the stored JSON.
            helper.getWritableDatabase().insertWithOnConflict("announcement", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
