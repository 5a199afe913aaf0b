/*
 * Keeps a local SQLite table of shops, SHOP_INFO, in step with server data and reads it back as
 * ShopInfo objects or single values. One process-wide instance owns a writable database that is
 * opened when the instance is built. Each write method first turns its input into ContentValues.
 * It then takes DatabaseHelper._writeLock and applies every row inside one transaction, so an
 * exception logs and rolls back the whole batch. Base-info writers upsert by shopSeq, while the
 * real-time writers only update rows that already exist. Readers pick cursor columns by position,
 * so each columns array and its getter indexes must be changed together.
 */
package com.renrirex.carsharing.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.isv.app.domain.ShopInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网点信息表
 */
@NBSInstrumented
public class ShopInfoHelper {

    /**
     * Only used in the constructor to open the database that every later call shares.
     */
    private DatabaseHelper dbHelper;

    /**
     * A single handle opened once and used by every read and write. Writes are serialized only
     * through DatabaseHelper._writeLock, not through this instance.
     */
    private SQLiteDatabase db;

    private Context context;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    static volatile ShopInfoHelper helper = null;

    /**
     * Private so that instances come only from getInstance. Opening the writable database here
     * means the first getInstance call pays for any database creation.
     */
    private ShopInfoHelper(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();

    }

