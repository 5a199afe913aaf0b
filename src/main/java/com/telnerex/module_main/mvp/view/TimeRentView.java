/*
 * Declares the callbacks, beyond BaseView's, that drive a time-rental screen: shop and parking
 * cards sized by values the caller passes in, an immediate-grab card, map refreshes and last-shop
 * positions, model filters, banners, an annual summary, lottery and activity indicators, order
 * lists, errors and deposit level.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.AnnualSummaryData;
import com.telnerex.module_base.entity.AppointBannerData;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.OngoingTaskInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.Vehicle;

import java.util.List;

public interface TimeRentView extends BaseView {
    /**
     * cardWidth, listHeight, markerHeight and relativeHeight are worked out by the caller and only
     * passed through here, so the implementation lays out the card with them; model and
     * allVehicleList arrive as two separate lists.
     */
    void loadShopCardFragment(List<Vehicle> model, List<Vehicle> allVehicleList, ShopInfo initShopInfo, int cardWidth, int listHeight, int markerHeight, int relativeHeight, String from);
    /**
     * 显示立即抢车卡片
     */
    void showImmediation(int vehicleCount,float startPrice);
    /**
     * 查询是否有最后一次使用门店的订单的回调
     */
    void showLastUseShop(double lastUseShopLon, double lastUseShopLat);
    /**
     * 地图刷新的回调
     */
    void setfreshMap();
    /**
     * 是否自动播放
     */
    void autoPlay(int type);
    /**
     * 年度核算的 显示 回调
     */
    void showYearBill(AnnualSummaryData annualSummaryData);
    /**
     * 预约日租回调
     */
    void showAppointBannerData(AppointBannerData data);
    /**
     * 停车卡片 回调
     */
    void showStopCarView(ShopInfo initShopInfo, int cardWidth, int relativeBottom);
    /**
     * 获取空余的车型
     */
    void showSreen(List<ModelFilter> modelFilters, String key);
    /**
     * 抽奖显示
     */
    void showLuckyDraw(int count);
    /**
     * 显示活动状态
     */
    void showActivityIcon(boolean isActivity, OngoingTaskInfo ongoingTaskInfo);
    /**
     * 显示订单查询异常
     */
    void showOrderErrorCard();

    /**
     * Has the same signature as AppointDayRentView.sentOrderList, so one class can implement both
     * contracts with a single method.
     */
    void sentOrderList(List<OrderInfo> orderInfos);
    //返回押金等级
    void backDepositLevel(int level);

}
