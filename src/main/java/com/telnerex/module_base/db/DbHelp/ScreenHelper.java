/*
 * Keeps the user's screening filter as one row in Screening_shop. save inserts that row when the
 * table is empty and overwrites it otherwise. The uodate and updata methods reset one column,
 * select maps the row back to a Screening by position, and deleteData empties the table so the
 * next save inserts again. getInstance shares one writable connection opened through its own
 * DatabaseHelper.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.utils.ComUtility;

public class ScreenHelper {
	static volatile ScreenHelper screenHelper;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	public ScreenHelper(Context context) {
		this.dbHelper = new DatabaseHelper(context);
		db = this.dbHelper.getWritableDatabase();
	}

	public static ScreenHelper getInstance(Context context) {
		if (screenHelper == null) {
			synchronized (ScreenHelper.class) {
				if (screenHelper == null) {
					screenHelper = new ScreenHelper(context.getApplicationContext());
				}
			}
		}
		return screenHelper;
	}

	/**
	 * 保存筛选结果
	 * 
	 * @param screening
	 */
	public void save(Screening screening) {
		// The row count decides between update and insert. It comes back as text, so "0" means
		// empty.
		String sql = "select count(*) from " + DatabaseHelper.DB_SELECT_SHOP;
		Cursor cursor = db.rawQuery(sql, null);
		String count = "0";
		while (cursor.moveToNext()) {
			count = cursor.getString(0);
		}
		if (!count.equals("0")) {
			// With no WHERE clause this overwrites every row. Together with inserting only into an
			// empty table, that keeps the table at a single row.
			sql = "update " + DatabaseHelper.DB_SELECT_SHOP
					+ " set carType = ?,carFilter = ?, payFee= ?,inside = ?,isHaveOrder = ?,orderType = ?,timeShop = ?,dayShop = ? ,carTypeTb = ? ,hasStack= ? , cooperatePark=? ";
			db.execSQL(sql, new Object[] { screening.getCarType(),
					screening.getCarFilter(), screening.getPayFee(),
					screening.getInside(), screening.getIsHaveOrder(), screening.getOrderType(),
					screening.getTimeShop(), screening.getDayShop(), screening.getCarTypeTb(), screening.getHasStack(), screening.getCooperatePark()});
		} else {
			sql = "insert into "
					+ DatabaseHelper.DB_SELECT_SHOP
					+ " (carType,carFilter,payFee,inside,isHaveOrder,orderType,timeShop,dayShop,carTypeTb,hasStack,cooperatePark) values (?,?,?,?,?,?,?,?,?,?,?)";
			db.execSQL(sql, new Object[] { screening.getCarType(), screening.getCarFilter(), screening.getPayFee(),
					screening.getInside(), screening.getIsHaveOrder(), screening.getOrderType(),
					screening.getTimeShop(), screening.getDayShop() , screening.getCarTypeTb(), screening.getHasStack(), screening.getCooperatePark()});
		}
		cursor.close();
	}

	/**
	 * 更新是否有订单
	 *  @param haveOrder          是否有订单
	 */
	public void uodateHaveOrder(String haveOrder) {
		String sql = "update " + DatabaseHelper.DB_SELECT_SHOP
				+ " set isHaveOrder= ?";
		// With no row saved yet this updates nothing, so the value only sticks once save has
		// inserted the row.
		db.execSQL(sql, new String[] { haveOrder });
	}

	/**
	 * 更新信息
     *  @param orderType          订单类型
     */
	public void uodateOrderType(String orderType) {
		String sql = "update " + DatabaseHelper.DB_SELECT_SHOP
				+ " set orderType= ?";
		db.execSQL(sql, new String[] { orderType });
	}

	/**
	 * 查询信息
	 * 
	 * @return 筛选实体
	 */
	public Screening select() {
		Screening screening = new Screening();
		String sql = "select * from " + DatabaseHelper.DB_SELECT_SHOP;
		Cursor cursor = db.rawQuery(sql, null);
		// Positions follow CreatScreening: 5 (carFilter) and 8 (carTypeTb) are read as ints, the
		// rest as text. An empty table returns the default Screening.
		while (cursor.moveToNext()) {
			screening = new Screening(
					ComUtility.objectToString(cursor.getString(0)),
					ComUtility.objectToString(cursor.getString(1)),
					ComUtility.objectToString(cursor.getString(2)),
					ComUtility.objectToString(cursor.getString(3)),
					ComUtility.objectToString(cursor.getString(4)),
					cursor.getInt(5),
					cursor.getString(6),
					cursor.getString(7),
					cursor.getInt(8),
					cursor.getString(9),
					cursor.getString(10));
		}
		cursor.close();
		return screening;
	}

	public void updataCarType() {
		String sql = "update " + DatabaseHelper.DB_SELECT_SHOP
				+ " set carType= ?";
		// Blanks carType with an empty string rather than NULL.
		db.execSQL(sql, new String[] { "" });
	}

	public void updataCarFilter() {
		String sql = "update " + DatabaseHelper.DB_SELECT_SHOP
				+ " set carFilter= ?";
		db.execSQL(sql, new Integer[] { 0 });
	}

	public void deleteData() {
		String sql = "delete FROM " + DatabaseHelper.DB_SELECT_SHOP;
		db.execSQL(sql);
	}

}
