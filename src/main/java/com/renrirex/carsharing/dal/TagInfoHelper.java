/*
 * Stores tag rows (version, type, id, text, star level) in the TAG_INFO SQLite table and reads
 * them back as TagBean lists. A single shared instance is created lazily by getInstance and opens
 * one writable database that every method then uses. Writers run inside a transaction, and
 * deleteTable also takes DatabaseHelper._writeLock, which VehicleModeHelper also holds for its
 * writes. Readers filter by tag type or star level, or return the whole table, copying each cursor
 * row into a new TagBean.
 */
package com.renrirex.carsharing.dal;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrirex.isv.app.domain.TagBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

/**
 * 标签信息数据操作
 */
@NBSInstrumented
public class TagInfoHelper {

    /**
     * Writable handle opened once in the constructor and used by every query and write here.
     */
    private SQLiteDatabase db;
    /**
     * Static, so each construction replaces the helper held here.
     */
    static DatabaseHelper dbHelper;

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees the fully
     * built helper.
     */
    static volatile TagInfoHelper tagInfo = null;

    public TagInfoHelper(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Double-checked locking: the unlocked check keeps later calls lock-free, and the second check
     * inside the lock stops two threads that both saw null from each building a helper. The
     * application context is passed so the shared helper holds no reference to a shorter-lived
     * context.
     */
    public static TagInfoHelper getInstance(Context context) {
        if (tagInfo == null) {
            synchronized (TagInfoHelper.class) {
                if (tagInfo == null) {
                    tagInfo = new TagInfoHelper(context.getApplicationContext());
                }
            }
        }
        return tagInfo;
    }

    /**
     * 删除表数据
     */
    public void deleteTable() {
        // Shares the lock with the other helpers' writes so they do not interleave on the
        // database.
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                NBSSQLiteInstrumentation.execSQL(db,
                        "delete from " + "TAG_INFO");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // On failure the transaction ends without being marked successful, so the delete
                // is rolled back and the table is unchanged.
                Log.e("ORDER_INFO", e.getMessage(),
                        e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 向表中插入数据
     *
     * @param tabList
     * @param versionNo
     */
    public void insertTag(ArrayList<TagBean> tabList, String versionNo) {
        ContentValues values;
        // Every bean is written with the same versionNo in one transaction, so a failure partway
        // rolls back all rows of this call. The exception, including one from a null list, is
        // caught with nothing returned or logged. An empty list commits an empty transaction.
        try {
            db.beginTransaction();
            for (int i = 0; i < tabList.size(); i++) {
                values = new ContentValues();
                values.put("versionNo", versionNo);
                values.put("tagType", tabList.get(i).getTagType());
                values.put("tagId", tabList.get(i).getTagId());
                values.put("tagContent", tabList.get(i).getTagContent());
                values.put("starLevel", tabList.get(i).getStarLevel());
                NBSSQLiteInstrumentation.insert(db, "TAG_INFO", null,
                        values);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 查询表程序库中的数据量
     *
     * @return list
     */
    public ArrayList<TagBean> checkCount() {
        // Reads all columns and takes the fields by position 1 to 5, skipping position 0, so it
        // depends on the table's column order. An empty table gives an empty list.
        @SuppressLint("Recycle")
        Cursor cursor = NBSSQLiteInstrumentation.query(db,
                "TAG_INFO", null, null, null, null, null, null);
        TagBean tagBean;
        ArrayList<TagBean> tabTag = new ArrayList<TagBean>();
        while (cursor.moveToNext()) {
            tagBean = new TagBean();
            tagBean.setVersionNo(cursor.getString(1));
            tagBean.setTagType(cursor.getInt(2));
            tagBean.setTagId(cursor.getInt(3));
            tagBean.setTagContent(cursor.getString(4));
            tagBean.setStarLevel(cursor.getInt(5));
            tabTag.add(tagBean);
        }
        cursor.close();
        return tabTag;
    }

    /**
     * 根据状态Id查询表程序库中的数据
     *
     * @param idTag
     * @return list
     */
    public ArrayList<TagBean> getTagListFromId(int idTag) {
        ArrayList<TagBean> tabTag = new ArrayList<TagBean>();
        String columns[] = {"versionNo", "tagType", "tagId", "tagContent",
                "starLevel"};
        // Filters on tagType, not tagId: idTag 3 binds "3" to the placeholder and returns every
        // row of type 3, in table order.
        String selection = "tagType = ?";
        String[] selectionArgs = {String.valueOf(idTag)};
        @SuppressLint("Recycle")
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "TAG_INFO", columns, selection,
                selectionArgs, null, null, null);
        TagBean tagBean;
        while (cursor.moveToNext()) {
            tagBean = new TagBean();
            // Positions follow the columns array above, not the table layout.
            tagBean.setVersionNo(cursor.getString(0));
            tagBean.setTagType(cursor.getInt(1));
            tagBean.setTagId(cursor.getInt(2));
            tagBean.setTagContent(cursor.getString(3));
            tagBean.setStarLevel(cursor.getInt(4));
            tabTag.add(tagBean);
        }
        cursor.close();
        return tabTag;
    }

    /**
     * 根据等级Id查询表程序库中的数据
     *
     * @param idTag
     * @return list
     */
    public ArrayList<TagBean> getTagListFromScore(int idTag) {
        ArrayList<TagBean> tabTag = new ArrayList<TagBean>();
        String columns[] = {"versionNo", "tagType", "tagId", "tagContent",
                "starLevel"};
        // Keyed on starLevel and ordered by tagId ascending; for example, idTag 5 gives all
        // five-star tags sorted by their id.
        String selection = "starLevel = ?";
        String[] selectionArgs = {String.valueOf(idTag)};
        @SuppressLint("Recycle")
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "TAG_INFO", columns, selection,
                selectionArgs, null, null, "tagId asc");
        TagBean tagBean;
        while (cursor.moveToNext()) {
            tagBean = new TagBean();
            tagBean.setVersionNo(cursor.getString(0));
            tagBean.setTagType(cursor.getInt(1));
            tagBean.setTagId(cursor.getInt(2));
            tagBean.setTagContent(cursor.getString(3));
            tagBean.setStarLevel(cursor.getInt(4));
            tabTag.add(tagBean);
        }
        cursor.close();
        return tabTag;
    }
}
