/*
 * Stores and lists recently used send-car locations in the Send_Info table, opened for writing
 * through DatabaseHelper with one lazily created shared instance. Rows are matched by poiname:
 * queryByName counts them, insertSearchShop adds one, updateLastShop rewrites the other fields,
 * and getAll returns the ten newest.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnerex.module_base.entity.SearchPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class SendCarPoiHelper {
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    static volatile SendCarPoiHelper helper;

    /**
     * The constructor is public, so an instance made directly bypasses the shared one and opens
     * its own helper.
     */
    public SendCarPoiHelper(Context context){
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public static SendCarPoiHelper getInstance(Context context){
        if(helper == null){
            // The lock is PoiInfoHelper's class object, not this class's, so creation here
            // contends with any code synchronizing on that same object.
            synchronized (PoiInfoHelper.class){
                if(helper==null){
                    helper = new SendCarPoiHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }


    public String queryByName(String poiName) {
        String sql = "select count(*) from Send_Info where poiname = ?  ";
        Cursor c = db.rawQuery(sql, new String[]{poiName});
        String count = "0";
        while (c.moveToNext()){
            count = c.getString(0);
        }
        c.close();
        return  count;
    }

    /**
     * Adds a row without checking for an existing poiname; lat and lng are bound as strings.
     */
    public void insertSearchShop(String poiName,String poiAddress,String updatedTime,String lat,String lng,String city) {
        Object[] poiParams = {poiName, poiAddress, updatedTime,lat,lng,city};
        String poiSql = "insert into Send_Info (poiname ,poiaddress,updatedTime,lat,lng,city) values (?,?,?,?,?,?)";
        db.execSQL(poiSql, poiParams);
    }

    /**
     * city is first in the signature but binds fifth to match its placeholder; every row with this
     * poiname is rewritten.
     */
    public void updateLastShop(String city,String poiAddress,String updateTime,String lat,String lng,String poiName) {
        String sql = "update Send_Info  set poiaddress =  ? ,updatedTime = ? ,lat = ? ,lng = ?,city = ? where poiname = ? ";
        db.execSQL(sql, new String[]{poiAddress,updateTime,lat,lng,city,poiName});
    }

    public List<SearchPoiInfo> getAll() {
        List<SearchPoiInfo> mData = new ArrayList<>();
        //按更新时间倒序，取10条数据
        Cursor cursor = db.query("Send_Info", null, null, null, null, null, "updatedTime desc limit 10");
        while (cursor.moveToNext()) {
            SearchPoiInfo info = new SearchPoiInfo();
            // Columns are looked up by name, so this loop does not depend on the table's column
            // order.
            info.setPoiName(cursor.getString(cursor.getColumnIndex("poiname")));
            info.setUpdatedTime(cursor.getString(cursor.getColumnIndex("updatedTime")));
            info.setPoiAddress(cursor.getString(cursor.getColumnIndex("poiaddress")));
            info.setLat(cursor.getString(cursor.getColumnIndex("lat")));
            info.setLng(cursor.getString(cursor.getColumnIndex("lng")));
            info.setCity(cursor.getString(cursor.getColumnIndex("city")));
            mData.add(info);
        }
        cursor.close();
        return mData;
    }

    public void deleteAll() {
        String sql = "delete from Send_Info";
        db.execSQL(sql);
    }
}
