/*
 * Stores and reads per-city ad rows in Ad_show_table (city name, flag and update time) through one
 * lazily created instance that keeps a writable DatabaseHelper database open. Lookups, inserts and
 * updates all use that same handle. insertAd always adds a row and updateAd only changes rows
 * matched by city name, so the caller must pick between them, for instance by testing
 * getStoreSearch for null.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnerex.module_base.entity.CityAreaBean;

import java.util.ArrayList;
import java.util.List;

public class AdShowHelper {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    static volatile AdShowHelper helper;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public AdShowHelper(Context context) {
        dbHelper = new DatabaseHelper(context);
        // The database is opened once here and then reused by every method for the object's whole
        // lifetime.
        db = dbHelper.getWritableDatabase();
    }

    public static AdShowHelper getInstance(Context context){
        if (helper == null) {
            //synchronized 解决多线程并发问题，保证数据紧缺性
            synchronized (StoreListHelper.class) {
                if (helper == null) {
                    // The application context is used so that the long-lived singleton holds no
                    // reference to a short-lived component.
                    helper = new AdShowHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * 查询该城市，广告信息
     * @return 返回查询日城市信息
     */
    public CityAreaBean getStoreSearch(String city){
        db.beginTransaction(); // 手动开启事务
        CityAreaBean info = null;
        // A distinct query over all columns that matches cityName exactly, with the city bound as
        // a parameter.
        Cursor cursor = db.query(true, "Ad_show_table", null, "cityName = ?", new String[] { city },
                null, null, null, null, null);
        // If several rows match, each pass overwrites info, so the last row read wins; if no row
        // matches, the method returns null.
        while (cursor.moveToNext()) {
            info = new CityAreaBean();
            info.setCity(cursor.getString( cursor.getColumnIndex("cityName")));
            info.setLabel(cursor.getString( cursor.getColumnIndex("cityFlag")));
            info.setUpdatedTime(cursor.getString( cursor.getColumnIndex("updatedTime")));
        }
        cursor.close();
        // This transaction only wraps a read, and it is committed and ended after the cursor is
        // closed.
        db.setTransactionSuccessful();//设置事务处理完成
        db.endTransaction();//结束事务
        return info;
    }


    public void insertAd(String city, String code, String version){
        String sql = "insert into Ad_show_table"
                + " (cityName,cityFlag,updatedTime) values (?,?,?)";
        // The values are bound in order, so city, code and version fill cityName, cityFlag and
        // updatedTime.
        db.execSQL(sql, new String[] {city,code,version});
    }

    public void updateAd(String city, String code, String version){
        String sql = "update Ad_show_table"
                + " set cityFlag = ? , updatedTime = ? where cityName = ?";
        // The argument order differs from the signature: code and version fill the SET
        // placeholders and city goes last for the WHERE. If no row has that name, nothing changes
        // and no row is added.
        db.execSQL(sql,new String[] {code,version,city });
    }

    /** 把本地AD基础信息取回画面  */
    public List<CityAreaBean> queryAll(){
        List<CityAreaBean> adList = new ArrayList<CityAreaBean>();
        CityAreaBean info = null;
        ArrayList<String> columnList = new ArrayList<String>();
        columnList.add("cityName");
        columnList.add("cityFlag");
        columnList.add("updatedTime");
        String columns[] = new String[columnList.size()];
        columnList.toArray(columns);
        // Reads every row with no filter and no ordering; an empty table gives an empty list.
        Cursor cursor = db.query("Ad_show_table", columns, null, null, null, null, null);
        while (cursor.moveToNext()) {
            info = new CityAreaBean();
            info.setCity(cursor.getString( cursor.getColumnIndex("cityName")));
            info.setLabel(cursor.getString( cursor.getColumnIndex("cityFlag")));
            info.setUpdatedTime(cursor.getString( cursor.getColumnIndex("updatedTime")));
            adList.add(info);
        }
        cursor.close();
        return adList;
    }

}
