/*
 * Keeps one lazily created, process-wide instance that opens shop.db for writing through
 * ShopSQLiteHelper and deletes every Last_Shop row that belongs to a given agencyId.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SearchHelper {
    private ShopSQLiteHelper dbHelper;
    private SQLiteDatabase db;
    static volatile SearchHelper helper;

    private SearchHelper(Context context){
        dbHelper = new ShopSQLiteHelper(context);
        db = dbHelper.getWritableDatabase();
    }
    /**
     * Double-checked locking on the volatile field builds the instance once, and it is built from
     * the application context rather than the caller's own.
     */
    public static SearchHelper getInstance(Context context){
        if(helper == null){
            synchronized (SearchHelper.class){
                if(helper==null){
                    helper = new SearchHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    public void delByKey(String agencyId) {
        String st = "delete FROM " + ShopSQLiteHelper.DB_Last_Shop + " WHERE agencyId = ? ";
        Object[] selectionArgs = {agencyId};
        db.execSQL(st, selectionArgs);
    }
}
