/*
 * Mirrors a city list into CITY_INFO and answers lookups on it. insertCitys first clears the table
 * with delAll, then writes every city in one transaction under DatabaseHelper._writeLock. queryAll
 * returns all rows, and queryByName and queryCityIdByName map a city name to its parent id or its
 * own id. One lazily created instance keeps a single writable DatabaseHelper database for all of
 * these.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.TopCityInfo;

import java.util.ArrayList;
import java.util.List;

public class CityInfoHelper {
    static volatile CityInfoHelper helper;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public CityInfoHelper(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public static CityInfoHelper getInstance(Context context){
        if (helper == null) {
            //synchronized 解决多线程并发问题，保证数据紧缺性
            synchronized (CityInfoHelper.class) {
                if (helper == null) {
                    helper = new CityInfoHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /** 往本地放入城市信息  */
    public void insertCitys(List<TopCityInfo> cityList){
        // This delete runs before the lock and the transaction. If the batch below fails and rolls
        // back, the table is left empty rather than holding the previous cities.
        delAll();
        List<ContentValues> valList = new ArrayList<ContentValues>();
        ContentValues cv;
        for(TopCityInfo city : cityList){
            cv = new ContentValues();
            cv.put("cityId", Long.valueOf(city.getCityId()));
            cv.put("cityName", city.getCityName());
            // The province id is stored in the fatherId column, which queryByName later returns.
            cv.put("fatherId", Long.valueOf(city.getProvinceId()));
            cv.put("longitude", Double.valueOf(city.getLon()));
            cv.put("latitude", Double.valueOf(city.getLat()));
            // updatedTime is always written empty, so queryAll reports an empty versionNo for
            // every row stored here.
            cv.put("updatedTime", "");
            cv.put("abbrCityName", city.getAbbrCityName());
            valList.add(cv);
        }
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                int len = valList.size();
                for (int i = 0; i < len; i++) {
                    // replace, unlike insert, replaces any existing row that conflicts on one of
                    // the table's unique constraints instead of rejecting the new row.
                    db.replace("CITY_INFO", null, valList.get(i));
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("insertShopBaseInfo", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /** 把本地城市信息取回画面  */
    public ArrayList<CityBean> queryAll(){
        ArrayList<CityBean> cityList = new ArrayList<CityBean>();
        CityBean cityBean;
        ArrayList<String> columnList = new ArrayList<String>();
        columnList.add("cityId");
        columnList.add("cityName");
        columnList.add("fatherId");
        columnList.add("latitude");
        columnList.add("longitude");
        columnList.add("updatedTime");
        columnList.add("abbrCityName");

        String columns[] = new String[columnList.size()];
        columnList.toArray(columns);
        Cursor cursor = db.query("CITY_INFO", columns, null, null, null, null, null);
        while (cursor.moveToNext()) {
            cityBean = new CityBean();
            // The indexes follow columnList, which puts latitude at 3 before longitude at 4, the
            // reverse of the order used in insertCitys.
            cityBean.setCityId(cursor.getInt(0));
            cityBean.setCityName(cursor.getString(1));
            cityBean.setFatherId(cursor.getInt(2));
            cityBean.setLatitude(cursor.getString(3));
            cityBean.setLongitude(cursor.getString(4));
            // The updatedTime column is returned as the bean's versionNo.
            cityBean.setVersionNo(cursor.getString(5));
            cityBean.setAbbrCityName(cursor.getString(6));
            cityList.add(cityBean);
        }
        cursor.close();
        return cityList;
    }

    public String queryByName(String name){
        // The result defaults to "0" when no city has that name. When several rows share the name,
        // the loop keeps the last one read.
        String ret = "0";
        String rawSql = "" ;
        rawSql += "select " + "fatherId" + " ";
        rawSql += "from " + "CITY_INFO" + " ";
        rawSql += "where " + "cityName" + " = ?";

        Cursor cursor = db.rawQuery(rawSql, new String[]{name});
        while(cursor.moveToNext()){
            ret = cursor.getString(0);
        }
        cursor.close();

        return ret;
    }
    public String queryCityIdByName(String name){
        // As in queryByName, the result is "0" when nothing matches and the last matching row wins
        // when there are several.
        String cityId = "0";
        String rawSql = "select " + "cityId" +" from " + "CITY_INFO"
                + " where " + "cityName" + " = ?";
        Cursor cursor = db.rawQuery(rawSql, new String[]{name});

        while(cursor.moveToNext()){
            cityId = cursor.getString(0);
        }
        cursor.close();
        return cityId;
    }


    public void delAll(){
        // Deletes all rows but keeps the table. insertCitys calls this before every reload.
        String sql = "DELETE FROM " + "CITY_INFO";
        db.execSQL(sql);
    }
}
