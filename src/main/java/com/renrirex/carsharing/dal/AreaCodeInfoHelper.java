/*
 * Keeps area records (code, label, city, and optionally an update time and a city ordering id) in
 * the local SQLite table AREA_INFO and reads them back. One lazily created instance, built on the
 * application context, keeps a single writable database for every call. The insert methods upsert
 * rows by code in one transaction under DatabaseHelper._writeLock, which deleteTable also takes,
 * while the reads run without that lock. The two getAreaCodeList methods join SHOP_INFO to count
 * each area's shops; the remaining reads use AREA_INFO alone.
 */
package com.renrirex.carsharing.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.isv.app.domain.AreaCodeBean;
import com.renrirex.isv.app.domain.CityAreaBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class AreaCodeInfoHelper {
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;
	/**
	 * Volatile makes the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	static volatile AreaCodeInfoHelper helper = null;

	private AreaCodeInfoHelper(Context context) {
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	public static AreaCodeInfoHelper getInstance(Context context) {
		if (helper == null) {
			synchronized (AreaCodeInfoHelper.class) {
				if (helper == null) {
					// The application context is stored so the shared instance does not hold an
					// Activity.
					helper = new AreaCodeInfoHelper(context.getApplicationContext());
				}
			}
		}
		return helper;
	}

	/**
	 * Each element must be a LinkedHashMap with non-null code, label and city, or a
	 * ClassCastException or NullPointerException is thrown before any write starts.
	 */
	public void insertAreaCodeInfo(List vehiclelist) {

		List<ContentValues> contentlist = new ArrayList<ContentValues>();

		int len = vehiclelist.size();
		for (int i = 0; i < len; i++) {
			Map<String, Object> map = (LinkedHashMap<String, Object>) vehiclelist.get(i);

			ContentValues cv = new ContentValues();
			cv.put("code", map.get("code").toString());
			cv.put("label", map.get("label").toString());
			cv.put("city", map.get("city").toString());

			contentlist.add(cv);
		}

		synchronized (DatabaseHelper._writeLock) {
			db.beginTransaction(); // 手动设置开始事务
			try {
				// 批量处理操作
				int updateReslut = 0;
				// Each row is first updated by code; only when no row matched is it inserted, so
				// repeated codes overwrite instead of duplicating.
				for (int i = 0, len2 = contentlist.size(); i < len2; i++) {
					updateReslut = NBSSQLiteInstrumentation.update(db, "AREA_INFO", contentlist.get(i), " code=? ", new String[] { contentlist.get(i).get("code").toString() });

					if (updateReslut == 0 || updateReslut == -1) {
						NBSSQLiteInstrumentation.insert(db, "AREA_INFO", null, contentlist.get(i));
					}
				}
				db.setTransactionSuccessful(); // 设置事务处理成功，不设置
												// 会自动回滚不提交
			} catch (Exception e) {
				// On any failure the transaction ends without being marked successful, so every
				// row of this call is rolled back.
				Log.e("insertAreaCodeInfo", e.getMessage(), e);
			} finally {
				db.endTransaction(); // 处理完成
			}
		}
	}

	/**
	 * Converts values through ComUtility instead of toString, and also stores the given update
	 * time and cityId on every row.
	 */
	public void insertAreaCodeInfo(List vehiclelist, String updatetime) {

		List<ContentValues> contentlist = new ArrayList<ContentValues>();

		int len = vehiclelist.size();
		for (int i = 0; i < len; i++) {
			Map<String, Object> map = (LinkedHashMap<String, Object>) vehiclelist.get(i);

			ContentValues cv = new ContentValues();
			cv.put("code", ComUtility.objectToString(map.get("code")));
			cv.put("label", ComUtility.objectToString(map.get("label")));
			cv.put("city", ComUtility.objectToString(map.get("city")));
			cv.put("updatedTime", ComUtility.objectToString(updatetime));

			// 城市排序
			cv.put("cityId", ComUtility.objectToInteger(map.get("cityId")));
			contentlist.add(cv);
		}

		synchronized (DatabaseHelper._writeLock) {
			db.beginTransaction(); // 手动设置开始事务
			try {
				// 批量处理操作
				int updateReslut = 0;
				for (int i = 0, len2 = contentlist.size(); i < len2; i++) {
					updateReslut = NBSSQLiteInstrumentation.update(db, "AREA_INFO", contentlist.get(i), " code=? ", new String[] { contentlist.get(i).get("code").toString() });

					if (updateReslut == 0 || updateReslut == -1) {
						NBSSQLiteInstrumentation.insert(db, "AREA_INFO", null, contentlist.get(i));
					}
				}
				db.setTransactionSuccessful(); // 设置事务处理成功，不设置
												// 会自动回滚不提交
			} catch (Exception e) {
				Log.e("insertAreaCodeInfo", e.getMessage(), e);
			} finally {
				db.endTransaction(); // 处理完成
			}
		}
	}

	/**
	 * The inner join counts only shops with forPublic=0 and deleteFlag=0, so areas with no such
	 * shop are omitted; a null or empty city means no city filter.
	 */
	public ArrayList<AreaCodeBean> getAreaCodeList(String city) {

		if (city == null)
			city = "";

		ArrayList<AreaCodeBean> areacodelist = new ArrayList<AreaCodeBean>();

		StringBuffer sb = new StringBuffer();
		String[] args = new String[]{};

		sb.append("select A.code, A.label, A.city,  A.updatedTime, count(b.shopSeq) from ");
		sb.append("AREA_INFO").append(" A, ");
		sb.append("SHOP_INFO").append(" B ");
		sb.append(" where A.code=B.areaCode and B.forPublic=0 and B.deleteFlag = 0  ");

		if (!city.equals("")) {
			sb.append(" and city = ?");
			args = new String[]{city};
		}

		sb.append(" group by A.code, A.label, A.city,  A.updatedTime ");

		android.database.Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sb.toString(), args);

		while (cursor.moveToNext()) {

			AreaCodeBean shopinfo = new AreaCodeBean();

			String lab = cursor.getString(1);
			int count = cursor.getInt(4);

			shopinfo.setCode(cursor.getString(0));
			// The shop count is appended to the label, e.g. a label of "North" with 3 shops
			// becomes "North(3)".
			shopinfo.setLabel(lab + "(" + count + ")");
			shopinfo.setCity(cursor.getString(2));
			shopinfo.setUpdatedTime(cursor.getString(3));

			areacodelist.add(shopinfo);
		}

		cursor.close();

		return areacodelist;
	}


	/**
	 * 获取区域的条件通过机构代码获取
	 * @param city 城市
	 * @param agencyId 机构代码
	 * @return 区域列表
	 */
	public ArrayList<AreaCodeBean> getAreaCodeList2(String city, String  agencyId) {

		if (city == null)
			city = "";

		ArrayList<AreaCodeBean> areacodelist = new ArrayList<AreaCodeBean>();

		StringBuffer sb = new StringBuffer();
		List<String> args = new ArrayList<String>();

		sb.append("select A.code, A.label, A.city,  A.updatedTime, count(b.shopSeq) from ");
		sb.append("AREA_INFO").append(" A, ");
		sb.append("SHOP_INFO").append(" B ");
		// agencyId must not be null; empty limits shops to agency "00", otherwise shops of "00" or
		// the given agency are counted.
		if(agencyId.equals("")){
			sb.append(" where A.code=B.areaCode and B.forPublic=0 and B.deleteFlag = 0  and agencyId = '").append("00").append("'");
		}else {
			String bQagencyId = "00";
			sb.append(" where A.code=B.areaCode and B.forPublic=0 and B.deleteFlag = 0  and ( agencyId = '").append(bQagencyId).append("' or agencyId = ? )");
			args.add(agencyId);
		}
		if (!city.equals("")) {
			sb.append(" and city = ?");
			args.add(city);
		}

		sb.append(" group by A.code, A.label, A.city,  A.updatedTime ");

		// Arguments bind in placeholder order: agencyId first, when present, then city.
		android.database.Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sb.toString(), args.toArray(new String[0]));

		while (cursor.moveToNext()) {

			AreaCodeBean shopinfo = new AreaCodeBean();

			String lab = cursor.getString(1);
			int count = cursor.getInt(4);

			shopinfo.setCode(cursor.getString(0));
			shopinfo.setLabel(lab + "(" + count + ")");
			shopinfo.setCity(cursor.getString(2));
			shopinfo.setUpdatedTime(cursor.getString(3));

			areacodelist.add(shopinfo);
		}

		cursor.close();

		return areacodelist;
	}

	public void deleteTable() {

		synchronized (DatabaseHelper._writeLock) {
			db.beginTransaction(); // 手动设置开始事务
			try {
				NBSSQLiteInstrumentation.execSQL(db, "delete from " + "AREA_INFO");

				db.setTransactionSuccessful(); // 设置事务处理成功，不设置
												// 会自动回滚不提交
			} catch (Exception e) {
				Log.e("SHOP_INFO", e.getMessage(), e);
			} finally {
				db.endTransaction(); // 处理完成
			}
		}
	}


	//查询所有
	public ArrayList<CityAreaBean> queryAll(){
		ArrayList<CityAreaBean> data=new ArrayList<>();
		// Rows come back ordered by cityId, largest first.
		android.database.Cursor cursor = NBSSQLiteInstrumentation.query(
				db,"AREA_INFO", new String[]{"code", "label", "city","cityId","updatedTime"}, null, null, null, null
				, "cityId desc");
		while (cursor.moveToNext()) {

			CityAreaBean shopinfo = new CityAreaBean();


			shopinfo.setCode(cursor.getString(0));
			shopinfo.setLabel(cursor.getString(1));
			shopinfo.setCity(cursor.getString(2));
			shopinfo.setCityId(cursor.getInt(3));
			shopinfo.setUpdatedTime(cursor.getString(4));

			data.add(shopinfo);
		}
		cursor.close();
		return data;
	}

	/**
	 * 获取区域城市列表
	 *
	 * @return 城市列表
	 */
	public List<String> getCityList() {
		List<String> citylist = new ArrayList<String>();

		// Putting distinct in the column list returns each city once.
		android.database.Cursor cursor = NBSSQLiteInstrumentation.query(db, "AREA_INFO", new String[] { " distinct city" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			citylist.add(cursor.getString(0));
		}
		cursor.close();

		return citylist;
	}

	public String queryUpdateTime() {

		// max compares the stored values, so the latest time is found only if the time format
		// sorts in time order.
		android.database.Cursor cursor = NBSSQLiteInstrumentation.query(db, "AREA_INFO", new String[] { "max(updatedTime)" },null, null
				, null, null, "updatedTime desc ", null);
		String strReturn = "";
		if (cursor.moveToNext()) {
			strReturn = cursor.getString(0);
		}

		cursor.close();

		return strReturn;
	}
}
