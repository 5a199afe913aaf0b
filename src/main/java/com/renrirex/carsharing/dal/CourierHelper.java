/*
 * Stores and reads courier tracking entries in the Courier_Info table, keyed by a tracking number.
 * Entries are appended one statement at a time, each stamped with the current system date as
 * selecttime. They are read back either in full or as the single newest entry by time, and can be
 * deleted per number. The helper is shared through getInstance, which wraps one writable database
 * handle.
 */
package com.renrirex.carsharing.dal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrirex.carsharing.utils.DateUtil;
import com.renrirex.isv.app.domain.Courier;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CourierHelper {

	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;
	static CourierHelper courierHelper;
	
	public CourierHelper(Context context) {
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getWritableDatabase();
	}
	
	public static CourierHelper getInstance(Context context) {
		if (courierHelper == null) {
			synchronized (CourierHelper.class) {
				if (courierHelper == null) {
					courierHelper = new CourierHelper(
							context.getApplicationContext());
				}
			}
		}
		return courierHelper;
	}
	
	
	public List<Courier> getCourierInfo(String number) {
		List<Courier> couList = new ArrayList<Courier>();
		
		// select * maps columns by position, so the table's column order must match the five
		// Courier constructor parameters.
		Cursor cursor=NBSSQLiteInstrumentation.rawQuery( (SQLiteDatabase)db, "select * from Courier_Info where number = ?", new String[]{number});
		
		Courier courier;
		while (cursor.moveToNext()) {
			courier = new Courier(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
			couList.add(courier);
		}
		cursor.close();
		return couList;
	}
	
	public List<Courier> getCourier(String number) {
		List<Courier> couList = new ArrayList<Courier>();
		
		// Sorting by time descending with LIMIT 1 yields at most one entry, the latest for this
		// number; the list is empty if none exist.
		Cursor cursor=NBSSQLiteInstrumentation.rawQuery( (SQLiteDatabase)db, "select * from Courier_Info where  number = ? ORDER BY time desc LIMIT 1 ", new String[]{number});
		
		Courier courier;
		while (cursor.moveToNext()) {
			courier = new Courier(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
			couList.add(courier);
		}
		cursor.close();
		return couList;
	}

	
	/**
	 * Each insert runs on its own with no transaction, so a failure partway leaves the earlier
	 * rows in place.
	 */
	public void insertCourierInfo(List<Courier> couList) {
		for (int i = 0; i < couList.size(); i++) {
			db.execSQL(
							"insert into Courier_Info (number ,status ,time ,selecttime,deliveryStatus ) values (?,?,?,?,?)",
							new Object[] { couList.get(i).getNumber(),
									couList.get(i).getStatus(),
									couList.get(i).getTime(),
									DateUtil.getFormatDateStr(DateUtil.getSysDate()),
									couList.get(i).getDeliveryStatus() });
		}
	}

	public void delAll(String number) {
		// Only rows with this tracking number are removed; other numbers are untouched.
		db.execSQL("delete FROM Courier_Info WHERE number = ? ",new String[]{number});
	}

}
