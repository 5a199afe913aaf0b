/*
 * Creates shop.db with five tables in one onCreate pass: a one-column AAA table, the SHOP_INFO
 * shop list keyed by shopSeq, vehicleMode, a 15-column Last_Shop history and the AREA_INFO region
 * table. The public name constants let helper classes build SQL against these tables, and since
 * onUpgrade is empty the schema is fixed when the file is first created.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ShopSQLiteHelper extends SQLiteOpenHelper {
    /**
     * A zero-length array holds no data and is useful only as a shared monitor to synchronize on.
     */
    public static final byte[] _writeLock = new byte[0];

    private Context context;
    public static final String DATABASE_NAME = "shop.db";// 数据库名称
    public static final int DATABASE_VERSION = 3100;      // 数据库版本
    public static final String DB_SHOP_INFO_TABLE = "SHOP_INFO";//门店列表
    // 行政区域表
    public static final String DB_AREA_CODE_INFO = "AREA_INFO";
    public static final String DB_VEHICLEMODE_TABLE = "vehicleMode";//车型
    public static final String DB_Last_Shop = "Last_Shop"; // 历史搜索的店

    public ShopSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Only this constructor keeps the context; the other two leave the field null.
        this.context = context;
    }

    public ShopSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public ShopSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside one transaction, so if any CREATE fails the whole
        // set rolls back and no partial schema is left.
        CreateAreaCode2(db);
        // 门店列表
        CreateShopInfo(db);
        CreateVehicleMode(db);
        // 历史搜索的店
        CreateLastSearchShop(db);
        //行政区域
        CreateAreaCode(db);

    }

    /**
     * 门店SHOP_INFO
     * @param db
     */
    private void CreateShopInfo(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + DB_SHOP_INFO_TABLE + " (";
        // shopSeq is not null and the primary key, so a second insert with the same shopSeq fails
        // instead of duplicating the shop.
        sql += "shopSeq INTEGER not null,";// 门店编号
        // VARCHAR2 is not a SQLite type; any declared type containing CHAR gets TEXT affinity, and
        // the length in parentheses is not enforced.
        sql += " shopName VARCHAR2(64),";// 门店名称
        sql += " address VARCHAR2(128),";// 地址
        sql += " areaCode VARCHAR2(64),";// 行政区域编号
        sql += " latitude INTEGER,";// 纬度
        sql += " longitude INTEGER,";// 经度
        sql += " shopPicUrl VARCHAR2(64),";// 门店图片url
        sql += " stackCnt INTEGER,";// 桩数
        sql += " allowStackCnt INTEGER,";// 允许桩数
        sql += " allowVehileCnt INTEGER,";// 允许车数
        sql += " agencyId VARCHAR2(100),";// 用户类型
        sql += " shopDesc VARCHAR2(256),";// 门店描述
        sql += " forPublic INTEGER,";//是否对大众开放
        // Three columns are declared here: restRict, then deleteFlag and parkCnt, which default to
        // 0 when an insert omits them.
        sql += " restRict INTEGER, deleteFlag INTEGER DEFAULT 0, parkCnt  INTEGER DEFAULT 0, ";//是否有用户限制
        sql += " updatedTime VARCHAR2(64),";//最新更新时间
        sql += " shopProperty INTEGER,";// 门店属性
        sql += " canParkNum  INTEGER DEFAULT 0,";// 空桩数
        sql += " parkAmount VARCHAR2(64),";//门店停车费用
        sql += " pickVehAmount VARCHAR2(64),";//门店取车费用
        sql += " returnVehAmount VARCHAR2(64),";//门店还车费用

        sql += " stackType VARCHAR2(64),";//桩状态
        sql += " navigateAddress VARCHAR2(64),";//门店导航地址
        sql += " shopOpenTime VARCHAR2(64),";//营业开始时间
        sql += " shopCloseTime VARCHAR2(64),";//营业结束时间

        sql +=" orgId VARCHAR2(64),";//组织机构号
        sql +=" grade VARCHAR2(10),";//门店等级

        sql +=" shopKind INTEGER,";//门店类型
        sql +=" shopCoordinates TEXT,";//门店电子围栏

        sql +=" shopBrandType INTEGER,";//门店品牌属性

        sql +=" leftIconNumber VARCHAR2(64),";//左pin图剩余可用车辆数
        sql +=" centerIconNumber VARCHAR2(64),";//中间pin图剩余可用车辆数
        sql +=" rightIconNumber VARCHAR2(64),";//右pin图剩余可用车辆数
        sql +=" displayIconNumber VARCHAR2(64),";//展示的pin图剩余可用车辆数

        sql +=" isHomeDelivery INTEGER,";//是否上门取还车

        sql +=" isTransferStation INTEGER,";//是否为中转站
        sql +=" isDisplayTransferStation INTEGER,";//是否展示为中转站

        sql += " isStopWithE INTEGER,";//是否有充电桩
        sql += " shopType INTEGER,";//门店属性
        // The table constraint closes the statement, so new columns must go before this line.
        sql += "primary key(shopSeq)" + ")";

        db.execSQL(sql);
        Log.i("ShopInfo", "创建门店列表成功");
    }

    private void CreateAreaCode2(SQLiteDatabase db) {
        // Table AAA has a single code column and is the first table onCreate creates.
        db.execSQL("CREATE TABLE AAA (code varchar(10))");
    }

    /**
     * 行政区域
     * @param db
     */
    private void CreateAreaCode(SQLiteDatabase db) {
        // AREA_INFO declares no key, so duplicate code rows are allowed, and its latitude and
        // longitude are text, unlike the INTEGER coordinates of SHOP_INFO.
        db.execSQL("CREATE TABLE " + DB_AREA_CODE_INFO + " (code varchar(10), label varchar(60),city varchar(20), updatedTime varchar(17), cityId integer,"
                +"latitude VARCHAR2(64) ,"
                +"longitude VARCHAR2(64)"
                +")");
        Log.i("createAreaCode", "创建行政区域表成功");
    }


    private void CreateVehicleMode(SQLiteDatabase db) {
        // vehicleMode has no primary key, so the same vehicleModelSeq may appear in several rows.
        db.execSQL("CREATE TABLE " + DB_VEHICLEMODE_TABLE + " (" +
                "vehicleModelSeq integer," +
                "vehicleModelName varchar(60)," +
                "approvedSeats integer," +
                "price integer," +
                "maxMileage integer," +
                "priceUnit varchar(60)," +
                "priceDesc varchar(60)," +
                "vehicleType integer," +
                "updateTime varchar(60)," +
                "grade integer," +
                "vehicleBrandType integer," +
                "vehicleModelImg VARCHAR2(256)," +
                "vehicleModelZhiMaIntegral integer," +
                "useRuleUrl VARCHAR2(256))");
        Log.i("ShopInfo", "创建车型表创建");
    }

    /**
     * 历史搜索的店
     * @param db
     */
    private void CreateLastSearchShop(SQLiteDatabase db) {
        // This Last_Shop layout differs from search_shop.db's: 15 columns, restRict instead of
        // isrestRict, and no businessTag, opening hours, stackCnt or extra fee columns, so SQL
        // written for one table does not fit the other.
        String sql = "CREATE TABLE " + DB_Last_Shop + " (";
        sql += "shopSeq INTEGER ,";// 门店编号
        sql += " shopName VARCHAR2(64),";// 门店名称
        sql += " address VARCHAR2(128),";// 地址
        sql += " latitude INTEGER,";// 纬度
        sql += " longitude INTEGER,";// 经度
        sql += " parkAmount VARCHAR2(64),";// 停车费用
        sql += " pickVehAmount VARCHAR2(64),";// 取车费用
        sql += " updateTime varchar(17) ,";//更新的时间
        sql += " isPoi VARCHAR2 (64) ,";//是否是poi
        sql += " restRict VARCHAR2 (64),";//是否有用户限制
        sql += " grade VARCHAR2 (64),";//门店星级
        sql += " shopKind INTEGER,";//门店类型
        sql += " shopType INTEGER,";//门店属性类型
        sql += " shopBrandType INTEGER,";//门店品牌属性类型
        sql += " agencyId VARCHAR2 (64) )";
        db.execSQL(sql);
    }

    /**
     * Empty, so raising DATABASE_VERSION changes nothing in an existing shop.db; table changes
     * reach only newly created files.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
