/*
 * Stores the history of chosen stores and addresses in the Store_list table, keyed by saveType so
 * that the pick-up, return and store-search histories stay apart. insertSearchShop removes any
 * earlier row for the same store or address and inserts the new one, both in one transaction, so
 * each entry has one row per saveType. getStoreSearch reads a city's rows back, newest first, into
 * StoreBaseInfoForApp objects. All reads and writes use the one database opened when the single
 * instance is built.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnerex.module_base.entity.StoreBaseInfoForApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店/地址搜索历史（Store_list 表）。saveType：0 取车历史，1 还车历史，2 门店搜索历史；ispoi：2 地址，1 门店。
 */
public class StoreListHelper {
    /**
     * Caps only how many rows getStoreSearch returns. Older rows stay in the table until deleteAll
     * is called.
     */
    private static final int MAX_PER_CITY = 10;
    private final SQLiteDatabase db;
    private static volatile StoreListHelper helper;

    private StoreListHelper(Context context) {
        db = new DatabaseHelper(context).getWritableDatabase();
    }

    public static StoreListHelper getInstance(Context context) {
        // Double-checked locking on the volatile field. The first caller's application context
        // opens the database, and the Context argument of later calls is ignored.
        if (helper == null) {
            synchronized (StoreListHelper.class) {
                if (helper == null) {
                    helper = new StoreListHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * 记一条历史：同一 saveType 下同一门店（或同名地址）只保留最新的一条
     */
    public void insertSearchShop(int saveType, int isPoi, int storeType, long storeId, long shopSeq, String storeName,
                                 String operOrgCode, String businessStartTime, String businessEndTime, String cityCode,
                                 String cityName, String areaCode, String areaName, String detailAddress,
                                 String navigationAddress, String locationDes, String baiduLongitude, String baiduLatitude,
                                 int deliveryServiceStatus, int canReturnStatus, int crossStoreReturnStatus,
                                 String storePhone, String storeTel, String updatedTime) {
        // Delete and insert run in one transaction. If the insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back the delete, so the old entry survives.
        db.beginTransaction();
        try {
            // An address (ispoi 2) is matched by storeName within its saveType. A store is matched
            // by ispoi, storeId and shopSeq. Example: choosing the same store twice as a return
            // location (saveType 1) leaves one row, holding the newer updatedTime.
            if (isPoi == 2) {
                db.execSQL("delete from " + DatabaseHelper.DB_STORE_LIST + " where saveType = ? and ispoi = 2 and storeName = ?",
                        new Object[]{saveType, storeName});
            } else {
                db.execSQL("delete from " + DatabaseHelper.DB_STORE_LIST + " where saveType = ? and ispoi = ? and storeId = ? and shopSeq = ?",
                        new Object[]{saveType, isPoi, storeId, shopSeq});
            }
            // The 24 column names and the values array are listed in the same order. A new column
            // needs a name here, a placeholder and a value at the matching place.
            db.execSQL("insert into " + DatabaseHelper.DB_STORE_LIST + " (saveType, ispoi, storeType, storeId, shopSeq, storeName,"
                            + " operOrgCode, businessStartTime, businessEndTime, cityCode, cityName, areaCode, areaName, detailAddress,"
                            + " navigationAddress, locationDes, baiduLongitude, baiduLatitude, deliveryServiceStatus, canReturnStatus,"
                            + " crossStoreReturnStatus, storePhone, storeTel, updatedTime) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{saveType, isPoi, storeType, storeId, shopSeq, storeName, operOrgCode, businessStartTime,
                            businessEndTime, cityCode, cityName, areaCode, areaName, detailAddress, navigationAddress,
                            locationDes, baiduLongitude, baiduLatitude, deliveryServiceStatus, canReturnStatus,
                            crossStoreReturnStatus, storePhone, storeTel, updatedTime});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 该城市的历史，最新的在前，最多 10 条 */
    public List<StoreBaseInfoForApp> getStoreSearch(int saveType, String cityName) {
        List<StoreBaseInfoForApp> list = new ArrayList<>();
        // A null cityName is searched as the empty string. That matches only rows whose cityName
        // is '', not rows stored with NULL.
        Cursor c = db.query(DatabaseHelper.DB_STORE_LIST, null, "saveType = ? and cityName = ?",
                new String[]{String.valueOf(saveType), cityName == null ? "" : cityName},
                null, null, "updatedTime desc", String.valueOf(MAX_PER_CITY));
        while (c.moveToNext()) {
            StoreBaseInfoForApp info = new StoreBaseInfoForApp();
            // Only ispoi 2 reads back as an address; 1 and any other value read back as a store.
            info.setPoi(c.getInt(c.getColumnIndexOrThrow("ispoi")) == 2);
            info.setStoreType(c.getInt(c.getColumnIndexOrThrow("storeType")));
            info.setId(c.getLong(c.getColumnIndexOrThrow("storeId")));
            info.setShopSeq(c.getLong(c.getColumnIndexOrThrow("shopSeq")));
            info.setStoreName(c.getString(c.getColumnIndexOrThrow("storeName")));
            info.setOperOrgCode(c.getString(c.getColumnIndexOrThrow("operOrgCode")));
            info.setBusinessStartTime(c.getString(c.getColumnIndexOrThrow("businessStartTime")));
            info.setBusinessEndTime(c.getString(c.getColumnIndexOrThrow("businessEndTime")));
            info.setCityCode(c.getString(c.getColumnIndexOrThrow("cityCode")));
            info.setCityName(c.getString(c.getColumnIndexOrThrow("cityName")));
            info.setAreaCode(c.getString(c.getColumnIndexOrThrow("areaCode")));
            info.setAreaName(c.getString(c.getColumnIndexOrThrow("areaName")));
            info.setDetailAddress(c.getString(c.getColumnIndexOrThrow("detailAddress")));
            info.setNavigationAddress(c.getString(c.getColumnIndexOrThrow("navigationAddress")));
            info.setLocationDes(c.getString(c.getColumnIndexOrThrow("locationDes")));
            info.setBaiduLongitude(c.getString(c.getColumnIndexOrThrow("baiduLongitude")));
            info.setBaiduLatitude(c.getString(c.getColumnIndexOrThrow("baiduLatitude")));
            info.setDeliveryServiceStatus(c.getInt(c.getColumnIndexOrThrow("deliveryServiceStatus")));
            info.setCanReturnStatus(c.getInt(c.getColumnIndexOrThrow("canReturnStatus")));
            info.setCrossStoreReturnStatus(c.getInt(c.getColumnIndexOrThrow("crossStoreReturnStatus")));
            info.setStorePhone(c.getString(c.getColumnIndexOrThrow("storePhone")));
            info.setStoreTel(c.getString(c.getColumnIndexOrThrow("storeTel")));
            info.setUpdatedTime(c.getString(c.getColumnIndexOrThrow("updatedTime")));
            list.add(info);
        }
        c.close();
        return list;
    }

    public void deleteAll() {
        // Clears the history of every saveType and every city at once.
        db.execSQL("delete from " + DatabaseHelper.DB_STORE_LIST);
    }
}
