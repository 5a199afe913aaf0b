/*
 * Caches city records in the CITY_INFO table of a shared SQLite database and reads them back.
 * Server data arrives as a list of maps, each turned into a row and upserted by cityId inside one
 * transaction, with every row stamped with the batch's version string. queryVersion then reports
 * the highest stamp, queryAll rebuilds CityBean objects, and delAll empties the table. One
 * instance per process is obtained through getInstance, which holds a single writable database
 * handle.
 */
package com.renrirex.carsharing.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrirex.carsharing.utils.ComUtility;
import com.telnerex.module_base.entity.CityBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@NBSInstrumented
public class CityInfoHelper {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    static volatile CityInfoHelper helper;
    public CityInfoHelper(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public static CityInfoHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (CityInfoHelper.class) {
                if (helper == null) {
                    // The application context is used so the cached singleton never holds on to an
                    // activity.
                    helper = new CityInfoHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * Each element must be a LinkedHashMap, or the cast throws ClassCastException before anything
     * is written.
     */
    public void insertCityInfo(List shopList, String dbVersion) {
        List<ContentValues> list = new ArrayList<ContentValues>();

        for (int i = 0; i < shopList.size(); i++) {
            LinkedHashMap shopMap = (LinkedHashMap) shopList.get(i);
            ContentValues values = new ContentValues();
            values.put("cityId", ComUtility.objectToInteger(shopMap.get("cityId")));
            values.put("cityName", ComUtility.objectToString(shopMap.get("cityName")));
            values.put("fatherId", ComUtility.objectToInteger(shopMap.get("fatherId")));
            values.put("longitude", ComUtility.objectToString(shopMap.get("longitude")));
            values.put("latitude", ComUtility.objectToString(shopMap.get("latitude")));
            // Every row in the batch gets the same stamp, which is what queryVersion later reads
            // back as the maximum.
            values.put("updatedTime", dbVersion);
            list.add(values);

        }
        // Shares DatabaseHelper's write lock so this batch does not interleave with other writers
        // using that lock.
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                for (int i = 0, size = list.size(); i < size; i++) {
                    // Update the existing row; insert when no row matched
                    int result = NBSSQLiteInstrumentation.update(db, "CITY_INFO",
                            list.get(i), " cityId= ?  ", new String[]{list.get(i).get("cityId").toString()});
                    if (result == 0 || result == -1) {
                        NBSSQLiteInstrumentation.insert(db, "CITY_INFO", null,
                            list.get(i));
                    }
                }
                // Reached only if every row succeeded; on any exception this is skipped, so
                // endTransaction rolls back the whole batch and the error is only logged, not
                // rethrown.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("insertShopBaseInfo", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }

        }
    }

    public ArrayList<CityBean> queryAll() {
        ArrayList<CityBean> list = new ArrayList<CityBean>();
        // Column order here fixes the cursor indexes below; note latitude is index 3 and longitude
        // index 4.
        String[] columns = {"cityId", "cityName", "fatherId", "latitude", "longitude", "updatedTime"};
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "CITY_INFO", columns, null, null, null, null, null);
        while (cursor.moveToNext()) {
            CityBean builder = new CityBean();
            builder.setCityId(cursor.getInt(0));
            builder.setCityName(cursor.getString(1));
            builder.setFatherId(cursor.getInt(2));
            builder.setLatitude(cursor.getString(3));
            builder.setLongitude(cursor.getString(4));
            builder.setVersionNo(cursor.getString(5));
            list.add(builder);
        }
        cursor.close();
        return list;
    }
    public String queryVersion() {
        String[] columns = {"max(updatedTime)"};
        // max() is an aggregate with no GROUP BY, so the cursor holds a single row and the loop
        // reads only that one value.
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "CITY_INFO", columns, null, null, null, null, "updatedTime desc ", null);
        String returnStr = "";
        while (cursor.moveToNext()) {
            returnStr = cursor.getString(0);
            break;
        }
        cursor.close();
        return returnStr;
    }

    /**
     * Removes every row without a transaction or the shared write lock.
     */
    public void delAll() {
        String sql = "DELETE FROM ";
        String sql2 = sql + "CITY_INFO";
        NBSSQLiteInstrumentation.execSQL(db, sql2);
    }

    /**
     * Closes the handle shared by the singleton, so later calls on the cached instance cannot use
     * the database.
     */
    public void CloseDb() {
        db.close();
    }


}
