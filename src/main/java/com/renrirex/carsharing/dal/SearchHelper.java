/*
 * Keeps a search history of shops and free points in Last_Shop, split by agencyId, with isPoi "0"
 * for shops and "1" for points. It also searches the shop catalogue in SHOP_INFO. queryByName
 * returns a match count that callers can use to choose between updateLastShop, which refreshes
 * updateTime, and insertLastShop. The list queries build a LIKE filter on name or address, replace
 * an empty agencyId with "00", and map columns into LastShop objects by index.
 */
package com.renrirex.carsharing.dal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrirex.isv.app.domain.LastShop;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchHelper {

	static volatile SearchHelper helper;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	private SearchHelper(Context context) {
		this.dbHelper = new DatabaseHelper(context);
		this.db = this.dbHelper.getWritableDatabase();
	}

	public static SearchHelper getInstance(Context context) {
		if (helper == null) {
			synchronized (SearchHelper.class) {
				if (helper == null) {
					helper = new SearchHelper(context.getApplicationContext());
				}
			}
		}
		return helper;
	}

	/**
	 * 将查询记录存储到数据库中
	 * 
	 * @param shopInfo
	 */
	public void insertLastShop(LastShop shopInfo) {
		// The 13 column names and the 13 values must stay in the same order. Nothing here stops
		// the same shop from being inserted twice.
		db.execSQL(
				"insert into Last_Shop"
						+ " (shopSeq ,shopName ,address ,latitude ,longitude,parkAmount,pickVehAmount,updateTime ,isPoi ,restRict,agencyId,grade,shopKind )"
						+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { shopInfo.getShopSeq(), shopInfo.getShopName(),
						shopInfo.getAddress(), shopInfo.getLatitude(),
						shopInfo.getLongitude(), shopInfo.getParkAmount(),
						shopInfo.getPickVehAmount(),
						shopInfo.getUpdateTime(), shopInfo.getIsPoi(),
						shopInfo.getRestrict(), shopInfo.getAgencyId(),
						shopInfo.getGrade(), shopInfo.getShopKind() });
	}

	/**
	 * 根据门店名称和集团文号判断查询集合中是否存在此门店
	 * 
	 * @param shopName
	 * @param agencyId
	 */
	public String queryByName(String shopName, String agencyId) {
		// Returned as text, "0" when no row matches both name and agency.
		String count = "0";
		Cursor cursor = db.rawQuery("select count(*) from Last_Shop"
				+ " where " + "shopName"
				+ " = ?  and " + "agencyId" + " = ?", new String[] { shopName,
				agencyId });
		while (cursor.moveToNext()) {
			count = cursor.getString(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 修改门店的查询最后操作时间
	 * 
	 * @param shopName
	 * @param updatetime
	 * @param agencyId
	 */
	public void updateLastShop(String shopName, String updatetime,
			String agencyId) {
		// Updates every row that matches both name and agency.
		db.execSQL("update Last_Shop"
				+ " set updateTime" + " = ? WHERE " + "shopName"
				+ " = ? and agencyId = ? ", new String[] { updatetime,
				shopName, agencyId });

	}

	/**
	 * 根据传过来的字段区查询集合中与其字段有关的所关相应门店
	 * 
	 * @param condition
	 * @param agencyId
	 */
	public List<LastShop> getLastShopList(String condition, String agencyId) {
		condition = condition == null ? "" : condition;
		ArrayList<LastShop> list = new ArrayList<LastShop>();
		String[] columns = { "shopSeq", "shopName", "address", "latitude",
				"longitude", "parkAmount", "pickVehAmount", "updateTime",
				"isPoi", "restRict", "grade", "shopKind" };
		String whereStr = null;
		String[] params = null;
		// With an empty condition, whereStr and params stay null, so the query returns every
		// Last_Shop row of all agencies, points included, unordered, yet each is labelled isPoi
		// "0" below. With a non-empty condition agencyId must not be null, or equals throws.
		if (!condition.equals("")) {
			if (agencyId.equals("")) {// 未指定服务商时使用文号00
				// ORDER BY sits inside the selection because query() appends it after WHERE and
				// the orderBy argument is null. Both branches use the same SQL and differ only in
				// the agency parameter.
				whereStr = " (shopName like ? OR address like ? ) and agencyId = ? and isPoi = ? ORDER BY updateTime desc";
				// For condition "abc", param is "%abc%", which matches any name or address
				// containing "abc".
				String param = "%" + condition + "%";
				params = new String[] { param, param, "00", "0" };
			} else {
				whereStr = " (shopName like ? OR address like ? ) and agencyId = ? and isPoi = ?  ORDER BY updateTime desc";
				String param = "%" + condition + "%";
				params = new String[] { param, param, agencyId, "0" };
			}
		}

		Cursor cursor = db.query("Last_Shop", columns,
				whereStr, params, null, null, null);
		while (cursor.moveToNext()) {
			LastShop info = new LastShop();
			// Index 8 (isPoi) is skipped: restriction, grade and kind are read from 9, 10 and 11,
			// and isPoi is set to "0" whatever the row holds.
			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setLatitude(cursor.getInt(3));
			info.setLongitude(cursor.getInt(4));
			info.setParkAmount(cursor.getFloat(5));
			info.setPickVehAmount(cursor.getFloat(6));
			info.setUpdateTime(cursor.getString(7));
			info.setRestrict(cursor.getString(9));
			info.setGrade(cursor.getString(10));
			info.setShopKind(cursor.getInt(11));
			info.setIsPoi("0");
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据传过来的字段去查询所有服务商的门店信息
	 * 
	 * @param condition
	 * @param agencyId
	 */
	public List<LastShop> getShopList(String condition, String agencyId) {
		condition = condition == null ? "" : condition;
		List<LastShop> list = new ArrayList<LastShop>();
		// SHOP_INFO has no isPoi column, so the indices below are one lower than in the Last_Shop
		// readers from restRict on. returnVehAmount fills parkAmount and updatedTime fills
		// updateTime.
		String[] columns = { "shopSeq", "shopName", "address", "latitude",
				"longitude", "returnVehAmount", "pickVehAmount", "updatedTime",
				"restRict", "grade", "shopKind" };
		String whereStr = null;
		String[] params = null;
		// Only rows with forPublic=0 and deleteFlag=0 are returned. A given agencyId, e.g. "12",
		// matches agencyId '00' or '12', so "00" shops are always included.
		if (!condition.equals("")) {
			if (agencyId.equals("")) {
				whereStr = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and agencyId = ? ";
				String param = "%" + condition + "%";
				params = new String[] { param, param, "00" };
			} else {
				whereStr = " (shopName like ? OR address like ? ) and forPublic=0 and deleteFlag = 0 and ( agencyId = ? or agencyId = ?) ";
				String param = "%" + condition + "%";
				params = new String[] { param, param, "00", agencyId };
			}
		} else {
			// An empty condition still applies the public, deleted and agency filters here, unlike
			// getLastShopList.
			if (agencyId.equals("")) {
				whereStr = " forPublic=0 and deleteFlag = 0 and agencyId = ? ";
				params = new String[] { "00" };
			} else {
				whereStr = " forPublic=0 and deleteFlag = 0  and ( agencyId = ? or agencyId = ? ) ";
				params = new String[] { "00", agencyId };
			}
		}

		Cursor cursor = db.query("SHOP_INFO", columns, whereStr,
				params, null, null, null);
		while (cursor.moveToNext()) {
			LastShop info = new LastShop();
			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setLatitude(cursor.getInt(3));
			info.setLongitude(cursor.getInt(4));
			info.setParkAmount(cursor.getFloat(5));
			info.setPickVehAmount(cursor.getFloat(6));
			info.setUpdateTime(cursor.getString(7));
			info.setRestrict(cursor.getString(8));
			info.setGrade(cursor.getString(9));
			info.setShopKind(cursor.getInt(10));
			info.setIsPoi("0");
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取查询历史地址列表信息
	 * 
	 * @param condition
	 * @param agencyId
	 */
	public List<LastShop> getLastPoiList(String condition, String agencyId) {
		condition = condition == null ? "" : condition;
		ArrayList<LastShop> list = new ArrayList<LastShop>();
		String[] columns = { "shopSeq", "shopName", "address", "latitude",
				"longitude", "parkAmount", "pickVehAmount", "updateTime",
				"isPoi", "restRict", "grade", "shopKind" };
		String whereStr = null;
		String[] params = null;
		if (!condition.equals("")) {
			if (agencyId.equals("")) {
				whereStr = " (shopName like ? OR address like ? ) and agencyId = ? and isPoi = ? ORDER BY updateTime desc";
				String param = "%" + condition + "%";
				params = new String[] { param, param, "00", "1" };
			} else {
				whereStr = " (shopName like ? OR address like ? ) and agencyId = ? and isPoi = ? ORDER BY updateTime desc";
				String param = "%" + condition + "%";
				params = new String[] { param, param, agencyId, "1" };
			}
		} else {
			// With no condition, all points of the agency are returned newest first, using "00"
			// when agencyId is empty.
			whereStr = " agencyId = ? and isPoi = ? ORDER BY updateTime desc";
			params = new String[] { agencyId.equals("") ? "00" : agencyId, "1" };
		}

		Cursor cursor = db.query("Last_Shop", columns,
				whereStr, params, null, null, null);
		while (cursor.moveToNext()) {
			LastShop info = new LastShop();
			info.setShopSeq(cursor.getInt(0));
			info.setShopName(cursor.getString(1));
			info.setAddress(cursor.getString(2));
			info.setLatitude(cursor.getInt(3));
			info.setLongitude(cursor.getInt(4));
			info.setParkAmount(cursor.getFloat(5));
			info.setPickVehAmount(cursor.getFloat(6));
			info.setUpdateTime(cursor.getString(7));
			info.setIsPoi("1");
			info.setRestrict(cursor.getString(9));
			info.setGrade(cursor.getString(10));
			info.setShopKind(cursor.getInt(11));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据服务商文号查询最后操作的历史点，门店记录集合
	 * 
	 * @param agencyId
	 *            集团文号
	 */
	public List<LastShop> queryAll(String agencyId) {
		List<LastShop> lastShopList = new ArrayList<LastShop>();
		// Matches agencyId exactly, with no "00" substitution for an empty value.
		Cursor cursor = db.rawQuery("select * from Last_Shop"
				+ " where " + "agencyId"
				+ " = ? order by " + "updateTime" + " desc",
				new String[] { agencyId });
		while (cursor.moveToNext()) {
			// Reads the 13 columns of select * by position, so the Last_Shop column order must
			// match the LastShop constructor's parameter order.
			LastShop lastShop = new LastShop(cursor.getInt(0),
					cursor.getString(1), cursor.getString(2),
					cursor.getInt(3), cursor.getInt(4), cursor.getFloat(5),
					cursor.getFloat(6), cursor.getString(7),
					cursor.getString(8), cursor.getString(9),
					cursor.getString(10), cursor.getInt(11),
					cursor.getString(12));
			lastShopList.add(lastShop);
		}
		cursor.close();
		return lastShopList;
	}

	/**
	 * 根据集团文号删除记录
	 * 
	 * @param agencyId
	 */
	public void delByKey(String agencyId) {
		db.execSQL("delete FROM Last_Shop"
				+ " WHERE " + "agencyId" + " = ? ", new String[] { agencyId });
	}

	/**
	 * 删除用户历史点列表记录
	 */
	public void delAll() {
		// Removes the history of every agency.
		db.execSQL("delete FROM Last_Shop ");
	}

	/**
	 * 根据传过来的点名和集团文号删除相应的历史点记录
	 * 
	 * @param shopName
	 * @param agencyId
	 */
	public void delByName(String shopName, String agencyId) {
		db.execSQL("delete FROM Last_Shop"
				+ " WHERE " + "shopName" + " = ? " + "and " + "agencyId" + " = ?",
				new String[] { shopName, agencyId });
	}

	/**
	 * 根据传过来的门店编号查询相应门店的特别提示
	 * 
	 * @param shopSeq
	 *            门店编号
	 * @return 相关的特别提示
	 */
	public String getShopInfo(String shopSeq) {
		// Returns "" when no shop matches. If restRict is NULL, getString returns null. If several
		// rows share the shopSeq, the last one read wins.
		String restRict = "";
		Cursor cursor = db.rawQuery("select restRict from SHOP_INFO"
				+ " where " + "shopSeq"
				+ " = ?", new String[] { shopSeq });
		while (cursor.moveToNext()) {
			restRict = cursor.getString(0);

		}
		cursor.close();
		return restRict;
	}
}
