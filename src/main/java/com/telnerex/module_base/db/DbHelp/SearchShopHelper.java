/*
 * Reads and writes the recent-shop history in the Last_Shop table of search_shop.db through one
 * lazily created shared instance, and also reads single columns of SHOP_INFO rows by shopSeq. A
 * history row is addressed by shopName plus agencyId: queryByName counts matches, insertLastShop
 * adds a row, updateLastShop refreshes its updateTime and delByName removes it. getLastPoiList and
 * queryAll turn cursor rows into LastShop objects, and queryAll reads columns by position, so it
 * depends on the column order that SearchShopSQLiteHelper creates.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.telnerex.module_base.entity.LastShop;
import com.telnerex.mylibrary.logger.AppLog;

import java.util.ArrayList;
import java.util.List;

public class SearchShopHelper {
    /**
     * Opens search_shop.db; the Last_Shop name used below comes from ShopSQLiteHelper but is the
     * same string as SearchShopSQLiteHelper.DB_Last_Shop, so the statements reach this database's
     * table.
     */
    private SearchShopSQLiteHelper dbHelper;
    private SQLiteDatabase db;
    static volatile SearchShopHelper helper;

    private SearchShopHelper(Context context){
        dbHelper = new SearchShopSQLiteHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Double-checked locking on the volatile field creates the instance once, and it is built from
     * the application context rather than the caller's own.
     */
    public static SearchShopHelper getInstance(Context context){
        if(helper == null){
            synchronized (SearchShopHelper.class){
                if(helper==null){
                    helper = new SearchShopHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * Adds a row without checking for an existing one, so two calls for the same shop store two
     * rows; an SQLException is printed and swallowed, so the caller cannot tell the insert failed.
     */
    public void insertLastShop(LastShop shopInfo){
        AppLog.d("SearchShopHelper insertLastShop shopInfo:" + shopInfo);
        try {
            // Values bind by position and must follow the column list of the insert, which puts
            // agencyId after isrestRict rather than in table order; a new column means editing
            // both lists together.
            Object[] lastShopParams = {shopInfo.getShopSeq(), shopInfo.getShopName(), shopInfo.getAddress(), shopInfo.getLatitude(), shopInfo
                    .getLongitude(), shopInfo.getParkAmount(), shopInfo.getPickVehAmount(), shopInfo.getUpdateTime(),
                    shopInfo.getIsPoi(), shopInfo.getRestrict(), shopInfo.getAgencyId(), shopInfo.getGrade(),
                    shopInfo.getShopKind(), shopInfo.getShopType(), shopInfo.getShopBrandType(), shopInfo.getBusinessTag(),
                    shopInfo.getShopOpenTime(), shopInfo.getShopCloseTime(), shopInfo.getStackCnt(), shopInfo.getReturnVehAmount(), shopInfo.getDailyPickvehAmount(),
                    shopInfo.getDailyReturnvehAmount(), shopInfo.getBookingPickvehAmount(), shopInfo.getBookingReturnvehAmount()};
            db.execSQL("insert into Last_Shop (shopSeq ,shopName ,address ,latitude ,longitude,parkAmount,pickVehAmount,updateTime ,isPoi ,isrestRict,agencyId,grade,shopKind,shopType,shopBrandType,businessTag,shopOpenTime,shopCloseTime,stackCnt,returnVehAmount,dailyPickvehAmount,dailyReturnvehAmount,bookingPickvehAmount,bookingReturnvehAmount) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", lastShopParams);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * count(*) always yields exactly one row, so the loop runs once and returns the count as text,
     * such as "0" or "2".
     */
    public String queryByName(String shopName,String agencyId) {
        String sql = "select count(*) from "+ShopSQLiteHelper.DB_Last_Shop+" where shopName = ?  and agencyId = ?";
        Cursor c = db.rawQuery(sql, new String[]{shopName,agencyId});
        String count = "0";
        while (c.moveToNext()){
           count = c.getString(0);
        }
        c.close();
        return  count;
    }


    /**
     * updateTime is bound first because its placeholder comes first in the SQL, though it is the
     * second parameter; every row matching the name and agency is updated.
     */
    public void updateLastShop(String shopName,String updateTime,String agencyId) {
        String updatesql = "update "+ShopSQLiteHelper.DB_Last_Shop+" set updateTime = ? WHERE shopName = ? and agencyId = ? ";
        db.execSQL(updatesql, new String[]{updateTime,shopName,agencyId});
    }

    /**
     * With a non-empty searchKey, returns POI rows whose shopName or address contains it, newest
     * updateTime first; a null or empty searchKey applies no filter, so every row comes back in
     * storage order.
     */
    public List<LastShop> getLastPoiList(String searchKey,String agencyId) {
        if (searchKey == null)
            searchKey = "";
        String selection = null;
        String[] selectionArgs = null;
        String[] columns = new String[]{"shopSeq", "shopName", "address", "latitude", "longitude", "parkAmount", "pickVehAmount", "updateTime",
                "isPoi", "isrestRict", "grade", "shopKind"};
        List<LastShop> ret = new ArrayList<>();
        if (!searchKey.equals("")) {
            // An empty agencyId is replaced by "00" in the bind arguments, so key "park" with
            // agencyId "" matches only rows whose agencyId is "00".
            if (agencyId.equals("")) {
                // ORDER BY sits inside the selection text because query() places the selection
                // right after WHERE and no orderBy argument is passed, giving "... and isPoi = ?
                // ORDER BY updateTime desc".
                selection = " (shopName like ? OR address like ? ) and agencyId = ? and isPoi = ? " + " ORDER BY " + "updateTime" + " desc";
                // Wrapping the key in % makes LIKE a substring match; % or _ inside the key still
                // act as wildcards.
                searchKey = "%" + searchKey + "%";
                selectionArgs = new String[]{searchKey, searchKey, "00", "1"};
            }else {
                selection = " (shopName like ? OR address like ? ) and agencyId = ? and isPoi = ? " + " ORDER BY " + "updateTime" + " desc";
                searchKey = "%" + searchKey + "%";
                selectionArgs = new String[]{searchKey, searchKey, agencyId, "1"};
            }

        }

        Cursor c = db.query(ShopSQLiteHelper.DB_Last_Shop, columns, selection, selectionArgs, null, null, null);

        while (c.moveToNext()) {
            LastShop poi = new LastShop();
            // Indices refer to the columns array above, not the table layout; column 8 (isPoi) is
            // not read and every item gets isPoi "1".
            poi.setShopSeq(c.getInt(0));
            poi.setShopName(c.getString(1));
            poi.setAddress(c.getString(2));
            poi.setLatitude(c.getInt(3));
            poi.setLongitude(c.getInt(4));
            poi.setParkAmount(c.getFloat(5));
            poi.setPickVehAmount(c.getFloat(6));
            poi.setUpdateTime(c.getString(7));
            poi.setIsPoi("1");
            poi.setRestrict(c.getString(9));
            poi.setGrade(c.getString(10));
            poi.setShopKind(c.getInt(11));
            ret.add(poi);
        }
        c.close();
        return ret;
    }

    /**
     * Returns every row for the agency, newest first, reading indices 0 to 23 from select *, which
     * match the 24 columns in SearchShopSQLiteHelper's creation order; adding or reordering
     * columns there shifts every index here.
     */
    public List<LastShop> queryAll(String agencyId) {
        List<LastShop> list = new ArrayList<LastShop>();
        String sql = "select * from " + ShopSQLiteHelper.DB_Last_Shop + " where agencyId = ? order by updateTime desc";
        Cursor c = db.rawQuery(sql, new String[]{agencyId});


        while (c.moveToNext()) {
                LastShop info = new LastShop(
                        c.getInt(0),
                        c.getString(1),
                        c.getString(2),
                        c.getInt(3),
                        c.getInt(4),
                        c.getFloat(5),
                        c.getFloat(6),
                        c.getString(7),
                        c.getString(8),
                        c.getString(9),
                        c.getString(10),
                        c.getInt(11),
                        c.getInt(12),
                        c.getInt(13),
                        c.getInt(14),
                        c.getString(15),
                        c.getString(16),
                        c.getString(17),
                        c.getInt(18),
                        c.getFloat(19),
                        c.getFloat(20),
                        c.getFloat(21),
                        c.getFloat(22),
                        c.getFloat(23)
                        );
                list.add(info);
        }
        c.close();
        return list;
    }
    public void delByKey(String agencyId) {
        String st = "delete FROM " + ShopSQLiteHelper.DB_Last_Shop + " WHERE agencyId = ? ";
        Object[] selectionArgs = {agencyId};
        db.execSQL(st, selectionArgs);
    }

    public void delAll() {
        String st = "delete FROM Last_Shop ";
        db.execSQL(st);
    }

    /**
     * Removes every row with this name and agency, duplicates included.
     */
    public void delByName(String shopName,String agencyId) {
        String st = "delete FROM Last_Shop WHERE shopName =? and agencyId = ?";
        String[] selectionArgs = {shopName,agencyId};
        db.execSQL(st, selectionArgs);
    }

    /**
     * Returns the selected column of the SHOP_INFO row for shopSeq as text, or "" when no row
     * matches; with several matches the last row read wins.
     */
    public String getShopInfo(String shopSeq){
        String sql = "select isrestRict from SHOP_INFO where shopSeq = ?";
        Cursor c = db.rawQuery(sql, new String[]{shopSeq});
        String shopRestrict = "";
        while (c.moveToNext()){
           shopRestrict = c.getString(0);
        }
        c.close();
        return shopRestrict;
    }
    /**
     * 根据门店编号，获取门店是否为中转站
     * @param shopSeq
     * @return
     */
    public int getIsTransferStation(String shopSeq){
        String sql = "select isTransferStation from "+ShopSQLiteHelper.DB_SHOP_INFO_TABLE+" where shopSeq = ?";
        Cursor c = db.rawQuery(sql, new String[]{shopSeq});
        int isTransferStation = 0;
        while (c.moveToNext()){
           isTransferStation = c.getInt(0);
        }
        c.close();
        return  isTransferStation;
    }


    /**
     * 根据门店编号，获取门店是否有充电桩
     * @param shopSeq
     * @return
     */
    public int getIsStopWithE(String shopSeq){
        String sql = "select isStopWithE from "+ShopSQLiteHelper.DB_SHOP_INFO_TABLE+" where shopSeq = ?";
        Cursor c = db.rawQuery(sql, new String[]{shopSeq});
        int isStopWithE = 0;
        while (c.moveToNext()){
            isStopWithE = c.getInt(0);
        }
        c.close();
        return  isStopWithE;
    }




    /**
     * 根据门店编号，获取门店是否展示为中转站
     * @param shopSeq
     * @return
     */
    public int getIsDisplayTransferStation(String shopSeq){
        String sql = "select isDisplayTransferStation from "+ShopSQLiteHelper.DB_SHOP_INFO_TABLE+" where shopSeq = ?";
        Cursor c = db.rawQuery(sql, new String[]{shopSeq});
        int isDisplayTransferStation = 0;
        while (c.moveToNext()){
            isDisplayTransferStation = c.getInt(0);
        }
        c.close();
        return  isDisplayTransferStation;
    }

    /**
     * 根据门店编号，获取门店的属性
     * @param shopSeq
     * @return
     */
    public int getshopType(String shopSeq){
        String sql = "select shopType from "+ShopSQLiteHelper.DB_SHOP_INFO_TABLE+" where shopSeq = ?";
        Cursor c = db.rawQuery(sql, new String[]{shopSeq});
        int shopTypeInfo = 0;
        while (c.moveToNext()){
           shopTypeInfo = c.getInt(0);
        }
        c.close();
        return  shopTypeInfo;
    }
    /**
     * Text variant of the same lookup: grade comes back as a string, or "" when shopSeq has no
     * row.
     */
    public String getGrade(String shopSeq){
        String sql = "select grade from SHOP_INFO where shopSeq = ?";
        Cursor c = db.rawQuery(sql, new String[]{shopSeq});
        String shopTypeInfo = "";
        while (c.moveToNext()){
           shopTypeInfo = c.getString(0);
        }
        c.close();
        return  shopTypeInfo;
    }

    /**
     * 根据门店编号，获取门店的品牌属性
     * @param shopSeq
     * @return
     */
    public int getshopBrandType(String shopSeq){
        String sql = "select shopBrandType from "+ShopSQLiteHelper.DB_SHOP_INFO_TABLE+" where shopSeq = ?";
        Cursor c = db.rawQuery(sql, new String[]{shopSeq});
        int shopBrandType = 0;
        while (c.moveToNext()){
           shopBrandType = c.getInt(0);
        }
        c.close();
        return  shopBrandType;
    }
}
