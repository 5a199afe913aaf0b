/*
 * Stores each user's messages in the MESSAGE_INFO table, reached through one writable SQLite
 * handle that a lazily created, process-wide instance opens once and reuses in every method.
 * insertMessageInfo turns a list of maps into rows with isRead set to 0 and writes them as one
 * transaction under DatabaseHelper._writeLock. getMessageInfo reads a user's rows back newest
 * first and isWhetherRead reports whether any are unread. updateIsRead marks one row read by id,
 * and queryUpdateTime returns the user's latest messageTime.
 */
package com.renrirex.carsharing.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.isv.app.domain.MyMessageBeanResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages are keyed by userName and messageTime: re-inserting a message with the same time for the
 * same user overwrites that row instead of adding a duplicate.
 */
@NBSInstrumented
public class MessageHelper {
    /**
     * Volatile so that a thread passing the unsynchronised first check in getInstance sees a fully
     * built instance.
     */
    private static volatile MessageHelper messageHelper;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    private MessageHelper(Context context) {
        this.dbHelper = new DatabaseHelper(context);
        this.db = this.dbHelper.getWritableDatabase();
    }


    /**
     * Double-checked locking: once the instance exists no lock is taken. The application context
     * is stored so the singleton does not keep an Activity alive.
     */
    public static MessageHelper getInstance(Context context) {
        if (messageHelper == null) {
            synchronized (MessageHelper.class) {
                if (messageHelper == null) {
                    messageHelper = new MessageHelper(context.getApplicationContext());
                }
            }
        }
        return messageHelper;
    }


    /**
     * Each list element must be a LinkedHashMap, or the cast throws ClassCastException before any
     * row is written. An empty list commits an empty transaction.
     */
    public void insertMessageInfo(List messagelist, String userName) {
        int i, len;
        List<ContentValues> list = new ArrayList<ContentValues>();

        ContentValues values;
        for (i = 0, len = messagelist.size(); i < len; i++) {
            LinkedHashMap<String, Object> d = (LinkedHashMap<String, Object>) messagelist.get(i);
            values = new ContentValues();
            values.put("userName", userName);
            values.put("messageContent", ComUtility.objectToString(d.get("messageContent")));
            values.put("messageTime", ComUtility.objectToString(d.get("messageTime")));
            values.put("messageType", ComUtility.objectToInteger(d.get("messageType")));
            values.put("messageTitle", ComUtility.objectToString(d.get("messageTitle")));
            // The update path writes these same values, so storing a message again with an
            // existing time marks it unread again.
            values.put("isRead",0);
            list.add(values);
        }
        int reslut = 0;
        // The lock serialises this transaction with other code that takes the same DatabaseHelper
        // lock.
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                // The update matches on messageTime and userName. 0xffffffff is the int -1,
                // so a result of 0 or -1 leads to an insert.
                for (i = 0, len = list.size(); i < len; i++) {
                    // 按消息时间更新，未更新到记录时插入新记录
                    if((reslut = db.update("MESSAGE_INFO", list.get(i), " messageTime=? and userName=? ",
                            new String[]{list.get(i).get("messageTime").toString(), userName})) == 0 || reslut == 0xffffffff)
                        db.insert("MESSAGE_INFO", null, list.get(i));
                }
                // If any update or insert throws, this is skipped and endTransaction rolls back
                // every row of the batch; the error is only logged, so the caller cannot tell that
                // nothing was saved.
                db.setTransactionSuccessful();

            } catch (Exception e) {
                Log.e("MESSAGE_INFO", e.getMessage(), e);
                return;
            } finally {
                db.endTransaction();
            }

        }
    }



    public void updateIsRead(MyMessageBeanResult myMessageBeanResult) {
        ContentValues values = new ContentValues();
        values.put("isRead",1);
        db.update("MESSAGE_INFO",values, " id=? ",new String[] { myMessageBeanResult.getId()+""});
    }
    /**
     * Every column is read with getString, so numbers come back as strings, e.g. isRead as "0" or
     * "1". An unknown user gives an empty list.
     */
    public ArrayList<Map> getMessageInfo(String userName) {
        Map<String, String> map;
        ArrayList<Map> list = new ArrayList<Map>();
        String[] columns = { "id", "messageContent", "messageTime", "messageType", "messageTitle", "isRead" };
        Cursor cursor = db.query("MESSAGE_INFO", columns, " userName = ? ", new String[] { userName }, null,
                null, "messageTime desc ", null);
        while (cursor.moveToNext()) {
            map = new HashMap<String, String>();
            for (int i = 0; i < columns.length; i++) {
                map.put(columns[i], cursor.getString(i));
            }
            list.add(map);
        }
        cursor.close();
        return list;
    }
    public boolean isWhetherRead(String userName){
        boolean key=false;
        // count(*) always yields exactly one row, so the loop below runs once and the result is
        // true when the count is 1 or more.
        String[] columns = { "count(*)" };
        Cursor cursor = db.query("MESSAGE_INFO", columns, " isRead = 0 and userName = ? ", new String[] { userName }, null,
                null, "messageTime desc ", null);
        while (cursor.moveToNext()) {
            int read=cursor.getInt(0);
            if(read>0)
                key=true;
        }
        cursor.close();
        return key;
    }

    /**
     * Deletes the messages of every user, not only the current one.
     */
    public void deleteTable() {
        String sql = "DELETE FROM ";
        sql += "MESSAGE_INFO";
        db.execSQL(sql);
    }

    public String queryUpdateTime(Context context, String userName) {
        String strReturn = "";
        // max() returns one row even when the user has no messages; its value is then NULL, so
        // getString yields null rather than the "" default.
        String[] columns = { "max(messageTime)" };
        Cursor cursor = db.query("MESSAGE_INFO", columns, " userName = ? ", new String[] { userName }, null,
                null, "messageTime desc ", null);
        if(cursor.moveToNext()){
            strReturn = cursor.getString(0);
        }
        cursor.close();
        return strReturn;
    }


}
