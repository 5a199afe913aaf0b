/*
 * Keeps a local copy of charge history in CHARGE_HISTORY. insertMessageInfo appends a batch of
 * records, getMessageInfo reads them newest first, queryUpdateTime gives the latest updatedTime
 * and deleteTable removes every row. One lazily created instance holds a writable DatabaseHelper
 * database. Batch inserts take DatabaseHelper._writeLock, so they do not interleave with other
 * writers that use the same lock.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telnerex.module_base.entity.ChargeHistoryBean;
import com.telnerex.module_base.utils.ComUtility;

import java.util.ArrayList;
import java.util.List;

public class ChargeMessage {
    private static ChargeMessage messageHelper;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public ChargeMessage(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public static ChargeMessage getInstance(Context context){
        if(messageHelper == null){
            synchronized (ChargeMessage.class) {
                if (messageHelper == null) {
                    messageHelper = new ChargeMessage(context.getApplicationContext());
                }
            }
        }
        return messageHelper;
    }
    /** 往本地放入充值记录信息 */
    public void insertMessageInfo(List<ChargeHistoryBean> recordList){
        List<ContentValues> valList = new ArrayList<ContentValues>();
        ContentValues cv;
        // Every record is converted to ContentValues before the lock is taken, so the lock is held
        // only while the rows are inserted.
        for(int i=0;i<recordList.size();i++){
            ChargeHistoryBean model = recordList.get(i);
            cv = new ContentValues();
            cv.put("amount", ComUtility.objectToString(model.getAmount()));
            cv.put("updatedTime", ComUtility.objectToString(model.getTime()));
            cv.put("type", ComUtility.objectToInteger(Integer.valueOf(model.getType())));
            cv.put("orderSeq", ComUtility.objectToString(model.getOrderSeq()));
            cv.put("oilDiff", ComUtility.objectToString(model.getOilDesc()));
            valList.add(cv);
        }
        // This is the write lock shared with the other helpers, so their batch writes run one at a
        // time.
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                int len = valList.size();
                for (int i = 0; i < len; i++) {
                    db.insert("CHARGE_HISTORY", null, valList.get(i));
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MESSAGE_INFO", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /** 把本地消息体取回画面  */
    public ArrayList<ChargeHistoryBean> getMessageInfo(){
        ArrayList<ChargeHistoryBean> historyList = new ArrayList<ChargeHistoryBean>();
        ChargeHistoryBean historyBean ;
        // A null projection returns all columns in the table's own order, and the getters below
        // read them by position.
        Cursor cursor = db.query("CHARGE_HISTORY", null, null, null, null, null,
                "updatedTime" + " desc ",null);
        while(cursor.moveToNext()){
            historyBean = new ChargeHistoryBean();
            // The positions are taken as 0 time, 1 amount, 2 orderSeq, 3 oilDesc and 4 type, so
            // this mapping depends on the column order of CHARGE_HISTORY.
            historyBean.setTime(cursor.getString(0));
            historyBean.setAmount(cursor.getString(1));
            historyBean.setOrderSeq(cursor.getString(2));
            historyBean.setOilDesc(cursor.getString(3));
            historyBean.setType(cursor.getInt(4));
            historyList.add(historyBean);
        }
        cursor.close();
        return historyList;
    }

    /** 清空充值记录  */
    public void deleteTable(){
        // Deletes all rows but keeps the table itself.
        String sql = "DELETE FROM " + "CHARGE_HISTORY";
        db.execSQL(sql);
    }

    /** 查询充值记录项目的最后更新时间  */
    public String queryUpdateTime(){
        String ret = "";
        // The max aggregate always yields one row. On an empty table that row holds NULL, so the
        // method returns null rather than the empty-string default.
        String[] columns = new String[] {"max(" + "updatedTime" + ")"};
        Cursor cursor = db.query("CHARGE_HISTORY", columns, null, null, null, null,
                "updatedTime" + " desc ",null);

        if(cursor.moveToNext()){
            ret = cursor.getString(0);
        }
        cursor.close();
        return ret;
    }
}
