/*
 * Builds a list of areas, each with a count of its shops, by joining AREA_INFO to SHOP_INFO. It
 * runs through one lazily created instance that keeps a single writable ShopSQLiteHelper database
 * open.
 */
package com.telnerex.module_base.db.DbHelp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnerex.module_base.entity.AreaCodeBean;

import java.util.ArrayList;

public class AreaCodeInfoHelper {
    static volatile AreaCodeInfoHelper helper;
    private ShopSQLiteHelper dbHelper;
    private SQLiteDatabase db;

    private AreaCodeInfoHelper(Context context) {
        dbHelper = new ShopSQLiteHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public static AreaCodeInfoHelper getInstance(Context context){
        if (null == helper){
            synchronized (AreaCodeInfoHelper.class){
                if (null == helper){
                    helper = new AreaCodeInfoHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * A null city is treated as empty, and an empty city means no city filter, so every area is
     * returned.
     */
    public ArrayList<AreaCodeBean> getAreaCodeList(String city){
        if (city == null){
            city = "";
        }

        ArrayList<AreaCodeBean> list = new ArrayList<>();
        StringBuffer bffer = new StringBuffer();
        bffer.append("select A.code, A.label, A.city,  A.updatedTime, count(b.shopSeq) from ");
        bffer.append("AREA_INFO" + " A, ");
        bffer.append("SHOP_INFO"  + " B ");
        // The inner join keeps only shops with forPublic 0 and deleteFlag 0, so an area with no
        // such shop is left out of the result rather than shown with zero.
        bffer.append( " where A.code=B.areaCode and B.forPublic=0 and B.deleteFlag = 0  ");

        String[] args = new String[] {};
        if(!city.equals("")){
            // city is bound as a parameter
            bffer.append(" and city = ?");
            args = new String[] {city};
        }

        bffer.append( " group by A.code, A.label, A.city,  A.updatedTime ");
        Cursor cursor = db.rawQuery(bffer.toString(), args);

        AreaCodeBean codeBean;
        String label;
        int shopCount;
        while(cursor.moveToNext()){
            codeBean = new AreaCodeBean();
            label = cursor.getString(1);
            shopCount =cursor.getInt(4);

            codeBean.setCode(cursor.getString(0));
            // The shop count is added to the label, so an area labelled Downtown with 12 shops
            // becomes Downtown(12).
            codeBean.setLabel(label + "(" + shopCount  +")");
            codeBean.setCity(cursor.getString(2));
            codeBean.setUpdatedTime(cursor.getString(3));

            list.add(codeBean);
        }

        cursor.close();
        return list;
    }
}
