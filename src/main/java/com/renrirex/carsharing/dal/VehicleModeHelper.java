/*
 * Keeps a local copy of the vehicle model list in the vehicleMode SQLite table. insertShop
 * replaces the whole table with rows built from a list of maps, converting each field through
 * ComUtility before the write. Readers return the rows as VehicleModel objects or as string maps,
 * or return single values: the newest update time, the row count and a model's grade. A lazily
 * created singleton owns the one writable database handle, and writes hold
 * DatabaseHelper._writeLock and run in a transaction.
 */
package com.renrirex.carsharing.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.isv.app.domain.VehicleModel;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 车型数据库处理类
 */
@NBSInstrumented
public class VehicleModeHelper {
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * Volatile, so the unlocked null check in getInstance sees a fully constructed helper.
     */
    private static volatile VehicleModeHelper mVehicleModeHelper;

    private VehicleModeHelper(Context context) {
        this.dbHelper = new DatabaseHelper(context);
        this.db = this.dbHelper.getWritableDatabase();
    }

    /**
     * Double-checked locking: the second check inside the lock stops two racing callers from each
     * building a helper. Passing the application context keeps the singleton from holding a
     * shorter-lived context.
     */
    public static VehicleModeHelper getInstance(Context context) {
        if (mVehicleModeHelper == null)
            synchronized (VehicleModeHelper.class) {
                if (mVehicleModeHelper == null)
                    mVehicleModeHelper = new VehicleModeHelper(context
                            .getApplicationContext());
            }
        return mVehicleModeHelper;

    }

