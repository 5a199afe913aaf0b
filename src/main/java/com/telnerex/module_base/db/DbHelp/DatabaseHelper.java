/*
 * Creates and migrates the app's local SQLite file through Android's SQLiteOpenHelper. A fresh
 * install gets every table from onCreate with its latest columns. An existing file with a lower
 * stored version goes through onUpgrade, which runs version-threshold blocks from top to bottom.
 * The Create* methods build CREATE TABLE strings, and the addColumn* methods issue ALTER TABLE ...
 * ADD COLUMN for columns older files lack. Neither statement guards against an existing table or
 * column, so each upgrade step must be limited to versions that lack what it adds. Table names are
 * public constants so the helper classes in this package build SQL against the same names.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnerex.mylibrary.logger.AppLog;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "carsharing.db";
	public final static byte[] _writeLock = new byte[0];
	/**
	 * SQLiteOpenHelper stores this number in the file. When a file carries a smaller one,
	 * onUpgrade gets it as oldVersion and this value as newVersion, so raising it is what triggers
	 * a new upgrade block.
	 */
	public static final int DATABASE_VERSION = 5720;
	Context context;

	public static final String DB_AREA_CODE_INFO = "AREA_INFO";
	public static final String AREA_LAVEL = "label";
	public static final String AREA_CODE = "code";

	public static final String DB_MESSAGE_INFO = "MESSAGE_INFO";
	public static final String DB_ORDER_INFO = "ORDER_INFO";
	public static final String DB_TAG_INFO = "TAG_INFO";
	public static final String DB_VEHICLEMODE_TABLE = "vehicleMode";
	public static final String DB_SHOP_INFO_TABLE = "SHOP_INFO";
	public static final String DB_SELECT_SHOP = " Screening_shop";
	public static final String DB_COURIER_INFO = "Courier_Info";

	public static final String DB_CHARGE_HISTORY = "CHARGE_HISTORY";
	public static final String DB_CITY_INFO = "CITY_INFO";
	public static final String DB_POI = "POI_INFO";
	public static final String DB_SEND_CAR_POI = "Send_Info";
	public static final String DB_SHOP_OFTEN_USED = "Often_used";
	public static final String DB_STORE_LIST = "Store_list";
	public static final String DB_AD_TIME = "Ad_show_table";

	public static final String DB_ACTIVITYICON = "Activity_icon";



	public DatabaseHelper(Context context) {
		// A null CursorFactory selects the default cursor. The file is not opened or created until
		// getWritableDatabase or getReadableDatabase is first called.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file does not exist yet, so these tables already carry every column
		// the upgrade path adds and no ALTER runs on a fresh install.
		CreateOrderInfo(db);
		CreateMessageInfo(db);
		CreatTagInfo(db);
		CreatCityInfo(db);
		CreatScreening(db);
		CreatCourier(db);
		charge_Message(db);
		CreateActivityIcon(db);
		//创建poi历史记忆表
		creatPoiHistoryTable(db);
		//创建放车落脚点历史表
		createSendCarPoi(db);
		//创建常用网点表
		createRecommendTable(db);
		//创建门店信息表
		createStoreTable(db);
		//创建广告离弹窗显示的数据表
		createAdShowTable(db);
	}

	/**
	 * Drops the message, screening-filter and activity-icon tables along with their rows. IF
	 * EXISTS stops it throwing when a table is absent, and activity_icon matches Activity_icon
	 * because SQLite table names are case-insensitive. Callers recreate each table they still need
	 * right after.
	 */
	public void dropTable(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DB_MESSAGE_INFO);
		db.execSQL("drop table if exists " + DB_SELECT_SHOP);
		db.execSQL("drop table if exists activity_icon");
	}

	public void dropEchargeHistoryAndPoiTable(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DB_CHARGE_HISTORY);
		db.execSQL("drop table if exists " + DB_POI);
	}

	
	/**
	 * Each block tests oldVersion alone, so an old file also gets every later step. Example with
	 * oldVersion 3800: blocks up to 2280 are skipped, carTypeTb is added, addColumn5 adds hasStack
	 * and cooperatePark, the send-car, often-used, store and ad tables are created, and
	 * abbrCityName is added. SQLiteOpenHelper runs this in one transaction, so an exception leaves
	 * the stored version unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AppLog.d(" db oldVersion:" + oldVersion + " newVersion:" + newVersion);
		// ORDER_INFO is never dropped during upgrade, so its orderType column reaches old files
		// only through this step. The two Screening_shop columns added here are discarded when the
		// 2230 block rebuilds that table.
		if (oldVersion < 2150) {
			addColumn(db);
		}
		if (oldVersion <= 2180) {
			addColumn2(db);
		}
		// A file at 2190 or below has the message table dropped and recreated twice, once here and
		// again in the 2230 block. Dropping first is needed because CreateMessageInfo uses a plain
		// CREATE TABLE, and stored messages are lost.
		if (oldVersion <= 2190) {
			dropTable(db);
			CreateMessageInfo(db);
		}
		// Rebuilds messages, activity icons and the screening filter empty. The rebuilt screening
		// table already has every column CreatScreening lists.
		if (oldVersion <= 2230) {
			dropTable(db);
			CreateMessageInfo(db);
			CreateActivityIcon(db);
			CreatScreening(db);
		}

		// Charge history and POI history are rebuilt empty for any file up to 2280.
		if (oldVersion <= 2280) {
			dropEchargeHistoryAndPoiTable(db);
			charge_Message(db);
			creatPoiHistoryTable(db);
		}
		if (oldVersion < 3800 && newVersion == 3800) {
			addColumn3(db);
		}
		// Only files newer than 2230 still hold a screening table without these columns, since the
		// 2230 block rebuilt older ones with them. Repeating an ADD COLUMN would throw a duplicate
		// column error. Below 3800 all three steps run, at 3800 only carTypeTb is missing, and
		// between 3800 and 3900 only addColumn5 runs.
		if (oldVersion > 2230 && oldVersion < 3900) {
			if (oldVersion == 3800) {
				addColumn4(db);
			} else if (oldVersion < 3800) {
				addColumn3(db);
				addColumn4(db);
			}
			addColumn5(db);
		}
		// A file at exactly 3900 already has carTypeTb, so it only gets hasStack and
		// cooperatePark.
		if (oldVersion == 3900) {
			addColumn5(db);
		}
		// From here each block uses a plain CREATE TABLE. Its threshold must exclude every version
		// whose file already has that table, or the upgrade throws.
		if (oldVersion <= 3901) {
			createSendCarPoi(db);
		}
		if (oldVersion <= 4120) {
			createRecommendTable(db);
		}
		if (oldVersion <= 4130) {
			createStoreTable(db);
		}
		if (oldVersion <= 5000) {
			createAdShowTable(db);
		}
		// onCreate already includes abbrCityName, so this only meets files built by an older
		// onCreate. There the column lands last instead of first.
		if (oldVersion < 5720) {
			addColumnCityInfoAbbrCityName(db);
		}

	}

	private void addColumnCityInfoAbbrCityName(SQLiteDatabase db) {
		// SQLite uses VARCHAR2(64) only to pick TEXT affinity and does not enforce the length,
		// here or in any column type below.
		String alterSql = "alter table "+DB_CITY_INFO+" add column abbrCityName varchar2(64) ";
		db.execSQL(alterSql);
	}

	private void addColumn(SQLiteDatabase db) {
		// Existing rows get NULL in each column added this way.
		String alterSql = "alter table " + DB_SELECT_SHOP
				+ " add column isHaveOrder varchar2(5) ";
		db.execSQL(alterSql);
		String alterSql1 = "alter table " + DB_SELECT_SHOP
				+ " add column orderType varchar2(5) ";
		db.execSQL(alterSql1);
		String alterSql2 = "alter table " + DB_ORDER_INFO
				+ " add column orderType INTEGER ";
		db.execSQL(alterSql2);

	}
	private void addColumn3(SQLiteDatabase db) {
		String alterSql = "alter table Screening_shop"
				+ " add column timeShop varchar2(5) ";
		db.execSQL(alterSql);
		String alterSql1 = "alter table Screening_shop"
				+ " add column dayShop varchar2(5) ";
		db.execSQL(alterSql1);
	}
	private void addColumn4(SQLiteDatabase db) {
		String alterSql = "alter table Screening_shop"
				+ " add column carTypeTb INTEGER";
		db.execSQL(alterSql);
	}

	private void addColumn5(SQLiteDatabase db) {
		String alterSql = "alter table Screening_shop"
				+ " add column hasStack varchar2(5)";
		db.execSQL(alterSql);
		String alterSql1 = "alter table Screening_shop"
				+ " add column cooperatePark varchar2(5)";
		db.execSQL(alterSql1);
	}

	private void addColumn2(SQLiteDatabase db) {
		String alterSql0 = "alter table " + DB_ORDER_INFO
				+ " add column appealStatus INTEGER ";
		db.execSQL(alterSql0);
	}

	private void addColumnMessageId(SQLiteDatabase db) {
		String alterSql0 = "alter table MESSAGE_INFO add column messageId varchar2(50) ";
		db.execSQL(alterSql0);
	}

	private void CreateActivityIcon(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();

		sb.append("CREATE TABLE " + DB_ACTIVITYICON).append(
				" (img_type  VARCHAR2(64),");
		sb.append(" imageUrl VARCHAR2(1000),").append("updateTime varchar(17) )");
		db.execSQL(sb.toString());
		AppLog.e("---"+DB_ACTIVITYICON + 1);
	}


	private void CreatCourier(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE " + DB_COURIER_INFO).append(
				" (number VARCHAR2(64) ,");
		sb.append(" status VARCHAR2(1000),");
		sb.append(" deliveryStatus VARCHAR2(10),");
		sb.append(" time VARCHAR2(17),");
		sb.append(" selecttime VARCHAR2 (17) )");
		db.execSQL(sb.toString());

	}

	private void createAreaCode(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE " + DB_AREA_CODE_INFO
				+ " (code varchar(10), label varchar(60),city varchar(20), updatedTime varchar(17), cityId integer,latitude VARCHAR2(64) ,longitude VARCHAR2(64), ");
		sb.append("primary key(code) )");
		db.execSQL(sb.toString());
	}

	private void CreateVehicleMode(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE "
				+ DB_VEHICLEMODE_TABLE
				+ " (vehicleModelSeq integer,vehicleModelName varchar(60),approvedSeats integer,price integer,maxMileage integer,priceUnit varchar(60),priceDesc varchar(60),vehicleType integer,updateTime varchar(60),grade integer,vehicleBrandType integer,vehicleModelImg VARCHAR2(256))");
		db.execSQL(sb.toString());
	}

	/**
	 * 创建网点信息库表
	 * 
	 * @param db
	 */
	private void CreateShopInfo(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE " + DB_SHOP_INFO_TABLE)
				.append(" (shopSeq INTEGER not null,");
		sb.append(" shopName VARCHAR2(64),");
		sb.append(" address VARCHAR2(128),");
		sb.append(" areaCode VARCHAR2(64),");
		sb.append(" latitude INTEGER,");
		sb.append(" longitude INTEGER,");
		sb.append(" shopPicUrl VARCHAR2(64),");
		sb.append(" stackCnt INTEGER,");
		sb.append(" allowStackCnt INTEGER,");
		sb.append(" allowVehileCnt INTEGER,");
		sb.append(" agencyId VARCHAR2(100),");
		sb.append(" shopDesc VARCHAR2(256),");
		sb.append(" forPublic INTEGER,");
		sb.append(" restRict INTEGER,");
		sb.append(" deleteFlag INTEGER DEFAULT 0, ");
		sb.append(" parkCnt INTEGER DEFAULT 0, ");
		sb.append(" updatedTime VARCHAR2(64),");
		sb.append(" shopProperty INTEGER,");
		sb.append(" canParkNum INTEGER DEFAULT 0,");
		sb.append(" parkAmount VARCHAR2(64),");
		sb.append(" pickVehAmount VARCHAR2(64),");
		sb.append(" returnVehAmount VARCHAR2(64),");
		sb.append(" stackType VARCHAR2(64),");
		sb.append(" navigateAddress VARCHAR2(64),");
		sb.append(" shopOpenTime VARCHAR2(64),");
		sb.append(" shopCloseTime VARCHAR2(64),");
		sb.append(" orgId VARCHAR2(64),");
		sb.append(" grade VARCHAR2(10),");
		sb.append(" shopKind INTEGER,");
		sb.append(" shopCoordinates TEXT,");
		sb.append(" shopBrandType INTEGER,");
		sb.append(" leftIconNumber VARCHAR2(64),");
		sb.append(" centerIconNumber VARCHAR2(64),");
		sb.append(" rightIconNumber VARCHAR2(64),");
		sb.append(" displayIconNumber VARCHAR2(64),");
		sb.append(" shopType INTEGER)");
		db.execSQL(sb.toString());
	}

	/**
	 * orderSeq is the NOT NULL primary key, so a plain insert with an existing orderSeq fails.
	 * orderType and appealStatus are here for new files and reach older ones through addColumn and
	 * addColumn2.
	 */
	private void CreateOrderInfo(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE " + DB_ORDER_INFO).append(
				" (orderSeq varchar(30) NOT NULL,");
		sb.append(" authId varchar(20),");
		sb.append(" vin varchar(20),");
		sb.append(" vehicleNo varchar(20),");
		sb.append(" vehicleModelSeq integer,");
		sb.append(" vehicleModelName varchar(20),");
		sb.append(" returnErrorContent varchar(15),");
		sb.append(" pickupdatetime varchar(14),");
		sb.append(" returndatetime varchar(14),");
		sb.append(" pickupStoreSeq varchar(20),");
		sb.append(" returnStoreSeq varchar(20),");
		sb.append(" pickupStoreName varchar(100), ");
		sb.append(" returnStoreName varchar(100), ");
		sb.append(" amount integer, ");
		sb.append(" exemptionAmount integer, ");
		sb.append(" paymentStatus integer, ");
		sb.append(" mileage integer, ");
		sb.append(" orderTime varchar(14), ");
		sb.append(" internalNo varchar(15), ");
		sb.append(" orgId varchar(50), ");
		sb.append(" illegalSeq varchar(100), ");
		sb.append(" createdUser varchar(50), ");
		sb.append(" costTime integer, ");
		sb.append(" illegalStatus varchar(100), ");
		sb.append(" billTime integer, ");
		sb.append(" payWay integer, ");
		sb.append(" itemSeq integer, ");
		sb.append(" pickVehAmount varchar(100), ");
		sb.append(" returnVehAmount varchar(100),");
		sb.append(" isVehAssess integer, ");
		sb.append(" isShowCheckCar varchar(10),");
		sb.append(" couponAmount varchar(100), ");
		sb.append(" discountAmount varchar(100), ");
		sb.append(" rentAmount varchar(100),");
		sb.append(" crossDistrictAmount varchar(100),");
		sb.append(" reduceCrossDistrictAmount varchar(100),");
		sb.append(" insuranceAmount varchar(100),");
		sb.append(" orderAmount varchar(100),");
		sb.append(" updatedTime varchar(17),");
		sb.append(" secretKey varchar(50), ");
		sb.append(" dynamicCode varchar(50), ");
		sb.append(" bluetoothName varchar(50), ");
		sb.append(" bookEndTime varchar(50), ");
		sb.append(" cardID varchar(50), ");
		sb.append(" orderTimeHex varchar(50), ");
		sb.append(" bluetoothVer integer, ");
		sb.append(" userCouponSeq integer,");
		sb.append(" activityType integer,");
		sb.append(" depositDeductAmount varchar(100),");
		sb.append(" illegalOrderSeq varchar(100),");
		sb.append(" repairOrderSeq varchar(100),");
		sb.append(" illegalOrderStatus varchar(100),");
		sb.append(" repairOrderStatus varchar(100),");
		sb.append(" breakPromiseStatus varchar(100),");
		sb.append(" accessKey varchar(100),");
		sb.append(" signature varchar(100),");
		sb.append(" payMode integer, orderType integer,appealStatus integer,primary key(orderSeq))");
		db.execSQL(sb.toString());
	}

	/**
	 * messageId is the primary key, so one message id can be stored once.
	 */
	private void CreateMessageInfo(SQLiteDatabase db) {
		String sql = new StringBuffer()
				.append(" CREATE TABLE " + DB_MESSAGE_INFO)
				.append(" ( ")
				.append(" messageId VARCHAR2(50) PRIMARY KEY,")
				.append(" messageContent VARCHAR2(2048),")
				.append(" userName VARCHAR2(50),")
				.append(" messageTime VARCHAR2(17),")
				.append(" messageType integer,")
				.append(" messageTitle VARCHAR2(512),")
				.append(" isRead integer")
				.append(" )")
				.toString();
		db.execSQL(sql);
	}

	private void CreatTagInfo(SQLiteDatabase db) {
		// AUTOINCREMENT makes SQLite assign increasing ids that are not reused after deletes.
		String sql = new StringBuffer()
				.append(" CREATE TABLE " + DB_TAG_INFO).append("( ")
				.append(" id integer PRIMARY KEY AUTOINCREMENT ,")
				.append(" versionNo VARCHAR2(30),")
				.append(" tagType integer,")
				.append(" tagId integer,")
				.append(" tagContent VARCHAR2(20),")
				.append(" starLevel integer").append(")")
				.toString();
		db.execSQL(sql);
	}

	private void CreatCityInfo(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// Read CITY_INFO by column name, because abbrCityName is first in files created here but
		// last in files that got it from the 5720 upgrade.
		sb.append("CREATE TABLE " + DB_CITY_INFO) .append(" (abbrCityName VARCHAR2(64),");
		sb.append(" updatedTime VARCHAR2(64) ,");
		sb.append(" longitude VARCHAR2(64),");
		sb.append(" latitude VARCHAR2(64),");
		sb.append(" fatherId INTEGER,");
		sb.append(" cityName VARCHAR2(64),");
		sb.append(" cityId INTEGER )");
		db.execSQL(sb.toString());
	}

	/**
	 * ScreenHelper.select reads this table by position, so this order is part of the contract:
	 * carType, payFee, inside, orderType, isHaveOrder, carFilter, timeShop, dayShop, carTypeTb,
	 * hasStack, cooperatePark. The upgrade ALTERs append the last five in the same order.
	 */
	private void CreatScreening(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE " + DB_SELECT_SHOP).append(" (carType varchar2(64),");
		sb.append(" payFee varchaar2(5),");
		sb.append(" inside varchar2(5),");
		sb.append(" orderType varchar2(5),");
		sb.append(" isHaveOrder varchar2(5),");
		sb.append(" carFilter INTEGER ,");
		sb.append(" timeShop varchar2(5),");
		sb.append(" dayShop varchar2(5),");
		sb.append(" carTypeTb INTEGER,");
		sb.append(" hasStack varchar2(5),");
		sb.append(" cooperatePark varchar2(5)");
		sb.append(" )");
		db.execSQL(sb.toString());
	}

	private void charge_Message(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE " + DB_CHARGE_HISTORY).append(" (updatedTime VARCHAR2(64) ,");
		sb.append(" amount VARCHAR2(64),");
		sb.append(" orderSeq VARCHAR2(64),");
		sb.append(" oilDiff VARCHAR2(64),");
		sb.append(" type INTEGER)");
		db.execSQL(sb.toString());
	}

	/**
	 * 创建POI表
	 * @param db
	 */
	private void creatPoiHistoryTable(SQLiteDatabase db){
		// No key on any column, so repeated inserts of one place are all kept.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE " + DB_POI).append(" (poiname VARCHAR2(64),");
		sb.append(" updatedTime VARCHAR2(64),");
		sb.append(" poiaddress VARCHAR2(64),");
		sb.append(" lat VARCHAR2(20),");
		sb.append(" lng VARCHAR2(20))");
		db.execSQL(sb.toString());
	}

	/**
	 * 创建放车地点历史表
	 * @param db
	 */
	private void createSendCarPoi(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE " + DB_SEND_CAR_POI).append(" (poiname VARCHAR2(64),");
		sb.append(" updatedTime VARCHAR2(64),");
		sb.append(" poiaddress VARCHAR2(64),");
		sb.append(" lat VARCHAR2(20),");
		sb.append(" lng VARCHAR2(20),");
		sb.append(" city VARCHAR2(20))");
		db.execSQL(sb.toString());

	}
	/**
	 * RecommendHelper.getAllByType groups this table by shopseq, so repeated rows for one shop
	 * collapse to a single result there.
	 */
	private void createRecommendTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE " + DB_SHOP_OFTEN_USED).append(" (shopseq INTEGER,");
		sb.append(" type INTEGER,");
		sb.append(" updatedTime VARCHAR2(20))");
		db.execSQL(sb.toString());
	}

	private void createStoreTable(SQLiteDatabase db){
		// No key on storeId or shopSeq, so one store may occupy several rows.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE " + DB_STORE_LIST).append(" (saveType INTEGER,");
		sb.append(" ispoi INTEGER,");
		sb.append(" storeType INTEGER,");
		sb.append(" storeId INTEGER,");
		sb.append(" shopSeq INTEGER,");
		sb.append(" storeName VARCHAR2(20),");
		sb.append(" operOrgCode VARCHAR2(20),");
		sb.append(" businessStartTime VARCHAR2(20),");
		sb.append(" businessEndTime VARCHAR2(20),");
		sb.append(" cityCode VARCHAR2(20),");
		sb.append(" cityName VARCHAR2(20),");
		sb.append(" areaCode VARCHAR2(20),");
		sb.append(" areaName VARCHAR2(20),");
		sb.append(" detailAddress VARCHAR2(30),");
		sb.append(" navigationAddress VARCHAR2(30),");
		sb.append(" locationDes VARCHAR2(20),");
		sb.append(" baiduLongitude VARCHAR2(20),");
		sb.append(" baiduLatitude VARCHAR2(20),");
		sb.append(" deliveryServiceStatus INTEGER,");
		sb.append(" canReturnStatus INTEGER,");
		sb.append(" crossStoreReturnStatus INTEGER,");
		sb.append(" storePhone VARCHAR2(20),");
		sb.append(" storeTel VARCHAR2(20),");
		sb.append(" updatedTime VARCHAR2(20))");
		db.execSQL(sb.toString());
	}

	/**
	 * 浮窗广告表
	 * @param db
	 */
	private void createAdShowTable(SQLiteDatabase db){
		//创建弹框广告表
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE " + DB_AD_TIME).append(" (cityName VARCHAR2(20),");
		sb.append(" cityFlag VARCHAR2(50),");
		sb.append(" updatedTime VARCHAR2(30))");
		db.execSQL(sb.toString());
	}


}