    /**
     * The first caller's application context builds the only instance, and the contexts passed in
     * later calls are ignored. Using the application context keeps the singleton from holding on
     * to an Activity.
     */
    public static ShopInfoHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (ShopInfoHelper.class) {
                if (helper == null) {
                    helper = new ShopInfoHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * 停车场更新车辆实时数据
     *
     * @param vehiclelist
     */
    public void insertShopRealInfo(List vehiclelist) {
        // Each element must be a LinkedHashMap, or the cast throws ClassCastException out of the
        // method before the lock is taken and nothing is written. Only the six count fields plus
        // the key are put, so an update leaves every other column untouched.
        List<ContentValues> insertValues = new ArrayList<ContentValues>();
        int i = 0;
        for (int l = vehiclelist.size(); i < l; i++) {
            LinkedHashMap<String, Object> tempItem = (LinkedHashMap<String, Object>) vehiclelist.get(i);
            ContentValues values = new ContentValues();
            values.put("shopSeq", ComUtility.objectToInteger(tempItem.get("shopSeq")));
            values.put("stackCnt", ComUtility.objectToInteger(tempItem.get("stackCnt")));
            values.put("allowStackCnt", ComUtility.objectToInteger(tempItem.get("allowStackCnt")));
            values.put("allowVehileCnt", ComUtility.objectToInteger(tempItem.get("allowVehileCnt")));
            values.put("parkCnt", ComUtility.objectToInteger(tempItem.get("parkCnt")));
            values.put("canParkNum", ComUtility.objectToInteger(tempItem.get("canParkNum")));
            insertValues.add(values);
        }
        // The shared lock keeps other helpers' transactions on this database from interleaving
        // with this batch.
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                int i2 = 0;
                int l2 = insertValues.size();
                for (; i2 < l2; i2++) {
                    // Update only: a shopSeq with no row yet is silently skipped, not inserted, so
                    // base info must be saved first. If shopSeq converted to null, toString
                    // throws, the catch logs it and the whole batch rolls back.
                    db.update("SHOP_INFO", insertValues.get(i2), " shopSeq=? ", new String[] {insertValues.get(i2).get("shopSeq").toString()});
                }
                // Reached only when every update ran without throwing. Otherwise endTransaction
                // rolls back all the rows of this call.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e("insertShopRealInfo", ex.getMessage(), ex);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Each array element is text of the form shopSeq:allowVehileCnt. For example "12:3" updates
     * shop 12 to allowVehileCnt 3. An element without a colon throws
     * ArrayIndexOutOfBoundsException here, before the lock, so nothing is written.
     */
    public void insertShopRealInfo2(JSONArray array) throws JSONException{
        List<ContentValues> insertValues=new ArrayList<ContentValues>();
        for(int i=0;i<array.length();i++){
            
            String[] strArry=array.get(i).toString().split(":");
           
            ContentValues values=new ContentValues();
            values.put("shopSeq",ComUtility.objectToInteger(strArry[0]));
            values.put("allowVehileCnt",ComUtility.objectToInteger(strArry[1]));
            insertValues.add(values);
            
        }
       
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                // Walks the array again in the same order, so insertValues.get(i) lines up with
                // element i. The where argument is the raw text before the colon, not the
                // converted integer.
                for (int i = 0; i < array.length(); i++) {
                    String[] strArry=array.get(i).toString().split(":");
                      
                    // Update only, as in insertShopRealInfo: shops not yet in the table get no
                    // row.
                    db.update("SHOP_INFO", insertValues.get(i), " shopSeq=? ", new String[]{strArry[0]});
                    
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e("insertShopRealInfo", ex.getMessage(), ex);
            } finally {
                db.endTransaction();
            }
        }
        
    }

    /**
     * 保存基础信息
     *
     * @param shopList
     */
    public void insertShopBaseInfo(List shopList) {
        // Elements must be LinkedHashMap. The server key "restrict" is written to the column
        // "restRict", and latitude and longitude are stored as integers through objectToInteger.
        List<ContentValues> insertValues = new ArrayList<ContentValues>();
        int i = 0;
        for (int l = shopList.size(); i < l; i++) {
            LinkedHashMap<String, Object> tempItem = (LinkedHashMap<String, Object>) shopList.get(i);
            ContentValues values = new ContentValues();
            values.put("shopSeq", ComUtility.objectToInteger(tempItem.get("shopSeq")));
            values.put("shopName", ComUtility.objectToString(tempItem.get("shopName")));
            values.put("address", ComUtility.objectToString(tempItem.get("address")));
            values.put("areaCode", ComUtility.objectToString(tempItem.get("areaCode")));
            values.put("latitude", ComUtility.objectToInteger(tempItem.get("latitude")));
            values.put("longitude", ComUtility.objectToInteger(tempItem.get("longitude")));
            values.put("shopPicUrl", ComUtility.objectToString(tempItem.get("shopPicUrl")));
            values.put("forPublic", ComUtility.objectToInteger(tempItem.get("forPublic")));
            values.put("shopDesc", ComUtility.objectToString(tempItem.get("shopDesc")));
            values.put("agencyId", ComUtility.objectToString(tempItem.get("agencyId")));
            values.put("restRict", ComUtility.objectToInteger(tempItem.get("restrict")));
            values.put("deleteFlag", ComUtility.objectToInteger(tempItem.get("deleteFlag")));
            values.put("updatedTime", ComUtility.objectToString(tempItem.get("updatedTime")));
            values.put("shopProperty", ComUtility.objectToInteger(tempItem.get("shopProperty")));
            values.put("pickVehAmount", ComUtility.objectToFloat(tempItem.get("pickVehAmount")));
            values.put("returnVehAmount", ComUtility.objectToFloat(tempItem.get("returnVehAmount")));
            values.put("stackType",ComUtility.objectToString(tempItem.get("stackType")));
            values.put("shopType", ComUtility.objectToInteger(tempItem.get("shopType")));
            values.put("navigateAddress",ComUtility.objectToString(tempItem.get("navigateAddress")));
            insertValues.add(values);
        }
        // The whole list is upserted in one transaction under the shared write lock.
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                int i2 = 0;
                int l2 = insertValues.size();
                for (; i2 < l2; i2++) {
                    // Upsert: try an update keyed by shopSeq, and insert only when no row was
                    // changed. For example, a first sync inserts shop 12, and a later sync with
                    // the same shopSeq updates that row in place.
                    int updateReslut = db.update("SHOP_INFO", insertValues.get(i2), " shopSeq=?  ", new String[]{insertValues.get(i2).get("shopSeq").toString()});
                    if (updateReslut == 0||updateReslut==-1) {
                        // SQLiteDatabase.insert reports failure by returning -1 rather than
                        // throwing, and that result is ignored, so one failed insert does not roll
                        // back the batch.
                        db.insert("SHOP_INFO", null, insertValues.get(i2));
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e("insertShopBaseInfo", ex.getMessage(), ex);
            } finally {
                db.endTransaction();
            }
        }
    }
    /**
     * 保存基础信息
     *
     * @param mapList
     */
    @SuppressWarnings("deprecation")
    public void insertShopBaseInfo1(List<Map<String, Object>> mapList) {
        // Used to parse today's date plus a shop's HHmm time back into a Date, so that open and
        // close times come out zero-padded.
        SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
        Date date=new Date();
        // Builds today's date parts from the deprecated Date getters in the device's time zone,
        // adding 1900 to the year and 1 to the zero-based month. For example March 5 gives month
        // "3" and day "5", which the padding below turns into "03" and "05".
        String year=ComUtility.objectToString(date.getYear()+1900);
        String month=ComUtility.objectToString(date.getMonth()+1);
        String day=ComUtility.objectToString(date.getDate());
        String hour=ComUtility.objectToString(date.getHours());
        String minute=ComUtility.objectToString(date.getMinutes());
        String openTime=null;
        String closeTime =null;
        if(hour.length()==1){
            hour="0"+hour;
        }
        if(minute.length()==1){
            minute="0"+minute;
        }
        if(year.length()==1){
            year="0"+year;
        }
        if(month.length()==1){
            month="0"+month;
        }
        if(day.length()==1){
            day="0"+day;
        }
        List<ContentValues> insertValues = new ArrayList<ContentValues>();
        Map<String,Object> tempItem=new HashMap<String,Object>();
        for (int i = 0,l = mapList.size(); i < l; i++) {
            try {
                Map<String,Object> shopmap= mapList.get(i);
                ContentValues values = new ContentValues();
                // Every field is stored as text from String.valueOf, so a missing key becomes the
                // four-letter text "null", not SQL NULL. Numeric values keep their Java text form.
                values.put("shopSeq", String.valueOf(shopmap.get("shopSeq")));
                values.put("shopName", String.valueOf(shopmap.get("shopName")));
                values.put("address", String.valueOf(shopmap.get("address")));
                values.put("areaCode", String.valueOf(shopmap.get("areaCode")));
                values.put("latitude", String.valueOf(shopmap.get("latitude")));
                values.put("longitude", String.valueOf(shopmap.get("longitude")));
                values.put("shopPicUrl", String.valueOf(shopmap.get("shopPicUrl")));
                values.put("forPublic", String.valueOf(shopmap.get("forPublic")));
                values.put("shopDesc", String.valueOf(shopmap.get("shopDesc")));
                values.put("agencyId", String.valueOf(shopmap.get("agencyId")));
                values.put("restRict", String.valueOf(shopmap.get("restrict")));
                values.put("deleteFlag", String.valueOf(shopmap.get("deleteFlag")));
                values.put("updatedTime", String.valueOf(shopmap.get("updatedTime")));
                values.put("shopProperty", String.valueOf(shopmap.get("shopProperty")));
                values.put("pickVehAmount", String.valueOf(shopmap.get("pickVehAmount")));
                values.put("returnVehAmount", String.valueOf(shopmap.get("returnVehAmount")));
                values.put("stackType",String.valueOf(shopmap.get("stackType")));
                values.put("shopType", String.valueOf(shopmap.get("shopType")));
                values.put("navigateAddress",String.valueOf(shopmap.get("navigateAddress")));
                // Each base sync resets the available-vehicle count to 0 for the shop. The
                // real-time writers must run afterwards to restore it.
                values.put("allowVehileCnt",Integer.valueOf(0));
                values.put("orgId",String.valueOf(shopmap.get("orgId")));
                values.put("grade",String.valueOf(shopmap.get("grade")));
                values.put("shopKind",String.valueOf(shopmap.get("shopKind")));
                // Only a shopKind whose text is exactly "0.0" skips coordinate parsing and stores
                // an empty string. Any other text, including "0" or "null", is parsed as
                // coordinates.
                if(!String.valueOf(shopmap.get("shopKind")).equals("0.0")){
                    String shopCoordinates=String.valueOf(shopmap.get("shopCoordinates"));
                    // shopCoordinates is expected to be a JSON array of objects with orderId, lat
                    // and lon. A missing key or bad JSON raises JSONException, which drops this
                    // shop at the catch below while the loop goes on.
                    JSONArray shopCoordinatesJson=NBSJSONArrayInstrumentation.init(shopCoordinates);
                    StringBuffer shopbuffer=new StringBuffer();
                    for (int j = 0; j < shopCoordinatesJson.length(); j++) {
                        JSONObject shopjson=shopCoordinatesJson.getJSONObject(j);
                        // Flattens each point to "orderId,lat,lon" and ends it with "-". For
                        // example two points (1,30,120) and (2,31,121) give "1,30,120-2,31,121-",
                        // with a trailing dash.
                        shopbuffer.append(ComUtility.objectToString(shopjson.get("orderId"))+",");
                        shopbuffer.append(ComUtility.objectToString(shopjson.get("lat"))+",");
                        shopbuffer.append(ComUtility.objectToString(shopjson.get("lon"))+"-");
                        
                    }
                    values.put("shopCoordinates",shopbuffer.toString());
                }else{
                    values.put("shopCoordinates","");
                }
                // An absent, "null" or empty open time is stored as "". "2359" is stored
                // unchanged, and any other value is normalised to a four-digit HHmm.
                if(String.valueOf(shopmap.get("shopOpenTime")).equals("null")||String.valueOf(shopmap.get("shopOpenTime")).equals("")){
                    values.put("shopOpenTime", "");
                }else if(String.valueOf(shopmap.get("shopOpenTime")).equals("2359")){
                    values.put("shopOpenTime", String.valueOf(shopmap.get("shopOpenTime")));
                }else{
                    // Puts today's yyyyMMdd in front of the time and "00" seconds after it, to fit
                    // the yyyyMMddHHmmss pattern. For example "0830" parses to 08:30 and is
                    // written back as "0830". Lenient parsing rolls over, so "2400" becomes the
                    // next day's 00:00 and is stored as "0000".
                    String openDateStr=year+month+day+String.valueOf(shopmap.get("shopOpenTime"))+"00";
                    
                    Date time = null;
                    try {
                        time = format.parse(openDateStr);
                        time.setMinutes(time.getMinutes());
                        String hourshort = ComUtility.objectToString(time.getHours());
                        String minuteshort = ComUtility.objectToString(time.getMinutes());
                        if(hourshort.length()==1){
                            hourshort="0"+hourshort;
                        }
                        if(minuteshort.length()==1){
                            minuteshort="0"+minuteshort;
                        }
                        openTime=hourshort+minuteshort;
                    } catch (Exception e1) {
                        openTime=null;
                        e1.printStackTrace();
                    }
                    values.put("shopOpenTime", ComUtility.objectToString(openTime));
                }
                if(String.valueOf(shopmap.get("shopCloseTime")).equals("null")||String.valueOf(shopmap.get("shopCloseTime")).equals("")){
                    values.put("shopCloseTime", "");
                } else if(String.valueOf(shopmap.get("shopOpenTime")).equals("2359")&&String.valueOf(shopmap.get("shopCloseTime")).equals("2359")){
                    values.put("shopCloseTime", String.valueOf(shopmap.get("shopCloseTime")));
                }else{
                    // Same normalisation as for the open time, using today's date as a carrier.
                    // For example "1730" plus "00" seconds parses to 17:30 and is stored as
                    // "1730".
                    String closeDateStr=year+month+day+String.valueOf(shopmap.get("shopCloseTime"))+"00";
                    Date time = null;
                    try {
                        time = format.parse(closeDateStr);
                        time.setMinutes(time.getMinutes());
                        String hourshort = ComUtility.objectToString(time.getHours());
                        String minuteshort = ComUtility.objectToString(time.getMinutes());
                        if(hourshort.length()==1){
                            hourshort="0"+hourshort;
                        }
                        if(minuteshort.length()==1){
                            minuteshort="0"+minuteshort;
                        }
                        closeTime=hourshort+minuteshort;
                    } catch (Exception e1) {
                        closeTime=null;
                        e1.printStackTrace();
                    }
                    values.put("shopCloseTime", ComUtility.objectToString(closeTime));
                }
                
                insertValues.add(values);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The same update-then-insert upsert as insertShopBaseInfo. Here the where argument is the
        // String.valueOf text stored for shopSeq.
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                int i2 = 0;
                int l2 = insertValues.size();
                for (; i2 < l2; i2++) {
                    int updateReslut = db.update("SHOP_INFO", insertValues.get(i2), " shopSeq=?  ", new String[]{insertValues.get(i2).get("shopSeq").toString()});
                    if (updateReslut == 0||updateReslut==-1) {
                        db.insert("SHOP_INFO", null, insertValues.get(i2));
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e("insertShopBaseInfo", ex.getMessage(), ex);
            } finally {
                db.endTransaction();
            }
        }
    }
    /**
     * 查询网点根据区域编码
     *
     * @param areaCode
     * @param agencyId
     */
    public ArrayList<ShopInfo> getShopListByAreaCodenew(String areaCode, String agencyId) {
        // A null or empty areaCode leaves the where clause null, which returns every row,
        // including deleted and non-public shops. agencyId is only read when areaCode is
        // non-empty, where null throws NullPointerException.
        if (areaCode == null) {
            areaCode = "";
        }
        String whereStr = null;
        String[] whereStrValue = null;
        ArrayList<ShopInfo> result = new ArrayList<ShopInfo>();
        String[] columns = { "shopSeq", "shopName", "address", "areaCode", "latitude", "longitude", "shopPicUrl", "stackCnt", "allowStackCnt",
            "allowVehileCnt", "shopDesc", "forPublic", "updatedTime", "agencyId", "restRict", "parkCnt", "pickVehAmount", 
            "returnVehAmount","shopKind"};
        if (!areaCode.equals("")) {
            // An empty agencyId limits results to shops with agencyId "00". Otherwise shops of
            // that agency or of "00" are returned.
            if (agencyId.equals("")) {
                whereStr = " areaCode = ? " + " and forPublic=0 and deleteFlag = 0 "+" and   agencyId = ?";
                whereStrValue = new String[] { areaCode,"00" };
            } else {
                whereStr = " areaCode = ? " + " and forPublic=0 and deleteFlag = 0 " + "  and ( agencyId = ? or agencyId = ?)";
                whereStrValue = new String[] { areaCode, agencyId,"00" };
            }
        }
        // The cursor positions follow the columns array. Positions 11 (forPublic) and 12
        // (updatedTime) are fetched but not read below.
        Cursor cur = db.query("SHOP_INFO", columns, whereStr, whereStrValue, null, null, null);
        while (cur.moveToNext()) {
            ShopInfo item = new ShopInfo();
            item.setShopSeq(cur.getInt(0));
            item.setShopName(cur.getString(1));
            item.setAddress(cur.getString(2));
            item.setAreaCode(cur.getString(3));
            item.setLatitude(cur.getInt(4));
            item.setLongitude(cur.getInt(5));
            item.setShopPicUrl(cur.getString(6));
            item.setStackCnt(cur.getInt(7));
            item.setAllowStackCnt(cur.getInt(8));
            item.setAllowVehileCnt(cur.getInt(9));
            item.setShopDesc(cur.getString(10));
            item.setAgencyId(cur.getString(13));
            item.setRestRict(cur.getInt(14));
            item.setParkCnt(cur.getInt(15));
            // The fee columns are read as text and converted with objectToFloat, unlike
            // selectByShopseq, which uses getFloat.
            item.setPickVehAmount(ComUtility.objectToFloat(cur.getString(16)));
            item.setReturnVehAmount(ComUtility.objectToFloat(cur.getString(17)));
            item.setShopKind(cur.getInt(18));
            result.add(item);
        }
        cur.close();
        return result;
    }
    /**
     * 查询网点根据区域编码
     *
     * @param areaCode
     */
    public ArrayList<ShopInfo> getShopListByAreaCode(String areaCode) {
        // Same area lookup as getShopListByAreaCodenew but with no agency filter and without fee
        // or shopKind columns. An empty areaCode again returns all rows unfiltered.
        if (areaCode == null) {
            areaCode = "";
        }
        String whereStr = null;
        String[] whereStrValue = null;
        ArrayList<ShopInfo> result = new ArrayList<ShopInfo>();
        String[] columns = { "shopSeq", "shopName", "address", "areaCode", "latitude", "longitude", "shopPicUrl", "stackCnt", "allowStackCnt",
            "allowVehileCnt", "shopDesc", "forPublic", "updatedTime", "agencyId", "restRict", "parkCnt" };
        if (!areaCode.equals("")) {
            whereStr = " areaCode = ? " + " and forPublic=0 and deleteFlag = 0 ";
            whereStrValue = new String[] { areaCode };
        }
        // Positions 11 and 12 are selected but skipped, so setters jump from index 10 to 13.
        Cursor cur = db.query("SHOP_INFO", columns, whereStr, whereStrValue, null, null, null);
        while (cur.moveToNext()) {
            ShopInfo item = new ShopInfo();
            item.setShopSeq(cur.getInt(0));
            item.setShopName(cur.getString(1));
            item.setAddress(cur.getString(2));
            item.setAreaCode(cur.getString(3));
            item.setLatitude(cur.getInt(4));
            item.setLongitude(cur.getInt(5));
            item.setShopPicUrl(cur.getString(6));
            item.setStackCnt(cur.getInt(7));
            item.setAllowStackCnt(cur.getInt(8));
            item.setAllowVehileCnt(cur.getInt(9));
            item.setShopDesc(cur.getString(10));
            item.setAgencyId(cur.getString(13));
            item.setRestRict(cur.getInt(14));
            item.setParkCnt(cur.getInt(15));
            result.add(item);
        }
        cur.close();
        return result;
    }



    /**
     * 查询网点根据城市id
     *
     * @param cityId
     */
    public ArrayList<ShopInfo> getShopListByCity(String cityId) {
        // Joins AREA_INFO to SHOP_INFO on A.code = B.areaCode, so shops whose area code has no
        // AREA_INFO row are never returned. The forPublic and deleteFlag filters apply even when
        // cityId is empty.
        if (cityId == null) {
            cityId = "";
        }
        String[] whereStrValue = new String[0];
        ArrayList<ShopInfo> result = new ArrayList<ShopInfo>();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select B.shopSeq,B.shopName,B.address,B.areaCode,B.latitude,B.longitude,B.shopPicUrl,B.stackCnt,B.allowStackCnt,B.allowVehileCnt,  ");
        sqlBuffer.append(" B.shopDesc,B.forPublic,B.updatedTime,B.agencyId,B.restRict,B.parkCnt,B.pickVehAmount,B.returnVehAmount from ");
        sqlBuffer.append("AREA_INFO").append(" A, ");
        sqlBuffer.append("SHOP_INFO").append(" B ");
        sqlBuffer.append(" where A.code=B.areaCode and B.forPublic=0 and B.deleteFlag = 0  ");
        if (!cityId.equals("")) {
            // The lowercase alias "a" refers to AREA_INFO A because SQLite identifiers are
            // case-insensitive. With no city filter, the empty argument array matches the lack of
            // placeholders.
            sqlBuffer.append(" and a.city = ?");
            whereStrValue = new String[] { cityId };
        }
        Cursor cur = db.rawQuery(sqlBuffer.toString(), whereStrValue);
        try {
        while (cur.moveToNext()) {
            ShopInfo item = new ShopInfo();
            item.setShopSeq(cur.getInt(0));
            item.setShopName(cur.getString(1));
            item.setAddress(cur.getString(2));
            item.setAreaCode(cur.getString(3));
            item.setLatitude(cur.getInt(4));
            item.setLongitude(cur.getInt(5));
            item.setShopPicUrl(cur.getString(6));
            item.setStackCnt(cur.getInt(7));
            item.setAllowStackCnt(cur.getInt(8));
            item.setAllowVehileCnt(cur.getInt(9));
            item.setShopDesc(cur.getString(10));
            item.setAgencyId(cur.getString(13));
            item.setRestRict(cur.getInt(14));
            item.setParkCnt(cur.getInt(15));
            // Null, empty and the text "null" are skipped here. Any other non-numeric text makes
            // parseFloat throw NumberFormatException out of this method.
            if (cur.getString(16) != null && !"".equals(cur.getString(16)) && !"null".equals(cur.getString(16))) {
                item.setPickVehAmount(Float.parseFloat(cur.getString(16)));
            }
            if (cur.getString(17) != null && !"".equals(cur.getString(17)) && !"null".equals(cur.getString(17))) {
                item.setReturnVehAmount(Float.parseFloat(cur.getString(17)));
            }
            result.add(item);
        }
        } finally {
            cur.close();
        }
        return result;
    }

    /**
     * 根据shopseq查询网点信息
     *
     * @param shopseq
     */
    public ShopInfo selectByShopseq(int shopseq) {
        // Returns a fresh ShopInfo with default fields when no public, undeleted shop matches, so
        // callers never get null. If several rows match, the last one read wins.
        ShopInfo item=new ShopInfo();
        String[] columns = {"shopSeq","shopName","address","areaCode","latitude","longitude","shopPicUrl"
            ,"stackCnt","allowStackCnt","allowVehileCnt","shopDesc","forPublic",
            "updatedTime","agencyId","restRict","parkCnt","shopProperty","canParkNum","parkAmount","stackType","shopType","shopOpenTime","shopCloseTime",
            "pickVehAmount","returnVehAmount","navigateAddress","orgId","shopKind"};
        // The int shopseq is bound as its decimal text, for example 12 becomes "12".
        Cursor cur = db.query("SHOP_INFO", columns, "shopSeq = ? and forPublic=0 and deleteFlag = 0 ", new String[]{shopseq+""}, null, null, null,null);
        while(cur.moveToNext()){
            item.setShopSeq((cur.getInt(0)));
            item.setShopName(cur.getString(1));
            item.setAddress(cur.getString(2));
            item.setAreaCode(cur.getString(3));
            item.setLatitude((cur.getInt(4)));
            item.setLongitude((cur.getInt(5)));
            item.setShopPicUrl(cur.getString(6));
            item.setStackCnt((cur.getInt(7)));
            item.setAllowStackCnt((cur.getInt(8)));
            item.setAllowVehileCnt((cur.getInt(9)));
            item.setShopDesc(cur.getString(10));
            item.setAgencyId(cur.getString(13));
            item.setRestRict(cur.getInt(14));
            item.setParkCnt((cur.getInt(15)));
            item.setShopProperty((cur.getInt(16)));
            item.setCanParkNum((cur.getInt(17)));
            item.setParkAmount(cur.getString(18));
            item.setStackType(cur.getString(19));
            item.setShopType((cur.getInt(20)));
            item.setShopOpenTime(cur.getString(21));
            item.setShopCloseTime(cur.getString(22));
            // The fee columns are read with getFloat here, so a stored "null" text reads as 0.0,
            // whereas the list readers skip such values.
            item.setPickVehAmount(cur.getFloat(23));
            item.setReturnVehAmount(cur.getFloat(24));
            item.setNavigateAddress(cur.getString(25));
            item.setOrgId(cur.getString(26));
            item.setShopKind(cur.getInt(27));
        }
        cur.close();
        return item;
    }
    /**
     * 根据shopseq查询网点名称
     *
     * @param shopseq
     */
    public String getShopName(int shopseq) {
        // Returns null when no public, undeleted shop has this shopSeq. With several matches the
        // last row wins.
        String name=null;
        String[] columns = {"shopName"};
        Cursor cur = db.query("SHOP_INFO", columns, "shopSeq = ? and forPublic=0 and deleteFlag = 0 ", new String[]{shopseq+""}, null, null, null,null);
        while(cur.moveToNext()){
            name=cur.getString(0);
        }
        cur.close();
        return name;
    }

    /**
     * 查询网点根据条件(网点名，地址)
     * @param where
     * */
    public ArrayList<ShopInfo> getShopList(String where,String agencyId) {
        // A null where is treated as empty, which lists every public, undeleted shop for the
        // agency filter. agencyId must be non-null or equals throws NullPointerException.
        if (where == null) {
            where = "";
        }
        String whereStr = null;
        String[] whereStrValue = null;
        ArrayList<ShopInfo> result = new ArrayList<ShopInfo>();
        String[] columns = { "shopSeq", "shopName", "address", "areaCode", "latitude", "longitude", "shopPicUrl", "stackCnt", "allowStackCnt",
            "allowVehileCnt", "shopDesc", "forPublic", "updatedTime", "agencyId", "restRict", "parkCnt","shopProperty","canParkNum"
            ,"parkAmount","stackType","shopType","pickVehAmount","returnVehAmount","navigateAddress","shopOpenTime","shopCloseTime","shopKind","shopCoordinates" };
        if (!where.equals("")) {
            if(agencyId.equals("")){
                // The search text is wrapped as %text% and matched against name or address. Any %
                // or _ the user types acts as a LIKE wildcard. For example "east" matches
                // "Northeast Gate".
                whereStr = " (shopName like ? OR address like ? ) " + " and forPublic=0 and deleteFlag = 0 "+" and agencyId = ? ";
                whereStrValue = new String[] { "%" + where + "%", "%" + where + "%","00" };
            }else{
                whereStr = " (shopName like ? OR address like ? ) " + " and forPublic=0 and deleteFlag = 0 "+" and ( agencyId = ? or agencyId = ?) ";
                whereStrValue = new String[] { "%" + where + "%", "%" + where + "%","00",agencyId };
            }

        }else{
            if(agencyId.equals("")){
                // With no search text, only the agency filter narrows the public, undeleted shops:
                // "00" alone when agencyId is empty, otherwise "00" or the given agency.
                whereStr= " forPublic=0 and deleteFlag = 0 "+" and agencyId = ? ";
                whereStrValue = new String[]{"00" };
            }else{
                whereStr= " forPublic=0 and deleteFlag = 0 " + " and ( agencyId = ? or agencyId = ? ) " ;
                whereStrValue = new String[]{"00",agencyId };
            }
        }
        // The positions used below must follow this 28-entry columns array. Fee columns 21 and 22
        // are parsed only when they hold real numeric text.
        Cursor cur = db.query("SHOP_INFO", columns, whereStr, whereStrValue, null, null, null);
        try {
        while (cur.moveToNext()) {
            ShopInfo item = new ShopInfo();
            item.setShopSeq(cur.getInt(0));
            item.setShopName(cur.getString(1));
            item.setAddress(cur.getString(2));
            item.setAreaCode(cur.getString(3));
            item.setLatitude(cur.getInt(4));
            item.setLongitude(cur.getInt(5));
            item.setShopPicUrl(cur.getString(6));
            item.setStackCnt(cur.getInt(7));
            item.setAllowStackCnt(cur.getInt(8));
            item.setAllowVehileCnt(cur.getInt(9));
            item.setShopDesc(cur.getString(10));
            item.setAgencyId(cur.getString(13));
            item.setRestRict(cur.getInt(14));
            item.setParkCnt(cur.getInt(15));
            item.setShopProperty(cur.getInt(16));
            item.setCanParkNum(cur.getInt(17));
            item.setParkAmount(cur.getString(18));
            //网点租车类型
            item.setStackType(cur.getString(19));
            item.setShopType(cur.getInt(20));
            //取还车费用
            if(cur.getString(21)!=null&&!"".equals(cur.getString(21))&&!"null".equals(cur.getString(21))){
                item.setPickVehAmount(Float.parseFloat(cur.getString(21)));
            }
            if(cur.getString(22)!=null&&!"".equals(cur.getString(22))&&!"null".equals(cur.getString(22))){
                item.setReturnVehAmount(Float.parseFloat(cur.getString(22)));
            }
            item.setNavigateAddress(cur.getString(23));
            item.setShopOpenTime(cur.getString(24));
            item.setShopCloseTime(cur.getString(25));
            item.setShopKind(cur.getInt(26));
            item.setShopCoordinates(cur.getString(27));
            result.add(item);
        }
        } finally {
            cur.close();
        }
        return result;
    }
    /**
     * 查询网点根据条件(网点名，地址)
     * @param where
     * */
    public Map<String,ShopInfo> getShopList2(String where,String agencyId,String payFee,String inside) {
        // Builds one of eight where clauses from three switches. A non-empty where adds a name or
        // address LIKE. An empty agencyId restricts to agency "00". Any payFee other than "0"
        // requires both fees to equal "0.0". Any inside other than "0" requires restRict = "0".
        // payFee, inside and agencyId must all be non-null.
        if (where == null) {
            where = "";
        }
        String whereStr = null;
        String[] whereStrValue = null;
        Map<String,ShopInfo> result = new HashMap<String,ShopInfo>();
        String[] columns = { "shopSeq", "shopName", "address", "areaCode", "latitude", "longitude", "shopPicUrl", "stackCnt", "allowStackCnt",
            "allowVehileCnt", "shopDesc", "forPublic", "updatedTime", "agencyId", "restRict", "parkCnt","shopProperty","canParkNum","parkAmount",
            "stackType","shopType","pickVehAmount",
            "returnVehAmount","navigateAddress","shopOpenTime","shopCloseTime","orgId",
            "grade","shopKind","shopCoordinates" };
        if (!where.equals("")) {
            if(agencyId.equals("")){
                // For example where="", agencyId="", payFee="1", inside="1" takes the branch at
                // 684 and matches agencyId "00", restRict "0" and both fees "0.0".
                if(payFee.equals("0")){
                    if(inside.equals("0")){
                        whereStr = " (shopName like ? OR address like ? ) " + " and forPublic=0 and deleteFlag = 0 "+" and agencyId = ?";
                        whereStrValue = new String[] { "%" + where + "%", "%" + where + "%","00" };
                    }else{
                        whereStr = " (shopName like ? OR address like ? ) " + " and forPublic=0 and deleteFlag = 0 "+" and agencyId = ? and restRict = ?";
                        whereStrValue = new String[] { "%" + where + "%", "%" + where + "%","00","0" };
                    }
                }else{
                    if(inside.equals("0")){
                        whereStr = " (shopName like ? OR address like ? ) " + " and forPublic=0 and deleteFlag = 0 "+" and agencyId = ? and pickVehAmount = ? and returnVehAmount = ? ";
                        whereStrValue = new String[] { "%" + where + "%", "%" + where + "%","00","0.0","0.0" };
                    }else{
                        whereStr = " (shopName like ? OR address like ? ) " + " and forPublic=0 and deleteFlag = 0 "+" and agencyId = ? and pickVehAmount = ? and returnVehAmount = ? and restRict = ?";
                        whereStrValue = new String[] { "%" + where + "%", "%" + where + "%","00","0.0","0.0","0" };
                    }
                }
            }else{
                if(payFee.equals("0")){
                    if(inside.equals("0")){
                        whereStr = " (shopName like ? OR address like ? ) " + " and forPublic=0 and deleteFlag = 0 "+" and ( agencyId = ? or agencyId = ?) ";
                        whereStrValue = new String[] { "%" + where + "%", "%" + where + "%","00",agencyId };
                    }else{
                        whereStr = " (shopName like ? OR address like ? ) " + " and forPublic=0 and deleteFlag = 0 "+" and ( agencyId = ? or agencyId = ?) and restRict = ? ";
                        whereStrValue = new String[] { "%" + where + "%", "%" + where + "%","00",agencyId,"0" };
                    }
                }else{
                    if(inside.equals("0")){
                        whereStr = " (shopName like ? OR address like ? ) " + " and forPublic=0 and deleteFlag = 0 "+" and ( agencyId = ? or agencyId = ?) and pickVehAmount = ? and returnVehAmount = ?";
                        whereStrValue = new String[] { "%" + where + "%", "%" + where + "%","00",agencyId,"0.0",
                            "0.0" };
                    }else{
                        whereStr = " (shopName like ? OR address like ? ) " + " and forPublic=0 and deleteFlag = 0 "+" and ( agencyId = ? or agencyId = ?) and pickVehAmount = ? and returnVehAmount = ? and restRict = ?";
                        whereStrValue = new String[] { "%" + where + "%", "%" + where + "%","00",agencyId,"0.0",
                            "0.0","0" };
                    }
                }
            }

        }else{
            if(agencyId.equals("")){
                if(payFee.equals("0")){
                    if(inside.equals("0")){
                        whereStr= " forPublic=0 and deleteFlag = 0 "+" and agencyId = ? ";
                        whereStrValue = new String[]{"00" };

                    }else{
                        whereStr= " forPublic=0 and deleteFlag = 0 "+" and agencyId = ? and restRict = ?";
                        whereStrValue = new String[]{"00" ,"0"};
                    }
                }else{
                    if(inside.equals("0")){
                        whereStr= " forPublic=0 and deleteFlag = 0 "+" and agencyId = ? and pickVehAmount = ? and returnVehAmount = ?";
                        whereStrValue = new String[] { "00","0.0","0.0" };

                    }else{
                        whereStr= " forPublic=0 and deleteFlag = 0 "+" and agencyId = ? and restRict = ? and pickVehAmount = ? and returnVehAmount = ?";
                        whereStrValue = new String[]{"00" ,"0","0.0","0.0"};
                    }
                }
            }else{
                if(payFee.equals("0")){
                    if(inside.equals("0")){
                        whereStr= " forPublic=0 and deleteFlag = 0 " + " and ( agencyId = ? or agencyId = ? ) " ;
                        whereStrValue = new String[]{"00",agencyId };
                    }else{
                        whereStr= " forPublic=0 and deleteFlag = 0 "+" and ( agencyId = ? or agencyId = ? ) "+" and restRict = ?";
                        whereStrValue = new String[]{"00" ,agencyId,"0"};
                    }
                }else{
                    if(inside.equals("0")){
                        whereStr= " forPublic=0 and deleteFlag = 0 "+" and ( agencyId = ? or agencyId = ? ) "+" and pickVehAmount = ? and returnVehAmount = ?";
                        whereStrValue = new String[]{"00" ,agencyId,"0.0","0.0"};
                    }else{
                        whereStr= " forPublic=0 and deleteFlag = 0 "+" and ( agencyId = ? or agencyId = ? ) "+" and pickVehAmount = ? and returnVehAmount = ? and restRict = ?";
                        whereStrValue = new String[]{"00" ,agencyId,"0.0","0.0","0"};
                    }
                }
            }
        }
        // The cursor indexes below must follow this 30-entry columns array, with orgId, grade,
        // shopKind and shopCoordinates at positions 26 to 29.
        Cursor cur = db.query("SHOP_INFO", columns, whereStr, whereStrValue, null, null, null);
        try {
        while (cur.moveToNext()) {
            ShopInfo item = new ShopInfo();
            item.setShopSeq(cur.getInt(0));
            item.setShopName(cur.getString(1));
            item.setAddress(cur.getString(2));
            item.setAreaCode(cur.getString(3));
            item.setLatitude(cur.getInt(4));
            item.setLongitude(cur.getInt(5));
            item.setShopPicUrl(cur.getString(6));
            item.setStackCnt(cur.getInt(7));
            item.setAllowStackCnt(cur.getInt(8));
            item.setAllowVehileCnt(cur.getInt(9));
            item.setShopDesc(cur.getString(10));
            item.setAgencyId(cur.getString(13));
            item.setRestRict(cur.getInt(14));
            item.setParkCnt(cur.getInt(15));
            item.setShopProperty(cur.getInt(16));
            item.setCanParkNum(cur.getInt(17));
            item.setParkAmount(cur.getString(18));
            //网点租车类型
            item.setStackType(cur.getString(19));
            item.setShopType(cur.getInt(20));
            //取还车费用
            if(cur.getString(21)!=null&&!"".equals(cur.getString(21))&&!"null".equals(cur.getString(21))){
                item.setPickVehAmount(Float.parseFloat(cur.getString(21)));
            }
            if(cur.getString(22)!=null&&!"".equals(cur.getString(22))&&!"null".equals(cur.getString(22))){
                item.setReturnVehAmount(Float.parseFloat(cur.getString(22)));
            }
            item.setNavigateAddress(cur.getString(23));
            item.setShopOpenTime(cur.getString(24));
            item.setShopCloseTime(cur.getString(25));
            item.setOrgId(cur.getString(26));
            item.setGrade(cur.getString(27));
            item.setShopKind(cur.getInt(28));
            item.setShopCoordinates(cur.getString(29));
            // Keyed by the shopSeq as decimal text, for example 12 becomes "12". A HashMap gives
            // no order, and a repeated shopSeq keeps only the last row read.
            result.put(cur.getInt(0)+"", item);
        }
        } finally {
            cur.close();
        }
        return result;
    }
    /*
     * 删除表中的所有数据
     */
    public void deleteTable() {
        // Clears every row, including deleted and non-public shops, under the write lock. A
        // failure is logged and rolled back, leaving the table unchanged.
        synchronized (DatabaseHelper._writeLock) {
            db.beginTransaction();
            try {
                db.execSQL("delete from " + "SHOP_INFO");
                db.setTransactionSuccessful();

            } catch (Exception ex) {
                Log.e("SHOP_INFO", ex.getMessage(), ex);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 查询网点的最后更新时间
     */
    public String queryUpdateTime() {
        String whereStr = null;
        String[] whereStrValue = null;

        // updatedTime is written as text, so max compares it as a string. The stored format
        // therefore decides which value counts as latest.
        String[] columns = { "max(updatedTime)" };
        whereStr = " forPublic=0 and deleteFlag = 0 ";
        whereStrValue = null;
        // An aggregate without GROUP BY returns exactly one row, so the ORDER BY has no effect. On
        // an empty or fully filtered table that row holds NULL, and null is returned rather than
        // "".
        Cursor cur = db.query("SHOP_INFO", columns, whereStr, whereStrValue, null, null, "updatedTime desc ",null);
        String temp = "";
        if (cur.moveToNext()) {
            temp = cur.getString(0);
        }
        cur.close();
        return temp;
    }
    /**
     * 通过网点名称查询区域编码
     * @param shopName
     * @return String
     */
    public String getCityCode(String shopName){
        // Defaults to "0" when no shop has this exact name. No forPublic or deleteFlag filter is
        // applied, and with duplicate names the last row read wins.
        String code="0";
        Cursor cur = db.rawQuery("select areaCode from SHOP_INFO where shopName = ?  ", new String[]{shopName});
        while (cur.moveToNext()) {
            code = cur.getString(0);
        }
        cur.close();
        return code;
    }
    /**
     * Returns 0 when no row has this shopSeq, the same value as a stored kind of 0. The lookup
     * ignores forPublic and deleteFlag.
     */
    public int getShopKind(int shopSeq){
        int shopKind=0;
        // shopSeq is an int, so it is concatenated into the SQL as plain digits, for example
        // "where shopSeq = 12".
        String sql="select shopKind from SHOP_INFO where shopSeq = "+shopSeq+"  ";
        Cursor cur = db.rawQuery(sql, null);
        while (cur.moveToNext()) {
            shopKind = cur.getInt(0);
        }
        cur.close();
        return shopKind;
    }



}
