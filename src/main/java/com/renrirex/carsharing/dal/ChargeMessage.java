/*
 * Keeps a local history of charge records in CHARGE_HISTORY. Records arrive as maps holding
 * amount, time and type, are inserted together in one transaction under DatabaseHelper._writeLock,
 * are read back newest first, can be cleared, and supply the latest stored time. One instance is
 * created lazily on the application context and its writable database serves every call.
 */
package com.renrirex.carsharing.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.isv.app.domain.ChargeHistoryBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ChargeMessage {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    private static ChargeMessage messageHelper = null;

    private ChargeMessage(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public static ChargeMessage getInstance(Context context) {
        if (messageHelper == null) {
            synchronized (ChargeMessage.class) {
                if (messageHelper == null) {
                    messageHelper = new ChargeMessage(context.getApplicationContext());
                }
            }
        }
        return messageHelper;
    }

    /**
     * 插入消息数据
     *
     * @param chargelist 充值记录列表
     */
    public void insertMessageInfo(List chargelist) {

        List<ContentValues> contentlist = new ArrayList<>();

        int len = chargelist.size();
        for (int i = 0; i < len; i++) {
            // Each element must be a LinkedHashMap; its "time" entry is stored in the updatedTime
            // column.
            Map<String, Object> map = (LinkedHashMap<String, Object>) chargelist.get(i);
            ContentValues cv = new ContentValues();
            cv.put("amount", ComUtility.objectToString(map.get("amount")));
            cv.put("updatedTime", ComUtility.objectToString(map.get("time")));
            cv.put("type", ComUtility.objectToInteger(map.get("type")));
            contentlist.add(cv);
        }

        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction(); // 手动设置开始事务
            try {
                // 批量处理操作
                for (int i = 0, len2 = contentlist.size(); i < len2; i++) {
                    NBSSQLiteInstrumentation.insert(db, "CHARGE_HISTORY", null, contentlist.get(i));
                }
                db.setTransactionSuccessful(); // 设置事务处理成功，不设置
                // 会自动回滚不提交
            } catch (Exception e) {
                Log.e("MESSAGE_INFO", e.getMessage(), e);
            } finally {
                db.endTransaction(); // 处理完成
            }
        }

    }

    /**
     * 查询数据库消息
     *
     * @return 充值记录列表
     */
    public ArrayList<ChargeHistoryBean> getMessageInfo() {
        ArrayList<ChargeHistoryBean> messageList = new ArrayList<>();

        // A null column list returns every column in table order; the reads below take column 0 as
        // time, 1 as amount and 2 as type.
        android.database.Cursor cursor = NBSSQLiteInstrumentation.query(db, "CHARGE_HISTORY", null, null, null, null, null, "updatedTime desc ", null);

        while (cursor.moveToNext()) {
            ChargeHistoryBean message = new ChargeHistoryBean();
            message.setTime(cursor.getString(0));
            message.setAmount(cursor.getString(1));
            message.setType(cursor.getInt(2));
            messageList.add(message);
        }
        cursor.close();
        return messageList;

    }

    /**
     * Deletes every row directly, with no transaction or write lock.
     */
    public void deleteTable() {
        String sql = "DELETE FROM ";
        sql += "CHARGE_HISTORY";
        NBSSQLiteInstrumentation.execSQL(db, sql);
    }

    public String queryUpdateTime() {

        // max picks the largest stored value, so it is the latest time only if the format sorts in
        // time order.
        android.database.Cursor cursor = NBSSQLiteInstrumentation.query(db, "CHARGE_HISTORY", new String[] { "max(updatedTime)" },
                null, null, null, null, "updatedTime desc ", null);
        String strReturn = "";

        if (cursor.moveToNext()) {
            strReturn = cursor.getString(0);
        }

        cursor.close();

        return strReturn;
    }


}
