/*
 * Caches activity icons in the Activity_icon table of the shared app database and reads them back.
 * A single instance keeps one writable database, opened in the constructor and reused by every
 * method. Writes are upserts keyed on img_type, done in one transaction under DatabaseHelper's
 * shared write lock. Reads, the latest-update query and the bulk delete run without that lock, and
 * the two getters map the same three columns into two different bean types.
 */
package com.renrirex.carsharing.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrirex.isv.app.domain.IconInfo;
import com.telnerex.module_base.db.DbHelp.DatabaseHelper;
import com.telnerex.module_base.entity.DisplayIcon;
import com.telnerex.mylibrary.logger.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动图标2
 * */
public class ActivityIconHelper {

	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;
	
	/**
	 * The database is opened eagerly, so every later call works on this same SQLiteDatabase
	 * object.
	 */
	public ActivityIconHelper(Context context) {
		this.dbHelper = new DatabaseHelper(context);
		db = dbHelper.getWritableDatabase();
	}
	static volatile ActivityIconHelper helper;
	/**
	 * Double-checked locking on the volatile field creates the helper at most once, and only the
	 * application context is kept, so a passed Activity is not retained.
	 */
	public static ActivityIconHelper getInstance(Context context) {
		if (helper == null) {
			synchronized (ActivityIconHelper.class) {
				if (helper == null) {
					helper = new ActivityIconHelper(context.getApplicationContext());
				}
			}
		}
		return helper;
	}
		public void insertActivityIcon(List<DisplayIcon> iconList) {
			List<ContentValues> contents = new ArrayList<ContentValues>();
			// Every row is built before taking the lock, so the locked section only touches the
			// database.
			for(int i=0;i<iconList.size();i++){
				 ContentValues values = new ContentValues();
				 values.put("img_type", iconList.get(i).getIconNumber());
				 values.put("imageUrl", iconList.get(i).getPictureUrl().trim());
				 
				 values.put("updateTime", iconList.get(i).getUpdateTime());
				 contents.add(values);
			}
			int index;
			synchronized (DatabaseHelper._writeLock) {
				db.beginTransaction();
				try {
					index = contents.size();
					int count = 0;
					// Each row first tries an update on its img_type and is inserted only when no
					// row changed, so a repeated icon number overwrites the stored row instead of
					// adding another.
					for (int i = 0; i < index; i++) {
						 count = db.update("Activity_icon", contents.get(i), " img_type= ?  ", new String[] {contents.get(i).get("img_type").toString()});
						if(count == 0||count == -1){
							db.insert("Activity_icon", null, contents.get(i));
							  
						} 
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					Log.e("insertShopIcon", e.getMessage(), e);
				} finally {
					db.endTransaction();
				}
			}

		}
		
		public List<IconInfo> getActivityIcon() {
			List<IconInfo> infoList = new ArrayList<IconInfo>();
			IconInfo info = null;

			String[] cols = new String[] {
					"img_type","imageUrl","updateTime"
					
			};

			Cursor cursor = db.query("Activity_icon", cols, null,
					null, null, null, null);
			while (cursor.moveToNext()) {
				info = new IconInfo();
				info.setImgType(cursor.getString(0));
				info.setImageUrl(cursor.getString(1));
				info.setUpdateTime(cursor.getString(2));
				infoList.add(info);
			}
			cursor.close();

			return infoList;
		}
		
		public List<DisplayIcon> getActivityIcons() {
			List<DisplayIcon> iconList = new ArrayList<DisplayIcon>();
			DisplayIcon icon = null;

			String[] cols = new String[] {
					"img_type","imageUrl","updateTime"
					
			};

			Cursor cursor = db.query("Activity_icon", cols, null,
					null, null, null, null);
			while (cursor.moveToNext()) {
				icon = new DisplayIcon();
				icon.setIconNumber(cursor.getString(0));
				icon.setPictureUrl(cursor.getString(1));
				icon.setUpdateTime(cursor.getString(2));
				iconList.add(icon);
			}
			cursor.close();

			return iconList;
		}
		
		public  String queryTime(){
			AppLog.e("---Activity_icon2");
			String lastUpdate="";
			String[] cols=new String[]{"max(updateTime)"};
			// max() is an aggregate and returns a single row, so moveToNext succeeds even when the
			// table is empty.
			Cursor c=db.query("Activity_icon", cols, null, null, null, null, "updateTime desc ", null);
			if(c.moveToNext()){
				lastUpdate=c.getString(0);
			}
			c.close();
			return lastUpdate;
		}
		/**
		 * Removes every cached icon row, outside the write lock that insertActivityIcon takes.
		 */
		public void delAll(){
			String sql = new StringBuilder().append("DELETE FROM ").append("Activity_icon").toString();	   
			db.execSQL(sql);  
		}

	
	
}