    /**
     * 插入车型数据
     *
     * @param paramsList
     */
    public void insertShop(List paramsList) {
        List<ContentValues> contentList = new ArrayList<ContentValues>();
        for (int i = 0, len = paramsList.size(); i < len; i++) {
            // Each element must be a LinkedHashMap; any other type throws ClassCastException here,
            // before the database is touched.
            Map<String, Object> vehiclemode = (LinkedHashMap<String, Object>) paramsList.get(i);
            ContentValues values = new ContentValues();
            values.put("vehicleModelSeq", ComUtility.objectToInteger(vehiclemode.get("vehicleModelSeq")));
            values.put("vehicleModelName", ComUtility.objectToString(vehiclemode.get("vehicleModelName")));
            values.put("approvedSeats", ComUtility.objectToInteger(vehiclemode.get("approvedSeats")));
            values.put("price", ComUtility.objectToInteger(vehiclemode.get("price")));
            values.put("maxMileage", ComUtility.objectToInteger(vehiclemode.get("maxMileage")));
            values.put("priceUnit", ComUtility.objectToString(vehiclemode.get("priceUnit")));
            values.put("priceDesc", ComUtility.objectToString(vehiclemode.get("priceDesc")));
            values.put("vehicleType", ComUtility.objectToInteger(vehiclemode.get("vehicleType")));
            values.put("updateTime", ComUtility.objectToString(vehiclemode.get("updateTime")));
            values.put("grade", ComUtility.objectToInteger(vehiclemode.get("grade")));
            contentList.add(values);
        }

        // All values are built before taking the lock, so the lock is held only for the database
        // work.
        synchronized (DatabaseHelper._writeLock) {
            this.db.beginTransaction();
            // The delete and the inserts share one transaction: if any step throws, endTransaction
            // runs without setTransactionSuccessful and rolls back, so the old rows stay. An empty
            // list leaves the table empty.
            try {
                //先清空数据表
                NBSSQLiteInstrumentation.delete(this.db, "vehicleMode", null, null);
                for (int i = 0, len = contentList.size(); i < len; i++) {
                    // 向表中插入车型数据
                    NBSSQLiteInstrumentation.insert(this.db, "vehicleMode", null,
                            contentList.get(i));
                }
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        }
    }

    /**
     * 查询全部车型列表
     *
     */
    public ArrayList<VehicleModel> getAll() {
        ArrayList<VehicleModel> list = new ArrayList<VehicleModel>();
        Cursor cursor = NBSSQLiteInstrumentation.query(this.db, "vehicleMode", null,
                null, null, null, null, null);
        VehicleModel shop;
        while (cursor.moveToNext()) {
            shop = new VehicleModel();
            // Columns are looked up by name, so the table's column order does not matter.
            // priceUnit, priceDesc, vehicleType, updateTime and grade are not copied.
            shop.setVehicleModelSeq(cursor.getInt(cursor
                    .getColumnIndex("vehicleModelSeq")));
            shop.setVehicleModelName(cursor.getString(cursor
                    .getColumnIndex("vehicleModelName")));
            shop.setApprovedSeats(cursor.getInt(cursor
                    .getColumnIndex("approvedSeats")));
            shop.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
            shop.setMaxMileage(cursor.getInt(cursor
                    .getColumnIndex("maxMileage")));
            list.add(shop);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取车型列表
     */
    public ArrayList<Map> getModeList() {
        String columns[] = {"vehicleModelSeq", "vehicleModelName", "approvedSeats", "price", "maxMileage"};
        ArrayList<Map> list = new ArrayList<>();

        Cursor c = NBSSQLiteInstrumentation.query(this.db, "vehicleMode", columns,
                null, null, null, null, null);
        while (c.moveToNext()) {
            Map<String, Object> line = new HashMap<>();
            for (int i = 0, len = columns.length; i < len; i++) {
                String key = columns[i];
                // Every value is read as text, so integer columns come back as strings; for
                // example, price 150 becomes "150". A null column gives null.
                String value = c.getString(i);
                line.put(key, value);
            }
            list.add(line);
        }
        c.close();
        return list;
    }

    /**
     * 删除数据表
     */
    public void deleteTable() {
        synchronized (DatabaseHelper._writeLock) {
            this.db.beginTransaction();
            try {
                NBSSQLiteInstrumentation.execSQL(this.db,
                        "delete from " + "vehicleMode");
                this.db.setTransactionSuccessful();
            } catch (Exception e) {
                // A failure is logged and the transaction rolls back, leaving the rows in place.
                Log.e("vehicleMode", e.getMessage(), e);
            } finally {
                this.db.endTransaction();
            }
        }
    }

    /**
     * 查询车型更新时间
     *
     * @return 更新时间
     */
    public String queryUpdateTime() {
        String updateTime = "";
        // max() with no grouping yields one row even on an empty table, where the value is SQL
        // NULL, so the result is then null. The "" default is kept only if no row comes back, and
        // the order clause does not change that single row.
        String columns[] = {"max(updateTime)"};
        Cursor cursor = NBSSQLiteInstrumentation.query(this.db, "vehicleMode", columns,
                null, null, null, null, "updateTime desc ", null);
        if (cursor.moveToNext()) {
            updateTime = cursor.getString(0);
        }
        cursor.close();
        return updateTime;
    }

    /**
     * 查询车型数据数量
     */
    public long getSzie() {
        // count(*) always returns exactly one row, so moveToFirst succeeds and an empty table
        // gives 0.
        String sql = "select count(*) from vehicleMode";
        Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
        cursor.moveToFirst();
        long result = cursor.getLong(0);
        cursor.close();
        return result;
    }

    /**
     * 根据车型id查询车型可预约等级数据库
     */
    public int queryGradeBy(String vehicleModeSeq) {
        // The sequence is bound as the ? argument, not used as a column name.
        String[] columns = {vehicleModeSeq};
        // Stays 0 when no model has this sequence.
        int grade = 0;
        String querySql = "select grade from vehicleMode where vehicleModelSeq = ?";
        Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, querySql, columns);
        if (cursor.moveToNext()) {
            grade = cursor.getInt(0);
        }
        cursor.close();
        return grade;
    }

}
