/*
 * Keeps one saved shop filter (carType, payFee, inside) in the Screening_shop table. save inserts
 * the row when the table is empty and otherwise overwrites it. The single-column setters also
 * update without a WHERE clause, so every change applies to whatever rows exist. select reads the
 * filter back, and deleteTable clears it inside a transaction under the shared DatabaseHelper
 * lock.
 */
package com.renrirex.carsharing.dal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrirex.isv.app.domain.Screening;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ScreenHelper {
	static volatile ScreenHelper screenHelper;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;
	
	public ScreenHelper(Context context) {
		super();
		this.dbHelper = new DatabaseHelper(context);
		this.db = this.dbHelper.getWritableDatabase();
	}
	public static ScreenHelper getInstance(Context context) {
		if (screenHelper == null) {
			synchronized (ScreenHelper.class) {
				if (screenHelper == null) {
					screenHelper = new ScreenHelper(context
							.getApplicationContext());
				}
			}
		}
		return screenHelper;
	}
	
	/**
	 * 保存筛选查询
	 * @param screen
	 */
	public void save(Screening screen) {
		
		// The count arrives as text, so "0" is the empty-table signal checked below.
		String count = "0";
		Cursor cursor = db.rawQuery(
				"select count(*) from Screening_shop",  null);
		while (cursor.moveToNext()) {
			count = cursor.getString(0);
			
		}
		
		if(!count.equals("0")){
			// With no WHERE clause every row is overwritten, which keeps the table at a single
			// filter.
			db.execSQL(
					"update Screening_shop set carType = ?, payFee= ?,inside = ?",new String[] {
							screen.getCarType(), screen.getPayFee(), screen.getInside() });
		}else {
			db.execSQL(
					"insert into Screening_shop (carType,payFee,inside) values (?,?,?)",
					new Object[] { screen.getCarType(), 
							screen.getPayFee(),screen.getInside()});
		}
		
		cursor.close();
	}
	/**
	 * 修改缴费方式
	 * @param payFee
	 */
	public void uodatePay(String payFee) {
		db.execSQL("update Screening_shop set payFee= ?",new String[] {
				payFee });
	}
	/**
	 * 修改收车门店
	 * @param inside
	 */
	public void uodateInside(String inside) {
		db.execSQL("update Screening_shop set inside= ?",new String[] {
				inside });
	}
	/**
	 * 返回保存筛选查询
	 */
	public Screening select() {
		// Stays null when the table is empty, so callers must handle null.
		Screening screen=null;
		Cursor cursor = db.rawQuery(
				"select * from Screening_shop", null);
		while (cursor.moveToNext()) {
			// Columns are read by position from select *, so the table's column order must match
			// the Screening constructor's argument order. With several rows, the last one read
			// wins.
			screen = new Screening(cursor.getString(0), cursor.getString(1),
					cursor.getString(2));
			
		}
		cursor.close();
		return screen;
	}
	/**
	 * 清空车型
	 */
	public void updataCarType() {
		// Clears the car type to an empty string, not NULL, in every row.
		db.execSQL("update Screening_shop set carType= ?",new String[] {
				"" });
	}
	/**
	 * 删除筛选数据
	 */
	public void deleteTable() {
		// A failure is logged and rolled back by endTransaction; the caller is not told.
		synchronized (DatabaseHelper._writeLock) {
		db.beginTransaction();
		try {
			String sql = "delete from ";
			sql += " Screening_shop";
			db.execSQL(sql);
			db.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e(" Screening_shop", e.getMessage(), e);
			return;
		} finally {
			db.endTransaction();
		}
		}
	}
}
