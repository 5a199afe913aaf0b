/*
 * Caches order records in the local SQLite table ORDER_INFO and reads them back in the shape the
 * screens use. insertOrderList turns a list of parsed order maps into rows, updating rows that
 * match by orderSeq and inserting the rest. The query methods pick the rows that belong to the
 * current account and return them as lists of column-name-to-string maps. That choice follows the
 * orgUser flag in the "count" SharedPreferences: 1 matches createdUser against the stored
 * userName, 2 matches orgId against authId, and any other value, including a missing flag (-1),
 * matches authId. Each instance owns one writable connection, opened in the constructor and
 * released by closeDb, which must come last.
 */
package com.renrirex.carsharing.dal;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.carsharing.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 订单列表数据库操作 */
public class OrderListHelper {
    /**
     * Source of the connection and of _writeLock; the constructor, deleteTable and insertOrderList
     * take that lock around their database work.
     */
    private DatabaseHelper dbHelper;
    /**
     * Single writable connection opened in the constructor and shared by every method until
     * closeDb closes it; after that, calls on it fail.
     */
    private SQLiteDatabase db;
    private OrderListHelper shopInfo;

    /**
     * Each instance creates its own DatabaseHelper and opens the writable database while holding
     * that helper's _writeLock.
     */
    public OrderListHelper(Context context) {
        dbHelper = new DatabaseHelper(context);
        synchronized (dbHelper._writeLock) {
            this.db = dbHelper.getWritableDatabase();
        }
    }

