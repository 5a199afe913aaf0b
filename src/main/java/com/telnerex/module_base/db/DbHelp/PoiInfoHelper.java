/*
 * Keeps a search history of places in the POI_INFO table, using one shared writable database.
 * Places are matched by poiname. queryByName counts the rows with that name, and insertSearchShop
 * adds a row. updateLastShop rewrites the address, time and coordinates of every row with that
 * name. getAll returns the ten rows with the greatest updatedTime.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnerex.module_base.entity.SearchPoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索历史（POI_INFO 表）
 */
public class PoiInfoHelper {
    private final SQLiteDatabase db;
    private static volatile PoiInfoHelper helper;

    private PoiInfoHelper(Context context) {
        db = new DatabaseHelper(context).getWritableDatabase();
    }

    public static PoiInfoHelper getInstance(Context context) {
        // Double-checked locking on the volatile field creates one instance per process. The
        // instance keeps only the application context, so the Context passed in is not retained.
        if (helper == null) {
            synchronized (PoiInfoHelper.class) {
                if (helper == null) {
                    helper = new PoiInfoHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /** 同名记录的条数（字符串） */
    public String queryByName(String poiName) {
        Cursor c = db.rawQuery("select count(*) from " + DatabaseHelper.DB_POI + " where poiname = ?", new String[]{poiName});
        // count(*) always yields exactly one row, so the loop reads it once. The "0" default is
        // returned only if the cursor has no row.
        String count = "0";
        while (c.moveToNext()) {
            count = c.getString(0);
        }
        c.close();
        return count;
    }

    public void insertSearchShop(String poiName, String poiAddress, String updatedTime, String lat, String lng) {
        db.execSQL("insert into " + DatabaseHelper.DB_POI + " (poiname, poiaddress, updatedTime, lat, lng) values (?,?,?,?,?)",
                new Object[]{poiName, poiAddress, updatedTime, lat, lng});
    }

    public void updateLastShop(String poiName, String poiAddress, String updatedTime, String lat, String lng) {
        // Changes only rows that already have this name. For a new name it writes nothing, so the
        // first row must come from insertSearchShop.
        db.execSQL("update " + DatabaseHelper.DB_POI + " set poiaddress = ?, updatedTime = ?, lat = ?, lng = ? where poiname = ?",
                new Object[]{poiAddress, updatedTime, lat, lng, poiName});
    }

    /** 最近的 10 条 */
    public List<SearchPoiInfo> getAll() {
        List<SearchPoiInfo> data = new ArrayList<>();
        // The limit is appended to the ORDER BY argument, so the generated SQL ends with "order by
        // updatedTime desc limit 10".
        Cursor cursor = db.query(DatabaseHelper.DB_POI, null, null, null, null, null, "updatedTime desc limit 10");
        while (cursor.moveToNext()) {
            SearchPoiInfo info = new SearchPoiInfo();
            info.setPoiName(cursor.getString(cursor.getColumnIndexOrThrow("poiname")));
            info.setUpdatedTime(cursor.getString(cursor.getColumnIndexOrThrow("updatedTime")));
            info.setPoiAddress(cursor.getString(cursor.getColumnIndexOrThrow("poiaddress")));
            info.setLat(cursor.getString(cursor.getColumnIndexOrThrow("lat")));
            info.setLng(cursor.getString(cursor.getColumnIndexOrThrow("lng")));
            data.add(info);
        }
        cursor.close();
        return data;
    }

    public void deleteAll() {
        db.execSQL("delete from " + DatabaseHelper.DB_POI);
    }
}
