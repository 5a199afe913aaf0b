/*
 * Stores bank entries, a lab value with a bank name, in the bank_info table and reads them back as
 * BankInfo objects. getInstance lazily creates one shared instance on the application context, and
 * every method uses the writable database opened at construction; the constructor is public, so
 * other instances can also be created. Inserts run with no transaction or write lock.
 */
package com.renrirex.carsharing.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renrirex.carsharing.domain.BankInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BankInfoHelper {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    static volatile BankInfoHelper bankInfoHelper = null;

    public BankInfoHelper(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public static BankInfoHelper getInstance(Context context) {
        if (bankInfoHelper == null) {
            synchronized (BankInfoHelper.class) {
                if (bankInfoHelper == null) {
                    bankInfoHelper = new BankInfoHelper(context.getApplicationContext());
                }
            }
        }
        return bankInfoHelper;
    }

    public void insert(BankInfo bankInfo) {
        // Values bind in the listed column order: lab, then bank name.
        db.execSQL("insert into  bank_info(lab ,bankname  ) values (?,?)",
                new Object[] { bankInfo.getLab(), bankInfo.getBankInfo() });
    }

    /**
     * 查询条数
     *
     */
    public String queryCount() {
        String str = "0";
        // count(*) yields one row, so the default "0" stays only if no row comes back.
        android.database.Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, "select count(*) from bank_info ", null);
        while (cursor.moveToNext()) {
            str = cursor.getString(0);
        }
        cursor.close();
        return str;
    }

    /**
     * 根据LAB 查询
     *
     * @param Str LAB
     * @return 银行列表
     */
    public List<BankInfo> getBank(String Str) {
        List<BankInfo> bank = new ArrayList<BankInfo>();
        android.database.Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from bank_info where lab = ?", new String[] { Str });
        while (cursor.moveToNext()) {
            // select * follows table column order, so column 0 is read as lab and column 1 as bank
            // name.
            BankInfo bankInfo = new BankInfo(cursor.getString(0), cursor.getString(1));
            bank.add(bankInfo);
        }
        cursor.close();
        return bank;
    }

    /**
     * 获取所有银行
     *
     * @return 银行列表
     */
    public List<BankInfo> getAllBank() {
        List<BankInfo> bank = new ArrayList<BankInfo>();
        android.database.Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from bank_info", null);

        while (cursor.moveToNext()) {
            BankInfo bankInfo = new BankInfo(cursor.getString(0), cursor.getString(1));
            bank.add(bankInfo);
        }
        cursor.close();
        return bank;
    }

}
