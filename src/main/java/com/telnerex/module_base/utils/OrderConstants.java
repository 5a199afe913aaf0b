/*
 * Keeps process-wide order state in mutable static fields: broadcast action names, pick-up and
 * return shop numbers, and order status and car position for both a current and an appointment
 * order. It also holds damage-check data and various UI flags. Nothing here synchronizes or resets
 * the values, so whichever code writes a field last decides what every other reader sees.
 */
package com.telnerex.module_base.utils;

import com.telnerex.module_base.entity.CarDamageInfo;
import com.telnerex.module_base.entity.ShopInfo;

import java.util.HashMap;
import java.util.Map;

public class OrderConstants {
    public static int orderPickShopSeq;// 取车门店
    public static int orderReturnShopSeq;// 还车门店
    public static String BROAD_CAST = "com.renrirex.carsharing.wxapi.WXPayEntryActivity.TAG";
    /**
     * Holds the same string as BROAD_CAST, so a receiver registered for either action also gets
     * broadcasts sent with the other.
     */
    public static String WEIXINPAY_SUCCESS = "com.renrirex.carsharing.wxapi.WXPayEntryActivity.TAG";
    public static String SHORT_RENT_PAY = "shopTerm";// 广播短租车软件费更新
    public static String EChargeActivity_pay = "EChargeActivity_pay";
    public static String WEIXINPAY_ORDER_SUCCESS = "OrderPayActivity_pay";
    /**
     * Starts null, unlike localDamageMap, so readers must check it before use.
     */
    public static Map<String, ShopInfo> resultMap = null;
    /**
     * Keyed by Integer, so a put with an existing key replaces that entry.
     */
    public static HashMap<Integer, CarDamageInfo> localDamageMap = new HashMap<Integer, CarDamageInfo>();//还车检测本地已有的损坏图片列表；
    public static int damage_animal_type = 0;//还车检测方式；


    public static boolean isNotUseCoupons = false;//是否不使用优惠券 默认使用优惠券
    public static int openDoorSuccess = 0;//开门成功
    public static int appointOpenDoorSuccess = 0;//预约开门成功
    /**
     * 订单租赁模式：1 短租类型  ，3 盒子租类型
     */
    public static int orderRentModel;
    /**
     * 订单门店类型
     */
    public static int orderShopKind;

    public static int orderStatus;
    public static int appointorderStatus;
    public static int orderCarLat;
    public static int orderCarLnt;
    public static int appointOrderCarLat;
    public static int appointOrderCarLnt;
    public static boolean isLogin = true;
    /**
     * 0成功 1 失败 -10303订单不存在
     */
    public static int error_code = 1000;

    /**
     * 短租下单车辆信息,是否成为老司机
     */
    public static long assist1;
    public static long assist2;
    public static long assist3;

    /**
     * 用户是否为第一次下单，是否显示风险提示 true 为第一次下单
     */
    public static boolean isFirstOrder = false;

    public static int appointorderPickShopSeq;// 取车门店
    public static int appointorderReturnShopSeq;// 还车门店

    /**
     *首页显示个事PAGETYPE_ERROR;//0:车辆错误,1:网络错误;2:申请借用,3:补充还车,4:违章未缴费,8:加载错误,默认是在加载页面：9
     */
    public static int firstDisplayType = 9;
    //不能发车，按钮显示，根据首页情况进行切换，
    public static String order_message = "";

    /**
     * 是否显示页面不可操作的原因,app压后台时候发送广播结束接收此广播重新请求接口后，清空数据
     */
    public static boolean isShowCleDialog = false;

    public static int isSendVehService = 0; // 0:没有发起服务 1:发起服务

}
