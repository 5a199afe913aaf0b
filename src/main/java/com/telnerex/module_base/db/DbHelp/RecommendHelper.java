/*
 * Records recently used shops in the Often_used table under a type number and reads them back.
 * getInstance gives one instance that opens its own DatabaseHelper and keeps the writable
 * connection.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnerex.module_base.entity.RecommendInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendHelper {

    static volatile RecommendHelper helper;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public RecommendHelper(Context context) {
        this.dbHelper = new DatabaseHelper(context);
        db = this.dbHelper.getWritableDatabase();
    }

    public static RecommendHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (RecommendHelper.class) {
                if (helper == null) {
                    helper = new RecommendHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    public void insertSearchShop(String shopseq, int type, String updatedtime) {
        // Each call appends a row. shopseq is bound as text, but the INTEGER column stores numeric
        // text such as "12" as 12.
        db.execSQL("insert into " + DatabaseHelper.DB_SHOP_OFTEN_USED + " (shopseq ,type,updatedTime) values (?,?,?)", new Object[]{shopseq, type, updatedtime});
    }

    public List<RecommendInfo> getAllByType(int type) {
        List<RecommendInfo> list = new ArrayList<RecommendInfo>();
        // The limit rides on the order-by text, giving GROUP BY shopseq ORDER BY updatedTime desc
        // limit 2. The query returns at most two shops, ordered by updatedTime compared as text.
        Cursor cursor = db.query(true, DatabaseHelper.DB_SHOP_OFTEN_USED,
                null, "type = ?", new String[]{type + ""}, "shopseq", null,
                "updatedTime desc limit 2 ", null);

        while (cursor.moveToNext()) {
            RecommendInfo recommendInfo = new RecommendInfo();
            recommendInfo.setShopSeq(cursor.getInt(cursor.getColumnIndex("shopseq")));
            recommendInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
            recommendInfo.setUpdatedTime(cursor.getString(cursor.getColumnIndex("updatedTime")));
            list.add(recommendInfo);
        }
        cursor.close();
        return list;
    }
}