    /**
     * 清空订单列表表
     */
    public void deleteTable() {
        // The delete runs inside a transaction under the write lock, so it does not interleave
        // with a batch from insertOrderList that uses the same lock.
        synchronized (dbHelper._writeLock) {
            db.beginTransaction();
            try {

                String sql = "delete from ORDER_INFO";
                db.execSQL(sql); // SQL 删除指令

                // Only a delete that completes is committed; without this call, endTransaction
                // would roll the delete back.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                // A failure is logged and swallowed, the transaction is not marked successful, and
                // the table keeps all of its rows; the caller gets no signal.
                Log.e("ORDER_INFO", ex.getMessage(), ex);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 把订单列表的值存到ContentValues，按订单编号更新，
     * 没有更新到的记录则插入
     *
     * @param orderlist 订单列表
     */
    public void insertOrderList(List orderlist) {
        // Works in two phases: it first converts every element into ContentValues without touching
        // the database, then writes them all in one locked transaction, so one failing row undoes
        // the whole batch.
        ContentValues cv;
        LinkedHashMap<String, Object> json_orderinfo;

        List<ContentValues> ordercvlt = new ArrayList<ContentValues>();

        // An empty list produces no ContentValues, and the write phase then commits an empty
        // transaction.
        for (int i = 0, len = orderlist.size(); i < len; i++) {
            // Each element must be a LinkedHashMap; any other type throws ClassCastException here,
            // before the lock and try block, so it reaches the caller and nothing is written.
            json_orderinfo = (LinkedHashMap<String, Object>) orderlist.get(i);
            cv = new ContentValues();
            // Every column is read from the map by the same key name, and the ComUtility converter
            // for each column is fixed by the type that column is read back as. Text columns use
            // objectToString, counts and codes objectToInteger, and amount, exemptionAmount and
            // billTime use objectToFloat.
            cv.put("authId", ComUtility.objectToString(json_orderinfo.get("authId")));
            cv.put("orderSeq",
                    ComUtility.objectToString(json_orderinfo.get("orderSeq")));
            if (ComUtility.objectToString(json_orderinfo.get("orderSeq")).equals("C2017010315160005")) {
                Log.d("--------------------", ComUtility.objectToString(json_orderinfo.get("illegalStatus")));
            }
            cv.put("vehicleNo",
                    ComUtility.objectToString(json_orderinfo.get("vehicleNo")));
            cv.put("vin", ComUtility.objectToString(json_orderinfo.get("vin")));
            cv.put("vehicleModelName", ComUtility.objectToString(json_orderinfo.get("vehicleModelName")));
            cv.put("pickupDateTime", ComUtility.objectToString(json_orderinfo.get("pickupDateTime")));
            cv.put("returnDateTime", ComUtility.objectToString(json_orderinfo.get("returnDateTime")));
            cv.put("pickupStoreName", ComUtility.objectToString(json_orderinfo.get("pickupStoreName")));
            cv.put("returnStoreName", ComUtility.objectToString(json_orderinfo.get("returnStoreName")));
            cv.put("orderTime", ComUtility.objectToString(json_orderinfo.get("orderTime")));
            cv.put("updatedTime", ComUtility.objectToString(json_orderinfo.get("updatedTime")));
            cv.put("internalNo", ComUtility.objectToString(json_orderinfo.get("internalNo")));
            cv.put("createdUser", ComUtility.objectToString(json_orderinfo.get("createdUser")));
            cv.put("orgId", ComUtility.objectToString(json_orderinfo.get("orgId")));
            cv.put("vehicleModelSeq", ComUtility.objectToInteger(json_orderinfo.get("vehicleModelSeq")));
            cv.put("pickupStoreSeq", ComUtility.objectToInteger(json_orderinfo.get("pickupStoreSeq")));
            cv.put("returnStoreSeq", ComUtility.objectToInteger(json_orderinfo.get("returnStoreSeq")));
            cv.put("amount", ComUtility.objectToFloat(json_orderinfo.get("amount")));
            cv.put("exemptionAmount", ComUtility.objectToFloat(json_orderinfo.get("exemptionAmount")));
            cv.put("paymentStatus", ComUtility.objectToInteger(json_orderinfo.get("paymentStatus")));
            cv.put("mileage", ComUtility.objectToInteger(json_orderinfo.get("mileage")));
            cv.put("costTime", ComUtility.objectToInteger(json_orderinfo.get("costTime")));
            cv.put("illegalSeq", ComUtility.objectToString(json_orderinfo.get("illegalSeq")));
            cv.put("illegalStatus", ComUtility.objectToString(json_orderinfo.get("illegalStatus")));
            cv.put("billTime", ComUtility.objectToFloat(json_orderinfo.get("billTime")));
            cv.put("payWay", ComUtility.objectToInteger(json_orderinfo.get("payWay")));
            cv.put("returnErrorContent", ComUtility.objectToString(json_orderinfo.get("returnErrorContent")));
            cv.put("itemSeq", ComUtility.objectToInteger(json_orderinfo.get("itemSeq")));
            cv.put("pickVehAmount", ComUtility.objectToString(json_orderinfo.get("pickVehAmount")));
            cv.put("returnVehAmount", ComUtility.objectToString(json_orderinfo.get("returnVehAmount")));
            cv.put("isVehAssess", ComUtility.objectToInteger(json_orderinfo.get("isVehAssess")));
            cv.put("couponAmount", ComUtility.objectToString(json_orderinfo.get("couponAmount")));
            cv.put("discountAmount", ComUtility.objectToString(json_orderinfo.get("discountAmount")));
            cv.put("rentAmount", ComUtility.objectToString(json_orderinfo.get("rentAmount")));
            cv.put("crossDistrictAmount", ComUtility.objectToString(json_orderinfo.get("crossDistrictAmount")));
            cv.put("reduceCrossDistrictAmount", ComUtility.objectToString(json_orderinfo.get("reduceCrossDistrictAmount")));
            cv.put("insuranceAmount", ComUtility.objectToString(json_orderinfo.get("insuranceAmount")));
            cv.put("orderAmount", ComUtility.objectToString(json_orderinfo.get("orderAmount")));
            cv.put("secretKey", ComUtility.objectToString(json_orderinfo.get("secretKey")));
            cv.put("dynamicCode", ComUtility.objectToString(json_orderinfo.get("dynamicCode")));
            cv.put("bluetoothName", ComUtility.objectToString(json_orderinfo.get("bluetoothName")));
            cv.put("bookEndTime", ComUtility.objectToString(json_orderinfo.get("bookEndTime")));
            cv.put("cardID", ComUtility.objectToString(json_orderinfo.get("cardID")));
            cv.put("payMode", ComUtility.objectToInteger(json_orderinfo.get("payMode")));

            // The ContentValues are kept in input order, so if two elements share an orderSeq, the
            // later one is written last and its values win.
            ordercvlt.add(cv);
        }
        //批量插入
        synchronized (dbHelper._writeLock) {
            // The whole batch is one transaction under the write lock, so readers of this
            // connection never see a partly written batch that later fails.
            db.beginTransaction();
            try {
                for (int i = 0, len = ordercvlt.size(); i < len; i++) {
                    // An upsert keyed on orderSeq: update writes only the columns present in the
                    // ContentValues. Columns this method never sets, such as isShowCheckCar, keep
                    // their stored value when an order is synced again.
                    int updateReslut = db.update("ORDER_INFO", ordercvlt.get(i),
                            " orderSeq=? ", new String[]{ordercvlt.get(i).get("orderSeq").toString()});
                    // Zero affected rows means no stored order has this orderSeq, so the row is
                    // inserted. For example, a first sync of order A updates 0 rows and inserts A,
                    // and a second sync of A updates 1 row and inserts nothing.
                    if (updateReslut == 0 || updateReslut == -1) {
                        db.insert("ORDER_INFO", null, ordercvlt.get(i));
                    }
                }
                // Reached only if every update and insert ran without an exception; otherwise the
                // catch below logs the error, endTransaction rolls back the whole batch, and the
                // exception does not reach the caller.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e("ORDER_INFO", ex.getMessage(), ex);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Closes the shared connection if it is still open; calling it twice is harmless because of
     * the isOpen check. Any error while closing is only logged.
     */
    public void closeDb() {
        try {
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception ex) {
            Log.e("ORDER_INFO", ex.getMessage(), ex);
        }

    }


    /**
     * 查表，获取进行中的订单个数
     *
     * @param authId 用户authId
     */
    public int getActiveOrder(String authId, Context context) {
        // Counts the account's orders whose paymentStatus is 1 through 5, the same status range
        // getUnfinishOrderInfo1 returns, but without its illegalSeq filter.
        int num = 0;
        StringBuffer sqlBuff = new StringBuffer();
        sqlBuff.append("select count(*) from ");
        sqlBuff.append("ORDER_INFO");//订单信息表
        sqlBuff.append(" where paymentStatus > 0 and paymentStatus <= 5 ");
        // Chooses the filter column from the orgUser flag. For example, orgUser 2 with authId "X"
        // adds "and orgId = ?" bound to "X", while a missing flag (-1) falls through to the authId
        // filter.
        SharedPreferences sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int orgUser = sp.getInt("orgUser", -1);
        String userName;
        String[] args;
        if (orgUser == 1) {
            userName = sp.getString("userName", "");
            sqlBuff.append(" and createdUser = ? ");
            // userName falls back to "" when it is not stored, which matches only rows whose
            // createdUser is the empty string.
            args = new String[]{String.valueOf(userName)};
        } else if (orgUser == 2) {
            sqlBuff.append(" and orgId = ? ");
            // String.valueOf turns a null authId into the text "null", which is then matched
            // literally.
            args = new String[]{String.valueOf(authId)};
        } else {
            sqlBuff.append(" and authId = ? ");
            args = new String[]{String.valueOf(authId)};
        }
        // The read runs in a transaction on the shared connection without taking _writeLock.
        db.beginTransaction();
        Cursor c = db.rawQuery(sqlBuff.toString(), args);
        // A count(*) query always returns exactly one row, so num gets the count, which is 0 when
        // nothing matches.
        if (c.moveToNext()) {
            num = c.getInt(0);
        }
        c.close();
        // The transaction is never marked successful, so it ends with a rollback; only a read ran,
        // so no data changes.
        db.endTransaction();
        return num;
    }

    /**
     * 查表，获取订单详情列表
     *
     * @param authId 用户authId
     */
    public ArrayList<Map> getOrderInfo(String authId, Context context) {
        // Returns every order row of the current account, newest updatedTime first, one map per
        // row.
        ArrayList<Map> list = new ArrayList<Map>();
        // The position of each name matters: the loop below stores cursor column i under
        // colums[i], so the array is both the projection and the map keys.
        String colums[] = new String[]{
                "orderSeq"// 订单编号
                , "authId",//会员编号
                "vehicleNo",//车牌号
                "vin",
                "vehicleModelSeq",//车型编码
                "vehicleModelName",//车型名称
                "pickupDateTime",//取车时间
                "returnDateTime",//还车时间
                "pickupStoreSeq",//取车网点编码
                "pickupStoreName",//取车网点名称
                "returnStoreSeq",//还车网点编码
                "returnStoreName",//还车网点名称
                "amount",//应付款
                "exemptionAmount",//订单免赔款
                "paymentStatus",//支付状态
                "mileage",//公里数
                "orderTime",//订单创建时间
                "orgId",//机构编码
                "internalNo",
                "illegalSeq",//违章ID
                "updatedTime",//订单更新时间
                "costTime",
                "createdUser",//订单创建人
                "illegalStatus",//违章状态标识
                "billTime",//账单时间
                "payWay",//支付方式
                "returnErrorContent",
                "itemSeq",
                "pickVehAmount",//取车应付金额
                "returnVehAmount",//还车应付金额
                "insuranceAmount",
                "orderAmount",
                "isVehAssess"};//是否已车辆评估


        // Same orgUser-based choice of filter column as getActiveOrder; the userName read from
        // preferences replaces authId only in case 1.
        SharedPreferences sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int orgUser = sp.getInt("orgUser", -1);
        String userName = "";
        Cursor cur = null;
        db.beginTransaction();
        if (orgUser == 1) {
            userName = sp.getString("userName", "");
            cur = db.query("ORDER_INFO", colums, "createdUser = ?",
                    new String[]{userName}, null, null, "updatedTime desc ", null);
        } else if (orgUser == 2) {
            cur = db.query("ORDER_INFO", colums, " orgId = ? ",
                    new String[]{authId}, null, null, "updatedTime desc ", null);
        } else {
            cur = db.query("ORDER_INFO", colums, "authId = ?",
                    new String[]{authId}, null, null, "updatedTime desc ", null);
        }
        Map<String, String> map;
        // cur.getString converts numeric columns to their text form and gives null for SQL NULL,
        // so every map value is a String or null.
        while (cur.moveToNext()) {
            map = new HashMap<String, String>();
            for (int i = 0; i < colums.length; i++) {
                map.put(colums[i], cur.getString(i));
            }
            list.add(map);
        }
        cur.close();
        // As in getActiveOrder, ending the read transaction without marking it successful leaves
        // the table unchanged.
        db.endTransaction();
        return list;
    }

    /**
     * 查表，获取订单详情列表
     *
     * @param authId 用户authId
     */
    public ArrayList<Map> getUndoOrder(String authId, Context context) {
        // Selects orders that still need attention: those with paymentStatus 1 through 5, those
        // with illegalStatus "2" regardless of age, and those with illegalStatus "0" returned at
        // or after the cutoff from DateUtil.getOneMonthTime.
        ArrayList<Map> list = new ArrayList<Map>();
        String colums[] = new String[]{
                "orderSeq"// 订单编号
                , "authId",//会员编号
                "vehicleNo",//车牌号
                "vin",
                "vehicleModelSeq",//车型编码
                "vehicleModelName",//车型名称
                "pickupDateTime",//取车时间
                "returnDateTime",//还车时间
                "pickupStoreSeq",//取车网点编码
                "pickupStoreName",//取车网点名称
                "returnStoreSeq",//还车网点编码
                "returnStoreName",//还车网点名称
                "amount",//应付款
                "exemptionAmount",//订单免赔款
                "paymentStatus",//支付状态
                "mileage",//公里数
                "orderTime",//订单创建时间
                "orgId",//机构编码
                "internalNo",
                "illegalSeq",//违章ID
                "updatedTime",//订单更新时间
                "costTime",
                "createdUser",//订单创建人
                "illegalStatus",//违章状态标识
                "billTime",//账单时间
                "payWay",//支付方式
                "returnErrorContent",
                "itemSeq",
                "pickVehAmount",//取车应付金额
                "returnVehAmount",//还车应付金额
                "insuranceAmount",
                "orderAmount",
                "isVehAssess"};//是否已车辆评估


        SharedPreferences sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int orgUser = sp.getInt("orgUser", -1);
        String userName = "";
        Cursor cur = null;
        // Cutoff for the return-date test, compared by SQLite with the stored returnDateTime
        // values; SQLite column names ignore case, so returndatetime below refers to that column.
        String lastmonth = DateUtil.getOneMonthTime();
        db.beginTransaction();
        if (orgUser == 1) {
            userName = sp.getString("userName", "");
            // Bind order is userName, "0", lastmonth, "2". For example, an order with
            // paymentStatus 6 and illegalStatus "0" is included only if returnDateTime >=
            // lastmonth; with illegalStatus "2" it is included whatever its dates.
            cur = db.query("ORDER_INFO", colums,
                    "createdUser = ? and ((paymentStatus >= 1 and paymentStatus < 6)"
                            + " or (illegalStatus = ? and returndatetime >= ?) or illegalStatus =?)",
                    new String[]{userName, "0", lastmonth, "2"}, null, null, "updatedTime desc ", null);
        } else if (orgUser == 2) {
            cur = db.query("ORDER_INFO", colums,
                    " orgId = ? and ((paymentStatus >= 1 and paymentStatus < 6)" +
                            " or (illegalStatus = ?  and returndatetime >= ? ) or illegalStatus =?)",
                    new String[]{authId, "0", lastmonth, "2"}, null, null, "updatedTime desc ", null);
        } else {
            cur = db.query("ORDER_INFO", colums,
                    "authId = ? and ((paymentStatus >= 1 and paymentStatus < 6)" +
                            " or (illegalStatus = ?  and returndatetime >= ? ) or illegalStatus =?)",
                    new String[]{authId, "0", lastmonth, "2"}, null, null, "updatedTime desc ", null);
        }
        Map<String, String> map;
        while (cur.moveToNext()) {
            map = new HashMap<String, String>();
            for (int i = 0; i < colums.length; i++) {
                map.put(colums[i], cur.getString(i));
            }
            list.add(map);
        }
        cur.close();
        db.endTransaction();
        return list;
    }

    /**
     * 查表，获取订单详情列表
     *
     * @param authId 用户authId
     */
    public ArrayList<Map> getDoneOrder(String authId, Context context) {
        // Selects closed orders: paymentStatus 0 or 6, and illegalStatus "1" or "3", or "0" with a
        // return before the month cutoff. This is the older counterpart of getUndoOrder's
        // illegalStatus "0" rule.
        ArrayList<Map> list = new ArrayList<Map>();
        String colums[] = new String[]{
                "orderSeq"// 订单编号
                , "authId",//会员编号
                "vehicleNo",//车牌号
                "vin",
                "vehicleModelSeq",//车型编码
                "vehicleModelName",//车型名称
                "pickupDateTime",//取车时间
                "returnDateTime",//还车时间
                "pickupStoreSeq",//取车网点编码
                "pickupStoreName",//取车网点名称
                "returnStoreSeq",//还车网点编码
                "returnStoreName",//还车网点名称
                "amount",//应付款
                "exemptionAmount",//订单免赔款
                "paymentStatus",//支付状态
                "mileage",//公里数
                "orderTime",//订单创建时间
                "orgId",//机构编码
                "internalNo",
                "illegalSeq",//违章ID
                "updatedTime",//订单更新时间
                "costTime",
                "createdUser",//订单创建人
                "illegalStatus",//违章状态标识
                "billTime",//账单时间
                "payWay",//支付方式
                "returnErrorContent",
                "itemSeq",
                "pickVehAmount",//取车应付金额
                "returnVehAmount",//还车应付金额
                "insuranceAmount",
                "orderAmount",
                "isVehAssess"};//是否已车辆评估

        SharedPreferences sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int orgUser = sp.getInt("orgUser", -1);
        String userName = "";
        Cursor cur = null;
        String lastmonth = DateUtil.getOneMonthTime();
        db.beginTransaction();
        if (orgUser == 1) {
            userName = sp.getString("userName", "");
            // SQLite treats == as =. Bind order is userName, "1", "3", "0", lastmonth. For
            // example, a paymentStatus 6 order with illegalStatus "0" returned before lastmonth
            // lands here, while the same order returned after lastmonth is listed by getUndoOrder
            // instead.
            cur = db.query("ORDER_INFO", colums,
                    "createdUser"
                            + " = ? and (paymentStatus == 0 or paymentStatus == 6) and (illegalStatus = ? or illegalStatus = ?"
                            + " or (illegalStatus = ? and returndatetime < ?))",
                    new String[]{userName, "1", "3", "0", lastmonth}, null, null, "updatedTime desc ", null);
        } else if (orgUser == 2) {
            cur = db.query("ORDER_INFO", colums,
                    " orgId = ? and (paymentStatus == 0 or paymentStatus == 6)" +
                            " and (illegalStatus = ? or illegalStatus = ?" +
                            " or (illegalStatus = ? and returndatetime < ?))",
                    new String[]{authId, "1", "3", "0", lastmonth}, null, null, "updatedTime desc ", null);
        } else {
            cur = db.query("ORDER_INFO", colums,
                    "authId = ? and (paymentStatus == 0 or paymentStatus == 6)" +
                            " and (illegalStatus = ? or illegalStatus = ?" +
                            " or (illegalStatus = ? and returndatetime < ?))",
                    new String[]{authId, "1", "3", "0", lastmonth}, null, null, "updatedTime desc ", null);

        }

        Map<String, String> map;
        while (cur.moveToNext()) {
            map = new HashMap<String, String>();
            for (int i = 0; i < colums.length; i++) {
                map.put(colums[i], cur.getString(i));
            }
            list.add(map);
        }
        cur.close();
        db.endTransaction();
        return list;
    }

    /**
     * 查表，获取违章订单列表
     *
     * @param authId 用户authId
     */
    public ArrayList<Map> getillegalOrder(String authId, Context context) {
        // Lists the account's orders with illegalStatus "2", newest orderTime first; getNum counts
        // the same rows.
        ArrayList<Map> list = new ArrayList<Map>();
        String colums[] = new String[]{
                "orderSeq"// 订单编号
                , "authId",//会员编号
                "vehicleNo",//车牌号
                "vin",
                "vehicleModelSeq",//车型编码
                "vehicleModelName",//车型名称
                "pickupDateTime",//取车时间
                "returnDateTime",//还车时间
                "pickupStoreSeq",//取车网点编码
                "pickupStoreName",//取车网点名称
                "returnStoreSeq",//还车网点编码
                "returnStoreName",//还车网点名称
                "amount",//应付款
                "exemptionAmount",//订单免赔款
                "paymentStatus",//支付状态
                "mileage",//公里数
                "orderTime",//订单创建时间
                "orgId",//机构编码
                "internalNo",
                "illegalSeq",//违章ID
                "updatedTime",//订单更新时间
                "costTime",
                "createdUser",//订单创建人
                "illegalStatus",//违章状态标识
                "billTime",//账单时间
                "payWay",//支付方式
                "returnErrorContent",
                "itemSeq",
                "pickVehAmount",//取车应付金额
                "returnVehAmount",//还车应付金额
                "insuranceAmount",
                "orderAmount",
                "isVehAssess"};//是否已车辆评估

        SharedPreferences sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int orgUser = sp.getInt("orgUser", -1);
        String userName = "";
        Cursor cur = null;
        db.beginTransaction();

        if (orgUser == 1) {
            userName = sp.getString("userName", "");
            // illegalStatus is compared with the bound text "2", the same value getUndoOrder uses
            // to keep such orders listed regardless of date.
            cur = db.query("ORDER_INFO", colums, "createdUser = ?  and illegalStatus = ?",
                    new String[]{userName, "2"}, null, null, "orderTime desc ", null);
        } else if (orgUser == 2) {
            cur = db.query("ORDER_INFO", colums,
                    " orgId = ?  and illegalStatus = ? ",
                    new String[]{authId, "2"}, null, null, "orderTime desc ", null);
        } else {
            cur = db.query("ORDER_INFO", colums,
                    "authId = ? and illegalStatus = ? ",
                    new String[]{authId, "2"}, null, null, "orderTime desc ", null);
        }

        Map<String, String> map;
        while (cur.moveToNext()) {
            map = new HashMap<String, String>();
            for (int i = 0; i < colums.length; i++) {
                map.put(colums[i], cur.getString(i));
            }
            list.add(map);
        }
        cur.close();
        db.endTransaction();
        return list;
    }

    /**
     * 根据条件查询违章订单数量
     */
    public String getNum(String authId, Context context) {
        // Returns the count as a String; it stays "0" only if the cursor yields no row, since
        // count(*) itself always returns one.
        String num = "0";
        SharedPreferences sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int orgUser = sp.getInt("orgUser", -1);
        String userName = "";
        Cursor c = null;
        // illegalstatus='2' 是违章标识
        if (orgUser == 1) {
            userName = sp.getString("userName", "");
            c = db.rawQuery("select count(*) from ORDER_INFO where createdUser = ?  and illegalStatus = ?",
                    new String[]{userName, "2"});
        } else if (orgUser == 2) {
            c = db.rawQuery("select count(*) from ORDER_INFO where orgId = ?  and illegalStatus = ?",
                    new String[]{authId, "2"});
        } else {
            c = db.rawQuery("select count(*) from ORDER_INFO where authId = ?  and illegalStatus = ?",
                    new String[]{authId, "2"});
        }
        // The loop keeps the value of the last row, which for this single-row count is the only
        // value.
        while (c.moveToNext()) {
            num = c.getString(0);
        }
        c.close();
        return num;
    }

    /**
     * 查询未完成的订单
     *
     * @param authId 用户authId
     */
    public ArrayList<Map> getUnfinishOrderInfo1(String authId, Context context) {
        // Returns orders with paymentStatus 1 through 5 and an illegalSeq equal to the empty
        // string, in no defined order, with a wider projection that includes secretKey,
        // dynamicCode, bluetoothName and cardID.
        ArrayList<Map> list = new ArrayList<Map>();
        String cols[] = new String[]{
                "orderSeq"// 订单编号
                , "authId",//会员编号
                "vehicleNo",//车牌号
                "vin",
                "vehicleModelSeq",//车型编码
                "vehicleModelName",//车型名称
                "pickupDateTime",//取车时间
                "returnDateTime",//还车时间
                "pickupStoreSeq",//取车网点编码
                "pickupStoreName",//取车网点名称
                "returnStoreSeq",//还车网点编码
                "returnStoreName",//还车网点名称
                "amount",//应付款
                "exemptionAmount",//订单免赔款
                "paymentStatus",//支付状态
                "mileage",//公里数
                "orderTime",//订单创建时间
                "orgId",//机构编码
                "internalNo",
                "illegalSeq",//违章ID
                "updatedTime",//订单更新时间
                "costTime",
                "createdUser",//订单创建人
                "illegalStatus",//违章状态标识
                "billTime",//账单时间
                "payWay",//支付方式
                "returnErrorContent",
                "itemSeq",
                "discountAmount",
                "pickVehAmount",//取车应付金额
                "returnVehAmount",//还车应付金额
                "rentAmount",
                "crossDistrictAmount",
                "reduceCrossDistrictAmount",
                "insuranceAmount",
                "orderAmount",
                "isVehAssess",
                "secretKey",
                "dynamicCode",
                "bluetoothName",//车辆蓝牙名称
                "bookEndTime",
                "couponAmount",
                "cardID"};
        SharedPreferences sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int orgUser = sp.getInt("orgUser", -1);
        String userName = "";
        Cursor cur = null;
        db.beginTransaction();

        if (orgUser == 1) {
            userName = sp.getString("userName", "");
            // illegalSeq = '' does not match rows where illegalSeq is NULL; only rows that stored
            // an empty string qualify.
            cur = db.query("ORDER_INFO", cols, "createdUser"
                            + " = ? and paymentStatus > 0 and paymentStatus < 6"
                            + " and illegalSeq = ?",
                    new String[]{userName, ""}, null, null, null);
        } else if (orgUser == 2) {
            cur = db.query("ORDER_INFO", cols,
                    " orgId = ? " +
                            "and paymentStatus > 0 and paymentStatus < 6" +
                            " and illegalSeq = ?",
                    new String[]{authId, ""}, null, null, null);
        } else {
            cur = db.query("ORDER_INFO", cols,
                    "authId = ? " +
                            "and paymentStatus > 0 and paymentStatus < 6" +
                            " and illegalSeq = ?",
                    new String[]{authId, ""}, null, null, null);
        }
        Map<String, String> map;
        while (cur.moveToNext()) {
            map = new HashMap<String, String>();
            for (int i = 0; i < cols.length; i++) {
                map.put(cols[i], cur.getString(i));
            }
            list.add(map);
        }
        cur.close();
        db.endTransaction();
        return list;
    }

    /***
     * 查询最新创建的一条订单
     *
     * @param authId 用户authId
     */
    public ArrayList<Map> getOrderInfo1(String authId, Context context) {
        // Returns at most one order: the one with the latest orderTime among rows with
        // paymentStatus 0 through 6 and an empty-string illegalSeq, wrapped in a list that is
        // empty when none match.
        ArrayList<Map> list = new ArrayList<Map>();
        String colums[] = new String[]{
                "orderSeq"// 订单编号
                , "authId",//会员编号
                "vehicleNo",//车牌号
                "vin",//车架号
                "vehicleModelSeq",//车型编码
                "vehicleModelName",//车型名称
                "pickupDateTime",//取车时间
                "returnDateTime",//还车时间
                "pickupStoreSeq",//取车网点编码
                "pickupStoreName",//取车网点名称
                "returnStoreSeq",//还车网点编码
                "returnStoreName",//还车网点名称
                "amount",//应付款
                "exemptionAmount",//订单免赔款
                "paymentStatus",//支付状态
                "mileage",//公里数
                "orderTime",//订单创建时间
                "orgId",//机构编码
                "internalNo",
                "illegalSeq",//违章ID
                "updatedTime",//订单更新时间
                "costTime",
                "createdUser",//订单创建人
                "illegalStatus",//违章状态标识
                "billTime",//账单时间
                "payWay",//支付方式
                "returnErrorContent",
                "itemSeq",
                "pickVehAmount",//取车应付金额
                "returnVehAmount",//还车应付金额
                "isVehAssess"};//是否已车辆评估

        SharedPreferences sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int orgUser = sp.getInt("orgUser", -1);
        String userName = "";
        Cursor cur = null;
        db.beginTransaction();
        if (orgUser == 1) {
            userName = sp.getString("userName", "");
            // The row limit is carried inside the orderBy text ("orderTime desc LIMIT 1") rather
            // than through the limit argument, which is null, so the generated SQL ends in ORDER
            // BY ... LIMIT 1.
            cur = db.query("ORDER_INFO", colums,
                    "createdUser"
                            + " = ? and paymentStatus >= 0 and paymentStatus < 7"
                            + " and illegalSeq = ?",
                    new String[]{userName, ""}, null, null, "orderTime desc LIMIT 1", null);
        } else if (orgUser == 2) {
            cur = db.query("ORDER_INFO", colums,
                    " orgId = ? " +
                            "and paymentStatus >= 0 and paymentStatus < 7" +
                            " and illegalSeq = ?",
                    new String[]{authId, ""}, null, null, "orderTime desc LIMIT 1", null);
        } else {
            cur = db.query("ORDER_INFO", colums,
                    "authId = ? " +
                            "and paymentStatus >= 0 and paymentStatus < 7" +
                            " and illegalSeq = ?",
                    new String[]{authId, ""}, null, null, "orderTime desc LIMIT 1 ", null);
        }
        Map<String, String> map;
        while (cur.moveToNext()) {
            map = new HashMap<String, String>();
            for (int i = 0; i < colums.length; i++) {
                map.put(colums[i], cur.getString(i));
            }
            list.add(map);
        }
        cur.close();
        db.endTransaction();
        return list;
    }

    /**
     * 查询最新的更新时间
     *
     * @param authId 用户authId
     */
    public String queryUpdateTime(String authId, Context context) {
        // The projection is an aggregate, so the query returns exactly one row holding the largest
        // updatedTime for the account; the orderBy argument has no effect on that single row.
        String colums[] = new String[]{
                "max(updatedTime)"};
        SharedPreferences sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        int orgUser = sp.getInt("orgUser", -1);
        String userName = "";
        Cursor cur = null;
        db.beginTransaction();
        if (orgUser == 1) {
            userName = sp.getString("userName", "");
            cur = db.query("ORDER_INFO", colums, "createdUser = ?",
                    new String[]{userName}, null, null, "updatedTime desc ", null);

        } else if (orgUser == 2) {
            cur = db.query("ORDER_INFO", colums, "orgId = ?",
                    new String[]{authId}, null, null, "updatedTime desc ", null);
        } else {
            cur = db.query("ORDER_INFO", colums, "authId = ?",
                    new String[]{authId}, null, null, "updatedTime desc ", null);
        }
        String returnStr = "";
        // When no row matches, max returns SQL NULL, so this method returns null rather than "".
        // The "" default is kept only if the cursor is empty.
        if (cur.moveToNext()) {
            returnStr = cur.getString(0);
        }

        cur.close();
        db.endTransaction();
        return returnStr;
    }

    public String queryCheckCar(String orderId) {
        // Returns the isShowCheckCar text for the order, or "" when no row has that orderSeq; if
        // several rows matched, the last one read would win.
        String isShowCheckCar = "";
        Cursor c = db.rawQuery("select isShowCheckCar from ORDER_INFO where orderSeq = ?",
                new String[]{orderId});
        while (c.moveToNext()) {
            isShowCheckCar = c.getString(0);
        }
        c.close();
        return isShowCheckCar;
    }

    public void updateCheckCar(String orderId) {
        // Sets the flag to the text "true" for every row with this orderSeq; nothing is written
        // when no row matches. The statement runs outside any transaction or lock.
        db.execSQL("UPDATE ORDER_INFO SET isShowCheckCar = ? WHERE orderSeq = ?", new Object[]{"true", orderId});
    }


    public ArrayList<Map> getOrderBySeq(String orderSeq) {
        // Fetches rows by exact orderSeq, adding payMode and the detailed amount columns to the
        // usual projection. Because insertOrderList upserts on orderSeq, the list normally holds
        // zero or one map.
        ArrayList<Map> list = new ArrayList<Map>();
        String colums[] = new String[]{
                "orderSeq"// 订单编号
                , "authId",//会员编号
                "vehicleNo",//车牌号
                "vin",
                "vehicleModelSeq",//车型编码
                "vehicleModelName",//车型名称
                "pickupDateTime",//取车时间
                "returnDateTime",//还车时间
                "pickupStoreSeq",//取车网点编码
                "pickupStoreName",//取车网点名称
                "returnStoreSeq",//还车网点编码
                "returnStoreName",//还车网点名称
                "amount",//应付款
                "exemptionAmount",//订单免赔款
                "paymentStatus",//支付状态
                "mileage",//公里数
                "orderTime",//订单创建时间
                "orgId",//机构编码
                "internalNo",
                "illegalSeq",//违章ID
                "updatedTime",//订单更新时间
                "costTime",
                "createdUser",//订单创建人
                "illegalStatus",//违章状态标识
                "billTime",//账单时间
                "payWay",//支付方式
                "returnErrorContent",
                "itemSeq",
                "pickVehAmount",//取车应付金额
                "returnVehAmount",//还车应付金额
                "couponAmount",
                "discountAmount",
                "rentAmount",
                "crossDistrictAmount",
                "reduceCrossDistrictAmount",
                "insuranceAmount",
                "orderAmount",
                "isVehAssess",//是否已车辆评估
                "payMode"};

        db.beginTransaction();
        Cursor cur = null;
        // orderSeq is bound as a parameter, so any text in it is matched as a value and not run as
        // SQL.
        cur = db.query("ORDER_INFO", colums,
                "orderSeq = ? ",
                new String[]{orderSeq}, null, null, "orderTime desc ", null);

        Map<String, String> map;
        while (cur.moveToNext()) {
            map = new HashMap<String, String>();
            for (int i = 0; i < colums.length; i++) {
                map.put(colums[i], cur.getString(i));
            }
            list.add(map);
        }
        cur.close();
        db.endTransaction();
        return list;
    }



}
