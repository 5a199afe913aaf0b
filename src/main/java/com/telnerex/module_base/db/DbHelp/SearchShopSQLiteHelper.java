/*
 * Creates search_shop.db with a single 24-column Last_Shop table that holds the recent-shop
 * history which SearchShopHelper reads and writes.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnerex.mylibrary.logger.AppLog;

public class SearchShopSQLiteHelper extends SQLiteOpenHelper {

    private Context context;
    public static final String DATABASE_NAME = "search_shop.db";// 数据库名称
    public static final int DATABASE_VERSION = 3104;      // 数据库版本
    public static final String DB_Last_Shop = "Last_Shop"; // 历史搜索的店

    public SearchShopSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Only this constructor keeps the context; the other two leave the field null.
        this.context = context;
    }

    public SearchShopSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SearchShopSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Runs only when search_shop.db does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // 历史搜索的店
        CreateLastSearchShop(db);

    }

    /**
     * 历史搜索的店
     * @param db
     */
    private void CreateLastSearchShop(SQLiteDatabase db) {
        // SearchShopHelper.queryAll reads this column order by index 0 to 23, so new columns
        // belong at the end and existing ones must keep their positions.
        String sql = "CREATE TABLE " + DB_Last_Shop + " (";
        sql += "shopSeq INTEGER ,";// 门店编号
        sql += " shopName VARCHAR(64),";// 门店名称
        sql += " address VARCHAR(128),";// 地址
        sql += " latitude INTEGER,";// 纬度
        sql += " longitude INTEGER,";// 经度
        // Fee columns get TEXT affinity, yet SearchShopHelper reads them with getFloat, which
        // relies on SQLite converting a stored numeric string such as "5.5" to 5.5.
        sql += " parkAmount VARCHAR(64),";// 停车费用
        sql += " pickVehAmount VARCHAR(64),";// 取车费用
        sql += " updateTime varchar(17),";//更新的时间
        sql += " isPoi VARCHAR(64),";//是否是poi
        sql += " isrestRict VARCHAR(64),";//是否有用户限制

        sql += " grade VARCHAR(64),";//门店星级
        sql += " shopKind INTEGER,";//门店类型
        sql += " shopType INTEGER,";//门店属性
        sql += " shopBrandType INTEGER,";//门店品牌属性
        sql += " businessTag INTEGER,";//门店业务类型

        sql += " agencyId VARCHAR(64),";//门店用户类型

        sql += " shopOpenTime varchar(64),";//营业开始时间
        sql += " shopCloseTime varchar(64),";//营业结束时间
        sql += " stackCnt INTEGER,";//桩数

        sql +=" returnVehAmount VARCHAR(64),";//还车费用
        sql +=" dailyPickvehAmount VARCHAR(64),";//日租取车费用
        sql +=" dailyReturnvehAmount VARCHAR(64),";//日租还车费用
        sql +=" bookingPickvehAmount VARCHAR(64),";//预约取车费用
        sql +=" bookingReturnvehAmount VARCHAR(64)";//预约还车费用
        sql += " )";
        AppLog.d("SearchShopSQLiteHelper CreateLastSearchShop:"+sql);
        db.execSQL(sql);
    }

    /**
     * Empty, so raising DATABASE_VERSION changes nothing in an existing file; schema changes reach
     * only newly created databases.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
