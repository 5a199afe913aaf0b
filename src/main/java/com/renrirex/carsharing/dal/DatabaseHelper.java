/*
 * Builds and rebuilds the app's local SQLite schema of twelve tables, each named by one of the
 * public static constants below. SQLiteOpenHelper calls onCreate when the database file does not
 * exist and onUpgrade when the stored version is below DATABASE_VERSION. Both paths run the same
 * private builder methods, each of which assembles one CREATE TABLE string and passes it to
 * execSQL. No statement references another table, so build order is free. onUpgrade must still
 * drop every table before recreating it.
 */
package com.renrirex.carsharing.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name of the database inside the app's private database directory; changing it starts a
     * fresh, empty database and leaves the old file behind.
     */
    public static final String	DATABASE_NAME		                            = "carsharing.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs the next time
     * the database opens, which wipes every table. Lowering it below an installed version reaches
     * the helper's default onDowngrade, which throws.
     */
    public static final int		DATABASE_VERSION		                        = 261;
    /**
     * A zero-length array carries no data, so its single shared instance can serve only as an
     * object to synchronize on.
     */
    public static final byte	_writeLock[] 		                            = new byte[0];

    public static final String		DB_SHOP_INFO_TABLE	                        = "SHOP_INFO";			//门店信息表
    public static final String	    DB_CITY_INFO                            	= "CITY_INFO";	        //城市信息
    public static final String		DB_Last_Shop	                        = "Last_Shop";			//最后一次搜索门店信息表
    public static final String		DB_ORDER_INFO	                        = "ORDER_INFO";			//订单信息表
    public static final String      DB_MESSAGE_INFO                         = "MESSAGE_INFO";       //消息信息表
    /**
     * The leading space is the only separator after "CREATE TABLE" in CreatScreening, which
     * appends the name with no space of its own. Without it the statement would read "CREATE
     * TABLEScreening_shop".
     */
    public static final String      DB_SELECT_SHOP                         = " Screening_shop";       //门店筛选表
    public static final String       DB_COURIER_INFO                        = "Courier_Info";
    public static final String       DB_BANK                               = "bank_info";
    public static final String      DB_AREA_CODE_INFO                       = "AREA_INFO";          //区域信息表
    public static final String      DB_TAG_INFO                             = "TAG_INFO";
    public static final String      DB_VEHICLEMODE_TABLE	                = "vehicleMode";			//车型信息表
    public static final String      DB_CHARGE_HISTORY                          = "CHARGE_HISTORY";
    /**
     * createAreaCode declares its primary key with the literal "code", so renaming this constant
     * alone would leave the key pointing at a column that no longer exists.
     */
    public static final String      AREA_CODE                               = "code";               //区域编码
    public static final String      AREA_LAVEL                              = "label";              //区域名称

    Context                         context;

    public DatabaseHelper(Context context) {
        // Nothing is opened here; the file is opened, and created or upgraded, on the first
        // getWritableDatabase or getReadableDatabase call. The null factory selects default
        // cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CreateVehicleMode(db);                      //创建车型信息表
        CreateShopInfo(db);		                    //创建门店信息表
        CreateOrderInfo(db);                        //创建订单信息表
        CreateMessageInfo(db);                      //创建消息信息表
        createAreaCode(db);
        CreatTagInfo(db);                       //标签
        CreatLastShop(db);  //最后一次搜索的门店信息
        CreatCityInfo(db);
        CreatScreening(db);
        CreatCourier(db);
        charge_Message(db);
        CreateBank(db);//银行
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops must come first because every creator uses plain CREATE TABLE, which throws if
        // the table is still there. IF EXISTS keeps each drop harmless when an older schema never
        // had that table. All stored rows are discarded whatever oldVersion was.
        db.execSQL("DROP TABLE IF EXISTS "+ DB_VEHICLEMODE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS "+ DB_SHOP_INFO_TABLE);
        db.execSQL("DROP TABLE IF EXISTS "+ DB_ORDER_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + DB_MESSAGE_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + DB_AREA_CODE_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + DB_TAG_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + DB_Last_Shop);
        db.execSQL("DROP TABLE IF EXISTS " + DB_CITY_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + DB_COURIER_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + DB_CHARGE_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + DB_SELECT_SHOP);
        db.execSQL("DROP TABLE IF EXISTS " + DB_BANK);

        // This order differs from onCreate only in swapping the courier and screening tables,
        // which has no effect because the tables are independent.
        CreateVehicleMode(db);                      //创建车型信息表
        CreateShopInfo(db);		                    //创建门店信息表
        CreateOrderInfo(db);                        //创建订单信息表
        CreateMessageInfo(db);                      //创建消息信息表
        createAreaCode(db);
        CreatTagInfo(db);
        CreatLastShop(db);
        CreatCityInfo(db);
        CreatCourier(db);
        CreatScreening(db);
        charge_Message(db);
        CreateBank(db);

    }

    private void CreateBank(SQLiteDatabase db) {
        String sql = "CREATE TABLE ";
        sql += DB_BANK;
        // SQLite does not enforce declared lengths such as (64). A type name containing "CHAR", as
        // VARCHAR2 does, gives the column TEXT affinity.
        sql += " (lab VARCHAR2(64) ,";
        sql += " bankname VARCHAR2(1000))";
        db.execSQL(sql);
    }

    private void CreatCourier(SQLiteDatabase db) {
        String sql = "CREATE TABLE ";
        sql += DB_COURIER_INFO;
        sql += " (number VARCHAR2(64) ,";
        sql += " status VARCHAR2(1000),";
        sql += " deliveryStatus VARCHAR2(10),";
        sql += " time VARCHAR2(17),";
        sql += " selecttime VARCHAR2 (17) )";
        db.execSQL(sql);
    }
    private void createAreaCode(SQLiteDatabase db) {
        // The primary key on code makes area codes unique, so a plain insert of an existing code
        // fails with a constraint error unless the caller picks a conflict strategy.
        String sql = "CREATE TABLE " + DB_AREA_CODE_INFO + " (" + AREA_CODE + " varchar(10)," + " " + AREA_LAVEL + " varchar(60)," + "city varchar(20)," + " updatedTime varchar(17)," + " cityId integer,latitude VARCHAR2(64) ,longitude VARCHAR2(64), primary key(code) )";
        db.execSQL(sql);
        Log.i("createAreaCode", "createAreaCode");
    }
    /**
     * 创建车型信息表
     * @param db
     */
    private void CreateVehicleMode(SQLiteDatabase db) {

        // There is no key or uniqueness constraint, so the same vehicleModelSeq can be stored more
        // than once.
        String sql = "CREATE TABLE " + DB_VEHICLEMODE_TABLE
                + " (vehicleModelSeq integer,vehicleModelName varchar(60),approvedSeats integer,price integer,maxMileage integer,priceUnit varchar(60),priceDesc varchar(60),vehicleType integer,updateTime varchar(60),grade integer)";
        db.execSQL(sql);
        Log.i("ShopInfo", "创建车型表创建");
    }

    /**
     * 创建最后一次的搜索门店信息表
     * @param db
     */
    private void CreatLastShop(SQLiteDatabase db) {
        String sql = "CREATE TABLE ";
        sql += DB_Last_Shop;
        sql += " (shopSeq INTEGER ,";
        sql += " shopName VARCHAR2(64),";
        sql += " address VARCHAR2(128),";
        // With INTEGER affinity, a fractional coordinate such as 31.23 is kept as a REAL value,
        // not truncated. The city and area tables store coordinates as text instead.
        sql += " latitude INTEGER,";
        sql += " longitude INTEGER,";
        sql += " parkAmount VARCHAR2(64),";
        sql += " pickVehAmount VARCHAR2(64),";
        sql += " updateTime varchar(17) ,";
        sql += " isPoi VARCHAR2 (64) ,";
        sql += " restRict VARCHAR2 (64),";
        sql += " grade VARCHAR2 (64),";
        sql += " shopKind INTEGER,";
        sql += " agencyId VARCHAR2 (64) )";
        db.execSQL(sql);
    }

    /**
     * 创建门店列表
     * @param db
     */
    private void CreateShopInfo(SQLiteDatabase db) {
        String sql = "CREATE TABLE ";
        sql += DB_SHOP_INFO_TABLE;
        // shopSeq must be present but is not a key, so duplicate shopSeq rows are accepted and
        // nothing here prevents them.
        sql += " (shopSeq INTEGER not null,";
        sql += " shopName VARCHAR2(64),";
        sql += " address VARCHAR2(128),";
        sql += " areaCode VARCHAR2(64),";
        sql += " latitude INTEGER,";
        sql += " longitude INTEGER,";
        sql += " shopPicUrl VARCHAR2(64),";
        sql += " stackCnt INTEGER,";
        sql += " allowStackCnt INTEGER,";
        sql += " allowVehileCnt INTEGER,";
        sql += " agencyId VARCHAR2(100),";
        sql += " shopDesc VARCHAR2(256),";
        sql += " forPublic INTEGER,";
        // Inserts that omit deleteFlag, parkCnt or canParkNum get 0 in those columns rather than
        // NULL.
        sql += " restRict INTEGER, deleteFlag INTEGER DEFAULT 0, parkCnt  INTEGER DEFAULT 0, ";
        sql += " updatedTime VARCHAR2(64),";
        sql += " shopProperty INTEGER,";
        sql += " canParkNum  INTEGER DEFAULT 0,";
        sql += " parkAmount VARCHAR2(64),";
        sql += " pickVehAmount VARCHAR2(64),";
        sql += " returnVehAmount VARCHAR2(64),";
        sql += " stackType VARCHAR2(64),";
        sql += " navigateAddress VARCHAR2(64),";
        sql += " shopOpenTime VARCHAR2(64),";
        sql += " shopCloseTime VARCHAR2(64),";
        sql += " orgId VARCHAR2(64),";
        sql += " grade VARCHAR2(10),";
        sql += " shopKind INTEGER,";
        sql += " shopCoordinates TEXT,";
        sql += " shopType INTEGER)"; // 门店类型
        db.execSQL(sql);
        Log.i("ShopInfo", "创建门店列表成功");
    }

    /**
     * 创建订单列表
     * @param db
     */
    private void CreateOrderInfo(SQLiteDatabase db) {
        String sql = "CREATE TABLE ";
        sql += DB_ORDER_INFO;
        sql += " (orderSeq varchar(30) NOT NULL,";
        sql += " authId varchar(20),";
        sql += " vin varchar(20),";
        sql += " vehicleNo varchar(20),";
        sql += " vehicleModelSeq integer,";
        sql += " vehicleModelName varchar(20),";
        sql += " returnErrorContent varchar(15),";
        sql += " pickupdatetime varchar(14),"; /* 提车时间 */
        sql += " returndatetime varchar(14),"; /* 还车时间 */
        sql += " pickupStoreSeq varchar(20),"; /* 提车门店 */
        sql += " returnStoreSeq varchar(20),"; /* 还车门店 */
        sql += " pickupStoreName varchar(100), ";
        sql += " returnStoreName varchar(100), ";
        sql += " amount integer, ";
        sql += " exemptionAmount integer, ";
        sql += " paymentStatus integer, ";
        sql += " mileage integer, ";
        sql += " orderTime varchar(14), ";
        sql += " internalNo varchar(15), ";
        sql += " orgId varchar(50), ";
        sql += " illegalSeq varchar(100), ";
        sql += " createdUser varchar(50), ";
        sql += " costTime integer, ";
        sql += " illegalStatus varchar(100), ";
        sql += " billTime integer, ";
        sql += " payWay integer, ";
        sql += " itemSeq integer, ";
        sql += " pickVehAmount varchar(100), ";
        sql += " returnVehAmount varchar(100),";
        sql += " isVehAssess integer, ";
        sql += " isShowCheckCar varchar(10),";
        sql += " couponAmount varchar(100), ";
        sql += " discountAmount varchar(100), ";
        sql += " rentAmount varchar(100),";
        sql += " crossDistrictAmount varchar(100),";
        sql += " reduceCrossDistrictAmount varchar(100),";
        sql += " insuranceAmount varchar(100),";
        sql += " orderAmount varchar(100),";
        sql += " updatedTime varchar(17),";
        sql += " secretKey varchar(50), ";
        sql += " dynamicCode varchar(50), ";
        sql += " bluetoothName varchar(50), ";
        sql += " bookEndTime varchar(50), ";
        sql += " cardID varchar(50), ";
        // orderSeq is both NOT NULL and the primary key, so each order appears at most once. A
        // second plain insert with the same orderSeq fails.
        sql += " payMode integer, primary key(orderSeq))";
        db.execSQL(sql);
        Log.i("ORDER_INFO", "创建订单列表成功");

    }

    /**
     * 创建我的消息列表
     * @param db
     */
    private void CreateMessageInfo(SQLiteDatabase db) {
        String sql = null;
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" CREATE TABLE ");
        sqlBuffer.append(DB_MESSAGE_INFO);
        sqlBuffer.append(" ( ");
        // An integer PRIMARY KEY aliases the rowid. An insert without id gets one more than the
        // current largest id, for example 8 after rows 1 to 7.
        sqlBuffer.append(" id integer PRIMARY KEY,");/* id */
        sqlBuffer.append(" messageContent VARCHAR2(2048),");/* 消息内容 */
        sqlBuffer.append(" userName VARCHAR2(50),");/* 接收消息的用户*/
        sqlBuffer.append(" messageTime VARCHAR2(17),");/* 消息接收时间 */
        sqlBuffer.append(" messageType integer,");/* 消息类型 */
        sqlBuffer.append(" messageTitle VARCHAR2(512),");/* 消息标题 */
        sqlBuffer.append(" isRead integer"); /* 是否已读 */
        sqlBuffer.append(" )");
        sql = sqlBuffer.toString();
        db.execSQL(sql);
        Log.i("MESSAGE_INFO", "创建我的消息列表成功");
    }

    private void CreatTagInfo(SQLiteDatabase db) {
        String sql = null;
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" CREATE TABLE ");
        sqlBuffer.append(DB_TAG_INFO);
        sqlBuffer.append("( ");
        // AUTOINCREMENT makes SQLite track the highest id ever used in sqlite_sequence, so ids of
        // deleted rows are never handed out again.
        sqlBuffer.append(" id integer PRIMARY KEY AUTOINCREMENT ,");/* id */
        sqlBuffer.append(" versionNo VARCHAR2(30),");/* 版本号 */
        sqlBuffer.append(" tagType integer,");/* 标签类型 */
        sqlBuffer.append(" tagId integer,");/* 标签id */
        sqlBuffer.append(" tagContent VARCHAR2(20),");/* 标签内容 */
        sqlBuffer.append(" starLevel integer");
        sqlBuffer.append(")");
        sql = sqlBuffer.toString();
        db.execSQL(sql);
        Log.i("MESSAGE_INFO", "创建我的消息列表成功");
    }

    private void CreatCityInfo(SQLiteDatabase db) {
        String sql = "CREATE TABLE ";
        sql += DB_CITY_INFO;
        sql += " (updatedTime VARCHAR2(64) ,";
        sql += " longitude VARCHAR2(64),";
        sql += " latitude VARCHAR2(64),";
        sql += " fatherId INTEGER,";
        sql += " cityName VARCHAR2(64),";
        // cityId carries no key or uniqueness constraint, so repeated inserts of the same city
        // create duplicate rows.
        sql += " cityId INTEGER )";
        db.execSQL(sql);
    }

    private void CreatScreening(SQLiteDatabase db){
        // There is no space after "TABLE" here. The separator comes from the leading space stored
        // in DB_SELECT_SHOP.
        String sql ="CREATE TABLE";
        sql += DB_SELECT_SHOP;
        sql += " (carType varchar2(64),";
        sql += " payFee varchaar2(5),";
        sql += " inside varchar2(5))";
        db.execSQL(sql);
    }

    private void charge_Message(SQLiteDatabase db){
        String sql = "CREATE TABLE ";
        sql += DB_CHARGE_HISTORY;
        sql += " (updatedTime VARCHAR2(64) ,";
        sql += " amount VARCHAR2(64),";
        // amount is stored as text here, whereas ORDER_INFO declares its amount column as integer.
        sql += " type INTEGER)";
        db.execSQL(sql);

    }
}
